/*
 * Pairs the blood pressure detail view, which receives a day's readings through
 * onBPDetailCallback, with a presenter that fetches them by a millisecond date.
 */
package cn.priravex.plus.vp.bloodpressure.detail;

import cn.priravex.baseactivity.mvp.BaseMvpPresenter;
import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.plus.bean.MPBPDateHistoryBean;

import java.util.ArrayList;

public class MPBPDetailContract {
    interface IMPBPDetailView extends BaseMvpView{
        void onBPDetailCallback(ArrayList<MPBPDateHistoryBean> arrayList);
    }
    static abstract class IMPBPDetailPresenter extends BaseMvpPresenter<IMPBPDetailView>{
        protected abstract  void getBPDetailData(long date);
    }
}
