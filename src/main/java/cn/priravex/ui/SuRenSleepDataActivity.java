/*
 * Displays one day's sleep records. initData picks the day (the "day" extra, or today) and an
 * optional record_id, and getSuRenSleepDetail fetches the matching list of SuRenSleepData. The
 * whole list fills the RecyclerView, and refreshContent renders its first entry into the header
 * views. Tapping a row's tv_data re-renders the header with that row and scrolls to the top, while
 * the row's image and tv_h5 open its report_url in H5Activity. refreshContent also stores the
 * record's report result in resultBean, which the tv_report button hands to
 * SuRenSleepReportActivity.
 */
package cn.priravex.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MTitleBarView;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.SuRenSleepData;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.webview.H5Activity;
import cn.priravex.widget.SuRenResultProgress;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 速瑞每日数据
 */
public class SuRenSleepDataActivity extends MiaoActivity {

    private SuRenResultProgress progress;
    private TextView tv_date;
    private NestedScrollView scroll;
    private RecyclerView rv;
    private CustomARecyclerViewAdapter<SuRenSleepData> adapter;
    /**
     * Backing list shared with the adapter; getSuRenSleepDetail refills it in place.
     */
    private List<SuRenSleepData> listData = new ArrayList<>();
    /**
     * Date string sent as the "day" request parameter and shown in tv_date; it is in yyyy-MM-dd
     * form when it defaults to today.
     */
    private String day;
    private NetModel netModel;
    private TextView tv_hour, tv_minute, tv_score, tv_light_sleep_time, tv_deep_sleep_time;
    private TextView tv_pingjunhuxi, tv_pingjunhuxi_state, tv_huxifenshu, tv_huxifenshu_state;
    private TextView tv_huxiyichangcishu, tv_huxiyichangcishu_state;
    private TextView tv_huxiyichangzongshichang_hour, tv_huxiyichangzongshichang_minute, tv_huxiyichangzongshichang_state;
    private TextView tv_pingjunxinlv, tv_pingjunxinlv_state, tv_xinlvfenshu, tv_xinlvfenshu_state;
    private TextView tv_xinlvyichangcishu, tv_xinlvyichangcishu_state;
    private TextView tv_xinlvyichangzongshichang, tv_xinlvyichangzongshichang_state;
    private TextView tv_rushuishichang_hour, tv_rushuishichang_minute, tv_rushuishichang_state;
    private TextView tv_shuimianzhuangtaifenshu, tv_shuimianzhuangtaifenshu_state;
    private TextView tv_lichuangyichang, tv_lichuangyichang_state;
    private TextView tv_fanshen, tv_fanshen_state;
    private TextView tv_jingshenyali, tv_jingshenyali_state;
    private TextView tv_jingshenyalifenshu, tv_jingshenyalifenshu_state;
    /**
     * Taken from the "record_id" extra. 0 means absent, and the parameter is then left out of the
     * request.
     */
    private long record_id;
    private TextView tv_report;
    /**
     * Report result of the record currently shown in the header. It is null until a response with
     * data arrives and is passed as-is to SuRenSleepReportActivity.
     */
    private SuRenSleepData.ReportResultBean resultBean;
    private ImageView iv_sleep_state;

