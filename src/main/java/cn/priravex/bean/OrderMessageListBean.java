/*
 * Holds the summary of one reservation for a list: id, time, status, types, site name, remark and
 * is_first_reserve. It shares most field names with OrderMessageDetailBean and adds
 * reserve_status, which the detail bean lacks. Values are stored without checks.
 */
package cn.priravex.bean;

public class OrderMessageListBean {

    private int assement_type;
    private long reserve_time;
    /**
     * reserve_status is a raw int that stays 0 when unset, like every int field here.
     */
    private int reserve_status;
    /**
     * reserve_id is a long, matching the type of the same field in OrderMessageDetailBean.
     */
    private long reserve_id;
    private int reserve_type;
    private String site_name;
    private String remark;
    private int is_first_reserve;

    public int getAssement_type() {
        return assement_type;
    }

    public void setAssement_type(int assement_type) {
        this.assement_type = assement_type;
    }

    public int getIs_first_reserve() {
        return is_first_reserve;
    }

    public void setIs_first_reserve(int is_first_reserve) {
        this.is_first_reserve = is_first_reserve;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public long getReserve_time() {
        return reserve_time;
    }

    public void setReserve_time(long reserve_time) {
        this.reserve_time = reserve_time;
    }

    public int getReserve_status() {
        return reserve_status;
    }

    public void setReserve_status(int reserve_status) {
        this.reserve_status = reserve_status;
    }

    public long getReserve_id() {
        return reserve_id;
    }

    public void setReserve_id(long reserve_id) {
        this.reserve_id = reserve_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getReserve_type() {
        return reserve_type;
    }

    public void setReserve_type(int reserve_type) {
        this.reserve_type = reserve_type;
    }
}
