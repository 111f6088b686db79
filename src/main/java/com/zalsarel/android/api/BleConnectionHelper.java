/*
 * Runs one BLE connection request through IntentServiceCompat and retries it after errors.
 * startConnectionRequest stores the request and listener, installs this helper's callback and
 * starts the service. The callback forwards progress, version data and completion to the listener
 * and sends errors to dispatchConnectError. That method either schedules another
 * startConnectionRequest after 500 ms or reports final failure, using a retry count and start time
 * shared across the attempts.
 */
package com.zalsarel.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zalsarel.android.api.ble.ErrorParser;
import com.zalsarel.lib.core.ConnectRequestInfo;
import com.zalsarel.lib.core.ConnectionCallback;
import com.zalsarel.lib.core.IntentServiceCompat;
import com.zalsarel.lib.core.SimpleConnectionListener;
import com.zalsarel.lib.core.response.BaseAppResponseV2.ResponseCommandType;
import com.zalsarel.lib.core.response.entity.VersionPowerInfo;

public class BleConnectionHelper {
	
	private static final int MAX_TIME_OUT = 50 * 1000;
	private static final int MAX_RETRY_TIMES = 5;
	private int mRetryTimes = 0;
	private long mStartTime;
	private Context mContext;
	private Handler mHandler;
	private ConnectRequestInfo mRequestInfo;
	private ScrenCfgListener mResultListener;
	
	private BleConnectionHelper() {
	}
	
    private ConnectionCallback mConnectionCallback = new SimpleConnectionListener() {

		@Override
		public void onConnecting(ResponseCommandType commandType) {
			mResultListener.onConnecting();
		}

		@Override
		public void onReadVersionData(VersionPowerInfo versionPowerInfo) {
			mResultListener.onVersionPowerRead(versionPowerInfo);
		}

		public void onRequestCompletely() {
			ResponseCommandType commandType = mRequestInfo.getCommandType();
			mResultListener.onSuccess(commandType);
		};
		
		public void onConnectError(int error) {
			dispatchConnectError(error);
		};

	};
	
	public static BleConnectionHelper newInstance(Context context) {
		BleConnectionHelper helper = new BleConnectionHelper();
		helper.mStartTime = 0l;
		helper.mRetryTimes = 0;
		helper.mContext = context;
		helper.mHandler = new Handler(context.getMainLooper());
		return helper;
	}
	    
	/**
	 * Pass clearArgu as true to begin a fresh attempt: it zeroes the retry count and records the
	 * start time, while retries pass false to keep both. A first call with false leaves mStartTime
	 * at 0, so the elapsed time equals the current epoch time and the next error counts as a
	 * timeout.
	 */
	public void startConnectionRequest(ConnectRequestInfo request, ScrenCfgListener listener, boolean clearArgu) {
		mRetryTimes = clearArgu ? 0 : mRetryTimes;
		mStartTime = clearArgu ? System.currentTimeMillis() : mStartTime;
		mRequestInfo = request;
		mResultListener = listener;
		Intent intent =  new Intent(mContext, IntentServiceCompat.class);
		intent.putExtra("requestInfo", request);
		// The callback field is static, so each request replaces whatever callback an earlier
		// helper installed.
		IntentServiceCompat.mCallback = mConnectionCallback;
		mContext.startService(intent);
	}
	
	private void dispatchConnectError(final int error) {
		final String errorMsg = ErrorParser.parse(error);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The counter is raised before the check. Errors 1 to 4 give counts below 5 and
				// retry if under 50 seconds have passed. The fifth error gives 5 and ends with
				// onConnectFailed, so at most four retries follow the first attempt.
				mRetryTimes++;
				boolean retryTimesRunsOut = mRetryTimes < MAX_RETRY_TIMES;
				boolean connectTimeOut = (System.currentTimeMillis() - mStartTime) >= MAX_TIME_OUT;
				if (retryTimesRunsOut && !connectTimeOut) {
					mResultListener.onReconnecting();
					startCommandRequest();
				} else {		
					mResultListener.onConnectFailed(error, errorMsg);
				}
			}
		});
	}
	
	private void startCommandRequest() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startConnectionRequest(mRequestInfo, mResultListener, false);
			}
		}, 500);
	}
	
	public interface ScrenCfgListener {
		public void onConnecting();
		public void onReconnecting();
		public void onVersionPowerRead(VersionPowerInfo versionPowerInfo);
		public void onSuccess(ResponseCommandType type);
		public void onConnectFailed(int errorCode, String errorMessage);
	}
	
}
