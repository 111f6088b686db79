/*
 * Shows the user's body test reports in a list. initData loads them with getNewReportList into the
 * list that the adapter was built on, and a tap on a row opens H5Activity with the report page URL
 * for that row's record id. A scan action in the title bar opens ScanQRCodeActivity.
 */
package cn.priravex.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MTitleBarView;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.NewReportListBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.webview.H5Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合体检报告列表
 */
public class MultipleReportListActivity extends MiaoActivity {

    private RecyclerView rv;

    private CustomARecyclerViewAdapter<NewReportListBean> adapter;
    /**
     * The adapter holds this same list, so initData replaces its contents in place and then
     * notifies the adapter, instead of assigning a new list.
     */
    private List<NewReportListBean> list = new ArrayList<>();
    private NetModel netModel;
    private TextView title;

    @Override
    public void initView() {
        netModel = NetModel.getModel();
        statusBarTheme = 1;
        titleBarView.setDividerHeight(0);
        titleBarView.setBackgroundColor(0);
        // The right-hand title bar action opens the QR scanner. Its result is not read here.
        titleBarView.addRightAction(new MTitleBarView.ImageAction(R.drawable.h5_custom_scan_report_icon) {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(MultipleReportListActivity.this, ScanQRCodeActivity.class));
            }
        });
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CustomARecyclerViewAdapter<NewReportListBean>(list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_report_list;
            }

            @Override
            public void convert(VH holder, final NewReportListBean bean, int position) {
                TextView tv_report_name = (TextView) holder.getView(R.id.tv_report_name);
                TextView tv_report_time = (TextView) holder.getView(R.id.tv_report_time);
                // Every row gets the same fixed Chinese title; only the time comes from the bean.
                tv_report_name.setText("体测报告");
                tv_report_time.setText(bean.getCreate_time());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MultipleReportListActivity.this, H5Activity.class);
                        // The record id is appended straight onto the MULTIPLE_REPORT base, so
                        // that constant must end where an id can follow.
                        intent.putExtra("url", H5Urls.MULTIPLE_REPORT + bean.getRecord_id());
                        startActivity(intent);
                    }
                });
            }
        };
        rv.setAdapter(adapter);
        title = (TextView) findViewById(R.id.title);
        title.setText("综合体检报告");
    }


    @Override
    public void initData() {
        netModel.getNewReportList(new ProgressSuscriber<List<NewReportListBean>>(new ProgressDialog(this)) {
            @Override
            public void onNext(List<NewReportListBean> s) {
                super.onNext(s);
                // A null or empty reply leaves any earlier rows in place and shows no empty state.
                if (s!=null&&s.size()>0){
                    list.clear();
                    list.addAll(s);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_report_list;

    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }
}
