/*
 * Holds GPS hot-start inputs as fixed-point integers. The setters take real values, scale them and
 * truncate them toward zero. The getters and toString return the scaled values.
 */
package com.solmeza.multi.entity;

/**
 * tcxo_offset: 晶振频率偏差, 负值不生效
 * longitude： 经度, 实际值乘以 10^6
 * latitude：   纬度, 实际值乘以 10^6
 * altitude：  高度, 实际值乘以 10
 */
public class GpsHotStartParam {
    private int tcxo_offset = 200;
    private int longitude = 0;
    private int latitude = 0;
    private int altitude = 0;

    public int getTcxo_offset() {
        return tcxo_offset;
    }

    public void setTcxo_offset(int tcxo_offset) {
        // A negative value is ignored, so the previous value stays; before any accepted call that
        // is 200.
        if (tcxo_offset >= 0) this.tcxo_offset = tcxo_offset;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(double _longitude) {
        // Example: 12.5 becomes 12500000, and values past about ±2147.48 overflow the int range.
        longitude = (int) (_longitude * Math.pow(10, 6));
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(double _latitude) {
        latitude = (int) (_latitude * Math.pow(10, 6));
    }

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(double _altitude) {
        // Example: 45.67 gives 456.7, which is truncated to 456.
        altitude = (int) (_altitude * 10);
    }

    @Override
    public String toString() {
        return "GpsHotStartParam{" +
                "tcxo_offset=" + tcxo_offset +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", altitude=" + altitude +
                '}';
    }
}
