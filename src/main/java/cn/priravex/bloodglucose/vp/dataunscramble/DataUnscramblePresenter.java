/*
 * Fetches the data report for a record through the inherited mModel and forwards the result to the
 * view: setData on success, onError with the code and message on failure. Each request's
 * Disposable is kept in the inherited disposables collection, and unBind drops the view.
 */
package cn.priravex.bloodglucose.vp.dataunscramble;

import android.content.Context;

import cn.priravex.bloodglucose.base.BasePresent;
import cn.priravex.bloodglucose.bean.DataReportBean;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

public class DataUnscramblePresenter extends BasePresent implements DataUnscrambleContract.IDataUnscramblePresenter {

    private DataUnscrambleContract.IDataUnscrambleView view;

    public DataUnscramblePresenter(DataUnscrambleContract.IDataUnscrambleView view, Context context) {
        super(context);
        this.view = view;
        // Hands itself to the view at once; DataUnscrambleActivity's setPresenter does nothing
        // with it and keeps the instance it constructed.
        view.setPresenter(this);
    }

    @Override
    public void getData(long record_id) {
        Disposable disposable = mModel.getDataReport(record_id, new ProgressSuscriber<DataReportBean>() {
            @Override
            public void onNext(DataReportBean dataReportBean) {
                super.onNext(dataReportBean);
                view.setData(dataReportBean);
            }

            @Override
            protected void onErro(int erroCode, String message) {
                super.onErro(erroCode, message);
                view.onError(erroCode, message);
            }
        });
        // Tracked in the presenter's disposables so the request belongs to this presenter's
        // lifetime.
        disposables.add(disposable);
    }


    @Override
    public void unBind() {
        super.unBind();
        // Runs after the base unBind, so the presenter no longer holds the activity.
        view = null;
    }
}
