/*
 * Uploads a manual blood-pressure reading through the inherited model, with a loading dialog shown
 * during the request. The constructor registers this presenter with its view. bpUpload forwards
 * the returned record id to the view on success, shows server error messages as toasts, and keeps
 * each subscription in disposables. unBind clears the view reference.
 */
package cn.priravex.bloodpressure.vp.normalinput;

import android.content.Context;

import cn.priravex.baseview.MToast;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodpressure.base.BasePresent;
import cn.priravex.bloodpressure.base.IBaseView;
import cn.priravex.custom.dialog.MLoading;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * 血压手动录入
 */

public class BpNormalInputPresenter extends BasePresent implements BpNormalInputContract.IBpNormalInputPresenter {

    private BpNormalInputContract.IBpNormalInputView mView;

    public BpNormalInputPresenter(Context context ,BpNormalInputContract.IBpNormalInputView view){
        super(context);
        mView = view;
        // Registers with the view. The view is known only through this constructor, because
        // bindView does nothing.
        mView.setPresenter(this);
    }


    @Override
    public void unBind() {
        super.unBind();
        mView = null;
    }

    @Override
    public void bindView(IBaseView view) {
    }

    @Override
    public void bpUpload(HashMap<String, Object> params) {
        Disposable disposable = mModel.bpUpload(params, new ProgressSuscriber<BloodGlucoseStatusBean>(new MLoading(mContext)) {
            @Override
            public void onNext(BloodGlucoseStatusBean bloodGlucoseStatusBean) {
                super.onNext(bloodGlucoseStatusBean);
                // Only the record id of the response bean is passed on to the view.
                mView.onUploadCallback(bloodGlucoseStatusBean.getRecord_id());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                // After the base handling, the server's error message is also shown as a toast.
                MToast.showToast(msg);
            }
        });
        // Each upload's subscription is added to the inherited disposables collection.
        disposables.add(disposable);
    }
}
