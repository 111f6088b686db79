// Stand-in for the AMap (Gaode) SDK (not served by any registry; its map engine is native).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            void applyTo(AMap map) {
                if (target != null) {
                    map.setCamera(target, map.getZoom());
                }
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            void applyTo(AMap map) {
                map.setCamera(map.getTarget(), zoom);
            }
        };
    }

    /** Centres on the bounds and picks the largest zoom that shows them inside the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            void applyTo(AMap map) {
                if (bounds == null || bounds.southwest == null || bounds.northeast == null) {
                    return;
                }
                map.fitBounds(bounds, padding);
            }
        };
    }
}
