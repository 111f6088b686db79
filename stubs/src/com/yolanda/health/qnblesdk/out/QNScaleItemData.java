// Stand-in for the Yolanda QN scale SDK (not served by any registry): scans with the platform adapter; no QN scale answers a connection here.
package com.yolanda.health.qnblesdk.out;

public class QNScaleItemData {
    private final int type;
    private final double value;

    public QNScaleItemData(int type, double value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public double getValue() {
        return value;
    }
}
