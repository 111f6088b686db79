/*
 * Turns the five callbacks of BleConnectionHelper's connection request into a single listener
 * method carrying a result code, so callers branch on one int. Connecting, reconnecting and the
 * version/power read are reported as progress. Success is reported as done, and a connect failure
 * as failed with the helper's message. Each request uses a fresh helper made from the stored
 * Activity.
 */
package com.zalsarel.android.api.ble;

import android.app.Activity;

import com.zalsarel.android.api.BleConnectionHelper;
import com.zalsarel.lib.core.ConnectRequestInfo;
import com.zalsarel.lib.core.response.BaseAppResponseV2.ResponseCommandType;
import com.zalsarel.lib.core.response.entity.VersionPowerInfo;

/**
 * Runs a configuration request on the scale through {@link BleConnectionHelper} and reports it as
 * one result code: 1 done, 2 failed, 3 in progress.
 */
public class BleCommandManager {

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = 2;
    public static final int RESULT_PROGRESS = 3;

    public interface ScrennCfgListener {
        void onBleCommandResult(int result, ResponseCommandType commandType, String message);
    }

    /**
     * Kept for the lifetime of the manager and handed to every helper it creates.
     */
    private final Activity mActivity;

    public BleCommandManager(Activity activity) {
        mActivity = activity;
    }

    public void startCommandWithIntentService(final ConnectRequestInfo request, final ScrennCfgListener listener, boolean clearArgu) {
        // Read once up front and used for the progress and failure reports; a success instead
        // reports the type the helper passes back.
        final ResponseCommandType type = request.getCommandType();
        // clearArgu is passed through to the helper unchanged.
        BleConnectionHelper.newInstance(mActivity).startConnectionRequest(request, new BleConnectionHelper.ScrenCfgListener() {
            @Override
            public void onConnecting() {
                listener.onBleCommandResult(RESULT_PROGRESS, type, "connecting");
            }

            @Override
            public void onReconnecting() {
                listener.onBleCommandResult(RESULT_PROGRESS, type, "reconnecting");
            }

            @Override
            public void onVersionPowerRead(VersionPowerInfo versionPowerInfo) {
                // The version/power info reaches the listener only as text from String.valueOf,
                // which gives "null" for a null info.
                listener.onBleCommandResult(RESULT_PROGRESS, type, String.valueOf(versionPowerInfo));
            }

            @Override
            public void onSuccess(ResponseCommandType commandType) {
                listener.onBleCommandResult(RESULT_SUCCESS, commandType, null);
            }

            @Override
            public void onConnectFailed(int errorCode, String errorMessage) {
                // The numeric errorCode is dropped, and only the message reaches the listener.
                listener.onBleCommandResult(RESULT_FAILURE, type, errorMessage);
            }
        }, clearArgu);
    }
}
