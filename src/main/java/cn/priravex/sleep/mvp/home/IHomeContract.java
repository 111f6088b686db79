/*
 * Defines the home screen's MVP contract: the view receives results, the presenter exposes the
 * operations the view triggers, and two model interfaces cover the sleep library and local device
 * and bed-time data. The SDK model's bind takes HomeSDKModel.OnSleepListener, which ties any
 * implementation to that class's nested type. BLE data reaches the local model's caller through
 * OnBleDataBack and the view through onBleDataBack.
 */
package cn.priravex.sleep.mvp.home;

import android.content.Context;

import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.sleep.bean.device.DeviceInfo;
import cn.priravex.sleep.bean.home.BleData;
import cn.priravex.sleep.bean.home.NeedJudgeBean;
import cn.priravex.sleep.bean.home.SleepHomeBean;
import cn.priravex.sleep.bean.home.SleepSdkBean;
import cn.priravex.sleep.bean.home.UploadSleepBean;
import cn.priravex.sleep.bean.lullaby.MusicListBean;
import cn.priravex.sleep.bean.sleepstate.BedTimeBean;
import cn.priravex.sleep.mvp.base.BasePresent;

import java.util.ArrayList;
import java.util.List;

public interface IHomeContract {
    /**
     * Typed with BasePresent rather than IHomePresent, so a view receives its presenter through
     * that base type.
     */
    interface IHomeView extends BaseMvpView<BasePresent> {

        /**
         * Reports failures as a code plus text.
         */
        void onError(int errerCode,String msg);

        void isHaveNeedCoverData(boolean isHaveNeed);

        void onDeviceDataBack(DeviceInfo deviceInfo);

        void onBleDataBack(BleData data);

        void onHomeDataBack(SleepHomeBean data);

        void onSleepStateBack(List<BedTimeBean> data);

        void onSleepSelectState(List<Boolean> data);

        void onJudgeFinish(boolean data,String errorMsg);

        void onUploadFinish(PostStatusBean data, String errorMsg);

        void onMusicDataBack(List<MusicListBean> data);

        /**
         * Takes no argument, unlike OnSleepListener.onSleepTimeWarn, so the warning text is not
         * passed to the view through this method.
         */
        void onSleepTimeWarn();

        /**
         * Receives the same SleepSdkBean type that HomeSDKModel hands to
         * OnSleepListener.onSleepComplete.
         */
        void onSleepComplete(SleepSdkBean data);
    }

    interface IHomePresent{
        /**
         * The presenter tracks one attached view, and detachView releases it.
         */
        boolean isAttachView();
        void attachView(IHomeView iHomeView);
        void detachView();

        void hasDataNeedCover();

        void isCoverData(Integer code);

        void uploadSleepData(UploadSleepBean sleepData,String url);

        void judgeDataDuplication(NeedJudgeBean needJudgeBean, String url);

        void uploadSleepDataBle(UploadSleepBean sleepData);

        void connectDevice(String userId,String mac,String modelNo);

        void getDeviceInfo(int type,int startIndex,int pageSize);

        void getHomeSleepData();

        void getSleepStateInfo();

        void getSleepSelectState();

        void getMusicList(String musicId, String page, String key);

        /**
         * Declares Throwable like IHomeSDKModel.startSleep, so a presenter can pass the model's
         * exception on unchanged.
         */
        void startSleep() throws Throwable;

        void stopSleep();
    }

    interface IHomeSDKModel{
        /**
         * Uses the package-private HomeSDKModel.OnSleepListener, so implementations and callers
         * outside this package cannot name the listener type.
         */
        void bind(Context context, HomeSDKModel.OnSleepListener listener);
        void startSleep() throws Throwable;
        void stopSleep();
        void unBind();
    }

    interface IHomeLocalModel{
        void connectDevice(Context context,String userId,String mac,String modelNo,OnBleDataBack listener);

        ArrayList<BedTimeBean> getHomeBedTime();

        void unRegistBleReceiver(Context context);
    }

    /**
     * Has a single method that delivers one BleData, the same type IHomeView.onBleDataBack takes.
     */
    interface OnBleDataBack{
        void onDataBack(BleData bleData);
    }
}
