/*
 * Keeps one device manager's listeners and passes its results and link-state changes to each of
 * them, while subclasses supply the link through connectDevice and disconnect(boolean). Listeners
 * are added and removed under a lock on the list. Each broadcast walks a copy, so a listener may
 * unregister itself inside its callback. The request methods here do nothing or answer failure
 * until a subclass overrides them.
 */
package com.pelrerex.sdk.manager;

import android.content.Context;

import com.pelrerex.sdk.interfs.IBaseCallback;
import com.pelrerex.sdk.interfs.IDeviceManager;
import com.pelrerex.sdk.interfs.IResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the device managers: the device type, the registered listeners and the worker thread the
 * requests run on. The link itself is the subclass's (BleManager).
 */
public abstract class DeviceManager implements IDeviceManager {
	protected final String TAG = getClass().getSimpleName();
	/**
	 * Static, so all managers share this one cached pool; it creates threads on demand and reuses
	 * idle ones.
	 */
	protected static final ExecutorService sTheadExecutor = Executors.newCachedThreadPool();
	protected Context mContext;
	protected DeviceType deviceType;
	private final List<IBaseCallback> callbacks = new ArrayList<IBaseCallback>();

	protected DeviceManager(Context context) {
		// Keeps the application context when there is one, else the given context; a null context
		// stays null.
		mContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registCallBack(IBaseCallback callback) {
		synchronized (callbacks) {
			// Null and duplicate listeners are ignored, so each listener is told once per event.
			if (callback != null && !callbacks.contains(callback)) {
				callbacks.add(callback);
			}
		}
	}

	public void unRegistCallBack(IBaseCallback callback) {
		synchronized (callbacks) {
			callbacks.remove(callback);
		}
	}

	private List<IBaseCallback> copyCallbacks() {
		synchronized (callbacks) {
			return new ArrayList<IBaseCallback>(callbacks);
		}
	}

	/** Hands a result or a device push to every listener. */
	@SuppressWarnings("unchecked")
	protected void dataCallback(CallbackData data) {
		for (IBaseCallback cb : copyCallbacks()) {
			cb.onResultCallback(data);
		}
	}

	protected void callbackState(CONNECTION_STATE state) {
		for (IBaseCallback cb : copyCallbacks()) {
			cb.onStateChanged(this, state);
		}
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public abstract boolean connectDevice(String address, DeviceType deviceType, int timeout);

	public abstract void disconnect(boolean needCallback);

	@Override
	public void disconnect() {
		disconnect(true);
	}

	/**
	 * Disconnects without a state callback, then drops every listener; disconnect() passes true
	 * instead.
	 */
	public void release() {
		disconnect(false);
		synchronized (callbacks) {
			callbacks.clear();
		}
	}

	@Override
	public void login(String deviceId, int userId, int timestamp, int timezone) {
	}

	@Override
	public void getDeviceVersion(int timeout) {
	}

	@Override
	public void getDeviceInfo(int timeout) {
	}

	@Override
	public void deviceOper(byte frameType, byte msgType, byte[] payload, int timeout, IResultCallback callback) {
		if (callback != null) {
			callback.onResultCallback(deviceOper(frameType, msgType, payload, timeout));
		}
	}

	/**
	 * Default for managers that don't override it: status -3 (failed), with the callback type and
	 * message type filled in.
	 */
	@Override
	public CallbackData deviceOper(byte frameType, byte msgType, byte[] payload, int timeout) {
		CallbackData cd = new CallbackData();
		cd.setCallbackType(METHOD_DEVICE_OPER);
		cd.setMsgType(msgType);
		cd.setStatus(-3);
		return cd;
	}
}
