// Stand-in for the AMap (Gaode) SDK (not served by any registry; its map engine is native).
// The map's state: camera (target and zoom, Web-Mercator projection), markers, polylines, UI
// settings and the my-location layer fed by the LocationSource. The MapView draws it.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the map state in plain Java for the stub MapView to draw. The camera is only a target and
 * a zoom, with no bearing or tilt, unlike the SDK, whose camera can also rotate and tilt.
 */
public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_MAP_FOLLOW = 2;
    public static final int LOCATION_TYPE_MAP_ROTATE = 3;

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private LatLng target = new LatLng(39.90923, 116.397428);
    private float zoom = 10f;
    private int mapType = MAP_TYPE_NORMAL;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean sourceActive;
    private Location myLocation;
    private OnMapLoadedListener loadedListener;
    private boolean loaded;

    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            view.postInvalidate();
        }
    };

    private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null || !myLocationEnabled) {
                return;
            }
            myLocation = new Location(location);
            // LOCATION_TYPE_MAP_ROTATE is treated like MAP_FOLLOW here: each fix only re-centres
            // the map. The SDK also turns the map with the device's heading.
            if (myLocationType != LOCATION_TYPE_LOCATE) {
                target = new LatLng(location.getLatitude(), location.getLongitude());
            }
            redraw.run();
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, redraw);
        polylines.add(polyline);
        redraw.run();
        return polyline;
    }

    /** Removes every marker and line (the my-location layer stays). */
    public void clear() {
        markers.clear();
        polylines.clear();
        redraw.run();
    }

    public void moveCamera(CameraUpdate update) {
        if (update != null) {
            update.applyTo(this);
        }
    }

    public void setMapType(int type) {
        mapType = type;
        redraw.run();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        if (style != null) {
            myLocationStyle = style;
            redraw.run();
        }
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setLocationSource(LocationSource source) {
        if (sourceActive && locationSource != null && locationSource != source) {
            locationSource.deactivate();
            sourceActive = false;
        }
        locationSource = source;
        updateLocationSource();
    }

    /** Turns the my-location layer on (activating the LocationSource) or off (deactivating it). */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (!enabled) {
            myLocation = null;
        }
        updateLocationSource();
        redraw.run();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    private void updateLocationSource() {
        if (locationSource == null) {
            return;
        }
        if (myLocationEnabled && !sourceActive) {
            sourceActive = true;
            locationSource.activate(locationListener);
        } else if (!myLocationEnabled && sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
        if (loaded && listener != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (loadedListener != null) {
                        loadedListener.onMapLoaded();
                    }
                }
            });
        }
    }

    /** Draws the map view into a bitmap and hands it to both listener methods (status 1: drawn). */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        view.post(new Runnable() {
            @Override
            public void run() {
                int w = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
                int h = view.getHeight() > 0 ? view.getHeight() : w;
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                listener.onMapScreenShot(bitmap);
                listener.onMapScreenShot(bitmap, 1);
            }
        });
    }

    // ---- used by the view and the camera updates ----

    LatLng getTarget() {
        return target;
    }

    float getZoom() {
        return zoom;
    }

    void setCamera(LatLng newTarget, float newZoom) {
        target = newTarget == null ? target : newTarget;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
        redraw.run();
    }

    void fitBounds(LatLngBounds bounds, int padding) {
        PointF sw = world(bounds.southwest, 0f);
        PointF ne = world(bounds.northeast, 0f);
        LatLng center = fromWorld((sw.x + ne.x) / 2f, (sw.y + ne.y) / 2f, 0f);
        float w = Math.max(1, viewWidth() - 2 * padding);
        float h = Math.max(1, viewHeight() - 2 * padding);
        float spanX = Math.max(1e-6f, Math.abs(ne.x - sw.x));
        float spanY = Math.max(1e-6f, Math.abs(ne.y - sw.y));
        float z = (float) (Math.log(Math.min(w / spanX, h / spanY)) / Math.log(2));
        setCamera(center, Math.min(z, 18f));
    }

    int viewWidth() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    int viewHeight() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    List<Marker> getMarkers() {
        return markers;
    }

    List<Polyline> getPolylines() {
        return polylines;
    }

    void onLaidOut() {
        if (!loaded) {
            loaded = true;
            if (loadedListener != null) {
                loadedListener.onMapLoaded();
            }
        }
    }

    void panBy(float dx, float dy) {
        if (!uiSettings.isScrollGesturesEnabled()) {
            return;
        }
        PointF t = world(target, zoom);
        target = fromWorld(t.x + dx, t.y + dy, zoom);
        redraw.run();
    }

    void saveState(Bundle out) {
        out.putDouble("amap_lat", target.latitude);
        out.putDouble("amap_lng", target.longitude);
        out.putFloat("amap_zoom", zoom);
    }

    void restoreState(Bundle in) {
        if (in != null && in.containsKey("amap_lat")) {
            target = new LatLng(in.getDouble("amap_lat"), in.getDouble("amap_lng"));
            zoom = in.getFloat("amap_zoom", zoom);
        }
    }

    void destroy() {
        if (sourceActive && locationSource != null) {
            locationSource.deactivate();
        }
        sourceActive = false;
    }

    /** World pixel coordinates (256-pixel tiles) of a point at a zoom level. */
    static PointF world(LatLng p, float zoom) {
        double size = 256d * Math.pow(2, zoom);
        double x = (p.longitude + 180d) / 360d * size;
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, p.latitude))));
        double y = (0.5d - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new PointF((float) x, (float) y);
    }

    static LatLng fromWorld(double x, double y, float zoom) {
        double size = 256d * Math.pow(2, zoom);
        double lng = x / size * 360d - 180d;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    /** Where a point falls in the view, in view pixels. */
    PointF toScreen(LatLng p) {
        PointF w = world(p, zoom);
        PointF c = world(target, zoom);
        return new PointF(w.x - c.x + viewWidth() / 2f, w.y - c.y + viewHeight() / 2f);
    }
}
