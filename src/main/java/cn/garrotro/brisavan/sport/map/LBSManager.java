/*
 * Keeps one AMapLocationClient per Context, handed out by getInstance from a static map.
 * onceLocation replaces any existing client with one that takes a single high-accuracy fix.
 * startLocation creates a continuous client only when none exists. stopLocation destroys the
 * client and removes this manager from the map, so the next getInstance for that context builds a
 * new one. Any error from the client is rethrown unchanged through sneakyThrow.
 */
package cn.garrotro.brisavan.sport.map;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.HashMap;

public class LBSManager {

    // 声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    /**
     * Entries are keyed by Context and stay until stopLocation is called on that manager.
     */
    private static HashMap<Context, LBSManager> lbsManagerHashMap = new HashMap<>();

    private Context context;

    private LBSManager(Context context) {
        this.context = context;
    }

    /**
     * Check, lock, check again: a manager is created under the lock only when the context has
     * none; otherwise the existing one is returned.
     */
    public static LBSManager getInstance(Context context) {
        if (!lbsManagerHashMap.containsKey(context)) {
            synchronized (LBSManager.class) {
                if (!lbsManagerHashMap.containsKey(context)) {
                    lbsManagerHashMap.put(context, new LBSManager(context));
                }
            }
        }
        return lbsManagerHashMap.get(context);
    }


    /**
     * 只定位一次
     */
    public void onceLocation(Context context, AMapLocationListener listener) {
        try {
            if(mlocationClient != null){
                mlocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
                mlocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
                mlocationClient = null;
            }
            //初始化client
            mlocationClient = new AMapLocationClient(context);
            // 声明mLocationOption对象
            AMapLocationClientOption mLocationOption;
            // 设置定位回调监听
           mlocationClient.setLocationListener(listener);
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否只定位一次,默认为false
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
            //设置是否允许模拟位置,默认为false，不允许模拟位置
            mLocationOption.setMockEnable(false);

            //不使用缓存定位
            mLocationOption.setLocationCacheEnable(false);
            // 设置定位参数
            if (null != mlocationClient) {
                mlocationClient.setLocationOption(mLocationOption);
                //启动定位
                mlocationClient.startLocation();
            }
        } catch (Throwable e) {
            // The original throwable, even a checked one, is rethrown without wrapping.
            throw sneakyThrow(e);
        }
    }
    /**
     * 持续定位
     */
    public void startLocation(Context context,AMapLocationListener listener,int intervalTime) {
        try {
            if (mlocationClient == null) {
                //初始化client
                mlocationClient = new AMapLocationClient(context);
                mlocationClient.setLocationListener(listener);
                AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                // 返回地址信息
                mLocationOption.setNeedAddress(true);
                // 设置定位模式为高精度模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // 设置定位间隔(毫秒)
                mLocationOption.setInterval(intervalTime);
                //不使用缓存定位
                mLocationOption.setLocationCacheEnable(false);
                // 设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
                // 启动定位
                mlocationClient.startLocation();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // stopLocation alone leaves the local service alive, so onDestroy follows and the field is
        // cleared for the next start.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            mlocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
            mlocationClient = null;
        }
        // Removes the entry for this manager's own context, not the one passed to the start
        // methods.
        if (context != null && lbsManagerHashMap != null && lbsManagerHashMap.containsKey(context)) {
            lbsManagerHashMap.remove(context);
        }
    }

    // 原样抛出异常（包括受检异常），不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
