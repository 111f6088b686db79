package com.alvalin.blecore.common;

public class BleConfig {
    private int instance;

    public int getInstance() {
        return instance;
    }

    public void setInstance(int instance) {
        this.instance = instance;
    }

}
