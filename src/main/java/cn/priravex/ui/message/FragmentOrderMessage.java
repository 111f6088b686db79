/*
 * Shows the user's appointment reservations as a list. initView builds a RecyclerView adapter over
 * the shared `list`, and initData then calls getMsgList, which uses the NetModel and adapter set
 * up in initView. getMsgList fetches the first page, copies the result into `list` and refreshes
 * the adapter. Each row builds its title from the reservation type, the assessment type and the
 * first/repeat flag, and turns the status code into a label. Tapping a row opens
 * OrderMessageDetailActivity only for a status other than 0, 2, 3 or 4; those four statuses show a
 * toast instead.
 */
package cn.priravex.ui.message;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.OrderMessageListBean;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonTimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 预约信息
 */
public class FragmentOrderMessage extends MiaoFragment {
    private NetModel model;
    /**
     * The adapter gets this list by reference, and getMsgList only clears and refills it, so the
     * adapter and the fragment always share the same list object.
     */
    private List<OrderMessageListBean> list = new ArrayList<>();
    private CustomARecyclerViewAdapter<OrderMessageListBean> adapter;
    private RecyclerView rv;
    private Map<Integer, Boolean> map = new HashMap<>();
    private List<String> yearFlag = new ArrayList<>();

    @Override
    public void initView() {
        titleBarView.setVisibility(View.GONE);
        model = NetModel.getModel();
        rv = (RecyclerView) getViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Keeps up to 100 off-screen row views in the cache, so rows scrolled back into view can
        // be reused without building new holders.
        rv.setItemViewCacheSize(100);
        adapter = new CustomARecyclerViewAdapter<OrderMessageListBean>(list) {

            @Override
            public int getLayoutId(final int viewType) {
                return R.layout.item_message_order;
            }

            @Override
            public void convert(VH holder, OrderMessageListBean data, final int position) {
                LinearLayout llYear = (LinearLayout) holder.getView(R.id.ll_year);//年布局
                TextView tvYear = (TextView) holder.getView(R.id.tv_year);//年
                TextView tv_time = (TextView) holder.getView(R.id.tv_time);//时间
                TextView tv_week = (TextView) holder.getView(R.id.tv_week);//周几
                TextView tv_date = (TextView) holder.getView(R.id.tv_date);//日期
                TextView tv_title = (TextView) holder.getView(R.id.tv_title);//预约标题
                TextView tv_des = (TextView) holder.getView(R.id.tv_des);//备注
                TextView tv_state = (TextView) holder.getView(R.id.tv_state);//预约状态
                TextView tv_address = (TextView) holder.getView(R.id.tv_address);//地址

                // A reserve_time of 0 counts as unset: the time, weekday and date views are left
                // as they are rather than formatted.
                if (data.getReserve_time() != 0) {
                    tv_time.setText(CommonTimeUtil.fomateTime(data.getReserve_time(), "HH:mm"));
                    tv_week.setText(CommonTimeUtil.getWeekString(data.getReserve_time()));
                    tv_date.setText(CommonTimeUtil.fomateTime(data.getReserve_time(), "MM-dd"));
                }
                tv_des.setText(data.getRemark());

                int assement_type = data.getAssement_type();
                int reserve_type = data.getReserve_type();
                int is_first_reserve = data.getIs_first_reserve();
                String title = "";

                // Example: reserve_type 2, assement_type 2, is_first_reserve 0 gives "血液检测(复测)",
                // while reserve_type 1 always gives "预约体验" whatever the other two fields hold.
                if (reserve_type == 1) {
                    title = "预约体验";
                } else {
                    if (assement_type == 1) {
                        title = "基础评估";
                    } else if (assement_type == 2) {
                        title = "血液检测";
                    } else if (assement_type == 3) {
                        title = "GXT体适能";
                    }
                    // Only is_first_reserve 0 is labelled a repeat test, and any other value
                    // counts as first. If assement_type is not 1–3, the title is just the suffix,
                    // e.g. "(首次)".
                    title = title + (is_first_reserve == 0 ? "(复测)" : "(首次)");
                }
                tv_title.setText(title);
                tv_address.setText(data.getSite_name());
                //状态
                final int state = data.getReserve_status();   //0:待分配; 1:已预约(新订单);2:已取消;3:已完成;4:已关闭
                // A status code outside 0–4 sets no label text.
                if (state == 0) {
                    tv_state.setText("分配中");
                } else if (state == 1) {
                    tv_state.setText("已预约");
                } else if (state == 2) {
                    tv_state.setText("已取消");
                } else if (state == 3) {
                    tv_state.setText("已完成");
                } else if (state == 4) {
                    tv_state.setText("已关闭");
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status 1, or any code outside 0–4, falls through and opens the detail
                        // screen. The other four known states show a toast and return.
                        if (state == 0) {
                            MToast.showToast("分配中，请稍后再试");
                            return;
                        } else if (state == 2) {
                            MToast.showToast("已取消");
                            return;
                        } else if (state == 3) {
                            MToast.showToast("已完成");
                            return;
                        } else if (state == 4) {
                            MToast.showToast("已关闭");
                            return;
                        }
                        Intent intent = new Intent(getActivity(), OrderMessageDetailActivity.class);
                        // The detail screen reads the reservation id and type from the extras
                        // keyed reserve_id and reserve_type.
                        intent.putExtra("reserve_id", data.getReserve_id());
                        intent.putExtra("reserve_type", data.getReserve_type());
                        startActivity(intent);
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getMsgList();
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_system_message;
    }


    /**
     * 获取预约消息
     */
    private void getMsgList() {
        // Always asks for page 1 with 50 items per page and never requests further pages, so only
        // that first page is ever listed.
        Map<String, Object> params = new HashMap<String, Object>() {
            {
                put("page_no", 1);
                put("page_size", 50);
            }
        };
        // A new ProgressDialog is built on the fragment's activity for each request, so
        // getActivity() must be non-null when this runs.
        model.getOrderMessageList(params, new ProgressSuscriber<List<OrderMessageListBean>>(new ProgressDialog(getActivity())) {
            @Override
            public void onNext(List<OrderMessageListBean> datas) {
                super.onNext(datas);
                // A null or empty result keeps whatever was listed before and shows the no-data
                // view with its own text and no image. A non-empty result replaces the whole list.
                if (datas != null && datas.size() > 0) {
                    list.clear();
                    list.addAll(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    showNoDataErrView();
                    setErrorViewText("您还没有预约信息");
                    hiddenErrorViewImage();
                }
            }
        });
    }
}
