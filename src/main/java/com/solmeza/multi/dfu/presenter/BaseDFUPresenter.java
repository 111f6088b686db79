/*
 * Turns DFU lifecycle calls into analytics events through EventStat, then rebroadcasts them to
 * listeners through DFUStateListenerHelper. onPrepare stamps the start time that the two success
 * methods use to compute the run's duration. onOtherErrorOccurred collects non-fatal errors in
 * mEventEffectCause, and these are reported with the final success or with the out-of-retries
 * failure. Most failure methods report the FailReason text; only the enter-DFU-mode failure
 * appends its message.
 */
package com.solmeza.multi.dfu.presenter;

import android.text.TextUtils;

import com.solmeza.multi.dfu.DFUConfig;
import com.solmeza.multi.dfu.DFUState;
import com.solmeza.multi.dfu.DFUStateListenerHelper;
import com.solmeza.multi.event.stat.EventEffectCause;
import com.solmeza.multi.event.stat.EventStat;

/**
 * 方法副作用统一处理
 *
 *
 */
public class BaseDFUPresenter implements IBaseDFUPresenter {

    /**
     * Zero means no start has been stamped. A success arriving before any onPrepare would
     * therefore report the time elapsed since the epoch.
     */
    private long mStartTime = 0;

    private EventEffectCause mEventEffectCause = new EventEffectCause();
    /**
     * Stays null unless both the device id and the MAC address are non-empty, and a null value
     * turns off the in-doing and completed state events.
     */
    private String mDeviceUniqueId;

    public BaseDFUPresenter(DFUConfig dfuConfig) {
        if (dfuConfig != null && !TextUtils.isEmpty(dfuConfig.getDeviceId()) && !TextUtils.isEmpty(dfuConfig.getMacAddress())) {
            // The two parts are joined without a separator. For example, id "A1" and MAC "00:11"
            // give "A100:11".
            mDeviceUniqueId = dfuConfig.getDeviceId() + dfuConfig.getMacAddress();
        }
    }

    @Override
    public void onPrepare() {
        mStartTime = System.currentTimeMillis();
        DFUStateListenerHelper.getHelper().onPrepare();
        if (!TextUtils.isEmpty(mDeviceUniqueId)) {
            EventStat.onDfuInDoingState(mDeviceUniqueId);
        }
    }

    @Override
    public void onFailedByEnterDFUModeFailed(String msg) {
        EventStat.onDfuFailed(DFUState.FailReason.ENTER_DFU_MODE_FAILED + ":" + msg);
        EventStat.onDfuErrorOccurred(DFUState.FailReason.ENTER_DFU_MODE_FAILED + ":" + msg);
        DFUStateListenerHelper.getHelper().onFailed(DFUState.FailReason.ENTER_DFU_MODE_FAILED);
    }

    @Override
    public void onFailedByNotFindTargetDFUDevice() {
        EventStat.onDfuFailed( DFUState.FailReason.NOT_FIND_TARGET_DEVICE + "");
        EventStat.onDfuErrorOccurred( DFUState.FailReason.NOT_FIND_TARGET_DEVICE + "");
        DFUStateListenerHelper.getHelper().onFailed(DFUState.FailReason.NOT_FIND_TARGET_DEVICE);
    }

    @Override
    public void onFailedByFileError() {
        EventStat.onDfuFailed(DFUState.FailReason.FILE_ERROR + "");
        EventStat.onDfuErrorOccurred(DFUState.FailReason.FILE_ERROR + "");
        DFUStateListenerHelper.getHelper().onFailed(DFUState.FailReason.FILE_ERROR);
    }

    @Override
    public void onFailedByPhoneBluetoothError() {
        EventStat.onDfuFailed(DFUState.FailReason.PHONE_BLUETOOTH_ERROR + "");
        EventStat.onDfuErrorOccurred(DFUState.FailReason.PHONE_BLUETOOTH_ERROR + "");
        DFUStateListenerHelper.getHelper().onFailed(DFUState.FailReason.PHONE_BLUETOOTH_ERROR);
    }

    @Override
    public void onOtherErrorOccurred(int errorCode, String msg) {
        // For example, code 133 and msg "gatt" become "[133]gatt". The error is only recorded and
        // reported; listeners are not notified.
        String errEventString = "[" + errorCode + "]" + msg;
        mEventEffectCause.addCause(errEventString);
        EventStat.onDfuErrorOccurred(errEventString);
    }

    @Override
    public void onFailedByConfigParaError() {
        EventStat.onDfuFailed(DFUState.FailReason.CONFIG_PARAS_ERROR + "");
        EventStat.onDfuErrorOccurred(DFUState.FailReason.CONFIG_PARAS_ERROR + "");
        DFUStateListenerHelper.getHelper().onFailed(DFUState.FailReason.CONFIG_PARAS_ERROR);
    }

    @Override
    public void onFailedByOutOfMaxRetryTimes() {
        // Sends the accumulated causes as the failure text instead of a FailReason, and sends no
        // separate error event. Listeners receive OTHER.
        EventStat.onDfuFailed(mEventEffectCause.getResult());
        DFUStateListenerHelper.getHelper().onFailed(DFUState.FailReason.OTHER);
    }

    @Override
    public void onFailedByDeviceNotReboot() {
        EventStat.onDfuFailed(DFUState.FailReason.DEVICE_NOT_REBOOT + "");
        EventStat.onDfuErrorOccurred(DFUState.FailReason.DEVICE_NOT_REBOOT + "");
        DFUStateListenerHelper.getHelper().onFailed(DFUState.FailReason.DEVICE_NOT_REBOOT);
    }

    @Override
    public void onRestart(int number) {
        DFUStateListenerHelper.getHelper().onRetry(number);
    }

    @Override
    public void onCancel() {
        DFUStateListenerHelper.getHelper().onCanceled();
    }

    @Override
    public void onSuccess() {
        // The duration is in whole seconds by integer division. For example, a start at 1000 ms
        // and a finish at 62500 ms give 61.
        EventStat.onDfuSuccess((System.currentTimeMillis() - mStartTime) / 1000, mEventEffectCause.getResult());
        // The reset means a later success without a new onPrepare is not timed from this run. The
        // failure paths leave the start time set.
        mStartTime = 0;
        if (!TextUtils.isEmpty(mDeviceUniqueId)) {
            EventStat.onDfuInCompletedState(mDeviceUniqueId);
        }
        DFUStateListenerHelper.getHelper().onSuccess();
    }

    @Override
    public void onSuccessAndNeedToPromptUser() {
        EventStat.onDfuSuccess((System.currentTimeMillis() - mStartTime) / 1000, mEventEffectCause.getResult());
        mStartTime = 0;
        if (!TextUtils.isEmpty(mDeviceUniqueId)) {
            EventStat.onDfuInCompletedState(mDeviceUniqueId);
        }
        DFUStateListenerHelper.getHelper().onSuccessAndNeedToPromptUser();
    }

    @Override
    public void onProgress(int progress) {
        DFUStateListenerHelper.getHelper().onProgress(progress);
    }

}
