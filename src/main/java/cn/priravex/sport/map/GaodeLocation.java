/*
 * Shows the user's position on an AMap map and, when recording is on, draws the route as colored
 * polyline segments. init stores the recording flag, registers this object as the map's location
 * source and prepares the first purple segment. The map then calls activate, which starts an
 * MLocationManager with this object as its listener. Each location update arrives in
 * onLocationChanged, which passes it to the map's location layer and centers the camera. Depending
 * on the manager's current sport state, it then extends the current segment or starts a new one.
 * cacheEnums and lastLocation carry the previous state and point between updates, so a new segment
 * begins where the last one ended.
 */
package cn.priravex.sport.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;

import cn.priravex.R;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.sport.map.eume.ILocation;
import cn.priravex.sport.map.eume.LocationEnum;
import cn.priravex.sport.service.MLocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;

public class GaodeLocation implements ILocation<MapView>, LocationSource, AMapLocationListener {
    private final String TAG = getClass().getSimpleName();

    private Context ctx;
    private MapView map;
    /**
     * Read by createPolytion and passed to MLocationManager. When false, no segment options exist
     * and nothing is drawn.
     */
    private boolean isNeedRecord;
    private AMap mAMap;
    private ArrayList<Integer> colors = new ArrayList<Integer>();
    private PolylineOptions mPolyoptions;
    private LocationSource.OnLocationChangedListener mListener;
    private LatLng firstLocation;
    /**
     * Starts false, so startLocationService runs MLocationManager in process with this object as
     * its listener instead of starting it as a service.
     */
    private boolean isService = false;
    private MLocationManager manager;

    private LatLng mylocation;
    /**
     * Sport state seen on the previous update. A difference from the current state marks a pause
     * or resume transition.
     */
    private LocationEnum cacheEnums;
    /**
     * Point of the previous update, used to seed a new segment so it joins the one before.
     */
    private LatLng lastLocation;
    private MyLocationReceiver receiver;

    private Intent intent;

    /**
     * Set on the first update so the zoom and the start marker happen only once.
     */
    private boolean isDo = false;

    public GaodeLocation(Context ctx, MapView map) {
        this.ctx = ctx;
        this.map = map;
    }

    void startLocationService() {
        if (isService) {
            if (receiver == null) {
                receiver = new MyLocationReceiver();
                setLocationListener(receiver);
            }
            intent = new Intent(ctx, MLocationManager.class);
            ctx.startService(intent);
        } else {
            // The manager is created once and reused, and its recording flag is fixed at that
            // moment, so init must have set isNeedRecord first.
            if (manager == null) manager = new MLocationManager(ctx, isNeedRecord);
            manager.setListener(this);
            manager.onCreate();
        }
    }

    private void setLocationListener(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        ctx.registerReceiver(receiver, filter);
    }

    /**
     * 广播接收记得注销
     */
    private void unRegisterListener() {
        if (receiver != null)
            ctx.unregisterReceiver(receiver);
        receiver=null;
    }

    @Override
    public void init(boolean isNeedRecord) {
        // Assigned before setUpMap and initPolyline, since both the segment options and the
        // manager created on activation read it.
        this.isNeedRecord = isNeedRecord;
        mAMap = map.getMap();
        setUpMap();
        initPolyline();
    }

    private void setUpMap() {
        // 自定义系统定位蓝点
        mAMap.setLocationSource(this);
        // 设置默认定位按钮是否显示
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAMap.setMyLocationEnabled(true);
        // 设置定位的类型为定位模式 ，可以由定位AMap.LOCATION_TYPE_LOCATE、跟随AMap.LOCATION_TYPE_MAP_FOLLOW 或地图根据面向方向旋转 AMap.LOCATION_TYPE_MAP_ROTATE
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // Hides AMap's zoom buttons, while the location button enabled above stays visible.
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        // 自定义定位蓝点图标
        initLocationStyle(R.drawable.sport_location_begin);
    }

