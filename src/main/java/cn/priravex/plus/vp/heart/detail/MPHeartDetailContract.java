/*
 * Pairs the heart detail presenter, which must fetch one day given in epoch milliseconds, with the
 * view that receives the result list, or null when the fetch fails.
 */
package cn.priravex.plus.vp.heart.detail;

import cn.priravex.baseactivity.mvp.BaseMvpPresenter;
import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.plus.bean.MPHeartDateHistoryBean;

import java.util.ArrayList;

public class MPHeartDetailContract {

    abstract static class IMPHeartDetailPresenter extends BaseMvpPresenter<IMPHeartDetailView> {
        protected abstract void getHeartDetailData(long milliseconds);
    }

    interface IMPHeartDetailView extends BaseMvpView {

        void onHeartDetailCallback(ArrayList<MPHeartDateHistoryBean> beans);

    }

}
