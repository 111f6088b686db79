/*
 * Fetches one day's glucose records from the shared model and forwards them to the attached view.
 * Success passes the list on, while an error passes null, which the view treats as a network
 * failure. The returned subscription is kept so detaching can cancel a request still in flight.
 */
package cn.priravex.plus.vp.bloodglucose.detail;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPBGDateHistoryBean;
import cn.priravex.plus.model.MPModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class MPBGDetailPresenter extends MPBGDetailContract.IMPHBGDetailPresenter {

    private Disposable bgDateHistoryDataDis;

    @Override
    protected void getBGDetailData(long date) {
        // Each call replaces the stored subscription reference with the new request's.
        bgDateHistoryDataDis = MPModel.getInstance().getBGDateHistoryDate(date, new ProgressSuscriber<ArrayList<MPBGDateHistoryBean>>() {
            @Override
            public void onNext(ArrayList<MPBGDateHistoryBean> mpBGDateHistoryBeans) {
                super.onNext(mpBGDateHistoryBeans);
                // The mvpView check skips the callback when no view is attached.
                if (mvpView != null) {
                    mvpView.onBGDetailCallback(mpBGDateHistoryBeans);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onBGDetailCallback(null);
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposes only a request that is still active and then clears the field, so a second
        // detach finds nothing to dispose.
        if (bgDateHistoryDataDis != null && !bgDateHistoryDataDis.isDisposed()) {
            bgDateHistoryDataDis.dispose();
            bgDateHistoryDataDis = null;
        }
    }
}
