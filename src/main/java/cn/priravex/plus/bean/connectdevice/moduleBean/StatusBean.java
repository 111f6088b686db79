package cn.priravex.plus.bean.connectdevice.moduleBean;

/** # Outcome of an upload: status 1 is success; record_id names the stored reading. */
public class StatusBean {
    private int status;
    private String msg;
    private long record_id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(long record_id) {
        this.record_id = record_id;
    }
}
