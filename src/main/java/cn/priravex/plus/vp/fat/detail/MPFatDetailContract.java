/*
 * Pairs the fat detail screen with its data loader: the view gets a single callback with the
 * loaded day, and the presenter, bound to that view type through BaseMvpPresenter, exposes a
 * single load method.
 */
package cn.priravex.plus.vp.fat.detail;

import cn.priravex.baseactivity.mvp.BaseMvpPresenter;
import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.plus.bean.MPFatDateHistoryListBean;

public class MPFatDetailContract {
    interface IMPFatDetailView extends BaseMvpView {
        void onFatDetailCallback(MPFatDateHistoryListBean mpFatDateHistoryListBean);
    }

    static abstract class IMPFatDetailPresenter extends BaseMvpPresenter<IMPFatDetailView> {
        /**
         * time is the millisecond timestamp of the day to load.
         */
        protected abstract void getFatDetailData(long time);
    }
}
