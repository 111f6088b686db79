package com.melsavia.blemidautumn.bluetooth.model;

/** Real-time data of a ProtoBuf band (answer 0x70; fields in ProtoBufReceiverCmd). */
public class ProtoBufRealTimeData {
    public int steps;
    public int distance;
    public double calorie;
    public int heartRate;
}
