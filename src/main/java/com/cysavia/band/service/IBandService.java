/*
 * Declares the band SDK's calls and the listener types they report through. A caller initialises
 * with a vendor key, scans and connects to a band, then authenticates with a password before
 * working with it. Measuring, syncing, configuration and firmware update all run through separate
 * calls. Results arrive through listener callbacks rather than return values, except
 * retrieveConnectedBand, which returns its list directly. Every nested listener is implicitly
 * public and static.
 */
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

    /**
     * The outcome of the key check is reported to ICTBandListener.validateResult.
     */
    void initWithVendorKey(Context mContext, String vendorKey, ICTBandListener mICTBandListener) throws Exception;

    void destroyBandSDK() throws Exception;

    void startScanWithICTBandType(int[] mICTDeviceTypes, DiscoveryICTBandListener mDiscoveryICTBandListener) throws Exception;

    /**
     * Like startScanWithICTBandType, but also takes a set of service UUIDs.
     */
    void startScanningWithICTBandType(int[] mICTDeviceTypes, UUID[] serviceUuids, DiscoveryICTBandListener mDiscoveryICTBandListener) throws Exception;

    /**
     * The only query here that answers through its return value instead of a listener.
     */
    List<ICTDeviceDetailsBean> retrieveConnectedBand();

    void stopScanning();

    void connectICTBand(ICTDeviceScanBean mICTDeviceScanBean, ConnectedICTBandStateListener mConnectedICTBandStateListener) throws Exception;

    void disconnectICTBand() throws Exception;

    void getMonitorDataFiles(ICTBandGetMonitorDataFileListener mICTBandGetMonitorDataFileListener) throws Exception;

    void delMonitorDataFiles(List<String> files, ICTBandDelMonitorDataFileListener mICTBandDelMonitorDataFileListener) throws Exception;

    /**
     * Takes no listener. The password is sent later through sendWithPwdToBand, whose listener
     * reports the result.
     */
    void requestAuthenticationPwd() throws Exception;

    void sendWithPwdToBand(String pwd, PasswordAuthenticationListener mPasswordAuthenticationListener) throws Exception;

    void getICTBandDetailsInfo(ICTBandDetailsInfoListener mICTBandDetailsInfoListener) throws Exception;

    void syncTimeWithICTBand() throws Exception;

    void sendThresholdToICTBand(List<ThresholdBean> mThresholdBeans, ICTBandsendThresholdStateListener mICTBandsendThresholdStateListener) throws Exception;

    void sendMonitorToICTBand(MonitorBean mMonitorBean, ICTBandsendMonitorStateListener mICTBandsendMonitorStateListener) throws Exception;

    void sendUserInfoToICTBand(UserInfoBean mUserInfoBean, ICTBandsendUserInfoStateListener mICTBandsendUserInfoStateListener) throws Exception;

    void beginSyncData(ICTBandSyncDataListener mICTBandSyncDataListener) throws Exception;

    /**
     * The parameter to measure is passed as a short and the mode as an int. Results arrive as
     * BodyInfoBean lists.
     */
    void beginMeasuring(short measureParameter, int measureType, ICTBandMeasureListener mICTBandMeasureListener) throws Exception;

    void stopMeasuring() throws Exception;

    void getICTBandElec(ICTBandElecStateListener mICTBandElecStateListener) throws Exception;

    void changeICTBandName(String modifiedName, ICTBandChangeNameListener mICTBandChangeNameListener) throws Exception;

    void getSportsData(ICTBandSportListener mICTBandSportListener) throws Exception;

    void updateFiremareCheck(ICTBandCouldUpdateFirmwareCheckListener mICTBandCouldUpdateFirmwareCheckListener) throws Exception;

    /**
     * The listener comes first here, then sid, unlike the other calls.
     */
    void updateFiremare(ICTBandCouldUpdateFirmwareListener mICTBandCouldUpdateFirmwareListener, String sid) throws Exception;

    interface ConnectedICTBandStateListener {
        void connectedState(int state);
    }

    interface DiscoveryICTBandListener {
        void discoveryICTBand(ICTDeviceScanBean scanBean);
    }

    interface ICTBandChangeNameListener {
        void changeBandName(int state);
    }

    interface ICTBandCouldUpdateFirmwareCheckListener {
        void updateCheckState(int state);
    }

    /**
     * Reports progress as current, total and progress values during the update, then one final
     * state through updateResultState.
     */
    interface ICTBandCouldUpdateFirmwareListener {
        void updateProgress(int current, int total, int progress);
        void updateResultState(int state);
    }

    interface ICTBandDelMonitorDataFileListener {
        void delMonitorDataFiles(int state);
    }

    interface ICTBandDetailsInfoListener {
        /**
         * Overloaded. A call whose argument is statically typed ICTDeviceDetailsBean selects the
         * other overload, and implementers must supply both.
         */
        void receiveICTBandInfo(Object info);
        void receiveICTBandInfo(ICTDeviceDetailsBean info);
    }

    interface ICTBandElecStateListener {
        void receiveElectronic(int level);
    }

    interface ICTBandGetMonitorDataFileListener {
        void getMonitorDataFiles(List<String> files);
    }

    interface ICTBandListener {
        void validateResult(int state);
    }

    interface ICTBandMeasureListener {
        void measureDatas(List<BodyInfoBean> bodyInfos);
    }

    interface ICTBandSportListener {
        void receiveSportData(SportBean sportBean);
    }

    interface ICTBandSyncDataListener {
        /**
         * The Object and List<BodyInfoBean> overloads are chosen by the argument's static type;
         * syncDataFinish is a separate callback that carries only a state.
         */
        void syncData(int type, Object bodyInfos, int current, int total, String message);
        void syncData(int type, List<BodyInfoBean> bodyInfos, int current, int total, String message);
        void syncDataFinish(int state);
    }

    interface ICTBandsendMonitorStateListener {
        void sendMonitorState(int state);
    }

    interface ICTBandsendThresholdStateListener {
        void sendThresholdState(int state);
    }

    interface ICTBandsendUserInfoStateListener {
        void sendUserInfoState(int state);
    }

    interface PasswordAuthenticationListener {
        void passwordAuthenticationState(int state);
    }
}
