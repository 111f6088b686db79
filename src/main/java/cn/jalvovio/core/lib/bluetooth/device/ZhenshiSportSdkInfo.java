/*
 * Adapts a Bluetooth LE wearable to the DeviceInfo interface. It finds devices with the platform
 * LE scanner, then hands a match to the SmartBle singleton, which connects to it. The listener
 * passes connection events to the stored MMBleGattCallback. On every connect it runs getData,
 * whose protocol requests turn device data into JSON strings. Those strings go to the
 * IDeviceCallback stored most recently, whether by onServicesDiscovered or by any of the read,
 * write or notify methods. Scanning, connecting and the connect timeout share bleState, and the
 * constructor must run first because it configures, initializes and registers the listener on the
 * SmartBle singleton.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.alvalin.SmartBle;
import com.alvalin.blecore.exception.BleException;
import com.alvalin.blecore.listener.AConnectionListener;
import com.alvalin.blecore.model.BluetoothLeDevice;
import com.alvalin.future.FailCallback;
import com.alvalin.future.FlatMapCallback;
import com.alvalin.future.Future;
import com.alvalin.future.FutureUtils;
import com.alvalin.future.SuccessCallback;
import com.alvalin.protocal.IPaceProtocal;
import com.alvalin.protocal.AlvalinDeviceProtocal;
import com.alvalin.protocal.exception.BusyException;
import com.alvalin.protocal.model.health.History;
import com.alvalin.protocal.model.health.StepsInfo;
import com.alvalin.protocal.model.sport.SportsHistory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhenshiSportSdkInfo extends DeviceInfo {
	private final String TAG = ZhenshiSportSdkInfo.class.getSimpleName();
	private Context mContext;
	private IScanCallback mIScanCallback;
	private IDeviceCallback mIDeviceCallback;
	/**
	 * The constructor copies this to the base class, and setDevice or setDeviceName replaces it
	 * later.
	 */
	private String deviceName = "Alvalin";
	private String deviceMac = "";
	/**
	 * Set to 0 by stopScanBluetooth and to 1 when a scan, a connect attempt or closeBluetoothGatt
	 * runs. It becomes 2 once a matching device has been handed to SmartBle.connect, and the
	 * connect timeout reports failure only while it is still 1.
	 */
	private int bleState = 0;
	private final BluetoothManager bluetoothManager;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set only by connectDevice, so the listener checks it for null in case an event arrives
	 * before any connect call.
	 */
	private MMBleGattCallback callback;
	/**
	 * Held so that a later connectDevice or closeBluetoothGatt can remove the pending 15 s
	 * timeout.
	 */
	private Runnable cancelScanCallback;
	/**
	 * These three fields are written by separate getData callbacks and read together when the
	 * sport summary is built.
	 */
	private int steps =0;
	private int distance=0;
	private int cal=0;
	/**
	 * onConnected reports connect success with status 2 and services discovered with status 3,
	 * both with a null gatt argument. onDisconnected, onHardToConnect and onConnectFailure each
	 * report onConnectFailure(null).
	 */
	private AConnectionListener mConnectListener = new AConnectionListener() {
		@Override
		public void onConnecting() {

		}
		
		@Override
		public void onConnected() {
			if(callback != null) {
				callback.onConnectSuccess(null,2);
				callback.onServicesDiscovered(null,3);
			}
			// Because this runs on every onConnected, each reconnect reads the last 24 hours of
			// data again.
			getData();
		}

		@Override
		public void onDisconnected() {
			if(callback != null) {
				callback.onConnectFailure(null);
			}
		}

		@Override
		public void onHardToConnect() {
			if(callback != null) {
				callback.onConnectFailure(null);
			}
		}

		@Override
		public void onConnectFailure(BleException exception) {
			if(callback != null) {
				callback.onConnectFailure(null);
			}
		}

		@Override
		public void onMtuChanged(int mtu, int status) {

		}
	};
	public ZhenshiSportSdkInfo(Context context) {
		this(context,null);
	}

	public ZhenshiSportSdkInfo(Context mContext,
							   MMBluetooth mBluetooth) {
		super(mContext, mBluetooth);
		this.mContext = mContext;
		setDeviceName(deviceName);
		setDeviceMac(deviceMac);
		this.bluetoothManager = (BluetoothManager) mContext
				.getApplicationContext().getSystemService(
						Context.BLUETOOTH_SERVICE);
		// This configures the global SmartBle singleton. A scan timeout of -1, a 10000 ms connect
		// timeout, and 3 connect retries 1000 ms apart are among the settings.
		SmartBle.config().setScanTimeout(-1).setConnectTimeout(10000)
				.setOperateTimeout(5000).setConnectRetryCount(3)
				.setConnectRetryInterval(1000).setOperateRetryCount(3)
				.setOperateRetryInterval(1000).setMaxConnectCount(3);
		SmartBle.getInstance().init(mContext.getApplicationContext());
		SmartBle.getInstance().setFunction(new AlvalinDeviceProtocal());
		SmartBle.getInstance().registerListener(mConnectListener);
	}


	/**
	 * Stores both values here and in the base class, and connectDevice later matches on both.
	 */
	@Override
	public void setDevice(String name, String mac) {
		super.setDevice(name, mac);
		BleLog.e(TAG,"deviceName   "+name);
		BleLog.e(TAG,"deviceMac  "+mac);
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
	public void stopScanBluetooth() {
		// Only the state changes here. A scan started by scanBluetooth ends when its own delayed
		// task runs.
		this.bleState = 0;
		BleLog.e(TAG,"stopScanBluetooth 1 ");
	}


	/**
	 * Clears the previous results and starts an LE scan. After timeoutMillis it stops the scan and
	 * reports the whole map, which may be empty. Entries are keyed by name, a colon and the MAC,
	 * so each device appears once and its first sighting is kept.
	 */
	@Override
	public void scanBluetooth(IScanCallback mIScanCallback, long timeoutMillis) {
		this.mIScanCallback = mIScanCallback;
		mScanDeviceLists.clear();
		bleState = 1;
		final BluetoothAdapter adapter = bluetoothManager.getAdapter();
		final BluetoothAdapter.LeScanCallback mCallback = new BluetoothAdapter.LeScanCallback() {
			@Override
			public void onLeScan(final BluetoothDevice device, final int rssi,
								 byte[] scanRecord) {

				Log.e(TAG, "onSearchOneDevice,name:" + device.getName()
						+ " mac:" + device.getAddress());
				// Devices with no name are ignored. Matching uses a substring of deviceName, so
				// the default "Alvalin" matches any name containing it.
				if (device.getName() != null) {
					if(device.getName().contains(deviceName)) {
						String tempDeviceName = device.getName();
						String tempDeviceMac = device.getAddress();
						HashMap<String, Object> hashMap = new HashMap<>();
						// The "device" entry is always null, so consumers get only the name and
						// the MAC.
						hashMap.put("device", null);
						hashMap.put("name", tempDeviceName);
						hashMap.put("mac", tempDeviceMac);
						if (!mScanDeviceLists
								.containsKey(tempDeviceName + ":" + tempDeviceMac)) {
							mScanDeviceLists.put(tempDeviceName + ":"
									+ tempDeviceMac, hashMap);
						}
					}
				}
			}


		};

		adapter.startLeScan(mCallback);


		// The task is not kept in a field. It runs once after timeoutMillis and reports whatever
		// the map holds at that moment.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 如果将BluetoothAdapter.LeScanCallback作为回调的传参开始扫描操作，请使用adapter.stopLeScan(mCallback)方法停止扫描
				adapter.stopLeScan(mCallback);
				if (mIScanCallback != null) {
					mIScanCallback.onScanResult(mScanDeviceLists);
				}
			}
		}, timeoutMillis);
	}


	/**
	 * The scan requires both an exact MAC match and a name containing deviceName. The first match
	 * sets bleState to 2, passes the device to SmartBle, starts the connection and stops this
	 * scan.
	 */
	@Override
	public void connectDevice(MMBleGattCallback callback,IScanCallback mIScanCallback, Activity activity, View view) {
		this.callback = callback;
		this.mIScanCallback = mIScanCallback;

		bleState = 1;
		final BluetoothAdapter adapter = bluetoothManager.getAdapter();
		final BluetoothAdapter.LeScanCallback mCallback = new BluetoothAdapter.LeScanCallback() {
			@Override
			public void onLeScan(final BluetoothDevice device, final int rssi,
								 byte[] scanRecord) {
					Log.e(TAG, "onSearchOneDevice,name:" + device.getName()
							+ " mac:" + device.getAddress());
					if (device.getName() != null) {
						if(device.getName().contains(deviceName) && device.getAddress().equals(deviceMac)) {
							// Scan results can keep arriving before stopLeScan takes effect, so
							// only the first match starts a connection.
							if (bleState != 2) {
								bleState = 2;
								Log.e(TAG,"start connect Device,name" +
										"start connect Device,name:" + device.getName()
										+ " mac:" + device.getAddress());
								SmartBle.getInstance().setBluetoothLeDevice(
										new BluetoothLeDevice(
												device));
								// 连接蓝牙
								SmartBle.getInstance().connect();
								// Passing this works because it is the same callback object that
								// was given to startLeScan.
								adapter.stopLeScan(this);
							}
					}
				}
			}
		};
		//如果将BluetoothAdapter.LeScanCallback作为回调的传参开始扫描操作，请使用adapter.stopLeScan(mCallback)方法停止扫描
		adapter.startLeScan(mCallback);
		// Removes the timer of an earlier attempt so it cannot report failure during this one.
		mainHandler.removeCallbacks(cancelScanCallback);
		cancelScanCallback = new Runnable() {
			@Override
			public void run() {
				adapter.stopLeScan(mCallback);
				// Failure is reported after 15 s only if no match was found, meaning bleState is
				// still 1. Once a connection has begun, the listener reports the outcome instead.
				if (bleState == 1 && callback != null) {
					callback.onConnectFailure(null);
				}
			}

		};
		mainHandler.postDelayed(cancelScanCallback, 15000L);
	}


	/**
	 * Always returns null, because this device's data reaches the caller through getData.
	 */
	@Override
	public String parse(int UUID_TYPE, String data) {
		return null;
	}

	/**
	 * 蓝牙连接关闭
	 */
	@Override
	public void closeBluetoothGatt() {
		// Closes the SmartBle connection and cancels any pending connect timeout. It leaves
		// bleState at 1, not 0.
		super.closeBluetoothGatt();
		SmartBle.getInstance().close();
		mainHandler.removeCallbacks(cancelScanCallback);
		bleState =1;
	}

	/**
	 * Issues six protocol requests one after another without waiting for any of them, so their
	 * callbacks may finish in any order. Only the sport history, heart rate history and sleep
	 * history results reach mIDeviceCallback.
	 */
	public void getData(){
		// Sends the current Unix time in seconds with the zone offset in seconds; UTC+8 without
		// daylight saving gives 28800.
		SmartBle.getInstance().getProtocal().writeTime((int)(System.currentTimeMillis()/1000),getTimeZoneOffset())
				.fail(new FailCallback() {
					@Override
					public void onFail(Throwable e) {

					}
				})
				.success(new SuccessCallback<Void>() {
					@Override
					public void onSuccess(Void aVoid) {

					}
				});

		// The window covers the last 24 hours. Each end is divided by 1000 and cast to int, which
		// gives Unix seconds.
		final long startTime = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
		final long endTime = System.currentTimeMillis();
		SmartBle.getInstance().getProtocal().readStepsTarget()//获取步数信息
				.fail(new FailCallback() {
					@Override
					public void onFail(Throwable e) {
					}
				})
				.success(new SuccessCallback<StepsInfo>() {
					@Override
					public void onSuccess(StepsInfo stepsInfo) {
						// This field is replaced here with the device's current count.
						steps = stepsInfo.getStepCurrentTimezone();
					}
				});
		//历史跑步记录
		SmartBle.getInstance().getProtocal().readSportsHistory((int)(startTime /1000),(int)(endTime/1000),0, new IPaceProtocal.IProgress() {
					@Override
					public void onProgress(int all, int current) {
						BleLog.i(TAG,"正在获取跑步历史记录: " + current + "/" + all);
					}

					@Override
					public void onEnd(int size) {
					}
				})
				.fail(new FailCallback() {
					@Override
					public void onFail(Throwable e) {
						if (e instanceof TimeoutException) {

						} else if (e instanceof BusyException) {

						}
					}
				})
				.success(new SuccessCallback<List<SportsHistory>>() {
					@Override
					public void onSuccess(List<SportsHistory> sportHistorys) {
						// Reset on each success so that repeated getData calls do not add up
						// across runs.
						distance = 0;
						cal = 0;
						for (int i = 0; i < sportHistorys.size(); i++) {
							// Only records whose toString text contains today's date as
							// yyyy-MM-dd, in the default time zone, are summed. Each
							// comma-separated token is tested as text.
							String tmp = sportHistorys.get(i).toString();
							String []strarr = tmp.split(",");
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
							Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
							String str = formatter.format(curDate);
							if(tmp.contains(str)){
								for (String s:strarr) {
									if (s.contains("distance")) {
										// The characters after the first 10 for distance, or the
										// first 8 for energy, are parsed as an integer. The token
										// must therefore have exactly that many characters before
										// the number, or parseInt throws NumberFormatException.
										distance +=Integer.parseInt(s.substring(10, s.length()).trim());
									}else if(s.contains("energy")){
										cal +=Integer.parseInt(s.substring(8, s.length()).trim());
									}
								}
							}
						}
						JSONObject sportObject = new JSONObject();
						try {
							// deviceType 1 marks the sport summary, as against 2 for sleep and 8
							// for heart rate.
							sportObject.put("deviceType", 1);
							// The step count is whatever readStepsTarget has set so far, because
							// the two requests complete independently.
							sportObject.put("step", steps);
							sportObject.put("calorie", cal);
							sportObject.put("dist", distance);
							if (mIDeviceCallback != null) {
								mIDeviceCallback.onParseCallback(0, sportObject.toString(),true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		//历史计步记录
		SmartBle.getInstance().getProtocal().readStepHistory((int)(startTime /1000),(int)(endTime/1000),0,new IPaceProtocal.IProgress() {
					@Override
					public void onProgress(int all, int current) {
					}

					@Override
					public void onEnd(int size) {
					}
				}).flatMap(new FlatMapCallback<History, History>() {
					@Override
					public Future<History> onResult(History history) throws Exception {
						// 请求历史计步失败直接调用onFail回调
						if (history == null || history.getDataArray() == null || history.getDataArray().length == 0) {
							return FutureUtils.error(new RuntimeException("invalid result"));
						}
						return FutureUtils.just(history);
					}
				})
				.fail(new FailCallback() {
					@Override
					public void onFail(Throwable e) {

					}
				})
				.success(new SuccessCallback<History>() {
					@Override
					public void onSuccess(History history) {

					}
				});
		//获取实时心率
		SmartBle.getInstance().getProtocal().readHeartRate()
				.fail(new FailCallback() {
					@Override
					public void onFail(Throwable throwable) {

					}
				}).success(new SuccessCallback<Integer>() {
			@Override
			public void onSuccess(Integer hr) {

			}
		});
		//获取历史心率记录
		SmartBle.getInstance().getProtocal().readHrmHistory((int)(startTime /1000),(int)(endTime/1000),0, new IPaceProtocal.IProgress() {
					@Override
					public void onProgress(int all, int current) {
						BleLog.i(TAG,"正在获取心率历史记录: " + current + "/" + all);
					}

					@Override
					public void onEnd(int size) {
						BleLog.i(TAG,"onEnd: " + size);

					}
				}).flatMap(new FlatMapCallback<History, History>() {
					@Override
					public Future<History> onResult(History history) throws Exception {
						// 请求历史心率失败直接调用onFail回调
						if (history == null || history.getDataArray() == null || history.getDataArray().length==0 ) {

							return FutureUtils.error(new RuntimeException("invalid result"));
						}
						return FutureUtils.just(history);
					}
				})
				.fail(new FailCallback() {
					@Override
					public void onFail(Throwable e) {
						// BusyException and other errors are only logged, and nothing is sent to
						// mIDeviceCallback.
						if (e instanceof BusyException) {
							BleLog.i(TAG,"设备正忙，请稍候再试");
						} else {
							BleLog.i(TAG,"获取心率历史记录失败: " + e.toString());
						}
					}
				})
				.success(new SuccessCallback<History>() {
					@Override
					public void onSuccess(History history) {
						// 成功获取心率历史记录
						int [] dataArry = history.getDataArray();
						int temp = 0;
						for (int i=0 ;i<dataArry.length;i++) {
							int h = dataArry[i];
							if(h!=0){
								// Running average that halves the weight of older values. Zero
								// samples are skipped. Integer division truncates: starting at the
								// first sample of 80, then 90 gives 85. An array of only zeros
								// reports nothing.
								temp = temp == 0 ? h : (h+temp)/2;
							}
						}
						if (temp == 0) {
							return;
						}
						try {
							JSONObject heartRateObject = new JSONObject();
							// deviceType 8 marks a heart rate result, and the value is the
							// weighted average computed above.
							heartRateObject.put("deviceType", 8);
							heartRateObject.put("HeartRate", temp);
							if (mIDeviceCallback != null) {
								mIDeviceCallback.onParseCallback(0, heartRateObject.toString(),true);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		//历史睡眠记录
		SmartBle.getInstance().getProtocal().readSleepHistory((int)(startTime /1000),(int)(endTime/1000),0, new IPaceProtocal.IProgress() {
					@Override
					public void onProgress(int all, int current) {
					}

					@Override
					public void onEnd(int size) {
						BleLog.i(TAG,"onEnd: " + size);

					}
				})
				.fail(new FailCallback() {
					@Override
					public void onFail(Throwable e) {
					}
				})
				.success(new SuccessCallback<History>() {
					@Override
					public void onSuccess(History history) {
						BleLog.i(TAG,"获取睡眠历史记录成功: " + history);
						// Each array slot is one minute after the history timestamp, which is in
						// seconds. A value of 1 counts as light sleep and 2 as deep sleep. Any
						// other nonzero value extends the span but adds to neither total.
						int [] dataArry = history.getDataArray();
						long time = history.getTimeStamp();
						boolean JudgeFlag = false;
						int fistNum=0;
						int lastNum=0;
						long sleepTime=0;
						int lightTime=0;
						int deepTime=0;
						for(int i =0;i<dataArry.length;i++){
							int tem = dataArry[i];
							if(tem!=0){
								if(!JudgeFlag){
									fistNum = i;
									JudgeFlag = true;
									// Set only at the first nonzero slot. If that slot is index
									// 10, the start is the timestamp plus 600 s.
									sleepTime = time + fistNum*60;
								}
								if(tem == 1){
									lightTime = lightTime + 60;
								}else if(tem ==2){
									deepTime = deepTime + 60;
								}
								lastNum = i;
							}
						}
						// If no slot is nonzero, lastNum stays 0 and the end equals the timestamp
						// itself.
						long getUpTime = time + lastNum*60;

						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("deviceType", 2);
							jsonObject.put("deepSleep", deepTime);
							jsonObject.put("lightSleep", lightTime);
							jsonObject.put("effectDuration", deepTime + lightTime);
							// The span runs from the first nonzero slot to the last. With the
							// first at 10 and the last at 70, this gives 3660 s. If no slot is
							// nonzero, the span is 0.
							jsonObject.put("duration", JudgeFlag ? (lastNum - fistNum + 1) * 60 : 0);
							// The span minus light and deep sleep. With a span of 3660, 1200 deep
							// and 1800 light, this gives 660.
							jsonObject.put("takeOff", (JudgeFlag ? (lastNum - fistNum + 1) * 60 : 0) - deepTime - lightTime);
							// Multiplied by 1000 because the two times are kept in seconds and
							// reported in milliseconds.
							jsonObject.put("start_at", sleepTime*1000);
							jsonObject.put("end_at", getUpTime*1000);
							if (mIDeviceCallback != null) {
								mIDeviceCallback.onParseCallback(0, jsonObject.toString(),true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Adds the raw zone offset and the daylight saving offset, both in milliseconds, then converts
	 * to seconds. With 3600000 and 3600000 the result is 7200.
	 */
	public static int getTimeZoneOffset() {
		// 以秒为单位获取当前Timezone的偏移量
		Calendar cal = Calendar.getInstance();
		int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
		int dstOffset = cal.get(Calendar.DST_OFFSET);
		int offset = (zoneOffset + dstOffset)/1000;
		return offset;
	}

	/**
	 * Reads the bytes big-endian, so {0x01, 0x02} gives 258 and an empty array gives 0. Java
	 * reduces an int shift amount modulo 32, so with more than 4 bytes the earlier bytes are ORed
	 * over the later ones.
	 */
	public int bytes2Int(byte[] src) {
		int result = 0;
		for (int i = 0; i < src.length; i++) {
			result |= (src[i] & 0xff) << (src.length - 1 - i) * 8;
		}
		return result;
	}

	/**
	 * Only stores the callback that getData reports to.
	 */
	@Override
	public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
		this.mIDeviceCallback = mIDeviceCallback;
	}

	/**
	 * bt is not sent anywhere. Like the read, descriptor and notification methods below, this
	 * method only replaces the stored callback.
	 */
	@Override
	public void writeDataToCharacteristic(IDeviceCallback cb, byte[] bt) {
		this.mIDeviceCallback = cb;
	}

	@Override
	public void writeDataToDescriptor(IDeviceCallback cb, byte[] bt) {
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
		mIDeviceCallback = cb;
	}

}
