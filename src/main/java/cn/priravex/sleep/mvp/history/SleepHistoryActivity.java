/*
 * Shows sleep history as either a chart or a calendar, each run by its own helper object. When a
 * list query returns exactly one night, it fills a detail panel with that night's times,
 * durations, quality, dream and bedtime tags, and an optional sleep-talk recording. A history
 * presenter and a report presenter are attached in initData and call back into the IHistoryView
 * and IReportView methods here; chart and calendar results are passed straight to the helpers.
 * Each non-null list result rebuilds every adapter in reset and asks the report presenter for
 * dream states, local sleep data and bedtime states, whose callbacks fill the lists that
 * DetailData later marks as selected. Recording playback goes through the static MusicPlayer, with
 * this activity as event listener keeping a 0–100 seek bar in step with the player's duration.
 */
package cn.priravex.sleep.mvp.history;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.player.player.Music;
import cn.priravex.player.player.MusicPlayer;
import cn.priravex.player.service.OnPlayerEventListener;
import cn.priravex.sleep.bean.history.SleepChartBean;
import cn.priravex.sleep.bean.home.SleepHomeBean;
import cn.priravex.sleep.bean.report.DreamStateBean;
import cn.priravex.sleep.bean.report.SleepDataBean;
import cn.priravex.sleep.bean.sleepstate.BedTimeBean;
import cn.priravex.sleep.mvp.history.adapter.SleepChartRvAdapter;
import cn.priravex.sleep.mvp.report.IReportContract;
import cn.priravex.sleep.mvp.report.ReportPresent;
import cn.priravex.sleep.mvp.report.adapter.SleepBedTimeRvAdapter;
import cn.priravex.sleep.mvp.report.adapter.SleepDataVpAdapter;
import cn.priravex.sleep.mvp.report.adapter.SleepDreamStateRvAdapter;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as view for both presenters, page listener for the detail ViewPager, listener for player
 * events and receiver of dream-state taps from the dream grid adapter.
 */
