package com.alvalin.protocal;

import com.alvalin.protocal.IPaceProtocal.StoragySyncType;

import com.alvalin.protocal.model.health.AutoUpdateData;

import org.msgpack.value.Value;

/**
 * Events the watch reports on its own.
 */

public interface IPaceNotificationListener {
    void onDFURespnse(int arg0);
    void onFactoryTestReturn(byte[] arg0);
    void onMusicDeleteReturn(int arg0);
    void onMusicRefreshResult(int arg0);
    void onNotification(Value arg0);
    void onRequestFetchWechatPaymentCodes();
    void onRequestOpenLegalNotice();
    void onRequestPassword();
    void onRequestPushWechatAuthState();
    void onRequestWechatAuth(int arg0);
    void onRequestWechatRelevancy(int arg0);
    void onSettingsReturn(String arg0, boolean arg1);
    void onStorageSyncResponse(StoragySyncType arg0, int arg1);
    void onUserBondReturn(int arg0);
    void onWifiConnection(String arg0, int arg1);
    void onWifiConnectionError(int arg0);
    void onStepAutoReport(AutoUpdateData data);
}
