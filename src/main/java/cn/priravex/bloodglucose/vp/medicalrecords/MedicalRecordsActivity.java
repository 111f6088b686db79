/*
 * Screen that lists the user's medication records grouped under time keys, with an add button and
 * an empty-state view. Each onResume shows a progress dialog and asks the presenter for the "bg"
 * module's records. The presenter answers through setData or onError, and both hide the progress.
 * setData copies every record into a new bean, keys the copies by group time in groupMap, and
 * hands the map to the adapter. Tapping a record or the add button opens
 * AddMedicalRecordsActivity. An edit passes the record as the extra "bean".
 */
package cn.priravex.bloodglucose.vp.medicalrecords;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.bloodglucose.bean.MedicalRecordsBean;
import cn.priravex.bloodglucose.vp.addmedicalrecords.AddMedicalRecordsActivity;
import cn.priravex.custom.activity.MiaoActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的血糖-用药记录
 */
public class MedicalRecordsActivity extends MiaoActivity implements MedicalRecordsContract.IMedicalRecordsView {
    protected RecyclerView rv_list;
    protected GroupRecyAdapter mAdapter;
    /**
     * Insertion order keeps the groups in the order the data arrived; the map is cleared and
     * refilled on each setData.
     */
    protected LinkedHashMap<String, ArrayList<MedicalRecordsBean.ListBean>> groupMap = new LinkedHashMap<>();
    protected View rl_empty;
    protected TextView tv_tips;
    /**
     * Module code sent with every getData request.
     */
    protected String module = "bg"; //bg：血糖

    protected MedicalRecordsPresenter presenter;
    @Override
    public int getContentViewName() {
        return R.layout.activity_medical_records;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("用药记录");
        titleBarView.setDividerColor(getResources().getColor(R.color.bglu_e9e9e9));
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GroupRecyAdapter(this);
        // Adapter taps are routed to the protected onChildClick so that a subclass can change what
        // a tap opens.
        mAdapter.setOnChildClick(new GroupRecyAdapter.OnChildClick() {
            @Override
            public void onClick(MedicalRecordsBean.ListBean bean) {
                onChildClick(bean);
            }
        });
        rv_list.setAdapter(mAdapter);
        rl_empty = findViewById(R.id.rl_empty);
        // This activity is the listener; onNoDoubleClick below matches the ll_add id.
        findViewById(R.id.ll_add).setOnClickListener(this);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
    }

    /**
     * 修改记录
     * @param bean
     */
    protected void onChildClick(MedicalRecordsBean.ListBean bean) {
        Intent intent = new Intent(getApplicationContext(), AddMedicalRecordsActivity.class);
        // The tapped record itself goes in the extra "bean", which marks the opened screen as an
        // edit rather than a new entry.
        intent.putExtra("bean",bean);
        startActivity(intent);
    }

    @Override
    public void initData() {
        presenter = new MedicalRecordsPresenter(this,context);

    }

    @Override
    protected void onResume() {
        // The statistics tag is set before super.onResume runs.
        onPageStart();
        super.onResume();
        showProgressBarDialog();
        // Reload happens on every resume, so returning from the add screen refreshes the list;
        // presenter must already exist from initData.
        presenter.getData(module);
    }
    /**
     * 页面开始时调用
     */
    protected void onPageStart() {
        statistisTag = "血糖–用药记录";
    }
    @Override
    public void setPresenter(MedicalRecordsContract.IMedicalRecordsPresenter presenter) {

    }

    @Override
    public void setData(List<MedicalRecordsBean> data) {
        hideProgressBar();
        // Null or empty data shows the empty view and hides the list; the adapter keeps its old
        // rows, hidden.
        if (data == null || data.size() == 0) {
            rl_empty.setVisibility(View.VISIBLE);
            rv_list.setVisibility(View.GONE);
            return;
        }
        rl_empty.setVisibility(View.GONE);
        rv_list.setVisibility(View.VISIBLE);
        groupMap.clear();
        for (MedicalRecordsBean group : data) {
            //转化为child bean
            ArrayList<MedicalRecordsBean.ListBean> childList = new ArrayList<>();
            List<MedicalRecordsBean.ListBean> list1 = group.getList();
            for (MedicalRecordsBean.ListBean list2:list1) {
                // Only the fields set below are carried into the copy; any other field of the
                // source bean does not reach the adapter.
                MedicalRecordsBean.ListBean childBean = new MedicalRecordsBean.ListBean(list2.getDrug_name());
                childBean.setDrug_dose(list2.getDrug_dose());
                childBean.setDrug_id(list2.getDrug_id());
                childBean.setDrug_spec(list2.getDrug_spec());
                childBean.setDrug_unit(list2.getDrug_unit());
                childBean.setId(list2.getId());
                childBean.setType(list2.getType());
                childBean.setUse_time(list2.getUse_time());
                childList.add(childBean);
            }
            // A repeated time key replaces the earlier group's list, so those records are dropped,
            // and the key keeps its first position in the map.
            groupMap.put(group.getTime(), childList);
        }
        mAdapter.setList(groupMap);

    }

    @Override
    public void onError(int code, String msg) {
        hideProgressBar();
        // Only the message is shown; the code is not used here.
        MToast.showToast(msg);
    }

    @Override
    public void onNoDoubleClick(View view) {
        super.onNoDoubleClick(view);
        if (view.getId() == R.id.ll_add) {
            jumpAddMedical();
        }
    }

    protected void jumpAddMedical() {
        startActivity(new Intent(this, AddMedicalRecordsActivity.class));

    }

    @Override
    protected void onPause() {
        onPageEnd();
        super.onPause();
    }
    /**
     * 页面结束时调用
     */
    protected void onPageEnd() {
        statistisTag = "血糖–用药记录";
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter = null;
        rv_list = null;
        // Presenter is null if initData never ran; unBind drops the presenter's reference to this
        // activity.
        if (presenter == null) {
            return;
        }
        presenter.unBind();
        presenter=null;
    }

}
