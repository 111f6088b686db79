/*
 * Loads one day's fat history through MPModel and passes the result to the attached view; on error
 * it passes null so the view shows its network error state. The returned Disposable is kept so
 * detachView can cancel a request still in flight.
 */
package cn.priravex.plus.vp.fat.detail;

import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPFatDateHistoryListBean;
import cn.priravex.plus.model.MPModel;

import io.reactivex.disposables.Disposable;

public class MPFatDetailPresenter extends MPFatDetailContract.IMPFatDetailPresenter {
    private Disposable fatDateHistoryDataDis;

    @Override
    protected void getFatDetailData(long time) {
        fatDateHistoryDataDis = MPModel.getInstance().getFatDateHistoryDate(time, new ProgressSuscriber<MPFatDateHistoryListBean>() {

            @Override
            public void onNext(MPFatDateHistoryListBean mpFatDateHistoryListBean) {
                super.onNext(mpFatDateHistoryListBean);
                // Delivery is skipped when no view is attached.
                if (mvpView != null) {
                    mvpView.onFatDetailCallback(mpFatDateHistoryListBean);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    mvpView.onFatDetailCallback(null);
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Each load overwrites the field, so only the latest request is disposed here.
        if (null != fatDateHistoryDataDis && !fatDateHistoryDataDis.isDisposed()) {
            fatDateHistoryDataDis.dispose();
            fatDateHistoryDataDis = null;
        }
    }
}
