/*
 * Shows one day's training summary. initData takes a "from" flag and a date from the arguments,
 * falling back to today's date, and asks the server for that day's training data. The response
 * fills the summary text, a list of per-machine entries and a coach-report section. When the
 * response flags heart-rate data, a second request loads per-course heart-rate samples and plots
 * them as coloured lines on a line chart. Clicks are handled in onClick, which opens the history,
 * heart-rate or member-service screens, or shows a lazily built rating dialog. The shared fields
 * date, report_id and adminId carry values from the responses into later clicks and submissions.
 */
package cn.priravex.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.HeartRateChartBean;
import cn.priravex.bean.HeartRateOriginalBean;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.bean.TrainningDataBean;
import cn.priravex.custom.CwiRatingBar;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.ui.heartrate.HeartRateActivity;
import cn.priravex.ui.heartrate.HeartRateHistoryListActivity;
import cn.priravex.ui.storereport.SingleTrainningActivity;
import cn.priravex.ui.storereport.StoreReportListActivity;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.YuanXingTransform;
import cn.priravex.webview.H5Activity;
import cn.priravex.widget.AppcompatNestdScrollView;
import cn.priravex.widget.MpLineChartMarkerView;
import cn.priravex.widget.SelectTextView;
import cn.priravex.widget.dialog.BottomStyleBaseDialog;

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

/**
 * Fragment that renders the training summary, training list, coach report and heart-rate chart for
 * a single date.
 */
public class StoreDataFragment extends MiaoFragment {

    private LinearLayout ll_history_data, ll_data, ll_evaluate;
    private AppcompatNestdScrollView scroll_store;
    private RecyclerView rv;
    private CustomARecyclerViewAdapter<TrainningDataBean.TrainDataListBean> adapter;
    /**
     * Backing list handed to the adapter; the response callback only clears and refills this same
     * instance, so notifyDataSetChanged sees the new rows.
     */
    private List<TrainningDataBean.TrainDataListBean> list = new ArrayList<>();
    private TextView date_a, tv_coach_name, tv_coach_title, tv_coach_evalute, tv_calorie, tv_duration, tv_no_data;
    private Button btn_evaluate;
    private BottomStyleBaseDialog evaluateDialog;
    private NetModel netModel;
    /**
     * yyyy-MM-dd date taken from the arguments or today. It is sent as dateStr and report_date and
     * passed to HeartRateActivity, and it is replaced by the report's create date once a report
     * arrives.
     */
    private String date;
    /**
     * report_id is sent as "id" when a rating is submitted. adminId equal to -1 makes the rating
     * button open the H5 member-service page instead of the dialog. Both stay 0 until a report is
     * received.
     */
    private long report_id, adminId;
    private ImageView iv_coach_portrait;
    /**
     * Tag views inside the rating dialog; they are assigned only when showDialog first inflates
     * it, and onClick toggles their selection.
     */
    private SelectTextView s1, s2, s3, s4, s5;
    /**
     * Read from the arguments; 0 shows the history-report entry and any other value hides it.
     */
    private int from;

    private LineChart chart;
    private MpLineChartMarkerView myMarkerView;
    private TextView tv_heart_detail;
    private RelativeLayout rl_history_heart_rate;
    /**
     * This formatter is used for the point time labels.
     */
    private final java.text.SimpleDateFormat mFormat = new java.text.SimpleDateFormat("HH:mm");
    /**
     * Calendar reused for every heart-rate sample to pull hour and minute out of a parsed start
     * time.
     */
    private Calendar c;
    /**
     * Parses each heart-rate segment's startTime; a string not in this pattern throws and is
     * caught in the parsing loop.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Same colours as colorResIds, copied into a list in initView; course j gets entry j % size.
     */
    private List<Integer> colorIdList = new ArrayList<>();
    private int[] colorResIds;//颜色编号，这里有多条线，用多个颜色

    /**
     * One inner list per heart-rate segment that has data, so a course with several segments draws
     * several lines in the same colour; it is cleared on every heart-rate response.
     */
    private List<List<Entry>> listChart = new ArrayList<>();//所有曲线的数据

