package com.cysavia.band.service;

import android.content.Context;

import com.cysavia.band.model.*;

import java.util.List;
import java.util.UUID;

/**
 * The band SDK: scan, connect and authenticate a band, then measure, sync and configure it. Each
 * call reports through its listener.
 */
public interface IBandService {

    void initWithVendorKey(Context mContext, String vendorKey, ICTBandListener mICTBandListener) throws Exception;

    void destroyBandSDK() throws Exception;

    void startScanWithICTBandType(int[] mICTDeviceTypes, DiscoveryICTBandListener mDiscoveryICTBandListener) throws Exception;

    void startScanningWithICTBandType(int[] mICTDeviceTypes, UUID[] serviceUuids, DiscoveryICTBandListener mDiscoveryICTBandListener) throws Exception;

    List<ICTDeviceDetailsBean> retrieveConnectedBand();

    void stopScanning();

    void connectICTBand(ICTDeviceScanBean mICTDeviceScanBean, ConnectedICTBandStateListener mConnectedICTBandStateListener) throws Exception;

    void disconnectICTBand() throws Exception;

    void getMonitorDataFiles(ICTBandGetMonitorDataFileListener mICTBandGetMonitorDataFileListener) throws Exception;

    void delMonitorDataFiles(List<String> files, ICTBandDelMonitorDataFileListener mICTBandDelMonitorDataFileListener) throws Exception;

    void requestAuthenticationPwd() throws Exception;

    void sendWithPwdToBand(String pwd, PasswordAuthenticationListener mPasswordAuthenticationListener) throws Exception;

    void getICTBandDetailsInfo(ICTBandDetailsInfoListener mICTBandDetailsInfoListener) throws Exception;

    void syncTimeWithICTBand() throws Exception;

    void sendThresholdToICTBand(List<ThresholdBean> mThresholdBeans, ICTBandsendThresholdStateListener mICTBandsendThresholdStateListener) throws Exception;

    void sendMonitorToICTBand(MonitorBean mMonitorBean, ICTBandsendMonitorStateListener mICTBandsendMonitorStateListener) throws Exception;

    void sendUserInfoToICTBand(UserInfoBean mUserInfoBean, ICTBandsendUserInfoStateListener mICTBandsendUserInfoStateListener) throws Exception;

    void beginSyncData(ICTBandSyncDataListener mICTBandSyncDataListener) throws Exception;

    void beginMeasuring(short measureParameter, int measureType, ICTBandMeasureListener mICTBandMeasureListener) throws Exception;

    void stopMeasuring() throws Exception;

    void getICTBandElec(ICTBandElecStateListener mICTBandElecStateListener) throws Exception;

    void changeICTBandName(String modifiedName, ICTBandChangeNameListener mICTBandChangeNameListener) throws Exception;

    void getSportsData(ICTBandSportListener mICTBandSportListener) throws Exception;

    void updateFiremareCheck(ICTBandCouldUpdateFirmwareCheckListener mICTBandCouldUpdateFirmwareCheckListener) throws Exception;

    void updateFiremare(ICTBandCouldUpdateFirmwareListener mICTBandCouldUpdateFirmwareListener, String sid) throws Exception;

    interface ConnectedICTBandStateListener {
        void connectedState(int arg0);
    }

    interface DiscoveryICTBandListener {
        void discoveryICTBand(ICTDeviceScanBean arg0);
    }

    interface ICTBandChangeNameListener {
        void changeBandName(int arg0);
    }

    interface ICTBandCouldUpdateFirmwareCheckListener {
        void updateCheckState(int arg0);
    }

    interface ICTBandCouldUpdateFirmwareListener {
        void updateProgress(int arg0, int arg1, int arg2);
        void updateResultState(int arg0);
    }

    interface ICTBandDelMonitorDataFileListener {
        void delMonitorDataFiles(int arg0);
    }

    interface ICTBandDetailsInfoListener {
        void receiveICTBandInfo(Object arg0);
        void receiveICTBandInfo(ICTDeviceDetailsBean arg0);
    }

    interface ICTBandElecStateListener {
        void receiveElectronic(int arg0);
    }

    interface ICTBandGetMonitorDataFileListener {
        void getMonitorDataFiles(List<String> arg0);
    }

    interface ICTBandListener {
        void validateResult(int arg0);
    }

    interface ICTBandMeasureListener {
        void measureDatas(List<BodyInfoBean> arg0);
    }

    interface ICTBandSportListener {
        void receiveSportData(SportBean arg0);
    }

    interface ICTBandSyncDataListener {
        void syncData(int arg0, Object arg1, int arg2, int arg3, String arg4);
        void syncData(int arg0, List<BodyInfoBean> arg1, int arg2, int arg3, String arg4);
        void syncDataFinish(int arg0);
    }

    interface ICTBandsendMonitorStateListener {
        void sendMonitorState(int arg0);
    }

    interface ICTBandsendThresholdStateListener {
        void sendThresholdState(int arg0);
    }

    interface ICTBandsendUserInfoStateListener {
        void sendUserInfoState(int arg0);
    }

    interface PasswordAuthenticationListener {
        void passwordAuthenticationState(int arg0);
    }
}
