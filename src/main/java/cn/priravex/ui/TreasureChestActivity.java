/*
 * Hosts a menu of service tiles. Most tile clicks log an analytics event, then either open another
 * screen directly or start a chain of requests through netModel. For privilege tiles,
 * getCardByPrivilege fetches the user's cards for one interest type. No card shows a prompt, one
 * card goes straight to getPrivilegeDetail, and several open SelectCardDialog, whose confirm
 * button calls getPrivilegeDetail for the page in view. jumpToPrivilegeDetail then opens the
 * detail screen and closes the shared selectCardDialog if it is showing, while the sleep tile
 * first checks device binding and then any unfinished record.
 */
package cn.priravex.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.CardByPrivilegeBean;
import cn.priravex.bean.MyCardBean;
import cn.priravex.bean.PrivilegeDetailBean;
import cn.priravex.bean.UnFinishSuRenSleepBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.CommonMsgDialog2;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.diet.mvp.home.DietHomeActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPDeviceBean;
import cn.priravex.plus.vp.device.all.MPAllDeviceActivity;
import cn.priravex.plus.vp.device.explain.DeviceExplainActivity;
import cn.priravex.sleep.mvp.home.SleepHomeActivity;
import cn.priravex.sport.ui.SportChangeWayAct;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.widget.DepthPageTransformer;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every clickable view in the layout is wired to this activity as its listener, and the
 * onNoDoubleClick override dispatches on the view id.
 */
public class TreasureChestActivity extends MiaoActivity {

    /**
     * Tile views are held as fields but only used in initView to attach listeners; all behaviour
     * is keyed on view ids instead.
     */
    private LinearLayout ll_sport, ll_device, ll_suren_sleep, ll_health_expert, ll_diet_record;
    private LinearLayout ll_sleep, ll_city_help, ll_self_medicine, ll_health_news, ll_phone_doctor, ll_video_doctor, ll_green_cross;
    /**
     * Set in initView and dereferenced by every request method, so no tile action may run before
     * initView.
     */
    private NetModel netModel;

    private ImageView iv_close;

    @Override
    public void initView() {
        // Obtained before any listener is attached, because getSurenSleepInfo, getCardByPrivilege
        // and getPrivilegeDetail all use it.
        netModel = NetModel.getModel();
        statusBarTheme = 1;
        // The inherited title bar is hidden; the layout's own iv_close is the way out of this
        // screen.
        titleBarView.setVisibility(View.GONE);

        ll_sport = findViewById(R.id.ll_sport);
        ll_sport.setOnClickListener(this);
        ll_device = findViewById(R.id.ll_device);
        ll_device.setOnClickListener(this);
        ll_suren_sleep = findViewById(R.id.ll_suren_sleep);
        ll_suren_sleep.setOnClickListener(this);
        ll_health_expert = findViewById(R.id.ll_health_expert);
        ll_health_expert.setOnClickListener(this);
        ll_diet_record = findViewById(R.id.ll_diet_record);
        ll_diet_record.setOnClickListener(this);

        ll_sleep = findViewById(R.id.ll_sleep);
        ll_sleep.setOnClickListener(this);
        ll_phone_doctor = findViewById(R.id.ll_phone_doctor);
        ll_phone_doctor.setOnClickListener(this);
        ll_video_doctor = findViewById(R.id.ll_video_doctor);
        ll_video_doctor.setOnClickListener(this);
        ll_green_cross = findViewById(R.id.ll_green_cross);
        ll_green_cross.setOnClickListener(this);
        ll_city_help = findViewById(R.id.ll_city_help);
        ll_city_help.setOnClickListener(this);
        ll_self_medicine = findViewById(R.id.ll_self_medicine);
        ll_self_medicine.setOnClickListener(this);
        ll_health_news = findViewById(R.id.ll_health_news);
        ll_health_news.setOnClickListener(this);

        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

    }

