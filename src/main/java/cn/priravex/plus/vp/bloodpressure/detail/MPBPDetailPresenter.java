/*
 * Loads one day's blood pressure readings from MPModel and forwards them to the attached view,
 * passing null on error. The subscription is kept so that detachView can dispose it.
 */
package cn.priravex.plus.vp.bloodpressure.detail;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPBPDateHistoryBean;
import cn.priravex.plus.model.MPModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class MPBPDetailPresenter extends MPBPDetailContract.IMPBPDetailPresenter{
    private Disposable bpDateHistoryDataDis;
    @Override
    protected void getBPDetailData(long date) {
       bpDateHistoryDataDis= MPModel.getInstance().getBPDateHistoryData(date, new ProgressSuscriber<ArrayList<MPBPDateHistoryBean>>() {
            @Override
            public void onNext(ArrayList<MPBPDateHistoryBean> mpbpDateHistoryBeans) {
                super.onNext(mpbpDateHistoryBeans);
                // The view may have detached while the request ran, so each callback checks
                // mvpView first.
                if(mvpView!=null){
                    mvpView.onBPDetailCallback(mpbpDateHistoryBeans);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if(mvpView!=null){
                    // Null tells the activity to show its no-network view.
                    mvpView.onBPDetailCallback(null);
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposes only a subscription that is still active, then clears the field so it is not
        // disposed a second time.
        if(bpDateHistoryDataDis!=null && !bpDateHistoryDataDis.isDisposed()){
            bpDateHistoryDataDis.dispose();
            bpDateHistoryDataDis=null;
        }
    }
}
