/*
 * Receives fixes from the location service started through LBSManager, turns each successful one
 * into an MLocation and appends it to an in-memory path. When recording, it also hands that path
 * to a LocatinState. Sport state changes and GPS quality arrive by broadcast through the inner
 * receiver, which updates that LocatinState and isGpsGood. Callers must construct the manager and
 * then call onCreate, because onCreate creates the state object that the fix callback reads.
 * onDestroy unregisters the receiver and stops location.
 */
package cn.priravex.sport.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;

import cn.priravex.cache.sharedPreferences.SharedPreferencesManager;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.garrotro.brisavan.sport.map.LBSManager;
import cn.priravex.sport.Common;
import cn.priravex.sport.bean.MLocation;
import cn.priravex.sport.map.LocatinState;
import cn.priravex.sport.map.eume.LocationEnum;
import cn.priravex.utils.CommonLog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;

/**
 * 监听gps位置信息
 */

public class MLocationManager implements AMapLocationListener{

    /**
     * Written only by the receiver from the GPS status broadcast; it stays false until such a
     * broadcast arrives, or when the broadcast lacks the extra.
     */
    public boolean isGpsGood=false;

    /**
     * Grows by one entry per successful fix and is never cleared here, so its first element is the
     * earliest fix since construction.
     */
    private ArrayList<MLocation> mPathLinePoints = new ArrayList<>();

    private Context ctx;

    private ServiceReceiver receiver;
    private LocatinState state;
    /**
     * Optional observer that gets each successful raw fix before conversion; null or failed fixes
     * are not forwarded.
     */
    public AMapLocationListener listener;
    /**
     * State seen at the end of the previous successful fix; it is null before the first one, so
     * the first fix always counts as a change of state.
     */
    private LocationEnum cacheState;
    /**
     * When false, state changes are not acted on and the path is not passed to the state object,
     * but fixes are still collected.
     */
    private boolean isNeedRecord;

    public AMapLocationListener getListener() {
        return listener;
    }

    public void setListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public MLocationManager(Context ctx, boolean isNeedRecord) {
        this.isNeedRecord = isNeedRecord;
        this.ctx = ctx;
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
        // Preferences store that receives the address of the earliest path point.
        cache = manager.getSharedPreferencesUtil(ctx, Common.USER_ADRESS_INFO);
    }

    public void onCreate() {
        // Registers the receiver only once even if onCreate is called again, but init still runs
        // each time and replaces the state object.
        if (receiver == null)
            setLocationListener(receiver = new ServiceReceiver());
        init();
    }

    private void setLocationListener(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Common.ACTION_BTN_STATE);
        filter.addAction(Common.ACTION_GPS_STATUS);
        ctx.registerReceiver(receiver, filter);
    }

    private void init() {
        state = new LocatinState(ctx, isNeedRecord);
        // Registers this object as the callback only after the state object exists, which
        // onLocationChanged relies on.
        LBSManager.getInstance(ctx).startLocation(ctx,this,2000);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            if(listener != null){
                listener.onLocationChanged(aMapLocation);
            }
            MLocation location = changeData(aMapLocation);
            mPathLinePoints.add(location);



            // Each branch calls updateIndex only on the first fix after entering that state, by
            // comparing with cacheState. For example, states START, START, PAUST, PAUST trigger it
            // on the first START (when recording) and on the first PAUST only.
            if (state.getmCurrentState() != LocationEnum.START && isNeedRecord) {

                if (state.getmCurrentState() == LocationEnum.CONTINUE) {
                    if (cacheState != LocationEnum.CONTINUE)
                        updateIndex(location);
                } else if (state.getmCurrentState() == LocationEnum.PAUST) {
                    if (cacheState != LocationEnum.PAUST)
                        updateIndex(location);
                } else if (state.getmCurrentState() == LocationEnum.END) {
                    if (cacheState != LocationEnum.END) {
                        updateIndex(location);
                        CommonLog.e("devlog", "LocationEnum.END");
                    }
                }
            } else {
                if (mPathLinePoints != null && mPathLinePoints.size() > 0) {
                    // Saves the earliest point's address, which stays the same on later fixes
                    // because the list only grows.
                    cache.save("address",mPathLinePoints.get(0).getAdress());
                }
                if (cacheState != LocationEnum.START && isNeedRecord) {
                    CommonLog.e("devlog", "LocationEnum.START");
                    updateIndex(location);
                }
            }


            if(isNeedRecord){
                state.setList(mPathLinePoints);
            }

            // Read after a broadcast may have changed the state, so the next fix compares against
            // this value.
            cacheState = getCurrentState();
        }
    }

    private void updateIndex(MLocation location) {
    }

    private void sendMsg(String action, Parcelable location) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(action, location);
        ctx.sendBroadcast(intent);
    }


    private MLocation changeData(AMapLocation aMapLocation) {
        MLocation result = new MLocation();
        result.setLatitude(aMapLocation.getLatitude());
        result.setLongitude(aMapLocation.getLongitude());
        result.setSpeed(aMapLocation.getSpeed());
        result.setTime(aMapLocation.getTime());
        result.setProvider(aMapLocation.getProvider());
        result.setBearing(aMapLocation.getBearing());
        result.setAdress(aMapLocation.getAddress());
        return result;
    }

    /**
     * Assigned once, in the constructor.
     */
    private final SharedPreferencesUtil cache;

    class ServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches by substring, so any action that merely contains one of the constants is
            // also handled.
            if (intent.getAction().contains(Common.ACTION_BTN_STATE)) {
                // Expects the extra to be a LocationEnum parcelable stored under the action name
                // itself.
                LocationEnum currentState = intent.getParcelableExtra(Common.ACTION_BTN_STATE);
                state.changeState(currentState);
            } else if (intent.getAction().contains(Common.ACTION_GPS_STATUS)) {
                isGpsGood = intent.getBooleanExtra(Common.ACTION_GPS_STATUS, false);
            }
        }
    }

    public LocationEnum getCurrentState() {
        return state.getmCurrentState();
    }

    public void onDestroy() {
        if (receiver != null) {
            ctx.unregisterReceiver(receiver);
        }
        // The state object is used here, so onCreate must have run before onDestroy.
        LBSManager.getInstance(ctx).stopLocation();
        state.onDestory();
        receiver = null;
    }

}
