/*
 * Second level of the drug picker. It keeps all of BpDrugClassificationActivity's behaviour, but a
 * letter click opens BpSpecificationKind and passes the inherited type along with type_sn and
 * jump_type.
 */
package cn.priravex.bloodpressure.vp.mediacal;

import android.content.Intent;

import cn.priravex.bloodglucose.bean.DrugTypeBean;

public class BpSelectDrugActivity extends BpDrugClassificationActivity {

    @Override
    protected void itemOnClick(DrugTypeBean dataBean) {
        Intent intent = new Intent(BpSelectDrugActivity.this, BpSpecificationKind.class);
        intent.putExtra("type_sn", dataBean.getType_sn());
        intent.putExtra("type", type);
        intent.putExtra("jump_type", jump_type);
        startActivity(intent);
    }
}
