/*
 * Bridges the device screen to a shared Bluetooth service. getPageData records the device type.
 * connectDevice registers a broadcast receiver for the data source's action and asks
 * CommonServiceManager to connect. The receiver turns each broadcast into an OnBleDataBack call,
 * parsing JSON readings with Gson into a bean chosen by the recorded type. unRegistBleReceiver
 * drops the listener, unregisters the receiver and disconnects.
 */
package cn.priravex.plus.vp.connectdevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.priravex.dataswap.service.CommonServiceManager;
import cn.priravex.dataswap.service.CommonServiceUtil;
import cn.priravex.plus.bean.connectdevice.DataSourceOpenData;
import cn.priravex.plus.bean.connectdevice.PageData;
import cn.priravex.plus.bean.connectdevice.moduleBean.BloodGluceBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.BloodPressBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.SlimmingBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.TemperatureBean;
import cn.priravex.utils.CommonLog;

import com.google.gson.Gson;

public class MPDeviceModel implements IDeviceContract.IDeviceModel {
    private IDeviceContract.OnBleDataBack bleListener;
    private MyBroadcastReceiver broadcastReceiver;
    /**
     * Stays null until getPageData runs; while null, readings are not parsed into any bean.
     */
    private MPDeviceType mDeviceType;

    public MPDeviceModel() {

    }


    @Override
    public PageData getPageData(MPDeviceType deviceType) {
        mDeviceType = deviceType;
        // The device type is stored on the getInstance() result, which is returned as is.
        PageData info = PageData.getInstance().setDeviceType(deviceType);
        return info;
    }

    /**
     * 连接设备
     *
     */
    @Override
    public void connectDevice(Context context, DataSourceOpenData dataSourceOpenData, IDeviceContract.OnBleDataBack bleListener) {
        this.bleListener = bleListener;
        // Each call builds a new receiver and keeps only the latest, which is the one
        // unRegistBleReceiver later unregisters.
        broadcastReceiver = new MyBroadcastReceiver();
        CommonServiceUtil.registerBleReceiver(context, broadcastReceiver, dataSourceOpenData.getReceiver_action());
        CommonServiceManager.getInstance(context).connectBle(dataSourceOpenData.getConnect_type(), dataSourceOpenData.getDevice_sn(), dataSourceOpenData.getDevice_no(), null);
    }

    @Override
    public void unRegistBleReceiver(Context context) {
        // Clearing the listener first means broadcasts delivered during teardown are dropped by
        // the null checks in onReceive.
        bleListener = null;
        // Any exception here is swallowed; Android's unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered, and then disConnect
        // is skipped.
        try {
            if (broadcastReceiver != null) {
                context.unregisterReceiver(broadcastReceiver);
            }
            CommonServiceManager.getInstance(context).disConnect();
        }catch (Exception e){
        }

    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = "";
            // A broadcast without a "what" extra yields 0, which matches no case and is ignored;
            // codes 4 and 5 only log.
            switch (intent.getIntExtra("what", 0)) {
                case 1:
                    //连接成功
                    if (bleListener != null) {
                        bleListener.onConnectSuccess();
                    }
                    break;
                case 5://连接状态改变
                    msg = "连接状态改变 ";
                    CommonLog.e("BLE_LOG", "BLENiu:" + msg);
                    break;
                case 3: // 连接失败

                    msg = "连接失败";
                    if (bleListener != null) {
                        bleListener.onConnectFail();
                    }
                    CommonLog.e("BLE_LOG", "BLE:" + msg);
                    break;
                case 4: // 扫描结束
                    msg = "扫描时间结束，停止扫描...";
                    CommonLog.e("BLE_LOG", "BLE:" + msg);
                    break;
                case 6://蓝牙传过来的数据
                    if (bleListener != null) {
                        String str = intent.getStringExtra("content");
                        Gson gson = new Gson();
                        // Placeholder kept when the device type matches no branch, so the listener
                        // still gets a call, with a bare Object.
                        Object info = new Object();
                        // For example, a HEART type parses the "content" JSON into BloodPressBean,
                        // and BODY_FAT parses it into SlimmingBean.
                        if (mDeviceType == MPDeviceType.BLOOD_PRESSURE||mDeviceType == MPDeviceType.HEART) {
                            info = gson.fromJson(str, BloodPressBean.class);
                        }else if (mDeviceType == MPDeviceType.BLOOD_GLUCOSE) {
                            info = gson.fromJson(str, BloodGluceBean.class);
                        }else if (mDeviceType == MPDeviceType.SLIMMING || mDeviceType == MPDeviceType.BODY_FAT) {
                            info = gson.fromJson(str, SlimmingBean.class);
                        }else if (mDeviceType == MPDeviceType.TEMPERATURE) {
                            info = gson.fromJson(str, TemperatureBean.class);
                        }
                        bleListener.onBleDataBack(info);
                    }

                    break;
            }
        }
    }

}
