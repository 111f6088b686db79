/*
 * Mutable holder pairing a heartRate value with an spO2 value.
 */
package cn.jalvovio.core.lib.bluetooth.bean;

public class Spo2Info {
    public int heartRate;
    public int spO2;
}
