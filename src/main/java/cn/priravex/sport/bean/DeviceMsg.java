/*
 * Describes one device, and it is the element type of DeviceData's list. It holds a name, an
 * update time, an id, three identifier strings, an int link type, a String connection type and the
 * device's FunctionInfo entries. Every member is a plain getter or setter with no checks, so nulls
 * and any numbers pass through unchanged.
 */
package cn.priravex.sport.bean;

import java.util.List;

public class DeviceMsg {

    private String device_name;
    /**
     * Kept as a long, unlike the int fields, so values beyond the int range fit.
     */
    private long update_time;
    private int id;
    private String commodity_sn;
    private String device_sn;
    private String device_no;
    /**
     * link_type and connect_type are separate fields, so setting one never changes the other.
     */
    private int link_type;
    private String connect_type;
    private List<FunctionInfo> function_info;

    public String getConnect_type() {
        return connect_type;
    }

    public void setConnect_type(String connect_type) {
        this.connect_type = connect_type;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setCommodity_sn(String commodity_sn) {
        this.commodity_sn = commodity_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFunction_info(List<FunctionInfo> function_info) {
        this.function_info = function_info;
    }

    public String getDevice_name() {
        return device_name;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public String getCommodity_sn() {
        return commodity_sn;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public String getDevice_no() {
        return device_no;
    }

    public int getId() {
        return id;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    /**
     * Returns the stored list reference, so edits by the caller change this object's list.
     */
    public List<FunctionInfo> getFunction_info() {
        return function_info;
    }
}
