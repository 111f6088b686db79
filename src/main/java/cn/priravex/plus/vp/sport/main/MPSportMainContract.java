/*
 * Declares the view and presenter pair for the sport history page. The view receives chart data
 * and calendar data through two overloads of onSportHistoryDataCallback that differ only by
 * parameter type, so a caller passing null must cast it to choose one. The presenter base binds to
 * that view through BaseMvpPresenter and declares the two loads and the detail jump that
 * MPSportHistoryPresenter implements.
 */
package cn.priravex.plus.vp.sport.main;

import android.content.Context;

import cn.priravex.baseactivity.mvp.BaseMvpPresenter;
import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.plus.bean.MPSportHistoryBean;
import cn.priravex.plus.bean.MPSportHistoryItem;

import java.util.ArrayList;

/**
 * 运动主页的Contrac
 */

public class MPSportMainContract {
    /**
     * MPSportMainFragment implements this and routes each overload to its chart or calendar
     * helper.
     */
    interface IMPSportMainView extends BaseMvpView {
        //运动历史数据回调
        void onSportHistoryDataCallback(MPSportHistoryBean sportHistoryBean);


        //运动历史数据回调
        void onSportHistoryDataCallback(ArrayList<MPSportHistoryItem> sportHistoryItems);
    }

    abstract static class IMPSportMainPresenter extends BaseMvpPresenter<IMPSportMainView> {
        //*********************************************************
        //                          折线图
        //*********************************************************

        /**
         * 获取运动历史的数据
         */
        protected abstract void getSportHistoryData();


        //*********************************************************
        //                          日历图
        //*********************************************************

        /**
         * 获取运动历史的卡路里数值
         *
         * @param startDate
         * @param endDate
         */
        protected abstract void getSportHistoryData(String startDate, String endDate);

        /**
         * 详情的跳转
         */
        protected abstract void jumpToDetail(Context context, String dateStr);
    }

}