    /**
     * Nothing is preloaded; every request is made on demand when a tile is clicked.
     */
    @Override
    public void initData() {

    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_treasure_chest;
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        // Built up front but only used by the branches that open a screen directly; the network
        // branches build their own intents in their callbacks.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Goes through the overridden finish, so closing plays no transition.
            case R.id.iv_close:
                finish();
                break;
            // Opens nothing here; two requests run first and decide which screen and extras to
            // use.
            case R.id.ll_suren_sleep:
                StatisticsUtil.statisticsOnEvent(this, "2020app-advancedSleep-btn");
                getSurenSleepInfo();
                break;
            case R.id.ll_diet_record:
                StatisticsUtil.statisticsOnEvent(this, "2020app-dietRecord-btn");
                intent.setClass(this, DietHomeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_sleep:
                StatisticsUtil.statisticsOnEvent(this, "2020app-sleep-btn");
                intent.setClass(this, SleepHomeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_health_expert:
                intent.setClass(this, MyHealthStewardActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_sport:
                StatisticsUtil.statisticsOnEvent(this, "2020app-physicalExercise-btn");
                intent.setClass(this, SportChangeWayAct.class);
                startActivity(intent);
                break;
            // Privilege tiles differ only in the interest type they pass: green cross 3, city help
            // 2, self medicine 6, health news 5, phone doctor 1, video doctor 4;
            // getPrivilegeDetail treats type 3 specially.
            case R.id.ll_green_cross:
                StatisticsUtil.statisticsOnEvent(this, "2020app-nationalGreenPass-btn");
                getCardByPrivilege(3);
                break;
            case R.id.ll_city_help:
                getCardByPrivilege(2);
                break;
            case R.id.ll_self_medicine:
                StatisticsUtil.statisticsOnEvent(this, "2020app-selfTestingMedication-btn");
                getCardByPrivilege(6);
                break;
            case R.id.ll_health_news:
                StatisticsUtil.statisticsOnEvent(this, "2020app-healthyHeadlines-btn");
                getCardByPrivilege(5);
                break;
            case R.id.ll_phone_doctor:
                StatisticsUtil.statisticsOnEvent(this, "2020app-telephoneDoctor-btn");
                getCardByPrivilege(1);
                break;
            case R.id.ll_video_doctor:
                StatisticsUtil.statisticsOnEvent(this, "2020app-videoDoctor-btn");
                getCardByPrivilege(4);
                break;
            case R.id.ll_device:
                intent.setClass(this, MPAllDeviceActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }


    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so the exit animation is replaced with none.
        overridePendingTransition(0, 0);
    }

    /**
     * Created and shown by getCardByPrivilege when a type returns several cards, and dismissed by
     * jumpToPrivilegeDetail once the detail screen starts; null until several cards have come
     * back.
     */
    private SelectCardDialog selectCardDialog;

    /**
     * Carousel for choosing among several cards, one ViewPager page per CardByPrivilegeBean. It is
     * an inner class so it can call getPrivilegeDetail and use the activity as the Picasso
     * context.
     */
    public class SelectCardDialog extends Dialog {
        /**
         * Starts at 0, matching ViewPager's first page, and changes only in onPageSelected, so
         * confirming without swiping picks the first card.
         */
        private int selectIndex;
        /**
         * As passed by getCardByPrivilege this list holds at least two cards.
         */
        private List<CardByPrivilegeBean> data;

        public SelectCardDialog(Context context, List<CardByPrivilegeBean> data) {
            super(context, R.style.CustomMyDialogStyle);
            this.data = data;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_treasure_chest_select_card, null);
            setContentView(view);
            setCancelable(false);
            setCanceledOnTouchOutside(true);
            view.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog; no request is made.
                    dismiss();
                }
            });
            view.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requests details for the card under selectIndex. The dialog stays open until
                    // jumpToPrivilegeDetail dismisses it, so for example an exhausted type-3 card
                    // shows a toast and leaves the chooser up.
                    getPrivilegeDetail(data.get(selectIndex).getUser_card_id(), data.get(selectIndex).getInterest_type());

                }
            });
            ViewPager vp = view.findViewById(R.id.vp);
            // Keeps up to two pages on each side of the current one alive, so neighbouring cards
            // stay loaded while swiping.
            vp.setOffscreenPageLimit(2);
            // The 20dp gap is converted to pixels for the current screen density.
            int pageMargin = DensityUtil.dip2px(getContext(), 20);
            vp.setPageMargin(pageMargin);
            // false keeps the normal drawing order of pages while the transformer animates swipes.
            vp.setPageTransformer(false, new DepthPageTransformer());
            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selectIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Creates one ImageView per card on demand and removes it again in destroyItem;
            // nothing is recycled.
            PagerAdapter adapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return data.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ImageView iv = new ImageView(container.getContext());
                    // Each card image fills the pager width at a fixed height of 113dp in pixels.
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(container.getContext(), 113));
                    iv.setLayoutParams(lp);
                    // An empty URL skips Picasso and uses the default background directly; a
                    // non-empty one uses the same drawable as placeholder and error image, so a
                    // failed load looks like a missing one.
                    if (!TextUtils.isEmpty(data.get(position).getCard_img())) {
                        Picasso.with(TreasureChestActivity.this).load(data.get(position).getCard_img())
                                .placeholder(R.drawable.default_card_bg)
                                .error(R.drawable.default_card_bg)
                                .fit()
                                .into(iv);
                    } else {
                        iv.setBackgroundResource(R.drawable.default_card_bg);
                    }

                    container.addView(iv);
                    return iv;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // instantiateItem returns the view itself as the page key, so an identity
                    // check is enough here.
                    return view == object;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {

                    container.removeView((View) object);
                }

                @Override
                public int getItemPosition(Object object) {
                    // POSITION_NONE marks every page as stale whenever the adapter is notified,
                    // forcing ViewPager to recreate them.
                    return POSITION_NONE;
                }
            };
            vp.setAdapter(adapter);
            // Window attributes are set after setContentView: centred, 317dp wide in pixels, and
            // as tall as its content.
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            attributes.width = DensityUtil.dip2px(getContext(), 317);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
    }

    /**
     * First step of the sleep flow. When is_relation is 1 the flow continues in
     * hasUnFinishSleepInfo; for any other value DeviceExplainActivity opens with the bean and
     * type_code "sleep".
     */
    private void getSurenSleepInfo() {
        netModel.isBindSuRenSleep(new ProgressSuscriber<MPDeviceBean>(new ProgressDialog(this)) {

            @Override
            public void onNext(MPDeviceBean o) {
                super.onNext(o);
                boolean isBindSuRenSleep = o.getIs_relation() == 1;
                if (isBindSuRenSleep) {
                    hasUnFinishSleepInfo();
                } else {
                    Intent intent = new Intent(TreasureChestActivity.this, DeviceExplainActivity.class);
                    // The bean can travel as an extra only because MPDeviceBean is Parcelable or
                    // Serializable; it goes under the key "data".
                    intent.putExtra("data", o);
                    intent.putExtra("type_code", "sleep");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Second step of the sleep flow. A zero record_id or zero start_at opens
     * SuRenSleepMainActivity with no extras; only when both are non-zero are startTime,
     * hasBegin=true and record_id passed. For example, record_id 42 with start_at 0 still opens it
     * plain.
     */
    private void hasUnFinishSleepInfo() {
        netModel.getUnFinishSuRenSleepInfo(new ProgressSuscriber<UnFinishSuRenSleepBean>(new ProgressDialog(this)) {
            @Override
            public void onNext(UnFinishSuRenSleepBean o) {
                super.onNext(o);
                Intent intent = new Intent(TreasureChestActivity.this, SuRenSleepMainActivity.class);
                if (o.getRecord_id() == 0 || o.getStart_at() == 0) {
                    startActivity(intent);
                } else {
                    intent.putExtra("startTime", o.getStart_at());
                    intent.putExtra("hasBegin", true);
                    intent.putExtra("record_id", o.getRecord_id());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * interest_type is final so the prompt's listener can pass it on to AboutCardActivity as
     * interestType, together with from=1.
     */
    private void getCardByPrivilege(final int interest_type) {
        netModel.getCardByPrivilege(interest_type, new ProgressSuscriber<List<CardByPrivilegeBean>>(new ProgressDialog(this)) {
            @Override
            public void onNext(List<CardByPrivilegeBean> cardByPrivilegeBeans) {
                super.onNext(cardByPrivilegeBeans);
                // A null or empty list leads to the prompt dialog, exactly one card skips the
                // chooser, and two or more open SelectCardDialog; for example three cards give a
                // three-page carousel.
                if (cardByPrivilegeBeans != null && cardByPrivilegeBeans.size() > 0) {
                    if (cardByPrivilegeBeans.size() == 1) {
                        getPrivilegeDetail(cardByPrivilegeBeans.get(0).getUser_card_id(), cardByPrivilegeBeans.get(0).getInterest_type());
                    } else {
                        // Each multi-card result creates a new dialog and replaces the field, so
                        // jumpToPrivilegeDetail dismisses only the latest one.
                        selectCardDialog = new SelectCardDialog(TreasureChestActivity.this, cardByPrivilegeBeans);
                        selectCardDialog.show();
                    }
                } else {
                    // The positive button leads to AboutCardActivity, and the negative one only
                    // dismisses.
                    CommonMsgDialog2.Builder builder = new CommonMsgDialog2.Builder(TreasureChestActivity.this, "温馨提示", "您目前没有支持此服务的会员卡", "");
                    builder.setPositiveButton("了解会员卡"
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(TreasureChestActivity.this, AboutCardActivity.class);
                                    intent.putExtra("from", 1);
                                    intent.putExtra("interestType", interest_type);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("朕，知道了"
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setRightButtonBackgound(R.drawable.res_dialog_btn_right_bg_blue);
                    builder.create().show();
                }
            }
        });
    }

    private void getPrivilegeDetail(final long user_card_id, final int interest_type) {
        // Double-brace initialisation builds an anonymous HashMap subclass holding the two
        // captured finals, boxed as Long and Integer.
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("user_card_id", user_card_id);
            put("interest_type", interest_type);
        }};
        netModel.getPrivilegeDetail(params, new ProgressSuscriber<PrivilegeDetailBean>(new ProgressDialog(this)) {
            @Override
            public void onNext(PrivilegeDetailBean privilegeDetailBean) {
                super.onNext(privilegeDetailBean);
                // A null detail ends the flow silently, with no message and no dismissal.
                if (privilegeDetailBean != null) {
                    // the national green pass can only be used while the privilege is still available
                    if (privilegeDetailBean.getInterest_type() == 3) {
                        // Only for type 3 is interest_status checked: 0 proceeds, and any other
                        // value shows a toast naming the interest and opens nothing. Every other
                        // type goes ahead regardless of status.
                        if (privilegeDetailBean.getInterest_status() == 0) {
                            jumpToPrivilegeDetail(privilegeDetailBean);
                        } else {
                            MToast.showToast("此卡已使用完" + privilegeDetailBean.getInterest_name() + "，无法继续使用");
                        }
                    } else {
                        jumpToPrivilegeDetail(privilegeDetailBean);
                    }


                }
            }
        });
    }

    /**
     * The single detail is copied field by field into a one-element list of
     * MyCardBean.InterestsBean, so it can travel as a parcelable ArrayList extra under "list",
     * with the card id under "card_id".
     */
    private void jumpToPrivilegeDetail(PrivilegeDetailBean privilegeDetailBean) {
        if (privilegeDetailBean != null) {
            ArrayList<MyCardBean.InterestsBean> list = new ArrayList<>();
            MyCardBean.InterestsBean data = new MyCardBean.InterestsBean();
            data.setInterestStatus(privilegeDetailBean.getInterest_status());
            data.setUseCount(privilegeDetailBean.getUse_count());
            data.setName(privilegeDetailBean.getInterest_name());
            data.setInterestsType(privilegeDetailBean.getInterest_type());
            data.setDescription(privilegeDetailBean.getDescription());
            data.setId(privilegeDetailBean.getInterest_id());
            data.setImageUrl(privilegeDetailBean.getImage_url());
            data.setProductCode(privilegeDetailBean.getProduct_code());
            data.setServiceTel(privilegeDetailBean.getService_tel());
            list.add(data);
            Intent intent = new Intent(TreasureChestActivity.this, PrivilegeDetailActivity.class);
            intent.putParcelableArrayListExtra("list", list);
            intent.putExtra("card_id", privilegeDetailBean.getUser_card_id());
            startActivity(intent);
            // Dismissed only after startActivity. On the single-card path the field may still hold
            // an older dialog, but isShowing is then false and nothing happens.
            if (selectCardDialog != null && selectCardDialog.isShowing()) {
                selectCardDialog.dismiss();
            }
        }
    }
}
