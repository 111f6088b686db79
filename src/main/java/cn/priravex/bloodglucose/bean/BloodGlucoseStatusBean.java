package cn.priravex.bloodglucose.bean;

/** # Outcome of a write call: status 1 means success; uploads also return the new record's id. */
public class BloodGlucoseStatusBean {
    private int status;
    private long record_id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(long record_id) {
        this.record_id = record_id;
    }
}
