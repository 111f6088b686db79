/*
 * Fetches sleep data for a sleep screen and hands each result to the attached view through the
 * contract's callbacks. It makes three requests: paged history, the dates that have data in a
 * range, and the detail for one day. Each request keeps its Disposable so detachView can cancel
 * whichever are still open. History items become a single-line SleepChartBean whose x labels are
 * the item dates and whose y axis runs from 0 to 12. Every callback checks mvpView first, so a
 * response that arrives after the view is detached is dropped, and a failure reaches the view as a
 * null argument.
 */
package cn.priravex.plus.vp.sleep.main;

import android.content.Context;

import cn.priravex.basevp.NetModel;
import cn.priravex.bean.HasSuRenBean;
import cn.priravex.custom.sleepchart.SleepChartBean;
import cn.priravex.custom.sleepchart.SleepHistoryItem;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPSleepHistoryBean;
import cn.priravex.plus.bean.SleepDetailListBean;
import cn.priravex.plus.model.MPModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MPSleepMainPresenter extends MPSleepMainContract.IMPSleepMainPresenter {
    private Disposable sleepHaveDatesDis;
    private Disposable sleepDetailListDis;
    private Disposable sleepHistoryDis;
    /**
     * Kept between history responses; it is cleared and refilled each time, so its content always
     * comes from the latest response.
     */
    private List<String> xList = new ArrayList<>();
    /**
     * There are seven y labels: an empty one for the 0 baseline, then one every 2 hours up to 12.
     * These match the min 0 and max 12 set on the chart bean.
     */
    private String[] yData = {"", "2h-", "4h-", "6h-", "8h-", "10h-", "12h-"};
    private String[] xData = {"10-01", "10-02", "10-03", "10-04", "10-05", "10-06", "10-07", "10-08", "10-09"};


    /**
     * Requests one page of sleep history with the given page_no and page_size and turns the items
     * into chart data for the view.
     */
    @Override
    protected void getSleepHistoryData(int pageNum, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_no", pageNum);
        map.put("page_size", pageSize);
        sleepHistoryDis = MPModel.getInstance()
                .getSleepHistory(map, new ProgressSuscriber<MPSleepHistoryBean>() {
                            @Override
                            public void onNext(MPSleepHistoryBean sleepHistoryBean) {
                                super.onNext(sleepHistoryBean);
                                if (mvpView != null) {
                                    List<SleepHistoryItem> list = sleepHistoryBean.getList();
                                    // A missing list returns without calling the view at all,
                                    // unlike onError, which reports null.
                                    if(list == null) {
                                        return;
                                    }

                                    HashMap<Integer, List<SleepHistoryItem>> mDatas = new HashMap<>();
                                    // Without this clear, labels from an earlier response would
                                    // stay in front of the new ones.
                                    xList.clear();
                                    for (int i = 0; i < list.size(); i++) {
                                        String date = list.get(i).getDate_time();
                                        xList.add(date);
                                    }
                                    //默认只有一条折线
                                    mDatas.put(0, list);
                                    // For three history items, the x labels are their three
                                    // date_time strings in response order, and line key 0 holds
                                    // those same three items as the points.
                                    SleepChartBean chartBean = new SleepChartBean();
                                    chartBean.setmXValues(xList);
                                    chartBean.setmYValues(Arrays.asList(yData));
                                    chartBean.setMinValue(0);
                                    chartBean.setMaxValue(12);
                                    chartBean.setmDatas(mDatas);
                                    ((MPSleepMainContract.IMPSleepMainView) mvpView).onSleepChartBeanCallback(chartBean);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The view receives null so it can handle a failed history load.
                                super.onError(e);
                                if (mvpView != null) {
                                    ((MPSleepMainContract.IMPSleepMainView) mvpView).onSleepChartBeanCallback(null);
                                }
                            }
                        }
                );
    }

    @Override
    protected void getSleepHaveDates(String startDate, String endDate) {
        // The double-brace initializer builds an anonymous HashMap subclass that captures
        // startDate and endDate.
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("start_date", startDate);
                put("end_date", endDate);
            }
        };
        // This request goes through NetModel rather than MPModel and returns the dates in the
        // range for which sleep data exists.
        sleepHaveDatesDis = NetModel.getModel().getHasSuRenSleepData(params, new ProgressSuscriber<List<HasSuRenBean>>() {
            @Override
            public void onNext(List<HasSuRenBean> mpSleepHaveBean) {
                super.onNext(mpSleepHaveBean);
                if (mvpView != null)
                    ((MPSleepMainContract.IMPSleepMainView) mvpView).onSleepHaveDatesCallback(mpSleepHaveBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (mvpView != null) {
                    ((MPSleepMainContract.IMPSleepMainView) mvpView).onSleepHaveDatesCallback(null);
                }
            }
        });
    }

    /**
     * Shows loading and then loads that day's detail list. When no view is attached it returns
     * first, so no request is made.
     */
    @Override
    protected void jumpToDetail(Context context, String date) {
        if (mvpView != null) {
            mvpView.showLoding(null);
        } else {
            return;
        }
        getSleepDateListData(date);
    }

    /**
     * Requests the sleep detail for the given day, sent as the "day" parameter. A null body and a
     * server error both reach the view as null.
     */
    @Override
    protected void getSleepDateListData(String mData) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("day", mData);
        sleepDetailListDis = MPModel.getInstance()
                .getSleepDetailList(map, new ProgressSuscriber<SleepDetailListBean>() {

                    @Override
                    public void onNext(SleepDetailListBean sleepDetailBean) {
                        super.onNext(sleepDetailBean);
                        // A null body is reported to the view as null, like an error.
                        if (sleepDetailBean == null) {
                            if (mvpView != null) {
                                ((MPSleepMainContract.IMPSleepMainView) mvpView).onSleepDateListCallback(null);
                            }
                            return;
                        }
                        if (mvpView != null) {
                            ((MPSleepMainContract.IMPSleepMainView) mvpView).onSleepDateListCallback(sleepDetailBean);
                        }
                    }

                    @Override
                    protected void onErro(int code, String msg) {
                        super.onErro(code, msg);
                        if (mvpView != null) {
                            ((MPSleepMainContract.IMPSleepMainView) mvpView).onSleepDateListCallback(null);
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        // Each stored request is disposed only if it is still active, then its field is cleared. A
        // second detach therefore finds nothing left to dispose.
        super.detachView();
        if (sleepHaveDatesDis != null && !sleepHaveDatesDis.isDisposed()) {
            sleepHaveDatesDis.dispose();
            sleepHaveDatesDis = null;
        }
        if (sleepDetailListDis != null && !sleepDetailListDis.isDisposed()) {
            sleepDetailListDis.dispose();
            sleepDetailListDis = null;
        }
        if (sleepHistoryDis != null && !sleepHistoryDis.isDisposed()) {
            sleepHistoryDis.dispose();
            sleepHistoryDis = null;
        }
    }
}
