/*
 * Binds CommonService through the application context and talks to it over Messenger. getInstance
 * creates the shared instance and starts a bind whenever no server messenger is held. On
 * connection, a registration message carries a local reply Messenger so the service can answer.
 * scanBle and connectBle store the caller's callback and send Bundle requests, and replies with
 * the same what code are read from "state" and passed to that callback.
 */
package cn.priravex.dataswap.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.priravex.utils.CommonLog;

public class CommonServiceManager {

    private final String TAG = this.getClass().getName();
    /**
     * Message.what codes shared with the service; the scan and connect codes serve as both request
     * and reply, so a reply with what 10102 reaches the connect branch of the handler.
     */
    public static final int WHAT_COMMON_SERVICE_SEND_COMMON_CALLBACK = 10100;
    public static final int WHAT_COMMON_SERVICE_SEND_BLE_SCAN = 10101;
    public static final int WHAT_COMMON_SERVICE_SEND_BLE_CONNECT = 10102;
    public static final int WHAT_COMMON_SERVICE_SEND_BLE_STOP_SCAN = 10103;
    public static final int WHAT_COMMON_SERVICE_SEND_BLE_DIS_CONNECT = 10104;
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static CommonServiceManager commonServiceManager;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; null means not connected,
     * which getInstance uses to rebind and scanBle and stopScanBle use to return early.
     */
    private Messenger mServerMessenger;
    private Messenger mRetryMessenger;
    /**
     * One callback shared by scan and connect replies; each later non-null callback passed in
     * replaces it.
     */
    private BleManagerCallBack bleManagerCallBack;
    // Receives replies from CommonService and forwards them to the current callback
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            CommonLog.i(TAG, "收到消息 " + message.toString());
            // Other what codes are only logged.
            switch (message.what) {
                case CommonServiceManager.WHAT_COMMON_SERVICE_SEND_BLE_CONNECT:
                    int connectResult = message.getData().getInt("state");
                    CommonLog.i(TAG, "收到消息 state " + connectResult + " bleManagerCallBack  " + bleManagerCallBack);
                    if (bleManagerCallBack != null) {
                        bleManagerCallBack.connectCallBack(connectResult);
                    }
                    break;
                case CommonServiceManager.WHAT_COMMON_SERVICE_SEND_BLE_SCAN:
                    int result = message.getData().getInt("state");
                    CommonLog.i(TAG, "收到消息 state " + result + " bleManagerCallBack  " + bleManagerCallBack);
                    if (bleManagerCallBack != null) {
                        bleManagerCallBack.scanCallBack(result);
                        CommonLog.i(TAG, "返回消息 state " + result);
                    }
                    break;
            }
        }
    };

    /**
     * The context is unused here; binding is started by getInstance.
     */
    private CommonServiceManager(Context context) {
    }

    /**
     * Binding through the application context keeps the connection independent of any one
     * Activity; BIND_AUTO_CREATE starts the service if needed, and the returned flag is ignored by
     * getInstance.
     */
    private boolean bindApplicationContextService(Context applicationContext) {

        Intent intent = new Intent(applicationContext.getApplicationContext(), CommonService.class);
        boolean flag = applicationContext.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        return flag;
    }


    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mServerMessenger = new Messenger(iBinder);
            mRetryMessenger = new Messenger(handler);
            // Register our reply messenger with the service
            Message message = Message.obtain(null, WHAT_COMMON_SERVICE_SEND_COMMON_CALLBACK);
            message.replyTo = mRetryMessenger;
            // If this send fails the exception is only printed, while mServerMessenger stays set.
            try {
                mServerMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            CommonLog.i(TAG, "绑定服务失败");
            // Clearing the messenger makes the next getInstance call bind again; the callback and
            // reply messenger are kept.
            mServerMessenger = null;
        }
    };


    public static CommonServiceManager getInstance(Context context) {
        if (commonServiceManager == null) {
            commonServiceManager = new CommonServiceManager(context);
        }
        // Binding is asynchronous, so on the first call this returns before mServerMessenger is
        // set and an immediate scanBle does nothing.
        if (commonServiceManager.mServerMessenger == null) {
            commonServiceManager.bindApplicationContextService(context);
        }
        return commonServiceManager;
    }


    public void scanBle(int type, BleManagerCallBack callback) {
        if (mServerMessenger == null) {
            return;
        }
        CommonLog.d(TAG, "发送开始扫描 " + callback);
        // A null callback keeps the previously stored one, so results still reach the earlier
        // listener.
        if (null != callback) {
            this.bleManagerCallBack = callback;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        CommonServiceUtil.sendMsg(mServerMessenger, WHAT_COMMON_SERVICE_SEND_BLE_SCAN, bundle);
    }

    public void stopScanBle() {
        if (mServerMessenger == null) {
            return;
        }
        CommonServiceUtil.sendMsg(mServerMessenger, WHAT_COMMON_SERVICE_SEND_BLE_STOP_SCAN);
    }

    /**
     * Sends type, mac and device_sn; the outcome returns as a connect-code reply delivered to
     * connectCallBack.
     */
    public void connectBle(int type, String device_sn, String mac, BleManagerCallBack callback) {
        CommonLog.d(TAG, "发送开始连接 " + callback);
        if (null != callback) {
            this.bleManagerCallBack = callback;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("mac", mac);
        bundle.putString("device_sn", device_sn);
        CommonServiceUtil.sendMsg(mServerMessenger, WHAT_COMMON_SERVICE_SEND_BLE_CONNECT, bundle);
    }

    public void disConnect() {
        CommonServiceUtil.sendMsg(mServerMessenger, WHAT_COMMON_SERVICE_SEND_BLE_DIS_CONNECT);
    }

    /**
     * Both methods receive the int from the reply's "state" entry.
     */
    public interface BleManagerCallBack {
        void connectCallBack(int result);

        void scanCallBack(int scanResult);
    }
}
