/*
 * Holds an id and a status code for one upload.
 */
package cn.priravex.bean;

public class StoreUploadDataBean {
    private long id;
    private int status;
    public long getId() { return id; }
    public int getStatus() { return status; }
}
