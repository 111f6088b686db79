/*
 * Draws the history as a two-line chart, with systolic averages on one line and diastolic averages
 * on the other, on a fixed 0–300 y axis labelled every 60. initData requests six months of history
 * when the network is up and otherwise draws an empty chart. setHistoryList keeps the list and
 * plots it. A tapped point's index maps back to the same list entry, whose date goes to the
 * PositionCallBackListener.
 */
package cn.priravex.bloodpressure.vp.bphistory;

import cn.priravex.R;
import cn.priravex.bloodglucose.customview.chart.BaseParms;
import cn.priravex.bloodglucose.customview.chart.LineChart;
import cn.priravex.bloodpressure.bean.BpHistoryBean;
import cn.priravex.utils.CommonNetUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BpChartFragment extends BpHistoryFragment implements LineChart.OnChartClickListener {

    private LineChart chart;
    private PositionCallBackListener listener;
    private List<BpHistoryBean> list;
    /**
     * Six labels spread evenly across the 0–300 range that is passed as min and max to showChart.
     */
    private String[] yData6 = new String[]{"0", "60", "120", "180", "240", "300"};

    @Override
    public void initView() {
        super.initView();
        chart = baseView.findViewById(R.id.chart);
        chart.setListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        if (CommonNetUtil.checkNetStatus(getContext())) {
            HashMap<String, Object> params = new HashMap<String, Object>() {{
                put("period", "MONTH");
                put("period_num", 6);
            }};
            mPresenter.getHistoryList(params);
        } else {
            showChart(yData6, new ArrayList<>(),  new ArrayList<>(),new ArrayList<>(),0,300);
        }
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_bp_line_layout;
    }

    @Override
    public int getNoNetErrViewName() {
        return 0;
    }

    @Override
    public void setHistoryList(List<BpHistoryBean> list) {
        super.setHistoryList(list);
        this.list = list;
        ArrayList<Float> line = new ArrayList<>();
        ArrayList<Float> line2 = new ArrayList<>();
        ArrayList<String> xData = new ArrayList<>();
        // Each entry adds one high value, one low value and one x label in the same order, so
        // chart indices line up with positions in list.
        for (BpHistoryBean historyBean : list) {
            line.add(Float.valueOf(historyBean.getHigh_avg()));
            line2.add(Float.valueOf(historyBean.getLow_avg()));
            String time = historyBean.getDate_time();
            // Drops the first five characters, so "yyyy-MM-dd" becomes "MM-dd".
            time = time.substring(5, time.length());
            xData.add(time);
        }
        showChart(yData6, xData, line,line2,0,300);
    }

    private void showChart(String[] yData6, ArrayList<String> xData, ArrayList<Float> line, ArrayList<Float> line2,int min,int max) {
        BaseParms baseParms = new BaseParms(context.getApplicationContext());
        List asList = Arrays.asList(yData6);
        baseParms.setYData(asList);
        baseParms.setXData(xData);
        baseParms.setYMinValue(min);
        baseParms.setYMaxValue(max);
        HashMap<Integer, List<Float>> lines = new HashMap<>();
        // Key 0 holds the high averages and key 1 the low averages.
        lines.put(0, line);
        lines.put(1, line2);
        baseParms.setNormalY(false);
        chart.setParms(baseParms);
        chart.setmDatas(lines);
    }

    @Override
    public void onItemClick(int postion) {
        // The tapped index is used directly as a position in the list from setHistoryList. The
        // listener must be set through setListener first.
        BpHistoryBean historyBean = list.get(postion);
        listener.positionCallBack(historyBean.getDate_time());
    }


    public void setListener(PositionCallBackListener listener) {
        this.listener = listener;
    }

    public interface PositionCallBackListener {
        void positionCallBack(String time);
    }


}
