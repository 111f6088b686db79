/*
 * Sends the reminder parameter map through the inherited model's editDrugPlan call and forwards
 * the outcome to the view. The constructor registers itself with the view, each request's
 * Disposable joins the inherited disposables, and unBind drops the view reference after the base
 * class teardown.
 */
package cn.priravex.bloodglucose.vp.selectbloodglucoseplan;

import android.content.Context;

import cn.priravex.bloodglucose.base.BasePresent;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class BloodGlucoseRemindPresenter extends BasePresent implements BloodGlucoseRemindContract.IBloodGlucoseRemindPresenter {

    private BloodGlucoseRemindContract.IBloodGlucoseRemindView view;

    public BloodGlucoseRemindPresenter(BloodGlucoseRemindContract.IBloodGlucoseRemindView view, Context context) {
        super(context);
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void addData(Map params) {
        // Success goes to dataResult and failure to onError, each after the ProgressSuscriber base
        // handling has run.
        Disposable disposable = mModel.editDrugPlan(params, new ProgressSuscriber<BloodGlucoseStatusBean>() {
            @Override
            public void onNext(BloodGlucoseStatusBean data) {
                super.onNext(data);
                view.dataResult(data);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                view.onError(code, msg);
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void unBind() {
        super.unBind();
        view = null;
    }
}
