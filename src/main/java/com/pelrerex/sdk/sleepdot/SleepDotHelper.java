/*
 * Gives the app a one-request-per-method interface to the sleep dot. Each public call registers
 * its callback under a method code and then asks SleepDotManager; results come back through the
 * inner listener and go to the callback registered under the same code. Connecting and logging in
 * are split: login only starts the connection, and the login request itself is sent from the
 * listener once the link reports CONNECTED. Link state changes are also passed on to the app's
 * state listeners.
 */
package com.pelrerex.sdk.sleepdot;

import android.content.Context;

import com.pelrerex.sdk.core.sleepdot.SleepDotManager;
import com.pelrerex.sdk.core.sleepdot.domain.HistoryData;
import com.pelrerex.sdk.core.sleepdot.domain.LoginBean;
import com.pelrerex.sdk.interfs.IBaseCallback;
import com.pelrerex.sdk.interfs.IConnectionStateCallback;
import com.pelrerex.sdk.interfs.IDeviceManager;
import com.pelrerex.sdk.interfs.IMonitorManager;
import com.pelrerex.sdk.interfs.IResultCallback;
import com.pelrerex.sdk.manager.CONNECTION_STATE;
import com.pelrerex.sdk.manager.CallbackData;
import com.pelrerex.sdk.manager.DeviceType;
import com.pelrerex.sdk.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The sleep dot's API for the app, over SleepDotManager, in the way of HeartBreathDeviceHelper:
 * one pending callback per method code, login sent once the link is up.
 */
public class SleepDotHelper {
	private static SleepDotHelper sInstance;
	/**
	 * At most one pending callback per method code; an entry is removed just before its callback
	 * runs.
	 */
	private final HashMap<Short, IResultCallback> callbacks = new HashMap<Short, IResultCallback>();
	private final ArrayList<IConnectionStateCallback> connectionStateCallbacks = new ArrayList<IConnectionStateCallback>();
	private final SleepDotManager deviceMgr;
	/**
	 * True while no login is in flight. It is cleared when the login goes out on connect, so a
	 * repeated CONNECTED event does not send a second login. A login result or a disconnect sets
	 * it again.
	 */
	private boolean loginComplete = true;
	/**
	 * Stored by login for use later, when the login request is sent on connect.
	 */
	private String deviceName;
	private int userId;

	protected SleepDotHelper(Context context) {
		deviceMgr = SleepDotManager.getInstance(context);
		deviceMgr.registCallBack(callback);
	}

