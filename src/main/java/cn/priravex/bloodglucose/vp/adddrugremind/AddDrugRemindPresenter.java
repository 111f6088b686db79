/*
 * Sends the add, edit and delete reminder requests through the inherited mModel, each with a
 * ProgressSuscriber. A success result goes to view.dataResult and an error goes to view.onError,
 * after the base subscriber's own handling. Each returned Disposable is kept in the inherited
 * disposables.
 */
package cn.priravex.bloodglucose.vp.adddrugremind;

import android.content.Context;

import cn.priravex.bloodglucose.base.BasePresent;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class AddDrugRemindPresenter extends BasePresent implements AddDrugRemindContract.IAddDrugRemindPresenter {
    private AddDrugRemindContract.IAddDrugRemindView view;

    public AddDrugRemindPresenter(AddDrugRemindContract.IAddDrugRemindView view, Context context) {
        super(context);
        this.view = view;
        // Registers itself with the view; AddDrugRemindActivity's setPresenter is empty, and the
        // activity keeps this presenter through the reference it built in initData.
        view.setPresenter(this);
    }

    @Override
    public void addData(Map map) {
        // The map is passed to the model unchanged; whether plan_id is included depends on the
        // caller.
        Disposable disposable = mModel.addDrugremind(map, new ProgressSuscriber<BloodGlucoseStatusBean>() {
            @Override
            public void onNext(BloodGlucoseStatusBean statusBean) {
                super.onNext(statusBean);
                view.dataResult(statusBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                view.onError(code,msg);
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void editData(Map map) {
        Disposable disposable = mModel.editDrugremind(map, new ProgressSuscriber<BloodGlucoseStatusBean>() {
            @Override
            public void onNext(BloodGlucoseStatusBean statusBean) {
                super.onNext(statusBean);
                view.dataResult(statusBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                view.onError(code,msg);
            }
        });
        disposables.add(disposable);
    }
    @Override
    public void deleteDrugRemind(long plan_id) {
        // Only the plan id is sent; the reply arrives through the same dataResult as add and edit,
        // so the view cannot tell them apart.
        Disposable disposable = mModel.deleteDrugRemind(plan_id,new ProgressSuscriber<BloodGlucoseStatusBean>() {
            @Override
            public void onNext(BloodGlucoseStatusBean list) {
                super.onNext(list);
                view.dataResult(list);
            }
            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code,msg);
                view.onError(code,msg);
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void unBind() {
        // Drops the view after the base unBind, so this presenter no longer holds the activity
        // once it is destroyed.
        super.unBind();
        view = null;
    }
}
