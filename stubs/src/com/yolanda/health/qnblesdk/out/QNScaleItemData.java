// Stand-in for the Yolanda QN scale SDK (not served by any registry): a discovery finds the scales the host
// presents whose name starts with "QN" (standin.StandInDevices); a connected scale reports its readings: a
// Double as an unsteady weight, a QNScaleData as the weighing's result.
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
