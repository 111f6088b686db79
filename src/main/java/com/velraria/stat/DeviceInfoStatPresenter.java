/*
 * Asks a connected watch for its hardware statistics and passes the reply on to event statistics,
 * aiming for one collection per calendar day. init registers a BLE listener only when the watch
 * reports support; each connection then runs startCollectDeviceStatInfo. That method checks the
 * saved last-collection time and, if the watch is bound, sends an empty JSON request. The reply
 * reaches handleDeviceReply, which uploads it and saves the current time, so later connections on
 * the same day skip the request.
 */
package com.velraria.stat;

import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;

import com.solmeza.multi.ble.AppBleListener;
import com.solmeza.multi.event.stat.EventStat;
import com.solmeza.multi.nativeprotocol.Protocol;
import com.solmeza.multi.nativeprotocol.ProtocolEvt;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.util.BaseAppBleListener;
import com.solmeza.multi.util.log.LogTool;

public class DeviceInfoStatPresenter {
    static final String LOG_TAG = "Hardware_info";
    private static DeviceInfoStatPresenter presenter;

    public static DeviceInfoStatPresenter getPresenter() {
        // Created on the first call; every later call returns that same instance.
        if (presenter == null) {
            presenter = new DeviceInfoStatPresenter();
        }
        return presenter;
    }

    /*
     * 统计逻辑：
     *
     * 手表支持统计时监听连接；连接之后，若今天尚未统计且已绑定，则发送命令，获取信息
     * */
    public void init() {
        LogTool.p(LOG_TAG, "init");
        // Without this registration no connection ever triggers collection during this session.
        if (DeviceInfoStatUtils.isSupportStatLog()) {
            ProtocolUtils.getInstance().setBleListener(appBleListener);
        } else {
            LogTool.p(LOG_TAG, "this device not support.");
        }
    }

    private AppBleListener appBleListener = new BaseAppBleListener() {

        @Override
        public void onBLEConnected(BluetoothGatt gatt) {
            startCollectDeviceStatInfo();
        }
    };

    private void startCollectDeviceStatInfo() {
        LogTool.p(LOG_TAG, "start to collect");
        // Uses the time saved by handleDeviceReply, so a day counts as done only once a non-empty
        // reply has arrived.
        if (!DeviceInfoStatUtils.isNeedStat()) {
            LogTool.p(LOG_TAG, "has collected today, ignore");

            return;
        }

        LogTool.p(LOG_TAG, "send collect cmd");
        // When unbound nothing is sent and no time is saved, so the next connection tries again.
        if (ProtocolUtils.getInstance().getBindStatus()) {
            Protocol.getInstance().WriteJsonData("{}".getBytes(), ProtocolEvt.TRAN_JSON_V3_SYS_LOG.toIndex());
        }
    }

    /*
     * 处理设备回复的统计信息
     * */
    public void handleDeviceReply(String json) {
        LogTool.p(LOG_TAG, " respond json data= " + json);
        // Returns before the time is saved, so an empty reply leaves today still pending.
        if (TextUtils.isEmpty(json))
            return;

        EventStat.onHardwareLog(json);

        DeviceInfoStatUtils.saveLastCollectInfoTime(System.currentTimeMillis());
        LogTool.p(LOG_TAG, "uploaded.");
    }


    public static void test() {
    }
}
