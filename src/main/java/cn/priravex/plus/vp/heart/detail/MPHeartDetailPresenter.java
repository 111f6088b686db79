/*
 * Loads a day's heart rate history through the shared MPModel instance and hands it to the
 * attached view: the list on success, null on error. The returned Disposable is held so that
 * detachView can cancel a request still in flight.
 */
package cn.priravex.plus.vp.heart.detail;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPHeartDateHistoryBean;
import cn.priravex.plus.model.MPModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class MPHeartDetailPresenter extends MPHeartDetailContract.IMPHeartDetailPresenter {

    private Disposable heartDateHistoryDataDis;

    @Override
    protected void getHeartDetailData(long milliseconds) {
        // Each call replaces the held Disposable, so detachView disposes only the most recent
        // request.
        heartDateHistoryDataDis = MPModel.getInstance().getHeartDateHistoryDate(milliseconds, new ProgressSuscriber<ArrayList<MPHeartDateHistoryBean>>() {
            @Override
            public void onNext(ArrayList<MPHeartDateHistoryBean> mpHeartDateHistoryBeans) {
                super.onNext(mpHeartDateHistoryBeans);
                // The callback is skipped when no view is attached, on success and on error alike.
                if (mvpView != null) {
                    mvpView.onHeartDetailCallback(mpHeartDateHistoryBeans);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onHeartDetailCallback(null);
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Disposal happens only once; the field is cleared after a live subscription is disposed.
        if (heartDateHistoryDataDis != null) {
            if (!heartDateHistoryDataDis.isDisposed()) {
                heartDateHistoryDataDis.dispose();
                heartDateHistoryDataDis = null;
            }
        }
    }
}
