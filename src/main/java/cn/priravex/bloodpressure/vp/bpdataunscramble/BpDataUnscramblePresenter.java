/*
 * Loads one blood pressure report for a record id and hands it to the view. getData subscribes
 * through mModel with a ProgressSuscriber built on MLoading. It forwards success to setData and
 * failures to onError, and stores the subscription in disposables. unBind then drops the view
 * reference.
 */
package cn.priravex.bloodpressure.vp.bpdataunscramble;

import android.content.Context;

import cn.priravex.bloodpressure.base.BasePresent;
import cn.priravex.bloodpressure.bean.BpReportBean;
import cn.priravex.custom.dialog.MLoading;
import cn.priravex.net.subscribers.ProgressSuscriber;

import io.reactivex.disposables.Disposable;

public class BpDataUnscramblePresenter extends BasePresent implements BpDataUnscrambleContract.IDataUnscramblePresenter{

    private Context context;
    private BpDataUnscrambleContract.IDataUnscrambleView view;
    public BpDataUnscramblePresenter(BpDataUnscrambleContract.IDataUnscrambleView view,Context context) {
        super(context);
        this.view=view;
        // Registers itself with the view as soon as it is constructed.
        this.view.setPresenter(this);
        this.context = context;
    }
    @Override
    public void getData(long recordid) {
        Disposable disposable = mModel.getDataReport(recordid, new ProgressSuscriber<BpReportBean>(new MLoading(context)) {
            @Override
            public void onNext(BpReportBean dataReportBean) {
                super.onNext(dataReportBean);
                // super.onNext runs first. Then the bean goes to the view unchanged.
                view.setData(dataReportBean);
            }

            @Override
            protected void onErro(int code, String errMsg) {
                super.onErro(code, errMsg);
                view.onError(code, errMsg);
            }
        });
        // The subscription is kept in the inherited disposables collection rather than discarded.
        disposables.add(disposable);
    }

    @Override
    public void unBind() {
        super.unBind();
        // Clears the view so this presenter no longer holds the activity.
        view=null;
    }
}
