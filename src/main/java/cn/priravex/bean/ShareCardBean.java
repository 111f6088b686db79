/*
 * Holds a numeric status and a conferCode string with plain accessors and a toString listing both.
 * With no annotations, any name-based mapper uses the field names as keys, and unset values stay 0
 * and null.
 */
package cn.priravex.bean;

public class ShareCardBean {
    private int status;

    private String conferCode;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getConferCode() {
        return conferCode;
    }

    public void setConferCode(String conferCode) {
        this.conferCode = conferCode;
    }

    @Override
    public String toString() {
        return "ShareCardBean{" +
                "status=" + status +
                ", conferCode='" + conferCode + '\'' +
                '}';
    }
}
