/*
 * Shows a sleep report as a vertical list of cards built from the parcelable "data" extra.
 * initData turns each non-empty tip string of the result into a title-and-content item, in the
 * fixed order sleep length, heart rate, breathing rate and mental stress. An anonymous adapter
 * then binds each item to a card whose content is parsed as HTML.
 */
package cn.priravex.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MTitleBarView;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.bean.SuRenSleepData;
import cn.priravex.bean.SuRenSleepReportBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 概以报告
 */
public class SuRenSleepReportActivity extends MiaoActivity {

    private RecyclerView rv;
    /**
     * Created in the constructor, so it is never null; items are added only in initData.
     */
    private List<SuRenSleepReportBean> list;
    private CustomARecyclerViewAdapter<SuRenSleepReportBean> adapter;
    private SuRenSleepData.ReportResultBean resultBean;

    public SuRenSleepReportActivity() {
        list = new ArrayList<>();
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    @Override
    public void initView() {
        // Clears the default title bar actions before adding a single white back arrow that closes
        // the screen.
        titleBarView.removeAllActions();
        titleBarView.setDividerHeight(0);
        titleBarView.setBackgroundColor(Color.TRANSPARENT);
        titleBarView.addLeftAction(new MTitleBarView.ImageAction(R.drawable.base_back_white) {
            @Override
            public void performAction(View view) {
                finish();
            }
        });
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 15 dp bottom gap under every item, converted to pixels for the device density.
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtil.dip2px(SuRenSleepReportActivity.this, 15);
            }
        });

    }

    @Override
    public void initData() {
        // Null when the extra is missing, in which case no items are built.
        resultBean = getIntent().getParcelableExtra("data");
        if (resultBean != null) {
            // Each tip becomes a card only when non-empty; for example, with only the heart-rate
            // and stress tips set the list holds two cards in that order.
            if (!TextUtils.isEmpty(resultBean.getSleep_tips())) {
                SuRenSleepReportBean sleepBean = new SuRenSleepReportBean();
                sleepBean.setTitle("您的睡眠时长数据分析");
                sleepBean.setContent(resultBean.getSleep_tips());
                list.add(sleepBean);
            }
            if (!TextUtils.isEmpty(resultBean.getHr_tips())) {
                SuRenSleepReportBean hrBean = new SuRenSleepReportBean();
                hrBean.setTitle("您的睡眠心率数据分析");
                hrBean.setContent(resultBean.getHr_tips());
                list.add(hrBean);
            }
            if (!TextUtils.isEmpty(resultBean.getBreath_tips())) {
                SuRenSleepReportBean breathBean = new SuRenSleepReportBean();
                breathBean.setTitle("您的睡眠呼吸速率数据分析");
                breathBean.setContent(resultBean.getBreath_tips());
                list.add(breathBean);
            }
            if (!TextUtils.isEmpty(resultBean.getPress_tips())) {
                SuRenSleepReportBean pressBean = new SuRenSleepReportBean();
                pressBean.setTitle("您的睡眠精神压力数据分析");
                pressBean.setContent(resultBean.getPress_tips());
                list.add(pressBean);
            }
        }
        // With no items the adapter is never set and the list stays empty.
        if (list != null && list.size() > 0) {
            adapter = new CustomARecyclerViewAdapter<SuRenSleepReportBean>(list) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.item_suren_sleep_report;
                }

                @Override
                public void convert(VH holder, SuRenSleepReportBean data, int position) {
                    TextView tv_title = (TextView) holder.getView(R.id.tv_title);
                    TextView tv_description = (TextView) holder.getView(R.id.tv_description);
                    tv_title.setText(data.getTitle());
                    // Content goes through Html.fromHtml, so tags in the tip text show as
                    // formatting rather than as literal text.
                    tv_description.setText(Html.fromHtml(data.getContent()));
                }
            };
            rv.setAdapter(adapter);
        }
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_suren_sleep_report;
    }
}
