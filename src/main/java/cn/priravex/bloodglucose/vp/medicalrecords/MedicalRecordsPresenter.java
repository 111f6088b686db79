/*
 * Fetches the medication list for a module through the inherited mModel and routes the outcome to
 * the view: records go to setData and failures go to onError. The constructor registers itself
 * with the view. Each subscription is added to the inherited disposables.
 */
package cn.priravex.bloodglucose.vp.medicalrecords;

import android.content.Context;

import cn.priravex.bloodglucose.base.BasePresent;
import cn.priravex.bloodglucose.bean.MedicalRecordsBean;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MedicalRecordsPresenter extends BasePresent implements
        MedicalRecordsContract.IMedicalRecordsPresenter {
    private MedicalRecordsContract.IMedicalRecordsView view;

    public MedicalRecordsPresenter(MedicalRecordsContract.IMedicalRecordsView view, Context context) {
        super(context);
        this.view = view;
        // The view is given this presenter during construction; MedicalRecordsActivity's
        // setPresenter ignores it and keeps its own reference instead.
        view.setPresenter(this);
    }

    @Override
    public void getData(String module) {
        Disposable disposable = mModel.getMedicationlist(module, new ProgressSuscriber<List<MedicalRecordsBean>>(){

            @Override
            public void onNext(List<MedicalRecordsBean> medicalRecordsBean) {
                // The superclass handler runs first, then the records are forwarded unchanged,
                // null or empty included.
                super.onNext(medicalRecordsBean);
                view.setData(medicalRecordsBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                view.onError(code,msg);
            }
        });
        // The subscription is kept with the presenter's others instead of being dropped.
        disposables.add(disposable);
    }

    @Override
    public void unBind() {
        super.unBind();
        // After unBind the view is null, so the presenter must not be used again.
        view =null;
    }
}
