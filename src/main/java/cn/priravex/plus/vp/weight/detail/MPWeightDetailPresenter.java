/*
 * Fetches one day's weight history through the shared MPModel instance and passes it to the
 * attached view, sending null on error so the view shows its network-error state. The returned
 * Disposable is held so detachView can cancel a request still in flight.
 */
package cn.priravex.plus.vp.weight.detail;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPWeightDateHistoryBean;
import cn.priravex.plus.model.MPModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class MPWeightDetailPresenter extends MPWeightDetailContract.IMPWeightDetailPresenter {
    private Disposable bpDateHistoryDataDis;

    @Override
    protected void getWeightDetailData(long date) {
        // Each call overwrites the held Disposable, so only the latest request can be cancelled on
        // detach.
        bpDateHistoryDataDis = MPModel.getInstance().getWeightDateHistoryDate(date, new ProgressSuscriber<ArrayList<MPWeightDateHistoryBean>>() {
            @Override
            public void onNext(ArrayList<MPWeightDateHistoryBean> mpWeightDateHistoryBeans) {
                super.onNext(mpWeightDateHistoryBeans);
                // The view may detach before the response arrives, so both callbacks check mvpView
                // before using it.
                if (mvpView!=null){
                    mvpView.onWeightDetailCallback(mpWeightDateHistoryBeans);
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView!=null){
                    mvpView.onWeightDetailCallback(null);
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        if (bpDateHistoryDataDis != null && !bpDateHistoryDataDis.isDisposed()) {
            bpDateHistoryDataDis.dispose();
            bpDateHistoryDataDis = null;
        }
    }
}
