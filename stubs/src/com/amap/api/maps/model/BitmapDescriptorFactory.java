// Stand-in for the AMap (Gaode) SDK (not served by any registry; its map engine is native).
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
