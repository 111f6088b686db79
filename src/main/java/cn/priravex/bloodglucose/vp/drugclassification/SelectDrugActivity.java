/*
 * Drug picker built on DrugClassificationActivity: the launching intent's type_sn and type are
 * stored before the parent's data loading runs. Tapping a category opens SpecificationKind and
 * passes type and jump_type along. Choosing a needle or a searched drug opens the medical-record
 * form when jump_type is 1 and the reminder form otherwise. Needle groups are copied into an
 * ordered map and shown by a grouped adapter.
 */
package cn.priravex.bloodglucose.vp.drugclassification;

import android.content.Intent;
import android.graphics.Color;

import cn.priravex.bloodglucose.bean.DrugTypeBean;
import cn.priravex.bloodglucose.bean.NeedleListBean;
import cn.priravex.bloodglucose.bean.SearchDrugBean;
import cn.priravex.bloodglucose.vp.adddrugremind.AddDrugRemindActivity;
import cn.priravex.bloodglucose.vp.addmedicalrecords.AddMedicalRecordsActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SelectDrugActivity extends DrugClassificationActivity {

    /**
     * Insertion order keeps the groups in the order they were received; a repeated type name
     * replaces that group's children but keeps its original position.
     */
    private LinkedHashMap<String, ArrayList<NeedleListBean.ListBean>> groupMap = new LinkedHashMap<>();

    @Override
    public void initView() {
        super.initView();
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("选择药物");
    }

    @Override
    public void initData() {
        // Read before super.initData() so these fields already hold the launch values when the
        // parent's loading runs; type falls back to 1 when the extra is absent.
        type_sn = getIntent().getStringExtra("type_sn");
        type = getIntent().getIntExtra("type", 1);
        super.initData();
    }

    @Override
    protected void itemOnClick(DrugTypeBean dataBean) {
        Intent intent = new Intent(this, SpecificationKind.class);
        intent.putExtra("type_sn", dataBean.getType_sn());
        // jump_type is forwarded so the next screen sends the final pick to the same form this
        // screen would.
        intent.putExtra("type", type);
        intent.putExtra("jump_type", jump_type);
        startActivity(intent);
    }

    protected void onNeedListClick(NeedleListBean.ListBean bean) {
        Intent intent;

        // Only the value 1 opens the medical-record form; 0 or any other value opens the reminder
        // form.
        if (1 == jump_type) {
            intent = new Intent(getApplicationContext(), AddMedicalRecordsActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), AddDrugRemindActivity.class);
        }

        // Sent under "listBean", unlike search results, which use "dataBean", so the receiving
        // form can tell the two sources apart by key.
        intent.putExtra("listBean", bean);
        startActivity(intent);
    }

    @Override
    public void setNeedleListData(List<NeedleListBean> data) {
        // A null or empty result leaves the current adapter and list as they are.
        if (data == null || data.size() == 0) return;

        NeedleGroupRecyAdapter mAdapter = new NeedleGroupRecyAdapter(this, jump_type);
        mAdapter.setOnItemViewClick(new NeedleGroupRecyAdapter.OnItemViewClick() {
            @Override
            public void onClick(NeedleListBean.ListBean bean) {
                onNeedListClick(bean);
            }
        });
        recyclerView.setAdapter(mAdapter);

        for (NeedleListBean group : data) {
            ArrayList<NeedleListBean.ListBean> childList = new ArrayList<>();
            for (NeedleListBean.ListBean child : group.getList()) {
                // Each child is rebuilt with only its name, spec, unit and id; other fields of the
                // received bean are not carried over.
                NeedleListBean.ListBean childBean = new NeedleListBean.ListBean(child.getDrug_name());
                childBean.setDrug_spec(child.getDrug_spec());
                childBean.setDrug_unit(child.getDrug_unit());
                childBean.setId(child.getId());
                childList.add(childBean);
            }
            groupMap.put(group.getType_name(), childList);
        }

        // The adapter is attached first and only gets its groups once the whole map has been
        // built.
        mAdapter.setList(groupMap);

    }

    @Override
    protected void adapterOnitemClick(SearchDrugBean.DataBean bean) {
        Intent intent;
        if (1 == jump_type) {
            intent = new Intent(context.getApplicationContext(), AddMedicalRecordsActivity.class);
        } else {
            intent = new Intent(context.getApplicationContext(), AddDrugRemindActivity.class);
        }
        intent.putExtra("dataBean", bean);
        context.startActivity(intent);
    }
}
