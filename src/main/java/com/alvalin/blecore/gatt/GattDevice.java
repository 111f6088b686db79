package com.alvalin.blecore.gatt;

public class GattDevice {
    private int address;

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    private int maxSendSize;

    public int getMaxSendSize() {
        return maxSendSize;
    }

    public void setMaxSendSize(int maxSendSize) {
        this.maxSendSize = maxSendSize;
    }

    private boolean debugMode;

    public boolean getDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

}
