/*
 * Blood-pressure version of the inherited reminder screen. It sets the module to "bp", hides one
 * section and relabels the texts for blood-pressure monitoring. It routes the plan and
 * drug-reminder entries to the blood-pressure activities. The status labels are rebuilt in setData
 * from sugar_status and the drug status each time data arrives.
 */
package cn.priravex.bloodpressure.vp.remindmain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.bloodglucose.bean.RemindBean;
import cn.priravex.bloodglucose.vp.remindmain.RemindActivity;
import cn.priravex.bloodpressure.vp.selectbpplan.BpMyPlanActivity;
import cn.priravex.bloodpressure.vp.selectbpplan.SelectBpPlanActivity;

public class BpRemindActivity extends RemindActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MODULE = "bp";
		super.onCreate(savedInstanceState);
		findViewById(R.id.ll_remind).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv)).setText("测血压提醒");
		bloodflicose_remind.setText("设置我的血压监测方案");

	}

	@Override
	protected void jumpSelectActivity() {// 跳转到方案设置页面
		// Status 3 opens plan selection from scratch. Any other value opens the current plan and
		// passes the plan map, time map and status, so BpMyPlanActivity can prefill its table,
		// time fields and switch.
		if (3 == sugar_status) {
			startActivity(new Intent(BpRemindActivity.this,
					SelectBpPlanActivity.class));
		} else {
			Intent intent = new Intent(context, BpMyPlanActivity.class);
			intent.putExtra("dataMap", dataMap);
			intent.putExtra("timeMap", timeMap);
			intent.putExtra("sugar_status", sugar_status);
			context.startActivity(intent);
		}

	}

	@Override
	protected void jumpRemindActivity() {
		startActivity(new Intent(BpRemindActivity.this,
				BpDrugRemindActivity.class));
	}

	@Override
	public void setData(RemindBean remindBean) {
		super.setData(remindBean);
		// Statuses 1 and 2 also request the stored plan for the module. Status 1 is shown as
		// enabled (已开启), while 2 and any other value are shown as not enabled (未开启).
		if (1 == sugar_status) {
			presenter.getUserPlan(MODULE);
			tv_bloodflicose_remind_status.setText("已开启");
			bloodflicose_remind.setText("查看我的血压监测方案");

		} else if (2 == sugar_status) {
			presenter.getUserPlan(MODULE);
			tv_bloodflicose_remind_status.setText("未开启");
			bloodflicose_remind.setText("设置我的血压监测方案");
		} else {
			bloodflicose_remind.setText("设置我的血压监测方案");
			tv_bloodflicose_remind_status.setText("未开启");
		}
		// Only drug status 1 counts as enabled; any other value shows the set-up text.
		if (1 == remindBean.getDrug_status()) {
			tv_drug_remind_status.setText("已开启");
			drug_remind.setText("查看我的用药提醒");
		} else {
			tv_drug_remind_status.setText("未开启");
			drug_remind.setText("设置我的用药提醒");
		}
	}


	@Override
	protected void onPageStart() {
		statistisTag="血压--提醒";

	}

	@Override
	protected void onPageEnd() {
		statistisTag="血压--提醒";
	}
}
