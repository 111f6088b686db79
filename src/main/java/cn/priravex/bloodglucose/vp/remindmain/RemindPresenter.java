/*
 * Loads the reminder state and the user's plan for RemindActivity. Each request subscribes a
 * ProgressSuscriber to a call on the inherited mModel. It forwards a result to the view's setData
 * or setUserPlan and an error to onError, and keeps the Disposable in the inherited disposables.
 * unBind drops the view, so it belongs at the end of the view's life.
 */
package cn.priravex.bloodglucose.vp.remindmain;

import android.content.Context;

import cn.priravex.bloodglucose.base.BasePresent;
import cn.priravex.bloodglucose.bean.BloodSugarPlanBean;
import cn.priravex.bloodglucose.bean.RemindBean;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

public class RemindPresenter extends BasePresent implements RemindContract.IRemindPresenter {

    private RemindContract.IRemindView view;

    public RemindPresenter(RemindContract.IRemindView view, Context context) {
        super(context);
        this.view = view;
        // The view is told of its presenter here, though RemindActivity keeps the instance this
        // constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void unBind() {
        super.unBind();
        view = null;
    }

    @Override
    public void getData(String module) {
        Disposable disposable = mModel.getRemindState(module, new ProgressSuscriber<RemindBean>() {
            @Override
            public void onNext(RemindBean remindBean) {
                super.onNext(remindBean);
                view.setData(remindBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                // The base onErro runs first, then the view hides its progress dialog.
                view.onError(code, msg);
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void getUserPlan(String module) {
        Disposable disposable = mModel.getUserPlan(module, new ProgressSuscriber<BloodSugarPlanBean>() {
            @Override
            public void onNext(BloodSugarPlanBean planBean) {
                super.onNext(planBean);
                view.setUserPlan(planBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                view.onError(code, msg);
            }
        });
        disposables.add(disposable);

    }

}
