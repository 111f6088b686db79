/*
 * Exposes the SDK's public operations as one process-wide singleton that routes each call to the
 * matching backend. Client token checks and configuration, device and battery queries go to
 * ClientTokenManager and RestApi. Device initialisation goes over BLE through BleConnectionHelper,
 * and Wi-Fi and display setup go through BleCommandManager. Weighing combines a filtered
 * BleScannerJB scan with WeightHelper's server calls. getInstance must run first, because
 * getContext, getHandler and every instance method read state it sets up. The weighing callbacks
 * keep their progress in fields of the singleton, so those values carry over between weighing
 * sessions.
 */
package com.zalsarel.android.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.zalsarel.android.api.ble.BleCommandManager;
import com.zalsarel.android.api.ble.BleCommandManager.ScrennCfgListener;
import com.zalsarel.android.api.net.ClientTokenManager;
import com.zalsarel.android.api.net.ClientTokenManager.OnClientTokenExpirationListener;
import com.zalsarel.android.api.net.RestApi;
import com.zalsarel.android.api.net.RestApi.RequestCallback;
import com.zalsarel.android.api.net.dto.BaseObject;
import com.zalsarel.android.api.net.dto.DTODevice;
import com.zalsarel.android.api.net.dto.DTODeviceConfig;
import com.zalsarel.android.api.net.dto.DTOGuestInfo;
import com.zalsarel.android.api.net.dto.DTOGuestInfo.Gender;
import com.zalsarel.android.api.net.dto.DeviceDisplayConfig;
import com.zalsarel.android.api.net.dto.MeasurementRequest;
import com.zalsarel.android.api.utils.PrefAccessor;
import com.zalsarel.lib.core.BleScannerJB;
import com.zalsarel.lib.core.BleScannerJB.ScaleMode;
import com.zalsarel.lib.core.BleScannerJB.ScaleStatusListener;
import com.zalsarel.lib.core.ConnectRequestInfo;
import com.zalsarel.lib.core.entity.DisplayConfig;
import com.zalsarel.lib.core.response.BaseAppResponseV2.ResponseCommandType;
import com.zalsarel.lib.core.response.entity.VersionPowerInfo;
import com.zalsarel.lib.core.scan.MODeviceScanner;
import com.zalsarel.lib.core.scan.MODeviceScanner.DeviceScanListener;
import com.zalsarel.lib.core.scan.ScanFilter;
import com.zalsarel.lib.core.utils.Trace;

import java.util.ArrayList;
import java.util.List;

public class MoSDK implements ISDKApi {

    private static MoSDK sInstance;
    private Context sContext;
    private MODeviceScanner mDeviceScanner;
    private Handler mHandler;

    /**
     * Reads through sInstance, so calling this before getInstance throws a NullPointerException.
     */
    public static Context getContext() {
        return sInstance.sContext;
    }

    private MoSDK() {
    }

    /**
     * Only the first call builds the singleton and its main-looper handler and scanner; later
     * calls return it and ignore their argument.
     */
    public static MoSDK getInstance(Application context) {
        if (sInstance == null) {
            sInstance = new MoSDK();
            sInstance.sContext = context;
            sInstance.mHandler = new Handler(context.getMainLooper());
            sInstance.mDeviceScanner = new MODeviceScanner(context);
        }
        return sInstance;
    }

    public static Handler getHandler() {
        return sInstance.mHandler;
    }

    @Override
    public void setDebugMode(boolean debug) {
        Trace.DEBUG_MODE = debug;
    }

    @Override
    public void initializeClient(String clientId, String secretKey,
            OnClientTokenExpirationListener listener) {
        ClientTokenManager.checkClientToken(clientId, secretKey, listener);
    }
    
    @Override
    public void initializeDevice(final String scaleMacAddress, final DeviceInitListener deviceInitListener) {
    	// The per-scale flag key is the MAC with colons removed plus a suffix, e.g.
    	// "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFFMOSDK". Once the flag is stored, later calls
    	// report success at once without touching BLE.
    	final String initDevKey = scaleMacAddress.replaceAll(":", "") + "MOSDK";
    	if (PrefAccessor.getInstance().getBoolean(initDevKey, false)) {
    		deviceInitListener.onDeviceInitSuccess();
    		return;
    	}
    	
    	BleConnectionHelper conHelper = BleConnectionHelper.newInstance(sContext);
		ConnectRequestInfo requestInfo = new ConnectRequestInfo(scaleMacAddress, ResponseCommandType.request_scale_clear);
		requestInfo.setAutoZeroParameter(true);
		// Sends a scale-clear command with auto-zero enabled and a fresh retry budget. Only
		// onSuccess stores the flag, so after onConnectFailed the next call tries the BLE command
		// again.
		conHelper.startConnectionRequest(requestInfo, new BleConnectionHelper.ScrenCfgListener() {
				
				@Override
				public void onVersionPowerRead(VersionPowerInfo versionPowerInfo) {
				}
				
				@Override
				public void onSuccess(ResponseCommandType type) {
					PrefAccessor.getInstance().saveBoolean(initDevKey, true);
					deviceInitListener.onDeviceInitSuccess();
					
				}
				
				@Override
				public void onReconnecting() {
				}
				
				@Override
				public void onConnecting() {
				}
				
				@Override
				public void onConnectFailed(int errorCode, String errorMessage) {
					deviceInitListener.onDeviceInitFailure();
				}
				
			}, true);
    }
    
