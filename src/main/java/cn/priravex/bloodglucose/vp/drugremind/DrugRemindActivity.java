/*
 * Medication reminder list for the module "bg". The presenter is created in initData, and every
 * onResume requests the list again, so changes made on the add or edit form appear on return.
 * setData switches between an empty placeholder and the list and reuses one adapter. Tapping a row
 * opens the edit form with the bean marked page_type 1, and the add button opens a blank form.
 * onDestroy unbinds and drops the presenter.
 */
package cn.priravex.bloodglucose.vp.drugremind;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodglucose.bean.DrugRemindBean;
import cn.priravex.bloodglucose.vp.adddrugremind.AddDrugRemindActivity;
import cn.priravex.custom.activity.MiaoActivity;

import java.util.List;

public class DrugRemindActivity extends MiaoActivity implements DrugRemindContract.IDrugRemindView {

    protected RecyclerView rv_drug_list;
    protected DrugRemindAdapter drugRemindAdapter;
    protected DrugRemindPresenter presenter;
    protected View rl_empty;
    /**
     * Sent with every list request; protected so subclasses can ask for another module.
     */
    protected String module = "bg";

    @Override
    public int getContentViewName() {
        return R.layout.activity_drug_remind;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);

        rv_drug_list = (RecyclerView) findViewById(R.id.rv_drug_list);
        rv_drug_list.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.ll_add_drug).setOnClickListener(this);

        rl_empty = findViewById(R.id.rl_empty);
    }

    @Override
    public void initData() {
        // The presenter's constructor calls setPresenter on this view, which does nothing, so this
        // assignment is what keeps the reference.
        presenter = new DrugRemindPresenter(this, context);
        setHeaderTitleName("用药提醒");
    }

    @Override
    public void setPresenter(DrugRemindContract.IDrugRemindPresenter presenter) {

    }

    @Override
    public void setData(List<DrugRemindBean> data) {

        // A null or empty list shows the placeholder and hides the list.
        if (data == null || data.size() == 0) {
            rl_empty.setVisibility(View.VISIBLE);
            rv_drug_list.setVisibility(View.GONE);
            return;
        }

        rl_empty.setVisibility(View.GONE);
        rv_drug_list.setVisibility(View.VISIBLE);
        // Built once and given the presenter, so rows can send status changes and deletions
        // themselves; later loads only swap the list.
        if (drugRemindAdapter == null) {
            drugRemindAdapter = new DrugRemindAdapter(context, data, presenter);
            drugRemindAdapter.setItemOnClickInterFace(new DrugRemindAdapter.ItemOnClickInterFace() {
                @Override
                public void itemOnClick(DrugRemindBean dataBean) {
                    drugRemindAdapterItemOnClick(dataBean);
                }
            });
            rv_drug_list.setAdapter(drugRemindAdapter);
        } else {
            drugRemindAdapter.setList(data);
            drugRemindAdapter.notifyDataSetChanged();
        }
    }

    protected void drugRemindAdapterItemOnClick(DrugRemindBean dataBean) {
        Intent intent = new Intent(context, AddDrugRemindActivity.class);
        // Marks the bean in place before sending it, so the form opens in edit mode for this
        // reminder.
        dataBean.setPage_type(1);
        intent.putExtra("DrugRemindBean", dataBean);
        context.startActivity(intent);
    }

    @Override
    public void resultStatus(BloodGlucoseStatusBean statusBean) {

    }

    @Override
    public void deleteResult(BloodGlucoseStatusBean statusBean) {
        if (statusBean == null) return;
        int status = statusBean.getStatus();

    }

    @Override
    public void onError(int code, String msg) {

        // Failures from the list, status and delete requests all end here as a toast.
        MToast.showToast(msg);
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        switch (v.getId()) {
            case R.id.ll_add_drug:
                // Through onNoDoubleClick, a quick repeated tap on the add button does not open
                // the form twice.
                jumpAddDrugRemindActivity();
                break;
        }
    }

    protected void jumpAddDrugRemindActivity() {
        Intent intent = new Intent(this, AddDrugRemindActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // The list is reloaded on every resume, including the first, after initData has created
        // the presenter.
        onPageStart();
        super.onResume();
        presenter.getData(module);
    }

    @Override
    protected void onPause() {
        onPageEnd();
        super.onPause();
    }

    protected void onPageStart() {
        statistisTag = "用药提醒";
    }

    protected void onPageEnd() {
        statistisTag = "用药提醒";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a destroy with no presenter, for example when initData never ran.
        if (presenter == null) {
            return;
        }
        presenter.unBind();
        presenter = null;
    }
}