public class SleepHistoryActivity extends MiaoActivity implements IHistoryContract.IHistoryView, IReportContract.IReportView, ViewPager.OnPageChangeListener, OnPlayerEventListener, SleepDreamStateRvAdapter.OnDreamStateClick {
    /**
     * Helpers that own the chart and calendar panels; created in onCreate, then fed views,
     * presenters and results by the methods below.
     */
    private SleepChartClass sleepChartClass;
    private SleepCalenderClass sleepCalenderClass;
    private Context mContext;
    //状态部分
    private ViewGroup chartContent;
    private ViewGroup calendarContent;
    private SleepChartRvAdapter sleepChartRvAdapter;
    private List<SleepHomeBean> sleepChartListBeen;
    private RecyclerView rvSleepList;
    private ViewGroup llchart;
    private ViewGroup calender;
    private ImageView ivChart;
    private ImageView ivDate;
    private ImageView ivRecord;
    private TextView tvAdvise;
    private IHistoryContract.IHistoryPresent mPresent;
    private LinearLayout llNoData;
    //录音播放
    private SeekBar sbProgress;
    private TextView tvRecordDuration;
    private TextView tvSleepState;
    private ViewPager vpSleepData;
    /**
     * Maps page index to the detail items on that page; the same map instance is handed to
     * sleepDataAdapter in reset and refilled in place by DetailData.
     */
    private Map<Integer, List<SleepDataBean>> sleepVpData;
    private SleepDataVpAdapter sleepDataAdapter;
    private ImageView ivDot01;
    private ImageView ivDot02;
    /**
     * Index of the page whose dot is highlighted, so onPageSelected can reset it; starts at 0 to
     * match the first page.
     */
    private int prePositon = 0;
    private RecyclerView rvBedTime;
    private RecyclerView rvDreamState;
    private SleepBedTimeRvAdapter rvBedTimeAdapter;
    private SleepDreamStateRvAdapter rvDreamAdapter;
    /**
     * Filled by onBedTimeDataBack; DetailData selects entries by their position in sleepStates, so
     * the order must line up.
     */
    private List<BedTimeBean> bedTimeBean;
    /**
     * Filled by onDreamStateDataBack; DetailData selects entries by their position in dreamStates,
     * so the order must line up.
     */
    private List<DreamStateBean> dreamStateBeen;
    private IReportContract.IReportPresent mReportPresent;
    private LinearLayout llRecord;
    private LinearLayout recordContent;
    /**
     * Night shown in the detail panel; set only when a list result holds exactly one entry, and
     * required by onPrepared and onClick.
     */
    private SleepHomeBean sleepHomeBean;
    /**
     * URL of the first sleep-talk recording of that night, or empty when there is none or its JSON
     * could not be read.
     */
    private String recordPath;
    private LinearLayout llDots;
    /**
     * Pattern for start and end times; DetailData splits the formatted text on the colon into an
     * hour part and a minute part.
     */
    private final String format = "HH:mm";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both helpers are built before super.onCreate, and initView and initData call them
        // without a null check.
        sleepChartClass = new SleepChartClass();
        sleepCalenderClass = new SleepCalenderClass();
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewName() {
        return R.layout.sleep_activity_history;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        mContext = getApplicationContext();
        setHeaderTitleName("历史数据");
        // The right-hand title button sends both the chart and the calendar back to today,
        // skipping either helper if it is null.
        titleBarView.addRightText("回今天", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sleepChartClass != null)
                    sleepChartClass.backToday();
                if (sleepCalenderClass != null)
                    sleepCalenderClass.backToday();
            }
        });
        ivChart = (ImageView) getViewById(R.id.ivChart);
        ivDate = (ImageView) getViewById(R.id.ivDate);
        ivRecord = (ImageView) getViewById(R.id.ivRecord);
        llchart = (ViewGroup) getViewById(R.id.llchart);
        tvAdvise = (TextView) getViewById(R.id.tvAdvise);
        calender = (ViewGroup) getViewById(R.id.calendar);
        llRecord = (LinearLayout) getViewById(R.id.llRecord);
        llNoData = (LinearLayout) getViewById(R.id.ll_noData);
        rvSleepList = (RecyclerView) getViewById(R.id.rvHistoryList);
        chartContent = (ViewGroup) getViewById(R.id.llchartContent);
        calendarContent = (ViewGroup) getViewById(R.id.calendarContent);
        tvRecordDuration = (TextView) getViewById(R.id.recordDuration);
        sbProgress = (SeekBar) getViewById(R.id.sbProgress);
        // A max of 100 makes the seek bar a percentage, which onPublish and onStopTrackingTouch
        // convert to and from player positions through mDuration.
        sbProgress.setMax(100);
        tvSleepState = (TextView) getViewById(R.id.tvSleepState);
        vpSleepData = (ViewPager) getViewById(R.id.vpSleepData);
        ivDot01 = (ImageView) getViewById(R.id.ivDot01);
        ivDot02 = (ImageView) getViewById(R.id.ivDot02);
        rvBedTime = (RecyclerView) getViewById(R.id.rvBedTime);
        rvDreamState = (RecyclerView) getViewById(R.id.rvDreamState);
        recordContent = (LinearLayout) getViewById(R.id.recordContent);
        llDots = (LinearLayout) getViewById(R.id.llDots);
        // The activity handles these clicks itself; onNoDoubleClick branches on the chart, date
        // and record image ids.
        ivChart.setOnClickListener(this);
        ivDate.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        llRecord.setOnClickListener(this);
        // The helpers get their views only after every field above is bound.
        sleepChartClass.initView(this, mContext);
        sleepCalenderClass.initView(this, mContext);
    }

    @Override
    public void initData() {
        // Each presenter is attached to this view before the helpers receive it, so results they
        // trigger can reach the callbacks here.
        mPresent = new HistoryPresent(context);
        mPresent.attachView(this);
        mReportPresent = new ReportPresent(context);
        mReportPresent.attachView(this);
        sleepChartClass.initData(mPresent);
        sleepCalenderClass.initData(mPresent, mReportPresent);
    }


    /**
     * Throws away all detail lists and adapters and builds fresh ones, so selections marked for an
     * earlier night are cleared. It then asks the report presenter for the three data sets whose
     * callbacks refill these new lists.
     */
    private void reset() {
        LinearLayoutManager lineLayoutManager = new LinearLayoutManager(mContext);
        rvSleepList.setLayoutManager(lineLayoutManager);
        sleepChartListBeen = new ArrayList<>();
        sleepChartRvAdapter = new SleepChartRvAdapter(sleepChartListBeen, context);
        rvSleepList.setAdapter(sleepChartRvAdapter);

        sleepVpData = new HashMap<>();
        sleepDataAdapter = new SleepDataVpAdapter(mContext, sleepVpData);
        vpSleepData.setAdapter(sleepDataAdapter);

        bedTimeBean = new ArrayList<>();
        rvBedTimeAdapter = new SleepBedTimeRvAdapter(bedTimeBean);
        rvBedTime.setAdapter(rvBedTimeAdapter);

        dreamStateBeen = new ArrayList<>();
        rvDreamAdapter = new SleepDreamStateRvAdapter(dreamStateBeen);
        rvDreamState.setAdapter(rvDreamAdapter);
        rvDreamAdapter.setDreamLintener(this);
        vpSleepData.addOnPageChangeListener(this);
        //就寝状态
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 6);
        rvBedTime.setLayoutManager(gridLayoutManager);
        rvBedTime.setFocusable(false);
        //梦境状态
        GridLayoutManager dreamGridLayoutManager = new GridLayoutManager(mContext, 6);
        rvDreamState.setLayoutManager(dreamGridLayoutManager);
        rvDreamState.setFocusable(false);

        // These requests come last so that the lists their callbacks fill already exist.
        mReportPresent.getDreamState();
        mReportPresent.getSleepDataLocal();
        mReportPresent.getBedTime();
    }


    @Override
    protected void onResume() {
        statistisTag = "历史数据页面";
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onChartDataBack(SleepChartBean chartData) {
        sleepChartClass.onChartDataBack(chartData);
    }

    @Override
    public void onChartListDataBack(List<SleepHomeBean> chartListBean) {
        // A null result means no history: both content areas are hidden and the empty view is
        // shown. A non-null result rebuilds the detail lists first.
        if (chartListBean == null) {
            //空页面
            chartContent.setVisibility(View.GONE);
            calendarContent.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        } else {
            reset();
            llNoData.setVisibility(View.GONE);
            // With two or more nights the chart list is shown. An empty list matches neither
            // branch and leaves both content areas as they were.
            if (chartListBean.size() > 1) {
                sleepChartListBeen.clear();
                sleepChartListBeen.addAll(chartListBean);
                sleepChartRvAdapter.setList(chartListBean);
                sleepChartRvAdapter.notifyDataSetChanged();
                chartContent.setVisibility(View.VISIBLE);
                calendarContent.setVisibility(View.GONE);
            } else if (chartListBean.size() == 1) {
                chartContent.setVisibility(View.GONE);
                calendarContent.setVisibility(View.VISIBLE);
                sleepHomeBean = chartListBean.get(0);
                DetailData(sleepHomeBean);
            }
        }
    }

    @Override
    public void onCalendarDataBack(List<String> list) {
        sleepCalenderClass.onClalendarDataBack(list);
    }

    /**
     * 睡眠报告练习数据
     *
     * @param reportSleeps
     */
    @Override
    public void onSleepDataLocalBack(List reportSleeps) {
        // Local report data is received but not shown on this page.
        if (reportSleeps == null) return;

    }

    /**
     * 睡眠状态数据界面
     *
     * @param stateBean
     */
    @Override
    public void onBedTimeDataBack(List<BedTimeBean> stateBean) {
        if (stateBean == null) {
            return;
        }
        // Contents are replaced in place because rvBedTimeAdapter was built around this same list
        // in reset.
        bedTimeBean.clear();
        bedTimeBean.addAll(stateBean);
        rvBedTimeAdapter.notifyDataSetChanged();

    }

    /**
     * 梦境状态数据
     *
     * @param dreamBeen
     */
    @Override
    public void onDreamStateDataBack(List<DreamStateBean> dreamBeen) {
        if (dreamStateBeen == null) return;
        // Contents are replaced in place because rvDreamAdapter was built around this same list in
        // reset.
        dreamStateBeen.clear();
        dreamStateBeen.addAll(dreamBeen);
        rvDreamAdapter.notifyDataSetChanged();

    }

    @Override
    public void onHomeDataBack(SleepHomeBean sleepHomeBean) {
    }

    @Override
    public void onSleepDetailByIdBack(SleepHomeBean sleepHomeBean) {

    }

    /**
     * Positions in these keys are used directly as indexes into dreamStateBeen and bedTimeBean.
     * For example, "nightmare" selects entry 1 of the dream list, and "strange_bed" selects entry
     * 3 of the bedtime list.
     */
    private String[] dreamStates = new String[]{"fond_dream", "nightmare", "no_dream"};
    private String[] sleepStates = new String[]{"drink_wine", "high_pressure", "midnight_snack", "strange_bed", "had_sport", "tea_coffee"};
    private List dreamList = Arrays.asList(dreamStates);
    private List sleepList = Arrays.asList(sleepStates);
    /**
     * Switches between chart and calendar, or starts and toggles recording playback.
     */
    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int id = v.getId();
        if (id == R.id.ivChart) {
            //show chart
            ivChart.setImageResource(R.drawable.sleep_bt_chart_press);
            ivDate.setImageResource(R.drawable.sleep_bt_date_nor);
            // The button for the view now showing is made unclickable until the other view is
            // chosen.
            ivChart.setClickable(false);
            ivDate.setClickable(true);
            llchart.setVisibility(View.VISIBLE);
            calender.setVisibility(View.GONE);
            sleepChartClass.refresh();
        } else if (id == R.id.ivDate) {
            //show calendar
            ivChart.setImageResource(R.drawable.sleep_bt_chart_nor);
            ivDate.setImageResource(R.drawable.sleep_bt_date_pres);
            ivChart.setClickable(true);
            ivDate.setClickable(false);
            llchart.setVisibility(View.GONE);
            calender.setVisibility(View.VISIBLE);
            sleepCalenderClass.refresh();
        } else if (id == R.id.ivRecord) {
            //音频播放
            if (MusicPlayer.isPlaying() || MusicPlayer.isPausing()) {
                MusicPlayer.playPause();
            } else {
                onPrepared();
            }
        }
    }


    @Override
    public void createPresenter() {

    }

    @Override
    public void showLoding(String msg) {

    }

    @Override
    public void hideLoding() {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //更改im指示器状态
        ImageView preView = mImages.get(prePositon);
        ImageView view = mImages.get(position);
        preView.setImageResource(R.drawable.sleep_circle_normal);
        view.setImageResource(R.drawable.sleep_circle_select);
        prePositon = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Fills the detail panel for one night. It formats times and durations into highlighted text
     * and splits the items into ViewPager pages of at most four. It then marks the night's dream
     * and bedtime tags in the grids, which requires those lists to already hold the indexed
     * entries.
     */
    private void DetailData(SleepHomeBean sleepHomeBean) {
        int quantity = Integer.parseInt(sleepHomeBean.getQuality());
        // A quality of 3 shows quality[2]. Values 0 and 1 both show quality[0], and -1 shows the
        // no-data text.
        if (quantity != -1)
            tvSleepState.setText(quality[quantity > 0 ? quantity - 1 : 0]);
        else
            tvSleepState.setText("无");
        String somniloquy_monitor = sleepHomeBean.getSomniloquy_monitor();
        int duration = 0;
        recordPath = "";
        // Only the first object of the JSON array is used. If the array is empty or unparsable,
        // getJSONObject throws, and recordPath and duration keep their defaults of empty and 0.
        if (!TextUtils.isEmpty(somniloquy_monitor)) {
            try {
                JSONArray jsonArray = new JSONArray(somniloquy_monitor);
                JSONObject jb = jsonArray.getJSONObject(0);
                recordPath = jb.optString("url_address");
                duration = jb.optInt("duration", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The duration is taken as seconds; 125 shows as "2m5s".
        tvRecordDuration.setText(getRecordTime(duration));

        // Without a recording URL the playback row is hidden; with one it shows again.
        if (TextUtils.isEmpty(recordPath)) {
            recordContent.setVisibility(View.GONE);
        } else {
            recordContent.setVisibility(View.VISIBLE);
        }
        //数据集合
        String[] mValues;

        String startTemp = sleepHomeBean.getStart_at();
        String[] start;
        // A missing time becomes two dashes, so the "时"/"分" text and its spans still build.
        if (TextUtils.isEmpty(startTemp)) {
            start = new String[]{"-", "-"};
        } else {
            // Formatted with "HH:mm", so "23:45" splits into hour "23" and minute "45".
            String startSleepTime = CommonTimeUtil.getTime2(startTemp, format);
            start = startSleepTime.split(":");
        }
        String endTemp = sleepHomeBean.getEnd_at();
        String[] end;
        if (TextUtils.isEmpty(endTemp)) {
            end = new String[]{"-", "-"};
        } else {
            String endSleepTime = CommonTimeUtil.getTime2(endTemp, format);
            end = endSleepTime.split(":");
        }

        // Each duration field is a count of seconds turned into hours and minutes by getDuration,
        // or two dashes when empty.
        String fallsleep = sleepHomeBean.getFall_sleep();
        String[] startDuration;
        if (TextUtils.isEmpty(fallsleep))
            startDuration = new String[]{"-", "-"};
        else
            startDuration = getDuration(Long.parseLong(fallsleep));//入睡时长

        String sleepDurationTmp = sleepHomeBean.getDuration();
        String[] sleepDuration;
        if (TextUtils.isEmpty(sleepDurationTmp))
            sleepDuration = new String[]{"-", "-"};
        else
            sleepDuration = getDuration(Long.parseLong(sleepDurationTmp));//睡眠时长


        // Placed at mValues[3], which none of the three item arrays below uses.
        String noise = "0";
        String deepSleepTemp = sleepHomeBean.getEffect_duration();
        String[] deepSleep;
        if (TextUtils.isEmpty(deepSleepTemp))
            deepSleep = new String[]{"-", "-"};
        else
            deepSleep = getDuration(Long.parseLong(deepSleepTemp));
        String lightSleepTemp = sleepHomeBean.getLight_sleep();
        String[] lightSleep;
        if (TextUtils.isEmpty(lightSleepTemp))
            lightSleep = new String[]{"-", "-"};
        else
            lightSleep = getDuration(Long.parseLong(lightSleepTemp));
        String dreamWakeTemp = sleepHomeBean.getWake_dream();
        String[] dreamWake;
        if (TextUtils.isEmpty(dreamWakeTemp))
            dreamWake = new String[]{"-", "-"};
        else
            dreamWake = getDuration(Long.parseLong(dreamWakeTemp));

        // The turn-over count is shown as received, or as a dash when missing.
        String countTemp = sleepHomeBean.getTurn_over_times();
        String countText;
        if (TextUtils.isEmpty(countTemp))
            countText = "-";
        else
            countText = countTemp;


        // Fixed slots in order: start, time to fall asleep, total sleep, noise, deep, light,
        // wake/dream, turn-overs, end. The Spannables below read them by these indexes.
        mValues = new String[]{
                start[0] + "时" + start[1] + "分钟",//00时00分钟
                startDuration[0] + "小时" + startDuration[1] + "分钟",//00小时00分钟
                sleepDuration[0] + "小时" + sleepDuration[1] + "分钟",//00小时00分钟
                noise + "分",//0分
                deepSleep[0] + "小时" + deepSleep[1] + "分钟",//00小时00分钟
                lightSleep[0] + "小时" + lightSleep[1] + "分钟",//00小时00分钟
                dreamWake[0] + "小时" + dreamWake[1] + "分钟",//00小时00分钟
                countText + "次",//0次
                end[0] + "时" + end[1] + "分钟"
        };

        // The hour and minute numbers are styled separately. With "23时45分钟", the spans cover "23"
        // at [0,2) and "45" at [3,5).
        Spannable mSpaStart = new SpannableString(mValues[0]);
        mSpaStart.setSpan(new TextAppearanceSpan(mContext,
                        R.style.textStyleSpecial), 0,
                mValues[0].indexOf("时"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpaStart.setSpan(new TextAppearanceSpan(mContext,
                        R.style.textStyleSpecial), mValues[0].indexOf("时") + 1,
                mValues[0].indexOf("分"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        Spannable mSpaStartSleep = getSpannable(mValues[1]);
        Spannable mSpaSleepTime = getSpannable(mValues[2]);
        Spannable mSpaDeep = getSpannable(mValues[4]);
        Spannable mSpaLight = getSpannable(mValues[5]);
        Spannable mSpaWake = getSpannable(mValues[6]);
        Spannable mSpaSpaTNigtt = new SpannableString(mValues[7]);
        mSpaSpaTNigtt.setSpan(new TextAppearanceSpan(mContext,
                        R.style.textStyleSpecial), 0,
                mValues[7].indexOf("次"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The wake-up time is styled like the start time, and is listed second in every item
        // array.
        final Spannable mSpannable = new SpannableString(mValues[8]);
        mSpannable.setSpan(new TextAppearanceSpan(mContext,
                        R.style.textStyleSpecial), 0,
                mValues[8].indexOf("时"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannable.setSpan(new TextAppearanceSpan(mContext,
                        R.style.textStyleSpecial), mValues[8].indexOf("时") + 1,
                mValues[8].indexOf("分"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Spannable[] mItemData;
        // The device number picks the label set, and the text array must have the same length and
        // order. "-1" gives eight items, "-2" gives three, and any other value gives four.
        if ("-1".equals(sleepHomeBean.getDevice_no())) {
            mVarName = mSDkName;
            mItemData = new Spannable[]{mSpaStart, mSpannable, mSpaSleepTime, mSpaStartSleep, mSpaDeep, mSpaLight, mSpaWake, mSpaSpaTNigtt};
        } else if ("-2".equals(sleepHomeBean.getDevice_no())) {
            mVarName = mNamesInput;
            mItemData = new Spannable[]{mSpaStart, mSpannable, mSpaSleepTime};
        } else {
            mVarName = mNamesDevice;
            mItemData = new Spannable[]{mSpaStart, mSpannable, mSpaSleepTime, mSpaDeep};
        }

        Map<Integer, List<SleepDataBean>> maps = new HashMap<>();
        List<SleepDataBean> mList = new ArrayList<>();
        List<SleepDataBean> mList2;
        // Labels and texts are paired by index, which relies on each mItemData having exactly
        // mVarName.length entries.
        for (int i = 0; i < mVarName.length; i++) {
            SleepDataBean tempData = new SleepDataBean();
            tempData.setName(mVarName[i]);
            tempData.setSpannable(mItemData[i]);
            mList.add(tempData);
        }

        // Up to four items fit on page 0. For the eight-item case, items 0–3 go to page 0 and 4–7
        // to page 1, both as subList views of mList.
        if (mList.size() <= 4) {
            maps.put(0, mList);
        } else {
            mList2 = mList.subList(0, 4);
            List<SleepDataBean> tempList = mList.subList(4, mList.size());
            maps.put(0, mList2);
            maps.put(1, tempList);
        }

        // The dots and their SparseArray entries are only set up when there is a second page to
        // swipe to.
        if (maps.size() > 1) {
            llDots.setVisibility(View.VISIBLE);
            mImages.put(0, ivDot01);
            mImages.put(1, ivDot02);

        } else {
            llDots.setVisibility(View.GONE);
        }

        // The adapter's own map is refilled rather than replaced, so notifyDataSetChanged shows
        // the new pages.
        sleepVpData.clear();
        sleepVpData.putAll(maps);
        sleepDataAdapter.notifyDataSetChanged();


        //建议
        tvAdvise.setText(sleepHomeBean.getSuggest());
        //梦境状态
        String dreamState = sleepHomeBean.getDream_status().replace(",", "");
        // Commas are stripped before lookup, so "fond_dream," matches index 0. A value not in
        // dreamStates selects nothing.
        int position = dreamList.indexOf(dreamState);
        if (position != -1) {
            dreamStateBeen.get(position).setSelect(true);
            rvDreamAdapter.notifyDataSetChanged();
        }
        //状态 string
        String sleepState = sleepHomeBean.getBedtime_status();
        // Bedtime tags come comma-separated. Each known tag selects the entry at its sleepStates
        // index, and unknown tags are skipped.
        String[] states = sleepState.split(",");

        for (int i = 0; i < states.length; i++) {
            int j = sleepList.indexOf(states[i]);
            if (j != -1) {
                bedTimeBean.get(j).setSelect(true);
                rvBedTimeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Labels chosen by the quality score in DetailData, where score n shows entry n-1.
     */
    private String[] quality = new String[]{"良好", "尚可", "差", "睡多了"};


    /**
     * Dot views keyed by page index, read by onPageSelected.
     */
    public SparseArray<ImageView> mImages = new SparseArray<>();

    /**
     * Styles the hour and minute numbers of an "N小时M分钟" string. With "7小时30分钟", "小时" starts at 1
     * and "时" is at 2, so the spans cover "7" at [0,1) and "30" at [3,5).
     */
    public Spannable getSpannable(String value) {
        Spannable sleepWakeTime = new SpannableString(value);
        sleepWakeTime.setSpan(new TextAppearanceSpan(mContext,
                        R.style.textStyleSpecial), 0,
                value.indexOf("小时"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sleepWakeTime.setSpan(new TextAppearanceSpan(mContext,
                        R.style.textStyleSpecial), value.indexOf("时") + 1,
                value.indexOf("分"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sleepWakeTime;
    }

    /**
     * Splits seconds into whole hours and leftover minutes, dropping any remaining seconds. For
     * 27000, 27000/3600 = 7 and (27000 − 25200)/60 = 30, giving {"7","30"}.
     */
    public String[] getDuration(long time) {
        String[] data = new String[2];
        long hour = time / 3600;
        long minute = (time - hour * 3600) / 60;
        data[0] = "" + hour;
        data[1] = "" + minute;
        return data;
    }


    /**
     * Plays recordPath in single mode and registers this activity for player events. The seek bar
     * listener is attached here, so seeking only works after playback has been started once.
     */
    private void onPrepared() {
        if (sleepHomeBean == null) return;
        String path = recordPath;
        Music music = new Music();
        MusicPlayer.setSingleMode();
        music.setPath(path);
        MusicPlayer.play(music);
        MusicPlayer.setMusicEventListener(this);
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeking happens when the user lets go. The percentage is scaled by
            // mDuration, so 25 of 120000 seeks to 30000.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                MusicPlayer.seekTo((int) (mDuration * progress / 100));
            }
        });

    }


    @Override
    public boolean onChange(Music music) {
        return true;
    }

    @Override
    public void onPlayerStart() {
        // The duration is read on start, and onPublish and the seek bar scale against it.
        mDuration = MusicPlayer.getDuration();
        // The selected state marks the record button as playing. Pause and completion clear it.
        ivRecord.setSelected(true);
    }

    @Override
    public void onPlayerPause() {
        ivRecord.setSelected(false);
    }

    @Override
    public void onPublish(int progress) {
        // A player position is turned into a percentage; 60000 of 120000 sets the bar to 50.
        // mDuration is a float, so the division keeps fractions before the cast.
        sbProgress.setProgress((int) (progress * 100 / mDuration));
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onComplete(MediaPlayer mediaPlayer) {
        // When the clip ends, playback is stopped and the bar reset, so the next tap goes through
        // onPrepared again.
        MusicPlayer.stop();
        sbProgress.setProgress(0);
        ivRecord.setSelected(false);
    }

    @Override
    public void onTimer(long remain) {

    }

    @Override
    public void onMusicListUpdate() {

    }

    /**
     * Length of the current recording as reported by MusicPlayer.getDuration; a float so
     * percentage maths avoids integer division.
     */
    private float mDuration;

    @Override
    public boolean onFocusLossForever() {
        return false;
    }

    @Override
    public boolean onFocusLossMoment() {
        return false;
    }

    @Override
    public boolean onFocusLossInstant() {
        return false;
    }

    @Override
    public boolean onFocuseGain() {
        return false;
    }


    /**
     * Formats seconds. Up to 60 gives "Ns"; 61 to 3600 gives minutes and seconds, e.g. 3600 gives
     * "60m0s"; above 3600 gives hours and minutes with seconds dropped, e.g. 3725 gives "1h2m".
     */
    public String getRecordTime(int recordDuration) {
        if (recordDuration <= 60) {
            return recordDuration + "s";
        } else if (3600 >= recordDuration && recordDuration > 60) {
            int m = recordDuration / 60;
            int s = recordDuration - m * 60;
            return m + "m" + s + "s";
        } else if (3600 < recordDuration) {
            int h = recordDuration / 3600;
            int m = (recordDuration - h * 3600) / 60;
            return h + "h" + m + "m";
        } else {
            return "0s";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped and the report presenter detached, with any throwable from either
        // call ignored.
        try {
            MusicPlayer.stop();
            mReportPresent.detachView();
            mReportPresent = null;
        } catch (Throwable e) {

        }
    }


    /**
     * Labels for the current detail items; the placeholder is replaced in DetailData before it is
     * read.
     */
    private String[] mVarName = new String[]{"0"};
    /**
     * Label sets of eight, four and three entries, matching the three mItemData arrays built in
     * DetailData item for item.
     */
    private String[] mSDkName = new String[]{"入睡时间", "醒来时间", "睡眠时长", "入睡时长", "深睡", "浅睡", "醒/梦", "翻身次数"};
    private String[] mNamesDevice = new String[]{"入睡时间", "醒来时间", "睡眠时长", "深睡"};
    private String[] mNamesInput = new String[]{"入睡时间", "醒来时间", "睡眠时长"};


    /**
     * 梦境状态回调
     *
     * @param dream
     */
    @Override
    public void onClick(String dream) {
        // A dream tap is sent with the shown night's id, and only when a single night is on
        // screen.
        if (sleepHomeBean != null) {
            mReportPresent.updateDreamState(sleepHomeBean.getId(), dream);
        }
    }
}
