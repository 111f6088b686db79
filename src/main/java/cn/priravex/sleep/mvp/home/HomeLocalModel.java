/*
 * Supplies the home screen's local data, which is a fixed list of six pre-sleep factor items (a
 * label plus a drawable) and the BLE link. connectDevice stores the callback, registers one reused
 * receiver for the sleep BLE broadcast action and, when a device type is given, asks
 * CommonServiceManager to connect. The receiver logs scan-timeout, connection-failure and state
 * events. For data events it parses the JSON content into BleData and passes it to the stored
 * callback. unRegistBleReceiver unregisters the receiver and disconnects.
 */
package cn.priravex.sleep.mvp.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.priravex.R;
import cn.priravex.dataswap.service.CommonServiceManager;
import cn.priravex.dataswap.service.CommonServiceUtil;
import cn.priravex.sleep.bean.home.BleData;
import cn.priravex.sleep.bean.sleepstate.BedTimeBean;
import cn.priravex.utils.CommonLog;

import com.google.gson.Gson;

import java.util.ArrayList;

public class HomeLocalModel implements IHomeContract.IHomeLocalModel {

    /**
     * names and homeIds pair up by index. getHomeBedTime loops over names.length, so both arrays
     * must stay the same length and in the same order.
     */
    private String[] names = {
            "饮酒",
            "压力大",
            "吃夜宵",
            "陌生床",
            "做过运动",
            "喝茶/咖啡",
    };

    private int[] homeIds = {
            R.drawable.sleep_state_drink_select,
            R.drawable.sleep_state_press_select,
            R.drawable.sleep_state_eat_select,
            R.drawable.sleep_state_bed_select,
            R.drawable.sleep_state_play_select,
            R.drawable.sleep_state_tea_select,
    };

    /**
     * The receiver is created on the first connectDevice call and reused afterwards, so
     * unRegistBleReceiver always unregisters the same instance that was registered.
     */
    private MyBroadcastReceiver broadcastReceiver;
    /**
     * Holds the callback from the latest connectDevice call. Each later call replaces it.
     */
    private IHomeContract.OnBleDataBack bleListener;

    @Override
    public ArrayList<BedTimeBean> getHomeBedTime() {
        ArrayList<BedTimeBean> arrayList = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            BedTimeBean bedTimeBean = new BedTimeBean();
            bedTimeBean.setTvName(names[i]);
            bedTimeBean.setIvIcon(homeIds[i]);
            arrayList.add(bedTimeBean);
        }
        return arrayList;
    }

    @Override
    public void connectDevice(Context context, String deviceType,String deviceId,String deviceSn, IHomeContract.OnBleDataBack bleDataBack) {
        this.bleListener = bleDataBack;
        if (broadcastReceiver==null)
            broadcastReceiver = new MyBroadcastReceiver();
        CommonServiceUtil.registerBleReceiver(context,broadcastReceiver,"cn.funtlk.miao.action.ble.SLEEP");
        // Without a device type, only the receiver is registered and no connection is started. A
        // non-empty type must parse as an integer, because Integer.valueOf throws otherwise.
        if (!TextUtils.isEmpty(deviceType))
            CommonServiceManager.getInstance(context).connectBle(Integer.valueOf(deviceType),deviceSn,deviceId,null);
    }

    @Override
    public void unRegistBleReceiver(Context context) {
        // Any exception is swallowed. Unregistering a receiver that was never registered throws
        // IllegalArgumentException, and in that case disConnect is skipped as well.
        try {
            if (broadcastReceiver != null){
                context.unregisterReceiver(broadcastReceiver);
            }
            CommonServiceManager.getInstance(context).disConnect();
        }catch (Exception e){

        }

    }


    public class MyBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's "what" code selects the event: 3 is connection failure, 4 is scan
            // timeout, 5 is a state change and 6 is a data payload. Any other code, including the
            // default 0, is ignored.
            int what = intent.getIntExtra("what",0);
            String msg = "";
            switch (what){
                case 4:
                    msg = "扫描时间结束，停止扫描...";
                    CommonLog.e("BLE_LOG","BLE:" + msg);
                    break;
                case 3:
                    msg = "连接失败";
                    CommonLog.e("BLE_LOG","BLE:" + msg);
                    break;
                case 5:
                    intent.getBooleanExtra("state",false);
                    msg = "连接状态改变 ";
                    CommonLog.e("BLE_LOG","BLEState:" + msg);
                    break;
                case 6:
                    // Data events that arrive while no callback is stored are dropped.
                    if (bleListener == null){
                        return;
                    }
                    String dataValue = intent.getStringExtra("content");
                    Gson g = new Gson();
                    // The "content" extra is expected to hold a JSON object that matches BleData.
                    BleData bleData = g.fromJson(dataValue,BleData.class);
                    CommonLog.e("BLE_LOG","BLE:" + bleData.toString());
                    bleListener.onDataBack(bleData);
                    break;
            }
        }
    }
}
