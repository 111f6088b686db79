/*
 * Relays BLE advertisements from body scales to a single ScaleStatusListener as idle, scale-down,
 * scaling and locked-weight events. The shared instance owns one MODeviceScanner; startScan stores
 * the filter and listener, then starts scanning. Each advertisement goes through
 * mDeviceScanListener to dispatchCallbackForVersionDiffs, which picks a handler by the advertised
 * name and then resets a CustomTimer. When that timer fires, the scan is stopped and started again
 * with the stored arguments. terminate clears the listener, which stops those restarts and the
 * callbacks, and drops the shared instance.
 */
package com.zalsarel.lib.core;

import android.content.Context;
import android.os.ParcelUuid;

import com.zalsarel.lib.core.scan.MODeviceScanner;
import com.zalsarel.lib.core.scan.ScanFilter;
import com.zalsarel.lib.core.scan.protocal.DTOManafactureBase;
import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV1;
import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV2;
import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV3;
import com.zalsarel.lib.core.utils.CustomTimer;
import com.zalsarel.lib.core.utils.Trace;

public class BleScannerJB {
	public static final ParcelUuid MO_CON_SERVICE_UUID = ParcelUuid.fromString("0000a400-0000-1000-8000-00805f9b34fb");
	public static final ParcelUuid MO_DFU_SERVICE_UUID = ParcelUuid.fromString("00001580-0000-1000-8000-00805f9b34fb");

	public static final int ERROR_NEED_OUTFEET = -1;
	public static final int ERROR_NEED_WAIT_IMP = -2;
	public static final int ERROR_INPUT_ANTENATAL = -4;
	public static final int ERROR_WEIGHTING_OK = -5;
	public static final int ERROR_NORMAL_WRONG_MODE = -6;

	/**
	 * Created by get and cleared by terminate, so a get after terminate builds a fresh instance
	 * with a new MODeviceScanner.
	 */
	private static BleScannerJB sInstance;
	private MODeviceScanner mDeviceScanner;
	/**
	 * Kept as fields so the timer can restart scanning with the same filter and listener; a null
	 * listener also marks the scanner as terminated.
	 */
	private ScaleStatusListener onSupportListener;
	private ScanFilter scanFilter;
	private CustomTimer mTimer;

	public static enum ScaleMode {
		SAFE, NORMAL
	}

	private BleScannerJB() {
	}

	/**
	 * 体重秤广播扫描搜索回调
	 */
	public interface ScaleStatusListener {
		/**
		 * 脱离 弹回 状态
		 * 
		 * @param mac
		 * @param mode
		 *            安全、普通模式
		 */
		void onIdle(String mac, ScaleMode mode);

		/**
		 * 测量重量
		 * 
		 * @param mac
		 * @param weight
		 *            测量重量
		 */
		void onScaling(String mac, double weight);

		/**
		 * 称重结果
		 * 
		 * @param mac
		 * @param weight
		 *            重量
		 * @param impvalue
		 *            阻抗值
		 * @param mode
		 *            安全、普通模式
		 * @param isImpedianceLog
		 *            是否读取阻抗
		 */
		void onLockedWeight(String mac, double weight, float impvalue,
				ScaleMode mode, Boolean isImpedianceLog);

		/**
		 * 开始称重
		 * 
		 * @param mac
		 * @param mode
		 */
		void onScaleDown(String mac, ScaleMode mode);

	}

	/**
	 * Only the first call, or the first after terminate, uses the context; later calls return the
	 * existing instance and ignore the context passed in.
	 */
	public static BleScannerJB get(Context context) {
		if (null == sInstance) {
			sInstance = new BleScannerJB();
			sInstance.mDeviceScanner = new MODeviceScanner(context);
		}

		return sInstance;
	}

	/**
	 * scan
	 * 
	 * @param scanFilter
	 * @param onSupportListener
	 */
	public void startScan(ScanFilter scanFilter,
			ScaleStatusListener onSupportListener) {
		// Stored before scanning starts so the handlers and the timer restart see the current
		// filter and listener.
		this.scanFilter = scanFilter;
		this.onSupportListener = onSupportListener;

		mDeviceScanner.setScanFilter(scanFilter);
		mDeviceScanner.setDeviceScanListener(mDeviceScanListener);
		mDeviceScanner.startScan();
	}

	private MODeviceScanner.DeviceScanListener mDeviceScanListener = new MODeviceScanner.DeviceScanListener() {
		@Override
		public void onDeviceScanned(String address, String name,
				DTOManafactureBase manafYst) {
			dispatchCallbackForVersionDiffs(address, name, manafYst);
		}
	};

	/**
	 * 根据不同版本处理对应回调
	 * @param address
	 * @param name
	 * @param manafYst
	 */
	private void dispatchCallbackForVersionDiffs(String address,
			String name, DTOManafactureBase manafYst) {
		// Names are matched ignoring case; any other name gets no callback and does not reset the
		// timer. Each cast assumes the scanner supplies the matching DTO subclass for that name,
		// otherwise it throws ClassCastException.
		if ("MO".equalsIgnoreCase(name)) {
			onHandleManafactureDataV1(address,
					(DTOScaleManafactureV1) manafYst);
			startTickTimer();
		} else if ("M1".equalsIgnoreCase(name)) {
			onHandleManafactureDataV2(address,
					(DTOScaleManafactureV2) manafYst);
			startTickTimer();
		} else if ("M2".equalsIgnoreCase(name)) {
			onHandleManafactureDataV3(address,
					(DTOScaleManafactureV3) manafYst);
			startTickTimer();
		}
	}
	
