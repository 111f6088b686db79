/*
 * Shows the user's record of given cards, fetched once as page 1 with up to 40 entries. Each row
 * shows the give time, recipient name and phone, accept time, a state icon chosen by confer status
 * and the card template image. Tapping a row whose status is 1 rebuilds the share URL from that
 * record's user card id and confer code and opens sharing again. A null or empty result switches
 * to the base activity's empty view with its own icon and text.
 */
package cn.priravex.ui.card;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.GiftCardRecordListBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.utils.ShareUtil;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonTimeUtil;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftCardRecordActivity extends MiaoActivity {
    private NetModel netModel;
    private CustomARecyclerViewAdapter<GiftCardRecordListBean.DataBean> adapter;
    private List<GiftCardRecordListBean.DataBean> list = new ArrayList<>();
    private RecyclerView rv;

    @Override
    public void initView() {
        this.statusBarTheme = 1;
        titleBarView.setDividerHeight(0);
        titleBarView.setBackgroundColor(Color.TRANSPARENT);

        netModel = NetModel.getModel();

        rv = (RecyclerView) findViewById(R.id.rv);
        // Keeps up to 50 row views cached, close to the 40 records requested.
        rv.setItemViewCacheSize(50);
        rv.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CustomARecyclerViewAdapter<GiftCardRecordListBean.DataBean>(list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_gift_card_record;
            }

            @Override
            public void convert(VH holder, final GiftCardRecordListBean.DataBean data, int position) {
                TextView tv_date = (TextView) holder.getView(R.id.tv_date);
                TextView tv_donee = (TextView) holder.getView(R.id.tv_donee);
                TextView tv_phone = (TextView) holder.getView(R.id.tv_phone);
                TextView tv_get_time = (TextView) holder.getView(R.id.tv_get_time);
                ImageView iv_state = (ImageView) holder.getView(R.id.iv_state);
                // Statuses 1, 2 and 3 pick the unreceived, active and send-back icons. Any other
                // value does not call setBackgroundResource, so the view keeps whatever background
                // it already had.
                if (data.getConferStatus() == 1)
                    iv_state.setBackgroundResource(R.drawable.card_type_unreceived_state_icon);
                else if (data.getConferStatus() == 2)
                    iv_state.setBackgroundResource(R.drawable.card_type_has_active_state_icon);
                else if (data.getConferStatus() == 3)
                    iv_state.setBackgroundResource(R.drawable.card_type_send_back_state_icon);
                ImageView iv_card_type = (ImageView) holder.getView(R.id.iv_card_type);

                // Formats the give time with the pattern "yyyy-MM-dd HH:mm" through
                // CommonTimeUtil.
                tv_date.setText(CommonTimeUtil.fomateTime(data.getConferTime(), "yyyy-MM-dd HH:mm"));
                tv_donee.setText(data.getDoneeName());
                // An empty mobile number shows "--" after the label instead of a blank.
                tv_phone.setText(TextUtils.isEmpty(data.getDoneeMobile()) ? "手机号码：--" : "手机号码：" + data.getDoneeMobile());
                // An accept time of 0 is treated as not yet accepted and shows "--".
                if (data.getAcceptTime() != 0)
                    tv_get_time.setText("领取时间：" + CommonTimeUtil.fomateTime(data.getAcceptTime(), "yyyy-MM-dd HH:mm"));
                else
                    tv_get_time.setText("领取时间：--");

                if (!TextUtils.isEmpty(data.getTemplateUrl()))
                    Picasso.with(GiftCardRecordActivity.this).load(data.getTemplateUrl()).
                            fit().into(iv_card_type);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only status-1 records are shared again; unlike GiftCardActivity, an
                        // empty action string is passed, so no receiver on this screen reacts.
                        if (data.getConferStatus() == 1)
                            ShareUtil.ShareUrl(GiftCardRecordActivity.this, "", H5Urls.CWI_SHARE_CARD + "?userCardId=" + data.getUserCardId() + "&confer_code=" + data.getConferCode() + "&member=" + UserManager.getInstance(GiftCardRecordActivity.this).getMember() + "&timestamp=" + System.currentTimeMillis(), "限时福利:送您一张高端会员卡", "医学询证、运动、饮食、按摩、心理正念多维度干预", "", false, false);
                    }
                });
            }
        };

        rv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getGiveCardList();

    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_gift_card_record;
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    private void getGiveCardList() {

        final HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                // Only the first page of 40 is requested; records beyond that are never loaded.
                put("page_no", 1);
                put("page_size", 40);
            }
        };

        // A ProgressDialog built on this activity is handed to the subscriber for the request.
        netModel.getGiftCardRecordList(params, new ProgressSuscriber<GiftCardRecordListBean>(new ProgressDialog(this)) {

            @Override
            public void onNext(GiftCardRecordListBean giftCardRecordListBean) {
                super.onNext(giftCardRecordListBean);
                // A non-empty result replaces the list and refreshes the adapter. A null or empty
                // one leaves the list alone and shows the empty view.
                if (giftCardRecordListBean.getData() != null && giftCardRecordListBean.getData().size() > 0) {
                    list.clear();
                    list.addAll(giftCardRecordListBean.getData());
                    adapter.notifyDataSetChanged();
                }else {
                    showNoDataErrView();
                    setErrorImg(R.drawable.no_card_icon);
                    setErrorViewText("您目前还没有赠送会员卡的记录");
                }
            }
        });
    }

}
