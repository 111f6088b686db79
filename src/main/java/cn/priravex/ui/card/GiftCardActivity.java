/*
 * Screen for giving one of the user's cards to someone else. The card arrives as the "data"
 * parcelable extra, and its images are shown. Three independent requests then fill in a greeting
 * text, the first supported store and a horizontally snapping list of privileges. The share button
 * first uploads the greeting, recipient and donor names to obtain a confer code, then opens
 * sharing with a URL built from that code. The code is kept, so later taps share straight away. A
 * receiver for "has_share_card_action", the same action string handed to ShareUtil.ShareUrl,
 * closes the screen; it is registered in initView and unregistered in onDestroy.
 */
package cn.priravex.ui.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.baseview.utils.DensityUtil;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.MyCardBean;
import cn.priravex.bean.MyCardBean2;
import cn.priravex.bean.ShareCardBean;
import cn.priravex.bean.StoreListBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.utils.ShareUtil;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.ui.StoreListActivity;
import cn.priravex.utils.NavigationUtils;
import cn.priravex.utils.RecyclerViewPageChangeListenerHelper;
import cn.priravex.utils.YuanXingTransform;
import cn.priravex.widget.banner.HealthyBanner;

import com.google.gson.JsonArray;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class GiftCardActivity extends MiaoActivity {
    private ImageView iv_color_bg, iv_card, iv_phone, iv_address;
    private TextView tv_change_bless, tv_store_name, tv_store_address, tv_gym_introdution, btn_share;
    private EditText et_grantor, et_bless, et_donor;
    private RelativeLayout rl_useable_store;
    private NetModel netModel;
    private HealthyBanner gym_banners;
    /**
     * Backing list shared with the privilege adapter; only queryCradSupportPrivilege refills it.
     */
    private List<MyCardBean.InterestsBean> list = new ArrayList<>();
    private CustomARecyclerViewAdapter<MyCardBean.InterestsBean> adapter;
    private RecyclerView rv_privilege;
    private List<String> gym_banners_list = new ArrayList<>();
    /**
     * Taken from the intent bean and sent both in the upload parameters and in the share URL;
     * stays 0 when no bean was passed.
     */
    private long userCardId;
    private MyCardBean2.DataBean bean;
    /**
     * Null until queryDefaultBless returns a non-empty array, so showRandomBless does nothing
     * before that.
     */
    private String[] blesses;
    private ShareBroadcastReceiver receiver;
    /**
     * Empty until an upload response arrives. Once it is set, the share button skips the upload
     * and the name checks entirely.
     */
    private String conferCode;
    /**
     * First store returned by queryCradSupportStore; the phone and address taps do nothing while
     * it is null.
     */
    private StoreListBean.DataBean storeBean;
    /**
     * Card id from the intent bean; it is passed to both store and privilege queries and to
     * StoreListActivity, and stays 0 without a bean.
     */
    private long card_id;
    private TextView tv_privilege_text;

    @Override
    public void initView() {
        // Must be assigned here, because the three queries started from initData all call through
        // netModel.
        netModel = NetModel.getModel();
        // Replaces the default title bar actions with a transparent, divider-less bar whose only
        // action is a white back image that finishes the activity.
        titleBarView.removeAllActions();
        titleBarView.setDividerHeight(0);
        titleBarView.setBackgroundColor(Color.TRANSPARENT);
        titleBarView.addLeftImg(R.drawable.base_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Any broadcast with this action finishes the screen; onDestroy unregisters the receiver
        // so it does not outlive the activity.
        receiver = new ShareBroadcastReceiver();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("has_share_card_action");
        this.registerReceiver(receiver, intentfilter);


        tv_change_bless = (TextView) findViewById(R.id.tv_change_bless);
        // The activity itself is the click listener; the view ids it reacts to are the cases
        // switched on in onNoDoubleClick.
        tv_change_bless.setOnClickListener(this);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_store_address = (TextView) findViewById(R.id.tv_store_address);
        tv_gym_introdution = (TextView) findViewById(R.id.tv_gym_introdution);
        tv_privilege_text = (TextView) findViewById(R.id.tv_privilege_text);
        btn_share = (TextView) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);
        iv_color_bg = (ImageView) findViewById(R.id.iv_color_bg);
        iv_card = (ImageView) findViewById(R.id.iv_card);
        iv_phone = (ImageView) findViewById(R.id.iv_phone);
        iv_phone.setOnClickListener(this);
        iv_address = (ImageView) findViewById(R.id.iv_address);
        iv_address.setOnClickListener(this);
        rl_useable_store = (RelativeLayout) findViewById(R.id.rl_useable_store);
        rl_useable_store.setOnClickListener(this);
        gym_banners = (HealthyBanner) findViewById(R.id.gym_banners);
        gym_banners.setImageLoader(new HealthyBanner.ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, String mHomeBannerBean) {
                // Empty URLs leave the view untouched. Others are fitted into the view, with the
                // same rectangle placeholder used while loading and on error.
                if (TextUtils.isEmpty(mHomeBannerBean)) return;
                if (!TextUtils.isEmpty(mHomeBannerBean)) {
                    Picasso.with(GiftCardActivity.this).load(mHomeBannerBean).
                            placeholder(R.drawable.placholder_rectangle).
                            error(R.drawable.placholder_rectangle).
                            fit().into(imageView);
                }
            }
        });

        // Gives the banner a single empty entry before any store data exists; the loader above
        // skips empty URLs, so that page shows no image until resetData supplies the store's
        // images.
        List<String> initList = new ArrayList<>();
        initList.add("");
        gym_banners.initBanner(initList);

        et_grantor = (EditText) findViewById(R.id.et_grantor);
        et_bless = (EditText) findViewById(R.id.et_bless);
        et_donor = (EditText) findViewById(R.id.et_donor);

        // Prefills the donor field with the logged-in user's real name, but only when that name is
        // non-empty; otherwise the field stays as laid out.
        if (!TextUtils.isEmpty(UserManager.getInstance(GiftCardActivity.this).geMLoginInfo().getReal_name())) {
            et_donor.setText(UserManager.getInstance(GiftCardActivity.this).geMLoginInfo().getReal_name());
        }


        rv_privilege = (RecyclerView) findViewById(R.id.rv_privilege);
        // Keeps up to 30 off-screen privilege views cached instead of rebinding them while
        // scrolling sideways.
        rv_privilege.setItemViewCacheSize(30);
        final LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_privilege.setLayoutManager(llm);
        // Each item shows its name and, when present, its big icon cropped by YuanXingTransform.
        // Tapping an item writes its name, a blank line and its description into
        // tv_privilege_text.
        adapter = new CustomARecyclerViewAdapter<MyCardBean.InterestsBean>(list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_gift_card_privilege;
            }

            @Override
            public void convert(VH holder, final MyCardBean.InterestsBean data, int position) {
                ImageView iv_privilege = (ImageView) holder.getView(R.id.iv_privilege);
                if (!TextUtils.isEmpty(data.getBigIcon()))
                    Picasso.with(GiftCardActivity.this).load(data.getBigIcon()).
                            transform(new YuanXingTransform()).
                            placeholder(R.drawable.placeholder_round).
                            error(R.drawable.placeholder_round).
                            into(iv_privilege);

                final TextView tv_privilege = (TextView) holder.getView(R.id.tv_privilege);
                tv_privilege.setText(data.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_privilege_text.setText(data.getName() + "\n\n" + data.getDescription());
                    }
                });

            }
        };


        rv_privilege.setAdapter(adapter);
        // The snap helper settles scrolling on the nearest item. The page-change callbacks below
        // are empty, so the helper is only hooked into scroll events.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();

        final RecyclerViewPageChangeListenerHelper helper = new RecyclerViewPageChangeListenerHelper
                (linearSnapHelper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    }
                });

        rv_privilege.addOnScrollListener(helper);
        linearSnapHelper.attachToRecyclerView(rv_privilege);

        // Starts at the first item shifted by -15 dp, converted to pixels for this screen's
        // density.
        llm.scrollToPositionWithOffset(0, DensityUtil.dip2px(GiftCardActivity.this, -15));
    }

    @Override
    public void initData() {
        Intent dt = getIntent();
        // When no bean is passed, the images stay unloaded and card_id and userCardId keep their
        // default 0, which the queries below then send.
        bean = dt.getParcelableExtra("data");
        if (bean != null) {
            card_id = bean.getCardId();
            userCardId = bean.getUserCardId();
            if (!TextUtils.isEmpty(bean.getBackgroundUrl()))
                Picasso.with(GiftCardActivity.this).load(bean.getBackgroundUrl()).
                        fit().into((ImageView) findViewById(R.id.iv_bg));

            if (!TextUtils.isEmpty(bean.getHolderUrl()))
                Picasso.with(GiftCardActivity.this).load(bean.getHolderUrl()).
                        fit().into(iv_color_bg);
            if (!TextUtils.isEmpty(bean.getImageUrl()))
                Picasso.with(GiftCardActivity.this).load(bean.getImageUrl()).
                        fit().into(iv_card);
        }


        // The three requests are independent, and each response only updates its own views, so
        // they may complete in any order.
        queryDefaultBless();
        queryCradSupportStore();
        queryCradSupportPrivilege();

    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_gift_card;
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        switch (v.getId()) {
            // Picks another greeting from the downloaded list, replacing whatever the user typed.
            case R.id.tv_change_bless:
                showRandomBless();
                break;
            case R.id.btn_share:
                // The first share uploads the form to get a confer code. Once a code is held, the
                // URL is rebuilt directly, e.g. userCardId 12 and code "abc" give
                // "?userCardId=12&confer_code=abc&member=…&timestamp=…", with a fresh millisecond
                // timestamp each time.
                if (TextUtils.isEmpty(conferCode)) {
                    uploadShareCard();
                } else {
                    ShareUtil.ShareUrl(GiftCardActivity.this, "has_share_card_action", H5Urls.CWI_SHARE_CARD + "?userCardId=" + userCardId + "&confer_code=" + conferCode + "&member=" + UserManager.getInstance(GiftCardActivity.this).getMember() + "&timestamp=" + System.currentTimeMillis(), "限时福利:送您一张高端会员卡", "医学询证、运动、饮食、按摩、心理正念多维度干预", "", false, false);
                }

                break;
            case R.id.iv_address:
                NavigationUtils navigationUtils = new NavigationUtils();
                // Ignored until the store query has produced storeBean; the dialog receives the
                // store's address and coordinates.
                if (storeBean != null)
                    navigationUtils.showDialog(this, storeBean.getAddress(), storeBean.getLongitude(), storeBean.getLatitude());
                break;
            case R.id.iv_phone:
                if (storeBean == null) return;
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed
                // without the user.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + storeBean.getPhone()));
                startActivity(intent);
                break;
            case R.id.rl_useable_store:
                // Opens the store list for this card; the "from" value 3 is passed as is to
                // StoreListActivity.
                intent = new Intent(GiftCardActivity.this, StoreListActivity.class);
                intent.putExtra("card_id", card_id);
                intent.putExtra("from", 3);
                startActivity(intent);
                break;
        }
    }

    private void showRandomBless() {
        // The guard matters because Random.nextInt(0) throws. With 4 greetings, nextInt(4) returns
        // 0 to 3, a valid index.
        if (blesses != null && blesses.length > 0) {
            Random r = new Random();
            et_bless.setText(blesses[r.nextInt(blesses.length)]);
        }

    }

    private void queryCradSupportPrivilege() {
        netModel.queryCradSupportPrivilege(card_id, new ProgressSuscriber<List<MyCardBean.InterestsBean>>() {
            @Override
            public void onNext(List<MyCardBean.InterestsBean> interestsBeans) {
                super.onNext(interestsBeans);
                // A null or empty response keeps the previous list and text. Otherwise the list is
                // replaced and the first privilege's name and description are shown until another
                // item is tapped.
                if (interestsBeans != null && interestsBeans.size() > 0) {
                    list.clear();
                    list.addAll(interestsBeans);
                    adapter.notifyDataSetChanged();
                    tv_privilege_text.setText(list.get(0).getName() + "\n\n" + list.get(0).getDescription());

                }

            }
        });
    }


    private void queryCradSupportStore() {
        netModel.queryCradSupportStore(card_id, new ProgressSuscriber<List<StoreListBean.DataBean>>() {
            @Override
            public void onNext(List<StoreListBean.DataBean> storeListBeans) {
                super.onNext(storeListBeans);
                // Only the first store is used. Its introduction is parsed as HTML, and its image
                // URLs replace the banner's placeholder page.
                if (storeListBeans != null && storeListBeans.size() > 0) {
                    storeBean = storeListBeans.get(0);
                    tv_store_name.setText(storeBean.getTitle());
                    tv_store_address.setText(storeBean.getAddress());
                    tv_gym_introdution.setText(Html.fromHtml(storeBean.getIntroduction()));
                    gym_banners.resetData(storeBean.getImage_url());
                }
            }
        });
    }

    private void queryDefaultBless() {
        netModel.queryDefaultBless(new ProgressSuscriber<JsonArray>() {
            @Override
            public void onNext(JsonArray jarray) {
                super.onNext(jarray);
                // Copies each array element as a string into blesses, then shows one at random
                // right away so the field is filled on load.
                if (jarray.isJsonArray() && jarray.size() > 0) {
                    blesses = new String[jarray.size()];
                    for (int i = 0; i < jarray.size(); i++) {
                        blesses[i] = jarray.get(i).getAsString();
                    }
                    showRandomBless();
                }


            }
        });
    }

    private void uploadShareCard() {
        // All three fields must be non-empty; otherwise a toast asks for them and nothing is sent.
        if (TextUtils.isEmpty(et_bless.getText().toString()) ||
                TextUtils.isEmpty(et_grantor.getText().toString()) ||
                TextUtils.isEmpty(et_donor.getText().toString())
                ) {
            MToast.showToast("请完善上方受赠人或赠送人信息");
            return;
        }

        // Double-brace initialisation creates an anonymous HashMap subclass. The et_grantor text
        // is sent as donee_name and the et_donor text as doner_name.
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("user_card_id", userCardId);
            put("send_word", et_bless.getText().toString());
            put("donee_name", et_grantor.getText().toString());
            put("doner_name", et_donor.getText().toString());
        }};
        netModel.uploadShareCard(params, new ProgressSuscriber<ShareCardBean>() {
            @Override
            public void onNext(ShareCardBean shareCardBean) {
                super.onNext(shareCardBean);
                // The code is stored whatever the status, so a later tap takes the direct-share
                // branch. Sharing from this response happens only when status is 1.
                conferCode = shareCardBean.getConferCode();

                if (shareCardBean.getStatus() == 1) {
                    ShareUtil.ShareUrl(GiftCardActivity.this, "has_share_card_action",
                            H5Urls.CWI_SHARE_CARD + "?userCardId=" + userCardId + "&confer_code="
                                    + shareCardBean.getConferCode() + "&member="
                                    + UserManager.getInstance(GiftCardActivity.this).getMember() + "&timestamp=" + System.currentTimeMillis(),
                            "限时福利:送您一张高端会员卡", "医学询证、运动、饮食、按摩、心理正念多维度干预",
                            "", false, false);

                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver once and clears the reference, so a repeated onDestroy does not
        // unregister it again.
        if (receiver != null) unregisterReceiver(receiver);
        receiver = null;
    }

    /**
     * Finishes the activity when the share action is broadcast; other actions are ignored.
     */
    public class ShareBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("has_share_card_action".equals(action)) {
                finish();
            }
        }


    }
}
