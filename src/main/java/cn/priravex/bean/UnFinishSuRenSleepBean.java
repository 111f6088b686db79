/*
 * Stores one unfinished sleep record as three numbers: start time, record id and device record
 * type. The accessors keep the snake_case field names as they are, as in getStart_at.
 */
package cn.priravex.bean;

/**
 * 睡眠人生中未完成的记录
 */

public class UnFinishSuRenSleepBean {

    /** 记录开始时间 */
    private long start_at;
    /** 记录id */
    private long record_id;
    /** 设备记录类型 */
    private int record_type;

    public long getStart_at() {
        return start_at;
    }

    public void setStart_at(long start_at) {
        this.start_at = start_at;
    }

    public long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(long record_id) {
        this.record_id = record_id;
    }

    public int getRecord_type() {
        return record_type;
    }

    public void setRecord_type(int record_type) {
        this.record_type = record_type;
    }

    @Override
    public String toString() {
        // Prints start_at as the raw long rather than a formatted time.
        return "UnFinishSuRenSleepBean{" +
                "start_at=" + start_at +
                ", record_id=" + record_id +
                ", record_type=" + record_type +
                '}';
    }
}
