/*
 * Sends medication add, edit and delete requests through the inherited model and relays each
 * outcome to the bound view. Each call wraps its request in a progress subscriber: success passes
 * the returned status bean to view.dataResult, and failure passes the code and message to
 * view.onError. The resulting Disposable goes into the inherited disposables collection. The
 * constructor registers this presenter with the view, and unBind clears the view reference after
 * the base teardown.
 */
package cn.priravex.bloodglucose.vp.addmedicalrecords;

import android.content.Context;

import cn.priravex.bloodglucose.base.BasePresent;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class AddMedicalRecordsPresenter extends BasePresent implements AddMedicalRecordsContract.IAddMedicalRecordsPresenter {
    private  AddMedicalRecordsContract.IAddMedicalRecordsView view;

    public AddMedicalRecordsPresenter(AddMedicalRecordsContract.IAddMedicalRecordsView view, Context context) {
        super(context);
        this.view=view;
        // Registers this presenter with the view during construction, before any request can be
        // made.
        view.setPresenter(this);
    }

    @Override
    public void addData(Map requestBody) {
        Disposable disposable = mModel.addMedication(requestBody, new ProgressSuscriber<BloodGlucoseStatusBean>() {

            @Override
            public void onNext(BloodGlucoseStatusBean bloodGlucoseStatusBean) {
                // The base subscriber's onNext runs first, and only then does the result reach the
                // view.
                super.onNext(bloodGlucoseStatusBean);
                view.dataResult(bloodGlucoseStatusBean);
            }

            @Override
            protected void onErro(int Code, String errorMsg) {
                super.onErro(Code,errorMsg);
                view.onError(Code,errorMsg);
            }
        });
        // Adding the subscription to the shared disposables collection ties its lifetime to this
        // presenter rather than to this method call.
        disposables.add(disposable);
    }

    @Override
    public void editData(Map requestBody) {
        Disposable disposable = mModel.editMedication(requestBody, new ProgressSuscriber<BloodGlucoseStatusBean>() {

            @Override
            public void onNext(BloodGlucoseStatusBean bloodGlucoseStatusBean) {
                super.onNext(bloodGlucoseStatusBean);
                view.dataResult(bloodGlucoseStatusBean);
            }

            @Override
            protected void onErro(int Code, String errorMsg) {
                super.onErro(Code,errorMsg);
                view.onError(Code,errorMsg);
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void deleteDrugRecord(long user_medical_record_id) {
        // Deletion needs only the record id, and its result goes to the same dataResult callback
        // as add and edit, so the view cannot tell the three apart from the callback alone.
        Disposable disposable = mModel.deleteDrugRecord(user_medical_record_id, new ProgressSuscriber<BloodGlucoseStatusBean>() {

            @Override
            public void onNext(BloodGlucoseStatusBean bloodGlucoseStatusBean) {
                super.onNext(bloodGlucoseStatusBean);
                view.dataResult(bloodGlucoseStatusBean);
            }

            @Override
            protected void onErro(int Code, String errorMsg) {
                super.onErro(Code,errorMsg);
                view.onError(Code,errorMsg);
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void unBind() {
        super.unBind();
        // Dropping the view reference after the base teardown releases this presenter's hold on
        // the view.
        view=null;
    }
}
