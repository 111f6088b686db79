/*
 * Presenter for the device-input screen; it holds the view passed to its constructor and answers
 * through it. Each request goes through mModel with a ProgressSuscriber that shows an MLoading.
 * Its Disposable is kept in disposables, and results reach the view in onNext. unBind clears the
 * view reference, so a callback must not arrive after the activity calls it.
 */
package cn.priravex.bloodpressure.vp.deviceinput;

import android.content.Context;

import cn.priravex.baseview.MToast;
import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodpressure.base.BasePresent;
import cn.priravex.bloodpressure.base.IBaseView;
import cn.priravex.custom.dialog.MLoading;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

class BpDeviceInputPresenter extends BasePresent implements BpDeviceInputContract.IBpDeviceInputPresenter {
    private BpDeviceInputContract.IBpDeviceInputView mView;

    public BpDeviceInputPresenter(Context context, BpDeviceInputContract.IBpDeviceInputView view) {
        super(context);
        mView = view;
    }

    @Override
    public void unBind() {
        super.unBind();
        // Releases the view so the presenter no longer holds the activity.
        mView=null;
    }

    @Override
    public void bindView(IBaseView view) {


    }

    @Override
    public void getLastValue(final int high_press, final int low_press, final long measure_time) {
    }

    @Override
    public void bpUpload(HashMap<String, Object> params) {
        // The record id from the response goes straight to the view; the activity treats 0 as a
        // failed upload.
        Disposable homeData = mModel.bpUpload(params, new ProgressSuscriber<BloodGlucoseStatusBean>(new MLoading(mContext)) {
            @Override
            public void onNext(BloodGlucoseStatusBean bloodGlucoseStatusBean) {
                super.onNext(bloodGlucoseStatusBean);
                mView.onUploadCallback(bloodGlucoseStatusBean.getRecord_id());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                MToast.showToast(msg);
            }
        });
        // Kept with the presenter's other subscriptions in disposables inherited from BasePresent.
        disposables.add(homeData);
    }

    @Override
    public void getOpenDeviceList(HashMap<String, Object> params) {
        // The returned list is passed to the view unchanged; the activity handles the null and
        // empty cases.
        Disposable homeData = mModel.getBpOpenDeviceList(params, new ProgressSuscriber<List<BgBindDeviceBean>>(new MLoading(mContext)) {
            @Override
            public void onNext(List<BgBindDeviceBean> bgBindDeviceBeen) {
                super.onNext(bgBindDeviceBeen);
                mView.onOpenDeviceListCallBack(bgBindDeviceBeen);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                MToast.showToast(msg);
            }
        });
        disposables.add(homeData);
    }
}
