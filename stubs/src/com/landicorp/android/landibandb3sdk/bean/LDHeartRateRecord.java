// Stand-in for the Lakala/Landi band SDK (com.lakala, com.landicorp, not served by any registry): no band answers a connection here.
package com.landicorp.android.landibandb3sdk.bean;

public class LDHeartRateRecord {
    private int heartRate;

    public int getHeartRate() { return heartRate; }
}
