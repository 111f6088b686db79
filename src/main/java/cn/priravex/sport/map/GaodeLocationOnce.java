/*
 * Shows only the user's current position on an AMap map with a custom marker, and records the
 * first address it learns. The constructor takes the map and the shared-preferences store for user
 * address info. init configures the map and registers this object as its location source. When the
 * map activates it, LBSManager is started with this object as listener. Each successful update
 * recenters the camera and replaces the marker. addPath lets callers draw extra single-color lines
 * on the same map.
 */
package cn.priravex.sport.map;

import android.content.Context;
import android.graphics.Color;

import cn.priravex.R;
import cn.priravex.cache.sharedPreferences.SharedPreferencesManager;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.utils.DensityUtil;
import cn.garrotro.brisavan.sport.map.LBSManager;
import cn.priravex.sport.Common;
import cn.priravex.sport.map.eume.ILocation;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

/**
 * 只获取当前用户位置
 */

public class GaodeLocationOnce implements ILocation<MapView>, LocationSource, AMapLocationListener {
    private Context ctx;
    private AMap mAMap;
    private Marker mMarker;
    private OnLocationChangedListener onLocationChangedListener;
    private MyLocationStyle myLocationStyle;
    /**
     * Preferences store under Common.USER_ADRESS_INFO. The address saved here is what
     * NoLocationState later reads into its broadcasts.
     */
    private final SharedPreferencesUtil cache;

    /**
     * Stays true until the first update with error code 0. Failed updates leave it set.
     */
    private boolean isFirst =true;

    public GaodeLocationOnce(Context ctx, MapView map) {
        this.ctx = ctx;
        mAMap = map.getMap();
        SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
        cache = sp.getSharedPreferencesUtil(ctx, Common.USER_ADRESS_INFO);
    }

    @Override
    public void init(boolean isNeedRecord) {
        // The recording flag is not used here.
        initMap();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // 自定义定位蓝点图标
        myLocationStyle = new MyLocationStyle();
        // 自定义精度范围的圆形边框宽度为0
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(0);
        // 设置圆形的填充颜色为全透明
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // Must follow the style creation above, because getMoveStyle sets the icon on
        // myLocationStyle and would dereference null otherwise.
        setMapLocation(true);
        mAMap.getUiSettings().setZoomControlsEnabled(false); // 放大缩小按钮

        mAMap.getUiSettings().setScaleControlsEnabled(true); // 显示缩放比例尺
        mAMap.getUiSettings().setRotateGesturesEnabled(false); // 禁止旋转
        // Hides the location button; the camera is recentered by onLocationChanged instead.
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 移动地图的小白点
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    /**
     * 设置是否可触发定位并且可以定位
     *
     * @param isEnable
     */
    private void setMapLocation(boolean isEnable) {
        // 设置定位监听
        mAMap.setLocationSource(this);
        mAMap.setMyLocationStyle(getMoveStyle());
        mAMap.setMyLocationEnabled(isEnable);
    }

    @Override
    public void initPolyline() {

    }

    @Override
    public void onDestroy() {
        onLocationChangedListener = null;
        LBSManager.getInstance(ctx).stopLocation();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.onLocationChangedListener = onLocationChangedListener;
        // Starts updates from LBSManager with 2000 as the third argument; they are delivered to
        // onLocationChanged below.
        LBSManager.getInstance(ctx).startLocation(ctx, this,2000);
    }

    @Override
    public void deactivate() {
        onLocationChangedListener = null;
        // Updates are stopped both here and in onDestroy, so either path ends locating.
        LBSManager.getInstance(ctx).stopLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The map's callback only gates handling. The update is not passed on to it, and the
        // marker shows the position instead.
        if (onLocationChangedListener != null && aMapLocation != null) {
            if (aMapLocation != null &&aMapLocation.getErrorCode() == 0) {
                LatLng mylocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // Recenters on every successful update while keeping the current zoom.
                mAMap.moveCamera(CameraUpdateFactory.changeLatLng(mylocation));

                // Only the previous marker is removed, so paths from addPath stay and only the
                // newest marker remains.
                if (mMarker != null) {
                    mMarker.remove();
                }
                mMarker = mAMap.addMarker(new MarkerOptions().position(mylocation)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.sport_start_place)));

                // isFirst is cleared after the first successful fix. The zoom to 17 and the address
                // save therefore run only once.
                if (isFirst){
                    isFirst = false;
                    mAMap.moveCamera(CameraUpdateFactory.zoomTo(17));

                    cache.save("address",aMapLocation.getAddress());
                }
            }
        }
    }

    private MyLocationStyle getMoveStyle() {
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.sport_start_place));// 设置小蓝点的图标
        // Returns the shared style object after setting the marker icon on it, rather than
        // building a new style.
        return myLocationStyle;
    }


    /**
     * Draws a 6 dp geodesic line through list in one color.
     */
    public void addPath(List<LatLng> list, int color) {
        // Each call adds a separate polyline, and nothing in this class removes earlier paths.
        PolylineOptions polylineOptions = new PolylineOptions()
                .addAll(list)
                .width(DensityUtil.dip2px(ctx, 6))
                .geodesic(true)
                .color(color);
        mAMap.addPolyline(polylineOptions);
    }

}
