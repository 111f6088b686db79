/*
 * Shows the heart rate readings of one day as a list. The day comes from the "date" intent extra,
 * read in initView, which also builds the title, the date label and the list adapter. initData
 * then creates the presenter and asks it for that day's data, so it relies on initView having run
 * first. The presenter answers through onHeartDetailCallback with a list, or with null on failure,
 * and the screen switches between the no-network view, the no-data view and the filled list.
 * Tapping the no-network view repeats the same request.
 */
package cn.priravex.plus.vp.heart.detail;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.plus.bean.MPHeartDateHistoryBean;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;

public class MPHeartDetailActivity extends MiaoActivity implements MPHeartDetailContract.IMPHeartDetailView, AdapterView.OnItemClickListener {

    protected ListView lvHeartDetail;
    private MPHeartDetailAdapter mpHeartDetailAdapter;
    private MPHeartDetailPresenter mpHeartDetailPresenter;
    /**
     * Day to show, in epoch milliseconds; it falls back to the current time when the intent has no
     * "date" extra.
     */
    private long date;
    /**
     * Last non-null list from the presenter; it stays null until the first successful callback.
     */
    private ArrayList<MPHeartDateHistoryBean> mpHeartDateHistoryBeans;

    @Override
    public void initData() {
        createPresenter();
        if (mpHeartDetailPresenter != null) {
            // The progress dialog opened here is closed in onHeartDetailCallback, on success and
            // on failure alike.
            showProgressBarDialog();
            mpHeartDetailPresenter.getHeartDetailData(date);
        }
    }

    @Override
    public void initView() {
        date = getIntent().getLongExtra("date", System.currentTimeMillis());
        setHeaderTitleName("静息心率详情");
        // The right-hand title text shows the chosen day formatted as yyyy-MM-dd.
        TextView textView = (TextView) titleBarView.addRightText(CommonTimeUtil.fomateTime(date, "yyyy-MM-dd"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        textView.setTextSize(11);
        textView.setTextColor(getResources().getColor(R.color.mp_9e9e9e));
        lvHeartDetail = (ListView) findViewById(R.id.lv_bg_detail);
        lvHeartDetail.setOnItemClickListener(this);
        mpHeartDetailAdapter = new MPHeartDetailAdapter();
        lvHeartDetail.setAdapter(mpHeartDetailAdapter);
    }

    @Override
    public void createPresenter() {
        mpHeartDetailPresenter = new MPHeartDetailPresenter();
        mpHeartDetailPresenter.attachView(this);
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
    public void onHeartDetailCallback(ArrayList<MPHeartDateHistoryBean> beans) {
        hideProgressBar();
        // A null list means the request failed, so the no-network view is shown. An empty list
        // counts as a successful answer and shows the no-data view instead.
        if (beans != null) {
            hideNoNetErrView();
            mpHeartDateHistoryBeans = beans;
            if (beans.size() == 0) {
                showNoDataErrView();
            } else {
                hideNoDataErrView();
                // The adapter keeps this same list object, so it and mpHeartDateHistoryBeans refer
                // to one list.
                mpHeartDetailAdapter.setArrayList(beans);
                mpHeartDetailAdapter.notifyDataSetChanged();
            }
        } else {
            showNoNetErrView();
        }
    }

    @Override
    protected void noNetErrViewOnClick() {
        super.noNetErrViewOnClick();
        // Retries with the same day as the first load, and the result arrives through
        // onHeartDetailCallback like the first request.
        if (mpHeartDetailPresenter != null) {
            showProgressBarDialog();
            mpHeartDetailPresenter.getHeartDetailData(date);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mpHeartDateHistoryBeans != null) {
            if (mpHeartDateHistoryBeans.size() > 0) {

            }
        }
    }
}
