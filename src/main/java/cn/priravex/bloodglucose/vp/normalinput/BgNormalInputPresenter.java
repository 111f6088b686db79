/*
 * Forwards the activity's parameter map to the inherited model's bgUpload, showing an MLoading
 * progress while the request runs. The server's record id is handed to the view through
 * onUploadCallback. Each subscription is added to the inherited disposables, and unBind drops the
 * view reference after the base cleanup.
 */
package cn.priravex.bloodglucose.vp.normalinput;

import android.content.Context;

import cn.priravex.baseview.MToast;
import cn.priravex.bloodglucose.base.BasePresent;
import cn.priravex.bloodglucose.base.IBaseView;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.custom.dialog.MLoading;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class BgNormalInputPresenter extends BasePresent
        implements BgNormalInputContract.IBgNormalInputPresenter {
    private BgNormalInputContract.IBgNormalInputView mView;

    public BgNormalInputPresenter(Context context, BgNormalInputContract.IBgNormalInputView view) {
        super(context);
        this.mView = view;
        // Registers this presenter with the view; the activity's setPresenter is empty, so it
        // keeps the presenter through its own field instead.
        view.setPresenter(this);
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
    public void bgUpload(HashMap<String, Object> params) {
        // On success the record id from the result is passed to the view, which treats 0 as
        // failure.
        Disposable homeData = mModel.bgUpload(params, new ProgressSuscriber<BloodGlucoseStatusBean>(new MLoading(mContext)) {
            @Override
            public void onNext(BloodGlucoseStatusBean result) {
                super.onNext(result);
                mView.onUploadCallback(result.getRecord_id());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onErro(int code, String message) {
                super.onErro(code, message);
                // Error code 40074 shows a fixed prompt to enter a correct measured value; any
                // other code shows the server's message.
                if (code == 40074) {
                    MToast.showToast("请录入正确测量的血糖值");
                } else {
                    MToast.showToast(message);
                }
            }
        });
        disposables.add(homeData);
    }
}
