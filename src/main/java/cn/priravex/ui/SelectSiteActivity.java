/*
 * Lists venues from one page of at most 200 and lets the user open a venue or, in switch mode,
 * make it the primary venue. The int extra "type" read in initData drives the whole screen. 2
 * shows the switch title and a per-row switch button. 0 and 2 open a venue's detail on row tap,
 * and 1 opens its class schedule. getSiteList fills the shared list that the adapter wraps and
 * then notifies it. setPrimarySite sends the choice, stores it through UserManager, closes the
 * screen and posts a "switch_site" event.
 */
package cn.priravex.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.bean.StoreListBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.CommonMsgDialog2;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.utils.YuanJiaoTransform;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectSiteActivity extends MiaoActivity {
    private TextView tv_title;
    private TextView tv_site_num;
    private RecyclerView rv;
    private CustomARecyclerViewAdapter<StoreListBean.DataBean> adapter;
    /**
     * Backing list handed to the adapter. getSiteList clears and refills this same instance, so
     * the adapter never needs a new reference.
     */
    private List<StoreListBean.DataBean> list = new ArrayList<>();
    private NetModel netModel;
    /**
     * Screen mode from the "type" extra, defaulting to 0. Values other than 0, 1 and 2 leave row
     * taps doing nothing.
     */
    private int type;

    @Override
    public void initView() {
        titleBarView.setDividerHeight(0);
        netModel=NetModel.getModel();
        tv_title = findViewById(R.id.tv_title);
        tv_site_num = findViewById(R.id.tv_site_num);
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Keeps up to 50 off-screen rows bound before they go back to the shared recycled pool.
        rv.setItemViewCacheSize(50);
    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type", 0);
        // Only mode 2 gets the switch wording; modes 0 and 1 share the select title.
        tv_title.setText(type == 2 ? "切换场馆" : "选择场馆");
        getSiteList();
        // The counter starts at 0 and is replaced only when a non-empty page arrives.
        tv_site_num.setText(HtmlCompat.fromHtml("共<font color='#00C4BF'>" + 0 + "</font>家", HtmlCompat.FROM_HTML_MODE_LEGACY));
        adapter = new CustomARecyclerViewAdapter<StoreListBean.DataBean>(list) {

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_switch_site;
            }

            @Override
            public void convert(VH holder, final StoreListBean.DataBean data, final int position) {
                ImageView iv = holder.getView(R.id.iv);
                TextView tv_site_name = holder.getView(R.id.tv_site_name);
                TextView tv_site_address = holder.getView(R.id.tv_site_address);
                TextView tv_area = holder.getView(R.id.tv_area);
                LinearLayout ll_switch_site = holder.getView(R.id.ll_switch_site);
                // The switch button is visible only in mode 2, so its click listener below can
                // fire only there.
                ll_switch_site.setVisibility(type == 2 ? View.VISIBLE : View.GONE);

                if (!TextUtils.isEmpty(data.getSite_logo())) {
                    Picasso.with(SelectSiteActivity.this).load(data.getSite_logo())
                            .transform(new YuanJiaoTransform(SelectSiteActivity.this, 4))
                            .placeholder(R.drawable.placeholder_square)
                            .error(R.drawable.placeholder_square)
                            .fit().into(iv);
                } else {
                    // A recycled row may still have a logo load pending for the venue it showed
                    // before. Cancelling it stops that image from landing on this row after the
                    // placeholder is set.
                    Picasso.with(SelectSiteActivity.this).cancelRequest(iv);
                    iv.setImageResource(R.drawable.placeholder_square);
                }
                tv_site_name.setText(data.getTitle());
                tv_site_address.setText(data.getAddress());
                // The area value is shown with a square-metre suffix, so 120 displays as "120㎡".
                tv_area.setText(data.getArea() + "㎡");
                // The listener is reset on every bind so it captures this row's data rather than
                // whatever venue the view held earlier.
                holder.getView(R.id.ll_switch_site).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsUtil.statisticsOnEvent(SelectSiteActivity.this,"2020app-changingVenues-btn");
                        //切换场馆
                        CommonMsgDialog2.Builder builder = new CommonMsgDialog2.Builder(SelectSiteActivity.this, "温馨提示", "是否切换主场馆", "");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the confirm button sends the change; the venue id
                                        // is the one captured when this row was bound.
                                        setPrimarySite(data.getId());
                                    }
                                });
                        builder.create().show();
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Mode 2 behaves like mode 0 here, so switching mode still lets a row tap
                        // open the venue detail.
                        if (type == 0 || type == 2) {
                            intent.setClass(SelectSiteActivity.this, StoreDetailActivity.class);
                            intent.putExtra("site_id", data.getId());
                            startActivity(intent);
                        } else if (type == 1) {
                            // Mode 1 opens the class schedule without a "from" extra, so that
                            // screen sees from as 0.
                            intent.setClass(SelectSiteActivity.this, SiteClassActivity.class);
                            intent.putExtra("site_id", data.getId());
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    private void getSiteList() {
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                // Only page 1 is requested. If the server reports more than 200 venues, the count
                // can exceed the rows shown.
                put("page_no", 1);
                put("page_size", 200);
            }
        };
        netModel.getSelectStoreList(params, new ProgressSuscriber<StoreListBean>() {
            @Override
            public void onNext(StoreListBean storeListBean) {
                super.onNext(storeListBean);
                // A null or empty response leaves both the count and the existing rows untouched.
                if (storeListBean != null && storeListBean.getData() != null && storeListBean.getData().size() > 0) {
                    // The count comes from getTotal, not from the size of the returned page.
                    tv_site_num.setText(HtmlCompat.fromHtml("共<font color='#00C4BF'>" + storeListBean.getTotal() + "</font>家", HtmlCompat.FROM_HTML_MODE_LEGACY));
                    list.clear();
                    list.addAll(storeListBean.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setPrimarySite(final long id) {
        netModel.setPrimarySite(id,new ProgressSuscriber<PostStatusBean>(){
            @Override
            public void onNext(PostStatusBean postStatusBean) {
                super.onNext(postStatusBean);
                // Status 1 is the only success value. The id is saved locally only after the
                // server accepts it, so a failed call leaves the stored primary venue unchanged.
                if(postStatusBean.getStatus()==1){
                    MToast.showToast("设置成功，所有数据已切换为当前场馆");
                    UserManager.getInstance(SelectSiteActivity.this).savePrimarySite(id);
                    finish();
                    // Listeners subscribed to "switch_site" are notified with the payload "switch"
                    // so they can reload for the new venue.
                    LiveEventBus.get("switch_site").post("switch");
                }else{
                    MToast.showToast("设置失败，请稍后重试");
                }
            }
        });
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_switch_site;
    }
}
