/*
 * Carries four values, period, current, orderId and imGroupId, each with @SerializedName, so Gson
 * reads and writes them under these exact JSON keys even if the fields are renamed. Accessors
 * store and return values unchanged, and toString prints all four.
 */
package cn.priravex.bean;

import com.google.gson.annotations.SerializedName;

public class ServiceProccessBean {

    @SerializedName("period")
    private int period;
    @SerializedName("current")
    private int current;
    @SerializedName("orderId")
    private int orderId;
    /**
     * imGroupId is a long while orderId is an int, so only the group id can hold values past the
     * int range.
     */
    @SerializedName("imGroupId")
    private long imGroupId;

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPeriod() {
        return period;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getCurrent() {
        return current;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }

    public long getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(long imGroupId) {
        this.imGroupId = imGroupId;
    }

    @Override
    public String toString() {
        return "ServiceProccessBean{" +
                "period=" + period +
                ", current=" + current +
                ", orderId=" + orderId +
                ", imGroupId=" + imGroupId +
                '}';
    }
}
