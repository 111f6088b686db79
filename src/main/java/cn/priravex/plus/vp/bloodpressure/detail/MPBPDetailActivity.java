/*
 * Shows one day's blood pressure readings as a list and opens a reading's detail screen when a row
 * is tapped. initView reads the "date" extra and builds the title and list. initData creates the
 * presenter and asks it for that day's data. The presenter answers through onBPDetailCallback with
 * a list, or with null on failure. The no-network view repeats the same request, and onDestroy
 * detaches the presenter, which also disposes its pending request.
 */
package cn.priravex.plus.vp.bloodpressure.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.plus.bean.MPBPDateHistoryBean;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;

/**
 * 血压列表界面
 */
public class MPBPDetailActivity extends MiaoActivity implements MPBPDetailContract.IMPBPDetailView, AdapterView.OnItemClickListener {
    private MPBPDetailPresenter mpbpDetailPresenter;
    protected ListView lvBPDetail;
    private MPBPDetailAdapter mpbpDetailAdapter;
    /**
     * Holds the last list received so a row position can be mapped to its record; stays null until
     * the first successful callback.
     */
    private ArrayList<MPBPDateHistoryBean> mpbpDateHistoryBeans;
    private long date;

    @Override
    public void initData() {
        // initData sends the date field that initView fills from the intent, so initView must have
        // run before this request.
        createPresenter();
        if (mpbpDetailPresenter != null) {
            showProgressBarDialog();
            mpbpDetailPresenter.getBPDetailData(date);
        }
    }

    @Override
    public void initView() {
        // Falls back to the current time when the caller passes no "date" extra.
        date = getIntent().getLongExtra("date", System.currentTimeMillis());
        setHeaderTitleName(R.string.mp_bp_detail);
        // The title bar shows the day as yyyy-MM-dd; its click listener does nothing.
        TextView textView = (TextView) titleBarView.addRightText(CommonTimeUtil.fomateTime(date, "yyyy-MM-dd"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        textView.setTextSize(11);
        textView.setTextColor(getResources().getColor(R.color.mp_9e9e9e));
        lvBPDetail = (ListView) findViewById(R.id.lv_bg_detail);
        lvBPDetail.setOnItemClickListener(this);
        mpbpDetailAdapter = new MPBPDetailAdapter(this);
        lvBPDetail.setAdapter(mpbpDetailAdapter);
    }

    @Override
    public void createPresenter() {
        mpbpDetailPresenter = new MPBPDetailPresenter();
        mpbpDetailPresenter.attachView(this);
    }

    @Override
    public void showLoding(String msg) {

    }

    @Override
    public void hideLoding() {

    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_mp_data_detail;
    }

    @Override
    public void onBPDetailCallback(ArrayList<MPBPDateHistoryBean> arrayList) {
        hideProgressBar();
        if (arrayList != null) {
            hideNoNetErrView();
            mpbpDateHistoryBeans=arrayList;
            if(arrayList.size()==0){
                showNoDataErrView();
            }else{
                hideNoDataErrView();
                mpbpDetailAdapter.setArrayList(arrayList);
                mpbpDetailAdapter.notifyDataSetChanged();
            }
        } else {
            showNoNetErrView();
        }
    }

    @Override
    protected void noNetErrViewOnClick() {
        super.noNetErrViewOnClick();
        if (mpbpDetailPresenter != null) {
            showProgressBarDialog();
            mpbpDetailPresenter.getBPDetailData(date);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size check skips any position beyond the stored list.
        if(mpbpDateHistoryBeans!=null && mpbpDateHistoryBeans.size()>position){
            Intent intent=new Intent();
            intent.putExtra("record_id",mpbpDateHistoryBeans.get(position).getRecord_id());
            // Only the tapped record's id is passed to the routed screen, under "record_id".
            ModuleJumpUtil_New.toJump(this,"mjk://bp_data_unscramble",intent,true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching makes the presenter dispose its request subscription.
        if (mpbpDetailPresenter != null) {
            mpbpDetailPresenter.detachView();
            mpbpDetailPresenter = null;
        }
    }
}
