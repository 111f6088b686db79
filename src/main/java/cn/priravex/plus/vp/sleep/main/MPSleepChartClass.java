/*
 * Drives the sleep line chart: it sets the y-axis labels, requests sleep history from the shared
 * presenter, and rebuilds the chart's parameters and data whenever a result bean arrives. Tapping
 * a point either opens the SuRen day screen or asks the presenter to jump to that day's detail.
 */
package cn.priravex.plus.vp.sleep.main;

import android.content.Context;
import android.content.Intent;

import cn.priravex.R;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.custom.sleepchart.BaseParms;
import cn.priravex.custom.sleepchart.SleepChartBean;
import cn.priravex.custom.sleepchart.SleepLineChart;
import cn.priravex.ui.SuRenSleepDataActivity;
import cn.priravex.utils.CommonTimeUtil;

import java.util.Arrays;

public class MPSleepChartClass implements SleepLineChart.OnChartClickListener {

    private SleepLineChart mChart;

    private MPSleepMainPresenter mPresnet;

    String[] yData = new String[]{"", "2h-", "4h-", "6h-", "8h-", "10h-", "12h-"};

    Float[] values = new Float[]{2f, 2f, 3f, 3f, 4f, 4f, 5f, 5f, 6f};

    private String mCurrentDay = CommonTimeUtil.getCurrentTime("yyyy-MM-dd");

    private Context mContext;

    public void initView(MiaoFragment act, Context context) {
        mContext = context;
        //chart图表
        mChart = (SleepLineChart) act.getViewById(R.id.chart);
        // Default parameters are set first together with the listener, then replaced by ones
        // carrying the fixed y labels before any data arrives.
        BaseParms baseParms = new BaseParms(mContext);
        mChart.setParms(baseParms);
        mChart.setListener(this);

        BaseParms baseParmsData = new BaseParms(mContext);
        baseParmsData.setYData(Arrays.asList(yData));
        mChart.setParms(baseParmsData);
    }

    public void initData(MPSleepMainPresenter p) {
        this.mPresnet = p;
        // The first request asks for 300 days with flag 1, while the fragment's later refreshes
        // ask for 100.
        p.getSleepHistoryData(1, 300);
    }

    public void onChartDataBack(SleepChartBean bean) {

        if (null == bean) {
            return;
        }

        // A fresh BaseParms is built on each callback, so nothing from the previous result carries
        // over; a null bean leaves the chart unchanged.
        BaseParms baseParmsData = new BaseParms(mContext);
        baseParmsData.setYData(bean.getmYValues());
        baseParmsData.setXData(bean.getmXValues());
        baseParmsData.setYMinValue(bean.getMinValue());
        baseParmsData.setYMaxValue(bean.getMaxValue());
        String[] colors = {"#12b9f6", "#987de6"};
        baseParmsData.setLineColor(colors);

        mChart.setParms(baseParmsData);
        mChart.setmDatas(bean.getmDatas());
    }

    @Override
    public void onItemClick(String time, boolean isSuRen) {
        if (isSuRen) {
            Intent intent = new Intent(mContext, SuRenSleepDataActivity.class);
            intent.putExtra("day", time);
            mContext.startActivity(intent);
        } else {

            // Only non-SuRen taps update the remembered day.
            mCurrentDay = time;

            if (null != mPresnet) {
                mPresnet.jumpToDetail(mContext, time);
            }
        }
    }


    /**
     * Same padding as the calendar helper: a month part "3" becomes "03".
     */
    public String makeDate2(String year_month) {
        String[] split = year_month.split("-");
        String strTime = split[0] + "-" + add00(split[1]);
        return strTime;
    }

    private String add00(String month) {
        if (month.length() == 1) {
            month = "0" + month;
        }
        return month;
    }

}
