package com.melsavia.blemidautumn.bluetooth.model;

/** AGPS write progress of a C100 band (number of the packet, code 0 ok, status 0 start / 1 writing). */
public class C100AgpsData {
    private int num;
    private int code;
    private int isStatus;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getIsStatus() {
        return isStatus;
    }

    public void setIsStatus(int isStatus) {
        this.isStatus = isStatus;
    }

}
