/*
 * Times a sport session without location data, driven by broadcasts. The constructor registers a
 * receiver for Common.ACTION_BTN_STATE, whose LocationEnum extra is passed to changeState to
 * start, pause, resume or stop the SportTimer. Each timer tick broadcasts a SportData under
 * Common.DATA_RECORD with the elapsed time and the address saved in the USER_ADRESS_INFO
 * preferences. onDestory stops the timer and unregisters the receiver, and must be called to
 * release it.
 */
package cn.priravex.sport.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.priravex.cache.sharedPreferences.SharedPreferencesManager;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.sport.Common;
import cn.priravex.sport.bean.SportData;
import cn.priravex.sport.map.eume.LocationEnum;
import cn.priravex.sport.service.SportTimer;

/**
 * 服务运行 service 发来广播, 改变运动状态
 */

public class NoLocationState implements SportTimer.onTimeChangeListener {

    private Context ctx;
    private ServiceReceiver receiver;

    private SportTimer sportTimer;
    /**
     * Opened once in the constructor and read on each tick for the address.
     */
    private final SharedPreferencesUtil cache;

    public NoLocationState(Context ctx) {
        this.ctx = ctx;
        if (receiver == null) {
            receiver = new ServiceReceiver();
            setLocationListener(receiver);
        }
        SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
        cache = sp.getSharedPreferencesUtil(ctx, Common.USER_ADRESS_INFO);

        sportTimer = new SportTimer();
        sportTimer.setOnTimeChangeListener(this);
    }

    class ServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Common.ACTION_BTN_STATE.equals(intent.getAction())) { // 更新按钮状态
                changeState((LocationEnum) intent.getParcelableExtra(Common.ACTION_BTN_STATE));
            }
        }
    }

    private void setLocationListener(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Common.ACTION_BTN_STATE);
        ctx.registerReceiver(receiver, filter);
    }

    private LocationEnum mCurrentState;        // 运动状态

    public void changeState(LocationEnum state) {
        // After onDestory the timer is null, so late button broadcasts are ignored here.
        if (sportTimer == null) return;
        mCurrentState = state;
        if (state == LocationEnum.START) { // 运动 第一次
            sportTimer.start();
        } else if (mCurrentState == LocationEnum.PAUST) { // 暂停
            sportTimer.pause();
        } else if (mCurrentState == LocationEnum.CONTINUE) { // 继续
            sportTimer.restart();
        } else if (mCurrentState == LocationEnum.END) {// 结束
            sportTimer.stop();
            saveData();
        }
    }

    private void saveData() {
    }

    @Override
    public void onTimeChange(Long currentTime) {
        // Every tick sends a message; unlike LocatinState, there is no recording flag here.
        sendMsg(Common.DATA_RECORD);
    }

    public void onDestory(){
        sportTimer.stop();
        sportTimer=null;
        if (receiver != null) {
            ctx.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void sendMsg(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        SportData data = new SportData();
        data.setSportTime(sportTimer.getmCurrentTime());
        // The calorie value is a fixed 1.1 on every message.
        data.setKcal(1.1f);
        // Falls back to an empty string when no address has been saved yet.
        data.setLocation(cache.read("address", ""));
        intent.putExtra(action, data);
        ctx.sendBroadcast(intent);
    }

}
