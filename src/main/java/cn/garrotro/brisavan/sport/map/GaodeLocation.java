/*
 * Shows the device position on an AMap map and draws the recorded route as polylines. The caller
 * runs init first: it stores the recording flag, registers this object as the map's location
 * source and builds the first polyline options. When the map calls activate, MLocationManager is
 * started, either as a service with a broadcast receiver or in-process with this object as its
 * listener. Each fix in onLocationChanged recenters the camera, and the manager's state decides
 * whether the point extends the current segment or starts a new one of another color. A new
 * segment begins at lastLocation, and the state seen at the previous fix is kept in cacheEnums.
 */
package cn.garrotro.brisavan.sport.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;

import cn.priravex.sport.map.eume.ILocation;
import cn.garrotro.brisavan.sport.map.eume.LocationEnum;
import cn.garrotro.brisavan.sport.service.MLocationManager;
import cn.priravex.custom.utils.DensityUtil;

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
import com.miaopuls1.util.R;

import java.util.ArrayList;

/**
 * 高德实现类
 */

public class GaodeLocation implements ILocation<MapView>,LocationSource,AMapLocationListener {
    private final String TAG=getClass().getSimpleName();
    /**
     * Set by init; when false, createPolytion returns null, so no route is drawn and no start
     * marker is added.
     */
    private boolean isNeedRecord;
    /**
     * Position from the previous fix; it becomes the first point of a new segment so that segments
     * join.
     */
    private LatLng lastLocation;
    private MLocationManager manager;
    private LatLng mylocation;
    private AMap mAMap;
    private MyLocationReceiver receiver;
    private LatLng firstLocation;
    /**
     * Color list handed to the gradient polyline; createPolytion clears it each time, so it holds
     * exactly one color.
     */
    private ArrayList<Integer> colors= new ArrayList<Integer>();
    private OnLocationChangedListener mListener;
    /**
     * Options of the current segment; null when not recording or after END, which makes addLine do
     * nothing.
     */
    private PolylineOptions mPolyoptions;
    /**
     * In service mode the receiver is registered once and the service is started by intent;
     * otherwise the manager is created once, given this object as listener and started directly
     * with onCreate.
     */
    void startLocationService(){
        if(isService){
            if(receiver==null){
                receiver=new MyLocationReceiver();
                setLocationListener(receiver);
            }
            intent=new Intent(ctx, MLocationManager.class);
            ctx.startService(intent);
        }else{
            if(manager==null)
                manager=new MLocationManager(ctx,isNeedRecord);
            manager.setListener(this);
            manager.onCreate();
        }
    }
    /**
     * State at the previous fix; comparing it with the current state finds a transition, so a new
     * segment is started once per transition rather than on every fix.
     */
    private LocationEnum cacheEnums;
    private Intent intent;
    private boolean isService=false; //判断是否用service
    /**
     * On any broadcast it places the start marker at index 1 of the current polyline's points.
     */
    class MyLocationReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            mAMap.addMarker(new MarkerOptions()
                    .position(mPolyoptions.getPoints().get(1))
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.mps_sport_start_place)));
        }
    }

    /**
     * Registers the receiver on ctx; unRegisterListener undoes this.
     */
    private void setLocationListener(BroadcastReceiver receiver){
        IntentFilter filter=new IntentFilter();
        ctx.registerReceiver(receiver,filter);
    }
    private Context ctx;
    private MapView map;
    public GaodeLocation(Context context, MapView map) {
        this.ctx=context;
        this.map=map;
    }
    @Override
    public void init(boolean isNeedRecord) {
        this.isNeedRecord=isNeedRecord;
        mAMap=map.getMap();
        setUpMap();

        initPolyline();

    }
    /**
     * isDo turns true after the first fix has been handled, so the zoom and the start marker
     * happen only once.
     */
    private boolean isDo,isDo2;
    private void setUpMap() {
        // Making this object the location source is what lets AMap call activate and deactivate on
        // it.
        mAMap.setLocationSource(this); // 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        initLocationStyle(R.drawable.mps_sport_location_begin);
        //设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
    }

    private void initLocationStyle(int res) {
        MyLocationStyle myLocationStyle= new MyLocationStyle();
        // The anchor centers the icon on the position, and the zero-alpha stroke and fill hide the
        // accuracy circle.
        myLocationStyle.anchor(0.5f,0.5f);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(res));// 设置已进入App的Icon，默认为“default_location.png”
        myLocationStyle.strokeColor(Color.argb(0,0,0,0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0,0,0,0));// 设置圆形的填充颜色
        mAMap.setMyLocationStyle(myLocationStyle);
    }
    @Override
    public void initPolyline() {
        createPolytion(true);
    }
    /**
     * Builds fresh options and replaces the field: width 6dp, gradient and z-index 5dp, with the
     * first color when normal is true and the second when false; returns null and clears the field
     * when not recording.
     */
    public PolylineOptions createPolytion(boolean normal) {
        mPolyoptions = null;
        mPolyoptions = new PolylineOptions();
        if(isNeedRecord){
            colors.clear();
            mPolyoptions.width(DensityUtil.dip2px(ctx, 6));
            mPolyoptions.useGradient(true);
            mPolyoptions.zIndex(DensityUtil.dip2px(ctx, 5));
            if(normal)
                colors.add(Color.argb(255, 151, 127, 227));
            else
                colors.add(Color.argb(255, 238, 238, 238));
            mPolyoptions.colorValues(colors);
            return mPolyoptions;
        }
        mPolyoptions = null;
        return null;

    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before the manager is destroyed.
        unRegisterListener();
        manager.onDestroy();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is stored first, so fixes that arrive once the manager starts can be
        // forwarded to the map's blue dot.
        this.mListener=onLocationChangedListener;
        startLocationService();
    }
    private void unRegisterListener(){
        if(receiver!=null){
            ctx.unregisterReceiver(receiver);
        }
        // Nulling the field lets a later startLocationService register a new receiver.
        receiver=null;
    }
    @Override
    public void deactivate() {
        // With mListener null, onLocationChanged ignores later fixes, but the manager keeps
        // running.
        mListener=null;
    }
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
                mylocation=new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // First fix only: zoom to level 16 and, when recording, mark the start point.
                if(!isDo){
                    mAMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                    if(isNeedRecord){
                        mAMap.addMarker(new MarkerOptions()
                                .position(mylocation)
                                .icon(BitmapDescriptorFactory
                                        .fromResource(R.drawable.mps_sport_start_place)));
                    }
                    isDo=true;
                }
                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mylocation));
                // START just extends the current segment.
                if(manager.getCurrentState()==LocationEnum.START){
                    addLine();
                }else if(manager.getCurrentState()==LocationEnum.CONTINUE){
                    // On a switch into CONTINUE, a new segment in the normal color starts at
                    // lastLocation. For example, after PAUST, the new options hold the last paused
                    // point and then the current point, so the two lines touch.
                    if(cacheEnums!=manager.getCurrentState()){
                        mPolyoptions=null;
                        mPolyoptions=createPolytion(true);
                        if(mPolyoptions!=null)
                            mPolyoptions.add(lastLocation);
                    }
                    addLine();
                }else if(manager.getCurrentState()==LocationEnum.PAUST){
                    // Same for a switch into PAUST, using the second color so the paused stretch
                    // looks different.
                    if(cacheEnums!=manager.getCurrentState()){
                        mPolyoptions = null;
                        mPolyoptions=createPolytion(false);
                        if(mPolyoptions!=null)
                            mPolyoptions.add(lastLocation);
                    }
                    addLine();
                }else if(manager.getCurrentState()==LocationEnum.END){
                    // After END the options are dropped, so later addLine calls draw nothing;
                    // mylocation is null, so lastLocation becomes null too.
                    mPolyoptions=null;
                    mylocation=null;
                }
                // Must come after the branches so the transition check above compares against the
                // previous fix's state.
                cacheEnums=manager.getCurrentState();
                lastLocation=mylocation;
        }
    }
    /**
     * Appends the current point and adds a polyline holding every point of the segment so far.
     */
    private void addLine() {
        if(mPolyoptions!=null){
            //确保有一个line
            mPolyoptions.add(mylocation);
            redrawline(mPolyoptions);
        }
    }
    /**
     * 画路线
     */
    private void redrawline(PolylineOptions poly) {
        // An empty point list is not drawn.
        if (poly.getPoints().size() > 0) {
            mAMap.addPolyline(poly);
        }
    }

}
