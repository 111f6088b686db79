/*
 * Holds one process-wide set of BLE timing, retry and connection-count values, reached through
 * getInstance. Each setter returns the same instance, so calls chain, as in
 * getInstance().setScanTimeout(0).setConnectRetryCount(5). The fields are plain ints with no range
 * checks or synchronization, and any value passed in is stored as given.
 */
package com.alvalin.blecore.common;

/**
 * Settings of the BLE layer.
 */
public class BleConfig {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final BleConfig INSTANCE = new BleConfig();

    /** Scan time in ms; 0 or less scans until stopped. */
    private int scanTimeout = 10000;

    public static BleConfig getInstance() {
        return INSTANCE;
    }

    public int getScanTimeout() {
        return scanTimeout;
    }

    /**
     * A value of 0 or less means scanning runs until it is stopped.
     */
    public BleConfig setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }
    /** Connect timeout in ms. */
    private int connectTimeout = 10000;

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Like every setter here, this accepts negative or zero values without checking them.
     */
    public BleConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    /** Timeout of one read or write in ms. */
    private int operateTimeout = 5000;

    public int getOperateTimeout() {
        return operateTimeout;
    }

    public BleConfig setOperateTimeout(int operateTimeout) {
        this.operateTimeout = operateTimeout;
        return this;
    }

    /** Connect retries. */
    private int connectRetryCount = 3;

    public int getConnectRetryCount() {
        return connectRetryCount;
    }

    /**
     * The count of retries after the first attempt fails, paired with the pause set by
     * setConnectRetryInterval.
     */
    public BleConfig setConnectRetryCount(int connectRetryCount) {
        this.connectRetryCount = connectRetryCount;
        return this;
    }

    /** Pause between connect retries in ms. */
    private int connectRetryInterval = 1000;

    public int getConnectRetryInterval() {
        return connectRetryInterval;
    }

    public BleConfig setConnectRetryInterval(int connectRetryInterval) {
        this.connectRetryInterval = connectRetryInterval;
        return this;
    }

    /** Read/write retries. */
    private int operateRetryCount = 3;

    public int getOperateRetryCount() {
        return operateRetryCount;
    }

    public BleConfig setOperateRetryCount(int operateRetryCount) {
        this.operateRetryCount = operateRetryCount;
        return this;
    }

    /** Pause between read/write retries in ms. */
    private int operateRetryInterval = 1000;

    public int getOperateRetryInterval() {
        return operateRetryInterval;
    }

    public BleConfig setOperateRetryInterval(int operateRetryInterval) {
        this.operateRetryInterval = operateRetryInterval;
        return this;
    }

    /** Devices connected at once. */
    private int maxConnectCount = 1;

    public int getMaxConnectCount() {
        return maxConnectCount;
    }

    /**
     * Only stored here; this class does not enforce the limit.
     */
    public BleConfig setMaxConnectCount(int maxConnectCount) {
        this.maxConnectCount = maxConnectCount;
        return this;
    }
}
