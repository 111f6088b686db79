/*
 * Detail level of the blood-pressure drug picker. It routes search results and typed keywords
 * exactly as BpDrugClassificationActivity does: a jump_type of 1 goes to the medication-record
 * form, and anything else goes to the reminder form. A letter click returns to
 * BpSelectDrugActivity, so the picker can move between these two levels.
 */
package cn.priravex.bloodpressure.vp.mediacal;

import android.content.Intent;

import cn.priravex.bloodglucose.bean.DrugTypeBean;
import cn.priravex.bloodglucose.bean.SearchDrugBean;
import cn.priravex.bloodglucose.vp.drugclassification.SpecificationKind;

/**
 * 类型详细
 */
public class BpSpecificationKind extends SpecificationKind {

    /**
     * *************************************************************************搜索栏的跳转
     */
    @Override
    protected void adapterOnitemClick(SearchDrugBean.DataBean bean) {
        Intent intent;
        // A search result is passed whole under "dataBean" to either form.
        if (1 == jump_type) {
            intent = new Intent(context.getApplicationContext(), BpAddMedicalRecordsActivity.class);
        } else {
            intent = new Intent(context.getApplicationContext(), BpAddDrugRemindActivity.class);
        }
        intent.putExtra("dataBean", bean);
        context.startActivity(intent);
    }

    /**
     * *************************************************************************搜索接口
     */
    @Override
    protected void jumpAdd() {
        Intent intent;
        // A typed keyword reaches the record form as a plain "drug_name" string, but the reminder
        // form receives it wrapped in a DataBean.
        if (1 == jump_type) {
            intent = new Intent(BpSpecificationKind.this, BpAddMedicalRecordsActivity.class);
            intent.putExtra("drug_name", keyword);
        } else {
            SearchDrugBean.DataBean dataBean = new SearchDrugBean.DataBean();
            dataBean.setDrug_name(keyword);
            intent = new Intent(BpSpecificationKind.this, BpAddDrugRemindActivity.class);
            intent.putExtra("dataBean", dataBean);
        }
        startActivity(intent);
    }

    /**
     * ***************************************************************************
     * 选择字母栏接口
     */
    @Override
    protected void itemOnClick(DrugTypeBean dataBean) {
        // type is not forwarded here, unlike in BpSelectDrugActivity; only type_sn and jump_type
        // travel back.
        Intent intent = new Intent(this, BpSelectDrugActivity.class);
        intent.putExtra("type_sn", dataBean.getType_sn());
        intent.putExtra("jump_type", jump_type);
        startActivity(intent);
    }
}
