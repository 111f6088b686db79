/*
 * Plain holder for four values: an allow int, a healthAdminId, a mjkUserId and an imAccountId
 * string. It has only accessors, with no checks or logic.
 */
package cn.priravex.bean;

public class PrivateChatIdBean {

    /**
     * Stored as a raw int; this class does not restrict allow to any set of values.
     */
    private  int allow ;
    private  long healthAdminId ;

    public long getMjkUserId() {
        return mjkUserId;
    }

    public void setMjkUserId(long mjkUserId) {
        this.mjkUserId = mjkUserId;
    }

    public String getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(String imAccountId) {
        this.imAccountId = imAccountId;
    }

    private long mjkUserId ;
    private String imAccountId ;

    public int getAllow() {
        return allow;
    }

    public void setAllow(int allow) {
        this.allow = allow;
    }

    public long getHealthAdminId() {
        return healthAdminId;
    }

    public void setHealthAdminId(long healthAdminId) {
        this.healthAdminId = healthAdminId;
    }



}
