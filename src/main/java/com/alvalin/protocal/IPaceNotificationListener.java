/*
 * Receives events the watch sends outside any request, one method per kind: results of settings,
 * bonding, music and storage-sync requests, Wi-Fi and DFU status, Wechat and password requests,
 * and step auto-reports. It is registered through IPaceProtocal.setNofiticationListener.
 */
package com.alvalin.protocal;

import com.alvalin.protocal.IPaceProtocal.StoragySyncType;

import com.alvalin.protocal.model.health.AutoUpdateData;

import org.msgpack.value.Value;

/**
 * Events the watch reports on its own.
 */

public interface IPaceNotificationListener {
    void onDFURespnse(int arg0);
    void onFactoryTestReturn(byte[] notify);
    void onMusicDeleteReturn(int result);
    void onMusicRefreshResult(int result);
    void onNotification(Value value);
    void onRequestFetchWechatPaymentCodes();
    void onRequestOpenLegalNotice();
    void onRequestPassword();
    void onRequestPushWechatAuthState();
    void onRequestWechatAuth(int arg0);
    void onRequestWechatRelevancy(int arg0);
    void onSettingsReturn(String cmd, boolean success);
    /**
     * Carries the same StoragySyncType that writeStorageSync takes, together with an error code.
     */
    void onStorageSyncResponse(StoragySyncType type, int errCode);
    void onUserBondReturn(int result);
    void onWifiConnection(String arg0, int arg1);
    void onWifiConnectionError(int errorCode);
    void onStepAutoReport(AutoUpdateData data);
}
