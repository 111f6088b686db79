/*
 * Wraps an ILocation so callers can start and destroy it without checking for null. Both calls do
 * nothing when the wrapped location is null.
 */
package cn.priravex.sport.map;

import cn.priravex.sport.map.eume.ILocation;

/**
 * 返回地图 定位入口
 * <p>
 * 以及 判空
 */

public class LocatonTool<T> {

    private ILocation location;

    public LocatonTool(ILocation location) {
        this.location = location;
    }

    /**
     * 地图类初始化
     */
    public void startLocation(boolean isNeedRecord) {
        if (location == null) return;
        location.init(isNeedRecord);
    }

    /**
     * 生命周期
     */
    public void onDestroy() {
        if (location == null) return;
        location.onDestroy();
    }
}