	public static synchronized SleepDotHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SleepDotHelper(context);
		}
		return sInstance;
	}

	public void addConnectionStateCallback(IConnectionStateCallback stateCallback) {
		if (stateCallback != null && !connectionStateCallbacks.contains(stateCallback)) {
			connectionStateCallbacks.add(stateCallback);
		}
	}

	public void removeConnectionStateCallback(IConnectionStateCallback stateCallback) {
		connectionStateCallbacks.remove(stateCallback);
	}

	public boolean isConnected() {
		return deviceMgr.isConnected();
	}

	/** Connects to address and logs in with userId; an unknown deviceCode fails with status 5. */
	public void login(String deviceName, String address, String deviceCode, int userId, int timeout,
			IResultCallback<LoginBean> cb) {
		// When a login is already pending, nothing is stored or connected and cb is never called.
		if (put(IDeviceManager.METHOD_LOGIN, cb)) {
			this.deviceName = deviceName;
			this.userId = userId;
			DeviceType deviceType = DeviceType.getDeviceType(deviceCode);
			if (deviceType != null) {
				deviceMgr.connectDevice(address, deviceType, timeout);
			} else {
				// No connection is tried, so the pending login is answered here with status 5 and
				// removed.
				resultCallback(IDeviceManager.METHOD_LOGIN, 5, null);
			}
		}
	}

	public void getBattery(int timeout, IResultCallback<Byte> cb) {
		if (put(IMonitorManager.METHOD_ELECTR_GET, cb)) deviceMgr.electrGet(timeout);
	}

	public void getDeviceVersion(int timeout, IResultCallback<String> cb) {
		if (put(IDeviceManager.METHOD_DEVICE_VERSION_GET, cb)) deviceMgr.getDeviceVersion(timeout);
	}

	/** Daily collection from hour:minute for duration minutes. */
	public void setAutoCollection(int hour, int minute, int duration, int timeout, IResultCallback<Void> cb) {
		if (put(IMonitorManager.METHOD_AUTO_START_SET, cb)) deviceMgr.setAutoStart(hour, minute, duration, timeout);
	}

	public void startCollection(int timeout, IResultCallback<Void> cb) {
		if (put(IMonitorManager.METHOD_COLLECT_START, cb)) deviceMgr.collectStart(timeout);
	}

	public void stopCollection(int timeout, IResultCallback<Void> cb) {
		if (put(IMonitorManager.METHOD_COLLECT_STOP, cb)) deviceMgr.collectStop(timeout);
	}

	public void getCollectionStatus(int timeout, IResultCallback<Byte> cb) {
		if (put(IMonitorManager.METHOD_COLLECT_STATUS, cb)) deviceMgr.collectStatusGet(timeout);
	}

	public void getSleepStatus(int timeout, IResultCallback cb) {
		if (put(IMonitorManager.METHOD_SLEEP_STATUS, cb)) deviceMgr.sleepStatusGet(timeout);
	}

	/** Nights stored between startTime and endTime (seconds), with their analysis. */
	public void historyDownload(int startTime, int endTime, IResultCallback<List<HistoryData>> cb) {
		if (put(IMonitorManager.METHOD_SYNC_DATA, cb)) deviceMgr.downHistory(startTime, endTime);
	}

	public void disconnect() {
		deviceMgr.disconnect();
	}

	/**
	 * Returns false, leaving the waiting callback in place, while a request of the same method is
	 * pending; callers then skip sending, and their callback is never called.
	 */
	private synchronized boolean put(short method, IResultCallback cb) {
		if (callbacks.containsKey(method)) {
			return false;
		}
		callbacks.put(method, cb);
		return true;
	}

	private final IBaseCallback callback = new IBaseCallback() {
		@Override
		public void onStateChanged(IDeviceManager manager, CONNECTION_STATE state) {
			// Iterates over a copy so a listener may add or remove listeners from inside
			// onStateChanged.
			for (IConnectionStateCallback stateCallback : new ArrayList<IConnectionStateCallback>(connectionStateCallbacks)) {
				stateCallback.onStateChanged(manager, state);
			}
			if (state == CONNECTION_STATE.DISCONNECT) {
				loginComplete = true;
				// A login still pending at disconnect, for example after a failed connect attempt,
				// is answered with status 3.
				if (callbacks.containsKey(IDeviceManager.METHOD_LOGIN)) {
					resultCallback(IDeviceManager.METHOD_LOGIN, 3, null);
				}
			} else if (state == CONNECTION_STATE.CONNECTED && loginComplete) {
				loginComplete = false;
				// The login carries the current time in epoch seconds and the local zone offset in
				// seconds.
				deviceMgr.login(deviceName, userId, (int) (System.currentTimeMillis() / 1000),
						TimeUtil.getTimeZoneSecond());
			}
		}

		@Override
		public void onResultCallback(CallbackData data) {
			if (data.getCallbackType() == IDeviceManager.METHOD_LOGIN) {
				loginComplete = true;
			}
			resultCallback(data);
		}
	};

	/**
	 * Answers a pending method with a result built here. The entry is removed first, so a later
	 * answer for the same method finds nothing and is dropped.
	 */
	private synchronized void resultCallback(short method, int status, Object result) {
		IResultCallback cb = callbacks.remove(method);
		if (cb != null) {
			CallbackData data = new CallbackData();
			data.setCallbackType(method);
			data.setStatus(status);
			data.setResult(result);
			cb.onResultCallback(data);
		}
	}

	private synchronized void resultCallback(CallbackData data) {
		// Results whose callback type has no pending entry, such as device pushes, are dropped
		// here.
		IResultCallback cb = callbacks.remove(data.getCallbackType());
		if (cb != null) {
			cb.onResultCallback(data);
		}
	}
}
