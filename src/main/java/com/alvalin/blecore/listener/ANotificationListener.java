/*
 * Abstract receiver for notifications from a connected device. Subclasses must implement the
 * abstract handlers: settings replies, decoded msgpack notifications, WeChat auth, payment-code
 * and relevancy requests, Wi-Fi connection results, user binding, step auto-reports and
 * legal-notice requests. The other handlers have empty bodies, so a subclass overrides them only
 * when it needs them.
 */
package com.alvalin.blecore.listener;

import com.alvalin.protocal.IPaceProtocal;
import com.alvalin.protocal.model.health.AutoUpdateData;

import org.msgpack.value.Value;

public abstract class ANotificationListener implements IBaseListener{
    public abstract void onSettingsReturn(String version, boolean isSyn);

    public void onFactoryTestReturn(byte[] data) {
    }

    public void onRequestPushWechatAuthState() {
    }

    public void onRequestPassword() {
    }

    public void onMusicRefreshResult(int ret) {
    }

    public void onWifiConnectionError(int retCode){
    }

    /**
     * Receives an already decoded msgpack Value, unlike onFactoryTestReturn, which gets the raw
     * bytes.
     */
    public abstract void onNotification(Value value);

    public void onDFURespnse(int errCode) {
    }

    public void onStorageSyncResponse(IPaceProtocal.StoragySyncType storagySyncType, int errcode) {
    }

    public void onMusicDeleteReturn(int errCode) {
    }

    public abstract void onRequestWechatAuth(int state);

    public abstract void onRequestFetchWechatPaymentCodes();

    public abstract void onRequestWechatRelevancy(int type);

    public abstract void onWifiConnection(String s, int ret);

    public abstract void onUserBondReturn(int ret);

    public abstract void onStepAutoReport(AutoUpdateData data);

    public abstract void onRequestOpenLegalNotice();
}
