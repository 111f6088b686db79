/*
 * Shows one day's weight readings in a list and opens a report page for a tapped reading. initView
 * reads the "date" extra and builds the title bar and list. initData then creates the presenter
 * and asks it for that day's data, so it relies on date already being set. The presenter answers
 * through onWeightDetailCallback, where null means the request failed and an empty list means no
 * readings. The held list serves item clicks, and onDestroy detaches the presenter so a late
 * response is not delivered.
 */
package cn.priravex.plus.vp.weight.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.plus.bean.MPWeightDateHistoryBean;
import cn.priravex.plus.vp.report.MPReportActivity;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;

public class MPWeightDetailActivity extends MiaoActivity implements MPWeightDetailContract.IMPWeightDetailView, AdapterView.OnItemClickListener {
    protected ListView lvWeightDetail;
    private MPWeightDetailAdapter mpWeightDetailAdapter;
    private MPWeightDetailPresenter mpWeightDetailPresenter;
    private ArrayList<MPWeightDateHistoryBean> mpWeightDateHistoryBeans;
    private long date;

    @Override
    public void initData() {
        // createPresenter always builds and attaches a new presenter, so the null check below only
        // matters once onDestroy has cleared it.
        createPresenter();
        if (mpWeightDetailPresenter != null) {
            showProgressBarDialog();
            mpWeightDetailPresenter.getWeightDetailData(date);
        }
    }

    @Override
    public void initView() {
        // A millisecond timestamp; without the extra the current time is used, so the title and
        // the query both refer to today.
        date = getIntent().getLongExtra("date", System.currentTimeMillis());
        setHeaderTitleName("体重详情");

        // The right-hand title text only displays the day as yyyy-MM-dd; its click listener does
        // nothing.
        TextView tvAddHeartRate = (TextView) titleBarView.addRightText(CommonTimeUtil.fomateTime(date, "yyyy-MM-dd"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvAddHeartRate.setTextSize(11);
        tvAddHeartRate.setTextColor(getResources().getColor(R.color.mp_9e9e9e));

        lvWeightDetail = (ListView) findViewById(R.id.lv_bg_detail);
        lvWeightDetail.setOnItemClickListener(this);
        mpWeightDetailAdapter = new MPWeightDetailAdapter();
        lvWeightDetail.setAdapter(mpWeightDetailAdapter);

    }

    @Override
    public void createPresenter() {
        mpWeightDetailPresenter = new MPWeightDetailPresenter();
        mpWeightDetailPresenter.attachView(this);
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
    public void onWeightDetailCallback(ArrayList<MPWeightDateHistoryBean> mpWeightDateHistoryBeans) {
        hideProgressBar();
        // The presenter sends null from its error path, so null shows the no-network view, while
        // any non-null list, even an empty one, hides it.
        if (mpWeightDateHistoryBeans != null) {
            hideNoNetErrView();
            // Kept so onItemClick can map a row position back to its record.
            this.mpWeightDateHistoryBeans = mpWeightDateHistoryBeans;
            if (mpWeightDateHistoryBeans.size() == 0) {
                showNoDataErrView();
            } else {
                hideNoDataErrView();
                mpWeightDetailAdapter.setArrayList(mpWeightDateHistoryBeans);
                mpWeightDetailAdapter.notifyDataSetChanged();
            }

        } else {
            showNoNetErrView();
        }

    }

    @Override
    protected void noNetErrViewOnClick() {
        super.noNetErrViewOnClick();
        // Tapping the error view repeats the same day's request, with the progress dialog shown
        // again.
        if (mpWeightDetailPresenter != null) {
            showProgressBarDialog();
            mpWeightDetailPresenter.getWeightDetailData(date);
        }
    }

    /**
     * 跳转报告页
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a click before any data arrived and against a position beyond the held
        // list.
        if (mpWeightDateHistoryBeans != null && mpWeightDateHistoryBeans.size() > position){
            Intent intent = new Intent(MPWeightDetailActivity.this, MPReportActivity.class);
            intent.putExtra("type", "weight");
            // The report page is told which reading to show by its record_id, with "weight" as the
            // type extra.
            intent.putExtra("record_id", mpWeightDateHistoryBeans.get(position).getRecord_id());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter dispose an unfinished request, and nulling the field stops
        // later retries from using it.
        if (mpWeightDetailPresenter != null) {
            mpWeightDetailPresenter.detachView();
            mpWeightDetailPresenter = null;
        }
    }


}
