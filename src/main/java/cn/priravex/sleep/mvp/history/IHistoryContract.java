/*
 * Contract between the sleep history view and its presenter: the presenter exposes the three data
 * requests plus attach and detach, and the view receives each result, or an error code and
 * message.
 */
package cn.priravex.sleep.mvp.history;

import cn.priravex.baseactivity.mvp.BaseMvpView;
import cn.priravex.sleep.bean.history.SleepChartBean;
import cn.priravex.sleep.bean.home.SleepHomeBean;
import cn.priravex.sleep.mvp.base.BasePresent;

import java.util.List;

public interface IHistoryContract {
    interface IHistoryView extends BaseMvpView<BasePresent> {
        void onCalendarDataBack(List<String> list);

        void onChartDataBack(SleepChartBean chartBean);

        void onChartListDataBack(List<SleepHomeBean> list);

        void onError(int code, String msg);
    }

    interface IHistoryPresent  {
        void getChartListData(String mData);
        void getCalendarData(String start, String end);
        void attachView(IHistoryView mView);
        void  detachView() ;
        boolean isAttachView() ;
        /**
         * The two ints are the page number and page size, as HistoryPresent sends them.
         */
        void getChartData(int i, int i1);
    }
}
