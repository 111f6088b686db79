/*
 * Fetches the list of open devices for the multi-device input screen and hands it to the view.
 * getOpenDeviceList subscribes through the inherited model with a ProgressSuscriber that shows an
 * MLoading dialog, forwards a successful list to mView, and on failure shows a toast holding the
 * error code and message. Each subscription is added to the inherited disposables, and unBind runs
 * the base cleanup before dropping the view reference.
 */
package cn.priravex.bloodpressure.vp.deviceinput;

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

public class BpMultiDeviceInputPresenter extends BasePresent implements BpMultiDeviceInputContract.IBpMultiDeviceInputPresenter {

    private BpMultiDeviceInputContract.IBpMultiDeviceInputView mView;

    public BpMultiDeviceInputPresenter(Context context , BpMultiDeviceInputContract.IBpMultiDeviceInputView mView) {
        super(context);
        this.mView = mView;
    }

    @Override
    public void unBind() {
        super.unBind();
        mView = null;
    }

    @Override
    public void bindView(IBaseView iBaseView) {

    }


    @Override
    public void getOpenDeviceList(HashMap<String, Object> params) {
        Disposable homeData = mModel.getBgOpenDeviceList(params, new ProgressSuscriber<List<BgBindDeviceBean>>(new MLoading(mContext)) {
            @Override
            public void onNext(List<BgBindDeviceBean> bgBindDeviceBeen) {
                super.onNext(bgBindDeviceBeen);
                mView.onDeviceListCallback(bgBindDeviceBeen);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                MToast.showToast("code = " + code + " msg = " + msg);
            }
        });
        // Kept in the base class collection so the request is tracked together with the
        // presenter's other subscriptions.
        disposables.add(homeData);
    }

}
