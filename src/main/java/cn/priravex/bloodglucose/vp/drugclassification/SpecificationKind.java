/*
 * Lists the drug specifications of one category. type_sn, type and jump_type come from the
 * launching intent, which SelectDrugActivity fills. One request through the presenter asks for up
 * to 1000 entries, and the result fills a SearchDrugAdapter. Tapping an item opens the
 * medical-record form when jump_type is 1 and the reminder form otherwise.
 */
package cn.priravex.bloodglucose.vp.drugclassification;

import android.content.Intent;
import android.graphics.Color;

import cn.priravex.bloodglucose.bean.SearchDrugBean;
import cn.priravex.bloodglucose.vp.SearchDrugAdapter;
import cn.priravex.bloodglucose.vp.adddrugremind.AddDrugRemindActivity;
import cn.priravex.bloodglucose.vp.addmedicalrecords.AddMedicalRecordsActivity;

import java.util.HashMap;
import java.util.List;

public class SpecificationKind extends DrugClassificationActivity {

    /**
     * Category key sent as type_sn in the specification request.
     */
    private String type_sn;

    @Override
    public void initView() {
        super.initView();
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("规格种类");
    }

    @Override
    public void initData() {
        type_sn = getIntent().getStringExtra("type_sn");
        type = getIntent().getIntExtra("type", 1);
        // Defaults to 0 when absent, which routes a pick to the reminder form.
        jump_type = getIntent().getIntExtra("jump_type", 0);
        // The parent's initData is not called, so getPageData is the only load this screen starts.
        getPageData();
    }

    private void getPageData() {
        // A single page of size 1000 is requested; entries beyond the first 1000 are not fetched.
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("type_sn", type_sn);
            put("page_no", 1);
            put("page_size", 1000);
        }};

        presenter.getSpecificationKindData(params);
    }

    @Override
    public void setSpecificationKindData(List<SearchDrugBean.DataBean> list) {
        // An empty or null result keeps whatever list is already shown.
        if (list == null || list.size() == 0) return;
        // The adapter is created on the first non-empty result; later results replace its list and
        // refresh it in place.
        if (searchDrugAdapter == null) {
            searchDrugAdapter = new SearchDrugAdapter(context, list, jump_type);
            searchDrugAdapter.setmOncliclelstener(new SearchDrugAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(SearchDrugBean.DataBean dataBean) {
                    adapterOnitemClick(dataBean);
                }
            });
            recyclerView.setAdapter(searchDrugAdapter);
        } else {
            searchDrugAdapter.setList(list);
            searchDrugAdapter.notifyDataSetChanged();
        }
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
