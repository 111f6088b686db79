// Stand-in for the AMap (Gaode) SDK (not served by any registry; its map engine is native).
package com.amap.api.maps.model;

public final class Marker {
    private LatLng position;
    private final BitmapDescriptor icon;
    private final Runnable onChange;
    private boolean removed;

    /** Made by AMap.addMarker; onChange redraws the map. */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        removed = true;
        onChange.run();
    }

    public boolean isRemoved() {
        return removed;
    }
}
