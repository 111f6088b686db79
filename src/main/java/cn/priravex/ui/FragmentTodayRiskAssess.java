/*
 * Shows today's risk-assessment card: a circular score, or a question mark and prompt when no
 * assessment exists. Tapping the detail text opens H5Activity on either the create page or the
 * detail page. setData fills the views only once initView has bound them. The click handler reads
 * whichever bean was set last.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.bean.PlanOverviewBean;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.webview.H5Activity;
import cn.priravex.widget.TodayPlanCircleProgress;

public class FragmentTodayRiskAssess extends MiaoFragment {

    private TextView tv,tv_progress,tv_fen,tv_detail;
    private TodayPlanCircleProgress circle;
    /**
     * An empty default, so a click before setData still finds a bean to read.
     */
    private PlanOverviewBean planOverviewBean = new PlanOverviewBean();

    @Override
    public void initView() {
        titleBarView.setVisibility(View.GONE);
        tv = getViewById(R.id.tv);
        tv_progress = getViewById(R.id.tv_progress);
        tv_fen = getViewById(R.id.tv_fen);
        circle = getViewById(R.id.circle);
        tv_detail = getViewById(R.id.tv_detail);
        tv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.statisticsOnEvent(getContext(), "2020app-riskAssessmentDetails-btn");
                Intent intent = new Intent(getContext(), H5Activity.class);
                // A risk_assessment of 0 means there is no result. In that case the create page
                // gets only the user's sex as a query value. Otherwise the detail URL carries the
                // assessment id, sex, type=1 and risk_id.
                if(planOverviewBean.getRisk_assessment()==0){
                    intent.putExtra("url", H5Urls.CreateRiskAssess+"?sex="+UserManager.getInstance(getContext()).geMLoginInfo().getSex());
                    intent.putExtra("title", "  ");
                }else{
                    intent.putExtra("url", H5Urls.RiskAssessDetail+planOverviewBean.getRisk_assessment_id()+"&sex="+UserManager.getInstance(getContext()).geMLoginInfo().getSex()+"&type=1&risk_id="+planOverviewBean.getRisk_id());
                    intent.putExtra("title", "  ");
                }
                startActivity(intent);
            }
        });
    }


    @Override
    public void initData() {

    }

    public void setData(PlanOverviewBean planOverviewBean) {
        // Returns without storing the bean when the views are not bound yet.
        if(circle==null||tv_progress==null||tv_fen==null||tv==null){
            return;
        }
        this.planOverviewBean = planOverviewBean;
        // All four views branch on the same flag. When it is 0 they show a score of 0, the text
        // "?", a hidden unit label and the tool prompt.
        circle.setProgress(planOverviewBean.getRisk_assessment()==0?0:this.planOverviewBean.getH_value());
        tv_progress.setText(planOverviewBean.getRisk_assessment()==0?"?":""+this.planOverviewBean.getH_value());
        tv_fen.setVisibility(planOverviewBean.getRisk_assessment()==0?View.GONE:View.VISIBLE);
        tv.setText(planOverviewBean.getRisk_assessment()==0?"自我健康检测工具":"您的风险评估得分结果已经生成");
    }


    @Override
    public int getContentViewName() {
        return R.layout.fragment_today_risk_assess;
    }

}
