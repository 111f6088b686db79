/*
 * Connects to a sleep-monitoring device through an SDK helper while presenting the generic
 * DeviceInfo interface. connectDevice raises the isConnect flag and starts a timed BLE scan; the
 * scan callback logs in when an advertisement's address equals the stored MAC, or reports failure
 * on timeout. A successful login reports connection and then chains setAutoCollection,
 * stopCollection and getSleepData, each started from the previous SDK result callback.
 * getSleepData downloads recent history, summarises the newest record as JSON and delivers it to
 * the IDeviceCallback last stored by onServicesDiscovered or the read/write/notify methods, so one
 * of those must run before the download finishes.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;
import cn.jalvovio.core.lib.bluetooth.scan.PeriodScanCallback;

import com.pelrerex.sdk.core.sleepdot.domain.Analysis;
import com.pelrerex.sdk.core.sleepdot.domain.HistoryData;
import com.pelrerex.sdk.core.sleepdot.domain.LoginBean;
import com.pelrerex.sdk.interfs.IResultCallback;
import com.pelrerex.sdk.manager.CallbackData;
import com.pelrerex.sdk.sleepdot.SleepDotHelper;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PelrerexSdkInfo extends DeviceInfo {
	private final String TAG = PelrerexSdkInfo.class.getSimpleName();
	/**
	 * Defaults stay until setDevice replaces them; an empty deviceMac means the scan callback
	 * never starts a login.
	 */
	private String deviceName = "B5";
	private String deviceMac = "";
	private SleepDotHelper sleepDotHelper;
	/**
	 * Set by connectDevice and cleared when a matching device starts login or the scan times out;
	 * it decides whether the timeout reports the device list or a connect failure.
	 */
	private boolean isConnect = false;
	/**
	 * Stays null until connectDevice stores one; the scan and login paths report connection
	 * results through it.
	 */
	private MMBleGattCallback callback;
	private IScanCallback mIScanCallback;
	private IDeviceCallback mIDeviceCallback;
	private Context mContext;

	public PelrerexSdkInfo(Context context) {
		this(context, null);
	}

	public PelrerexSdkInfo(Context context, MMBluetooth mBluetooth) {
		super(context, mBluetooth);
		mContext = context;
		setDeviceName(deviceName);
		setDeviceMac(deviceMac);
		sleepDotHelper = SleepDotHelper.getInstance(context);
	}

	@Override
	public void closeBluetoothGatt() {
		// Also disconnects the SDK helper, since the SDK connection is not the GATT connection the
		// base class closes.
		super.closeBluetoothGatt();
		if (sleepDotHelper != null) {
			sleepDotHelper.disconnect();
		}
	}

	@Override
	public void setDevice(String name, String mac) {
		super.setDevice(name, mac);
		BleLog.e(TAG, "deviceName   " + name);
		BleLog.e(TAG, "deviceMac  " + mac);
		setDeviceName(name);
		setDeviceMac(mac);
	}

	@Override
	public void setDeviceName(String name) {
		super.setDeviceName(name);
		this.deviceName = name;
	}

	@Override
	public void setDeviceMac(String mac) {
		super.setDeviceMac(mac);
		this.deviceMac = mac;
	}

	@Override
	public void scanBluetooth(final IScanCallback cb, long timeout) {
		mIScanCallback = cb;
		mBluetooth = getBluetooth();

		// Cleared before the connected check, so an already connected device returns with an empty
		// list and no callback is invoked.
		mScanDeviceLists.clear();
		if (isConnected()) {
			return;
		}
		if (mBluetooth != null) {
			mBluetooth.startLeScan(new PeriodScanCallback(timeout) {

				@Override
				public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
					HashMap<String, Object> map = new HashMap<>();
					String mac = device.getAddress();
					// The name comes from the advertising record's AD structure of type 0xff, not
					// from device.getName().
					String broadcastName = getBleDeviceName(0xff, scanRecord);
					if (broadcastName != null) {
						broadcastName = broadcastName.trim();
					}
					if (!TextUtils.isEmpty(device.getName()) && !TextUtils.isEmpty(broadcastName))
						BleLog.i("扫描设备:" + broadcastName + "..." + deviceMac);
					if (!TextUtils.isEmpty(broadcastName)) {
						if (checkSleepDot(broadcastName)) {
							map.put("device", device);
							map.put("name", broadcastName);
							map.put("mac", mac);
							// Keying by name and address means repeated advertisements of one
							// device overwrite its entry instead of adding duplicates.
							mScanDeviceLists.put(broadcastName + ":" + mac, map);
						}
					}
					if (isConnect && !TextUtils.isEmpty(deviceMac)) {
						if (deviceMac.equals(mac)) {
							BleLog.i("开始连接设备:" + broadcastName + "..." + deviceMac);
							// Clearing the flag before login stops later advertisements of the
							// same device from starting a second login and stops the timeout from
							// reporting failure.
							isConnect = false;
							loginDevice(broadcastName, deviceMac);
						}

					}

				}

				@Override
				public void onScanTimeout() {
					BleLog.i(TAG, deviceMac + " ：扫描时间结束... " + String.valueOf(cb));
					if (cb != null) {
						// A pending connect that never matched suppresses the device list; the
						// failure below is reported instead.
						if (!isConnect)
							cb.onScanResult(mScanDeviceLists);
					}
					if (isConnect) {
						isConnect = false;
						if (callback != null)
							callback.onConnectFailure(null);
					}
				}
			});

		} else {
			// Without a Bluetooth instance only the connect callback hears of it, and only if
			// connectDevice already set it.
			if (callback != null) {
				callback.onConnectFailure(null);
			}
		}
	}

	/**
	 * No-op overload; scanning only happens through the callback variant.
	 */
	public void scanBluetooth(long timeout) {
	}

	private void setAutoCollection() {
		// The SDK result only decides the log line; stopCollection runs whether setting succeeded
		// or failed.
		sleepDotHelper.setAutoCollection(22, 0, 540, 1000, new IResultCallback() {
			@Override
			public void onResultCallback(CallbackData callbackData) {
				if (callbackData.isSuccess()) {
					BleLog.d(TAG, "set success");
				} else {
					BleLog.d(TAG, "set fail");
				}
				stopCollection();

			}
		});
	}

	private void stopCollection() {
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// From 07:00 local time collection is stopped before downloading; earlier in the day the
		// download starts directly, so every path reaches getSleepData.
		if (hour >= 7) {
			sleepDotHelper.stopCollection(1000, new IResultCallback() {
				@Override
				public void onResultCallback(CallbackData callbackData) {
					BleLog.i("onDataCallback===" + callbackData.isSuccess());
					if (callbackData.isSuccess()) {
						BleLog.d(TAG, "停止采集成功");
					} else {
						BleLog.d(TAG, "停止采集失败");
					}
					getSleepData();

				}
			});
		} else
			getSleepData();
	}

	private void getSleepData() {
		Calendar calendar = Calendar.getInstance();
		// Seconds since the epoch, later cast to int for the SDK call.
		long endTime = calendar.getTimeInMillis() / 1000;
		// The start is ten days before today at 20:00:00.
		calendar.add(Calendar.DATE, -10);
		int hour = 20;
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// For a call at 08:30 on the 15th, the window runs from 20:00:00 on the 5th to 08:30 on
		// the 15th.
		long startTime = calendar.getTimeInMillis() / 1000;
		BleLog.i(TAG, " startTime" + startTime);
		BleLog.i(TAG, " endTime" + endTime);
		sleepDotHelper.historyDownload((int) startTime, (int) endTime, new IResultCallback() {

			@Override
			public void onResultCallback(CallbackData callbackData) {
				BleLog.i(TAG, " onDataCallback" + callbackData.isSuccess());
				if (callbackData.isSuccess()) {
					List<HistoryData> list = (List<HistoryData>) callbackData.getResult();
					BleLog.i(TAG, " download data before sort:" + list.size());
					JSONObject jsonObject = new JSONObject();
					try {
						// Every reply except a failed download carries this deviceType, even when
						// no sleep data follows.
						int deviceType = 11;
						jsonObject.put("deviceType", deviceType);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (list != null && list.size() > 0) {
						BleLog.i(TAG, " download data after sort:" + list);
						// The comparator orders newest start time first, so index 0 is the most
						// recent record.
						Collections.sort(list, new HistoryDataComparator());
						BleLog.i(TAG, " download data after sort:" + list);
						if (list != null && list.size() > 0) {
							HistoryData historyData = list.get(0);
							BleLog.i(TAG, "historyData" + " = " + historyData);
							if (historyData != null) {
								BleLog.i(TAG, "historyData" + " = " + historyData);
								Analysis analysis = historyData.getAnaly();
								if (analysis == null) {
									BleLog.i(TAG, "onParseCallback = " + jsonObject.toString());
									// A record without analysis still ends the flow with a reply
									// holding only deviceType.
									mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
									return;
								}
								// Each getter value is multiplied by 60; for deep 90, light 200,
								// in-sleep 60 and wake 30, deepSleep is 5400, lightSleep 12000,
								// effectDuration 21000 and duration 22800.
								int deepSleep = 60 * analysis.getDeepSleepAllTime();
								int lightSleep = 60 * analysis.getLightSleepAllTime();
								int effectDuration = deepSleep + lightSleep + 60 * analysis.getInSleepAllTime();
								int duration = effectDuration + 60 * analysis.getWakeAllTime();
								// With those numbers the rounded percentages are deep 26, light 57
								// and moderate 17 of effectDuration, and awake 8 of duration; the
								// zero checks avoid division by zero.
								float deep_percent = effectDuration == 0 ? 0 : deepSleep * 100f / effectDuration;
								float light_percent = effectDuration == 0 ? 0 : lightSleep * 100f / effectDuration;
								float moderate_percent = effectDuration == 0 ? 0 : analysis.getInSleepAllTime() * 60f * 100 / effectDuration;
								float awakePercent = duration == 0 ? 0 : analysis.getWakeAllTime() * 60f * 100 / duration;
								int deepPercent = Math.round(deep_percent);
								int lightPercent = Math.round(light_percent);
								int moderatePercent = Math.round(moderate_percent);
								int awake_percent = Math.round(awakePercent);
								try {
									int deviceType = 11;
									jsonObject.put("deviceType", deviceType);
									jsonObject.put("deepSleep", deepSleep);
									jsonObject.put("deep_percent", deepPercent);
									jsonObject.put("lightSleep", lightSleep);
									jsonObject.put("light_percent", lightPercent);
									jsonObject.put("effectDuration", effectDuration);
									jsonObject.put("duration", duration);
									// The 1000l long literal makes the products long, turning
									// second timestamps into milliseconds without int overflow.
									jsonObject.put("start_at", analysis.getFallsleepTimeStamp() * 1000l);
									jsonObject.put("end_at", analysis.getWakeupTimeStamp() * 1000l);
									BleLog.i(TAG, " analysis.getFallsleepTimeStamp()===" + analysis.getFallsleepTimeStamp());
									BleLog.i(TAG, " analysis.getWakeupTimeStamp()===" + analysis.getWakeupTimeStamp());
									jsonObject.put("awake_percent", awake_percent);
									jsonObject.put("awake_duration", analysis.getWakeAllTime() * 60);
									jsonObject.put("moderate_duration", analysis.getInSleepAllTime() * 60);
									jsonObject.put("moderate_percent", moderatePercent);
									// Fixed -1 values for metrics this path never computes.
									jsonObject.put("avg_heart_rate", -1);
									jsonObject.put("avg_breath", -1);
									jsonObject.put("apnea_times", -1);
									jsonObject.put("apnea_duration", -1);
									jsonObject.put("movement_times", analysis.getMd_body_move_decrease_scale());//体动次数
									mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
									BleLog.e(TAG, jsonObject.toString());
								} catch (JSONException e) {
									// A JSON failure still delivers whatever fields were put
									// before it.
									mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
									e.printStackTrace();
								}
							} else {
								mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
							}
						} else {
							mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
							BleLog.i(TAG, " 无数据");
						}
					} else {
						mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
						BleLog.i(TAG, " 无数据");
					}

				} else {
					// deviceType -1 reports the failed download as a data error.
					mIDeviceCallback.onParseCallback(0, "{\"deviceType\":-1}", true);
				}
			}
		});
		// Requested right after the download starts, without waiting for it; the level is only
		// logged.
		sleepDotHelper.getBattery(1000, new IResultCallback<Byte>() {
			@Override
			public void onResultCallback(CallbackData<Byte> callbackData) {
				Byte power = callbackData.getResult();
				BleLog.i(TAG, " power:" + power + "%");
			}
		});
	}

	/**
	 * 广播数据解析
	 */
	private String getBleDeviceName(int type, byte[] bytes) {
		// Walks AD structures of length byte, type byte and length-1 data bytes; for {3, 0xff,
		// 'B', '5'} the first structure matches and "B5" is returned, decoded with the platform
		// default charset.
		byte[] nameByte = null;
		int i = 0;
		if (bytes == null) {
			return null;
		}
		while (i + 1 < bytes.length) {
			int length = bytes[i] & 0xFF;//长度字节 //十六进制字节与0xFF与运算转换成十进制
			int key = bytes[i + 1] & 0xFF;//协议标识符类型字节 //十六进制字节与0xFF与运算转换成十进制
			// Stops on a zero length or a structure reaching past 31 bytes, which ends the walk
			// and yields null if nothing matched yet.
			if (i + length + 1 > 31 || length == 0) {  //广播数据最多31byte
				break;
			}
			if (i + length >= bytes.length) {
				break;
			}
			if (type == key) {
				nameByte = new byte[length - 1];
				for (int j = 0; j < length - 1; j++) {
					nameByte[j] = bytes[i + 2 + j];
				}
				break;
			}
			// Skips the length byte plus the structure's own length to reach the next structure.
			i += 1 + length;
		}

		if (nameByte != null) {
			return new String(nameByte);
		}

		return null;
	}

	private void loginDevice(String name, String mac) {
		sleepDotHelper.login(name, mac, "10-0", 100, 10000, new IResultCallback<LoginBean>() {
			@Override
			public void onResultCallback(CallbackData<LoginBean> cd) {
				BleLog.e(TAG, "cd.isSuccess===" + cd.isSuccess());
				if (cd.isSuccess()) {
					// Status values 2 and 3 are passed as fixed codes with no GATT object; the
					// collection chain starts only after a successful login.
					callback.onConnectSuccess(null, 2);
					callback.onServicesDiscovered(null, 3);
					setAutoCollection();

				} else {
					callback.onConnectFailure(null);
				}
			}
		});

	}

	@Override
	public void connectDevice(MMBleGattCallback callback, IScanCallback cb, Activity mActivity, View view) {
		// Must be set before scanning, since the scan callback only logs in while this flag is
		// true.
		isConnect = true;
		this.callback = callback;
		mIScanCallback = cb;
		scanBluetooth(cb, 10000);
	}

	@Override
	public void onServicesDiscovered(IDeviceCallback cb) {
		// This and the following callback methods only store cb; their data arguments are ignored
		// and no GATT operation is performed.
		this.mIDeviceCallback = cb;
	}

	@Override
	public void writeDataToCharacteristic(IDeviceCallback cb, byte[] data) {
		this.mIDeviceCallback = cb;
	}

	@Override
	public void writeDataToDescriptor(IDeviceCallback cb, byte[] data) {
		this.mIDeviceCallback = cb;
	}

	@Override
	public void readDataFromCharacteristic(IDeviceCallback cb) {
		this.mIDeviceCallback = cb;
	}

	@Override
	public void readDataFromDescriptor(IDeviceCallback cb) {
		this.mIDeviceCallback = cb;
	}

	@Override
	public void enableNotificationOfCharacteristic(IDeviceCallback cb) {
		this.mIDeviceCallback = cb;
	}

	@Override
	public void enableNotificationOfDescriptor(IDeviceCallback cb) {
		this.mIDeviceCallback = cb;
	}

	@Override
	public String parse(int iX, String hexString) {
		// Always returns null; results reach callers through onParseCallback instead.
		return null;
	}

	public boolean checkSleepDot(String name) {
		if (name == null) {
			return false;
		}
		// Accepts B, a digit 1 to 9, then exactly ten letters or digits: "B5A1B2C3D4E5" matches,
		// while "B0A1B2C3D4E5" or an 11-character name does not.
		Pattern p = Pattern.compile("^(B[1-9])[0-9a-zA-Z]{10}$");
		Matcher m = p.matcher(name);
		boolean b = m.matches();
		return b;

	}

	/**
	 * Orders records by summary start time descending; equal start times compare as 0 and keep
	 * their order under Collections.sort.
	 */
	class HistoryDataComparator implements Comparator<HistoryData> {
		@Override
		public int compare(HistoryData arg0, HistoryData arg1) {
			int result = 0;
			if (arg0.getSummary().getStartTime() < arg1.getSummary().getStartTime())
				result= 1;
			else if (arg0.getSummary().getStartTime() > arg1.getSummary().getStartTime())
				result=-1;
			return result;
		}
	}
}
