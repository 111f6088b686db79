/*
 * Gives the app one entry point to the band SDK. Static calls store the app's listener, choose the
 * SDK family and return that family's command builder. The singleton's scan and connect calls
 * forward to the running BleService. Each forwarding call reads BleService.getInstance() anew, so
 * until the service is created, and again after it is destroyed, these calls do nothing or return
 * false.
 */
package com.melsavia.blemidautumn.bluetooth;

import android.content.Context;

import com.melsavia.blemidautumn.bean.WristBand;
import com.melsavia.blemidautumn.bluetooth.cmdimpl.ISendBluetoothCmd;
import com.melsavia.blemidautumn.bluetooth.cmdimpl.ProtoBufSendBluetoothCmdImpl;
import com.melsavia.blemidautumn.bluetooth.cmdimpl.ZGSendBluetoothCmdImpl;
import com.melsavia.blemidautumn.bluetooth.impl.BleService;

/**
 * The band SDK's entry: the chosen SDK family, the app's listener, and scan/connect through the
 * bound BleService (nothing happens while the service is not running).
 */
public class SuperBleSDK {
    private static SuperBleSDK sInstance;
    private static IDataReceiveHandler sHandler;
    private final Context mContext;

    private SuperBleSDK(Context context) {
        // The application context is kept when there is one, so the singleton does not hold on to
        // an activity passed in.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized, so two first callers on different threads cannot make two instances. Later
     * calls ignore their context and return the first instance.
     */
    public static synchronized SuperBleSDK createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SuperBleSDK(context);
        }
        return sInstance;
    }

    /**
     * The app's listener of the SDK's events: BaseBleReceiver turns the service's broadcasts into its
     * calls (the receiver is made once; the first listener stays).
     */
    public static void addBleListener(Context context, IDataReceiveHandler handler) {
        // The static field is overwritten on every call, so getBleListener returns the handler of
        // the latest call, whatever the receiver keeps.
        sHandler = handler;
        BaseBleReceiver.getInstance(context, handler);
    }

    public static IDataReceiveHandler getBleListener() {
        return sHandler;
    }

    public static void switchSDKTYpe(Context context, int type) {
        // The type is saved first, so a service created later builds the new family in onCreate. A
        // service that is already running is switched at once.
        BleFactory.saveSdkType(context, type);
        BleService service = BleService.getInstance();
        if (service != null) {
            service.setSDKType(context, type);
        }
    }

    /** Command builder of the current SDK family. */
    public static ISendBluetoothCmd getSDKSendBluetoothCmdImpl(Context context) {
        // Type 3 gives the ZG builder. Every other saved type, including 4 and 5, gives the
        // ProtoBuf builder.
        if (BleFactory.readSdkType(context) == 3) {
            return ZGSendBluetoothCmdImpl.getInstance();
        }
        return ProtoBufSendBluetoothCmdImpl.getInstance();
    }

    public void startScan(boolean filter) {
        BleService service = BleService.getInstance();
        if (service != null) service.startScan(filter);
    }

    public void stopScan() {
        BleService service = BleService.getInstance();
        if (service != null) service.stopScan();
    }

    public void setWristBand(WristBand band) {
        BleService service = BleService.getInstance();
        if (service != null) service.setWristBand(band);
    }

    public boolean connect() {
        BleService service = BleService.getInstance();
        // Returns false both when the service is not running and when the link does not start a
        // connection.
        return service != null && service.connect();
    }

    public void disconnect(String address, boolean needCloseGatt) {
        BleService service = BleService.getInstance();
        if (service != null) service.disconnect(address, needCloseGatt);
    }

    public boolean isConnected() {
        BleService service = BleService.getInstance();
        return service != null && service.isConnected();
    }
}
