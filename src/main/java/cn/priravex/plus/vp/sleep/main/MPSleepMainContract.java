/*
 * Declares the sleep main screen's contract. The presenter side covers chart history, per-day
 * record lists, the days holding data in a date range, and jumping to a day's detail. The view
 * side holds the callbacks that carry results back.
 */
package cn.priravex.plus.vp.sleep.main;

import android.content.Context;

import cn.priravex.baseactivity.mvp.BaseMvpPresenter;
import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.bean.HasSuRenBean;
import cn.priravex.custom.sleepchart.SleepChartBean;
import cn.priravex.plus.bean.SleepDetailListBean;

import java.util.List;

public class MPSleepMainContract {

    abstract static class IMPSleepMainPresenter extends BaseMvpPresenter<IMPSleepMainView> {

        /**
         * Every shown caller passes 1 for isTurnBack, and days sets how many days to fetch.
         */
        protected abstract void getSleepHistoryData(int isTurnBack, int days);

        protected abstract void getSleepDateListData(String day);

        protected abstract void getSleepHaveDates(String startDay, String endDay);

        protected abstract void jumpToDetail(Context context, String day);

    }


    interface IMPSleepMainView extends BaseMvpView {

        void onSleepChartBeanCallback(SleepChartBean bean);

        void onSleepHaveDatesCallback(List<HasSuRenBean> datas);


        void onSleepDateListCallback(SleepDetailListBean bean);
    }


}
