package cn.priravex.net;

import java.io.Serializable;

/**
 * Envelope of every answer of the app's API: status (200 = success), msg and the payload data.
 */
public class HttpResult<T> implements Serializable {
    public static final int SUCCESS = 200;

    private int status;
    private String msg;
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

    public boolean isSuccess() {
        return status == SUCCESS;
    }
}
