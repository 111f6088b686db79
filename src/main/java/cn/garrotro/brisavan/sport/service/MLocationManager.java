/*
 * Turns each successful AMap location fix into an MLocation, adds it to a growing path list and
 * saves the first fix's address to the user address preferences. The current recording state comes
 * from a LocatinState that a broadcast receiver updates from button-state actions. cacheState
 * remembers the state seen at the previous fix, so each state's branch calls updateIndex only on
 * the fix where that state begins. onCreate must run before any fix arrives or getCurrentState is
 * called, because it creates the state object and starts location. onDestroy undoes both.
 */
package cn.garrotro.brisavan.sport.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.util.Log;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.bean.MLocation;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesManager;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesUtil;
import cn.garrotro.brisavan.sport.map.LBSManager;
import cn.garrotro.brisavan.sport.map.LocatinState;
import cn.garrotro.brisavan.sport.map.eume.LocationEnum;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;

/**
 * 定位管理
 */
public class MLocationManager implements AMapLocationListener {

    /**
     * Created in init(), so it is null until onCreate runs; the receiver changes it and each fix
     * reads it.
     */
    private LocatinState state;
    /**
     * 传过来的点集合
     */
    private ArrayList<MLocation> mPathLinePoints = new ArrayList<>();
    /**
     * 广播接受者
     */
    private ServiceReceiver receiver;

    /**
     * State seen at the previous accepted fix; it is null before the first one, so the first fix
     * in any state counts as a change.
     */
    private LocationEnum cacheState;

    /***
     * 是否是一个有效信位状态
     */
    public boolean isGpsGood = false;

    public AMapLocationListener getListener() {
        return listener;
    }

    public void setListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Gets every fix whose error code is 0, as the AMap object, before it is converted or stored.
     */
    public AMapLocationListener listener;

    private Context ctx;

    private final SharedPreferencesUtil cache;

    /**
     * When false, every fix takes the first branch whatever the state, and the path list is never
     * passed to the state.
     */
    private boolean isNeedRecord;

    /**
     * Only stores its arguments and opens the preferences store; no receiver or location work
     * happens until onCreate.
     */
    public MLocationManager(Context ctx, boolean isNeedRecord) {
        this.isNeedRecord = isNeedRecord;
        this.ctx = ctx;
        SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
        this.cache = sp.getSharedPreferencesUtil(ctx, Common.USER_ADRESS_INFO);
    }


    /**
     * 启动轨迹计算定
     */
    public void onCreate() {

        // The null check means repeated onCreate calls register the receiver only once; onDestroy
        // clears it so it can be registered again.
        if (receiver == null) {
            receiver = new ServiceReceiver();
            setLocationListener(receiver);
        }
        init();
    }

    /**
     * 设置定位信息监听器对象
     */
    private void setLocationListener(BroadcastReceiver receiver) {
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Common.ACTION_BTN_STATE);
        ifilter.addAction(Common.ACTION_GPS_STATUS);
        ctx.registerReceiver(receiver, ifilter);
    }

    /**
     * 初始化
     */
    private void init() {
        // The state must exist before location starts, because onLocationChanged reads it on every
        // fix.
        state = new LocatinState(ctx, isNeedRecord);
        // Passing this as the callback target routes fixes into onLocationChanged.
        LBSManager.getInstance(ctx).startLocation(ctx, this, 2000);
    }

    private void updateIndex(MLocation mLocation) {
    }

    /**
     * 发送广播
     */
    private void sendMsg(String action, Parcelable data) {
        // The action string also serves as the extra's key, so receivers read the payload by the
        // action name.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(action, data);
        intent.addFlags(16777216);
        ctx.sendBroadcast(intent);
    }

    /**
     * 地图地址转换坐标
     */
    private MLocation changeData(AMapLocation aMapLocation) {
        MLocation data = new MLocation();
        data.setLatitude(aMapLocation.getLatitude());//获取纬度
        data.setLongitude(aMapLocation.getLongitude());//获取经度
        data.setSpeed(aMapLocation.getSpeed());//速度
        data.setTime(aMapLocation.getTime());//时间
        data.setProvider(aMapLocation.getProvider());//提供者
        data.setBearing(aMapLocation.getBearing());//夹角{方向}
        data.setAdress(aMapLocation.getAddress());
        return data;
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Fixes with a non-zero error code are dropped without reaching the listener or the
            // list.
            if (aMapLocation.getErrorCode() == 0) {
                if (listener != null)
                    listener.onLocationChanged(aMapLocation);
                //格式转换
                MLocation mLocation = changeData(aMapLocation);
                // Every accepted fix is appended, whatever the state, so the list keeps growing
                // until the object is discarded.
                mPathLinePoints.add(mLocation);
                if (state.getmCurrentState() == LocationEnum.START || !isNeedRecord) {
                    //取第一次定位的地址
                    if (mPathLinePoints != null && mPathLinePoints.size() > 0) {
                        // Always reads index 0, so the saved address is that of the first fix ever
                        // accepted, written again on each qualifying fix.
                        cache.save("address", mPathLinePoints.get(0).getAdress());
                    }

                    // Example: states START, START, PAUST over three fixes with cacheState null at
                    // first: updateIndex runs on fix 1, not on fix 2, and on fix 3 through the
                    // PAUST branch.
                    if (cacheState != LocationEnum.START && isNeedRecord) {
                        Log.e("niujunjie", "LocationEnum.START");
                        updateIndex(mLocation);
                    }
                }else if(state.getmCurrentState() == LocationEnum.CONTINUE){
                    if (cacheState != LocationEnum.CONTINUE) {
                        updateIndex(mLocation);
                    }
                }else if(state.getmCurrentState() == LocationEnum.PAUST){
                    if (cacheState != LocationEnum.PAUST) {
                        updateIndex(mLocation);
                    }
                }else if(state.getmCurrentState() == LocationEnum.END){
                    if (cacheState != LocationEnum.END) {
                        updateIndex(mLocation);
                        Log.e("niujunjie", "LocationEnum.END");
                    }
                }
                // The same list object is passed on every fix, so the state always sees the full
                // path so far.
                if (isNeedRecord) {
                    //设置传递过来的点集合
                    state.setList(mPathLinePoints);
                }
                // Updated only after the branches, so the next fix compares against this fix's
                // state.
                cacheState = getCurrentState();

            }
        }
    }

    public LocationEnum getCurrentState() {
        return state.getmCurrentState();
    }

    /**
     * 完成计算功能
     */
    public void onDestroy() {
        // receiver is null if onCreate never ran or onDestroy already ran.
        if (receiver != null) {
            ctx.unregisterReceiver(receiver);
        }
        LBSManager.getInstance(ctx).stopLocation();
        // Needs state to be non-null, so onCreate must have run first.
        state.onDestory();
        receiver = null;
    }


    /**
     * 实时地图监听接受者
     */
    class ServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //获取状态
            if (intent.getAction().contains(Common.ACTION_BTN_STATE)) {
                state.changeState((LocationEnum) intent.getParcelableExtra(Common.ACTION_BTN_STATE));
            }
            //获取GPS状态
            else if (intent.getAction().contains(Common.ACTION_GPS_STATUS))
                isGpsGood = intent.getBooleanExtra(Common.ACTION_GPS_STATUS, false);

        }
    }
}
