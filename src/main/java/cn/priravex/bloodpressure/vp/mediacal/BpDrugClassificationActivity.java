/*
 * First level of the blood-pressure drug picker. jump_type decides where a chosen or typed drug
 * goes: 1 opens the medication-record form, and any other value opens the drug-reminder form. A
 * letter click opens BpSelectDrugActivity and carries jump_type forward, so the final choice still
 * reaches the form that started the flow.
 */
package cn.priravex.bloodpressure.vp.mediacal;

import android.content.Intent;
import android.os.Bundle;

import cn.priravex.bloodglucose.bean.DrugTypeBean;
import cn.priravex.bloodglucose.bean.SearchDrugBean;
import cn.priravex.bloodglucose.vp.drugclassification.SelectDrugActivity;

public class BpDrugClassificationActivity extends SelectDrugActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        module="bp";
        super.onCreate(savedInstanceState);

    }

    /**
     * *************************************************************************搜索框接口
     */
    @Override
    protected void jumpAdd() {
        Intent intent;
        // jumpAdd handles a typed keyword. The record form receives the plain name under
        // "drug_name", while the reminder form receives a DataBean holding only that name under
        // "dataBean".
        if (1 == jump_type) {
            intent = new Intent(BpDrugClassificationActivity.this, BpAddMedicalRecordsActivity.class);
            intent.putExtra("drug_name", keyword);
        } else {
            SearchDrugBean.DataBean dataBean = new SearchDrugBean.DataBean();
            dataBean.setDrug_name(keyword);
            intent = new Intent(BpDrugClassificationActivity.this, BpAddDrugRemindActivity.class);
            intent.putExtra("dataBean", dataBean);
        }
        startActivity(intent);
    }

    /**
     * *************************************************************************
     * 选择药物类型的字母
     */
    @Override
    protected void itemOnClick(DrugTypeBean dataBean) {
        // jump_type is forwarded so the deeper picker levels keep routing to the same form.
        Intent intent = new Intent(this, BpSelectDrugActivity.class);
        intent.putExtra("type_sn", dataBean.getType_sn());
        intent.putExtra("jump_type", jump_type);
        startActivity(intent);
    }

    /**
     * *************************************************************************搜索栏的接口
     */
    @Override
    protected void adapterOnitemClick(SearchDrugBean.DataBean bean) {
        Intent intent;
        // The chosen search result goes under "dataBean" to whichever form jump_type selects; it
        // is started through context with the application context as its origin.
        if (1 == jump_type)
            intent = new Intent(context.getApplicationContext(), BpAddMedicalRecordsActivity.class);
        else
            intent = new Intent(context.getApplicationContext(), BpAddDrugRemindActivity.class);
        intent.putExtra("dataBean", bean);
        context.startActivity(intent);
    }
}