    @Override
    public void initView() {
        netModel = NetModel.getModel();
        // The inherited title bar actions are cleared and replaced by a single white back image
        // that finishes the activity. The bar is also made transparent with no divider.
        titleBarView.removeAllActions();
        titleBarView.setDividerHeight(0);
        titleBarView.setBackgroundColor(Color.TRANSPARENT);
        titleBarView.addLeftAction(new MTitleBarView.ImageAction(R.drawable.base_back_white) {
            @Override
            public void performAction(View view) {
                finish();
            }
        });
        scroll = (NestedScrollView) findViewById(R.id.scroll);
        progress = (SuRenResultProgress) findViewById(R.id.progress);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SuRenSleepDataActivity.this, SuRenSleepReportActivity.class);
                // If nothing has loaded yet, resultBean is still null and the extra carries null.
                intent.putExtra("data", resultBean);
                startActivity(intent);
            }
        });
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_minute = (TextView) findViewById(R.id.tv_minute);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_light_sleep_time = (TextView) findViewById(R.id.tv_light_sleep_time);
        tv_deep_sleep_time = (TextView) findViewById(R.id.tv_deep_sleep_time);
        tv_pingjunhuxi = (TextView) findViewById(R.id.tv_pingjunhuxi);
        tv_pingjunhuxi_state = (TextView) findViewById(R.id.tv_pingjunhuxi_state);
        tv_huxifenshu = (TextView) findViewById(R.id.tv_huxifenshu);
        tv_huxifenshu_state = (TextView) findViewById(R.id.tv_huxifenshu_state);
        tv_huxiyichangcishu = (TextView) findViewById(R.id.tv_huxiyichangcishu);
        tv_huxiyichangcishu_state = (TextView) findViewById(R.id.tv_huxiyichangcishu_state);
        tv_huxiyichangzongshichang_hour = (TextView) findViewById(R.id.tv_huxiyichangzongshichang_hour);
        tv_huxiyichangzongshichang_minute = (TextView) findViewById(R.id.tv_huxiyichangzongshichang_minute);
        tv_huxiyichangzongshichang_state = (TextView) findViewById(R.id.tv_huxiyichangzongshichang_state);
        tv_pingjunxinlv = (TextView) findViewById(R.id.tv_pingjunxinlv);
        tv_pingjunxinlv_state = (TextView) findViewById(R.id.tv_pingjunxinlv_state);
        tv_xinlvfenshu = (TextView) findViewById(R.id.tv_xinlvfenshu);
        tv_xinlvfenshu_state = (TextView) findViewById(R.id.tv_xinlvfenshu_state);
        tv_xinlvyichangcishu = (TextView) findViewById(R.id.tv_xinlvyichangcishu);
        tv_xinlvyichangcishu_state = (TextView) findViewById(R.id.tv_xinlvyichangcishu_state);
        tv_xinlvyichangzongshichang = (TextView) findViewById(R.id.tv_xinlvyichangzongshichang);
        tv_xinlvyichangzongshichang_state = (TextView) findViewById(R.id.tv_xinlvyichangzongshichang_state);
        tv_rushuishichang_hour = (TextView) findViewById(R.id.tv_rushuishichang_hour);
        tv_rushuishichang_minute = (TextView) findViewById(R.id.tv_rushuishichang_minute);
        tv_rushuishichang_state = (TextView) findViewById(R.id.tv_rushuishichang_state);
        tv_shuimianzhuangtaifenshu = (TextView) findViewById(R.id.tv_shuimianzhuangtaifenshu);
        tv_shuimianzhuangtaifenshu_state = (TextView) findViewById(R.id.tv_shuimianzhuangtaifenshu_state);
        tv_lichuangyichang = (TextView) findViewById(R.id.tv_lichuangyichang);
        tv_lichuangyichang_state = (TextView) findViewById(R.id.tv_lichuangyichang_state);
        tv_fanshen = (TextView) findViewById(R.id.tv_fanshen);
        tv_fanshen_state = (TextView) findViewById(R.id.tv_fanshen_state);
        tv_jingshenyali = (TextView) findViewById(R.id.tv_jingshenyali);
        tv_jingshenyali_state = (TextView) findViewById(R.id.tv_jingshenyali_state);
        tv_jingshenyalifenshu = (TextView) findViewById(R.id.tv_jingshenyalifenshu);
        tv_jingshenyalifenshu_state = (TextView) findViewById(R.id.tv_jingshenyalifenshu_state);
        iv_sleep_state = (ImageView) findViewById(R.id.iv_sleep_state);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Keeps only a small off-screen cache of up to 10 bound rows.
        rv.setItemViewCacheSize(10);
        adapter = new CustomARecyclerViewAdapter<SuRenSleepData>(listData) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_suren_data;
            }

            @Override
            public void convert(CustomARecyclerViewAdapter.VH holder, final SuRenSleepData data, int position) {

                TextView tv_time = holder.getView(R.id.tv_time);
                ImageView iv = holder.getView(R.id.iv);
                TextView tv_data = holder.getView(R.id.tv_data);
                TextView tv_h5 = holder.getView(R.id.tv_h5);

                // The create time is shown to the second, using the same CommonTimeUtil helper
                // that initData uses for today's date.
                tv_time.setText(CommonTimeUtil.fomateTime(data.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));

                // The image and tv_h5 open the same report_url. An empty or null url shows a toast
                // instead of starting H5Activity.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(data.getReport_url())) {
                            Intent intent = new Intent(SuRenSleepDataActivity.this, H5Activity.class);
                            intent.putExtra("url", data.getReport_url());
                            startActivity(intent);
                        } else {
                            MToast.showToast("暂未生成报告，请稍后再试");
                        }
                    }
                });

                tv_h5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(data.getReport_url())) {
                            Intent intent = new Intent(SuRenSleepDataActivity.this, H5Activity.class);
                            intent.putExtra("url", data.getReport_url());
                            startActivity(intent);
                        } else {
                            MToast.showToast("暂未生成报告，请稍后再试");
                        }
                    }
                });

                // Passing true scrolls back to the top, so the re-rendered header is visible after
                // a tap further down the list.
                tv_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshContent(data, true);
                    }
                });
            }
        };
        rv.setAdapter(adapter);

    }

    /**
     * Writes one record into the header views and remembers its report data. With scrollable true,
     * the scroll view is first flung at zero velocity and sent to its top; the first render after
     * loading passes false and leaves the position alone. Nothing resets labels or images first,
     * so an unrecognised status code keeps whatever the previous record set.
     */
    private void refreshContent(SuRenSleepData suRenSleepData, boolean scrollable) {
        if (scrollable) {
            scroll.fling(0);
            scroll.fullScroll(View.FOCUS_UP);
        }
        resultBean = suRenSleepData.getReport_result();

        url = suRenSleepData.getReport_url();

        int sleep_duration = suRenSleepData.getDuration();
        // The total duration is split by 60 into two fields; for example, 437 gives hour 7 and
        // minute 17.
        int hour = sleep_duration / 60;
        int minute = sleep_duration % 60;

        tv_hour.setText(hour + "");
        tv_minute.setText(minute + "");
        tv_score.setText("得分:" + suRenSleepData.getSleep_score());
        // The same score drives both the text and the SuRenResultProgress widget.
        progress.setProgress(suRenSleepData.getSleep_score());
        // Light sleep is divided by 60 and rounded half-up to two decimals; for example, 95 / 60 =
        // 1.58333 is shown as 1.58. Deep sleep, just below, is shown without any conversion.
        float light_sleep = suRenSleepData.getLight_duration() / 60.0f;
        double value = new BigDecimal(light_sleep).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tv_light_sleep_time.setText(value + "");
        tv_deep_sleep_time.setText(suRenSleepData.getDeep_duration() + "");
        tv_pingjunhuxi.setText(suRenSleepData.getAvg_breath() + "");
        tv_huxifenshu.setText(suRenSleepData.getBreath_score() + "");
        tv_huxiyichangcishu.setText(suRenSleepData.getApnea_num() + "");
        // Apnea duration, and the asleep duration further down, use the same split by 60; for
        // example, 75 gives 1 and 15. Arrhythmia duration is shown unsplit.
        int huxiyichang_hour = suRenSleepData.getApnea_duration() / 60;
        int huxiyichang_minute = suRenSleepData.getApnea_duration() % 60;
        tv_huxiyichangzongshichang_hour.setText(huxiyichang_hour + "");
        tv_huxiyichangzongshichang_minute.setText(huxiyichang_minute + "");
        tv_pingjunxinlv.setText(suRenSleepData.getAvg_hr() + "");
        tv_xinlvfenshu.setText(suRenSleepData.getHr_score() + "");
        tv_xinlvyichangcishu.setText(suRenSleepData.getArrhythmia_num() + "");
        tv_xinlvyichangzongshichang.setText(suRenSleepData.getArrhythmia_duration() + "");
        int rushui_hour = suRenSleepData.getAsleep_duration() / 60;
        int rushui_minute = suRenSleepData.getAsleep_duration() % 60;
        tv_rushuishichang_hour.setText(rushui_hour + "");
        tv_rushuishichang_minute.setText(rushui_minute + "");
        tv_shuimianzhuangtaifenshu.setText(suRenSleepData.getStatus_score() + "");
        tv_lichuangyichang.setText(suRenSleepData.getLeave_num() + "");
        tv_fanshen.setText(suRenSleepData.getMove_num() + "");
        tv_jingshenyali.setText(suRenSleepData.getAvg_mental() + "");
        tv_jingshenyalifenshu.setText(suRenSleepData.getMental_score() + "");

        // Only these four labels get a coloured state from setState. The other _state views bound
        // in initView keep their layout content.
        setState(tv_huxifenshu_state, suRenSleepData.getBreath_status());
        setState(tv_xinlvfenshu_state, suRenSleepData.getHr_status());
        setState(tv_jingshenyalifenshu_state, suRenSleepData.getMental_status());
        setState(tv_shuimianzhuangtaifenshu_state, suRenSleepData.getSleepstatus_status());

        // Sleep status 1 to 4 picks one of four backgrounds. Any other value keeps the background
        // the image already had.
        int sleep_state = suRenSleepData.getSleep_status();
        if (sleep_state == 1) {
            iv_sleep_state.setBackgroundResource(R.drawable.suren_sleep_state1);
        } else if (sleep_state == 2) {
            iv_sleep_state.setBackgroundResource(R.drawable.suren_sleep_state2);
        } else if (sleep_state == 3) {
            iv_sleep_state.setBackgroundResource(R.drawable.suren_sleep_state3);
        } else if (sleep_state == 4) {
            iv_sleep_state.setBackgroundResource(R.drawable.suren_sleep_state4);
        }

    }

    private String url;

    @Override
    public void initData() {
        // Both extras are optional. A missing or empty day falls back to today's date.
        day = getIntent().getStringExtra("day");
        record_id = getIntent().getLongExtra("record_id", 0);
        if (TextUtils.isEmpty(day)) {
            day = CommonTimeUtil.fomateTime(System.currentTimeMillis(), "yyyy-MM-dd");
        }

        tv_date.setText(day);

        // Double-brace map built only after day and record_id are set, because its initialiser
        // reads both fields when it is constructed.
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("day", day);

            if (record_id != 0) {
                put("record_id", record_id);
            }
        }};
        getSuRenSleepDetail(params);
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_suren_sleep_data;
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    /**
     * Maps a status code to a colour, an outlined background and a word: 1 较差, 2 尚可, 3 良好, 4 正常.
     * Any other code, 0 included, leaves the view untouched.
     */
    private void setState(TextView tv, int state) {
        if (state == 1) {
            tv.setTextColor(getResources().getColor(R.color.color_4a90e2));
            tv.setBackgroundResource(R.drawable.shape_4a90e2_holo_round2);
            tv.setText("较差");
        } else if (state == 2) {
            tv.setTextColor(getResources().getColor(R.color.color_6fd5a2));
            tv.setBackgroundResource(R.drawable.shape_6fd5a2_holo_round2);
            tv.setText("尚可");
        } else if (state == 3) {
            tv.setTextColor(getResources().getColor(R.color.color_ffcd03));
            tv.setBackgroundResource(R.drawable.shape_ffcd03_holo_round2);
            tv.setText("良好");
        } else if (state == 4) {
            tv.setTextColor(getResources().getColor(R.color.color_fd6969));
            tv.setBackgroundResource(R.drawable.shape_fd6969_holo_round2);
            tv.setText("正常");
        }
    }

    /**
     * 获取睡眠报告明细
     */
    private void getSuRenSleepDetail(HashMap<String, Object> params) {
        // Each non-empty response replaces the list contents and renders the first record into the
        // header without scrolling.
        netModel.getSuRenSleepDetail(params, new ProgressSuscriber<List<SuRenSleepData>>(new ProgressDialog(this)) {
            @Override
            public void onNext(List<SuRenSleepData> list) {
                super.onNext(list);

                // A null or empty response leaves the list, the header and resultBean as they
                // were, so tv_report may still pass null.
                if (list != null && list.size() > 0) {
                    listData.clear();
                    listData.addAll(list);
                    adapter.notifyDataSetChanged();
                    SuRenSleepData suRenSleepData = list.get(0);
                    refreshContent(suRenSleepData, false);
                }
            }
        });
    }


}
