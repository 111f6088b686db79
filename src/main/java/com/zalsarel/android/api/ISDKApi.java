/*
 * Declares the scale SDK's entry points: debug mode, client setup with a token-expiry listener,
 * device setup, and BLE scanning. It also covers weighing, Wi-Fi and display configuration over
 * BLE, cloud lookups of a scale's configuration and record, and a battery report. Calls aimed at
 * one scale identify it by its MAC address. Results come back through listeners or
 * RequestCallbacks rather than as return values.
 */
package com.zalsarel.android.api;

import android.app.Activity;

import com.zalsarel.android.api.net.ClientTokenManager.OnClientTokenExpirationListener;
import com.zalsarel.android.api.net.RestApi.RequestCallback;
import com.zalsarel.android.api.net.dto.BaseObject;
import com.zalsarel.android.api.net.dto.DTODevice;
import com.zalsarel.android.api.net.dto.DTODeviceConfig;
import com.zalsarel.android.api.net.dto.DTOGuestInfo.Gender;
import com.zalsarel.android.api.net.dto.DeviceDisplayConfig;
import com.zalsarel.lib.core.response.BaseAppResponseV2.ResponseCommandType;
import com.zalsarel.lib.core.scan.MODeviceScanner.DeviceScanListener;
import com.zalsarel.lib.core.scan.ScanFilter;

/**
 * The scale SDK's API.
 */
public interface ISDKApi {

    void setDebugMode(boolean debug);

    void initializeClient(String clientId, String secretKey, OnClientTokenExpirationListener listener);

    /**
     * Reports success or failure through DeviceInitListener.
     */
    void initializeDevice(String scaleMacAddress, DeviceInitListener deviceInitListener);

    void startScanDevice(ScanFilter scanFilter, DeviceScanListener deviceScanListener);

    void stopScanDevice();

    /**
     * Live weight, the idle state and the analysed result are delivered to stateListener, not
     * returned.
     */
    void startWeight(String scaleMacAddress, String externalUserId, Gender gender, int age, Double height, WeightStateListener stateListener);

    void quitWeight();

    /**
     * Needs an Activity, and reports progress and outcome per command type through
     * BLEConnectionConfigListener.
     */
    void startConfigWifi(Activity activity, String scaleMacAddress, String ssid, String pwd, BLEConnectionConfigListener configWifiStateListener);

    void startConfigDisplay(Activity activity, String scaleMacAddress, DeviceDisplayConfig displayConfig, BLEConnectionConfigListener displayCfgListener);

    void retrieveConfigurations(String scaleMacAddress, RequestCallback<DTODeviceConfig> requestCallback);

    void retrieveDeviceByMacAddress(String scaleMacAddress, RequestCallback<DTODevice> requestCallback);

    /**
     * Takes the battery voltage as a float and answers through the callback with a BaseObject.
     */
    void updateScaleBattery(String scaleMacAddress, float voltage, RequestCallback<BaseObject> callback);

    /** Progress and result of a configuration sent to the scale over BLE. */
    interface BLEConnectionConfigListener {
        void onProgress(ResponseCommandType commandType);

        void onSucceed(ResponseCommandType commandType);

        /**
         * A failure carries a numeric result with its command type and a message text.
         */
        void onFailure(int result, ResponseCommandType commandType, String message);
    }
}
