/*
 * Binds the sleep line chart on the history screen and feeds it from the history presenter.
 * initView sets up the chart with default y labels and registers itself for chart taps. initData
 * asks for page 1 of up to 100 history items plus today's detail list, and onChartDataBack
 * replaces the chart parameters with the returned axes, range and series. mCurrentDay keeps the
 * last chosen day so refresh can ask for its detail again.
 */
package cn.priravex.sleep.mvp.history;

import android.content.Context;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.sleep.bean.history.SleepChartBean;
import cn.priravex.sleep.widget.chart.BaseParms;
import cn.priravex.sleep.widget.chart.LineChart;
import cn.priravex.utils.CommonTimeUtil;

import java.util.Arrays;

public class SleepChartClass implements LineChart.OnChartClickListener{
    private Context mContext;
    private LineChart mChart;
    private IHistoryContract.IHistoryPresent mPresnet;
    private String mCurrentDay =CommonTimeUtil.getCurrentTime("yyyy-MM-dd");
    String[] yData = {"", "2h-", "4h-", "6h-", "8h-", "10h-", "12h-"};

    Float[] values = {2f,2f,3f,3f,4f,4f,5f,5f,6f };
    public void initView(MiaoActivity review, Context context) {
        mContext=context;
        mChart = (LineChart) review.getViewById(R.id.chart);
        BaseParms parms = new BaseParms(mContext);
        mChart.setParms(parms);
        mChart.setListener(this);
        // The first params object only lives until this fresh one, which carries the y labels,
        // replaces it.
        parms = new BaseParms(mContext);

        parms.setYData(Arrays.asList(yData));
        mChart.setParms(parms);

    }

    public void initData(IHistoryContract.IHistoryPresent presenter) {
        mPresnet = presenter;
        mPresnet.getChartData(1,100);
        mPresnet.getChartListData(CommonTimeUtil.getCurrentTime("yyyy-MM-dd"));
    }

    public void onChartDataBack(SleepChartBean chartBean) {
        if (chartBean == null) {
            return;
        }
        BaseParms parms = new BaseParms(mContext);
        parms.setYData(chartBean.getmYValues());
        parms.setXData(chartBean.getmXValues());
        parms.setYMinValue(chartBean.getMinValue());
        parms.setYMaxValue(chartBean.getMaxValue());
        // Two line colours are supplied, while HistoryPresent fills only series 0 of the data map.
        String[] color = {"#12b9f6","#987de6"};
        parms.setLineColor(color);

        mChart.setParms(parms);
        mChart.setmDatas(chartBean.getmDatas());

    }

    public void backToday() {
        // Resets the remembered day so a later refresh asks for today again.
        mCurrentDay=CommonTimeUtil.getCurrentTime("yyyy-MM-dd");
        mPresnet.getChartListData(CommonTimeUtil.getCurrentTime("yyyy-MM-dd"));
        mChart.backToday();
    }

    public void refresh(){
        mPresnet.getChartListData(mCurrentDay);
    }

    @Override
    public void onItemClick(String date) {
        mCurrentDay=date;
        mPresnet.getChartListData(CommonTimeUtil.getCurrentTime(date));
    }
}
