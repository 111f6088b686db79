/*
 * Shows today's health-plan card: either a prompt to create a plan, or a progress bar with a
 * "day/total" label. Tapping the detail text opens HealthPlanPreActivity with the current bean.
 * initView binds the views and listeners. setData, called from outside, fills the views from a
 * PlanOverviewBean. The seek bar and setData both change the bar's progress and then call
 * setPicPosition, which moves the marker and label to the bar's filled end.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.bean.PlanOverviewBean;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.statistis.StatisticsUtil;

public class FragmentTodayHealthPlan extends MiaoFragment {

    private TextView tv_title, tv_desc, tv_index, tv_detail;
    private ImageView iv_bg;
    //总天数
    private int totalDays = 0;
    //当前第几天
    private int currentDays = 0;
    private RelativeLayout rl_progressbar;
    private ImageView iv_arrow, progress_point;
    private LinearLayout ll_point;
    private ProgressBar pb;
    private SeekBar seek;
    /**
     * Starts as an empty bean, so the detail click has something to send even before setData runs.
     */
    private PlanOverviewBean planOverviewBean = new PlanOverviewBean();

    @Override
    public void initView() {
        titleBarView.setVisibility(View.GONE);

        iv_bg = getViewById(R.id.iv_bg);
        rl_progressbar = getViewById(R.id.rl_progressbar);

        tv_title = getViewById(R.id.tv_title);
        tv_desc = getViewById(R.id.tv_desc);
        tv_index = getViewById(R.id.tv_index);
        tv_detail = getViewById(R.id.tv_detail);
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.statisticsOnEvent(getContext(), "2020app-healthPlanDetails-btn");
                Intent intent = new Intent(getContext(), HealthPlanPreActivity.class);
                intent.putExtra("data", planOverviewBean);
                startActivity(intent);
            }
        });
        iv_arrow = getViewById(R.id.iv_arrow);
        progress_point = getViewById(R.id.progress_point);
        ll_point = getViewById(R.id.ll_point);
        pb = getViewById(R.id.pb);
        seek = getViewById(R.id.seek);
        // The 0..100 range matches the percentage that setPicPosition divides by 100.
        seek.setProgress(0);
        seek.setMax(100);
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Copies the seek value onto the progress bar, so the marker follows whatever the
                // seek bar shows.
                pb.setProgress(progress);
                setPicPosition();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void setPicPosition() {
        // Deferred to the view's message queue, so the measured widths below are read after layout
        // and not during the caller's frame.
        pb.post(new Runnable() {
            @Override
            public void run() {
                // Integer maths: width times progress is computed first, then divided by 100 and
                // truncated. For example, width 600 at progress 25 gives 150, plus a 30dp offset.
                ll_point.setX(pb.getMeasuredWidth() * pb.getProgress() / 100 + DensityUtil.dip2px(getContext(), 30));
                // Shifts the label left by part of its own width: 10% at or below 30, 60% at or
                // above 70, and 40% in between. Near the start it sits mostly to the right of the
                // marker, and near the end mostly to its left.
                if(pb.getProgress()<=30){
                    tv_index.setX((float)(ll_point.getX() - tv_index.getMeasuredWidth()*0.1));
                }else if(pb.getProgress()>=70){
                    tv_index.setX((float)(ll_point.getX() - tv_index.getMeasuredWidth()*0.6));
                }else{
                    tv_index.setX((float)(ll_point.getX() - tv_index.getMeasuredWidth()*0.4));
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    public void setData(PlanOverviewBean planOverviewBean) {
        // If initView has not bound the views yet, the call is ignored and the bean is not kept
        // either.
        if (iv_bg == null || rl_progressbar == null || tv_title == null || tv_desc == null || pb == null || tv_index == null) {
            return;
        }
        this.planOverviewBean = planOverviewBean;
        // Plan type 1 shows the background image and fixed texts and hides the progress area. Any
        // other type shows the plan's name and progress.
        if (planOverviewBean.getPlanType() == 1) {
            iv_bg.setVisibility(View.VISIBLE);
            rl_progressbar.setVisibility(View.GONE);
            tv_title.setText("定制健康计划");
            tv_desc.setText("风险等级、体适能测试、计划输出...");
        } else {
            iv_bg.setVisibility(View.GONE);
            rl_progressbar.setVisibility(View.VISIBLE);
            tv_title.setText(planOverviewBean.getPlanName());
            tv_desc.setText("已为您生成计划");
            // Checked first, so a finished plan shows exactly 100 and "cycle/cycle". With cycle
            // and index both 0 this branch is taken, and no division runs.
            if(planOverviewBean.getCycle()==planOverviewBean.getIndexDay()){
                pb.setProgress(100);
                tv_index.setText(planOverviewBean.getCycle() + "/" + planOverviewBean.getCycle());
            }else if(planOverviewBean.getIndexDay()==0){
                pb.setProgress(0);
                tv_index.setText("0/" + planOverviewBean.getCycle());
            }else{
                // Example: day 3 of a 7-day cycle gives 100f/7 ≈ 14.2857, times 3 ≈ 42.86, cast to
                // 42.
                pb.setProgress((int)(planOverviewBean.getIndexDay() * (100f / planOverviewBean.getCycle())));
                tv_index.setText(planOverviewBean.getIndexDay() + "/" + planOverviewBean.getCycle());
            }
            // Only called in this branch, because the progress area is hidden for plan type 1.
            setPicPosition();
        }

    }


    @Override
    public int getContentViewName() {
        return R.layout.fragment_today_health_plan;
    }

}
