/*
 * Declares the view and presenter pair for the temperature detail page. The view receives the
 * day's history list through one callback. The presenter base, bound to that view through
 * BaseMvpPresenter, declares a single load keyed by the long date the activity reads from its
 * intent.
 */
package cn.priravex.plus.vp.temperature;

import cn.priravex.baseactivity.mvp.BaseMvpPresenter;
import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.plus.bean.MPTemperatureDateHistoryListBean;

/**
 * description:体温详情的Contract 和 其抽象的业务逻辑
 */

public class MPTemperatureDetailContract {

    /**
     * MPTemperatureDetailActivity implements this, and its callback gets null when the presenter's
     * request fails.
     */
    interface IMPTemperatureDetailView extends BaseMvpView {
        /**
         * get TemperatureDetail Data callback
         */
        void onTemperatureDetailCallback(MPTemperatureDateHistoryListBean mpTemperatureDateHistoryBeans);
    }

    abstract static class IMPTemperatureDetailPresenter extends BaseMvpPresenter<IMPTemperatureDetailView> {
        //*********************************************************
        //                          体温详情 折线图
        //*********************************************************

        /**
         * 获取体温详细信息的接口
         *
         * @param date
         */
        protected abstract void getTemperatureDetailData(long date);


    }

}
