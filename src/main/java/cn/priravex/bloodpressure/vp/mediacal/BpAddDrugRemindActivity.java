/*
 * Blood-pressure variant of the drug-reminder form. It sets module and remindCount, hides two of
 * the parent's views and sends jump to the blood-pressure drug classification screen.
 */
package cn.priravex.bloodpressure.vp.mediacal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.priravex.bloodglucose.vp.adddrugremind.AddDrugRemindActivity;

/**
 * 血压：填写药物提醒的资料页面
 */
public class BpAddDrugRemindActivity extends AddDrugRemindActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned before super.onCreate, so they already hold these values while
        // the parent sets itself up.
        module = "bp";
        remindCount = 3;
        super.onCreate(savedInstanceState);
        rb_pill.setVisibility(View.GONE);

        rl_medical4.setVisibility(View.GONE);
    }

    @Override
    protected void jump() {
        startActivity(new Intent(BpAddDrugRemindActivity.this, BpDrugClassificationActivity.class));
    }
}
