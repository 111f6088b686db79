/*
 * Sends the screen's network requests, the open device list and a glucose upload, through the
 * inherited model and relays each reply to the view. Each subscription is added to the inherited
 * disposables. unBind clears the view, so replies that arrive after the screen is destroyed are
 * dropped rather than delivered.
 */
package cn.priravex.bloodglucose.vp.deviceinput;

import android.content.Context;

import cn.priravex.baseview.MToast;
import cn.priravex.bloodglucose.base.BasePresent;
import cn.priravex.bloodglucose.base.IBaseView;
import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.custom.dialog.MLoading;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

class BgDeviceInputPresenter extends BasePresent implements BgDeviceInputContract.IBgDeviceInputPresenter {

    /**
     * Set to null in unBind, and each onNext checks it before making a callback.
     */
    private BgDeviceInputContract.IBgDeviceInputView mView;

    public BgDeviceInputPresenter(Context context, BgDeviceInputContract.IBgDeviceInputView view) {
        super(context);
        this.mView = view;
    }

    @Override
    public void unBind() {
        super.unBind();
        this.mView = null;
    }

    @Override
    public void bindView(IBaseView view) {

    }

    @Override
    public void getLastValue(final float glucose_value, final long measure_time) {

    }

    @Override
    public void bgUpload(HashMap<String, Object> params) {
        // The server's record id is passed straight to onUploadCallback, which treats 0 as a
        // failure.
        Disposable homeData = mModel.bgUpload(params, new ProgressSuscriber<BloodGlucoseStatusBean>(new MLoading(mContext)) {
            @Override
            public void onNext(BloodGlucoseStatusBean bean) {
                super.onNext(bean);
                if (mView == null) {
                    return;
                }
                mView.onUploadCallback(bean.getRecord_id());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                // The server's error message is shown as a toast; the view gets no callback, so
                // the screen stays as it was.
                MToast.showToast(msg);
            }
        });
        disposables.add(homeData);
    }

    @Override
    public void getOpenDeviceList(HashMap<String, Object> params) {
        // The list goes to onOpenDeviceListCallBack even when it is null or empty; the view
        // handles that case by asking the user to open a data source.
        Disposable homeData = mModel.getBgOpenDeviceList(params, new ProgressSuscriber<List<BgBindDeviceBean>>(new MLoading(mContext)) {

            @Override
            public void onNext(List<BgBindDeviceBean> stringBaseBean) {
                super.onNext(stringBaseBean);

                if (mView == null) {
                    return;
                }
                mView.onOpenDeviceListCallBack(stringBaseBean);
            }

            @Override
            protected void onErro(int i, String msg) {
                super.onErro(i, msg);
                MToast.showToast(msg);
            }
        });
        disposables.add(homeData);
    }
}
