/*
 * A device list plus a nested record per device, both serializable. device_list stays null until
 * it is set, so readers must handle null as well as an empty list.
 */
package cn.priravex.sport.bean;

import java.io.Serializable;
import java.util.List;

/** The user's devices of one function (sport): status 2 is activated. */
public class SportMyDeviceListBean implements Serializable {
    /**
     * Elements are the static nested type, which can be created and serialized without an outer
     * instance.
     */
    private List<DeviceListBean> device_list;

    public List<DeviceListBean> getDevice_list() {
        return device_list;
    }

    public void setDevice_list(List<DeviceListBean> device_list) {
        this.device_list = device_list;
    }

    /** One bound device; a device_sn containing "-1" is the phone itself. */
    public static class DeviceListBean implements Serializable {
        /**
         * The id is an int, while device_no and device_sn are strings; each is stored as given,
         * with no format check.
         */
        private int id;
        private String device_name;
        private String device_no;
        private String device_sn;
        /**
         * connect_type and link_type are raw ints with no range check; their codes are not defined
         * in this class.
         */
        private int connect_type;
        private int link_type;
        /**
         * Every status code the answer carries is kept, not only the activated one.
         */
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getDevice_no() {
            return device_no;
        }

        public void setDevice_no(String device_no) {
            this.device_no = device_no;
        }

        public String getDevice_sn() {
            return device_sn;
        }

        public void setDevice_sn(String device_sn) {
            this.device_sn = device_sn;
        }

        public int getConnect_type() {
            return connect_type;
        }

        public void setConnect_type(int connect_type) {
            this.connect_type = connect_type;
        }

        public int getLink_type() {
            return link_type;
        }

        public void setLink_type(int link_type) {
            this.link_type = link_type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