    @Override
    public void initView() {
        netModel = NetModel.getModel();
        titleBarView.setVisibility(View.GONE);
        c = Calendar.getInstance();
        scroll_store = (AppcompatNestdScrollView) getViewById(R.id.scroll_store);
        ll_history_data = getViewById(R.id.ll_history_data);
        ll_history_data.setOnClickListener(this);
        date_a = getViewById(R.id.date);
        tv_coach_name = getViewById(R.id.tv_coach_name);
        tv_coach_title = getViewById(R.id.tv_coach_title);
        tv_coach_evalute = getViewById(R.id.tv_coach_evalute);
        tv_calorie = getViewById(R.id.tv_calorie);
        tv_duration = getViewById(R.id.tv_duration);
        btn_evaluate = getViewById(R.id.btn_evaluate);
        btn_evaluate.setOnClickListener(this);
        iv_coach_portrait = getViewById(R.id.iv_coach_portrait);
        ll_evaluate = getViewById(R.id.ll_evaluate);
        ll_data = getViewById(R.id.ll_data);
        tv_no_data = getViewById(R.id.tv_no_data);
        rl_history_heart_rate = getViewById(R.id.rl_history_heart_rate);
        rl_history_heart_rate.setOnClickListener(this);
        // Seven line colours, so the eighth course reuses the first colour.
        colorResIds = new int[]{Color.parseColor("#00CCCC"), Color.parseColor("#B6A3DD"), Color.parseColor("#0396FF"), Color.parseColor("#00D78D"),
                Color.parseColor("#F7C26E"), Color.parseColor("#FF9361"), Color.parseColor("#EA5B35")};
        for (int i = 0; i < colorResIds.length; i++) {
            colorIdList.add(colorResIds[i]);
        }
        chart = getViewById(R.id.chart);
        // 创建 MpLineChartMarkerView 对象
        myMarkerView = new MpLineChartMarkerView(getActivity(), R.layout.popup_heart_rate_marker);
        tv_heart_detail = getViewById(R.id.tv_heart_detail);
        tv_heart_detail.setOnClickListener(this);
        rv = getViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adapter whose single row layout is filled from a TrainDataListBean; rows open
        // SingleTrainningActivity with the item id.
        adapter = new CustomARecyclerViewAdapter<TrainningDataBean.TrainDataListBean>(list) {
            @Override
            public int getLayoutId(int type) {
                return R.layout.item_store_data;
            }

            @Override
            public void convert(VH holder, final TrainningDataBean.TrainDataListBean trainData, int position) {
                ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
                TextView tv_machine_name = (TextView) holder.getView(R.id.tv_machine_name);
                TextView tv_trainning_name = (TextView) holder.getView(R.id.tv_trainning_name);
                LinearLayout ll_self = (LinearLayout) holder.getView(R.id.ll_self);
                TextView tv_data1 = (TextView) holder.getView(R.id.tv_data1);
                TextView tv_data2 = (TextView) holder.getView(R.id.tv_data2);
                TextView tv_data3 = (TextView) holder.getView(R.id.tv_data3);
                // Icons load through Picasso with the square placeholder. Without a URL, any
                // pending load for this recycled ImageView is cancelled, so an earlier item's
                // image cannot arrive after the placeholder is set.
                if (!TextUtils.isEmpty(trainData.getInstrumentIcon())) {
                    Picasso.with(getActivity())
                            .load(trainData.getInstrumentIcon())
                            .placeholder(R.drawable.placeholder_square)
                            .error(R.drawable.placeholder_square)
                            .into(iv_icon);
                } else {
                    Picasso.with(getActivity()).cancelRequest(iv_icon);
                    iv_icon.setImageResource(R.drawable.placeholder_square);
                }
                tv_machine_name.setText(trainData.getInstrumentName());
                tv_trainning_name.setText(trainData.getTrainingName());
                // Holders are reused, so the three value fields are blanked first; an item with
                // fewer than three datas would otherwise keep values from another row.
                tv_data1.setText("");
                tv_data2.setText("");
                tv_data3.setText("");
                if (trainData.getDatas() != null && trainData.getDatas().size() > 0) {
                    TrainningDataBean.TrainDataListBean.DatasBean data;
                    // Only the first three datas are shown, each as value followed by unit; any
                    // further entries are ignored.
                    for (int i = 0; i < trainData.getDatas().size(); i++) {
                        data = trainData.getDatas().get(i);
                        if (i == 0) {
                            tv_data1.setText(data.getValue() + data.getUnit());
                        } else if (i == 1) {
                            tv_data2.setText(data.getValue() + data.getUnit());
                        } else if (i == 2) {
                            tv_data3.setText(data.getValue() + data.getUnit());
                        }
                    }
                }
                // The self marker appears only when getSelf() is exactly 1.
                ll_self.setVisibility(trainData.getSelf() == 1 ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), SingleTrainningActivity.class);
                        intent.putExtra("id", trainData.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        rv.setAdapter(adapter);
        // Called last, after chart and myMarkerView have been assigned.
        initChart();
    }

    @Override
    public void initData() {
        // With no arguments, from keeps its default 0 and the history entry keeps its layout
        // visibility. With arguments but no "from" key, getInt returns 0, so the entry is shown.
        if (getArguments() != null) {
            from = getArguments().getInt("from");
            date = getArguments().getString("date");
            ll_history_data.setVisibility(from == 0 ? View.VISIBLE : View.GONE);
        }
        if (TextUtils.isEmpty(date))
            date = CommonTimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd");
        date_a.setText(date);
        // The request builds a ProgressDialog from getActivity(), so it is only made while the
        // fragment is attached.
        if (isAdded()) {
            getTrainningData();
        }
    }

    /**
     * Requests the summary for date. The callback decides whether the chart and the heart-detail
     * link appear, then fills the summary, the list and the coach report, or shows the empty view
     * when there is no sum data.
     */
    public void getTrainningData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("dateStr", date);
        netModel.getTrainningData(params, new ProgressSuscriber<TrainningDataBean>(new ProgressDialog(getActivity())) {
            @Override
            public void onNext(TrainningDataBean t) {
                super.onNext(t);
                // The heart-rate request builds its parameters at call time, so it uses the date
                // from the arguments, before the report's create date replaces the field further
                // down.
                if (t != null && t.getHrFlag() == 1) {//hrFlag=1时表示有心率数据，去请求
                    getOriginalHeartRateDataList();
                    tv_heart_detail.setVisibility(View.VISIBLE);
                } else {
                    tv_heart_detail.setVisibility(View.GONE);
                }
                if (t != null) {
                    if (t.getTrainSumData() != null) {
                        tv_no_data.setVisibility(View.GONE);
                        ll_data.setVisibility(View.VISIBLE);
                        ll_evaluate.setVisibility(View.VISIBLE);
                        // This local variable shadows the field and only drives the date label; an
                        // empty formatted createTime falls back to today.
                        String date = CommonTimeUtil.fomateTime(t.getTrainSumData().getCreateTime(), "yyyy-MM-dd");
                        if (TextUtils.isEmpty(date))
                            date = CommonTimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd");
                        date_a.setText(date);
                        tv_calorie.setText(t.getTrainSumData().getTotalEnergy() + "");
                        tv_duration.setText("总时长：" + t.getTrainSumData().getTotalTime() + "min");
                        // A null or empty list leaves the previous rows in place instead of
                        // clearing them.
                        if (t.getTrainDataList() != null && t.getTrainDataList().size() > 0) {
                            list.clear();
                            list.addAll(t.getTrainDataList());
                            adapter.notifyDataSetChanged();
                        }
                        TrainningDataBean.TrainReportBean trainReport = t.getTrainReport();
                        if (trainReport != null) {

                            // Writes the field, so later heart-detail clicks send the report's
                            // create date.
                            StoreDataFragment.this.date = trainReport.getCreateDate();
                            tv_coach_evalute.setText(trainReport.getProfessionalComment());
                            report_id = trainReport.getId();
                            // With no portrait URL, nothing is loaded and the view keeps its
                            // current image.
                            if (!TextUtils.isEmpty(trainReport.getProfessionalHeadImg())) {
                                Picasso.with(getActivity())
                                        .load(trainReport.getProfessionalHeadImg())
                                        .transform(new YuanXingTransform())
                                        .placeholder(R.drawable.order_portrait)
                                        .error(R.drawable.order_portrait)
                                        .into(iv_coach_portrait);
                            }
                            tv_coach_name.setText(trainReport.getProfessionalName());
                            // Status 1 means the report is already rated, so the button becomes
                            // unclickable; any other status leaves it clickable with the pending
                            // label.
                            int status = trainReport.getStatus();
                            if (status == 1) {
                                btn_evaluate.setClickable(false);
                                btn_evaluate.setText("已评价");
                            } else {
                                btn_evaluate.setClickable(true);
                                btn_evaluate.setText("待评价");
                            }
                            adminId = trainReport.getAdminId();
                            //说明是CWI
                            if (adminId == -1) {
                                btn_evaluate.setClickable(true);
                                btn_evaluate.setText("加入CWI");
                            }
                        } else {
                            ll_evaluate.setVisibility(View.GONE);
                        }
                    } else {
                        // No sum data hides both the data block and the evaluation block and shows
                        // the empty text.
                        tv_no_data.setVisibility(View.VISIBLE);
                        ll_data.setVisibility(View.GONE);
                        ll_evaluate.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_store_data;
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch below only handles this fragment's ids.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_history_data:
                //历史运动报告
                StatisticsUtil.statisticsOnEvent(getContext(), "2020app-historicalMovementData-btn");
                intent = new Intent(getActivity(), StoreReportListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_history_heart_rate:
                StatisticsUtil.statisticsOnEvent(getContext(), "2020app-historicalHeartRateData-btn");
                intent = new Intent(getActivity(), HeartRateHistoryListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_heart_detail: //心率明细
                intent = new Intent(getActivity(), HeartRateActivity.class);
                intent.putExtra("date", date);
                startActivity(intent);
                break;
            // The same button either opens the member-service page or the rating dialog, depending
            // on the adminId stored from the last report.
            case R.id.btn_evaluate:
                if (adminId == -1) {//说明是CWI
                    intent = new Intent(getActivity(), H5Activity.class);
                    intent.putExtra("url", H5Urls.OnLineMemberService);
                    startActivity(intent);

                } else {
                    showDialog();
                }
                break;
            // These ids only arrive after showDialog has assigned s1 to s5 and registered this
            // fragment as their listener.
            case R.id.s1:
                s1.setSelect(!s1.isSelect());
                break;
            case R.id.s2:
                s2.setSelect(!s2.isSelect());
                break;
            case R.id.s3:
                s3.setSelect(!s3.isSelect());
                break;
            case R.id.s4:
                s4.setSelect(!s4.isSelect());
                break;
            case R.id.s5:
                s5.setSelect(!s5.isSelect());
               break;
        }
    }

    /**
     * Builds the dialog only once and reuses it afterwards. The star count and tag selections are
     * not reset, so they remain as left when the dialog is shown again.
     */
    private void showDialog() {
        if (evaluateDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_store_data_evaluate, null);
            evaluateDialog = new BottomStyleBaseDialog(getActivity(), view, false, false, 0);
            ImageView iv_close = view.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            CwiRatingBar ratingBar = view.findViewById(R.id.ratingBar);
            // The star count is set to zero once at creation, so a submit without touching the bar
            // is rejected.
            ratingBar.setStar(0);
            Button btn_evaluate_commit = view.findViewById(R.id.btn_evaluate_commit);
            btn_evaluate_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A star count of zero or less shows a toast and sends nothing.
                    float rating = ratingBar.getStarNum();
                    if (rating <= 0) {
                        MToast.showToast("请选择星级");
                        return;
                    }
                    HashMap<String, Object> params = new HashMap<String, Object>() {
                        {
                            put("id", report_id);
                            // The float is truncated before parsing; 3.5 stars are sent as 3.
                            put("rating", Short.parseShort("" + (int) rating));
                            // Selected tag texts are joined with "&". For example, s1 and s3
                            // selected give "text1&text3&", while s5 is appended without a
                            // separator after it.
                            StringBuilder str = new StringBuilder();
                            if (s1.isSelect()) {
                                str.append(s1.getText().toString());
                                str.append("&");
                            }
                            if (s2.isSelect()) {
                                str.append(s2.getText().toString());
                                str.append("&");
                            }
                            if (s3.isSelect()) {
                                str.append(s3.getText().toString());
                                str.append("&");
                            }
                            if (s4.isSelect()) {
                                str.append(s4.getText().toString());
                                str.append("&");
                            }
                            if (s5.isSelect()) {
                                str.append(s5.getText().toString());
                            }
                            // When no tag is selected the comment key is left out of the request.
                            if (!TextUtils.isEmpty(str))
                                put("comment", str);
                        }
                    };
                    netModel.submitReportComment(params, new ProgressSuscriber<PostStatusBean>(new ProgressDialog(getActivity())) {
                        @Override
                        public void onNext(PostStatusBean dataBean) {
                            super.onNext(dataBean);
                            // Only status 1 updates the button and closes the dialog; any other
                            // status leaves the dialog open without a message.
                            if (dataBean.getStatus() == 1) {
                                MToast.showToast("提交成功");
                                btn_evaluate.setText("已评价");
                                btn_evaluate.setClickable(false);
                                evaluateDialog.dismiss();
                            }
                        }
                    });
                }
            });
            // The tag views are looked up after the submit listener is created, which works
            // because that listener reads the fields only when clicked.
            s1 = view.findViewById(R.id.s1);
            s1.setOnClickListener(this);
            s2 = view.findViewById(R.id.s2);
            s2.setOnClickListener(this);
            s3 = view.findViewById(R.id.s3);
            s3.setOnClickListener(this);
            s4 = view.findViewById(R.id.s4);
            s4.setOnClickListener(this);
            s5 = view.findViewById(R.id.s5);
            s5.setOnClickListener(this);
        }

        // Guards against calling show on a dialog that is already visible.
        if (!evaluateDialog.isShowing())
            evaluateDialog.show();
    }

    private void dismissDialog() {
        if (evaluateDialog != null && evaluateDialog.isShowing())
            evaluateDialog.dismiss();
    }

    /**
     * Configures the chart once: touch and horizontal-only zoom, a fixed 0 to 220 left axis,
     * hidden right axis and legend, minute-of-day X labels, and the marker popup.
     */
    private void initChart() {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Selection is only logged; the marker view handles what the user sees.
                CommonLog.d("onValueSelected", "x = " + e.getX() + ", y = " + e.getY() + ", Highlight:" + h.toString());
            }

            @Override
            public void onNothingSelected() {

            }

        });

        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);

