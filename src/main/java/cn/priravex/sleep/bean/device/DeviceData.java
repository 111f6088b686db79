/*
 * Holds one device record and its function list. The field names copy the keys listed in the
 * Javadoc below, so renaming a field breaks any by-name mapping of those keys. There are plain
 * getters and setters, and toString prints all twelve fields for logging.
 */
package cn.priravex.sleep.bean.device;

import java.util.List;

public class DeviceData {

    /**
     * device_sn : string 设备sn码
     * device_no : string 设备标识符
     * tips : string 更多提示文案
     * link_type : number 联接方式
     * device_name : string 设备名
     * update_time : number 更新时间
     * logo : string 设备logo
     * connect_type : number 设备类型
     * id : number 设备ID
     * current_time : number 服务器当前时间
     * commodity_sn : string 关联商品sn码
     * function_info : 功能列表
     */

    private String device_sn;
    private String device_no;
    private String tips;
    private int link_type;
    private String device_name;
    /**
     * Update time is held as a long, like current_time. The unit is not set by this class.
     */
    private long update_time;
    private String logo;
    private int connect_type;
    private int id;
    /**
     * Server time at the moment of the response, kept next to update_time so the two can be
     * compared on the same clock.
     */
    private long current_time;
    private String commodity_sn;
    /**
     * Null until set. Each element is a FunctionInfo.
     */
    private List<FunctionInfo> function_info;

    /**
     * String fields are printed in single quotes, so a null device_sn appears as device_sn='null'.
     * function_info uses List.toString, and FunctionInfo has no toString of its own, so its
     * elements print in Object's default class@hash form.
     */
    @Override
    public String toString() {
        return "DeviceData{" +
                "device_sn='" + device_sn + '\'' +
                ", device_no='" + device_no + '\'' +
                ", tips='" + tips + '\'' +
                ", link_type=" + link_type +
                ", device_name='" + device_name + '\'' +
                ", update_time=" + update_time +
                ", logo='" + logo + '\'' +
                ", connect_type=" + connect_type +
                ", id=" + id +
                ", current_time=" + current_time +
                ", commodity_sn='" + commodity_sn + '\'' +
                ", function_info=" + function_info +
                '}';
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public String getCommodity_sn() {
        return commodity_sn;
    }

    public void setCommodity_sn(String commodity_sn) {
        this.commodity_sn = commodity_sn;
    }

    /**
     * Returns the stored list itself, so a change made by the caller shows up in this object.
     */
    public List<FunctionInfo> getFunction_info() {
        return function_info;
    }

    /**
     * Stores the given reference as it is, without copying it.
     */
    public void setFunction_info(List<FunctionInfo> function_info) {
        this.function_info = function_info;
    }
}
