// Stand-in for the AMap (Gaode) SDK (not served by any registry; its map engine is native).
package com.amap.api.maps;

/** A change of the camera, applied by AMap.moveCamera. */
public abstract class CameraUpdate {
    abstract void applyTo(AMap map);
}
