package cn.garrotro.brisavan.sport.utils;

import android.content.Context;
import android.graphics.Typeface;

import cn.garrotro.brisavan.sport.bean.MLocation;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Small helpers of the flavour's sport screens. */
public class Util {
    private static final long DOUBLE_CLICK_MS = 500;
    private static long lastClickTime;

    /** True when called again within 500 ms of the last call (a second tap to ignore). */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < DOUBLE_CLICK_MS;
        lastClickTime = now;
        return fast;
    }

    /** The countdown's typeface: bold, as the app ships no number font. */
    public static Typeface getTypeFace(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    /** The fixes as map points, in order. */
    public static List<LatLng> parseLatLngList(List<MLocation> list) {
        List<LatLng> points = new ArrayList<>();
        if (list != null) {
            for (MLocation location : list) {
                points.add(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        }
        return points;
    }
}
