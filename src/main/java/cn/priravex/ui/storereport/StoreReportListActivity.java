/*
 * Lists the user's venue training reports in a vertical list. A single request asks for page 1
 * with up to 50 records. A successful non-empty response replaces the contents of the shared list
 * and refreshes the adapter. A null or empty response switches the screen to the no-data view with
 * the text "no venue reports yet". Tapping a row opens StoreDataActivity for that record's day,
 * and a title-bar icon opens the QR-code scanner.
 */
package cn.priravex.ui.storereport;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.TrainningListData;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.ui.ScanQRCodeActivity;
import cn.priravex.ui.StoreDataActivity;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreReportListActivity extends MiaoActivity {

    private RecyclerView rv;
    /**
     * The adapter is built over this instance, so later updates refill it in place.
     */
    private List<TrainningListData.DataBean> list = new ArrayList<>();
    private CustomARecyclerViewAdapter<TrainningListData.DataBean> adapter;
    private NetModel netModel;
    private long profile_id;

    @Override
    public void initView() {
        netModel = NetModel.getModel();
        profile_id = UserManager.getInstance(this).getProfile_id();

        titleBarView.setDividerHeight(0);
        titleBarView.addRightImg(R.drawable.h5_custom_scan_report_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(StoreReportListActivity.this, ScanQRCodeActivity.class));
                    }
                }
        );

        rv = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        // Up to 100 item views are kept bound, twice the page size requested below.
        rv.setItemViewCacheSize(100);

        adapter = new CustomARecyclerViewAdapter<TrainningListData.DataBean>(list) {
            @Override
            public int getLayoutId(int position) {
                return R.layout.item_store_report_list;
            }

            @Override
            public void convert(CustomARecyclerViewAdapter.VH vh, TrainningListData.DataBean dataBean, int position) {
                TextView tv_time = (TextView) vh.getView(R.id.tv_time);
                TextView tv_duration = (TextView) vh.getView(R.id.tv_duration);
                TextView tv_calorie = (TextView) vh.getView(R.id.tv_calorie);
                TextView tv_address = (TextView) vh.getView(R.id.tv_address);

                tv_time.setText(CommonTimeUtil.fomateTime(dataBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                tv_duration.setText(dataBean.getTotalTime() + "");
                tv_calorie.setText(dataBean.getTotalEnergy() + "");
                // Only the first site name is shown; a null or empty list skips setting the
                // address.
                if (dataBean.getSiteNames() != null && dataBean.getSiteNames().size() > 0) {
                    tv_address.setText(dataBean.getSiteNames().get(0));
                }

                // The click handler is re-set on each bind, so a recycled row opens the date of
                // the record it currently shows.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(StoreReportListActivity.this, StoreDataActivity.class);
                        // Only the day part (yyyy-MM-dd) of createTime is passed as the "date"
                        // extra, so all records from the same day open the same target date.
                        intent.putExtra("date", CommonTimeUtil.fomateTime(dataBean.getCreateTime(), "yyyy-MM-dd"));
                        startActivity(intent);
                    }
                });
            }
        };
        rv.setAdapter(adapter);

    }

    @Override
    public void initData() {

        getListData();
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_store_report_list;
    }

    @Override
    public int getNoDataErrViewName() {
        return R.layout.lib_base_view_no_data_err;
    }


    private void getListData() {
        // The double-brace initializer makes an anonymous HashMap subclass that holds the fixed
        // paging parameters, page 1 and size 50; later pages are never requested.
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("pageNumber", 1);
                put("pageSize", 50);
            }
        };
        netModel.getTrainningList(params,
                new ProgressSuscriber<TrainningListData>(new ProgressDialog(this)) {
                    @Override
                    public void onNext(TrainningListData trainningListData) {
                        super.onNext(trainningListData);
                        // The list is replaced only when the response and its data are non-null
                        // and non-empty; otherwise the existing rows stay in place and the no-data
                        // view is shown instead.
                        if (trainningListData != null && trainningListData.getData() != null && trainningListData.getData().size() > 0) {
                            list.clear();
                            list.addAll(trainningListData.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            showNoDataErrView();
                            // The error text is set after showNoDataErrView, which supplies the
                            // view from getNoDataErrViewName.
                            setErrorViewText("暂无场馆报告");
                        }
                    }
                });
    }
}
