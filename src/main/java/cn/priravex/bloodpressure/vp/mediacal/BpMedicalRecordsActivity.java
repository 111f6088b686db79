/*
 * Blood-pressure medication record list. Adding opens an empty BpAddMedicalRecordsActivity, and
 * tapping a record opens the same form with that record attached. The tips text and statistics tag
 * are fixed for this module.
 */
package cn.priravex.bloodpressure.vp.mediacal;

import android.content.Intent;
import android.os.Bundle;

import cn.priravex.bloodglucose.bean.MedicalRecordsBean;
import cn.priravex.bloodglucose.vp.medicalrecords.MedicalRecordsActivity;

/**
 * 血压：用药记录
 */
public class BpMedicalRecordsActivity extends MedicalRecordsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        module = "bp";
        super.onCreate(savedInstanceState);
        tv_tips.setText("记录每日用药的好处:\n1.查找血压控制不稳的原因\n2.方便调整用药");
    }

    @Override
    protected void jumpAddMedical() {
        startActivity(new Intent(this, BpAddMedicalRecordsActivity.class));
    }

    @Override
    protected void onChildClick(MedicalRecordsBean.ListBean bean) {
        Intent intent = new Intent(getApplicationContext(), BpAddMedicalRecordsActivity.class);
        // The "bean" extra also stops BpAddMedicalRecordsActivity from setting its add-reminder
        // statistics tag.
        intent.putExtra("bean", bean);
        startActivity(intent);
    }

    @Override
    protected void onPageStart() {
        statistisTag = "血压--用药记录";
    }

    @Override
    protected void onPageEnd() {
        statistisTag = "血压--用药记录";
    }

}
