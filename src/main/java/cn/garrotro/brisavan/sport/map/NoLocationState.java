/*
 * Counts workout time without location data. A broadcast receiver listens for button-state intents
 * and turns each LocationEnum into a SportTimer transition. Each timer tick broadcasts a SportData
 * with the elapsed time, a fixed kcal value and the address cached in shared preferences. The
 * receiver is registered in the constructor and unregistered in onDestory, which also stops and
 * nulls the timer so that later button broadcasts are dropped.
 */
package cn.garrotro.brisavan.sport.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.bean.SportData;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesManager;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesUtil;
import cn.garrotro.brisavan.sport.map.eume.LocationEnum;
import cn.garrotro.brisavan.sport.service.SportTimer;

public class NoLocationState implements SportTimer.onTimeChangeListener {
    /**
     * Preferences file named by Common.USER_ADRESS_INFO; sendMsg reads its "address" key on every
     * tick.
     */
    private final SharedPreferencesUtil cache;
    private Context ctx;
    private LocationEnum mCurrentState;
    private SportTimer sportTimer;
    private ServiceReceiver receiver;

    private void setLocationListener(BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Common.ACTION_BTN_STATE);
        ctx.registerReceiver(receiver, intentFilter);
    }

    public NoLocationState(Context ctx) {
        this.ctx = ctx;
        if(receiver==null){
            receiver = new ServiceReceiver();
            setLocationListener(receiver);
        }
        SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
        cache = sp.getSharedPreferencesUtil(ctx,
                Common.USER_ADRESS_INFO);
        sportTimer = new SportTimer();
        sportTimer.setOnTimeChangeListener(this);
    }

    public void changeState(LocationEnum state) {
        // After onDestory the timer is null, so later button broadcasts are ignored.
        if(sportTimer==null) return;
        // A null state from a missing extra is stored but matches no branch, so the timer is left
        // as it was.
        mCurrentState = state;
        if (state == LocationEnum.START) {
            sportTimer.start();
        } else if (mCurrentState == LocationEnum.PAUST) {
            sportTimer.pause();
        } else if (mCurrentState == LocationEnum.CONTINUE) {
            sportTimer.restart();
        } else if (mCurrentState == LocationEnum.END) {
            sportTimer.stop();
            saveData();
        }
    }


    private void saveData() {
    }

    @Override
    public void onTimeChange(Long time) {
        sendMsg(Common.DATA_RECORD);
    }

    public  void onDestory(){
        sportTimer.stop();
        sportTimer = null;
        if(receiver!=null){
            ctx.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 发送消息更新界面数据
     * @param action
     */
    public void sendMsg(String action){
        Intent intent = new Intent();
        intent.setAction(action);
        SportData data = new SportData();
        data.setSportTime(sportTimer.getmCurrentTime());
        data.setKcal(1.1f);
        // An empty string is sent when no address has been cached.
        data.setLocation(cache.read("address", ""));
        intent.putExtra(action, data);
        intent.setPackage(ctx.getPackageName());
        // also deliver to receivers in background
        intent.addFlags(16777216);
        ctx.sendBroadcast(intent);
    }


    /**
     * 接收状态
     */
    class ServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ServiceReceiver is an inner class, so this calls the enclosing instance's
            // changeState; the state extra must be a Parcelable LocationEnum stored under the same
            // action key.
            if (Common.ACTION_BTN_STATE.equals(intent.getAction())) {
                LocationEnum state = intent.getParcelableExtra(Common.ACTION_BTN_STATE);
                changeState(state);
            }
        }
    }
}
