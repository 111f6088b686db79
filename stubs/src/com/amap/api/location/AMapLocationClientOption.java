// Stand-in for the AMap (Gaode) SDK (not served by any registry; its map engine is native).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private long interval = 2000;
    private boolean locationCacheEnable = true;
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean mockEnable;
    private boolean needAddress = true;
    private boolean onceLocation;
    private boolean onceLocationLatest;

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(1000, interval);
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        locationCacheEnable = enable;
        return this;
    }

    public boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public AMapLocationClientOption setMockEnable(boolean enable) {
        mockEnable = enable;
        return this;
    }

    public boolean isMockEnable() {
        return mockEnable;
    }

    public AMapLocationClientOption setNeedAddress(boolean need) {
        needAddress = need;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        onceLocationLatest = latest;
        return this;
    }

    public boolean isOnceLocationLatest() {
        return onceLocationLatest;
    }
}
