/*
 * Presenter for the sleep history screen: it turns view requests into SleepNetModel calls and
 * hands the results back to the attached view. Each call builds its parameters, passes a
 * ProgressSuscriber bound to one shared MLoading dialog, and adds the returned Disposable to the
 * inherited subscriptions list so detachView can cancel it. attachView has to run before any
 * response arrives, because the success callbacks report straight to the stored view.
 */
package cn.priravex.sleep.mvp.history;

import android.content.Context;

import cn.priravex.custom.dialog.MLoading;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.sleep.bean.history.SleepCalendarListBean;
import cn.priravex.sleep.bean.history.SleepChartBean;
import cn.priravex.sleep.bean.history.SleepDetailListBean;
import cn.priravex.sleep.bean.history.SleepHistoryBean;
import cn.priravex.sleep.bean.history.SleepHistoryItem;
import cn.priravex.sleep.mvp._model.ISleepNetModel;
import cn.priravex.sleep.mvp._model.SleepNetModel;
import cn.priravex.sleep.mvp.base.BasePresent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class HistoryPresent extends BasePresent implements IHistoryContract.IHistoryPresent{
    private IHistoryContract.IHistoryView mView;
    /**
     * Kept as a field and cleared and refilled on each chart response rather than replaced.
     */
    private List<String> xList = new ArrayList<>();
    /**
     * Seven y labels match the fixed 0 to 12 range set on the chart bean in steps of 2: 0, 2, 4 …
     * 12.
     */
    String[] yData = {"", "2h-", "4h-", "6h-", "8h-", "10h-", "12h-"};

    String[] xData = {"10-01", "10-02", "10-03", "10-04", "10-05", "10-06", "10-07", "10-08", "10-09"};
    private ISleepNetModel mNetModel;
    private MLoading mLoading;

    public HistoryPresent(Context context) {
        super(context);
        mNetModel = SleepNetModel.getInstance();
        mLoading = new MLoading(context);
    }

    @Override
    public void getChartData(int pageNum, int pageSize) {
        // Raw HashMap; the page number and size go to the server under the keys page_no and
        // page_size.
        HashMap map = new HashMap<>();
        map.put("page_no", pageNum);
        map.put("page_size", pageSize);
        Disposable disposable = mNetModel.getSleepHistory(map, new ProgressSuscriber<SleepHistoryBean>(mLoading, true) {
            @Override
            public void onNext(SleepHistoryBean bean) {
                super.onNext(bean);
                List<SleepHistoryItem> data = bean.getList();
                // A response without a list leaves the chart as it was and sends nothing to the
                // view.
                if (data == null) {
                    return;
                }
                // Keyed by series index; only series 0 is filled, and it holds the whole item
                // list.
                HashMap mdatas = new HashMap<>();

                xList.clear();
                // One x label per item, in server order, so label i lines up with item i of series
                // 0.
                for (int i = 0; i < data.size(); i++) {
                    String dateTime = data.get(i).getDate_time();
                    xList.add(dateTime);
                }
                mdatas.put(0, data);
                SleepChartBean chartBean = new SleepChartBean();
                chartBean.setmXValues(xList);
                chartBean.setmYValues(Arrays.asList(yData));
                chartBean.setMinValue(0);
                chartBean.setMaxValue(12);
                chartBean.setmDatas(mdatas);
                mView.onChartDataBack(chartBean);
            }

            // Unlike the detail and calendar requests, a chart failure is not forwarded to the
            // view's onError.
            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
            }
        });
        subscriptions.add(disposable);
    }

    @Override
    public void getChartListData(String mData) {
        HashMap map = new HashMap<>();
        map.put("day", mData);
        Disposable disposable = mNetModel.getSleepDetailList(map, new ProgressSuscriber<SleepDetailListBean>(mLoading, true) {
            @Override
            public void onNext(SleepDetailListBean sleepDetailBean) {
                super.onNext(sleepDetailBean);
                // A null body ends the callback quietly; only a non-null body reaches the view.
                if (sleepDetailBean==null){
                    return;
                }
                mView.onChartListDataBack(sleepDetailBean.getList());
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                mView.onError(code,msg);
            }
        });
        subscriptions.add(disposable);
    }

    @Override
    public void getCalendarData(String start, String end) {
        // Uses the ProgressSuscriber constructor without the boolean flag that the two other
        // requests pass.
        Disposable disposable = mNetModel.getSleepCalendar(start, end, new ProgressSuscriber<SleepCalendarListBean>(mLoading) {
            @Override
            public void onNext(SleepCalendarListBean sleepCalendarListBean) {
                super.onNext(sleepCalendarListBean);
                mView.onCalendarDataBack(sleepCalendarListBean.getList());

            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                mView.onError(code, msg);
            }
        });
        subscriptions.add(disposable);

    }

    @Override
    public  void attachView(IHistoryContract.IHistoryView mvpView) {
        mView = mvpView;
    }

    @Override
    public  void detachView() {
        super.detachView();
        // Cleared after super.detachView, so pending requests are disposed before the view
        // reference goes away.
        mView = null;
        mLoading=null;
    }



}
