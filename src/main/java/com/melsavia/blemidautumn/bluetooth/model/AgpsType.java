package com.melsavia.blemidautumn.bluetooth.model;

/** AGPS type answer of a ZG band. */
public class AgpsType {
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

}
