/*
 * Pairs a record id with a status code, both read-only.
 */
package cn.priravex.bean;

public class SuRenStateBean {
    private long record_id;
    private int status;
    public long getRecord_id() { return record_id; }
    public int getStatus() { return status; }
}
