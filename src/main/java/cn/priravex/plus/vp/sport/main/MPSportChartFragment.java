/*
 * Draws one sport metric as a single-line LineChart over the history items it has been given. type
 * picks the y labels, the unit text and the y range: 1 energy, 2 steps, 3 duration, 4 distance.
 * setType and setList must be called before initView, because the chart is built only there. A
 * later setList does not redraw by itself. Point taps are forwarded to the listener from
 * setOnItemClickListener, which is read at tap time, so it can be set after the chart is built.
 */
package cn.priravex.plus.vp.sport.main;

import cn.priravex.R;
import cn.priravex.custom.chart.LineChart;
import cn.priravex.custom.chart.Params;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.plus.bean.MPSportHistoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MPSportChartFragment extends MiaoFragment {
    private int type = 1;
    private String[] unitPower = {"1000-", "1700-", "2400-", "3100-", "3800-"};//能量
    private String[] unitSleep = {"0-", "5000-", "10000-", "15000-", "20000-"};//步数
    private String[] unitTime = {"0-", "30-", "60-", "90-", "120-"};//运动时长
    private String[] unitFaraway = {"0-", "2-", "4-", "6-", "8-"};//运动距离
    /**
     * Filled in initView by copying five labels from the array for the chosen type, so each source
     * array needs at least five entries.
     */
    private String[] unitName = new String[5];
    private String tabName;
    /**
     * minValue and maxValue give the y range, matching the first and last label of the chosen
     * type: for type 3, that is 0 to 120.
     */
    private int minValue;
    private int maxValue;
    protected LineChart lcSportChartFragment;
    private Params chartBuilder;
    private String leftDesc;
    private LineChart.OnItemClickListener onItemClickListener;
    private List<MPSportHistoryItem> list;

    public void setOnItemClickListener(LineChart.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setList(List<MPSportHistoryItem> list) {
        this.list = list;
    }

    @Override
    public int getContentViewName() {
        return R.layout.mp_sport_chart_fragment_1;
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public void initView() {
        // A type outside 1 to 4 leaves unitName full of nulls, leftDesc null, and both limits at
        // 0.
        if (type == 1) {
            for (int i = 0; i < unitName.length; i++) {
                unitName[i] = unitPower[i];
            }
            leftDesc = "kcal";
            minValue = 1000;
            maxValue = 3800;
        } else if (type == 2) {
            for (int i = 0; i < unitName.length; i++) {
                unitName[i] = unitSleep[i];
            }
            leftDesc = "步数";
            minValue = 0;
            maxValue = 20000;
        } else if (type == 3) {
            for (int i = 0; i < unitName.length; i++) {
                unitName[i] = unitTime[i];
            }
            leftDesc = "min";
            minValue = 0;
            maxValue = 120;
        } else if (type == 4) {
            for (int i = 0; i < unitName.length; i++) {
                unitName[i] = unitFaraway[i];
            }
            leftDesc = "公里";
            minValue = 0;
            maxValue = 8;
        }
        lcSportChartFragment = (LineChart) getViewById(R.id.lc_sport_chart_fragment);
        chartBuilder = new Params(context);
        List<String> arrY = Arrays.asList(unitName);
        ArrayList<String> arrX = new ArrayList<>();
        HashMap<Integer, List<Float>> lines = new HashMap<>();
        ArrayList<Float> line = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                MPSportHistoryItem listBean = list.get(i);
                // Characters 5 to 9 of date_time become the x label: for a yyyy-MM-dd value, that
                // is "MM-dd". A shorter string throws StringIndexOutOfBoundsException.
                String xdata = listBean.getDate_time().substring(5, 10);
                arrX.add(xdata);
                if (type == 1) {
                    line.add((float) listBean.getTotal_calories());
                } else if (type == 2) {
                    line.add(listBean.getTotal_steps());
                } else if (type == 3) {
                    // Dividing by 60 puts the value on the min axis: 5400 becomes 90.0, level with
                    // the "90-" label.
                    line.add(listBean.getTotal_time() / 60.0F);
                } else if (type == 4) {
                    // Dividing by 1000 puts the value on the km axis: 6500 becomes 6.5, between
                    // the "6-" and "8-" labels.
                    line.add((float) (listBean.getTotal_distance() / 1000.0));
                }
            }
        }

        // A single line goes under key 0. With a null list, it is an empty line with no x labels.
        lines.put(0, line);
        chartBuilder.setxLables(arrX).setyLables(arrY).setYMinValue(minValue).setYMaxValue(maxValue).setLeftString(leftDesc).setShowTitle(true).setLineColor(new String[]{"#68bd49"});
        lcSportChartFragment.setParams(chartBuilder);
        lcSportChartFragment.setData(lines);
        // This wrapper reads onItemClickListener on each tap, so a listener set after initView is
        // still used.
        lcSportChartFragment.setOnItemClickListener(new LineChart.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public void initData() {
    }
}
