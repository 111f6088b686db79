/*
 * Shows one day's blood glucose readings in a list and opens a reading's detail route when a row
 * is tapped. The day arrives as the "date" intent extra, falling back to the current time, and is
 * shown formatted beside the title. initData builds a presenter and asks it for that day's
 * records. The answer comes back through onBGDetailCallback, which chooses between the no-network
 * view, the no-data view and filling the adapter. The presenter is detached and dropped in
 * onDestroy.
 */
package cn.priravex.plus.vp.bloodglucose.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.plus.bean.MPBGDateHistoryBean;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;

/**
 * 我的血糖一天数据详情
 */
public class MPBGDetailActivity extends MiaoActivity implements MPBGDetailContract.IMPBGDetailView, AdapterView.OnItemClickListener {

    protected ListView lvBgDetail;
    /**
     * Same list instance handed to the adapter, so a tapped row position indexes the record shown
     * in that row; null until the first non-null callback.
     */
    private ArrayList<MPBGDateHistoryBean> mpBGDateHistoryBeans;
    /**
     * Timestamp in milliseconds of the day being shown, kept so the retry in noNetErrViewOnClick
     * asks for the same day.
     */
    private long date;
    private MPBGDetailPresenter mpbpDetailPresenter;
    private MPBGDetailAdapter mpbgDetailAdapter;

    @Override
    public void initData() {
        createPresenter();
        if (mpbpDetailPresenter != null) {
            showProgressBarDialog();
            mpbpDetailPresenter.getBGDetailData(date);
        }
    }

    @Override
    public void initView() {
        date = getIntent().getLongExtra("date", System.currentTimeMillis());

        //标题栏
        setHeaderTitleName(R.string.mp_bg_detail);
        TextView tv = (TextView) titleBarView.addRightText(CommonTimeUtil.fomateTime(date, "yyyy-MM-dd"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv.setTextSize(11.0f);
        tv.setTextColor(getResources().getColor(R.color.mp_9e9e9e));

        lvBgDetail = findViewById(R.id.lv_bg_detail);
        lvBgDetail.setOnItemClickListener(this);

        mpbgDetailAdapter = new MPBGDetailAdapter(this);
        lvBgDetail.setAdapter(mpbgDetailAdapter);
    }

    @Override
    public void createPresenter() {
        mpbpDetailPresenter = new MPBGDetailPresenter();
        mpbpDetailPresenter.attachView(this);
    }

    @Override
    public void showLoding(String res) {

    }

    @Override
    public void hideLoding() {

    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_mp_data_detail;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size check keeps a tap from indexing past the list, for example while the list is
        // still null or holds no more than position entries.
        if (mpBGDateHistoryBeans != null && mpBGDateHistoryBeans.size() > position) {
            Intent intent = new Intent();
            intent.putExtra("record_id", mpBGDateHistoryBeans.get(position).getRecord_id());
            ModuleJumpUtil_New.toJump(MPBGDetailActivity.this, "mjk://bg_data_unscramble", intent, true);
        }
    }

    @Override
    public void onBGDetailCallback(ArrayList<MPBGDateHistoryBean> mpBGDateHistoryBeans) {
        hideProgressBar();
        // The presenter passes null on error, so only a non-null list counts as a network success;
        // an empty list still hides the no-network view and shows the no-data view instead.
        if (mpBGDateHistoryBeans != null) {
            hideNoNetErrView();
            this.mpBGDateHistoryBeans = mpBGDateHistoryBeans;

            if (mpBGDateHistoryBeans.size() == 0) {
                showNoDataErrView();
            } else {
                hideNoDataErrView();
                mpbgDetailAdapter.setArrayList(mpBGDateHistoryBeans);
                mpbgDetailAdapter.notifyDataSetChanged();
            }
        } else {
            showNoNetErrView();
        }
    }

    @Override
    protected void noNetErrViewOnClick() {
        super.noNetErrViewOnClick();
        // Repeats the same day's request; the null check covers a tap arriving after onDestroy has
        // cleared the presenter.
        if (mpbpDetailPresenter != null)
            mpbpDetailPresenter.getBGDetailData(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching also disposes any request still in flight before the presenter reference is
        // dropped.
        if (mpbpDetailPresenter != null) {
            mpbpDetailPresenter.detachView();
            mpbpDetailPresenter = null;
        }
    }
}
