package com.melsavia.blemidautumn.bluetooth.model;

/** AGPS check result of a ZG band (code 0 valid, 1 invalid). */
public class ZgAgpsData {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

}
