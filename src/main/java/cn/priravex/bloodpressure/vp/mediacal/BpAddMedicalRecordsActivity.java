/*
 * Blood-pressure variant of the add-medication-record form. It tags the module as "bp", hides the
 * pill option and redirects the parent's two navigation hooks to the blood-pressure reminder and
 * classification screens.
 */
package cn.priravex.bloodpressure.vp.mediacal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.priravex.bloodglucose.bean.DrugRemindBean;
import cn.priravex.bloodglucose.vp.addmedicalrecords.AddMedicalRecordsActivity;

/**
 * 血压：添加用药记录页面
 */
public class BpAddMedicalRecordsActivity extends AddMedicalRecordsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        module = "bp";
        super.onCreate(savedInstanceState);
        rb_pill.setVisibility(View.GONE);
    }

    @Override
    protected void jumpAddDrugRemind() {
        // The reminder bean copies the drug fields currently held by the parent form; display 1
        // and page_type 0 are fixed values.
        DrugRemindBean dataBean = new DrugRemindBean();
        dataBean.setDrug_name(drug_name);
        dataBean.setDrug_spec(drug_spec);
        dataBean.setDrug_unit(drug_unit);
        dataBean.setDrug_type(type);
        dataBean.setDrug_id(drug_id);
        dataBean.setDisplay(1);
        dataBean.setPage_type(0);

        Intent intent = new Intent(context.getApplicationContext(), BpAddDrugRemindActivity.class);
        intent.putExtra("DrugRemindBean", dataBean);
        startActivity(intent);
    }

    @Override
    protected void jumpDrugClassification() {
        Intent intent = new Intent(BpAddMedicalRecordsActivity.this, BpDrugClassificationActivity.class);
        // A jump_type of 1 makes the classification screens send the chosen drug back to this
        // record form instead of to the reminder form.
        intent.putExtra("jump_type", 1);
        startActivity(intent);
    }

    @Override
    protected void onPageStart() {
        // The tag is set only when no "bean" extra is present; BpMedicalRecordsActivity adds
        // "bean" when an existing record is tapped.
        if (!getIntent().hasExtra("bean")) statistisTag = "添加用药提醒";
    }

    @Override
    protected void onPageEnd() {
        if (!getIntent().hasExtra("bean")) statistisTag = "添加用药提醒";
    }
}
