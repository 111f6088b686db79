/*
 * Holds the overlays drawn for a stored trace and replays it. addOriginTrace draws one polyline
 * and refits the camera, and addStartEndMarker places the endpoints. playTrace moves a role marker
 * along the last list given to addOriginTrace, on a background thread pool. allLatlng, set by the
 * caller, bounds the camera, while mOriginLatLngList is replaced by every addOriginTrace call and
 * is what replay and changeState use. After closeThradPool, no further replay runs.
 */
package cn.garrotro.brisavan.sport.map;

import android.content.Context;

import cn.garrotro.brisavan.sport.map.eume.TraceEnum;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.sport.utils.TraceRePlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.miaopuls1.util.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TraceState {
    private Context ctx;
    private ExecutorService mThreadPool;
    private TraceRePlay mRePlay;
    private Marker mOriginStartMarker;
    private Marker mOriginEndMarker;
    private Polyline mOriginPolyline;
    private List<LatLng> mOriginLatLngList;
    private List<LatLng> allLatlng;
    private Marker mOriginRoleMarker;
    private List<LatLng> tempList = new ArrayList<>();
    private Polyline mGraspPolyline;

    public static final LatLng position_ZHENGZHOU = new LatLng(34.7461110548, 113.6589270503);

    TraceState(Context ctx) {
        allLatlng = new ArrayList<>();
        this.ctx = ctx;
        // With an unbounded LinkedBlockingQueue the pool never grows past its 3 core threads, so
        // extra replays wait in the queue.
        mThreadPool = new ThreadPoolExecutor(3, 5, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public List<LatLng> getAllLatlng() {
        return allLatlng;
    }

    public void setAllLatlng(List<LatLng> allLatlng) {
        this.allLatlng = allLatlng;
    }

    public List<LatLng> getmOriginLatLngList() {
        return mOriginLatLngList;
    }

    public void setmOriginLatLngList(List<LatLng> mOriginLatLngList) {
        this.mOriginLatLngList = mOriginLatLngList;
    }

    /**
     * The state argument is not used; every call just moves the role marker back to the first
     * point of the current line.
     */
    public void changeState(TraceEnum state) {
        resetOriginRole();
    }

    private void resetOriginRole() {
        if (mOriginLatLngList == null
                || mOriginLatLngList.size() == 0) {
            return;
        }
        LatLng startLatLng = mOriginLatLngList.get(0);
        if (mOriginRoleMarker != null) {
            mOriginRoleMarker.setPosition(startLatLng);
        }
    }

    public void addStartEndMarker(LatLng startPoint, LatLng endPoint, AMap mAMap) {

        //起点 & 终点
        mOriginStartMarker = mAMap.addMarker(new MarkerOptions()
                .position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.mps_sport_start_place)));

        mOriginEndMarker = mAMap.addMarker(new MarkerOptions()
                .position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.mps_sport_location_begin)));
    }

    /**
     * 向UI上添加一条轨迹
     *
     * @param originList
     */
    public void addOriginTrace(List<LatLng> originList, int color, AMap mAMap) {
        mOriginLatLngList = originList;
        mOriginPolyline = mAMap.addPolyline(new PolylineOptions()
                .color(color)
                .width(DensityUtil.dip2px(ctx, 6))
                .addAll(originList));
        // Any exception from the camera moves is printed and ignored, leaving the polyline on the
        // map. The second move fits all of allLatlng with 120 px padding, replacing the fixed
        // centre set just before it.
        try {
            LatLng center = new LatLng(39.90403, 116.407525);
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(center));//地图初始化中心位置
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(), 120));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取地图区域范围
     *
     * @return
     */
    private LatLngBounds getBounds() {
        // Includes every point of allLatlng; a null list yields a builder with no points.
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (allLatlng == null) {
            return b.build();
        }
        for (int i = 0; i < allLatlng.size(); i++) {
            b.include(allLatlng.get(i));
        }
        return b.build();
    }

    public void playTrace(AMap mAMap) {
        // Stopping the previous replay first keeps two replays from moving the same marker.
        if (mRePlay != null) {
            mRePlay.stopTrace();
        }
        // The role marker is created once, at the first point of the current line, and reused by
        // later replays; with no line it stays null and the replay skips marker moves.
        if (mOriginRoleMarker == null && mOriginLatLngList != null && !mOriginLatLngList.isEmpty()) {
            mOriginRoleMarker = mAMap.addMarker(new MarkerOptions()
                    .position(mOriginLatLngList.get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.mps_sport_location_begin)));
        }
        mRePlay = rePlayTrace(mOriginLatLngList, mOriginRoleMarker, mAMap);
    }

    private TraceRePlay rePlayTrace(List<LatLng> points, final Marker updateMarker, AMap mAMap) {
        // tempList gathers every point the replay has passed and is emptied when the replay
        // finishes.
        TraceRePlay traceRePlay = new TraceRePlay(points, 500, new TraceRePlay.TraceRePlayListener() {
            @Override
            public void onTraceUpdating(LatLng latLng) {
                tempList.add(latLng);
                if (updateMarker != null) {
                    updateMarker.setPosition(latLng);
                }
            }

            @Override
            public void onTraceUpdateFinish() {
                tempList.clear();
            }
        });
        // After shutdown the replay object is still returned, so a later playTrace can call
        // stopTrace on it, but it never runs.
        if (!mThreadPool.isShutdown()) {
            mThreadPool.execute(traceRePlay);
        }
        return traceRePlay;
    }

    public void closeThradPool() {
        if (mThreadPool != null) {
            // shutdownNow also tries to interrupt replays that are already running.
            mThreadPool.shutdownNow();
        }
    }


}