    @Override
    public void startScanDevice(ScanFilter scanFilter, DeviceScanListener deviceScanListener) {
        // Listener and filter are set before startScan so the scan starts with both in place.
        mDeviceScanner.setDeviceScanListener(deviceScanListener);
        mDeviceScanner.setScanFilter(scanFilter);
        mDeviceScanner.startScan();
    }

    @Override
    public void stopScanDevice() {
        mDeviceScanner.stopScan();
    }

    /**
     * Weighing state shared by all startWeight callbacks and kept between sessions.
     * tartgetDeviceMac is the scale that produced the first reading, and the two weights suppress
     * repeated reports.
     */
    String tartgetDeviceMac;
    double lastScallingWeight = 0;
    double lastScaleLockWeight = 0;

    @Override
    public void startWeight(final String scaleMacAddress, final String externalUserId,
            Gender gender, int age, Double height,
            final WeightStateListener stateListener) {

        final DTOGuestInfo guest = new DTOGuestInfo();
        guest.setAge(age);
        guest.setGender(gender);
        guest.setHeight(height);

        // The prepare call runs asynchronously and is not awaited; its errors are only logged, so
        // scanning starts whatever its outcome.
        WeightHelper.prepareMeasurement(scaleMacAddress, externalUserId, guest, stateListener);

        List<String> devices = new ArrayList<String>();
        devices.add(scaleMacAddress);

        final ScanFilter scanFilter = new ScanFilter();
        scanFilter.setTargetDevices(devices);

        // Any running scan is stopped first so the new scan runs with a filter limited to this one
        // MAC.
        BleScannerJB.get(sContext).stopScan();
        BleScannerJB.get(sContext).startScan(scanFilter, new ScaleStatusListener() {

            @Override
            public void onScaling(String mac, double weight) {
                Trace.d("startWeight onScaling mac=" + mac + " weight=" + weight);
                if (tartgetDeviceMac == null) {
                    tartgetDeviceMac = mac;
                }

                // Repeated identical live readings are dropped, so the listener only sees changes.
                if (lastScallingWeight == weight) return;

                lastScallingWeight = weight;

                stateListener.onWeighting(weight);
                // Clearing the lock weight lets the next lock be reported even if it equals the
                // previous one. For example, lock 60.0, live 60.1, then lock 60.0 again produces a
                // second measurement.
                lastScaleLockWeight = 0;
            }

            @Override
            public void onScaleDown(String mac, ScaleMode scaleMode) {
                Trace.d("startWeight onScaleDown mac=" + mac);
                // An idle report only follows a session that produced a reading; clearing the
                // target lets the next reading start a new session.
                if (tartgetDeviceMac == null) return;
                stateListener.onIdle(scaleMode);
                tartgetDeviceMac = null;
            }

            @Override
            public void onLockedWeight(String mac, double weightInKG, float imped, ScaleMode scaleMode, Boolean impFlag) {
                Trace.d("startWeight onLockedWeight mac=" + mac + " weight=" + weightInKG);
                if (tartgetDeviceMac == null) {
                    tartgetDeviceMac = mac;
                    lastScaleLockWeight = 0;
                }

                // A lock with the same value as the last one is ignored, so one stable reading
                // yields one measurement request.
                if (lastScaleLockWeight == weightInKG) return;

                lastScaleLockWeight = weightInKG;
                // Scanning ends at the first new lock, before the measurement is sent.
                BleScannerJB.get(sContext).terminate();
                MeasurementRequest request = new MeasurementRequest();
                request.setExternalUserId(externalUserId);
                request.setImpedance((double) imped);
                request.setScaleImpFlag(impFlag);
                request.setScaleMac(mac);
                request.setScaleMode(scaleMode);
                request.setGuest(guest);
                // Kilograms are scaled by 1000 for the request, e.g. 62.5 kg becomes 62500.0.
                request.setWeight(weightInKG * 1000);
                WeightHelper.measurement(request, stateListener);
            }

            @Override
            public void onIdle(String mac, ScaleMode scaleMode) {
                Trace.d("startWeight onIdle mac=" + mac);
                // With no target, onScaleDown returns immediately because tartgetDeviceMac is
                // null. Only the direct onIdle call reaches the listener.
                if (tartgetDeviceMac == null) {
                    onScaleDown(mac, scaleMode);
                    stateListener.onIdle(scaleMode);
                }
            }
        });
    }

