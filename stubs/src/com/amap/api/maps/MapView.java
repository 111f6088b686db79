// Stand-in for the AMap (Gaode) SDK (not served by any registry; its map engine is native).
// The map view draws a plain background with a tile grid, the polylines, the markers and the
// my-location point of its AMap, and pans the camera when dragged.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Paints its AMap's grid, lines, markers and my-location dot straight onto the canvas. There are
 * no map tiles and no native engine, unlike the SDK's view.
 */
public class MapView extends FrameLayout {
    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Bitmap> icons = new SparseArray<>();
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        map.restoreState(savedInstanceState);
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Does nothing in this stub, whereas the SDK's view pauses its map rendering here.
     */
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            map.saveState(outState);
        }
    }

    public void onDestroy() {
        map.destroy();
        for (int i = 0; i < icons.size(); i++) {
            icons.valueAt(i).recycle();
        }
        icons.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getWidth() > 0 && getHeight() > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    map.onLaidOut();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a single-finger drag is handled, and it pans the map. There is no pinch or
        // double-tap zoom and no rotation, unlike the SDK's view, whatever UiSettings holds.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                map.panBy(lastX - event.getX(), lastY - event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private Bitmap icon(BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        Bitmap b = icons.get(descriptor.getResourceId());
        if (b == null) {
            try {
                b = BitmapFactory.decodeResource(getResources(), descriptor.getResourceId());
            } catch (RuntimeException e) {
                b = null;
            }
            if (b != null) {
                icons.put(descriptor.getResourceId(), b);
            }
        }
        return b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Satellite type only swaps the background colour. No imagery is drawn, unlike the SDK.
        canvas.drawColor(map.getMapType() == AMap.MAP_TYPE_SATELLITE ? Color.rgb(70, 90, 70) : Color.rgb(242, 239, 233));
        drawGrid(canvas);
        List<Polyline> lines = new ArrayList<>(map.getPolylines());
        Collections.sort(lines, new Comparator<Polyline>() {
            @Override
            public int compare(Polyline a, Polyline b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : lines) {
            if (line.isRemoved() || line.getPoints().size() < 2) {
                continue;
            }
            Path path = new Path();
            boolean first = true;
            for (LatLng p : line.getPoints()) {
                PointF s = map.toScreen(p);
                if (first) {
                    path.moveTo(s.x, s.y);
                    first = false;
                } else {
                    path.lineTo(s.x, s.y);
                }
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, paint);
        }
        for (Marker marker : new ArrayList<>(map.getMarkers())) {
            if (marker.isRemoved() || marker.getPosition() == null) {
                continue;
            }
            PointF s = map.toScreen(marker.getPosition());
            Bitmap b = icon(marker.getIcon());
            if (b != null) {
                canvas.drawBitmap(b, s.x - b.getWidth() / 2f, s.y - b.getHeight(), null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(230, 60, 60));
                canvas.drawCircle(s.x, s.y, 12f, paint);
            }
        }
        drawMyLocation(canvas);
    }

    private void drawGrid(Canvas canvas) {
        PointF c = AMap.world(map.getTarget(), map.getZoom());
        float offsetX = (getWidth() / 2f - c.x) % 256f;
        float offsetY = (getHeight() / 2f - c.y) % 256f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(Color.rgb(225, 221, 212));
        for (float x = offsetX; x < getWidth(); x += 256f) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = offsetY; y < getHeight(); y += 256f) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }

    private void drawMyLocation(Canvas canvas) {
        Location location = map.getMyLocation();
        if (!map.isMyLocationEnabled() || location == null) {
            return;
        }
        MyLocationStyle style = map.getMyLocationStyle();
        PointF s = map.toScreen(new LatLng(location.getLatitude(), location.getLongitude()));
        if (location.hasAccuracy()) {
            double metersPerPixel = 156543.03392 * Math.cos(Math.toRadians(location.getLatitude())) / Math.pow(2, map.getZoom());
            float r = (float) (location.getAccuracy() / metersPerPixel);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(style.getRadiusFillColor());
            canvas.drawCircle(s.x, s.y, r, paint);
            if (style.getStrokeWidth() > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(style.getStrokeWidth());
                paint.setColor(style.getStrokeColor());
                canvas.drawCircle(s.x, s.y, r, paint);
            }
        }
        Bitmap b = icon(style.getMyLocationIcon());
        if (b != null) {
            canvas.drawBitmap(b, s.x - b.getWidth() * style.getAnchorU(), s.y - b.getHeight() * style.getAnchorV(), null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(3, 145, 255));
            canvas.drawCircle(s.x, s.y, 10f, paint);
        }
    }
}