	/**
	 * start timer
	 */
	private void startTickTimer() {
		// Cancels the pending timer first, so at most one timer exists and each matching
		// advertisement replaces it with a new one.
		stopTimer();

		mTimer = new CustomTimer(2, new CustomTimer.CustomTimerCallback() {

			@Override
			protected void onTimeout(String tag) {
				// terminate nulls the listener, so a timeout after terminate does not restart
				// scanning.
				if (!isTerminate()) {
					Trace.d("Restart BLE scanning at fixed duration..");
					// stopScan also stops and clears this timer; a new one is created only when
					// the next matching advertisement arrives.
					stopScan();
					startScan(scanFilter, onSupportListener);
				}
			}
		}, "");
	}

	private void stopTimer() {
		if (null != mTimer) {
			mTimer.stop();
			mTimer = null;
		}
	}

	/**
	 * 处理V1版本广播数据
	 */
	private void onHandleManafactureDataV1(String deviceAddress,
			DTOScaleManafactureV1 manafData) {
		Trace.e("device:" + deviceAddress + "\tonHandleMOManafactureData");

		if (null == onSupportListener) {
			return;
		}

		int status = manafData.getStatusFlag();
		// The raw weight is in hundredths and the impedance in tenths: a raw 6550 gives 65.5 and a
		// raw 5123 gives 512.3.
		double weight = manafData.getWeight() / 100.;
		float imp = manafData.getImpedance() / 10.f;
		Trace.w(manafData.toString());

		int flag = manafData.getScaleModeFlag();
		// Flag 0 means NORMAL; any other value means SAFE.
		ScaleMode mode = (0 == flag ? ScaleMode.NORMAL : ScaleMode.SAFE);

		// Status values outside 0 to 3 produce no callback.
		switch (status) {
		case 0:
		case 1:
			onSupportListener.onIdle(deviceAddress, mode);
			break;
		case 2:
			if (weight > 0) {
				onSupportListener.onScaling(deviceAddress, weight);
			} else {
				onSupportListener.onScaleDown(deviceAddress, mode);
			}
			break;
		case 3:
			// The impedance flag passed here is true only in NORMAL mode.
			onSupportListener.onLockedWeight(deviceAddress, weight, imp,
					mode, mode == ScaleMode.NORMAL);
			break;
		}
	}

	/**
	 * 处理V2版本广播数据
	 */
	private void onHandleManafactureDataV2(String deviceAddress,
			DTOScaleManafactureV2 manafData) {
		if (null == onSupportListener) {
			return;
		}
		Trace.i("manufacturer: " + manafData.toString());

		// Callbacks report the real weight and impedance, but the zero check below uses getWeight.
		double r_w = manafData.getRealWeight();
		float r_i = manafData.getRealImp();
		double weight = manafData.getWeight();
		int scaleModeFlag = manafData.getScaleModeFlag();
		ScaleMode mode = (0 == scaleModeFlag) ? ScaleMode.NORMAL
				: ScaleMode.SAFE;

		int scaleWeightFlag = manafData.getScaleWeightFlag();
		// If the weight flag is not 1, the event is always onIdle, whatever the locked flag says.
		if (scaleWeightFlag == 1 /* 是否正在测重 */) {
			if (manafData.getScaleLockedFlag() == 1 /* 是否测重完毕 */) {
				boolean hasReadImpedianFlag = manafData
						.getScaleImpedianceFlag() == 1; /* 是否读取阻抗值 true: 正在读取阻抗 */
				onSupportListener.onLockedWeight(deviceAddress, r_w, r_i, mode,
						hasReadImpedianFlag); // 测重完毕
			} else {
				if (weight > 0) {
					onSupportListener.onScaling(deviceAddress, r_w); // 正在测重
				} else {
					onSupportListener.onScaleDown(deviceAddress, mode); // 开始上秤
				}
			}
		} else {
			Trace.e("onIdle status weight: " + weight + ", scaleWeightFlag: "
					+ scaleWeightFlag);
			onSupportListener.onIdle(deviceAddress, mode); // 脱离弹回
		}

	}

	/**
	 * 处理V3版本广播数据
	 */
	@SuppressWarnings("unused")
	private void onHandleManafactureDataV3(String address,
			DTOScaleManafactureV3 manufacturer) {
	}

	/**
	 * An exception from the scanner is printed and swallowed, so callers never see it.
	 */
	public void stopScan() {
		try {
			mDeviceScanner.stopScan();
			stopTimer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the listener makes isTerminate true and makes both handlers return early. Clearing
	 * sInstance makes the next get build a new scanner.
	 */
	public void terminate() {
		stopTimer();
		stopScan();

		onSupportListener = null;
		sInstance = null;
	}

	/**
	 * Also true after startScan was given a null listener.
	 */
	private boolean isTerminate() {
		return null == onSupportListener;
	}
}
