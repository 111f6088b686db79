// Stand-in for the AMap (Gaode) SDK (not served by any registry; its map engine is native).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
