/*
 * Draws a recorded route on an AMap map and animates a marker along it. addOriginTrace caches the
 * points, draws them as a polyline and fits the camera to the allLatlng bounds, while
 * addStartEndMarker adds the two end icons. playTrace then creates a role marker at the first
 * cached point and hands the points to a TraceRePlay run on this class's own thread pool, and the
 * replay moves that marker at each step. changeState snaps the role marker back to the first
 * point. closeThradPool stops the pool, so no later replay is started.
 */
package cn.priravex.sport.map;

import android.content.Context;

import cn.priravex.R;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.sport.map.eume.TraceEnum;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TraceState {

    private Polyline mOriginPolyline;

    private Polyline mGraspPolyline;

    private Marker mOriginStartMarker;

    private Marker mOriginEndMarker;


    /**
     * Marker moved along the route during replay; playTrace creates it once, and later replays and
     * resetOriginRole reuse it.
     */
    private Marker mOriginRoleMarker;


    //模拟线程

    private ExecutorService mThreadPool;

    //模拟数据
    private TraceRePlay mRePlay;

    /**
     * Points reached so far by the running replay; it grows with each update and is emptied when a
     * replay finishes.
     */
    private List<LatLng> tempList = new ArrayList<>();

    /**
     * Points used only to compute the camera bounds in addOriginTrace; the setter may replace it
     * or set it to null, and getBounds handles null.
     */
    private List<LatLng> allLatlng = new ArrayList<>();

    //存储最初轨迹的经纬度坐标集合，用于后来重现轨迹驱动使用
    private List<LatLng> mOriginLatLngList;

    private Context ctx;


    TraceState(Context ctx) {
        this.ctx = ctx;
        // Because the LinkedBlockingQueue is unbounded, the pool never grows past its 3 core
        // threads, so at most three replays run at once and further ones wait in the queue.
        mThreadPool = new ThreadPoolExecutor(3, 5,
                0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    //定义一个郑州位置经纬度
    public static final LatLng position_ZHENGZHOU = new LatLng(34.7461110548, 113.6589270503);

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
     * 当状态发生改变时
     *
     * @param state
     */
    public void changeState(TraceEnum state) {
        // The state argument is not consulted; every call only puts the role marker back at the
        // route's first point.
        resetOriginRole();
    }

    /**
     * 重置角色位置到起始位置
     */
    private void resetOriginRole() {
        // With no cached route there is no start point, so nothing is moved.
        if (mOriginLatLngList == null || mOriginLatLngList.size() == 0) {
            return;
        }
        LatLng startLatLng = mOriginLatLngList.get(0);
        if (mOriginRoleMarker != null) {
            mOriginRoleMarker.setPosition(startLatLng);
        }
    }

    /**
     * 添加开始，结束的图标
     *
     * @param startPoint
     * @param endPoint
     */
    public void addStartEndMarker(LatLng startPoint, LatLng endPoint, AMap mAMap) {
        mOriginStartMarker = mAMap.addMarker(new MarkerOptions()
                .position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.sport_start_place)));
        // The end marker uses the same icon as the role marker that playTrace creates.
        mOriginEndMarker = mAMap.addMarker(new MarkerOptions()
                .position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.sport_location_begin)));
    }

    /**
     * 添加原始路径
     *
     * @param originList
     * @param color
     */
    public void addOriginTrace(List<LatLng> originList, int color, AMap mAMap) {
        //缓存原始路径数据
        mOriginLatLngList = originList;

        mOriginPolyline = mAMap.addPolyline(new PolylineOptions()
                .color(color)
                .width(DensityUtil.dip2px(ctx, 6))
                .addAll(originList));
        // Centres on a fixed point first, then fits the camera to allLatlng with 120 pixels of
        // padding; any exception from either move is printed and swallowed, so the polyline
        // already drawn stays on the map.
        try {
            LatLng marker1 = new LatLng(39.90403, 116.407525);
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(), 120));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bounds cover every point of allLatlng, not the list just drawn; when allLatlng is null
     * the builder is built with no points.
     */
    private LatLngBounds getBounds() {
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
        // Stops any replay still running, so two replays don't move the same marker.
        if (mRePlay != null) {
            mRePlay.stopTrace();
        }
        // The role marker is created only if none exists and a route is cached; otherwise the
        // earlier marker is reused, or it stays null and the replay moves nothing.
        if (mOriginRoleMarker == null && mOriginLatLngList != null && !mOriginLatLngList.isEmpty()) {
            mOriginRoleMarker = mAMap.addMarker(new MarkerOptions()
                    .position(mOriginLatLngList.get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.sport_location_begin)));
        }
        mRePlay = rePlayTrace(mOriginLatLngList, mOriginRoleMarker, mAMap);
    }

    /**
     * 重现轨迹
     */
    private TraceRePlay rePlayTrace(List<LatLng> list, final Marker updateMarker, AMap mAMap) {
        //以每500毫秒的时间间隔重现轨迹
        TraceRePlay replay = new TraceRePlay(list, 500, new TraceRePlay.TraceRePlayListener() {
            @Override
            public void onTraceUpdating(LatLng location) {
                // Each step records the point and moves the marker when there is one.
                tempList.add(location);
                if (updateMarker != null) {
                    updateMarker.setPosition(location);
                }
            }

            @Override
            public void onTraceUpdateFinish() {
                // Clearing here means tempList only holds the points of the replay in progress.
                tempList.clear();
            }
        });
        // After closeThradPool the replay is still built and returned, but it is never run.
        if (!mThreadPool.isShutdown()) {
            mThreadPool.execute(replay);
        }
        return replay;
    }


    /**
     * shutdownNow tries to interrupt running replays, and a shut-down pool cannot be restarted, so
     * later playTrace calls start no replay.
     */
    public void closeThradPool() {
        if (mThreadPool != null) {
            mThreadPool.shutdownNow();
        }
    }

}
