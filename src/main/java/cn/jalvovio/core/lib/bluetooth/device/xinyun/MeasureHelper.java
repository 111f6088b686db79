/*
 * Singleton bridge to MMeasureService over Messenger IPC: init(context) binds the service, and
 * once it connects the server messenger is stored and an open(":") command goes out. Every command
 * method funnels into a sendCommand overload that puts a command group in what, the measurement
 * type mType in arg1 and an action code in arg2, and that drops the command while no server
 * messenger is held. Replies come back through handler, which records detected addresses and RSSI,
 * filters status and results against mType, and passes rewritten messages to each registered
 * ICommandCallback. The listener list is guarded by lock and copied before each dispatch.
 */
package cn.jalvovio.core.lib.bluetooth.device.xinyun;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.sellarel.mcloud.background.MMeasureService;
import com.sellarel.mcloud.background.abHelper.BFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeasureHelper {

	protected final static String TAG = "MeausreHelper";
	
	/**
	 * Measurement type codes: the chosen one is stored in mType, sent in arg1 of each command and
	 * compared with arg1 of each reply.
	 */
	public final static int BLOOD_PRESSURE = 1;	// 血压
	public final static int BLOOD_OXYGEN = 2;	// 血氧
	public final static int EAR_TEMPERATURE = 3;// 耳温
	public final static int BLOOD_SUGAR = 4;	// 血糖
	public final static int FETAL_HEART = 5;	// 胎心
	public final static int ECG = 6;			// 心电
	public final static int URINE_ANALYSIS = 7;	// 尿常规
	public final static int BASE_TEMPERATURE = 8;	// 基础体温
	public final static int BODY_FAT = 9; //人体成分
	public final static int BLOOD_PRESSURE_ARM = 0x0c;//上臂式血压
	public final static int BLOOD_PRESSURE_All = 0x0d;//总线血压
	public final static int BLOOD_OXYGEN_TWO = 0x15;//第二代血氧
	public final static int BLOOD_OXYGEN_ALL = 0x16;//总线协议血氧

	/**
	 * The what codes that listeners receive; the handler itself produces DEVICE_DETECTED,
	 * UPDATE_STATUS and MEASURE_RESULT.
	 */
	public final static int SHOW_DEVICE_LIST = 0x100;
	public final static int UPDATE_DEVICE_LIST = 0x101;
	public final static int HIDE_DEVICE_LIST = 0x102;
	public final static int DEVICE_DETECTED = 0x201;
	public final static int UPDATE_STATUS = 0x200;
	public final static int MEASURE_RESULT = 0x202;

	public final static int OXYGEN_RING = 0xc8;	// 指环
	public final static int SJM = 0xc9;
	public final static int ECG2 = 0xce;			// 心电2
	
	public final static int ID_CARD = 0x64;	// 身份证
	public final static int WELFARE_CARD = 0x65;	// 福利卡
	public final static int WELFARE_CARD2 = 0x68;	// 福利卡2

	private static MeasureHelper instance;
	private static Context mContext;
	private static String tag = MeasureHelper.class.getSimpleName();

	/**
	 * Guards the listeners list only; the device lists and messengers are not synchronized.
	 */
	public static final Object lock = new Object();

	private List<ICommandCallback> listeners = new ArrayList<ICommandCallback>();

	/**
	 * mClientMessenger wraps handler and goes out as replyTo, so replies land in handler;
	 * mSeverMessenger is set in onServiceConnected and cleared in unbind.
	 */
	private Messenger mClientMessenger;
	private Messenger mSeverMessenger;
	private String mDevAddress;
	private int mType;
	private Integer mRssi;
	/**
	 * Parallel lists: index i of mRssiLists is the RSSI first seen for address i of mDeviceLists.
	 */
	private ArrayList<String> mDeviceLists = new ArrayList<String>();
	private ArrayList<Integer> mRssiLists = new ArrayList<Integer>();

	public static synchronized MeasureHelper getInstance() {
		if (instance == null) {
			instance = new MeasureHelper();
		}
		return instance;
	}

	public static void init(Context context) {
		// The application context is kept so the static field does not hold on to a caller's
		// activity.
		mContext = context.getApplicationContext();
		getInstance().bind();
	}

	public static void unInit() {
		getInstance().unbind();
	}

	private MeasureHelper() {

	}

	private void bind() {
		// The early return applies only after onServiceConnected has run; a second init before
		// that binds again.
		if (mSeverMessenger != null) {
			return;
		}
		Log.i(tag, "+bind()");
		mClientMessenger = new Messenger(handler);
		Intent intent = new Intent(mContext, MMeasureService.class);
		mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);

	}

	private void unbind() {
		if (mClientMessenger != null) {
			Log.i(tag, "+unbind()");
			mContext.unbindService(conn);
			mSeverMessenger = null;
			// mClientMessenger is cleared so a second unInit does nothing.
			mClientMessenger = null;
		}

	}

	/**
	 * Dispatch runs over this copy, so a callback may add or remove listeners without a
	 * ConcurrentModificationException.
	 */
	private List<ICommandCallback> snapshotListeners() {
		synchronized (lock) {
			return new ArrayList<ICommandCallback>(listeners);
		}
	}

	public void addListener(ICommandCallback listener) {
		synchronized (lock) {
			// A listener equal to one already present is ignored, so each receives a message once.
			if (!listeners.contains(listener)) {
				Log.i(tag, "+addListener():" + listener.hashCode());
				listeners.add(listener);
			}
		}

	}

	public void removeListener(ICommandCallback listener) {
		synchronized (lock) {
			if (listeners.contains(listener)) {
				listeners.remove(listener);
				Log.i(tag, "+removeListener():" + listener.hashCode());
			}
		}
	}

	/**
	 * 设置测量类型，清空设备列表并打开设备
	 * 
	 * @param type
	 */
	public void open(int type) {
		this.mType = type;
		mDeviceLists.clear();
		mRssiLists.clear();
		// 获取地址
		String devAddress = ":";

		// devAddress is always the literal ":", so nothing is added here; the list fills only from
		// detections in handler.
		if (devAddress != "" && devAddress != ":")
			mDeviceLists.add(devAddress);
		open(devAddress);

	}
	
	public String[] getDeviceList()
	{
		// Returns a copy whose length matches getRssiList, since both lists grow together.
		return mDeviceLists.toArray(new String[mDeviceLists.size()]);	
	}
	
	public Integer[] getRssiList()
	{
		return mRssiLists.toArray(new Integer[mRssiLists.size()]);	
	}

	/**
	 * 设置设备的蓝牙地址
	 * 
	 * @param address
	 */
	public void open(String address) {
		this.mDevAddress = address;
		// mType must already be set because sendCommand puts it in arg1.
		sendCommand(1, 0, address);
	}

	/**
	 * 查询设备特征值
	 */
	public void query() {
		// Group 2 action codes overlap: 2 is sent by measure, queryData and getInstanceData, so
		// the service reads the action together with mType.
		sendCommand(2, 1);
	}

	/**
	 * 启动测量
	 */
	public void measure() {
		sendCommand(2, 2);
	}

	public void record() {
		sendCommand(2, 6);
		
	}
	
	public void progress() {
		sendCommand(2, 4);
		
	}
	
	/**
	 * 停止测量
	 */
	public void cancelMeasure() {
		sendCommand(2, 3);
	}

	//校准时间
	public void  calabrateTime(){

		sendCommand(2, 8);

	}

	public void calabrate(){
		
		sendCommand(2, 6);
		
	}
	/**
	 * 查询最新测量结果
	 */
	public void queryLatest() {
		sendCommand(2, 5);
	}

	/**
	 * 测试蓝牙是否可用
	 */
	public void testBT() {
		sendCommand(2, 11);
	}

	public void clearData() {
		sendCommand(2, 7);
	}
	
	/**
	 * 关闭当前设备
	 */
	public void close() {
		// close and getStatus use their own groups, 3 and 4, with action 0.
		sendCommand(3, 0);
	}

	public void getStatus() {
		sendCommand(4, 0);
	}
	
	public void queryData() {
		sendCommand(2, 2);
	}

	public void maternalAndChild() {
		sendCommand(2, 3);
	}

	public void closeBT() {
		sendCommand(2, 10);
	}

	public void closeDevice() {
		sendCommand(2, 4);
	}

	public void setTermainalTime() {
		sendCommand(2, 6);
	}

	public void cache() {

		sendCommand(2, 4);
	}

	public void setBlackTime() {

		sendCommand(2, 7);
	}
	
	public void setUserInfo() {

		sendCommand(2, 5);
	}
	
	public void getInstanceData(){
		
		sendCommand(2, 2);
	}
	
	/**
	 * 获取历史数据
	 */
	
	public void getHistoryData(){
		
		sendCommand(2, 3);
	}
	
	/**
	 * 检测本机的大气压
	 */
	
	public void detectStaticPressure(){
		
		sendCommand(2, 4);
	}

	public void setting(){
		sendCommand(2, 8);	
	}
	/**
	 * 发送命令
	 * 
	 * @param command
	 */
	public void send(int command) {
		sendCommand(2, command);
	}

	/**
	 * 发送命令，附带字节数组数据
	 * 
	 * @param command
	 * @param data
	 */
	public void send(int command, byte[] data) {
		// The bytes travel in a HashMap under the key "data".
		sendCommand(2, command, data);
	}

	private void sendCommand(int type, int action, String addr) {
		// Commands issued before the connection or after unInit are discarded, not queued.
		if (mSeverMessenger == null) {
			return;
		}
		Message msg = Message.obtain(null, 0);
		msg.what = type;
		// The action is also packed into the high 16 bits: mType 2 with action 0 gives 2, and with
		// action 1 gives 2 | 65536 = 65538; open always passes 0, so arg1 equals mType there.
		msg.arg1 = mType | (action << 16);
		msg.arg2 = action;
		msg.obj = addr;
		msg.replyTo = mClientMessenger;
		try {
			mSeverMessenger.send(msg);
		} catch (RemoteException e) {
			// A RemoteException is only printed and the command is lost.
			e.printStackTrace();
		}
	}

	public void sendCommand(int type, int action, byte[] data) {
		if (mSeverMessenger == null) {
			return;
		}

		HashMap<String, byte[]> res = new HashMap<String, byte[]>();
		res.put("data", data);

		Message msg = Message.obtain(null, 0);
		msg.what = type;
		msg.arg1 = mType;
		msg.arg2 = action;
		msg.obj = res;
		msg.replyTo = mClientMessenger;
		try {
			mSeverMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void sendCommand(int type, int action) {
		if (mSeverMessenger == null) {
			return;
		}
		Message msg = Message.obtain(null, 0);
		msg.what = type;
		msg.arg1 = mType;
		msg.arg2 = action;
		msg.obj = null;
		msg.replyTo = mClientMessenger;
		try {
			mSeverMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			mSeverMessenger = new Messenger(binder);
			// The open command carries the current mType, which is 0 if open(int) has not run yet.
			open(":");
			Log.i(tag, "+onServiceConnected()");
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i(tag, "+onServiceDisconnected()");
		}
	};

	/**
	 * The no-argument Handler uses the Looper of the thread that first calls getInstance, so that
	 * thread must have one.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.v(TAG, "msg =" + msg.what + ", arg1" + msg.arg1);

			switch (msg.what) {
				case 100:

					// For arg2 1003 the map carries "detail" as the address and "rssi";
					// DEVICE_DETECTED goes out whatever the measurement type.
					if (msg.arg2 == 1003) {
						HashMap<String, Object> res = (HashMap<String, Object>) msg.obj;
						mDevAddress = (String) res.get("detail");
						mRssi = (Integer) res.get("rssi");
						Log.v(TAG, "device received " + mDevAddress);

						// Only the first RSSI of an address is kept; later detections leave it
						// unchanged.
						if(!mDeviceLists.contains(mDevAddress))
						{
							mDeviceLists.add(mDevAddress);
							mRssiLists.add(mRssi);
						}
						
						Message msg2 = handler.obtainMessage(DEVICE_DETECTED);
						msg2.obj = mDevAddress;

						for (ICommandCallback listener : snapshotListeners()) {
							listener.handleMessage(msg2);
						}
					}

					// 匹配测量类型
					if (BFactory.isChild(mType, msg.arg1)
							|| BFactory.isChild(msg.arg1, mType)) {
						// Status is forwarded when BFactory relates the two types in either
						// direction; the original arg2 becomes arg1.
						Message msg2 = handler.obtainMessage(UPDATE_STATUS);
						msg2.arg1 = msg.arg2;
						// Only this code and these three types unpack the map; otherwise arg2
						// stays 0 and obj null.
						if (msg.arg2 == 1012) {
							if (mType == 105 || mType == EAR_TEMPERATURE
									|| mType==BLOOD_SUGAR) {
								HashMap<String, Object> res = (HashMap<String, Object>) msg.obj;
								msg2.arg2 = (Integer) res.get("status");
								msg2.obj = res.get("detail");
							}
						}
						for (ICommandCallback listener : snapshotListeners()) {
							listener.handleMessage(msg2);
						}
					}
					break;

				case 200:

					int type = msg.arg1;
					HashMap<String, Object> res = (HashMap<String, Object>) msg.obj;
					// Results need an exact type match, stricter than the status check above.
					if (mType == type) {
						Message msg2 = handler
								.obtainMessage(MEASURE_RESULT);
						msg2.arg1 = msg.arg2;
						// Unboxing requires an Integer "status" in the map; a missing one throws
						// NullPointerException.
						msg2.arg2 = (Integer) res.get("status");
						msg2.obj = res.get("detail");
						for (ICommandCallback listener : snapshotListeners()) {
							listener.handleMessage(msg2);
						}
					}

					break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Runs on the handler's thread; the messages come from handler.obtainMessage but are passed
	 * directly, never sent through the queue.
	 */
	public interface ICommandCallback {
		public void handleMessage(Message msg);
	}

}
