/*
 * Shows a list of venues fetched over the network, lets the user check one, and then either
 * returns it to the caller or moves on to YuYueTiJianActivity, depending on the integer "from"
 * extra. initView reads from, sets up the next button and builds the adapter. initData reads
 * card_id and calls getStoreList: with from 3 it asks for the venues that support that card,
 * otherwise for one page of up to 200. The checked row position and its site_id are shared by the
 * checkbox handler, setSelection and the next button.
 */
package cn.priravex.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.StoreListBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.YuanJiaoTransform;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 场馆列表（可提交预约)
 */
public class StoreListActivity extends MiaoActivity {

    private RecyclerView rv;
    private TextView tv_city, tv_store_num;
    /**
     * Backing list handed to the adapter; getStoreList clears and refills it in place, so the
     * adapter keeps seeing the same reference.
     */
    private List<StoreListBean.DataBean> list = new ArrayList<>();
    private CustomARecyclerViewAdapter<StoreListBean.DataBean> adapter;

    /**
     * Read from the "from" extra, default 0. Values 2 and 3 hide the next button and every
     * checkbox; the next button returns the choice for 1 and opens YuYueTiJianActivity for 0.
     */
    private int from;
    private long card_id;
    /**
     * Id of the checked venue. It stays 0 until a checkbox is ticked, and the next button refuses
     * 0 with a toast.
     */
    private long site_id;
    private NetModel netModel;
    private Button btn_next;

    @Override
    public void initView() {

        netModel = NetModel.getModel();
        from = getIntent().getIntExtra("from", 0);
        titleBarView.setDividerHeight(0);

        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_store_num = (TextView) findViewById(R.id.tv_store_num);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setVisibility(from == 2 || from == 3 ? View.GONE : View.VISIBLE);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (site_id == 0) {
                    MToast.showToast("请先选择一个场馆");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("site_id", site_id);
                // With from 1 the chosen id goes back to the caller under result code 100 and this
                // screen closes. With from 0 this screen stays underneath the started one.
                if (from == 1) {
                    setResult(100, intent);
                    finish();
                } else if (from == 2 || from == 0) {
                    intent.setClass(StoreListActivity.this, YuYueTiJianActivity.class);
                    startActivity(intent);
                }
            }
        });
        rv = (RecyclerView) findViewById(R.id.rv);
        // Keeps up to 100 off-screen rows bound before recycling them, so for lists below that
        // size scrolling back seldom rebinds.
        rv.setItemViewCacheSize(100);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CustomARecyclerViewAdapter<StoreListBean.DataBean>(list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_store_list;
            }

            @Override
            public void convert(CustomARecyclerViewAdapter.VH holder, final StoreListBean.DataBean bean, final int position) {
                ImageView iv_store_icon = holder.getView(R.id.iv_store_icon);
                TextView tv_store_name = holder.getView(R.id.tv_store_name);
                TextView tv_address = holder.getView(R.id.tv_address);
                final TextView tv_state = holder.getView(R.id.tv_state);
                final int site_state = bean.getSite_status();
                // Status 2 shows the tv_state label, hides the checkbox and blocks the detail
                // screen; status 9 only hides the checkbox.
                tv_state.setVisibility(site_state == 2 ? View.VISIBLE : View.GONE);

                TextView tv_area = holder.getView(R.id.tv_area);
                // An area of 0 hides the field; otherwise, for example, 120 is shown as "120㎡".
                if (bean.getArea() == 0) {
                    tv_area.setVisibility(View.GONE);
                } else {
                    tv_area.setVisibility(View.VISIBLE);
                    tv_area.setText(bean.getArea() + "㎡");
                }

                if (!TextUtils.isEmpty(bean.getSite_logo())) {
                    Picasso.with(StoreListActivity.this)
                            .load(bean.getSite_logo())
                            .transform(new YuanJiaoTransform(StoreListActivity.this, 4))
                            .error(R.drawable.placeholder_square)
                            .placeholder(R.drawable.placeholder_square)
                            .fit()
                            .into(iv_store_icon);
                } else {
                    // Rows are recycled, so a pending load for an earlier row's logo is cancelled
                    // here; otherwise it could arrive later and overwrite the placeholder.
                    Picasso.with(StoreListActivity.this).cancelRequest(iv_store_icon);
                    iv_store_icon.setImageResource(R.drawable.placeholder_square);
                }

                tv_store_name.setText(bean.getTitle());
                tv_address.setText(bean.getAddress());
                CheckBox checkbox = holder.getView(R.id.checkbox);
                checkbox.setVisibility(from == 2 || from == 3 ? View.GONE : View.VISIBLE);
                if (site_state == 2 || site_state == 9) {
                    checkbox.setVisibility(View.GONE);
                }
                // Only the row whose position equals selected is drawn checked. Since selected
                // starts at -1, nothing is checked at first.
                checkbox.setChecked(selected == position);
                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a click that leaves the box checked records the choice. Unchecking
                        // does not reset selected or site_id.
                        if (checkbox.isChecked()) {
                            setSelection(position);
                            site_id = bean.getId();
                        }
                    }
                });

                // Every row, with or without a checkbox, opens StoreDetailActivity for its id
                // unless the venue has status 2.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (site_state == 2) {
                            MToast.showToast("场馆暂未开业");
                            return;
                        }
                        Intent intent = new Intent(StoreListActivity.this, StoreDetailActivity.class);
                        intent.putExtra("site_id", bean.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    /**
     * Adapter position of the checked row, or -1 for none; written only by setSelection.
     */
    private int selected = -1;

    @Override
    public void initData() {

        card_id = getIntent().getLongExtra("card_id", 0);

        getStoreList();
    }

    public void setSelection(final int position) {
        // notifyDataSetChanged rebinds every row, which unchecks the previously selected box. It
        // is posted to handler so it runs after the current click callback returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                selected = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_store_list;
    }

    /**
     * 获取可使用的场馆列表
     */
    private void getStoreList() {

        // 场馆预约，获取支持此卡使用的场馆列表
        if (from == 3) {
            // Card mode passes card_id and receives the list already unwrapped; the count label
            // shows its size, so 5 venues give "共5家".
            netModel.queryCradSupportStore(card_id, new ProgressSuscriber<List<StoreListBean.DataBean>>(new ProgressDialog(this)) {
                @Override
                public void onNext(List<StoreListBean.DataBean> storeListBeans) {
                    super.onNext(storeListBeans);

                    // A null or empty response leaves the previous list and count unchanged.
                    if (storeListBeans != null && storeListBeans.size() > 0) {
                        tv_store_num.setText("共" + storeListBeans.size() + "家");
                        list.clear();
                        list.addAll(storeListBeans);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            // Double-brace initialisation builds an anonymous HashMap subclass that asks only for
            // the first page, so at most 200 venues are ever listed.
            HashMap<String, Object> params = new HashMap<String, Object>() {{
                put("page_no", 1);
                put("page_size", 200);
            }};
            netModel.getSelectStoreList(params, new ProgressSuscriber<StoreListBean>(new ProgressDialog(this)) {
                @Override
                public void onNext(StoreListBean storeListBeans) {
                    super.onNext(storeListBeans);

                    if (storeListBeans != null && storeListBeans.getData() != null && storeListBeans.getData().size() > 0) {
                        tv_store_num.setText("共" + storeListBeans.getData().size() + "家");
                        list.clear();
                        list.addAll(storeListBeans.getData());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

    }
}
