/*
 * Shows one chart page for one metric, picked by type: 1 kcal, 2 steps, 3 minutes, 4 kilometres.
 * initView chooses the axis labels and the gap between bands (chart_unit), gives the gap and the
 * history list to SportChartView, and scrolls the horizontal scroll view to the chart's end. When
 * the user picks a dot, the chart calls getSelectedDot, which stores that item and asks the
 * presenter for that day's detail; refresh repeats the request for the stored item. setType,
 * setList and setmPresent must be called before the view is created, because initView reads them.
 */
package cn.priravex.sport.ui;

import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.sport.Common;
import cn.priravex.sport.bean.SportHistoryItem;
import cn.priravex.sport.mvp.sporthistory.SportHistoryPresent;
import cn.priravex.sport.weight.MHScrollView;
import cn.priravex.sport.weight.SportChartView;
import cn.priravex.utils.CommonLog;

import java.util.List;

public class SportChartFragment extends MiaoFragment implements SportChartView.SelectedDotListener {

    private MHScrollView hsv;
    private SportChartView acv;
    private RelativeLayout rl_bg;
    private TextView tv_unit, tv_unit1, tv_unit2, tv_unit3, tv_unit4, tv_unit5;

    private String unit;
    private String unit1;
    private String unit2;
    private String unit3;
    private String unit4;
    private String unit5;

    /**
     * Only values 1 to 4 choose a label set. Any other value leaves the labels as set at
     * construction, which are null, and chart_unit at 0.
     */
    private int type = 1;


    /**
     * Entry 0 is the unit caption and entries 1 to 5 are band starts spaced by chart_unit. For
     * power the spacing is 700, so the bands run 1000, 1700, 2400, 3100, 3800.
     */
    private String[] unit_power = new String[]{"kcal", "1000-", "1700-", "2400-", "3100-", "3800-"};
    private String[] unit_steep = new String[]{"步数", "0-", "5000-", "10000-", "15000-", "20000-"};
    private String[] unit_time = new String[]{"min", "0-", "30-", "60-", "90-", "120-"};
    private String[] unit_faraway = new String[]{"公里", "0-", "2-", "4-", "6-", "8-"};

    /**
     * Built from the unit fields while they are still null; initView copies one of the four label
     * sets over these slots.
     */
    private String[] unit_name = new String[]{unit, unit1, unit2, unit3, unit4, unit5};

    private List<SportHistoryItem> list;
    private String tabName;

    private SportHistoryItem selectData;

    private SportHistoryPresent mPresent;

    /**
     * Value gap between neighboring axis labels, passed to the chart, for example 5000 for steps
     * or 2 for kilometres.
     */
    private int chart_unit = 0;

    public SportHistoryPresent getmPresent() {
        return mPresent;
    }

    public void setmPresent(SportHistoryPresent mPresent) {
        this.mPresent = mPresent;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public List<SportHistoryItem> getList() {
        return list;
    }

    public void setList(List<SportHistoryItem> list) {
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public int getContentViewName() {
        return R.layout.sport_chart_fragment;
    }


    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public void initView() {

        rl_bg = (RelativeLayout) baseView.findViewById(R.id.rl_bg);
        tv_unit = (TextView) baseView.findViewById(R.id.tv_unit);
        tv_unit1 = (TextView) baseView.findViewById(R.id.tv_unit1);
        tv_unit2 = (TextView) baseView.findViewById(R.id.tv_unit2);
        tv_unit3 = (TextView) baseView.findViewById(R.id.tv_unit3);
        tv_unit4 = (TextView) baseView.findViewById(R.id.tv_unit4);
        tv_unit5 = (TextView) baseView.findViewById(R.id.tv_unit5);


        // Copies the matching label set into unit_name, so the six TextViews below can be filled
        // the same way for every type.
        if (type == 1) {
            for (int i = 0; i < unit_name.length; i++) {
                unit_name[i] = unit_power[i];
            }
            chart_unit = 700;

        } else if (type == 2) {
            for (int i = 0; i < unit_name.length; i++) {
                unit_name[i] = unit_steep[i];
            }
            chart_unit = 5000;

        } else if (type == 3) {
            for (int i = 0; i < unit_name.length; i++) {
                unit_name[i] = unit_time[i];
            }
            chart_unit = 30;
        } else if (type == 4) {
            for (int i = 0; i < unit_name.length; i++) {
                unit_name[i] = unit_faraway[i];
            }
            chart_unit = 2;
        }

        tv_unit.setText(unit_name[0]);
        tv_unit1.setText(unit_name[1]);
        tv_unit2.setText(unit_name[2]);
        tv_unit3.setText(unit_name[3]);
        tv_unit4.setText(unit_name[4]);
        tv_unit5.setText(unit_name[5]);

        acv = (SportChartView) baseView.findViewById(R.id.scv);

        // Registers this fragment so that dot selections on the chart come back through
        // getSelectedDot.
        acv.setDotListener(this);

        CommonLog.e("fg:" + this + "type:" + type);

        if (acv != null) {
            acv.setChart_unit(chart_unit);
            // The list may still be null here if no history has arrived; SportChartClass sets it
            // later through setList.
            acv.setList(list, type);

            hsv = (MHScrollView) baseView.findViewById(R.id.hsv);

            moveToEnd();
        }

    }

    /**
     * Sets the chart's back-to-today flag, then posts the scroll so it runs later on the view's
     * thread instead of during setup. Scrolling to getAllLenth moves the scroll view to its far
     * right. hsv must already be bound, because this reads it without a check.
     */
    public void moveToEnd() {
        acv.setBackToday(true);
        hsv.post(new Runnable() {
            @Override
            public void run() {
                hsv.scrollTo(acv.getAllLenth(), 0);
                acv.invalidate();
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Does nothing until a dot has been picked or when no presenter was set. Otherwise it requests
     * the day detail for the selected item's date_time under the SPORT_DAY_DATA tag.
     */
    public void refresh() {
        if (mPresent == null || selectData == null) {
            return;
        }
        mPresent.getData(context, Common.SPORT_DAY_DATA, selectData.getDate_time());
    }

    @Override
    public void getSelectedDot(SportHistoryItem selectedDot) {
        if (mPresent == null || selectedDot == null) return;
        selectData = selectedDot;
        refresh();
    }

}
