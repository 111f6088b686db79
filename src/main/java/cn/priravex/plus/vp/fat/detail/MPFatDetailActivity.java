/*
 * Shows one day's body-fat measurements in a list and opens a report for a tapped row. The day
 * comes from the "date" extra, which defaults to the current time and is read in initView.
 * initData then creates the presenter and requests that day, so initView must run first for date
 * to be set. The presenter answers through onFatDetailCallback, where null means a failed load and
 * an empty list means no data, and onDestroy detaches it.
 */
package cn.priravex.plus.vp.fat.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.plus.bean.MPFatDateHistoryBean;
import cn.priravex.plus.bean.MPFatDateHistoryListBean;
import cn.priravex.plus.vp.report.MPReportActivity;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;

public class MPFatDetailActivity extends MiaoActivity implements MPFatDetailContract.IMPFatDetailView, AdapterView.OnItemClickListener {
    protected ListView lvFatDetail;
    private MPFatDetailPresenter mpFatDetailPresenter;
    private MPFatDetailAdapter mpFatDetailAdapter;
    /**
     * Millisecond timestamp of the day shown; it labels the title bar and is sent with every load
     * and retry.
     */
    private long date;//记录时间
    /**
     * Kept for onItemClick; the adapter is given the same list instance.
     */
    private ArrayList<MPFatDateHistoryBean> mpFatDateHistoryBeans;


    @Override
    public int getContentViewName() {
        return R.layout.activity_mp_data_detail;
    }

    @Override
    public void initData() {
        createPresenter();
        if (mpFatDetailPresenter != null) {
            showProgressBarDialog();
            mpFatDetailPresenter.getFatDetailData(date);
        }

    }

    @Override
    public void initView() {
        date = getIntent().getLongExtra("date", System.currentTimeMillis());
        setHeaderTitleName("体脂详情");
        // The right title text shows the date as yyyy-MM-dd; its click listener does nothing.
        TextView rightTextView = (TextView) titleBarView.addRightText(CommonTimeUtil.fomateTime(date, "yyyy-MM-dd"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rightTextView.setTextSize(11);
        rightTextView.setTextColor(getResources().getColor(R.color.mp_9e9e9e));
        lvFatDetail = findViewById(R.id.lv_bg_detail);
        lvFatDetail.setOnItemClickListener(this);
        mpFatDetailAdapter = new MPFatDetailAdapter();
        lvFatDetail.setAdapter(mpFatDetailAdapter);
    }

    @Override
    public void createPresenter() {
        mpFatDetailPresenter = new MPFatDetailPresenter();
        mpFatDetailPresenter.attachView(this);
    }

    @Override
    public void showLoding(String s) {

    }

    @Override
    public void hideLoding() {

    }

    @Override
    public void onFatDetailCallback(MPFatDateHistoryListBean mpFatDateHistoryListBean) {
        hideProgressBar();
        // A null bean or list is treated as a network failure; the presenter's onError delivers
        // null to reach this branch.
        if (mpFatDateHistoryListBean == null || mpFatDateHistoryListBean.getList() == null) {
            showNoNetErrView();
        } else {
            hideNoNetErrView();
            mpFatDateHistoryBeans = mpFatDateHistoryListBean.getList();
            if (mpFatDateHistoryBeans.size() == 0) {
                showNoDataErrView();

            } else {
                hideNoDataErrView();
                mpFatDetailAdapter.setArrayList(mpFatDateHistoryListBean.getList());
                mpFatDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void noNetErrViewOnClick() {
        super.noNetErrViewOnClick();
        if (mpFatDetailPresenter != null) {
            showProgressBarDialog();
            // A retry requests the same day again behind a progress dialog.
            mpFatDetailPresenter.getFatDetailData(date);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size check covers taps before data has arrived. Level 0 rows open nothing; other
        // rows open MPReportActivity with type "fat" and the row's record_id.
        if (mpFatDateHistoryBeans != null && mpFatDateHistoryBeans.size() > position) {
            if (mpFatDateHistoryBeans.get(position).getLevel() == 0) {
                //数据异常，不能查看详情
            } else {
                Intent intent = new Intent(this, MPReportActivity.class);
                intent.putExtra("type", "fat");
                intent.putExtra("record_id", mpFatDateHistoryBeans.get(position).getRecord_id());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mpFatDetailPresenter != null) {
            mpFatDetailPresenter.detachView();
            mpFatDetailPresenter = null;
        }
    }
}
