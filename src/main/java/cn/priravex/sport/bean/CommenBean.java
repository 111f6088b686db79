/*
 * A generic envelope whose data has the type T. The fields are plain and unchecked, so data stays
 * null unless it is set.
 */
package cn.priravex.sport.bean;

import java.io.Serializable;

/** The sport answers' envelope: status 200 means success, data the answer. */
public class CommenBean<T> implements Serializable {
    private int status;
    private String msg;
    /**
     * T is erased at runtime, so whatever fills data needs the concrete type from outside.
     */
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
