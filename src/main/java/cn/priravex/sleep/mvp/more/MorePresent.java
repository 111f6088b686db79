/*
 * Serves the settings screen. Picker values come synchronously from MoreLocalModel. Alarm settings
 * and device info are fetched through the shared SleepNetModel and delivered to the attached view
 * from subscriber callbacks. The Disposables of those two fetches are added to the base class's
 * subscriptions. detachView runs the base detach and then drops the view. The view must be
 * attached before a request, because the fetch callbacks call mView without a null check.
 */
package cn.priravex.sleep.mvp.more;

import android.content.Context;

import cn.priravex.bean.PostStatusBean;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.sleep.bean.device.DeviceInfo;
import cn.priravex.sleep.bean.more.PickerViewBean;
import cn.priravex.sleep.bean.more.SleepAlarmBean;
import cn.priravex.sleep.mvp._model.ISleepNetModel;
import cn.priravex.sleep.mvp._model.SleepNetModel;
import cn.priravex.sleep.mvp.base.BasePresent;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class MorePresent extends BasePresent implements IMoreContract.IMorePresent {

    private Context mContext;
    private IMoreContract.IMoreLocalModel mLocalModel;
    private ISleepNetModel mNetModel;
    private IMoreContract.IMoreView mView;

    public MorePresent(Context context) {
        super(context);
        mContext = context;
        mLocalModel = new MoreLocalModel();
        // The network model is the shared instance returned by getInstance, not one owned by this
        // presenter.
        mNetModel = SleepNetModel.getInstance();
    }


    @Override
    public void getPickerData() {
        PickerViewBean pickerBean = mLocalModel.getPickerData();
        // The result reaches the view within this same call.
        mView.onPickViewDataBack(pickerBean);
    }

    @Override
    public void attachView(IMoreContract.IMoreView mvpView) {
        mView = mvpView;
    }

    @Override
    public void detachView() {
        super.detachView();
        mView = null;
    }

    @Override
    public void getAlarmData() {
        Disposable alarmSubscribe = mNetModel.getSleepAlarm(new ProgressSuscriber<SleepAlarmBean>() {
            @Override
            public void onNext(SleepAlarmBean sleepAlarmBean) {
                super.onNext(sleepAlarmBean);
                mView.onAlarmDataBack(sleepAlarmBean);
            }

            @Override
            protected void onErro(int status, String msg) {
                super.onErro(status, msg);
                mView.onError(status,msg);
            }
        });
        // Added to subscriptions so that this request is tracked together with the presenter's
        // other requests.
        subscriptions.add(alarmSubscribe);
    }

    @Override
    public void setAlarmData(Map map) {
        // The view is not told the result on success or failure; only the base ProgressSuscriber
        // handling runs.
        SleepNetModel.getInstance().setSleepAlarm(map, new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean needJudgeBean) {
                super.onNext(needJudgeBean);

            }

            @Override
            protected void onErro(int status, String msg) {
                super.onErro(status, msg);

            }
        });
    }

    @Override
    public void getDeviceInfo(int functionId, int pageNo, int pageSize) {
        Disposable deviceInfo = mNetModel.getDeviceInfo(functionId, pageNo, pageSize, new ProgressSuscriber<List<DeviceInfo>>() {
            @Override
            public void onNext(List<DeviceInfo> bean) {
                super.onNext(bean);
                // Only the first device in the returned page is reported. A null or empty list
                // produces no callback at all, not even onError.
                if (bean != null && bean.size() > 0) {
                    mView.onDeviceDataBack(bean.get(0));
                }
            }

            @Override
            protected void onErro(int status, String msg) {
                super.onErro(status, msg);
                // The status and message are forwarded unchanged to the view.
                mView.onError(status,msg);
            }
        });
        subscriptions.add(deviceInfo);
    }


}
