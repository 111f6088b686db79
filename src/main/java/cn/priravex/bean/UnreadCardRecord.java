/*
 * Holds two int counters, buyCount and receiveCount, each 0 until set; there is no logic beyond
 * plain getters and setters.
 */
package cn.priravex.bean;

public class UnreadCardRecord {

    private int buyCount;
    private int receiveCount;

    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }
}
