/*
 * Sends a plan save through the inherited model and forwards the outcome to the view. The
 * constructor registers itself with the view. unBind is meant to be called when the view goes
 * away, so that results stop reaching it.
 */
package cn.priravex.bloodpressure.vp.selectbpplan;

import android.content.Context;

import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodpressure.base.BasePresent;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class BpRemindPresenter extends BasePresent implements BpRemindContract.IBpRemindPresenter {
    private BpRemindContract.IBpRemindView view;

    public BpRemindPresenter(BpRemindContract.IBpRemindView view, Context context) {
        super(context);
        this.view = view;
        view.setPresenter(this);
    }


    @Override
    public void addData(Map map) {
        // Both subscriber callbacks call the inherited handling first and then the view. The
        // returned subscription is added to the inherited disposables collection and tracked with
        // the presenter's other requests.
        Disposable disposable = mModel.editDrugPlan(map, new ProgressSuscriber<BloodGlucoseStatusBean>() {

            @Override
            public void onNext(BloodGlucoseStatusBean bloodGlucoseBean) {
                super.onNext(bloodGlucoseBean);
                view.dataResult(bloodGlucoseBean);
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
        // Cleared after the inherited unbind, so the presenter no longer holds the activity.
        view = null;
    }
}
