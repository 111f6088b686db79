/*
 * Lists cards either for one merchant or for a whole interest category. initData reads the launch
 * extras, starts the request and attaches an adapter over the list field. The request callback
 * later refills that same list and notifies the adapter. Each row shows an image, the name, a type
 * label derived from member and store limits, and the price, and a tap opens CardDetailActivity
 * for that card.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.MerchantCardListBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.utils.MoneyUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 权益
 */
public class AboutCardActivity extends MiaoActivity {

    private TextView tv_merchant;
    private TextView tv_site_num;
    private RecyclerView rv;
    private NetModel netModel;
    private CustomARecyclerViewAdapter<MerchantCardListBean.DataBean> adapter;
    /**
     * The single backing list for the adapter. It is cleared and refilled rather than replaced,
     * which keeps the adapter's reference valid.
     */
    private List<MerchantCardListBean.DataBean> list = new ArrayList<>();
    /**
     * Launch extra, default 0. A value of 0 selects the merchant query and anything else the
     * category query.
     */
    private int from;
    /**
     * Launch extra, default 0. It is sent as interests_type when from is non-zero, and any
     * non-zero value also switches the header to 全国.
     */
    private int interestType;

    @Override
    public void initView() {
        StatisticsUtil.statisticsOnEvent(this, "2020app-vipCardDetails");
        netModel=NetModel.getModel();
        titleBarView.setDividerHeight(0);
        tv_merchant = (TextView) findViewById(R.id.tv_merchant);
        tv_site_num = (TextView) findViewById(R.id.tv_site_num);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Keeps up to 30 off-screen rows before recycling them, so scrolling back over a short
        // list does not rebind.
        rv.setItemViewCacheSize(30);

        // The header starts at a count of 0 and only changes when a request returns at least one
        // card.
        tv_site_num.setText(HtmlCompat.fromHtml("共<font color='#00C4BF'>0</font>张", HtmlCompat.FROM_HTML_MODE_LEGACY));

    }

    @Override
    public void initData() {
        from = getIntent().getIntExtra("from", 0);
        interestType = getIntent().getIntExtra("interestType", 0);

        getMerchantCardList();

        adapter = new CustomARecyclerViewAdapter<MerchantCardListBean.DataBean>(list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_about_crad;
            }

            @Override
            public void convert(VH holder, MerchantCardListBean.DataBean data, int position) {
                TextView tv_card_name = (TextView) holder.getView(R.id.tv_card_name);
                TextView tv_card_type = (TextView) holder.getView(R.id.tv_card_type);
                TextView tv_card_price = (TextView) holder.getView(R.id.tv_card_price);
                ImageView iv_card = (ImageView) holder.getView(R.id.iv_card);
                // Without an image URL, any pending load for the view is cancelled and the
                // placeholder is shown.
                if (!TextUtils.isEmpty(data.getImageUrl())) {
                    Picasso.with(AboutCardActivity.this)
                            .load(data.getImageUrl())
                            .error(R.drawable.placholder_rectangle)
                            .placeholder(R.drawable.placholder_rectangle)
                            .fit()
                            .into(iv_card);
                } else {
                    Picasso.with(AboutCardActivity.this).cancelRequest(iv_card);
                    iv_card.setImageResource(R.drawable.placholder_rectangle);
                }
                tv_card_name.setText(data.getCardName());

                String typeStr;
                // The label comes from two fields: more than one member gives 多人, otherwise 单人;
                // supportSiteType 1 gives 单店 and any other value 多店. For example, maxMember 3 with
                // supportSiteType 2 gives 多店多人卡.
                if (data.getMaxMember() > 1) {
                    if (data.getSupportSiteType() == 1) {
                        typeStr = "单店多人卡";
                    } else {
                        typeStr = "多店多人卡";
                    }
                } else {
                    if (data.getSupportSiteType() == 1) {
                        typeStr = "单店单人卡";
                    } else {
                        typeStr = "多店单人卡";
                    }
                }

                tv_card_type.setText(typeStr);
                // Shown as ￥ followed by MoneyUtils.centToYuan of getCurrentPrice.
                tv_card_price.setText("￥" + MoneyUtils.centToYuan(data.getCurrentPrice()));

                // A new listener is set on every bind, so a recycled row always opens the card it
                // currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AboutCardActivity.this, CardDetailActivity.class);
                        intent.putExtra("card_id", data.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_about_card;
    }

    /**
     * 卡列表
     */
    private void getMerchantCardList() {
        HashMap<String, Object> params = new HashMap<>();
        // from 0查询商家 ，非0查询全国
        if (from == 0) {
            // Merchant mode filters by the signed-in user's bus_id from UserManager.
            params.put("bus_id", UserManager.getInstance(this).getBusId());
        } else {
            params.put("interests_type", interestType);
        }
        // Only page 1 with up to 50 items is asked for, while the header shows getTotal, so the
        // count can exceed the rows listed.
        params.put("page_no", 1);
        params.put("page_size", 50);
        netModel.getMerchantCardList(params, new ProgressSuscriber<MerchantCardListBean>() {
            @Override
            public void onNext(MerchantCardListBean merchantCardListBean) {
                super.onNext(merchantCardListBean);
                // A null response, null data or an empty list leaves the header and the list
                // untouched.
                if (merchantCardListBean != null
                        && merchantCardListBean.getData() != null
                        && merchantCardListBean.getData().size() > 0) {
                    tv_site_num.setText(HtmlCompat.fromHtml("共<font color='#00C4BF'>" + merchantCardListBean.getTotal() + "</font>张", 0));
                    // The header follows interestType, not from: a non-zero category shows 全国,
                    // otherwise the first card's business name is shown.
                    if (interestType != 0) {
                        tv_merchant.setText("全国");
                    } else {
                        tv_merchant.setText(merchantCardListBean.getData().get(0).getBusName());
                    }
                    list.clear();
                    list.addAll(merchantCardListBean.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

}
