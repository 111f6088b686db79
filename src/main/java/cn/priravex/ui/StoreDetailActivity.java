/*
 * Shows the detail screen for one store, picked by the site id in the launching intent. initData
 * reads that id, starts three separate network requests (store details, coaches, cards) and
 * attaches three horizontal list adapters. Each adapter wraps a field list that its request
 * callback later refills before calling notifyDataSetChanged. The detail response is kept in bean,
 * which the share, contact, subscribe and address handlers read; until it arrives, share uses a
 * generic title and the other three do nothing. Reservation and site status codes from the detail
 * set the subscribe button and status tag, coach rows open a profile bottom sheet, card rows open
 * a card detail screen, and onDestroy dismisses both dialogs.
 */
package cn.priravex.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.CoachBean;
import cn.priravex.bean.StoreCardBean;
import cn.priravex.bean.StoreDetailBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.tagview.TagContainerLayout;
import cn.priravex.dataswap.utils.ShareUtil;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.ui.message.OrderMessageDetailActivity;
import cn.priravex.utils.NavigationUtils;
import cn.priravex.utils.YuanXingTransform;
import cn.priravex.widget.banner.HealthyBanner;
import cn.priravex.widget.dialog.BottomContractManagerDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailActivity extends MiaoActivity {


    /**
     * Image carousel at the top; filled only when the detail response has at least one image URL.
     */
    private HealthyBanner banners;
    /**
     * Backing list for the banner; getStoreInfo appends to it without clearing, and it runs once
     * per screen.
     */
    private List<String> banners_list = new ArrayList<>();
    /**
     * Status tag over the store; its text and visibility are set from reserve_status first and
     * then overridden for some site_status values.
     */
    private TextView tvSubscribe;
    private ImageView iv_shop_manager;
    private TextView tvStoreName;
    private TextView tvAddress;
    private RelativeLayout llAddress;
    private TextView tvBusinessHours;
    private RecyclerView rvFacility;
    private RecyclerView rvCoach;
    private TextView storeIntroduce;
    private TextView tvShopManagerName;

    private BottomContractManagerDialog dialog;
    private List<StoreDetailBean.FacilitiesBean> listFacility=new ArrayList<>();
    private CustomARecyclerViewAdapter<StoreDetailBean.FacilitiesBean> facilityAdapter;
    private NetModel netModel;
    /**
     * Site id read from the intent extra "site_id"; it is 0 when the extra is absent, and all
     * three requests and the share URL use it.
     */
    private long site_id;
    /**
     * Last store detail received; null until getStoreInfo's callback runs, so every reader checks
     * it first.
     */
    private StoreDetailBean bean;
    private TextView tv_area;
    private TextView tv_coach_default;
    private List<CoachBean> listCoach=new ArrayList<>();
    private CustomARecyclerViewAdapter<CoachBean> coachAdapter;
    private Button btnContactManager;
    private Button btn_subscribe;
    private NavigationUtils navigationUtils;
    private BottomSheetDialog sheetDialog;
    /**
     * Replaced by the chosen coach's spec list each time a coach sheet is built.
     */
    private List<String> coach_tags = new ArrayList<>();
    private RecyclerView rvCard;
    private List<StoreCardBean> listCard = new ArrayList<>();
    private CustomARecyclerViewAdapter<StoreCardBean> cardAdapter;
    private TextView tv_card_default;

    @Override
    public void initView() {
        // The NetModel from getModel() is shared by the three request methods called from
        // initData.
        netModel = NetModel.getModel();
        navigationUtils=new NavigationUtils();
        // Clears the default actions and makes the bar transparent with no divider, so the back
        // and share icons sit on top of the banner.
        titleBarView.removeAllActions();
        titleBarView.setBackgroundColor(Color.TRANSPARENT);
        titleBarView.setDividerHeight(0);
        titleBarView.addLeftImg(R.drawable.base_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        // Share uses the loaded store title when bean is set and a generic label otherwise; the
        // shared link is the store share base URL with site_id appended.
        titleBarView.addRightImg(R.drawable.icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = "场馆";
                if (bean != null) {
                    str = bean.getTitle();
                }
                String text = "我正在CWI【" + str + "】重塑健康生活方式，一起来预见更好的自己吧~";
                String text2 = "医学循证，运动，饮食、按摩、心理正念多维度干预";
                ShareUtil.ShareUrl(StoreDetailActivity.this , "" ,
                        ((H5Urls.CWI_SHARE_STORE) + site_id),
                        text ,
                        text2,
                        "",
                        false);
            }
        });
        banners = findViewById(R.id.banners);
        tvSubscribe = findViewById(R.id.tv_subscribe);
        // Clicks on the tag, address row and both buttons all go to onNoDoubleClick, which
        // switches on the view id.
        tvSubscribe.setOnClickListener(this);
        iv_shop_manager = findViewById(R.id.iv_shop_manager);
        tvStoreName = findViewById(R.id.tv_store_name);

        tv_area = findViewById(R.id.tv_area);
        tv_coach_default = findViewById(R.id.tv_coach_default);
        tv_card_default = findViewById(R.id.tv_card_default);

        llAddress = findViewById(R.id.ll_address);
        llAddress.setOnClickListener(this);
        tvAddress = findViewById(R.id.tv_address);

        storeIntroduce = findViewById(R.id.store_introduce);
        tvBusinessHours = findViewById(R.id.tv_business_hours);
        rvFacility = findViewById(R.id.rv_facility);
        rvFacility.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvCoach = findViewById(R.id.rv_coach);
        // Keeps up to 100 off-screen coach views cached, so scrolling back binds fewer items.
        rvCoach.setItemViewCacheSize(100);
        rvCoach.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvCard = findViewById(R.id.rv_card);
        rvCard.setItemViewCacheSize(100);
        rvCard.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        tvShopManagerName=findViewById(R.id.tv_shop_manager_name);
        btnContactManager=findViewById(R.id.btn_contact_manager);
        btnContactManager.setOnClickListener(this);

        btn_subscribe = findViewById(R.id.btn_subscribe);
        btn_subscribe.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The requests below need site_id, so it is read before they start.
        site_id = getIntent().getLongExtra("site_id", 0);
        // The three requests are started before the adapters below are created, and their
        // callbacks call notifyDataSetChanged on those adapters. So they rely on each response
        // being delivered after initData has returned.
        getStoreInfo();
        getCoachinfo();
        getCardInfo();
        facilityAdapter = new CustomARecyclerViewAdapter<StoreDetailBean.FacilitiesBean>(listFacility) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_facility;
            }

            @Override
            public void convert(VH holder, StoreDetailBean.FacilitiesBean s, int position) {
                ImageView iv_facility = holder.getView(R.id.iv_facility);
                // With an empty logo URL no load is made and the view keeps whatever image it last
                // had.
                if (!TextUtils.isEmpty(s.getLogo())){
                    Picasso.with(StoreDetailActivity.this).load(s.getLogo()).placeholder(R.drawable.placholder_rectangle).error(R.drawable.placholder_rectangle).into(iv_facility);
                }
                TextView tv_facility = holder.getView(R.id.tv_facility);
                tv_facility.setText(s.getName());
            }
        };
        rvFacility.setAdapter(facilityAdapter);
        coachAdapter = new CustomARecyclerViewAdapter<CoachBean>(listCoach) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_store_coach;
            }

            @Override
            public void convert(VH holder, CoachBean s, int position) {
                ImageView iv_portrait = holder.getView(R.id.iv_portrait);
                TextView tv_coach_name = holder.getView(R.id.tv_coach_name);
                TextView tv_coach_skill = holder.getView(R.id.tv_coach_skill);
                // The else branch cancels any pending load for this recycled view, so an earlier
                // coach's picture cannot land after the default portrait is set.
                if (!TextUtils.isEmpty(s.getHead_pic())){
                    Picasso.with(StoreDetailActivity.this).load(s.getHead_pic()).error(R.drawable.order_portrait).placeholder(R.drawable.order_portrait).transform(new YuanXingTransform()).into(iv_portrait);
                } else {
                    Picasso.with(StoreDetailActivity.this).cancelRequest(iv_portrait);
                    iv_portrait.setImageResource(R.drawable.order_portrait);
                }
                tv_coach_name.setText(s.getAdmin_name());
                StringBuilder specialities = new StringBuilder();
                // Joins the specs with "、"; for ["A","B","C"] the loop appends the separator only
                // while i is below size-1, giving "A、B、C". With a null or empty list the skill
                // text is left as it was.
                if (s.getAdmin_specs()!= null && s.getAdmin_specs().size()>0){
                    for (int i=0;i<s.getAdmin_specs().size();i++){
                        specialities.append(s.getAdmin_specs().get(i));
                        if (i<s.getAdmin_specs().size()-1){
                            specialities.append("、");
                        }
                    }
                    tv_coach_skill.setText(specialities.toString());
                }
                // A click shows the bottom sheet with this row's CoachBean.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBottomSheetDialog(s);
                    }
                });
            }
        };
        rvCoach.setAdapter(coachAdapter);
        cardAdapter = new CustomARecyclerViewAdapter<StoreCardBean>(listCard) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_store_card;
            }

            @Override
            public void convert(VH holder, StoreCardBean s, int position) {
                ImageView iv_card = holder.getView(R.id.iv_card);
                TextView tv_card_name = holder.getView(R.id.tv_card_name);
                TextView tv_card_price = holder.getView(R.id.tv_card_price);
                if (!TextUtils.isEmpty(s.getImage())){
                    Picasso.with(StoreDetailActivity.this).load(s.getImage()).placeholder(R.drawable.placholder_rectangle).error(R.drawable.placholder_rectangle).fit().into(iv_card);
                }
                tv_card_name.setText(s.getName());
                // Price is stored in hundredths and divided by 100f. For example 1990 shows
                // "¥19.9" and 2000 shows "¥20.0". A price of 0 leaves the layout's text unchanged.
                if (s.getPrice()!=0){
                    tv_card_price.setText("¥"+s.getPrice()/100f);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(StoreDetailActivity.this, CardDetailActivity.class);
                        // The card detail screen receives only the card's id.
                        intent.putExtra("card_id",s.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        rvCard.setAdapter(cardAdapter);
    }

    private void getStoreInfo() {
        // Only this request passes a ProgressDialog to its subscriber; the coach and card requests
        // construct theirs without one.
        netModel.getStoreDetail(site_id, new ProgressSuscriber<StoreDetailBean>(new ProgressDialog(this)) {
            @Override
            public void onNext(StoreDetailBean storeDetailBean) {
                super.onNext(storeDetailBean);
                // Stored before anything else so the click handlers can use it as soon as the
                // response arrives.
                bean = storeDetailBean;
                if (storeDetailBean.getImage_url() != null && storeDetailBean.getImage_url().size() > 0) {
                    banners_list.addAll(storeDetailBean.getImage_url());
                    banners.initBanner(banners_list);
                    // The loader returns early on empty URLs and stretches each image to the view
                    // with FIT_XY.
                    banners.setImageLoader(new HealthyBanner.ImageLoader() {
                        @Override
                        public void loadImage(ImageView imageView, String mHomeBannerBean) {
                            if (TextUtils.isEmpty(mHomeBannerBean)){
                                return;
                            }
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            Picasso.with(StoreDetailActivity.this).load(mHomeBannerBean).placeholder(R.drawable.placholder_rectangle).error(R.drawable.placholder_rectangle).into(imageView);
                        }
                    });
                }
                // An empty or null facility list leaves the current list and adapter untouched.
                if (storeDetailBean.getFacilities() != null && storeDetailBean.getFacilities().size() > 0) {
                    listFacility.clear();
                    listFacility.addAll(storeDetailBean.getFacilities());
                    facilityAdapter.notifyDataSetChanged();
                }

                // An area of 0 leaves the area text unset; for example 120 becomes "120㎡".
                if (bean.getArea() != 0){
                    tv_area.setText(bean.getArea() + "㎡");
                }
                // Reserve status 0 hides the tag; any other value shows it, and statuses 1 and 2
                // then set its text below.
                tvSubscribe.setVisibility(storeDetailBean.getReserve_status()==0?View.GONE:View.VISIBLE);

                int reserve_status = bean.getReserve_status();
                if (reserve_status == 0 ){
                    btn_subscribe.setText("体验一下");
                }else if (reserve_status == 1 ){
                    btn_subscribe.setText("分配中");
                    tvSubscribe.setText("分配中");
                }else if (reserve_status == 2 ){
                    btn_subscribe.setText("预约详情");
                    tvSubscribe.setText("已预约体验");
                }
                // The subscribe button is shown only when site_status is 1.
                btn_subscribe.setVisibility(bean.getSite_status()==1?View.VISIBLE:View.GONE);
                tvStoreName.setText(storeDetailBean.getTitle());
                tvAddress.setText(storeDetailBean.getAddress());
                // The introduction is parsed as HTML so its markup is rendered rather than shown
                // as text.
                storeIntroduce.setText(Html.fromHtml(storeDetailBean.getIntroduction()));
                tvShopManagerName.setText(storeDetailBean.getAdmin_name());

                // Runs after the reservation branch, so site statuses 2 and 9 win. For example,
                // reserve_status 2 with site_status 9 shows the tag with the site-status text, and
                // the button stays hidden because site_status is not 1.
                int site_state = bean.getSite_status();
                if (site_state == 2 ){
                    tvSubscribe.setVisibility(View.VISIBLE);
                    tvSubscribe.setText("即将开业");
                }else if (site_state == 9 ){
                    tvSubscribe.setVisibility(View.VISIBLE);
                    tvSubscribe.setText("暂停营业");
                }

                if (!TextUtils.isEmpty(storeDetailBean.getAdmin_headpic())) {
                    Picasso.with(StoreDetailActivity.this).load(storeDetailBean.getAdmin_headpic()).transform(new YuanXingTransform()).placeholder(R.drawable.order_portrait).error(R.drawable.order_portrait).into(iv_shop_manager);
                }
            }
        });
    }

    private void getCardInfo() {
        netModel.getStoreCardInfo(site_id, new ProgressSuscriber<List<StoreCardBean>>() {
            @Override
            public void onNext(List<StoreCardBean> storeCardBeans) {
                super.onNext(storeCardBeans);
                // A null or empty result shows the "no cards" placeholder and leaves the list as
                // it was.
                if (storeCardBeans!= null && storeCardBeans.size()>0) {
                    listCard.clear();
                    listCard.addAll(storeCardBeans);
                    cardAdapter.notifyDataSetChanged();
                } else {
                    tv_card_default.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getCoachinfo() {
        netModel.getStoreCoachInfo(site_id, new ProgressSuscriber<List<CoachBean>>() {
            @Override
            public void onNext(List<CoachBean> coachBeans) {
                super.onNext(coachBeans);
                // A null or empty result shows the "no coaches" placeholder instead of the list.
                if (coachBeans!= null && coachBeans.size()>0) {
                    listCoach.clear();
                    listCoach.addAll(coachBeans);
                    coachAdapter.notifyDataSetChanged();
                } else {
                    tv_coach_default.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int id = v.getId();
        if (id == R.id.btn_contact_manager) {
            showDialog();
        } else if (id == R.id.btn_subscribe) {

            Intent intent = new Intent();
            if (bean != null) {
                // Reserve status 0 opens the booking screen for this site, and 2 opens the
                // existing reservation with reserve_expe_id and type 1. Any other value, such as
                // 1, only shows a toast.
                if (bean.getReserve_status() == 0) {
                    intent.setClass(StoreDetailActivity.this, YuYueTiJianActivity.class);
                    intent.putExtra("site_id",site_id);
                    startActivity(intent);
                } else if (bean.getReserve_status() == 2) {
                    intent.setClass(StoreDetailActivity.this, OrderMessageDetailActivity.class);
                    intent.putExtra("reserve_id", bean.getReserve_expe_id());
                    intent.putExtra("reserve_type", 1);
                    startActivity(intent);
                }else{
                    MToast.showToast("分配中，请稍后再试");
                }
            }

        } else if (id == R.id.ll_address) {
            if (bean!=null){
                // Passes the store's address and coordinates to the navigation chooser.
                navigationUtils.showDialog(this,bean.getAddress(),bean.getLongitude(),bean.getLatitude());
            }
        }
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_store_detail;
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    private void showDialog(){
        // store details not loaded yet
        if (bean == null){
            return;
        }
        // The dialog is built once and reused. Later calls push the current phone and WeChat
        // values into it, then show it only if it is not already showing.
        if (dialog == null){
            dialog=new BottomContractManagerDialog(this,bean.getAdmin_mobile(),bean.getWechat());
        }else{
            dialog.refreshData(bean.getAdmin_mobile(),bean.getWechat());
        }

        if (!dialog.isShowing()){
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog!= null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before super.onDestroy so no dialog window outlives the
        // activity.
        dismissDialog();
        if (sheetDialog != null && sheetDialog.isShowing()) {
            sheetDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * A new sheet is built on every coach click and replaces sheetDialog, so onDestroy can dismiss
     * only the most recent one. The parameter hides the bean field inside this method.
     */
    private void showBottomSheetDialog(CoachBean bean) {
        sheetDialog = new BottomSheetDialog(this);
        sheetDialog.setContentView(R.layout.bottom_sheet_health_steward);
        NestedScrollView nestedScrollView = sheetDialog.findViewById(R.id.nestedScrollView);
        // At the top of the scroll view (it cannot scroll up), the parent may intercept, so a
        // downward drag moves the sheet. Otherwise the scroll view keeps the gesture. Returning
        // false lets the scroll view still handle the event itself.
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!nestedScrollView.canScrollVertically(-1)) {
                    nestedScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    nestedScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        TagContainerLayout tagcontainerLayout = sheetDialog.findViewById(R.id.tagcontainerLayout);
        ImageView iv_portrait = sheetDialog.findViewById(R.id.iv_portrait);
        TextView tv_coach_name = sheetDialog.findViewById(R.id.tv_coach_name);
        TextView tv_coach_title = sheetDialog.findViewById(R.id.tv_coach_title);
        TextView tv_desc = sheetDialog.findViewById(R.id.tv_desc);
        if (bean != null){
            tv_coach_name.setText(bean.getAdmin_name());
            tv_coach_title.setText(bean.getPost_name());
            tv_desc.setText(bean.getIntroduction());
            if (!TextUtils.isEmpty(bean.getHead_pic())){
                Picasso.with(this).load(bean.getHead_pic()).transform(new YuanXingTransform()).fit().into(iv_portrait);
            }
            // The tag layout is set only for a non-empty spec list; otherwise it keeps its layout
            // default.
            coach_tags = bean.getAdmin_specs();
            if (coach_tags != null && coach_tags.size()>0){
                tagcontainerLayout.setTags(coach_tags);
            }
        }


        // design_bottom_sheet is the sheet container inside the dialog. Its background is replaced
        // with a shape rounded only at the top, and its BottomSheetBehavior is taken from it.
        View view1 = sheetDialog.getDelegate().findViewById(cn.priravex.R.id.design_bottom_sheet);
        view1.setBackgroundResource(R.drawable.shape_white_top_round20);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view1);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the sheet fully away reaches STATE_HIDDEN, which also dismisses the
                // dialog itself.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    sheetDialog.dismiss();
                    // reset the sheet to collapsed after hiding it
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        sheetDialog.show();
    }

}
