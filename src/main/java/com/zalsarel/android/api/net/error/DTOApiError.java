package com.zalsarel.android.api.net.error;

import com.zalsarel.android.api.net.dto.BaseObject;

/**
 * One error of a cloud answer: its application code and message.
 */
public class DTOApiError extends BaseObject {
    private static final long serialVersionUID = 1L;

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
