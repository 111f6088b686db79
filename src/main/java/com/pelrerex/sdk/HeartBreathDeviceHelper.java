/*
 * Forwards requests to a shared device manager and routes its asynchronous results back to the
 * callers' callbacks. Each request method stores the caller's callback under a short code and
 * starts the request only when no callback is pending under that code. The inner listener receives
 * connection changes and results from the manager and hands each result to the callback registered
 * under its type, usually removing it. Reaching the connected state triggers the manager login
 * with the name and user id stored by login. A firmware upgrade streams its input in chunks on a
 * background thread and reports progress along the way.
 */
package com.pelrerex.sdk;

import android.content.Context;

import com.medica.xiangshui.jni.AlgorithmUtils;
import com.pelrerex.sdk.core.heartbreath.HeartBreathDeviceManager;
import com.pelrerex.sdk.core.heartbreath.HeartBreathDevicePacket;
import com.pelrerex.sdk.core.heartbreath.domain.BatteryBean;
import com.pelrerex.sdk.core.heartbreath.domain.EnvironmentData;
import com.pelrerex.sdk.core.heartbreath.domain.HistoryData;
import com.pelrerex.sdk.core.heartbreath.domain.OriginalData;
import com.pelrerex.sdk.core.heartbreath.domain.RealTimeData;
import com.pelrerex.sdk.interfs.IBaseCallback;
import com.pelrerex.sdk.interfs.IConnectionStateCallback;
import com.pelrerex.sdk.interfs.IDeviceManager;
import com.pelrerex.sdk.interfs.IResultCallback;
import com.pelrerex.sdk.manager.CONNECTION_STATE;
import com.pelrerex.sdk.manager.CallbackData;
import com.pelrerex.sdk.manager.DeviceType;
import com.pelrerex.sdk.manager.ble.DataPacket;
import com.pelrerex.sdk.util.LogUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeartBreathDeviceHelper {
	protected final String TAG = getClass().getSimpleName();
	/**
	 * One pending callback per request code; while a key is present, repeating that request is
	 * silently dropped and the new callback is never called. Most entries are removed by their
	 * first result, but 2005 and 2009 stay until the matching stop result arrives.
	 */
	private HashMap<Short, IResultCallback> callbacks = new HashMap<Short, IResultCallback>();
	private final ArrayList<IConnectionStateCallback> connectionStateCallbacks = new ArrayList<IConnectionStateCallback>();
	private HeartBreathDeviceManager deviceMgr;
	/**
	 * True while no manager login is in progress; it is cleared when a CONNECTED event starts a
	 * login and set again on the login result or on disconnect, so repeated CONNECTED events send
	 * only one login.
	 */
	private boolean loginComplete = true;
	private String deviceName;
	private int userId;
	
	/**
	 * Registers the inner listener with the manager instance, so every state change and result
	 * from it arrives in callback below.
	 */
	protected HeartBreathDeviceHelper(Context mContext) {
		deviceMgr = HeartBreathDeviceManager.getInstance(mContext);
		deviceMgr.registCallBack(callback);
	}
	
	/**
	 * Null and already-added callbacks are ignored, so each listener is notified once per state
	 * change.
	 */
	public void addConnectionStateCallback(IConnectionStateCallback stateCallback){
		if(stateCallback!=null && !connectionStateCallbacks.contains(stateCallback)){
			connectionStateCallbacks.add(stateCallback);
		}
	}
	
	public void removeConnectionStateCallback(IConnectionStateCallback stateCallback){
		connectionStateCallbacks.remove(stateCallback);
	}
	
	public boolean isConnected(){
		return deviceMgr.isConnected();
	}
	
	/**
	 * Only stores the name and user id here; the manager login runs later in onStateChanged on
	 * CONNECTED, and its result comes back as type 1000. An unknown device code reports status 5
	 * at once without connecting.
	 */
	public synchronized void login(String deviceName, String address, String deviceCode, int userId, int timeout, IResultCallback cb) {
		if (!callbacks.containsKey((short)1000)) {
			callbacks.put((short)1000, cb);
			this.deviceName = deviceName;
			this.userId = userId;
			DeviceType deviceType = DeviceType.getDeviceType(deviceCode);
			if (deviceType != null) {
				deviceMgr.connectDevice(address, deviceType, timeout);
			}else {
				resultCallback((short)1000, 5, null);
			}	
		}
	}
	
	public synchronized void getBattery(int timeout, IResultCallback<BatteryBean> cb) {
		if (!callbacks.containsKey((short)2008)) {
			callbacks.put((short)2008, cb);
			deviceMgr.electrGet(timeout);
		}
	}
	
	public synchronized void getDeviceVersion(int timeout, IResultCallback<String> cb){
		if (!callbacks.containsKey((short)1001)) {
			callbacks.put((short)1001, cb);
			deviceMgr.getDeviceVersion(timeout);
		}
	}
	
	public synchronized void setAutoCollection(boolean enable, int hour, int minute, int repeat, int timeout, IResultCallback<Void> cb){
		if (!callbacks.containsKey((short)2000)) {
			callbacks.put((short)2000, cb);
			deviceMgr.setAutoStart(enable, hour, minute, repeat, timeout);
		}
	}
	
	public synchronized void startCollection(int timeout, IResultCallback<Void> cb){
		if (!callbacks.containsKey((short)2003)) {
			callbacks.put((short)2003, cb);
			deviceMgr.collectStart(timeout);
		}
	}
	
	public synchronized void stopCollection(int timeout, IResultCallback<Void> cb){
		if (!callbacks.containsKey((short)2004)) {
			callbacks.put((short)2004, cb);
			deviceMgr.collectStop(timeout);
		}
	}
	
	public synchronized void getCollectionStatus(int timeout, IResultCallback<Byte> cb){
		if (!callbacks.containsKey((short)2002)) {
			callbacks.put((short)2002, cb);
			deviceMgr.collectStatusGet(timeout);
		}
	}
	
	/**
	 * Unlike the other requests, this overwrites any listener already registered; every result of
	 * type 2005, 2007 or 2001 goes to it.
	 */
	public synchronized void startRealTimeData(int timeout, IResultCallback<RealTimeData> cb){
			callbacks.put((short)2005, cb);
			deviceMgr.realDataView(timeout);
	}
	
	public synchronized void stopRealTimeData(int timeout, IResultCallback<Void> cb) {
		if (!callbacks.containsKey((short)2006)) {
			callbacks.put((short)2006, cb);
			deviceMgr.realDataStopView(timeout);
		}
	}
	
	public synchronized void startOriginalData(int timeout, IResultCallback<OriginalData> cb){
			callbacks.put((short)2009, cb);
		// The filter is initialized once and the flag is kept on the manager, so repeated starts
		// skip it; the 2010 stop result clears it again.
		if (!deviceMgr.isAlgorithmInit()) {
			AlgorithmUtils.filterInit();
			deviceMgr.setAlgorithmInit(true);
		}
		deviceMgr.startSeeRawData(timeout);
	}
	
	public synchronized void stopOriginalData(int timeout, IResultCallback<Void> cb) {
		if (!callbacks.containsKey((short)2010)) {
			callbacks.put((short)2010, cb);
			deviceMgr.stopSeeRawData(timeout);
		}
	}
	
	/**
	 * Opens the file and hands the stream to the overload, which then owns and closes it. A
	 * missing or nonexistent file registers the callback and reports status 1 at once.
	 */
	public synchronized void upgradeDevice(long crcDes, long crcBin, File file, IResultCallback<Integer> cb){
		if (callbacks.containsKey((short)1003)) {
			return;
		}
		InputStream is = null;
		try {
			if(file != null && file.exists()){
				is = new FileInputStream(file);
				upgradeDevice(crcDes, crcBin, is, cb);
				return;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		callbacks.put((short)1003, cb);
		resultCallback((short)1003, 1, null);
	}
	
	
	public synchronized void upgradeDevice(long crcDes, long crcBin, final InputStream is, IResultCallback cb){
		if (callbacks.containsKey((short)1003)) {
			return;
		}
		callbacks.put((short)1003, cb);
		
		// A null stream registers the callback and reports status 1 immediately.
		if(is == null){
			resultCallback((short)1003, 1, null);
			return;
		}
		
		if(!deviceMgr.checkBluetoothState((short)1003)){
			closeQuietly(is);
			return;
		}
		
		int len = 0;
		try {
			// available() is taken as the total firmware length; an IOException leaves len at 0,
			// which is reported as status 1.
			len = is.available();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		LogUtil.log(TAG + " upgradeDevice len:" + len);
		if (len <= 0) {
			resultCallback((short)1003, 1, null);
			closeQuietly(is);
			return;
		}
	
		// Builds the version from the first two characters of the name stored by login, so login
		// must have run with a name of at least two characters.
		HeartBreathDevicePacket.Version ver = new HeartBreathDevicePacket.Version((byte)deviceName.charAt(0),(byte)deviceName.charAt(1));
		// The summary carries the length and both CRCs as int.
		final HeartBreathDevicePacket.UpdateSummary summary = new HeartBreathDevicePacket.UpdateSummary(ver, new HeartBreathDevicePacket.Version((byte)0, (byte)0), len, (int)(crcDes & 0xFFFFFFFF), (int)(crcBin & 0xFFFFFFFF));
		
		new Thread() {
			@Override
			public void run() {
				// Runs on its own thread so the blocking sends do not hold the lock; the summary
				// must be acknowledged within 2000 before any chunk is sent.
				boolean res = deviceMgr.sendUpdateSummarySync(summary, 2000);
				LogUtil.log(TAG + " upgradeDevice res:" + res);
				if (res) {
					int startIndex = 0;
					int remain = summary.length;
					final int length = remain;
					int tempProgress = -1;
					try {
						// send the firmware in chunks of at most 512 bytes
						while (remain > 0) {
							int readLen = 512;
							if (remain <= readLen) {
								readLen = remain;
							}
							byte[] buff = new byte[readLen];
							// readFully fills the whole buffer or throws, which the catch reports
							// as status 1. Example: 1300 bytes are sent as chunks of 512, 512 and
							// 276 at offsets 0, 512 and 1024.
							new DataInputStream(is).readFully(buff);
							DataPacket.UpdateDetail detail = new DataPacket.UpdateDetail(startIndex, (short)( buff.length & 0xFFFF), buff);
							// the last chunk gets a longer timeout
							if (remain <= readLen) {
								res = deviceMgr.sendUpdateDetailSync(detail, 6000);
							}else {
								res = deviceMgr.sendUpdateDetailSync(detail, 2000);
							}
							if(!res){
								break;
							}

							startIndex += buff.length;
							remain -= buff.length;
							// For 1300 bytes: 512/1300*100 gives 39, then 1024 gives 78, then 100;
							// a callback is sent only when the value rises.
							int progress =(int)(((float)(length - remain)/length)*100);
							if (progress > tempProgress) {
								tempProgress = progress;
								IResultCallback cb;
								synchronized (HeartBreathDeviceHelper.this) {
									// The map is read under the helper lock because other threads
									// change it, but the callback itself runs outside the lock.
									cb = callbacks.get((short)1003);
								}
								if (cb != null) {
									CallbackData data = new CallbackData();
									data.setStatus(0);
									data.setResult(tempProgress);
									cb.onResultCallback(data);
								}
							}
							
							// Removing the entry at 100 means success is reported only as progress
							// 100 with status 0, later failure reports do nothing, and a new
							// upgrade may start.
							if (tempProgress == 100) {
								synchronized (HeartBreathDeviceHelper.this) {
									callbacks.remove((short)1003);
								}
							}
					}
						LogUtil.log(TAG + " upgradeDevice remain:" + remain);
						// Remaining bytes mean the loop broke on a failed send.
						if (remain > 0) {
							resultCallback((short)1003, 1, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.log(TAG + " upgradeDevice exception:" + e.getMessage());
						resultCallback((short)1003, 1, null);
					} finally {
						closeQuietly(is);
					}
				}else {
					resultCallback((short)1003, 1, null);
				}
			}
		}.start();
	}
	
	public synchronized void historyDownload(int startTime, int endTime, int sex, IResultCallback<List<HistoryData>> cb){
		if (!callbacks.containsKey((short)2013)) {
			callbacks.put((short)2013, cb);
			deviceMgr.downHistory(startTime, endTime, sex);
		}
	}
	
	public synchronized void getEnvironmentalData(int timeout, IResultCallback<EnvironmentData> cb) {
		if (!callbacks.containsKey((short)2016)) {
			callbacks.put((short)2016, cb);
			deviceMgr.getEnvironmentData(timeout);
		}
	}

	public void disconnect() {
		deviceMgr.disconnect();
	}

	private void closeQuietly(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private IBaseCallback callback = new IBaseCallback() {
		@Override
		public void onStateChanged(IDeviceManager manager, CONNECTION_STATE connectionState) {
			// External listeners are notified before the login handling below.
			for(IConnectionStateCallback stateCallback : connectionStateCallbacks){
				if(stateCallback!=null){
					stateCallback.onStateChanged(manager, connectionState);
				}
			}
			// Resetting the flag lets the next CONNECTED event start a new login; a pending login
			// is failed with status 3.
			if (connectionState == CONNECTION_STATE.DISCONNECT) {
				loginComplete = true;
				if (callbacks.containsKey((short)1000)) {
					resultCallback((short)1000, 3, null);
				}
			}else if (connectionState == CONNECTION_STATE.CONNECTED) {
				if (loginComplete) {
					loginComplete = false;
					deviceMgr.login(deviceName, userId);
				}
			}
		}

		@Override
		public void onResultCallback(CallbackData data) {
			// The login result ends the in-progress state before it is delivered under 1000.
			if (data.getCallbackType() == 1000) {
				loginComplete = true;
				resultCallback(data);
			}else if (data.getCallbackType() == 2005
					|| data.getCallbackType() == 2007
					|| data.getCallbackType() == 2001) {
				// real-time data goes to the listener registered in startRealTimeData, which stays registered
				IResultCallback cb = callbacks.get((short)2005);
				if (cb != null) {
					cb.onResultCallback(data);
				}
			}else if(data.getCallbackType() == 2006) {
				// The stop result removes the real-time listener first, then goes to the callback
				// registered under 2006.
				callbacks.remove(Short.valueOf((short)2005));
				resultCallback(data);
			}else if(data.getCallbackType() == 2009 
					|| data.getCallbackType() == 2011){
				// raw data goes to the listener registered in startOriginalData, which stays registered
				IResultCallback cb = callbacks.get((short)2009);
				if (cb != null) {
					cb.onResultCallback(data);
				}
			}else if(data.getCallbackType() == 2010){
				// Ends the filter and clears the flag so the next startOriginalData initializes it
				// again, then drops the raw-data listener.
				deviceMgr.setAlgorithmInit(false);
				AlgorithmUtils.filterEnd();
				callbacks.remove((short)2009);
				resultCallback(data);
			}else {
				// Every other type is a one-shot result delivered to, and removed from, its own
				// code.
				resultCallback(data);
			}
		}
	};

	/**
	 * Removing before calling makes each callback fire at most once, and lets that callback issue
	 * the same request again; it runs while the helper lock is held.
	 */
	private synchronized void resultCallback(short method, int status, Object result) {
		IResultCallback cb = callbacks.remove(method);
		if (cb != null) {
			CallbackData data = new CallbackData();
			data.setStatus(status);
			data.setResult(result);
			cb.onResultCallback(data);
		}
	}
	
	private synchronized void resultCallback(CallbackData data) {
		// Same removal and delivery, keyed by the type carried in the result.
		IResultCallback cb = callbacks.remove(data.getCallbackType());
		if (cb != null) {
			cb.onResultCallback(data);
		}
	}

}