        chart.setNoDataText(getString(R.string.heart_rate_no_data));//没有数据时显示的文字
        chart.setNoDataTextColor(getResources().getColor(R.color.color_bfbfbf));//没有数据时显示文字的颜色


        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragEnabled(true);

        chart.setScaleEnabled(true);//图标缩放
        chart.setDrawGridBackground(false);

        chart.setHighlightPerDragEnabled(true);

        chart.setScaleXEnabled(true); //只能X轴可缩放
        chart.setScaleYEnabled(false);

        chart.setAutoScaleMinMaxEnabled(false);//设置是否在图表视图范围变化时自动缩放比例
        // Horizontal zoom is capped at 30 times the full width.
        chart.getViewPortHandler().setMaximumScaleX(30f);//设置最大缩放程度


        // set an alternative background color
        chart.setBackgroundColor(Color.WHITE);

        //添加标记布局
        chart.setMarker(myMarkerView);

        chart.animateX(1500);
        // Extra right padding keeps the last X label and the marker from being cut at the edge.
        chart.setExtraRightOffset(30f);


        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        xAxis.setAvoidFirstLastClipping(true);

        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        // Forcing six evenly spaced labels means they can fall between whole minutes; the
        // formatter truncates each one to a minute.
        xAxis.setLabelCount(6, true); //设置x轴显示个数

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                //x 值为当天的分钟数，直接换算为 时:分
                long minuteOfDay = (((long) value) % 1440L + 1440L) % 1440L;
                return String.format("%02d:%02d", minuteOfDay / 60, minuteOfDay % 60);
            }
        });


        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.mp_535353));
        // The Y range is fixed at 0 to 220, and auto-scaling is off, so the axis does not follow
        // the visible data.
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

    /**
     * Requests heart-rate segments for date, falling back to today. Every 60th reading of each
     * segment becomes one chart point, with the course colour and a time label, and the collected
     * lines are handed to drawChart.
     */
    public void getOriginalHeartRateDataList() {

        HashMap<String, Object> params = new HashMap<String, Object>() {
            {

                put("report_date",
                        TextUtils.isEmpty(date) ?
                                CommonTimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd") :
                                date);

            }
        };

        netModel.getHeartRateList(params, new ProgressSuscriber<List<HeartRateOriginalBean>>(new ProgressDialog(getActivity())) {
            @Override
            public void onNext(List<HeartRateOriginalBean> listData) {
                super.onNext(listData);
                // A null or empty response leaves the chart as it was, showing the no-data text if
                // nothing was drawn before.
                if (listData != null && listData.size() > 0) {

                    listChart.clear();
                    for (int j = 0; j < listData.size(); j++) {
                        HeartRateOriginalBean originaldata = listData.get(j);
                        int colorId = 0;
                        // Each course takes the color at its index in colorIdList, cycling when
                        // there are more courses than colors. Once the list is empty, colorId
                        // stays 0.
                        if (colorIdList != null && colorIdList.size() > 0) {
                            colorId = colorIdList.get(j % colorIdList.size());
                        }

                        if (originaldata.getHrData() != null && originaldata.getHrData().size() > 0) {
                            for (int i = 0; i < originaldata.getHrData().size(); i++) {
                                HeartRateOriginalBean.HrDataBean hrData = originaldata.getHrData().get(i);
                                // If startTime fails to parse, both values stay 0, so the
                                // segment's points start at X 0.
                                long timeStamp = 0;
                                long timeStampMinute = 0;
                                String startTime = hrData.getStartTime();
                                try {
                                    // The same string is parsed twice: once for the millisecond
                                    // timestamp used in the labels, once to set the shared
                                    // Calendar.
                                    timeStamp = simpleDateFormat.parse(startTime).getTime(); //开始时间的时间戳

                                    Date date = simpleDateFormat.parse(startTime);
                                    c.setTime(date);
                                    int hour = c.get(Calendar.HOUR_OF_DAY);
                                    int minute = c.get(Calendar.MINUTE);
                                    timeStampMinute = hour * 60 + minute;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (!TextUtils.isEmpty(hrData.getData())) { //若data不为空，则进行数据绘制
                                    List<Entry> courseDataList = new ArrayList<>();     //绘制的一条线上所有的点
                                    String[] str = hrData.getData().split(",");
                                    // Reading index v is treated as v seconds after the start, so
                                    // stepping by 60 keeps one reading per minute.
                                    for (int v = 0; v < str.length; v += 60) {
                                        if (v < str.length) {
                                            HeartRateChartBean heartRateChartBean = new HeartRateChartBean();
                                            // parseInt sits outside the try block, so a
                                            // non-numeric token raises NumberFormatException out
                                            // of onNext.
                                            int hr = Integer.parseInt(str[v]);

                                            heartRateChartBean.setCourseName(originaldata.getCourse_name());
                                            heartRateChartBean.setHeartRate(hr);
                                            heartRateChartBean.setColorResId(colorId);
                                            //按下标换算为秒数加到起始时间戳上
                                            heartRateChartBean.setTime(mFormat.format(timeStamp + (v * 1000)));  //需要显示的时间

                                            // X is in minutes of the day. With a start of 08:30
                                            // the base is 510, and v = 120 adds 2, giving X = 512.
                                            Entry entry = new Entry(timeStampMinute + (v / 60), hr);
                                            entry.setData(heartRateChartBean);
                                            courseDataList.add(entry);
                                        }
                                    }
                                    // Each segment with data becomes its own line, even when
                                    // several come from the same course.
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

    /**
     * Builds one LineDataSet per inner list, taking its colour from the first entry's
     * HeartRateChartBean, then replaces the chart data.
     */
    private void drawChart(List<List<Entry>> listChart) {

        LineData lineData = new LineData();
        for (int i = 0; i < listChart.size(); i++) {
            List<Entry> lineList = listChart.get(i);
            LineDataSet set1 = new LineDataSet(lineList, "");
            // Reads element 0, so each inner list is expected to hold at least one entry.
            initLineDataSet(set1, ((HeartRateChartBean) lineList.get(0).getData()).getColorResId(), null);
            lineData.addDataSet(set1);
        }

        chart.setData(lineData);
        // postInvalidate queues a redraw of the new data.
        chart.postInvalidate();
    }

    /**
     * Applies the shared line style; the only caller passes a null mode, which selects horizontal
     * Bezier curves.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {


        lineDataSet.setDrawValues(false);//数值不显示
        lineDataSet.setColor(color);

        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1.5f);

        // Points are not drawn as circles, so the circle colour and radius below only matter if
        // circles are enabled.
        lineDataSet.setDrawCircles(false);

        lineDataSet.setDrawCircleHole(false);

        lineDataSet.setCircleRadius(2f);
        lineDataSet.setValueTextSize(10f);

        lineDataSet.setHighlightEnabled(true); //是否启用以显示Highlight箭头
        // The highlight line is fully transparent, so a tap shows the marker without a visible
        // crosshair.
        lineDataSet.setHighLightColor(0x00000000);//设置点击交点后显示交高亮线的颜色

        lineDataSet.setDrawFilled(false);

        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);

        if (mode == null) {
            //折线图样式
            lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        } else {

            lineDataSet.setMode(mode);
        }
    }

}
