/*
 * Presents the sleep home screen by linking the view to three sources. HomeLocalModel supplies
 * factor items and BLE data, HomeSDKModel supplies sleep sessions, and the network model handles
 * device info, lullabies, the home summary, bedtime factor state, duplicate checks, uploads and
 * overwrite queries. attachView must run first, because it stores the view and binds the SDK
 * listener; each completed SDK session is then sent to judgeDataDuplication under the "SDK" tag.
 * Every network call adds its Disposable to the inherited subscriptions. detachView clears the
 * view and loading dialog, unregisters BLE and unbinds the SDK.
 */
package cn.priravex.sleep.mvp.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.priravex.bean.PostStatusBean;
import cn.priravex.custom.dialog.MLoading;
import cn.priravex.net.exception.ExceptionHandle;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.sleep.bean.device.DeviceInfo;
import cn.priravex.sleep.bean.home.BleData;
import cn.priravex.sleep.bean.home.NeedJudgeBean;
import cn.priravex.sleep.bean.home.SleepHomeBean;
import cn.priravex.sleep.bean.home.SleepSdkBean;
import cn.priravex.sleep.bean.home.SleepStateBean;
import cn.priravex.sleep.bean.home.UploadSleepBean;
import cn.priravex.sleep.bean.lullaby.MusicList;
import cn.priravex.sleep.bean.sleepstate.BedTimeBean;
import cn.priravex.sleep.mvp._model.ISleepNetModel;
import cn.priravex.sleep.mvp._model.SleepNetModel;
import cn.priravex.sleep.mvp.base.BasePresent;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePresnet extends BasePresent implements IHomeContract.IHomePresent {

    private Context mContext;
    private Activity mActivity;
    private IHomeContract.IHomeView mView;
    private IHomeContract.IHomeLocalModel mLocalModel;
    private IHomeContract.IHomeSDKModel mSDKModel;
    private ISleepNetModel mNetModel;
    private MLoading mLoading;
    /**
     * Index 0, "SDK", tags sessions from the sleep SDK, and index 1, "BLE", tags device uploads.
     * The tag is handed back to the view so it can tell the two sources apart.
     */
    private final String[] mTag = new String[]{"SDK", "BLE"};
    /**
     * These are the server keys for the six bedtime factors, listed in the same order as the
     * isSelect flags and the labels in HomeLocalModel.
     */
    private String[] sleepState = new String[]{"drink_wine","high_pressure","midnight_snack","strange_bed","had_sport","tea_coffee"};
    /**
     * isSelect is boxed so that Arrays.asList yields a List<Boolean>. Flags are cleared before
     * each non-empty getSleepSelectState result is applied.
     */
    private Boolean[] isSelect = new Boolean[]{false,false,false,false,false,false};
    /**
     * A fixed-size list view over sleepState that is used for its indexOf lookup.
     */
    private List sleepStateArr = Arrays.asList(sleepState);


    /**
     * Each presenter builds its own local and SDK models but shares the network singleton. The
     * loading dialog is tied to the activity.
     */
    public HomePresnet(Activity activity, Context context) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        mLocalModel = new HomeLocalModel();
        mSDKModel = new HomeSDKModel();
        mNetModel = SleepNetModel.getInstance();
        mLoading = new MLoading(activity);
    }

    /**
     * 获取设备基本信息
     *
     * @param functionId 功能 id
     * @param pageNo     pageNo 页码
     * @param pageSize   pageSize 长度
     */
    @Override
    public void getDeviceInfo(int functionId, int pageNo, int pageSize) {
        // Only the first DeviceInfo is passed to the view. A null or empty list is reported as
        // onError(0, "").
        Disposable disposable = mNetModel.getDeviceInfo(functionId, pageNo, pageSize,new ProgressSuscriber<List<DeviceInfo>>(){
            @Override
            public void onNext(List<DeviceInfo> deviceInfos) {
                super.onNext(deviceInfos);
                if (deviceInfos != null && deviceInfos.size() > 0){
                    mView.onDeviceDataBack(deviceInfos.get(0));
                }else {
                    mView.onError(0,"");
                }

            }

            @Override
            protected void onErro(int failReason, String msg) {
                super.onErro(failReason, msg);
                mView.onError(failReason, msg);
            }
        });
        subscriptions.add(disposable);
    }

    @Override
    public void getSleepStateInfo() {
        // This runs synchronously from the local model and needs no network call.
        List<BedTimeBean> sleepStateBeens = mLocalModel.getHomeBedTime();
        mView.onSleepStateBack(sleepStateBeens);
    }

    @Override
    public void attachView(IHomeContract.IHomeView mvpView) {
        super.attachView(mvpView);
        this.mView = mvpView;
        // The SDK is bound after mView is set, because the listener calls mView as soon as a
        // session completes or a time warning arrives.
        mSDKModel.bind(mContext, new HomeSDKModel.OnSleepListener() {
            @Override
            public void onSleepComplete(SleepSdkBean sleepBean) {
                mView.onSleepComplete(sleepBean);
                // The start and stop times are converted to strings, and date_time is the current
                // day in yyyy-MM-dd. It is not taken from the session.
                NeedJudgeBean bean = new NeedJudgeBean();
                bean.setStart_at(sleepBean.getStartSleepTime()+"");
                bean.setEnd_at(sleepBean.getStopSleepTime()+"");
                bean.setDate_time(CommonTimeUtil.getCurrentTime("yyyy-MM-dd"));
                judgeDataDuplication(bean, mTag[0]);
            }

            @Override
            public void onSleepTimeWarn(String data) {
                mView.onSleepTimeWarn();
            }
        });

    }

    @Override
    public void detachView() {
        super.detachView();
        // The view is cleared before BLE and the SDK are released. After this, the BLE callback
        // and the upload callbacks skip the view because they check it for null.
        mView = null;
        mLoading = null;
        mLocalModel.unRegistBleReceiver(mContext);
        mSDKModel.unBind();
    }

    @Override
    public void connectDevice(String deviceType,String deviceId,String deviceSn) {
        mLocalModel.connectDevice(mContext,deviceType,deviceId,deviceSn, new IHomeContract.OnBleDataBack() {
            @Override
            public void onDataBack(BleData data) {
                // BLE broadcasts can still arrive after detachView, so the view is checked first.
                if (mView != null)
                mView.onBleDataBack(data);
            }
        });


    }

    @Override
    public void startSleep() throws Throwable {
        mSDKModel.startSleep();
    }

    @Override
    public void stopSleep() {
        mSDKModel.stopSleep();
    }

    @Override
    public void getMusicList(String type,String pageNo,String pageSize) {
        Disposable disposable = mNetModel.getLullabyList(type,pageNo,pageSize, new ProgressSuscriber<MusicList>() {
            @Override
            protected void onErro(int failReason, String msg) {
                super.onErro(failReason, msg);
                // Both the failure path and the success path report to the view.
                mView.onError(failReason ,msg);
            }

            @Override
            public void onNext(MusicList musicList) {
                super.onNext(musicList);
                mView.onMusicDataBack(musicList.getList());
            }
        });
        subscriptions.add(disposable);
    }

    @Override
    public void judgeDataDuplication(NeedJudgeBean bean,String tag) {
        // The map is filled only for the "SDK" tag. Any other tag sends an empty parameter map.
        Map params =  new HashMap();
        if (mTag[0].equals(tag)){
            params.put("start_at", bean.getStart_at());
            params.put("end_at", bean.getEnd_at());
            params.put("date_time", bean.getDate_time());
        }
        Disposable disposable = mNetModel.judgeDataDuplication(params, new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean bean) {
                super.onNext(bean);
                // Status 1 is passed to the view as true, and every other status as false,
                // together with the caller's tag.
                if (bean.getStatus() == 1){
                    mView.onJudgeFinish(true, tag);
                }else {
                    mView.onJudgeFinish(false, tag);
                }
            }

            @Override
            protected void onErro(int failReason, String msg) {
                super.onErro(failReason, msg);
                mView.onError(failReason, msg);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // The cast expects the subscriber to deliver an ExceptionHandle.ResponeThrowable.
                // Any other Throwable type would throw ClassCastException here.
                ExceptionHandle.ResponeThrowable mThrowable = (ExceptionHandle.ResponeThrowable) t;
                CommonLog.e("sleep_dev", "OnError:" + mThrowable.getThrowable() + mThrowable.getMessage());
            }
        });
        subscriptions.add(disposable);
    }

    @Override
    public void getSleepSelectState() {
        Disposable disposable = mNetModel.getSleepState(new ProgressSuscriber<SleepStateBean>() {
            @Override
            public void onNext(SleepStateBean sleepStateBean) {
                super.onNext(sleepStateBean);
                // A null bean or empty status string returns before the flags change, so the view
                // keeps its previous selection and is not notified.
                if (sleepStateBean == null) return;

                String mData = sleepStateBean.getBedtime_status();
                if (TextUtils.isEmpty(mData)) return;
                // The flags are reset so that factors from an earlier response do not carry over.
                Arrays.fill(isSelect, false);
                // The status is a comma-separated list of keys. For example,
                // "drink_wine,tea_coffee" matches indexes 0 and 5, which gives
                // [true,false,false,false,false,true]. Unknown keys are ignored, and repeated keys
                // set the same flag again.
                String[] arr = mData.split(",");
                for (int i = 0; i < arr.length; i++) {
                    int position = sleepStateArr.indexOf(arr[i]);
                    if (position >= 0) {
                        isSelect[position] = true;
                    }
                }

                // Arrays.asList is backed by isSelect itself, so a later response rewrites the
                // list the view already holds.
                List list = Arrays.asList(isSelect);
                mView.onSleepSelectState(list);
            }

            @Override
            protected void onErro(int failReason, String msg) {
                super.onErro(failReason, msg);
                mView.onError(failReason, msg);
            }
        });
        subscriptions.add(disposable);
    }

    @Override
    public void uploadSleepData(UploadSleepBean dataBean, String tag) {
        // A null bean returns without sending any request.
        if (dataBean == null) return;
        HashMap map = new HashMap();
        // Only the "SDK" tag fills the map. device_sn and device_no are fixed to "-1" for these
        // uploads, and any other tag sends an empty map.
        if (mTag[0].equals(tag)){
            map.put("start_at",dataBean.getStart_at());
            map.put("end_at",dataBean.getEnd_at());
            map.put("date_time",dataBean.getDate_time());
            map.put("duration",dataBean.getDuration());
            map.put("effect_duration",dataBean.getEffect_duration());
            map.put("data_source",dataBean.getData_source());
            map.put("fall_sleep",dataBean.getFall_sleep());
            map.put("light_sleep",dataBean.getLihgt_sleep());
            map.put("wake_dream",dataBean.getWake_dream());
            map.put("bedtime_status",dataBean.getBedtime_status());
            map.put("turn_over_times",dataBean.getTurn_over_times());
            map.put("somniloquy_monitor",dataBean.getSomniloquy_monitor());
            map.put("device_sn","-1");
            map.put("device_no","-1");
        }

        // Unlike the other calls, this one passes mLoading and true to the subscriber.
        Disposable disposable = SleepNetModel.getInstance().uploadSleepData(map, new ProgressSuscriber<PostStatusBean>(mLoading, true) {
            @Override
            public void onNext(PostStatusBean postStatusBean) {
                super.onNext(postStatusBean);
                if (mView != null){
                    // The view receives the server status together with the caller's tag.
                    mView.onUploadFinish(postStatusBean, tag);
                }
            }

            @Override
            protected void onErro(int failReason, String msg) {
                super.onErro(failReason, msg);
                if (mView != null){
                    mView.onError(failReason, msg);
                }
            }
        });
        subscriptions.add(disposable);
    }

    @Override
    public void uploadSleepDataBle(UploadSleepBean dataBean) {
        // The record is wrapped as the single element of a JSON array and sent as a string under
        // "data".
        JSONArray ja = new JSONArray();
        JSONObject jb = new JSONObject();
        // A put that throws is swallowed and the request still goes out. If it fails before
        // ja.put, the payload is "[]".
        try {
            jb.put("date_time",dataBean.getDate_time());
            jb.put("duration",dataBean.getDuration());
            jb.put("effect_duration",dataBean.getEffect_duration());
            jb.put("device_sn",dataBean.getDevice_sn());
            jb.put("device_no",dataBean.getDevice_no());
            jb.put("start_at",dataBean.getStart_at());
            jb.put("end_at",dataBean.getEnd_at());
            ja.put(0,jb);
        }catch ( Exception e){

        }
        // The anonymous HashMap subclass captures ja and adds the "data" entry in its initializer.
        HashMap<String, String> params = new HashMap<String, String>(){
            {
                put("data",ja.toString());
            }
        };
        Disposable disposable = SleepNetModel.getInstance().uploadSleepBleData(params, new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean postStatusBeans) {
                super.onNext(postStatusBeans);
                if (mView != null){
                    // Completion is always reported with the "BLE" tag, whatever the record's
                    // source.
                    mView.onUploadFinish(postStatusBeans,mTag[1]);
                }
            }

            @Override
            protected void onErro(int failReason, String msg) {
                super.onErro(failReason, msg);
                if (mView != null){
                    mView.onError(failReason, msg);
                }
            }
        });
        subscriptions.add(disposable);
    }

    @Override
    public void getHomeSleepData() {
        Disposable disposable = mNetModel.getHomeSleepData(new ProgressSuscriber<SleepHomeBean>() {
            @Override
            public void onNext(SleepHomeBean data) {
                super.onNext(data);
                mView.onHomeDataBack(data);
            }

            @Override
            protected void onErro(int failReason, String msg) {
                super.onErro(failReason, msg);
                mView.onError(failReason, msg);
            }
        });
        subscriptions.add(disposable);
    }

    @Override
    public void hasDataNeedCover() {
        Disposable disposable = mNetModel.hasApiDataNeedCover(new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean isCover) {
                super.onNext(isCover);
                // A null response is ignored. Otherwise status 1 tells the view that overwrite
                // data exists, and any other status tells it that none does.
                if (isCover == null) return;
                if (isCover.getStatus() == 1){
                    mView.isHaveNeedCoverData(true);
                }else {
                    mView.isHaveNeedCoverData(false);
                }
            }

            @Override
            protected void onErro(int failReason, String msg) {
                super.onErro(failReason, msg);
                mView.onError(failReason, msg);
            }
        });
        subscriptions.add(disposable);
    }

    @Override
    public void isCoverData(Integer value) {
        // The value is passed straight to isCoverDat. Neither the result nor an error is reported
        // to the view.
        Disposable disposable = mNetModel.isCoverDat(value, new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean data) {
                super.onNext(data);
            }

            @Override
            protected void onErro(int failReason, String msg) {
                super.onErro(failReason, msg);
            }
        });
        subscriptions.add(disposable);
    }


}
