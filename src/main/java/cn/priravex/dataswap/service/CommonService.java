/*
 * Calls come in over the binder from onBind and are handled one at a time on the main-looper
 * handler. The client must send code 10100 with replyTo first, because reply drops results while
 * clientMessenger is null.
 */
package cn.priravex.dataswap.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import cn.priravex.dataswap.service.business.BleManager;

/**
 * Bound service behind CommonServiceManager. It takes the manager's Messenger requests (codes
 * 10100-10104), runs them on BleManager and answers scan and connect requests with the
 * BleManager result under "state" to the messenger registered with code 10100.
 */
public class CommonService extends Service {

    /**
     * Holds the latest messenger registered with 10100. A later registration replaces it.
     */
    private Messenger clientMessenger;

    /**
     * The main looper runs BleManager calls and clientMessenger access one at a time, on a single
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            BleManager bleManager = BleManager.getInstance(getApplicationContext());
            switch (msg.what) {
                case CommonServiceManager.WHAT_COMMON_SERVICE_SEND_COMMON_CALLBACK:
                    // A null replyTo here turns replies off again.
                    clientMessenger = msg.replyTo;
                    break;
                case CommonServiceManager.WHAT_COMMON_SERVICE_SEND_BLE_SCAN:
                    // The result goes back under the request's own code, so the client can match
                    // it. A missing "type" reads as 0.
                    reply(msg.what, bleManager.scanBluetooth(data.getInt("type"), null));
                    break;
                case CommonServiceManager.WHAT_COMMON_SERVICE_SEND_BLE_CONNECT:
                    reply(msg.what, bleManager.connectDevice(data.getInt("type"),
                            data.getString("device_sn"), data.getString("mac")));
                    break;
                case CommonServiceManager.WHAT_COMMON_SERVICE_SEND_BLE_STOP_SCAN:
                    // Stop and disconnect send no reply.
                    bleManager.stopScan();
                    break;
                case CommonServiceManager.WHAT_COMMON_SERVICE_SEND_BLE_DIS_CONNECT:
                    bleManager.disConnected();
                    break;
                default:
                    // Unknown codes fall to Handler's default handling and get no reply.
                    super.handleMessage(msg);
            }
        }
    };

    private final Messenger messenger = new Messenger(handler);

    private void reply(int what, int state) {
        if (clientMessenger == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        CommonServiceUtil.sendMsg(clientMessenger, what, bundle);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
