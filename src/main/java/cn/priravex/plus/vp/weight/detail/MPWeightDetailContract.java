/*
 * Pairs the weight-detail view callback with an abstract presenter typed to that view, so the
 * activity and the presenter reach each other only through these two types.
 */
package cn.priravex.plus.vp.weight.detail;

import cn.priravex.baseactivity.mvp.BaseMvpPresenter;
import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.plus.bean.MPWeightDateHistoryBean;

import java.util.ArrayList;

public class MPWeightDetailContract {

     interface IMPWeightDetailView extends BaseMvpView {
        void onWeightDetailCallback(ArrayList<MPWeightDateHistoryBean> mpWeightDateHistoryBeans);
    }


     static abstract class IMPWeightDetailPresenter extends BaseMvpPresenter<IMPWeightDetailView> {
        protected abstract void getWeightDetailData(long date);
    }

}
