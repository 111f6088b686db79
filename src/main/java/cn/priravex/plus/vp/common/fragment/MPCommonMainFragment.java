/*
 * Shows one measurement kind, chosen by the type code, either as a line chart or as a calendar,
 * and opens that kind's detail activity for a tapped day. The presenter is created in initData and
 * asked for data with getDatas on load, on every chart or calendar toggle, and on refresh. It
 * replies through initChart to set up the axes, through setChartDatas to fill the series and their
 * dates, and through onCalenderDatasCallback for calendar days. Chart taps and calendar taps both
 * end in jumpToDetail, which passes the day as a millisecond "date" extra.
 */
package cn.priravex.plus.vp.common.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.custom.calendar.CustomCalenderView;
import cn.priravex.custom.calendar.DrawCalendar;
import cn.priravex.custom.chart.LineChart;
import cn.priravex.custom.chart.Params;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.plus.vp.bloodglucose.detail.MPBGDetailActivity;
import cn.priravex.plus.vp.bloodpressure.detail.MPBPDetailActivity;
import cn.priravex.plus.vp.fat.detail.MPFatDetailActivity;
import cn.priravex.plus.vp.heart.detail.MPHeartDetailActivity;
import cn.priravex.plus.vp.temperature.MPTemperatureDetailActivity;
import cn.priravex.plus.vp.weight.detail.MPWeightDetailActivity;
import cn.priravex.utils.CommonTimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MPCommonMainFragment extends MiaoFragment implements MPCommonMainInterface, View.OnClickListener, MPCommonMainContract.IMPCommonMainView,
        DrawCalendar.OnItemClickListener, CustomCalenderView.CalenderMonthSwitchListener {
    protected LineChart lcFragmentCommonChart;
    protected CustomCalenderView ccvFragmentCommonMain;
    protected ImageView ivChart;
    protected ImageView ivDate;
    private String currentDay;
    /**
     * Formats a calendar-selected day into currentDay.
     */
    private SimpleDateFormat format;
    protected RelativeLayout rlContent;
    private Params chartBuilder;
    protected LinearLayout llHeder;

    private MPCommonMainPresenter mpCommonMainPresenter;
    /**
     * Days of the plotted points in chart order; filled by setChartDatas and read by the chart tap
     * listener.
     */
    private List<String> chartListDates;
    /**
     * Selects both the data requested from the presenter and the detail activity that is opened.
     * It must be set before initData, and jumpToDetail calls equals on it.
     */
    private String type_code;

    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

    @Override
    public void initData() {
        createPresenter();
        if (mpCommonMainPresenter != null) {
            mpCommonMainPresenter.getDatas(type_code);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Detaches the presenter before the base class tears down the view.
        if (mpCommonMainPresenter != null) {
            mpCommonMainPresenter.detachView();
        }
        super.onDestroyView();
    }


    @Override
    public void initView() {
        format = new SimpleDateFormat("yyyy-MM-dd");
        lcFragmentCommonChart = (LineChart) getViewById(R.id.lc_fragment_common_chart);
        ccvFragmentCommonMain = (CustomCalenderView) getViewById(R.id.ccv_fragment_common_main);
        rlContent=(RelativeLayout)getViewById(R.id.rl_content);
        ivChart = (ImageView) getViewById(R.id.iv_chart);
        ivChart.setOnClickListener(this);
        ivDate = (ImageView) getViewById(R.id.iv_date);
        ivDate.setOnClickListener(this);
        llHeder = (LinearLayout) getViewById(R.id.ll_heder);
        // The tapped position indexes chartListDates, the days from the last setChartDatas call. A
        // day string that fails to parse as yyyy-MM-dd falls back to the current time.
        lcFragmentCommonChart.setOnItemClickListener(new LineChart.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String date = chartListDates.get(position);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                long datel = System.currentTimeMillis();
                try {
                    Date d = sdf.parse(date);
                    datel = d.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                jumpToDetail(datel);
            }
        });
        ccvFragmentCommonMain.setOnItemClickListener(this);
        ccvFragmentCommonMain.setCalenderMonthSwitchListener(this);
    }


    @Override
    public void initChart(List arrY, float minValue, float maxValue, String leftDesc, String[] lineColor,String[]cornersColor,String [] cornersText) {
        if (lcFragmentCommonChart != null) {
            chartBuilder = new Params(context);
            chartBuilder.setxLables(new ArrayList())// X轴刻度
                    .setyLables(arrY)// Y轴刻度
                    .setYMinValue((int) minValue)// Y最小值
                    .setYMaxValue((int) maxValue)// Y最大值
                    .setLeftString(leftDesc)
                    .setShowTitle(true)
                    .setLineColor(lineColor);
            if(cornersColor!=null){
                chartBuilder.setRightColors(cornersColor);
                chartBuilder.setRightStrings(cornersText);
                chartBuilder.setZeroShow(true);
            }
            lcFragmentCommonChart.setParams(chartBuilder);//初始化参数
            lcFragmentCommonChart.setData(new HashMap(16));//绘制图表
        }
    }

    @Override
    public void setChartDatas(List<String> dates, List<String> arrX, Map<Integer, List<Float>> linelistitemhashap) {
        this.chartListDates = dates;
        chartBuilder.setxLables(arrX);
        lcFragmentCommonChart.setData(linelistitemhashap);//绘制图表
    }

    @Override
    public void createPresenter() {
        mpCommonMainPresenter = new MPCommonMainPresenter();
        mpCommonMainPresenter.attachView(this);
    }

    @Override
    public int getContentViewName() {
        return R.layout.mp_fragment_common_main;
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }


    /**
     * Toggles between chart and calendar. The chosen button shows its pressed image and stops
     * taking clicks, the other becomes clickable again, and data is requested again for the mode
     * now shown.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_chart) {
            ivChart.setImageResource(R.drawable.mp_sport_bt_zhexian_press);
            ivDate.setImageResource(R.drawable.mp_sport_bt_date_nor);
            ivChart.setClickable(false);
            ivDate.setClickable(true);
            ccvFragmentCommonMain.setVisibility(View.GONE);
            lcFragmentCommonChart.setVisibility(View.VISIBLE);
            if (mpCommonMainPresenter != null) {
                mpCommonMainPresenter.getDatas(type_code);
            }
        } else if (v.getId() == R.id.iv_date) {
            ivChart.setImageResource(R.drawable.mp_sport_bt_zhexian_nor);
            ivDate.setImageResource(R.drawable.mp_sport_bt_date_pres);
            ivChart.setClickable(true);
            ivDate.setClickable(false);
            ccvFragmentCommonMain.setVisibility(View.VISIBLE);
            lcFragmentCommonChart.setVisibility(View.GONE);
            if (mpCommonMainPresenter != null) {
                mpCommonMainPresenter.getDatas(type_code);
            }
        }
    }
    @Override
    public void showLoding(String msg) {
        showProgressBarDialog();
    }

    @Override
    public void hideLoding() {
        hideProgressBar();
    }

    /**
     * Overridden with an empty body, so this fragment shows no no-network view of its own.
     */
    @Override
    protected void showNoNetErrView() {
    }

    @Override
    public void onCalenderDatasCallback(ArrayList<String> arrayList) {
        if (ccvFragmentCommonMain != null) {
            ccvFragmentCommonMain.setClalendarData(arrayList);
        }
    }

    /**
     * A day later than the current moment only shows a toast; today or an earlier day opens the
     * detail screen for that day's timestamp. For example, if the tapped day's time is earlier
     * than now, the difference is negative and the detail screen opens.
     */
    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
        currentDay = format.format(downDate);
        long time = downDate.getTime() - System.currentTimeMillis();
        if (time > 0) {
            MToast.showToast(R.string.mp_tip_look_ahead);
        } else {
            jumpToDetail(downDate.getTime());
        }
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate, boolean flag) {

    }


    /**
     * Picks the detail activity from type_code ("bp", "bg", "weight", "fat", "heart" or
     * "temperature"). Each one gets only the "date" extra in milliseconds.
     */
    public void jumpToDetail(long date) {
        Intent intent = new Intent();
        if (type_code.equals("bp")) {
            intent.setClass(getActivity(), MPBPDetailActivity.class);
        } else if (type_code.equals("bg")) {
            intent.setClass(getActivity(), MPBGDetailActivity.class);
        } else if (type_code.equals("weight")) {
            intent.setClass(getActivity(), MPWeightDetailActivity.class);
        } else if (type_code.equals("fat")) {
            intent.setClass(getActivity(), MPFatDetailActivity.class);
        }else if (type_code.equals("heart")) {
            intent.setClass(getActivity(), MPHeartDetailActivity.class);
        }else if (type_code.equals("temperature")) {
            intent.setClass(getActivity(), MPTemperatureDetailActivity.class);
        }
        intent.putExtra("date", date);
        startActivity(intent);
    }

    public String makeDate2(String datesStr) {
        // Splits on "-" and zero-pads the second part, so a month part of "3" becomes "03". Any
        // parts after the second are dropped, and input with no "-" fails at s[1].
        String s[] = datesStr.split("-");
        return s[0] + "-" + add00(s[1]);
    }

    /**
     * Pads only a one-character string; an empty or longer string is returned unchanged.
     */
    private String add00(String s) {
        if (s.length() == 1) {
            return "0" + s;
        } else {
            return s;
        }
    }

    /**
     * Builds the shown month as yyyy-MM and compares it with the first seven characters of today's
     * date; the month argument is not read.
     */
    @Override
    public void calenderMonthSwitch(String month) {
        String nowMonth = makeDate2(ccvFragmentCommonMain.getYearAndmonth());
        // the computed month end date is not used any further
        if (nowMonth.equals(CommonTimeUtil.getTodayDate().substring(0, 7))) {
            CommonTimeUtil.getTodayDate();
        } else {
            CustomCalenderView.getLastDayOfMonth(nowMonth.split("-")[0], nowMonth.split("-")[1]);
        }
    }

    @Override
    public void refresh() {
        if (mpCommonMainPresenter != null) {
            mpCommonMainPresenter.getDatas(type_code);
        }
    }
}
