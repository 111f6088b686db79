package com.melsavia.blemidautumn.bluetooth.model;

/** Device info of a ProtoBuf band (answer 0x00; fields in ProtoBufReceiverCmd). */
public class ProtoBufHardwareInfo {
    public String model;
    public String firmwareVersion;
    public String hardwareVersion;
    public String mac;
    public int battery;
}
