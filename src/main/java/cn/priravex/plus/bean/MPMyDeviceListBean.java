/*
 * Groups devices under one functional id and name, with each nested DeviceListBean holding one
 * device's id, serial and name strings, number, logo, connection and link types, status and a
 * menu-open flag. The classes hold data only, with getters and setters and no checks; the
 * snake_case field names follow the key samples in the comments.
 */
package cn.priravex.plus.bean;

import java.util.List;

public class MPMyDeviceListBean {

    /**
     * functional_id : 1
     * functional_name : 运动设备
     */

    private int functional_id;
    private String functional_name;
    /**
     * Stays null until setDevice_list is called; there is no empty default, so callers must check
     * for null before iterating.
     */
    private List<DeviceListBean> device_list;

    public int getFunctional_id() {
        return functional_id;
    }

    public void setFunctional_id(int functional_id) {
        this.functional_id = functional_id;
    }

    public String getFunctional_name() {
        return functional_name;
    }

    public void setFunctional_name(String functional_name) {
        this.functional_name = functional_name;
    }

    public List<DeviceListBean> getDevice_list() {
        return device_list;
    }

    public void setDevice_list(List<DeviceListBean> device_list) {
        this.device_list = device_list;
    }

    /**
     * Each device carries its own functional_id and functional_name; nothing here keeps them equal
     * to the enclosing group's values.
     */
    public static class DeviceListBean {
        /**
         * id : 54
         * device_sn : LEKUg5_LZ9202
         * device_name : LEKUg5
         * device_no : 1556604872001
         * connect_type : 2
         */

        private int id;
        private String device_sn;
        private String device_name;
        private String device_no;
        private String logo;
        /**
         * connect_type and link_type are separate ints set independently; this class maps neither
         * to the other.
         */
        private int connect_type;
        private int status;   //手环状态，有无数据

        /**
         * Not among the sample keys; defaults to false and changes only through setMenuOpen.
         */
        private boolean isMenuOpen;

        private int functional_id;
        private String functional_name;

        public int getFunctional_id() {
            return functional_id;
        }

        public void setFunctional_id(int functional_id) {
            this.functional_id = functional_id;
        }

        public String getFunctional_name() {
            return functional_name;
        }

        public void setFunctional_name(String functional_name) {
            this.functional_name = functional_name;
        }

        //连接方式
        private int link_type;

        public boolean isMenuOpen() {
            return isMenuOpen;
        }

        /**
         * The setter drops the is prefix while the getter keeps it as isMenuOpen, so both refer to
         * this same field.
         */
        public void setMenuOpen(boolean menuOpen) {
            isMenuOpen = menuOpen;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDevice_sn() {
            return device_sn;
        }

        public void setDevice_sn(String device_sn) {
            this.device_sn = device_sn;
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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getConnect_type() {
            return connect_type;
        }

        public void setConnect_type(int connect_type) {
            this.connect_type = connect_type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getLink_type() {
            return link_type;
        }

        public void setLink_type(int link_type) {
            this.link_type = link_type;
        }
    }
}
