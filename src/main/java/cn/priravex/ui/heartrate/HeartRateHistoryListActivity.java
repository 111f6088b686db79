/*
 * Lists the user's past heart-rate training records page by page, and each row opens its report in
 * H5Activity. getListData requests the next page, appends the returned items to the adapter's list
 * and advances the page counter. A scroll listener calls it again when scrolling stops near the
 * bottom. The total from the latest response limits how many pages are requested.
 */
package cn.priravex.ui.heartrate;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.HeartRateHistoryListBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.YuanJiaoTransform;
import cn.priravex.webview.H5Activity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HeartRateHistoryListActivity extends MiaoActivity {

    /**
     * Counts pages already loaded, and the first request sends 1.
     */
    private int page_no = 0;
    /**
     * Sent with every request and combined with total to decide when no pages remain.
     */
    private int page_size = 20;
    /**
     * Item count reported by the latest non-empty response; it stays 0 until one arrives.
     */
    private int total;
    private List<HeartRateHistoryListBean.DataBean> list = new ArrayList<>();
    private CustomARecyclerViewAdapter<HeartRateHistoryListBean.DataBean> adapter;
    /**
     * Refreshed on every scroll so that the idle check compares against the latest position.
     */
    private int lastVisibleItem = 0;
    private NetModel netModel;
    private RecyclerView rv;

    @Override
    public void initView() {

        netModel = NetModel.getModel();

        titleBarView.setDividerHeight(0);
        titleBarView.setTitleText("历史心率数据");

        rv = findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        // A large view cache, since the list only grows as pages are appended.
        rv.setItemViewCacheSize(200);
        adapter = new CustomARecyclerViewAdapter<HeartRateHistoryListBean.DataBean>(list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_heart_rate;
            }

            @Override
            public void convert(VH holder, final HeartRateHistoryListBean.DataBean data, int position) {
                final TextView tv_time = holder.getView(R.id.tv_time);
                final TextView tv_course = holder.getView(R.id.tv_course);
                final TextView tv_detail = holder.getView(R.id.tv_detail);
                ImageView iv_course = holder.getView(R.id.iv_course);
                if (!TextUtils.isEmpty(data.getImg_url())) {
                    Picasso.with(HeartRateHistoryListActivity.this)
                            .load(data.getImg_url())
                            .transform(new YuanJiaoTransform(HeartRateHistoryListActivity.this))
                            .placeholder(R.drawable.placholder_rectangle)
                            .error(R.drawable.placholder_rectangle)
                            .fit()
                            .into(iv_course);
                } else {
                    Picasso.with(HeartRateHistoryListActivity.this).cancelRequest(iv_course);
                    iv_course.setImageResource(R.drawable.placholder_rectangle);
                }
                tv_course.setText(data.getCourse_name() + "训练");
                // History rows show the full date and time rather than a period label.
                tv_time.setText(CommonTimeUtil.fomateTime(data.getCreate_time(), "yyyy-MM-dd HH:mm"));

                tv_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is logged as a statistics event before the report opens.
                        StatisticsUtil.statisticsOnEvent(HeartRateHistoryListActivity.this, "2020app-heartRateDataDetails-btn");
                        Intent intent = new Intent(HeartRateHistoryListActivity.this, H5Activity.class);
                        intent.putExtra("url", data.getReport_url());
                        startActivity(intent);
                    }
                });

            }
        };
        rv.setAdapter(adapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动停止且接近列表底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItem + 2) >= llm.getItemCount()) {
                    // The load fires when the last visible position is within two of the end: with
                    // 20 items, position 18 gives 20 >= 20 and triggers the next page. Each idle
                    // stop near the bottom calls this, and the total check in getListData ends the
                    // paging.
                    getListData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = llm.findLastVisibleItemPosition();
            }
        });

    }

    @Override
    public void initData() {
        getListData();
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_heart_rate_history_list;
    }

    private void getListData() {

        // total is 0 until the first response, so the first load always passes. With total = 45
        // and page_size = 20, pages 1 to 3 load and then this stops.
        if (total > 0 && page_no * page_size >= total) {
            MToast.showToast("没有更多了");
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>() {{
            // Requests the next page; the counter advances only when that page arrives.
            put("page_no", page_no + 1);
            put("page_size", page_size);
        }};

        netModel.getHeartRateHistoryList(params, new ProgressSuscriber<HeartRateHistoryListBean>
                (new ProgressDialog(this)) {
            @Override
            public void onNext(HeartRateHistoryListBean heartRateHistoryListBean) {
                super.onNext(heartRateHistoryListBean);
                if (heartRateHistoryListBean != null && heartRateHistoryListBean.getData() != null && heartRateHistoryListBean.getData().size() > 0) {
                    total = heartRateHistoryListBean.getTotal();//总条目
                    // page_no advances only here, so a failed or empty response leaves the same
                    // page to be requested again on the next trigger.
                    page_no++;
                    list.addAll(heartRateHistoryListBean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // This runs whenever a response has no items, on a later page as well as on
                    // the first.
                    showNoDataErrView();
                    setErrorViewText("暂无数据");
                }
            }
        });


    }
}