    @Override
    public void quitWeight() {
        // Resetting both weights lets the next session report its first readings even if they
        // equal this session's.
        lastScallingWeight = 0;
        lastScaleLockWeight = 0;
        BleScannerJB.get(sContext).terminate();
    }

    @Override
    public void startConfigWifi(Activity activity,
            String scaleMacAddress,
            String ssid,
            String pwd,
            final BLEConnectionConfigListener configWifiStateListener) {
        
        ConnectRequestInfo requestInfo = new ConnectRequestInfo(scaleMacAddress, ResponseCommandType.request_config_wifi);
        requestInfo.setWifiParameter(ssid, pwd);
        BleCommandManager mBleCommandManager = new BleCommandManager(activity);
        ScrennCfgListener scrennCfgListener = new ScrennCfgListener() {
            @Override
            public void onBleCommandResult(int result, ResponseCommandType commandType, String message) {
                // 1: succeeded, 2: failed, 3: in progress
                switch (result) {
                case 3:
                    configWifiStateListener.onProgress(commandType);
                    break;
                case 1:
                    configWifiStateListener.onSucceed(commandType);
                    break;
                case 2:
                    configWifiStateListener.onFailure(result, commandType, message);
                    break;
                }
            }
        };
        mBleCommandManager.startCommandWithIntentService(requestInfo, scrennCfgListener, true);
    }

    @Override
    public void startConfigDisplay(final Activity activity,
    		final String scaleMacAddress,
    		final DeviceDisplayConfig displayConfig,
    		final BLEConnectionConfigListener displayCfgListener) {
        
        String accessToken = ClientTokenManager.getClientToken();
        final DTODeviceConfig deviceConfig = new DTODeviceConfig();
        deviceConfig.setShowInner(displayConfig.getShowInner());
        deviceConfig.setShowOutter(displayConfig.getShowOutter());
        deviceConfig.setCityId(displayConfig.getCityId());
        deviceConfig.setEnableSleepMode(displayConfig.isShowSleepMode());
        deviceConfig.setSavePowerStart(displayConfig.getSleepStartTime());
        deviceConfig.setSavePowerEnd(displayConfig.getSleepEndTime());
        deviceConfig.setScaleMacAddress(scaleMacAddress);
        // The configuration is saved on the server first. BLE delivery starts only on success, and
        // a server error reaches the listener with a null command type and no BLE attempt.
        RestApi.get().updateConfigurations(accessToken, deviceConfig, new RequestCallback<Long>() {
            @Override
            public void onSuccess(Object tag, Long t) {
                startSendDisplayConfiguration(activity, scaleMacAddress, deviceConfig, displayCfgListener);
            }
            @Override
            public void onResponseError(int errorCode, String msg) {
                displayCfgListener.onFailure(errorCode, null, msg);
            }
        });
    }
    
    private void startSendDisplayConfiguration(
    		Activity activity,
    		String deviceMac, 
    		DTODeviceConfig deviceConfig, 
    		final BLEConnectionConfigListener displayCfgListener) {
        ConnectRequestInfo request = new ConnectRequestInfo(deviceMac, ResponseCommandType.request_config_display);
        // The BLE payload is built from the same DTODeviceConfig that was sent to the server, so
        // device and server receive the same values.
        DisplayConfig displayConfig = deviceConfig.copyToDisplayConfig();
        request.setDisplayConfigParameter(displayConfig);
        BleCommandManager mBleCommandManager = new BleCommandManager(activity);
        ScrennCfgListener scrennCfgListener = new ScrennCfgListener() {
            @Override
            public void onBleCommandResult(int result, ResponseCommandType commandType, String message) {
                // 1: succeeded, 2: failed, 3: in progress
                switch (result) {
                case 3:
                    displayCfgListener.onProgress(commandType);
                    break;
                case 1:
                    displayCfgListener.onSucceed(commandType);
                    break;
                case 2:
                    displayCfgListener.onFailure(result, commandType, message);
                    break;
                }
            }
        };
        mBleCommandManager.startCommandWithIntentService(request, scrennCfgListener, true);
    }


	@Override
	public void retrieveConfigurations(String scaleMacAddress, RequestCallback<DTODeviceConfig> requestCallback) {
		String accessToken = ClientTokenManager.getClientToken();
		RestApi.get().retrieveConfigurations(accessToken, scaleMacAddress, requestCallback);
	}


	@Override
	public void retrieveDeviceByMacAddress(String scaleMacAddress, RequestCallback<DTODevice> requestCallback) {
		String accessToken = ClientTokenManager.getClientToken();
		RestApi.get().retrieveDeviceByMacAddress(accessToken, scaleMacAddress, requestCallback);
	}
	
	@Override
	public void updateScaleBattery(String scaleMacAddress, float voltage, RequestCallback<BaseObject> callback) {
		String accessToken = ClientTokenManager.getClientToken();
		// The voltage is divided by 100 before upload, e.g. 512 becomes 5.12.
		RestApi.get().updateScaleBattery(accessToken, scaleMacAddress, (voltage / 100f), callback);
	}
	
}
