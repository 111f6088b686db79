/*
 * Hosts the today health plan fragment in the R.id.parent container beneath a title bar with no
 * divider.
 */
package cn.priravex.ui;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;

/**
 * 今日健康计划
 */

public class TodayHealthPlanActivity extends MiaoActivity {

    @Override
    public void initView() {
        titleBarView.setDividerHeight(0);
        // Adds the fragment only when the container is empty, so a recreated activity whose
        // fragment was restored does not get a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.parent) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.parent,
                    StoreDataFragment.instantiate(this, FragmentTodayHealthPlan.class.getName())).
                    commit();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_today_health_plan;
    }
}
