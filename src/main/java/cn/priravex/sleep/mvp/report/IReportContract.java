/*
 * Groups the three roles of the sleep report screen: a view that receives results, a presenter
 * that the view asks for data, and a local model that builds fixed lists. Each presenter fetch
 * method answers through the matching view callback, and failed network fetches arrive through
 * onError.
 */
package cn.priravex.sleep.mvp.report;

import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.sleep.bean.home.SleepHomeBean;
import cn.priravex.sleep.bean.report.DreamStateBean;
import cn.priravex.sleep.bean.report.SleepDataBean;
import cn.priravex.sleep.bean.sleepstate.BedTimeBean;
import cn.priravex.sleep.mvp.base.BasePresent;

import java.util.List;

public interface IReportContract {
    interface IReportView extends BaseMvpView<BasePresent> {
        /**
         * Receives the code and message that a failed request reports.
         */
        void onError(int errorCode, String errorMsg);
        void onSleepDataLocalBack(List dataBeans);
        void onBedTimeDataBack(List<BedTimeBean> dataBeans);
        void onDreamStateDataBack(List<DreamStateBean> dataBeans);
        void onHomeDataBack(SleepHomeBean bean);
        void onSleepDetailByIdBack(SleepHomeBean bean);
    }
    interface IReportPresent {

        void attachView(IReportView mvpView);

        void detachView();

        boolean isAttachView();

        void getSleepDataLocal();

        void getBedTime();

        void getDreamState();

        void getSleepHomeData();

        /**
         * 根据sleepid，获取更新其他数据
         * @param id
         */
        void getSleepDetailByID(String id);

        /**
         * Unlike the fetch methods, this one has no matching callback in IReportView.
         */
        void updateDreamState(int sleepId, String dreamState);
    }
    interface IReportLocalModel {
        List<SleepDataBean> getSleepDataLocal();
        List<BedTimeBean> getReportBedTime();
        List<DreamStateBean> getDreamState();
    }
}
