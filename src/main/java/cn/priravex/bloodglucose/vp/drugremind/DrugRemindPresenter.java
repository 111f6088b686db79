/*
 * Presenter for the reminder screen. getData, changeDrugRemindStatus and deleteDrugRemind each
 * start a request through the inherited mModel with a ProgressSuscriber. Success goes to the
 * matching view callback and failure to view.onError. Each returned Disposable is added to the
 * inherited disposables. The presenter registers itself with the view in its constructor, and
 * unBind clears the view reference after the base unBind.
 */
package cn.priravex.bloodglucose.vp.drugremind;

import android.content.Context;

import cn.priravex.bloodglucose.base.BasePresent;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodglucose.bean.DrugRemindBean;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class DrugRemindPresenter extends BasePresent implements DrugRemindContract.IDrugRemindPresenter {
    private DrugRemindContract.IDrugRemindView view;

    public DrugRemindPresenter(DrugRemindContract.IDrugRemindView view, Context context) {
        super(context);
        this.view = view;
        // Called before construction finishes, so the view is given a presenter that is fully set
        // up.
        view.setPresenter(this);
    }

    @Override
    public void getData(String module) {
        Disposable disposable = mModel.getDrugRemindList(module, new ProgressSuscriber<List<DrugRemindBean>>() {
            @Override
            public void onNext(List<DrugRemindBean> drugRemindBeen) {
                // The base subscriber's handling runs before the view gets the list.
                super.onNext(drugRemindBeen);
                view.setData(drugRemindBeen);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                view.onError(code, msg);
            }
        });

        // Kept in the inherited collection so the request is tied to this presenter's lifetime.
        disposables.add(disposable);
    }

    @Override
    public void changeDrugRemindStatus(long id, int display) {
        Disposable disposable = mModel.changeDrugRemindStatus(id, display, new ProgressSuscriber<BloodGlucoseStatusBean>() {
            @Override
            public void onNext(BloodGlucoseStatusBean statusBean) {
                super.onNext(statusBean);
                // The activity's resultStatus ignores this result; the checkbox already shows the
                // new state.
                view.resultStatus(statusBean);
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
    public void deleteDrugRemind(long id) {
        Disposable disposable = mModel.deleteDrugRemind(id, new ProgressSuscriber<BloodGlucoseStatusBean>() {
            @Override
            public void onNext(BloodGlucoseStatusBean statusBean) {
                super.onNext(statusBean);
                // The list is not reloaded here; the activity reloads it on its next resume.
                view.deleteResult(statusBean);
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
        // Cleared after the base unBind so the presenter keeps no reference to the destroyed
        // activity.
        view = null;
    }

}
