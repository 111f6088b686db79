/*
 * Shows the system-notification list in a RecyclerView inside a fragment whose title bar is
 * hidden. initView builds an adapter over the list field, and initData then calls getMsgList,
 * which fetches one page through NetModel and refills that list in place before notifying the
 * adapter. Each bound row reads and writes map, keyed by adapter position, to decide whether its
 * dot marker is visible. A row click hides the dot and opens MessageDetailActivity with the row's
 * bean. getMsgList is public so the hosting activity can reload the list.
 */
package cn.priravex.ui.message;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.HomeMessageBean;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonTimeUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentSystemMessage extends MiaoFragment {

    private RecyclerView rv;
    private CustomARecyclerViewAdapter<HomeMessageBean.DataBean> adapter;
    private NetModel model;
    /**
     * Backing list handed to the adapter; it is cleared and refilled rather than replaced, so the
     * adapter keeps reading the same object.
     */
    private List<HomeMessageBean.DataBean> list = new ArrayList<>();
    // item position -> whether its dot marker is shown
    private Map<Integer, Boolean> map = new HashMap<>();

    @Override
    public int getContentViewName() {
        return R.layout.fragment_system_message;
    }

    @Override
    public void initView() {
        titleBarView.setVisibility(View.GONE);

        model = NetModel.getModel();

        rv = getViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Keeps up to 100 off-screen row views cached, more than the 50 rows one request can
        // return.
        rv.setItemViewCacheSize(100);

        adapter = new CustomARecyclerViewAdapter<HomeMessageBean.DataBean>(list) {
            @Override
            public int getLayoutId(int position) {
                return R.layout.item_message;
            }

            @Override
            public void convert(VH holder, HomeMessageBean.DataBean data, int position) {

                ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
                TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);
                TextView tv_date = (TextView) holder.getView(R.id.tv_date);
                RelativeLayout view = (RelativeLayout) holder.getView(R.id.check_detail);
                View point = holder.getView(R.id.point);

                tv_date.setText(CommonTimeUtil.fomateTime(data.getCreate_at(), "yyyy-MM-dd HH:mm:ss"));
                // Rows with no image URL skip Picasso, so iv_image keeps whatever the layout or a
                // recycled row already shows.
                if (!TextUtils.isEmpty(data.getImageUrl())) {
                    Picasso.with(getActivity()).load(data.getImageUrl()).fit().into(iv_image);
                }
                tv_msg.setText(data.getTitle());
                // A bean whose getRead() is 1 marks its position true, so its dot shows; any other
                // value leaves that position's entry unchanged.
                if (data.getRead() == 1) {
                    map.put(position, true);
                }
                // A position that is absent from the map or mapped to false gets its dot hidden.
                if (map != null && map.containsKey(position)) {
                    if (map.get(position)) {
                        point.setVisibility(View.VISIBLE);
                    } else {
                        point.setVisibility(View.GONE);
                    }
                } else {
                    point.setVisibility(View.GONE);
                }


                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting the position to false and hiding the dot here updates the row at
                        // once, without waiting for a rebind.
                        map.put(position, false);
                        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                        intent.putExtra("bean", data);
                        startActivity(intent);
                        point.setVisibility(View.GONE);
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

    public void getMsgList() {
        // Always requests page 1 with 50 items of type 1, so at most the first 50 messages are
        // listed.
        Map<String, Object> params = new HashMap<String, Object>() {{
            put("type", 1);
            put("page_no", 1);
            put("page_size", 50);
        }};

        model.getMessageList(params, new ProgressSuscriber<HomeMessageBean>(new ProgressDialog(getActivity())) {
            @Override
            public void onNext(HomeMessageBean homeMessageBean) {
                super.onNext(homeMessageBean);
                if (homeMessageBean != null && homeMessageBean.getData() != null && homeMessageBean.getData().size() > 0) {
                    // map is cleared with the list because its keys are positions in the old list.
                    map.clear();
                    list.clear();
                    list.addAll(homeMessageBean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // On a null or empty result the list keeps its previous contents, and the
                    // no-data view is shown with its text and without its image.
                    showNoDataErrView();
                    setErrorViewText("您还没有收到过系统通知");
                    hiddenErrorViewImage();
                }
            }
        });


    }
}
