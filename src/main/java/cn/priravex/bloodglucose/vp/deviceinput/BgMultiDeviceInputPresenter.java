/*
 * Fetches the open-device list through the model inherited from BasePresent and hands the result
 * to the view given in the constructor. Each request's Disposable is kept in the inherited
 * disposables collection. unBind runs the base unBind first and then drops the view reference, so
 * unBind should be the last call made on this presenter.
 */
package cn.priravex.bloodglucose.vp.deviceinput;

import android.content.Context;

import cn.priravex.baseview.MToast;
import cn.priravex.bloodglucose.base.BasePresent;
import cn.priravex.bloodglucose.base.IBaseView;
import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.custom.dialog.MLoading;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class BgMultiDeviceInputPresenter extends BasePresent implements BgMultiDeviceInputContract.IBgMultiDeviceInputPresenter {
    private BgMultiDeviceInputContract.IBgMultiDeviceInputView mView;

    public BgMultiDeviceInputPresenter(Context context, BgMultiDeviceInputContract.IBgMultiDeviceInputView mView) {
        super(context);
        this.mView = mView;
    }

    @Override
    public void unBind() {
        super.unBind();
        this.mView = null;
    }

    @Override
    public void bindView(IBaseView iBaseView) {

    }

    @Override
    public void getOpenDeviceList(HashMap<String, Object> params) {
        // The subscriber is built with an MLoading on mContext. The model receives both the
        // caller's parameter map and this subscriber.
        Disposable homeData = mModel.getBgOpenDeviceList(params, new ProgressSuscriber<List<BgBindDeviceBean>>(new MLoading(mContext)) {
            @Override
            public void onNext(List<BgBindDeviceBean> bgBindDeviceBeen) {
                super.onNext(bgBindDeviceBeen);
                // The list is forwarded unchanged, and the activity copies it into its own adapter
                // list.
                mView.onDeviceListCallback(bgBindDeviceBeen);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                // Failures are only shown as a toast with the code and message. The view is not
                // notified, so the grid keeps whatever it showed before.
                MToast.showToast("code = " + code + " msg = " + msg);
            }

        });
        // Stored alongside the presenter's other subscriptions in the collection inherited from
        // BasePresent.
        disposables.add(homeData);
    }
}
