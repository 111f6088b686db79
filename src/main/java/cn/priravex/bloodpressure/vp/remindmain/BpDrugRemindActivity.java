/*
 * Blood-pressure version of the inherited drug-reminder screen. It sets the module key to "bp" and
 * sends both editing an existing reminder and adding a new one to BpAddDrugRemindActivity.
 */
package cn.priravex.bloodpressure.vp.remindmain;

import android.content.Intent;
import android.os.Bundle;

import cn.priravex.bloodglucose.bean.DrugRemindBean;
import cn.priravex.bloodglucose.vp.drugremind.DrugRemindActivity;
import cn.priravex.bloodpressure.vp.mediacal.BpAddDrugRemindActivity;

public class BpDrugRemindActivity extends DrugRemindActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already in place for whatever the
		// inherited setup does.
		module = "bp";
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void drugRemindAdapterItemOnClick(DrugRemindBean bean) {
		// 跳转编辑 用药提醒
		Intent intent = new Intent(context, BpAddDrugRemindActivity.class);
		// Page type 1 is written into the bean before it is put in the intent, so the edit screen
		// receives it along with the reminder.
		bean.setPage_type(1);
		intent.putExtra("DrugRemindBean", bean);
		context.startActivity(intent);
	}

	@Override
	protected void jumpAddDrugRemindActivity() {
		startActivity(new Intent(BpDrugRemindActivity.this,
				BpAddDrugRemindActivity.class));
	}
	@Override
	protected void onPageStart() {
		statistisTag="用药提醒";

	}

	@Override
	protected void onPageEnd() {
		statistisTag="用药提醒";
	}
}
