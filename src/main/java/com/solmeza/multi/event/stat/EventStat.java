/*
 * Turns app events into Log objects and hands each one to EventUpload for asynchronous posting.
 * The events are feedback, sync, bind, unbind, connect, test, firmware update and hardware data,
 * and each is built by FeedbackEvent, ProtocolEvent or DeviceInfoEvent. Each reporting method
 * builds one log and uploads it. Only onFeedback passes a callback, so the other events report no
 * outcome. Whether anything is actually sent depends on the switch that EventUpload checks.
 */
package com.solmeza.multi.event.stat;

import com.aliyun.sls.android.sdk.model.Log;

public class EventStat {

    public static void onInit() {
    }

    /**
     * 发送反馈内容
     */
    public static void onFeedback(String type, String extra, IEventStatCallBack iEventStatCallBack) {
        // The callback is passed through unchanged. EventUpload checks it for null before each
        // use, so callers may pass null.
        Log log = FeedbackEvent.createFeedbackLog(type, extra);
        EventUpload.uploadLog(log, iEventStatCallBack);
    }

    /**
     * 同步数据成功
     */
    public static void onSyncSuccess(String type) {
        Log log = ProtocolEvent.createSyncSuccessLog(type);
        // This overload sends a null callback, so success or failure is not reported back.
        EventUpload.uploadLog(log);
    }

    /**
     * 同步数据失败
     */
    public static void onSyncFailed(String type, String cause) {
        Log log = ProtocolEvent.createSyncFailedLog(type, cause);
        EventUpload.uploadLog(log);
    }

    /**
     * 绑定成功
     */
    public static void onBindSuccess() {
        Log log = ProtocolEvent.createBindSuccessLog();
        EventUpload.uploadLog(log);
    }

    /**
     * 连接不上设备，绑定失败
     */
    public static void onBindFailedByConnectFailed() {
        // Shares the onBindFailed path with a fixed cause string, so both failure kinds produce
        // the same log layout.
        onBindFailed("connect_failed");
    }

    /**
     * 没有扫描到设备，绑定失败
     */
    public static void onBindFailedByNotFindDevice() {
        // Uses the fixed cause "not_find_device" on the same path.
        onBindFailed("not_find_device");
    }

    /**
     * 绑定失败
     */
    public static void onBindFailed(String cause) {
        Log log = ProtocolEvent.createBindFailedLog(cause);
        EventUpload.uploadLog(log);
    }

    /**
     * 成功解绑
     */
    public static void onUnbindSuccess() {
        Log log = ProtocolEvent.createUnbindSuccessLog();
        EventUpload.uploadLog(log);
    }

    /**
     * 解绑失败
     */
    public static void onUnbindFailed(String cause) {
        Log log = ProtocolEvent.createUnbindFailedLog(cause);
        EventUpload.uploadLog(log);
    }

    /**
     * 连接成功(耗时)
     */
    public static void onConnectSuccess(long second) {
        Log log = ProtocolEvent.createConnectSuccessLog(second);
        EventUpload.uploadLog(log);
    }

    /**
     * 连接失败
     */
    public static void onConnectFailed() {
        Log log = ProtocolEvent.createConnectFailedLog();
        EventUpload.uploadLog(log);
    }

    /**
     * 导致连接失败的原因
     */
    public static void onConnectFailedEffectCause(String cause) {
        //未扫描到已绑定设备时不上报
        if ("\u672a\u626b\u63cf\u5230\u5df2\u7ed1\u5b9a\u7684\u8bbe\u5907".equals(cause)) {
            // A cause equal to that fixed message returns before any Log is built, so nothing is
            // uploaded for it.
            return;
        }
        Log log = ProtocolEvent.createConnectFailedEffectCauseLog(cause);
        EventUpload.uploadLog(log);
    }

    /**
     * 在线时长(单位 分钟)
     */
    public static void onOnlineTime(long minute) {
    }

    /**
     * 连接中断 (连接断开的原因)
     */
    public static void onConnectBreak(String cause) {
    }


    /**
     * 单项测试
     *
     * @param type
     * @param isSuccess
     */
    public static void onTest(String type, boolean isSuccess) {
        // Success and failure of a test share one log builder and differ only in the flag.
        Log log = ProtocolEvent.createTestLog(type, isSuccess);
        EventUpload.uploadLog(log);
    }

    /**
     * The firmware-update methods below follow one pattern: they build one log through
     * ProtocolEvent from the given values and upload it without a callback.
     */
    public static void onDfuSuccess(long second, String effectTimeCause) {
        Log log = ProtocolEvent.createDfuSuccessLog(second, effectTimeCause);
        EventUpload.uploadLog(log);
    }

    public static void onDfuFailed(String effectCause) {
        Log log = ProtocolEvent.createDfuFailedLog(effectCause);
        EventUpload.uploadLog(log);
    }

    public static void onDfuErrorOccurred(String cause) {
        Log log = ProtocolEvent.createDfuErrorOccurred(cause);
        EventUpload.uploadLog(log);
    }

    public static void onDfuInDoingState(String deviceUniqueId) {
        Log log = ProtocolEvent.createDfuInDoingStateLog(deviceUniqueId);
        EventUpload.uploadLog(log);
    }

    public static void onDfuInCompletedState(String deviceUniqueId) {
        Log log = ProtocolEvent.createDfuInCompleteStateLog(deviceUniqueId);
        EventUpload.uploadLog(log);
    }

    /**
     * Hardware JSON goes through DeviceInfoEvent rather than ProtocolEvent, so the log gets
     * log_type "hardware" plus the common keys.
     */
    public static void onHardwareLog(String json) {
        Log log = DeviceInfoEvent.createHardwareLog(json);
        EventUpload.uploadLog(log);
    }

}
