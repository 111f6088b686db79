/*
 * Connects to a Bluetooth LE pregnancy thermometer through a vendor BluetoothLeService and streams
 * its real-time temperature readings. The constructor reads the stored bound state, then starts
 * and binds the service; once bound, the service is asked to scan or to auto-scan. connectDevice
 * registers a broadcast receiver and runs a 10-second LE scan. A scan result matching deviceMac is
 * stored as the bound device and the service connects to it. When services are discovered, the
 * receiver reports success to the MMBleGattCallback and polls for temperature every 2000 ms,
 * passing each parsed reading as JSON to the IDeviceCallback stored by onServicesDiscovered.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;
import cn.jalvovio.core.lib.bluetooth.scan.PeriodScanCallback;

import com.wellarix.ble.BleBaseInfoUtil;
import com.wellarix.ble.BluetoothLeService;
import com.wellarix.ble.BoundIsarahDevice;
import com.wellarix.entity.SmartDevice;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WellaRixPregnancySdkInfo extends DeviceInfo {
	private String deviceName = "wellarix";// 设备名称
	private String deviceMac = "";// 设备MAC地址
	private  static byte[] sendData ;
	private SmartDevice mBoundedDevice;
	private BluetoothLeService mBluetoothLeService;
	private BoundIsarahDevice mSmartDeviceBound;
	private MMBleGattCallback callback;
	/**
	 * Holds the result of checkBoundState: scanAndBound auto-scans for the stored device on 2,
	 * runs a fresh scan on 1 or 3, and does nothing for any other value.
	 */
	private int mDeviceBoundState = 0;
	private IScanCallback mIScanCallback;
	private IDeviceCallback mIDeviceCallback;
	/**
	 * Becomes true only after service discovery finds a read characteristic; it stops success from
	 * being reported twice and decides whether a disconnect or a scan timeout reports failure.
	 */
	private boolean isConnect = false;

	public WellaRixPregnancySdkInfo(Context mContext, MMBluetooth bluetooth) {
		super(mContext, bluetooth);
		setDeviceName(deviceName);
		setDeviceMac(deviceMac);
		mSmartDeviceBound = BoundIsarahDevice.getInstance(mContext);
		mDeviceBoundState = mSmartDeviceBound.checkBoundState(mContext);
		mBoundedDevice = new SmartDevice();
		// With state 2 the previously stored device replaces the empty SmartDevice, so
		// autoScanSmartDevice gets a real address to look for.
		if (mDeviceBoundState == 2) {
			mBoundedDevice = mSmartDeviceBound.getBoundedSmartDevice();
		}
		//开启蓝牙服务
		Intent intent = new Intent();
		intent.setClass(mContext, BluetoothLeService.class);
		mContext.startService(intent);
		// mBluetoothLeService stays null until onServiceConnected runs, and that callback then
		// triggers scanAndBound.
		mContext.getApplicationContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	public WellaRixPregnancySdkInfo(Context mContext) {
		// Without an MMBluetooth, scanBluetooth gets one from getBluetooth() before it scans.
		this(mContext, null);
	}

	@Override
	public void setDevice(String deviceName, String deviceMac) {
		// Name and MAC are kept both in the base class and in local fields; onLeScan compares scan
		// results against the local deviceMac.
		super.setDevice(deviceName, deviceMac);
		setDeviceName(deviceName);
		setDeviceMac(deviceMac);
	}

	@Override
	public void setDeviceName(String deviceName) {
		super.setDeviceName(deviceName);
		this.deviceName = deviceName;
	}

	@Override
	public void setDeviceMac(String deviceMac) {
		super.setDeviceMac(deviceMac);
		this.deviceMac = deviceMac;
	}

	@Override
	public void stopScanBluetooth() {
		super.stopScanBluetooth();
	}

	@Override
	public void closeBluetoothGatt() {
		try {
			// unregisterReceiver throws IllegalArgumentException if the receiver is not
			// registered, for example when this runs before connectDevice or runs twice; catching
			// it lets the state reset below still happen.
			mContext.unregisterReceiver(mGattUpdateReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		isConnect = false;
		if (callback != null) {
			callback.onConnectFailure(null);
		}
		// Stops the 2000 ms temperature polling loop so no more commands go to the service.
		mHandlerGetRtd.removeCallbacks(mGetRtdRunnable);
	}

	@Override
	public String parse(int type, String data) {
		// Always returns null, because parsing happens in the service and readings arrive as
		// ACTION_DIS_RTD_PARSE broadcasts.
		return null;
	}

	/**
	 * 数据返回监听
	 */
	private class BleBroadcastRcv extends BroadcastReceiver {
		private String Tag = "BleBroadcastRcv";
		String action = null;
		String parseResult = null;

		public void onReceive(Context context, Intent intent) {
			action = intent.getAction();
			if (ACTION_GATT_CONNECTED.equals(action)) {
				Log.d(Tag, "ACTION_GATT_CONNECTED");
			} else if (ACTION_GATT_DISCONNECTED.equals(action)) {
				Log.d(Tag, "ACTION_GATT_DISCONNECTED");
				mHandlerGetRtd.removeCallbacks(mGetRtdRunnable);
				// Failure is reported only if success had been announced, so a drop before service
				// discovery produces no callback from this branch.
				if (isConnect && callback != null) {
					callback.onConnectFailure(null);
				}
				isConnect = false;
			} else if (ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
				Log.d(Tag, "ACTION_GATT_SERVICES_DISCOVERED");
				if (!isConnect) {
					// A missing read characteristic leaves nothing to poll or to enable
					// notifications on, so the connection is treated as failed.
					if (mBluetoothLeService.getmReadChara() == null) {
						callback.onConnectFailure(null);
						return;
					}
					isConnect = true;
					callback.onConnectSuccess(null, 2);
					callback.onServicesDiscovered(null, 3);
					// The first temperature request goes out after 500 ms; after that the runnable
					// reschedules itself every 2000 ms.
					mHandlerGetRtd.postDelayed(mGetRtdRunnable, 500);
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Notifications on the read characteristic let the device's replies come back
					// from the service as broadcasts.
					mBluetoothLeService.setCharacteristicNotification(mBluetoothLeService.getmReadChara(), true);

				}

			} else if (ACTION_DATA_AVAILABLE.equals(action)) {
				Log.d(Tag, "ACTION_DATA_AVAILABLE");

			} else if (ACTION_DEVICE_FOUD.equals(action)) {
				// A found device is connected at once, and a false return from connectBtble is
				// reported as a connection failure.
				if (mBluetoothLeService.connectBtble()) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else
					callback.onConnectFailure(null);
			} else if (ACTION_DEVICE_NOT_FOUD.equals(action)) {

			} else if (ACTION_DIS_HISTORY_RESULT.equals(action)) {
				parseResult = intent.getStringExtra(EXTRA_DATA);
			} else if (ACTION_DIS_HISTORY_PARSE.equals(action)) {
				parseResult = intent.getStringExtra(EXTRA_DATA);
			} else if (ACTION_DIS_RTD_RESULT.equals(action)) {
				parseResult = intent.getStringExtra(EXTRA_DATA);
				Log.d(Tag, "ACTION_DATA_AVAILABLE" + parseResult);
			} else if (ACTION_DIS_RTD_PARSE.equals(action)) {
				parseResult = intent.getStringExtra(EXTRA_DATA);
				// Example: "36.52℃" becomes "36.52"; a value without the sign passes through
				// unchanged.
				if (!TextUtils.isEmpty(parseResult) && parseResult.contains("℃"))
					parseResult = parseResult.replace("℃", "");
				Log.d(Tag, "实时温度" + parseResult);

				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("deviceType", 5);
					// The string concatenation turns a missing extra into the text "null" instead
					// of throwing.
					jsonObject.put("temperature", "" + parseResult);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (mIDeviceCallback != null) {

					mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
				}
			} else if (ACTION_DIS_HISTORY_SEND.equals(action)) {
				parseResult = intent.getStringExtra(EXTRA_DATA);
			}
		}
	}

	/**
	 * One receiver instance is registered in connectDevice and unregistered in closeBluetoothGatt.
	 */
	private BleBroadcastRcv mGattUpdateReceiver = new BleBroadcastRcv();

	// Broadcast actions and extra key used by BluetoothLeService.
	private static final String ACTION_GATT_CONNECTED = "com.wellarix.smartpregnant.ACTION_GATT_CONNECTED";
	private static final String ACTION_GATT_DISCONNECTED = "com.wellarix.smartpregnant.ACTION_GATT_DISCONNECTED";
	private static final String ACTION_GATT_SERVICES_DISCOVERED = "com.wellarix.smartpregnant.ACTION_GATT_SERVICES_DISCOVERED";
	private static final String ACTION_DATA_AVAILABLE = "com.wellarix.smartpregnant.ACTION_DATA_AVAILABLE";
	private static final String ACTION_ADD_DEVICE = "com.wellarix.smartpregnant.ACTION_ADD_DEVICE";
	private static final String ACTION_END_SCAN = "com.wellarix.smartpregnant.ACTION_END_SCAN";
	private static final String ACTION_DEVICE_FOUD = "com.wellarix.smartpregnant.ACTION_DEVICE_FOUD";
	private static final String ACTION_DEVICE_NOT_FOUD = "com.wellarix.smartpregnant.ACTION_DEVICE_NOT_FOUD";
	private static final String ACTION_DIS_HISTORY_RESULT = "com.wellarix.smartpregnant.ACTION_DIS_HISTORY_RESULT";
	private static final String ACTION_DIS_HISTORY_PARSE = "com.wellarix.smartpregnant.ACTION_DIS_HISTORY_PARSE";
	private static final String ACTION_DIS_RTD_RESULT = "com.wellarix.smartpregnant.ACTION_DIS_RTD_RESULT";
	private static final String ACTION_DIS_RTD_PARSE = "com.wellarix.smartpregnant.ACTION_DIS_RTD_PARSE";
	private static final String ACTION_DIS_HISTORY_SEND = "com.wellarix.smartpregnant.ACTION_DIS_HISTORY_SEND";
	private static final String ACTION_DIS_RTD_SEND = "com.wellarix.smartpregnant.ACTION_DIS_RTD_SEND";
	private static final String ACTION_SET_CHARA = "com.wellarix.smartpregnant.ACTION_SET_CHARA";
	private static final String EXTRA_DATA = "com.wellarix.smartpregnant.EXTRA_DATA";

	/**
	 * Builds the filter for all broadcast actions the receiver listens to.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		// ACTION_ADD_DEVICE, ACTION_END_SCAN, ACTION_DIS_RTD_SEND and ACTION_SET_CHARA are
		// subscribed, but onReceive has no branch for them, so they are ignored.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_GATT_CONNECTED);
		intentFilter.addAction(ACTION_GATT_DISCONNECTED);

		intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(ACTION_DATA_AVAILABLE);
		intentFilter.addAction(ACTION_ADD_DEVICE);
		intentFilter.addAction(ACTION_END_SCAN);
		intentFilter.addAction(ACTION_DEVICE_NOT_FOUD);
		intentFilter.addAction(ACTION_DEVICE_FOUD);
		intentFilter.addAction(ACTION_DIS_HISTORY_RESULT);
		intentFilter.addAction(ACTION_DIS_HISTORY_PARSE);
		intentFilter.addAction(ACTION_DIS_RTD_RESULT);
		intentFilter.addAction(ACTION_DIS_RTD_PARSE);
		intentFilter.addAction(ACTION_DIS_HISTORY_SEND);
		intentFilter.addAction(ACTION_DIS_RTD_SEND);
		intentFilter.addAction(ACTION_SET_CHARA);
		return intentFilter;
	}

	@Override
	public void connectDevice(MMBleGattCallback callback,
	                          IScanCallback mIScanCallback, Activity activity, View view) {
		this.mIScanCallback = mIScanCallback;
		this.callback = callback;
		// RECEIVER_NOT_EXPORTED, available from API 33, limits delivery to broadcasts sent from
		// within the app.
		if (Build.VERSION.SDK_INT >= 33) {
			mContext.registerReceiver(mGattUpdateReceiver,
					makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mGattUpdateReceiver,
					makeGattUpdateIntentFilter());
		}
		// Ten seconds: if no matching address is seen in that time, onScanTimeout reports failure.
		long SCAN_PERIOD = 10 * 1000;
		scanBluetooth(SCAN_PERIOD);
	}

	private void scanBluetooth(final long SCAN_PERIOD) {
		this.mBluetooth = getBluetooth();
		// If the base class already reports a connection, no scan is started.
		if (isConnected()) {
			return;
		}
		if (this.mBluetooth != null) {
			this.mBluetooth.startLeScan(new PeriodScanCallback(SCAN_PERIOD) {
				@Override
				public void onScanTimeout() {
					BleLog.d(TAG, deviceMac + " ：扫描时间结束... " + timeoutMillis);
					if (!isConnect) {
						callback.onConnectFailure(null);
					}
				}

				@Override
				public void onLeScan(BluetoothDevice device, int rssi,
				                     byte[] scanRecord) {
					String mac = device.getAddress();
					// The comparison is exact and case-sensitive, so deviceMac must be written in
					// the same form that getAddress() returns.
					if (!TextUtils.isEmpty(mac) && mac.equals(deviceMac)) {
						// The scan is stopped before connecting so the same device is not matched
						// and connected again.
						mBluetooth.stopScan(null);
						connect(device);
					}
				}
			});
		}
	}

	private void connect(BluetoothDevice mSelectedDevice) {
		// The match is stored as the bound device and passed to the service, which connects; the
		// outcome comes back as broadcasts to the receiver.
		mBoundedDevice.setDeviceAddress(mSelectedDevice.getAddress());
		mBoundedDevice.setDeviceName(mSelectedDevice.getName());
		mSmartDeviceBound.setBoundedSmartDevice(mBoundedDevice);
		mBluetoothLeService.boundSelectedDevice(mBoundedDevice);
		mBluetoothLeService.stopScan();
		mBluetoothLeService.connectBtble();
	}

	private Timer timer;
	/**
	 * A Handler made with no Looper argument uses the constructing thread's Looper, so the polling
	 * runnable runs on that thread.
	 */
	private Handler mHandlerGetRtd = new Handler();
	private Runnable mGetRtdRunnable = new Runnable() {
		@Override
		public void run() {
			// Each run sends the real-time temperature command; the parsed reply returns as
			// ACTION_DIS_RTD_PARSE.
			sendSlave(BleBaseInfoUtil.rRtTemperature1Cmd());
			mHandlerGetRtd.postDelayed(mGetRtdRunnable, 2000);
		}
	};
	// Code to manage Service lifecycle.
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName,
		                               IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.BtBleBinder) service)
					.getService();
			scanAndBound();
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};

	private void scanAndBound() {
		// Case 1 has an empty block and no break, so it falls through to case 3 and both states
		// start a fresh scan of smart devices.
		switch (mDeviceBoundState) {
			case 1: {
			}
			case 3: {
				if (mBluetoothLeService != null) {
					mBluetoothLeService.scanSmartDevices(mContext);
				}
			}
			break;
			case 2: {
				mBluetoothLeService.autoScanSmartDevice(mContext,
						mBoundedDevice);
				break;
			}
			default:
				break;
		}
	}

	private void sendSlave(byte[] data) {

		// The last command is kept in a static field, so every instance of this class shares it.
		sendData = data;
		mBluetoothLeService.readRtdData(data);
	}


	private TimerTask task = new TimerTask() {

		@Override
		public void run() {
			// When the device is no longer connected, the task cancels its own timer so it stops
			// firing.
			if (!isConnected()) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				return;
			}

			// 服务启动后才能读取数据
			if (mIDeviceCallback != null) {
				readDataFromCharacteristic(mIDeviceCallback);
			}

		}
	};

	@Override
	public void onServicesDiscovered(IDeviceCallback callback) {
		// Readings are passed to this callback, so temperatures parsed before it is set are built
		// into JSON but dropped.
		mIDeviceCallback = callback;
	}

	/**
	 * The characteristic and descriptor operations below do nothing here; all device I/O goes
	 * through BluetoothLeService.
	 */
	@Override
	public void writeDataToCharacteristic(IDeviceCallback callback,
	                                      byte[] byteData) {
	}

	@Override
	public void writeDataToDescriptor(IDeviceCallback callback, byte[] byteData) {

	}

	@Override
	public void readDataFromCharacteristic(IDeviceCallback callback) {

	}

	@Override
	public void readDataFromDescriptor(IDeviceCallback callback) {

	}

	@Override
	public void enableNotificationOfCharacteristic(IDeviceCallback callback) {

	}

	@Override
	public void enableNotificationOfDescriptor(IDeviceCallback callback) {

	}
}
