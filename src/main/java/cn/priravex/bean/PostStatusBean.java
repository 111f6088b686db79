package cn.priravex.bean;

import java.io.Serializable;

/**
 * Payload of the app's plain write calls: status 1 = done; some calls add a resend interval
 * (seconds, SMS codes), the user's order status or the id of the record written.
 */
public class PostStatusBean implements Serializable {
    private int status;
    private int interval;
    private int orderStatus;
    private long record_id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(long record_id) {
        this.record_id = record_id;
    }
}
