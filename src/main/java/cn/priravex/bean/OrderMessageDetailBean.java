/*
 * Holds the detail of one reservation: its id, time, types, site and contact fields, a head
 * picture, a remark and a list of specialities. It has no @SerializedName annotations, so a
 * field-name mapper such as Gson would bind these exact snake_case names, and renaming a field
 * would change the key it reads. Values are stored as given, with no checks.
 */
package cn.priravex.bean;

import java.util.List;

public class OrderMessageDetailBean {
    /**
     * reserve_time and reserve_id are longs and are returned exactly as set; no conversion happens
     * here.
     */
    private long reserve_time;
    private int reserve_type;
    private String site_name;
    private String admin_name;
    private String admin_mobile;
    private String address;
    private String head_pic;
    private long reserve_id;
    private String staff_title;
    /**
     * assement_type is kept under this spelling in the field and accessor names alike.
     */
    private int assement_type;
    private String remark;
    /**
     * is_first_reserve is an int, not a boolean, so it defaults to 0 when unset and its values are
     * passed through unchanged.
     */
    private int is_first_reserve;
    private String wechat;
    /**
     * specialities is stored and returned by reference, and stays null when never set.
     */
    private List<String> specialities;

    public String getStaff_title() {
        return staff_title;
    }

    public void setStaff_title(String staff_title) {
        this.staff_title = staff_title;
    }

    public int getReserve_type() {
        return reserve_type;
    }

    public void setReserve_type(int reserve_type) {
        this.reserve_type = reserve_type;
    }

    public long getReserve_time() {
        return reserve_time;
    }

    public void setReserve_time(long reserve_time) {
        this.reserve_time = reserve_time;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public String getAdmin_mobile() {
        return admin_mobile;
    }

    public void setAdmin_mobile(String admin_mobile) {
        this.admin_mobile = admin_mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public long getReserve_id() {
        return reserve_id;
    }

    public void setReserve_id(long reserve_id) {
        this.reserve_id = reserve_id;
    }

    public int getAssement_type() {
        return assement_type;
    }

    public void setAssement_type(int assement_type) {
        this.assement_type = assement_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIs_first_reserve() {
        return is_first_reserve;
    }

    public void setIs_first_reserve(int is_first_reserve) {
        this.is_first_reserve = is_first_reserve;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public List<String> getSpecialities() {
        return specialities;
    }

    public void setSpecialities(List<String> specialities) {
        this.specialities = specialities;
    }
}
