/*
 * Only a status code and a message, with no payload; status reads 0 until it is set.
 */
package cn.priravex.sport.bean;

import java.io.Serializable;

/** Answer of a data-source change: status 1 means saved. */
public class DeviceStatusUpload implements Serializable {
    private int status;
    private String msg;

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
}
