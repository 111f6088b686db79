package cn.priravex.sleep.bean.device;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Device list answer of the sleep device query: one page of the user's devices. */
public class DeviceInfo {
    private List<DeviceListBean> device_list;

    public List<DeviceListBean> getDevice_list() {
        return device_list;
    }

    public void setDevice_list(List<DeviceListBean> device_list) {
        this.device_list = device_list;
    }

    /** One bound device; status 2 is activated, like_type (the server's link_type) 1 marks a Bluetooth device, which the home connects. */
    public static class DeviceListBean {
        private String device_sn;
        private String device_no;
        private String device_name;
        private int connect_type;
        @SerializedName("link_type")
        private int like_type;
        private int status;

        public String getDevice_sn() {
            return device_sn;
        }

        public String getDevice_no() {
            return device_no;
        }

        public String getDevice_name() {
            return device_name;
        }

        public int getConnect_type() {
            return connect_type;
        }

        public int getLike_type() {
            return like_type;
        }

        public int getStatus() {
            return status;
        }
    }
}
