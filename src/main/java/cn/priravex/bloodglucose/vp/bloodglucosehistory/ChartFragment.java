/*
 * Draws two lines from the history summaries, the after and before averages, against a fixed 0 to
 * 25 axis, and reports the date of a tapped point to the host. initData requests the six-month
 * summary. setHistoryList turns each entry into one value per line plus an x label, and onError
 * draws the same axes with no data. Tapped positions index into the last list received, so a tap
 * depends on an earlier successful load.
 */
package cn.priravex.bloodglucose.vp.bloodglucosehistory;

import cn.priravex.R;
import cn.priravex.bloodglucose.bean.HistoryBean;
import cn.priravex.bloodglucose.customview.chart.BaseParms;
import cn.priravex.bloodglucose.customview.chart.LineChart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartFragment extends HistoryFragment implements LineChart.OnChartClickListener {
    private LineChart chart;
   /**
    * Axis labels only; the numeric range comes from the 0 and 25 passed to showChart.
    */
   private String yData6[] = {"0.0", "3.9", "6.1", "7.8", "11.1", "25.0"};

    private PositionCallBackListener listener;

    private List<HistoryBean> list;

    @Override
    public void initView() {
        super.initView();
        chart = (LineChart) baseView.findViewById(R.id.chart);
        chart.setListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        final  Map<String,Object> params = new HashMap<String,Object>(){
            {
                put("period", "MONTH");
                put("period_num",6);
            }
        };
        mPresenter.getHistoryList(params);
    }


    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_broken_line_layout;
    }

    @Override
    public int getNoNetErrViewName() {
        return 0;
    }

    @Override
    public void setHistoryList(List<HistoryBean> mList) {
        super.setHistoryList(mList);
        list = mList;
        ArrayList<Float> line = new ArrayList<>();
        ArrayList<Float> line2 = new ArrayList<>();
        ArrayList<String> xData = new ArrayList<>();
        // Index i of line, line2 and xData all come from entry i, which lets onItemClick map a
        // point back to its entry.
        for (HistoryBean lis: mList){
            line.add(Float.valueOf(lis.getAfter_avg()));
            line2.add(Float.valueOf(lis.getBefore_avg()));
            String item = lis.getDate_time();
            // Drops the first five characters of date_time, so a yyyy-MM-dd value keeps only
            // MM-dd.
            item = item.substring(5,item.length());
            xData.add(item);
        }
        showChart(yData6, xData,line,line2,0,25);
    }

    @Override
    public void onError(int Code, String errorMsg) {
        super.onError(Code, errorMsg);
        showChart(yData6, new ArrayList<String>(),new ArrayList<Float>(),new ArrayList<Float>(),0,25);
    }

    private void showChart(String[] yData6, ArrayList<String> xData,ArrayList<Float> line,ArrayList<Float> line2,int min,int max) {
        BaseParms parms = new BaseParms(context.getApplicationContext());
        List<String> arrY = Arrays.asList(yData6);
        parms.setYData(arrY);
        parms.setXData(xData);
        parms.setYMinValue(min);
        parms.setYMaxValue(max);

        // Key 0 holds the after averages and key 1 the before averages.
        HashMap<Integer, List<Float>> lines = new HashMap<>();
        lines.put(0, line);
        lines.put(1, line2);

        parms.setNormalY(false);
        chart.setParms(parms);
        chart.setmDatas(lines);
    }

    @Override
    public void onItemClick(int postion) {
        // postion indexes list, the list from the last successful setHistoryList, and the full
        // date_time of that entry is sent to the host.
        HistoryBean bean = list.get(postion);
        listener.positionCallBack(bean.getDate_time());
    }


    public void setListener(PositionCallBackListener listener) {
        this.listener = listener;
    }

    public interface PositionCallBackListener {
        void positionCallBack(String date);
    }
}
