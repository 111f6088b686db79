/*
 * Holds one parsed answer of the cloud API, made of code, msg and data; ReClient.callMiaoCloud
 * unwraps it and turns a failed code into an ApiException.
 */
package cn.priravex.net;

import java.io.Serializable;

/**
 * Envelope of the cloud recommendation API: code (200 = success), msg and the payload data.
 */
public class HttpResultMiaoCloud<T> implements Serializable {
    public static final int SUCCESS = 200;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

    /**
     * Only exactly 200 counts as success. Any other code fails, including 0 when the field is
     * missing from the JSON.
     */
    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