    /**
     * 初始化定位蓝点样式类myLocationStyle
     *
     * @param bitmap 图片
     */
    private void initLocationStyle(int bitmap) {
        MyLocationStyle locationStyle = new MyLocationStyle();       // 初始化定位蓝点样式类myLocationStyle
        locationStyle.anchor(0.5f, 0.5f);                                     // 设置定位蓝点的Style
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(bitmap));     // 设置小蓝点的图标
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));                 // 设置圆形的边框颜色
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));             // 设置圆形的填充颜色横色透明色
        mAMap.setMyLocationStyle(locationStyle);
    }

    @Override
    public void initPolyline() {
        // Starts the first segment in the normal color. When not recording, this leaves
        // mPolyoptions null and addLine draws nothing.
        createPolytion(true);

    }

    /**
     * Every call replaces mPolyoptions with new options. The shared colors list is cleared, so
     * each segment gets one color: purple for normal drawing, light gray for paused. When not
     * recording, it returns null and mPolyoptions is null too.
     */
    public PolylineOptions createPolytion(boolean drawNormal) {
        mPolyoptions = new PolylineOptions();
        if (isNeedRecord) {
            colors.clear();
            mPolyoptions.width(DensityUtil.dip2px(ctx, 6));
            mPolyoptions.useGradient(true);
            mPolyoptions.zIndex(DensityUtil.dip2px(ctx, 5));
            if (drawNormal) {
                colors.add(Color.argb(255, 151, 127, 227));
            } else {
                colors.add(Color.argb(255, 238, 238, 238));
            }
            mPolyoptions.colorValues(colors);
            return mPolyoptions;
        }
        mPolyoptions = null;
        return null;
    }

    @Override
    public void onDestroy() {
        unRegisterListener();
        manager.onDestroy();
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // Stores the map's callback before locating starts, because onLocationChanged drops
        // updates while it is null.
        mListener = onLocationChangedListener;
        startLocationService();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            mylocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            mListener.onLocationChanged(aMapLocation);
            if (!isDo) {// 首次获取到经纬度，要显示下我的位置在地图上
                // Zooms to level 16 only on the first update. Later updates just recenter without
                // changing the zoom.
                mAMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                if (isNeedRecord) { // 户外运动标注开始位置
                    mAMap.addMarker(new MarkerOptions().position(mylocation)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.sport_start_place)));
                }
                isDo = true;
            }
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mylocation));

            /**
             * 逻辑
             *  传过来 mylocation 运动状态
             *  第一次 start
             *  以后是 continue
             *  mPolyoptions 第一次 为 null
             *
             *
             *  暂停画点  暂停画特殊颜色
             *  暂停之后continue  对现在颜色重置 （从暂停之后开始 用暂停之前的颜色画）
             *
             *
             */

            if (manager.getCurrentState() == LocationEnum.START) {
                // Example with updates A and B during START: both are added to the first purple
                // segment, which is redrawn as A to B.
                addLine();
            } else if (manager.getCurrentState() == LocationEnum.CONTINUE) {
                // On the first update after a resume, a new purple segment starts at the last
                // point seen during the pause. For example, P then C gives a segment from P to C,
                // so the drawn route has no gap.
                if (cacheEnums != manager.getCurrentState()) {
                    // 重置 最近开始重新绘制里程数据
                    mPolyoptions = null;
                    mPolyoptions = createPolytion(true);
                    if (mPolyoptions != null)
                        mPolyoptions.add(lastLocation);
                }
                addLine();
            } else if (manager.getCurrentState() == LocationEnum.PAUST) {
                if (cacheEnums != manager.getCurrentState()) { // 点击暂停按钮  画点就结束
                    // 暂停重置最近一段距离
                    mPolyoptions = null;
                    // Same as resume but in gray: the segment starts at the last point before
                    // pausing, so movement while paused is drawn in gray from there.
                    mPolyoptions = createPolytion(false);
                    if (mPolyoptions != null)
                        mPolyoptions.add(lastLocation);
                }
                addLine();
            } else if (manager.getCurrentState() == LocationEnum.END) {
                // Ending drops the segment and clears the point, so addLine draws nothing for
                // later START updates and lastLocation is stored as null.
                mPolyoptions = null;
                mylocation = null;
            }
            // Recorded after the branch so the next update can detect a state change by comparing
            // against it.
            cacheEnums = manager.getCurrentState();
            lastLocation = mylocation;
        }
    }

    /**
     * 添加轨迹
     */
    private void addLine() {
        if (null != mPolyoptions) {
            // Points accumulate in the current segment's options. Each redraw adds a new polyline
            // holding all of them, and earlier polylines stay on the map.
            mPolyoptions.add(mylocation);
            redrawline(mPolyoptions);
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
    }


    private void redrawline(PolylineOptions mPolyoptions) {
        if (mPolyoptions.getPoints().size() > 0) {
            mAMap.addPolyline(mPolyoptions);
        }
    }


    class MyLocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mAMap.addMarker(new MarkerOptions().position(mPolyoptions.getPoints().get(1))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.sport_start_place)));
        }
    }

}
