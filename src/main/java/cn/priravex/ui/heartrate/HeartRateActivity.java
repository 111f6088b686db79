/*
 * Shows one day's heart-rate records both as a list of training sessions and as a line chart of
 * readings by minute of day. initView sets up the colours, chart view, marker and list adapter.
 * initData then styles the chart and requests the records for the "date" extra, or for today when
 * that extra is absent. When the response arrives, the same records fill the list, and each HrData
 * segment that has data becomes one line of per-minute entries whose x is the minute of day.
 * drawChart turns these entry lists into coloured data sets and replaces the chart's data.
 */
package cn.priravex.ui.heartrate;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.HeartRateChartBean;
import cn.priravex.bean.HeartRateOriginalBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.YuanJiaoTransform;
import cn.priravex.webview.H5Activity;
import cn.priravex.widget.MpLineChartMarkerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HeartRateActivity extends MiaoActivity {

    /**
     * Shared calendar that the response loop reuses to pull hour and minute out of each segment
     * start time; setTimeName builds its own local instance instead.
     */
    private Calendar c;
    /**
     * Report date from the launching intent, sent as report_date; when it is null or empty the
     * request uses today's date formatted as yyyy-MM-dd.
     */
    private String date;
    /**
     * One entry list per drawn line, that is per HrData segment with data rather than per record,
     * so several segments of one record share a colour. It is cleared and rebuilt on each
     * non-empty response.
     */
    private List<List<Entry>> listChart = new ArrayList<>();
    /**
     * Used for the marker time of each point. It formats in the device's
     * default time zone.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");
    private LineChart chart;
    /**
     * Parses each segment's start time, which must match this pattern; any other form throws
     * inside the try, and that segment is then plotted from x = 0.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private List<Integer> colorIdList = new ArrayList<>();
    private int[] colorResIds;
    private MpLineChartMarkerView myMarkerView;
    /**
     * Backing list shared with the adapter; each non-empty response replaces its contents and then
     * notifies the adapter.
     */
    private List<HeartRateOriginalBean> rv_list = new ArrayList<>();
    private CustomARecyclerViewAdapter<HeartRateOriginalBean> adapter;
    private TextView tv_course_name;
    private RecyclerView rv;
    private NetModel netModel;

    @Override
    public void initView() {
        titleBarView.setDividerHeight(0);
        netModel = NetModel.getModel();
        c = Calendar.getInstance();
        date = getIntent().getStringExtra("date");
        // Seven line colours. They are handed out in order, one per record, repeating after the
        // seventh.
        colorResIds = new int[]{Color.parseColor("#00CCCC"), Color.parseColor("#B6A3DD"),
                Color.parseColor("#0396FF"), Color.parseColor("#00D78D"), Color.parseColor("#F7C26E"), Color.parseColor("#FF9361"), Color.parseColor("#EA5B35")};
        for (int colorResId : colorResIds) {
            colorIdList.add(colorResId);
        }
        chart = (LineChart) findViewById(R.id.chart1);
        myMarkerView = new MpLineChartMarkerView(HeartRateActivity.this, R.layout.popup_heart_rate_marker);
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setItemViewCacheSize(10);
        // Each row shows the course image, the course name with a suffix, a period label plus
        // time, and a detail link that opens the record's report URL in H5Activity.
        adapter = new CustomARecyclerViewAdapter<HeartRateOriginalBean>(rv_list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_heart_rate;
            }

            @Override
            public void convert(VH holder, final HeartRateOriginalBean data, int position) {
                final TextView tv_time = holder.getView(R.id.tv_time);
                final TextView tv_course = holder.getView(R.id.tv_course);
                final TextView tv_detail = holder.getView(R.id.tv_detail);
                ImageView iv_course = holder.getView(R.id.iv_course);
                if (!TextUtils.isEmpty(data.getImg_url())) {
                    Picasso.with(HeartRateActivity.this)
                            .load(data.getImg_url())
                            .transform(new YuanJiaoTransform(HeartRateActivity.this))
                            .placeholder(R.drawable.placholder_rectangle)
                            .error(R.drawable.placholder_rectangle)
                            .fit()
                            .into(iv_course);
                } else {
                    // Rows are recycled, so the pending load is cancelled first; otherwise a
                    // request started for an earlier item could still finish into this view and
                    // cover the placeholder.
                    Picasso.with(HeartRateActivity.this).cancelRequest(iv_course);
                    iv_course.setImageResource(R.drawable.placholder_rectangle);
                }
                tv_course.setText(data.getCourse_name() + "训练");
                // A create_time at 14:05 local time gives the 下午 label followed by "14:05".
                tv_time.setText(setTimeName(data.getCreate_time()) + CommonTimeUtil.fomateTime(data.getCreate_time(), "HH:mm"));

                tv_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HeartRateActivity.this, H5Activity.class);
                        intent.putExtra("url", data.getReport_url());
                        startActivity(intent);
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    /**
     * @param createTime 毫秒时间戳
     * @return 根据小时返回时段名称（上午/下午/晚上/凌晨）
     */
    public  String setTimeName(long createTime) {

        String tempHourTip = "";
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(createTime));
        // The hour is read in the device's default time zone. Hours 6–11, 12–17 and 18–23 map to
        // the first three labels, and every remaining hour (0–5) falls to the last, so hour 5
        // gives 凌晨 and hour 6 gives 上午.
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);

        if (6 <= timeOfDay && timeOfDay < 12) {
            tempHourTip = "上午";
        } else if (12 <= timeOfDay && timeOfDay < 18) {
            tempHourTip = "下午";
        } else if (18 <= timeOfDay && timeOfDay <= 23) {
            tempHourTip = "晚上";
        } else {
            tempHourTip = "凌晨";
        }
        return tempHourTip;
    }

    @Override
    public void initData() {
        // initChart uses chart and myMarkerView, both assigned in initView, and it runs before the
        // request so the styling is already in place when drawChart sets data.
        initChart();
        getOriginalHeartRateDataList();
    }

    private void initChart() {

        // Selection only logs the entry; the popup shown for a tapped point comes from the marker
        // set below.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Log.d("onValueSelected", "x = "
                        + e.getX() + ", y = "
                        + e.getY() + ", Highlight:" + h.toString());
            }

            @Override
            public void onNothingSelected() {

            }
        });


        chart.setDrawBorders(false);

        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        // This text shows until drawChart sets data, and it stays if the response is empty,
        // because onNext then never reaches drawChart.
        chart.setNoDataText(getString(R.string.heart_rate_no_data));
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setScaleXEnabled(true);
        // Only horizontal zoom is allowed, up to 30x, so the user can stretch the time axis while
        // the y range stays fixed.
        chart.setScaleYEnabled(false);
        chart.setAutoScaleMinMaxEnabled(false);
        chart.getViewPortHandler().setMaximumScaleX(30f);

        chart.setBackgroundColor(Color.WHITE);

        chart.setMarker(myMarkerView);

        chart.animateX(1500);
        chart.setExtraRightOffset(30f);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1.0f);
        xAxis.setLabelCount(6, true);   // force 6 labels
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // x 为当天分钟数，直接换算为 时:分
                long minuteOfDay = (((long) value) % 1440L + 1440L) % 1440L;
                // The double modulo keeps every value inside 0–1439, even for negative input: 1445
                // gives 5, shown as "00:05", and -1 gives 1439, shown as "23:59".
                return String.format("%02d:%02d", minuteOfDay / 60, minuteOfDay % 60);
            }
        });


        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.mp_535353));
        // With auto-scaling turned off above, the axis stays at 0–220 at every zoom level instead
        // of fitting the readings currently visible.
        leftAxis.setAxisMaximum(220f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setSpaceTop(20f);
        leftAxis.setSpaceBottom(2f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setTextColor(Color.WHITE);
        l.setEnabled(false);
    }

    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setDrawValues(false);
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setCircleRadius(2f);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setHighlightEnabled(true);
        // Highlighting stays enabled so that tapping a point still shows the marker, while the
        // transparent colour hides the highlight lines themselves.
        lineDataSet.setHighLightColor(Color.TRANSPARENT);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        // A null mode selects smoothed horizontal Bezier lines, and drawChart always passes null.
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_heart_rate;
    }

    private void getOriginalHeartRateDataList() {
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("report_date", TextUtils.isEmpty(date) ? CommonTimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd") : date);
        }};

        // onNext calls super first, then acts only on a non-empty list, so a null or empty reply
        // leaves the previous list and chart as they were.
        netModel.getHeartRateList(params, new ProgressSuscriber<List<HeartRateOriginalBean>>
                (new ProgressDialog(this)) {
            @Override
            public void onNext(List<HeartRateOriginalBean> heartRateOriginalBeans) {
                super.onNext(heartRateOriginalBeans);
                if (heartRateOriginalBeans != null && heartRateOriginalBeans.size() > 0) {

                    rv_list.clear();
                    rv_list.addAll(heartRateOriginalBeans);
                    adapter.notifyDataSetChanged();

                    listChart.clear();
                    for (int i = 0; i < heartRateOriginalBeans.size(); i++) {

                        HeartRateOriginalBean heartRateOriginalBean = heartRateOriginalBeans.get(i);
                        // Each record takes the colour at its index, repeating after the seven,
                        // so a reload starts again from the first colour.
                        int colorId = 0;
                        if (colorIdList != null && colorIdList.size() > 0) {
                            colorId = colorIdList.get(i % colorIdList.size());
                        }
                        if (heartRateOriginalBean.getHrData() != null && heartRateOriginalBean.getHrData().size() > 0) {
                            for (int k = 0; k < heartRateOriginalBean.getHrData().size(); k++) {
                                HeartRateOriginalBean.HrDataBean hrDataBean = heartRateOriginalBean.getHrData().get(k);
                                String startTime = hrDataBean.getStartTime();
                                long timeStamp = 0;
                                long timeStampMinute = 0;
                                try {
                                    // The start time is parsed twice: once for the epoch millis
                                    // that the marker times build on, and once into the shared
                                    // calendar to get its minute of day. A start of 09:30:15 gives
                                    // timeStampMinute 570, with the seconds dropped. If parsing
                                    // throws, both values stay 0.
                                    timeStamp = simpleDateFormat.parse(startTime).getTime();
                                    Date date = simpleDateFormat.parse(startTime);
                                    c.setTime(date);
                                    int hour = c.get(Calendar.HOUR_OF_DAY);
                                    int minute = c.get(Calendar.MINUTE);
                                    timeStampMinute = hour * 60 + minute;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (!TextUtils.isEmpty(hrDataBean.getData())) {
                                    List<Entry> courseDataList = new ArrayList<>();
                                    String[] heartRateArray = hrDataBean.getData().split(",");
                                    // 每 60 个采样点（按秒）取一个，即每分钟一个点
                                    for (int m = 0; m < heartRateArray.length; m = m + 60) {
                                        if (m < heartRateArray.length) {
                                            HeartRateChartBean heartRateChartBean = new HeartRateChartBean();
                                            int heartRate = Integer.parseInt(heartRateArray[m]);
                                            heartRateChartBean.setCourseName(heartRateOriginalBean.getCourse_name());
                                            heartRateChartBean.setHeartRate(heartRate);
                                            heartRateChartBean.setColorResId(colorId);//颜色
                                            heartRateChartBean.setTime(mFormat.format(m * 1000 + timeStamp));
                                            // A segment starting at 09:30:15 with 150 samples
                                            // yields m = 0, 60 and 120, so x = 570, 571 and 572,
                                            // with marker times 09:30, 09:31 and 09:32; the
                                            // samples between those taken are not plotted.
                                            Entry entry = new Entry((timeStampMinute + (m / 60)), heartRate);
                                            entry.setData(heartRateChartBean);
                                            courseDataList.add(entry);
                                        }
                                    }
                                    listChart.add(courseDataList);
                                }
                            }
                        }
                    }

                    drawChart(listChart);
                }

            }
        });

    }

    private void drawChart(final List<List<Entry>> list) {
        LineData lineData = new LineData();
        for (int i = 0; i < list.size(); i++) {
            List<Entry> lineList = list.get(i);
            LineDataSet lineDataSet = new LineDataSet(lineList, "");
            // Each line's colour is read from the chart bean on its first entry, which carries the
            // record colour set in onNext.
            initLineDataSet(lineDataSet, ((HeartRateChartBean) lineList.get(0).getData()).getColorResId(), null);
            lineData.addDataSet(lineDataSet);
        }
        // Replaces any previous chart data wholesale; postInvalidate then schedules the redraw.
        chart.setData(lineData);
        chart.postInvalidate();
    }

}
