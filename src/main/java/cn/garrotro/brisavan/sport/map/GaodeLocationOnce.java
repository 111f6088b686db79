/*
 * Shows the current position on an AMap map as a single marker that moves, and draws paths handed
 * to it. init sets up the UI and the location style and registers this object as the location
 * source; when the map calls activate, continuous location starts through the LBSManager for ctx
 * at 2000 ms, and deactivate or onDestroy stops it. Each successful fix recenters the camera and
 * replaces the marker. The first one also zooms in and saves the address under "address" in
 * preferences.
 */
package cn.garrotro.brisavan.sport.map;

import android.content.Context;
import android.graphics.Color;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesManager;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesUtil;
import cn.priravex.sport.map.eume.ILocation;
import cn.priravex.custom.utils.DensityUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.miaopuls1.util.R;

import java.util.List;

public class GaodeLocationOnce implements ILocation<MapView>,LocationSource,AMapLocationListener {
    /**
     * Stays true until the first successful fix; it gates the zoom and the address save.
     */
    private boolean isFirst=true;
    /**
     * Created in initMap and given its icon in getMoveStyle, so it must exist before
     * setMapLocation runs.
     */
    private MyLocationStyle myLocationStyle;
    private OnLocationChangedListener onLocationChangedListener;
    private AMap mAMap;
    private Marker mMarker;
    private Context ctx;
    /**
     * Preferences store for Common.USER_ADRESS_INFO, where the first address is written.
     */
    private final SharedPreferencesUtil cache;

    public GaodeLocationOnce(Context context, MapView map) {
        this.ctx=context;
        mAMap=map.getMap();
        SharedPreferencesManager manager=SharedPreferencesManager.getInstance();
        cache=manager.getSharedPreferencesUtil(ctx, Common.USER_ADRESS_INFO);
    }

    @Override
    public void init(boolean isNeedRecord) {
        initMap();
    }
    private void initMap(){
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);

        // The style is created before setMapLocation, because getMoveStyle mutates it. The
        // zero-alpha stroke, zero width and fill hide the accuracy circle.
        myLocationStyle= new MyLocationStyle();
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
		
		myLocationStyle.strokeWidth(0);
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));

        setMapLocation(true);

        UiSettings mUiSetting;
        mUiSetting = mAMap.getUiSettings();
        mUiSetting.setZoomControlsEnabled(false);
        mUiSetting.setScaleControlsEnabled(true);
        mUiSetting.setRotateGesturesEnabled(false);
        // The built-in location button is hidden, and the marker from onLocationChanged shows the
        // position instead.
        mUiSetting.setMyLocationButtonEnabled(false);
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);//设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
    }
    private void setMapLocation(boolean enable){
        // The source is set before the layer is enabled, because enabling it makes AMap call
        // activate on this source.
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.setMyLocationStyle(getMoveStyle());
        mAMap.setMyLocationEnabled(enable);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    @Override
    public void initPolyline() {

    }

    @Override
    public void onDestroy() {
        // stopLocation also removes the LBSManager entry for ctx, so a later getInstance builds a
        // new manager.
        onLocationChangedListener=null;
        LBSManager.getInstance(ctx).stopLocation();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.onLocationChangedListener=onLocationChangedListener;
        // startLocation does nothing if a client already exists, so activating again creates no
        // second client.
        LBSManager.getInstance(ctx).startLocation(ctx,this,2000);
    }

    @Override
    public void deactivate() {
        this.onLocationChangedListener=null;
        LBSManager.getInstance(ctx).stopLocation();
    }

    /**
     * 定位监听器
     *
     * @param aMapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (onLocationChangedListener != null && aMapLocation != null) {
            // An error code of 0 marks success in AMap; fixes with any other code are skipped.
            if (aMapLocation != null &&aMapLocation.getErrorCode() == 0) {
                LatLng mylocation=new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mylocation));
                // Only the previous marker is removed, so paths from addPath stay and only the
                // newest marker stays.
                if (mMarker != null) {
                    mMarker.remove();
                }
                mMarker = mAMap.addMarker(new MarkerOptions()
                        .position(mylocation)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.mps_sport_start_place)));
                // First successful fix only. The address is filled in because startLocation asks
                // the client for addresses.
                if(isFirst){
                    mAMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                    cache.save("address",aMapLocation.getAddress());
                    isFirst=false;
                }
            }
        }
    }
    /**
     * 位置图标样式
     */
    private MyLocationStyle getMoveStyle() {
        myLocationStyle
                .myLocationIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.mps_sport_start_place));

        return myLocationStyle;
    }
    /**
     * 添加轨迹
     *
     */
    public void addPath(List<LatLng> latLngs, int color) {
        // Each call adds a new geodesic polyline, 6dp wide, in the given color; no reference to it
        // is kept here.
        PolylineOptions mPolyoptions = new PolylineOptions();
        mPolyoptions.addAll(latLngs);
        mPolyoptions.width(DensityUtil.dip2px(ctx, 6));
        mPolyoptions.geodesic(true);
        mPolyoptions.color(color);

        mAMap.addPolyline(mPolyoptions);
    }
}
