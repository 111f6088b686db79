/*
 * Drives a home screen inside a pull-to-refresh scroll view. The screen has a header with a
 * greeting, an unread-message dot and location-based weather, a three-page pager for about, risk
 * assessment and health plan, and cards for recommended classes, a site and a coach. onCreateView
 * builds the view once and keeps it, while onViewCreated binds the widgets and starts the
 * location, unfinished-sleep and service-phone requests. onResume, pull-down refresh and becoming
 * visible again re-run the network loads, and each response arrives in a ProgressSuscriber
 * callback that updates views or opens a dialog. The flags isReadCwi, hasRisk and hasPlan are
 * shared by the plan response, the pager listener and the tab clicks, so every switchTab call
 * draws the same done or undone icons.
 */
package cn.priravex.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.PermissionChecker;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseactivity.BaseUtils;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.pulltorefresh.PullToRefreshBase;
import cn.priravex.baseview.pulltorefresh.PullToRefreshScrollView;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.AddCardRemindBean;
import cn.priravex.bean.HomeUnreadBean;
import cn.priravex.bean.InitBean;
import cn.priravex.bean.PlanOverviewBean;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.bean.SuRenStateBean;
import cn.priravex.bean.TodayRecommendBean;
import cn.priravex.bean.TodayWeatherBean;
import cn.priravex.bean.UnFinishSuRenSleepBean;
import cn.priravex.bean.WorkerInfoBean;
import cn.priravex.bean.eventbus.SignSuccessFlag;
import cn.priravex.cache.sharedPreferences.SharedPreferencesManager;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.CwiRatingBar;
import cn.priravex.custom.dialog.CommonMsgDialog2;
import cn.priravex.custom.dialogfragment.BaseDialog;
import cn.priravex.custom.dialogfragment.CommonMsgDialogFragment;
import cn.priravex.custom.dialogfragment.DialogFragmentOnClickListener;
import cn.priravex.custom.tagview.TagContainerLayout;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.dataswap.common.Constant;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.garrotro.brisavan.sport.map.LBSManager;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.ui.card.MyBoughtCardActivity;
import cn.priravex.ui.message.MessageMainActivity;
import cn.priravex.utils.CityWeatherMgr;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CustomDialogUtils;
import cn.priravex.utils.ProgressDialogUtils;
import cn.priravex.utils.Rotate45TextView;
import cn.priravex.utils.YuanJiaoTransform;
import cn.priravex.utils.YuanXingTransform;
import cn.priravex.widget.MainAddPopupWindow;
import cn.priravex.widget.adapter.CommonFragmentPagerAdapter;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the refresh listener of the scroll view, as the location listener handed to LBSManager,
 * and as the shared click listener for every widget registered with setOnClickListener(this).
 */
public class FragmentToday1 extends Fragment implements PullToRefreshBase.OnRefreshListener<ScrollView>,
        AMapLocationListener, View.OnClickListener {
    /**
     * Created once and reused whenever the fragment's view is recreated. Its refreshable child
     * mRootView holds the inflated layout, and every findViewById in onViewCreated searches from
     * this view.
     */
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private ScrollView mRootView;

    /*头布局相关*/
    private LinearLayout today_head_scan;
    private View today_head_msg_tip;
    private ImageView today_head_weather_tip1;
    private TextView today_head_weather_temperature;
    private TextView today_head_weather_tip2;
    private TextView today_head_weather_tip3;
    private TextView today_head_weather_retry;
    private TextView today_head_name;
    /**
     * Non-null while the location-permission tip is on screen. checkP uses it to avoid stacking a
     * second tip, and both of the tip's buttons set it back to null.
     */
    private CommonMsgDialogFragment dialogPermisionTip;
    private LinearLayout ll_msg;
    private LinearLayout ll_offline_calander;
    private NetModel netModel;

    /*Tab*/
    private TextView tv_about;
    private TextView tv_risk_assess;
    private TextView tv_health_plan;
    private ImageView iv_about;
    private ImageView iv_risk_assess;
    private ImageView iv_health_plan;
    private View line_left;
    private View line_right;
    private ViewPager vp;
    private List<Fragment> list_fragment;
    /**
     * Holds the pager titles in the same order as the three fragments added in onViewCreated. The
     * double-brace initializer builds an anonymous ArrayList subclass.
     */
    private List<String> list_fragment_title = new ArrayList() {{
        add("关于");
        add("风险评估");
        add("健康计划");
    }};
    private CommonFragmentPagerAdapter vp_adapter;

    /*推荐课程*/
    private TextView tv_more_class;
    private LinearLayout ll_class_no_data;
    private RecyclerView rv_class;
    private CustomARecyclerViewAdapter<TodayRecommendBean.TodayCourseListBean> rv_adapter;
    /**
     * Backing list owned by rv_adapter. getTodayRecommendInfo clears and refills this same object
     * and then notifies the adapter, so the field must not be reassigned to a new list.
     */
    private List<TodayRecommendBean.TodayCourseListBean> rv_list = new ArrayList();

    /*推荐场馆*/
    private TextView tv_more_site;
    private ImageView iv_site;
    private TextView tv_site_name;
    private TextView tv_site_address;
    private CwiRatingBar rb_comfortable;

    /*推荐教练 */
    private TextView tv_more_coach;
    private TextView tv_coach_name;
    private TextView tv_coach_title;
    private TextView tv_coach_intro;
    private ImageView iv_coach_portrait;
    private CwiRatingBar rb_service_star;
    private UserManager userManager;
    /**
     * These three flags are passed to every switchTab call. isReadCwi is read from shared
     * preferences in onResume, and hasRisk and hasPlan come from the plan overview response; all
     * three stay false until those values arrive.
     */
    private boolean isReadCwi = false;
    private boolean hasRisk = false;
    private boolean hasPlan = false;
    private Dialog getCardDialog;
    private Dialog sleepDialog;
    private CardView card_site;
    /**
     * Holds the site id from the latest recommendation, which the site card reads when tapped.
     */
    private long recommond_site_id;
    private RelativeLayout rl_class;
    private RelativeLayout rl_class_title;
    /**
     * Holds the id of the unfinished sleep record. It is sent with the end request only when
     * non-zero, and it is passed to the resume screen.
     */
    private long record_id;
    private Dialog signDialog;
    private Dialog switchSiteDialog;
    private FragmentTodayAbout fragmentTodayAbout;
    private FragmentTodayRiskAssess fragmentTodayRiskAssess;
    private FragmentTodayHealthPlan fragmentTodayHealthPlan;
    private BottomSheetDialog sheetDialog;
    private List<String> coach_tags = new ArrayList<>();
    private RelativeLayout rl_recommend_coach;
    /**
     * Holds the coach id from the latest recommendation; the coach row click uses it to fetch
     * worker details.
     */
    private long recommend_admin_id;
    /**
     * Main-thread Handler that runs the delayed launch of the sleep report.
     */
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds, styles and fills the scroll view only on the first call; later calls reuse it.
        // For the same reason the EventBus registration happens once, and it is paired with the
        // unregister in onDestroy.
        if (mPullToRefreshScrollView == null) {
            mPullToRefreshScrollView = new PullToRefreshScrollView(getActivity(), null);
            ViewGroup.LayoutParams rootParamas = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.
                    MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPullToRefreshScrollView.setLayoutParams(rootParamas);
            mPullToRefreshScrollView.setBackgroundColor(Color.WHITE);
            mPullToRefreshScrollView.setOnRefreshListener(this);
            mRootView = mPullToRefreshScrollView.getRefreshableView();
            mRootView.setVerticalScrollBarEnabled(false);
            mRootView.setVerticalFadingEdgeEnabled(false);
            mRootView.setBackgroundColor(getResources().getColor(R.color.color_fafafa));
            // Inflates the page layout directly into the ScrollView, which becomes the parent of
            // the layout's root.
            PullToRefreshScrollView.inflate(getActivity(), R.layout.fragment_today_real1, mRootView);
            EventBus.getDefault().register(this);
        }
        // A reused view can still be attached to the container from an earlier view creation.
        // Android allows a view only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mPullToRefreshScrollView.getParent();
        if (parent != null) {
            parent.removeView(mPullToRefreshScrollView);
        }
        return mPullToRefreshScrollView;
    }

    /**
     * Paints the three tab icons, the two connector lines and the three labels for the selected
     * index, then moves the pager. All icons are first reset to their unpressed done or undone
     * drawable, and then only the selected one gets its pressed variant. Example: with done_cwi
     * true, done_risk false and index 1, the icons become today_done_n, today_undo_p and
     * today_undo_n. An index other than 0, 1 or 2 leaves every icon unpressed and the lines and
     * label colors unchanged.
     */
    private void switchTab(boolean done_cwi, boolean done_risk, boolean done_plan, int index) {
        iv_about.setBackgroundResource(done_cwi ? R.drawable.today_done_n : R.drawable.today_undo_n);
        iv_risk_assess.setBackgroundResource(done_risk ? R.drawable.today_done_n : R.drawable.today_undo_n);
        iv_health_plan.setBackgroundResource(done_plan ? R.drawable.today_done_n : R.drawable.today_undo_n);
        if (index == 0) {
            iv_about.setBackgroundResource(done_cwi ? R.drawable.today_done_p : R.drawable.today_undo_p);
            line_left.setBackgroundResource(R.drawable.line_main_left);
            line_right.setBackgroundResource(R.drawable.line_main_gray);
            tv_about.setTextColor(getResources().getColor(R.color.color_00c4bf));
            tv_risk_assess.setTextColor(getResources().getColor(R.color.color_646464));
            tv_health_plan.setTextColor(getResources().getColor(R.color.color_646464));

        } else if (index == 1) {
            iv_risk_assess.setBackgroundResource(done_risk ? R.drawable.today_done_p : R.drawable.today_undo_p);
            line_left.setBackgroundResource(R.drawable.line_main_right);
            line_right.setBackgroundResource(R.drawable.line_main_left);
            tv_about.setTextColor(getResources().getColor(R.color.color_646464));
            tv_risk_assess.setTextColor(getResources().getColor(R.color.color_00c4bf));
            tv_health_plan.setTextColor(getResources().getColor(R.color.color_646464));

        } else if (index == 2) {
            iv_health_plan.setBackgroundResource(done_plan ? R.drawable.today_done_p : R.drawable.today_undo_p);
            line_left.setBackgroundResource(R.drawable.line_main_gray);
            line_right.setBackgroundResource(R.drawable.line_main_right);
            tv_about.setTextColor(getResources().getColor(R.color.color_646464));
            tv_risk_assess.setTextColor(getResources().getColor(R.color.color_646464));
            tv_health_plan.setTextColor(getResources().getColor(R.color.color_00c4bf));

        }
        // When this actually changes the page, the pager's onPageSelected calls switchTab again
        // with the same index. That second setCurrentItem targets the page already shown, so the
        // two calls do not loop.
        vp.setCurrentItem(index);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonLog.d("cjycjycjy", "onViewCreated");
        StatisticsUtil.statisticsOnEvent(getContext(), "2020app-today");
        netModel = NetModel.getModel();
        userManager = UserManager.getInstance(getActivity());
        today_head_name = mPullToRefreshScrollView.findViewById(R.id.today_head_name);
        // Caps the greeting at three quarters of the screen width. Example: on a screen 1080
        // pixels wide, the name text can take at most 810 pixels.
        today_head_name.setMaxWidth(DensityUtil.getScreenWidth(getContext()) * 3 / 4);
        today_head_scan = mPullToRefreshScrollView.findViewById(R.id.today_head_scan);
        today_head_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainAddPopupWindow popupWindow = new MainAddPopupWindow(getActivity());
                popupWindow.setOutsideTouchable(true);
                popupWindow.showPopupWindow(today_head_scan);
            }
        });
        today_head_msg_tip = mPullToRefreshScrollView.findViewById(R.id.today_head_msg_tip);
        ((View) today_head_msg_tip.getParent().getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance(getContext()).isLogin()) {
                    ModuleJumpUtil_New.toJump(getContext(), "mjk://message");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("needGoMain", true);
                    ModuleJumpUtil_New.toJump(getContext(), "mjk://login", intent, false);
                }
            }
        });
        today_head_weather_tip1 = mPullToRefreshScrollView.findViewById(R.id.today_head_weather_tip1);
        today_head_weather_temperature = mPullToRefreshScrollView.findViewById(R.id.today_head_weather_temperature);
        today_head_weather_tip2 = mPullToRefreshScrollView.findViewById(R.id.today_head_weather_tip2);
        today_head_weather_tip3 = mPullToRefreshScrollView.findViewById(R.id.today_head_weather_tip3);
        today_head_weather_retry = mPullToRefreshScrollView.findViewById(R.id.today_head_weather_retry);
        today_head_weather_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts location from the weather retry only when fine-location permission is
                // granted. Otherwise checkP shows the settings tip and nothing is fetched.
                if (checkP(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    toUpdateData();
                }
            }
        });
        //离线卡表
        ll_offline_calander = mPullToRefreshScrollView.findViewById(R.id.ll_offline_calander);
        ll_offline_calander.setOnClickListener(this);
        ll_msg = mPullToRefreshScrollView.findViewById(R.id.ll_msg);
        ll_msg.setOnClickListener(this);
        tv_about = mPullToRefreshScrollView.findViewById(R.id.tv_about);
        tv_risk_assess = mPullToRefreshScrollView.findViewById(R.id.tv_risk_assess);
        tv_health_plan = mPullToRefreshScrollView.findViewById(R.id.tv_health_plan);
        /*关于*/
        iv_about = mPullToRefreshScrollView.findViewById(R.id.iv_about);
        iv_about.setOnClickListener(this);
        /*风险评估*/
        iv_risk_assess = mPullToRefreshScrollView.findViewById(R.id.iv_risk_assess);
        iv_risk_assess.setOnClickListener(this);
        /*健康计划*/
        iv_health_plan = mPullToRefreshScrollView.findViewById(R.id.iv_health_plan);
        iv_health_plan.setOnClickListener(this);
        line_left = mPullToRefreshScrollView.findViewById(R.id.line_left);
        line_right = mPullToRefreshScrollView.findViewById(R.id.line_right);
        tv_more_class = mPullToRefreshScrollView.findViewById(R.id.tv_more_class);
        tv_more_class.setOnClickListener(this);
        ll_class_no_data = mPullToRefreshScrollView.findViewById(R.id.ll_class_no_data);
        tv_more_site = mPullToRefreshScrollView.findViewById(R.id.tv_more_site);
        tv_more_site.setOnClickListener(this);
        tv_more_coach = mPullToRefreshScrollView.findViewById(R.id.tv_more_coach);
        tv_more_coach.setOnClickListener(this);
        iv_site = mPullToRefreshScrollView.findViewById(R.id.iv_site);
        tv_site_name = mPullToRefreshScrollView.findViewById(R.id.tv_site_name);
        tv_site_address = mPullToRefreshScrollView.findViewById(R.id.tv_site_address);

        tv_coach_name = mPullToRefreshScrollView.findViewById(R.id.tv_coach_name);
        tv_coach_title = mPullToRefreshScrollView.findViewById(R.id.tv_coach_title);
        tv_coach_intro = mPullToRefreshScrollView.findViewById(R.id.tv_coach_intro);
        iv_coach_portrait = mPullToRefreshScrollView.findViewById(R.id.iv_coach_portrait);
        rb_comfortable = mPullToRefreshScrollView.findViewById(R.id.rb_comfortable);
        // Both rating bars start at five stars and ignore taps; recommendation responses overwrite
        // these values later.
        rb_comfortable.setStar(5f);
        rb_comfortable.setClickable(false);
        rl_recommend_coach = mPullToRefreshScrollView.findViewById(R.id.rl_recommend_coach);
        rl_recommend_coach.setOnClickListener(this);
        rb_service_star = mPullToRefreshScrollView.findViewById(R.id.rb_service_star);
        rb_service_star.setStar(5f);
        rb_service_star.setClickable(false);

        card_site = mPullToRefreshScrollView.findViewById(R.id.card_site);
        // Opens the store detail for the site id last stored by getTodayRecommendInfo.
        card_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), StoreDetailActivity.class);
                intent.putExtra("site_id", recommond_site_id);
                startActivity(intent);
            }
        });

        rl_class_title = mPullToRefreshScrollView.findViewById(R.id.rl_class_title);

        rl_class = mPullToRefreshScrollView.findViewById(R.id.rl_class);

        rv_class = mPullToRefreshScrollView.findViewById(R.id.rv_class);
        rv_class.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows are drawn from rv_list using the item_today_class layout. convert fills one row and
        // sets its click to open the class detail for that row's course id.
        rv_adapter = new CustomARecyclerViewAdapter<TodayRecommendBean.TodayCourseListBean>(rv_list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_today_class;
            }

            @Override
            public void convert(CustomARecyclerViewAdapter.VH holder, final TodayRecommendBean.TodayCourseListBean data, int position) {
                TextView tv_time = holder.getView(R.id.tv_time);
                TextView tv_class_name = holder.getView(R.id.tv_class_name);
                TextView tv_class_detail = holder.getView(R.id.tv_class_detail);
                TextView tv_order = holder.getView(R.id.tv_order);
                Rotate45TextView tv_type = holder.getView(R.id.tv_type);
                ImageView iv_class = holder.getView(R.id.iv_class);

                // Skips the load when the image URL is empty, leaving the image view as it was.
                // Otherwise Picasso loads the image with YuanJiaoTransform and uses the rectangle
                // placeholder both while loading and on error.
                if (!TextUtils.isEmpty(data.getCourse_img())) {
                    Picasso.with(getContext()).load(data.getCourse_img())
                            .placeholder(R.drawable.placholder_rectangle)
                            .error(R.drawable.placholder_rectangle)
                            .transform(new YuanJiaoTransform(getContext(), 5)).fit().into(iv_class);
                }

                // Charge-off type 1 shows the fixed public group-class label on the default
                // background. Any other type shows the course name on the gold background.
                tv_type.setText(data.getCard_charge_off_type() == 1 ? "公开团课" : data.getCourse_name());
                tv_type.setBackgroundResource(data.getCard_charge_off_type() == 1 ? R.drawable.rotate45tv_bg : R.drawable.rotate45tv_bg_gold);

                // Status 1 styles the button as bookable in the accent color, and status 2 styles
                // it as already booked in gray. Only these two values restyle the button.
                if (data.getCourse_reserve_button_status() == 1) {
                    tv_order.setText("立即预约");
                    tv_order.setTextColor(getResources().getColor(R.color.color_00c4bf));
                    tv_order.setBackgroundResource(R.drawable.shape_00c4bf_holo_round4);
                } else if (data.getCourse_reserve_button_status() == 2) {
                    tv_order.setText("已预约");
                    tv_order.setTextColor(getResources().getColor(R.color.color_9b9b9b));
                    tv_order.setBackgroundResource(R.drawable.shape_f1f1f1_round4);
                }

                // Formats the start and end times as HH:mm and joins them with a dash, giving text
                // such as 09:00-10:00.
                tv_time.setText(CommonTimeUtil.fomateTime(data.getStart_time(), "HH:mm") + "-" + CommonTimeUtil.fomateTime(data.getEnd_time(), "HH:mm"));
                tv_class_name.setText(data.getCourse_name());
                // Builds the detail line as coach name, a slash, the site name, a dash and the
                // area name.
                tv_class_detail.setText(data.getCoach_name() + "/" + data.getSite_name() + "-" + data.getArea_name());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ClassDetailActivity.class);
                        intent.putExtra("course_id", data.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        rv_class.setAdapter(rv_adapter);

        /*vp设置*/
        vp = mPullToRefreshScrollView.findViewById(R.id.vp);
        // With three pages, a limit of 2 keeps every page within reach of whichever page is
        // selected, so all three stay attached.
        vp.setOffscreenPageLimit(2);
        list_fragment = new ArrayList<>();
        fragmentTodayAbout = new FragmentTodayAbout();
        list_fragment.add(fragmentTodayAbout);
        fragmentTodayRiskAssess = new FragmentTodayRiskAssess();
        list_fragment.add(fragmentTodayRiskAssess);
        fragmentTodayHealthPlan = new FragmentTodayHealthPlan();
        list_fragment.add(fragmentTodayHealthPlan);
        // The adapter takes its pages and titles from list_fragment and list_fragment_title, so
        // the two lists must stay in the same order.
        vp_adapter = new CommonFragmentPagerAdapter(getFragmentManager(), list_fragment, list_fragment_title);
        vp.setPageMargin(DensityUtil.dip2px(getContext(), 15));
        // Shrinks off-center pages vertically: the scale is 1 at the center and falls linearly to
        // 0.9 at one page away. Example: a position of 0.5 or -0.5 gives 0.9 + 0.1 × 0.5 = 0.95.
        // Any position beyond ±1 stays at 0.9.
        vp.setPageTransformer(false, new ViewPager.PageTransformer() {
            private static final float MIN_SCALE = 0.9f;

            @Override
            public void transformPage(View page, float position) {
                if (position < -1) {
                    page.setScaleY(MIN_SCALE);
                } else if (position == 0) {
                    page.setScaleY(1f);
                } else if (position <= 1) {
                    float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                    page.setScaleY(scaleFactor);
                } else {
                    page.setScaleY(MIN_SCALE);
                }
            }
        }, 0);
        vp.setAdapter(vp_adapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab icons and labels in step with swipes, using the current done
                // flags.
                switchTab(isReadCwi, hasRisk, hasPlan, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // These loads run once for each view creation; onResume, pull-down refresh and
        // onHiddenChanged repeat the rest.
        toUpdateData();
        hasUnFinishSleepInfo();
        queryUnreadCrrd();
        getServiceTel();
        showPrivacyDialog();
    }

    /**
     * Hides the offline calendar entry when getMember() returns 0 and shows it for any other
     * value.
     */
    private void setView() {
        if (userManager.getMember() == 0) {
            ll_offline_calander.setVisibility(View.GONE);
        } else {
            ll_offline_calander.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the UserManager again on every resume, before setView and updateHeadName read
        // it.
        userManager = UserManager.getInstance(getActivity());
        // Reads the flag fresh on each resume from the read_cwi_sp file, defaulting to false. The
        // next switchTab call draws the about icon from this value.
        isReadCwi = SharedPreferencesUtil.getSharedPreferencesUtil(getContext(), "read_cwi_sp")
                .read("read_cwi", false);
        setView();
        checkInfo();
        getUnReadNum();
        updateHeadName();
        netModel.init(new ProgressSuscriber<InitBean>(){
            @Override
            public void onNext(InitBean jsonObject) {
                super.onNext(jsonObject);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
            }
        });
        // The recommendation, new-card and plan requests run on every resume, and the plan
        // response also chooses which tab is shown.
        getTodayRecommendInfo();
        addCardRemind();
        getPlanOverview();
    }

    /**
     * Applies the recommendation in three independent parts: the class list, the site card and the
     * coach card. A null bean or an empty course list hides the class section. A missing site
     * leaves the site card showing its previous values. A missing coach clears the coach card to
     * zero stars, the square placeholder and empty texts.
     */
    private void getTodayRecommendInfo() {
        netModel.getTodayRecommendInfo(new ProgressSuscriber<TodayRecommendBean>() {
            @Override
            public void onNext(TodayRecommendBean todayRecommendBean) {
                super.onNext(todayRecommendBean);
                // Ends the pull-down indicator as soon as this response arrives, whichever of the
                // parallel refresh requests finishes first.
                mPullToRefreshScrollView.onPullDownRefreshComplete();
                if (todayRecommendBean != null
                        && todayRecommendBean.getTodayCourseList() != null && todayRecommendBean.getTodayCourseList().size() > 0) {
                    // Clears the list only in this branch, immediately before refilling it.
                    rv_list.clear();
                    rl_class_title.setVisibility(View.VISIBLE);
                    rl_class.setVisibility(View.VISIBLE);
                    rv_list.addAll(todayRecommendBean.getTodayCourseList());
                    rv_adapter.notifyDataSetChanged();
                } else {
                    rl_class_title.setVisibility(View.GONE);
                    rl_class.setVisibility(View.GONE);
                }
                if (todayRecommendBean != null && todayRecommendBean.getSite() != null) {
                    TodayRecommendBean.SiteBean siteBean = todayRecommendBean.getSite();
                    recommond_site_id = siteBean.getSite_id();
                    // Shows only the first of the site's image URLs.
                    if (siteBean.getImage_url() != null && siteBean.getImage_url().length > 0) {
                        Picasso.with(getContext()).load(siteBean.getImage_url()[0])
                                .error(R.drawable.placholder_rectangle)
                                .placeholder(R.drawable.placholder_rectangle)
                                .fit()
                                .into(iv_site);
                    }
                    tv_site_name.setText(siteBean.getSite_name());
                    tv_site_address.setText(siteBean.getAddress());
                    rb_comfortable.setStar(siteBean.getSite_grade());
                }
                if (todayRecommendBean != null && todayRecommendBean.getCoach() != null) {
                    TodayRecommendBean.Coach coach = todayRecommendBean.getCoach();
                    // Stores the coach id for the coach row click before the coach views are
                    // filled.
                    recommend_admin_id = coach.getAdmin_id();
                    rb_service_star.setStar(coach.getEvaluation_grade());
                    if (!TextUtils.isEmpty(coach.getHead_pic())) {
                        Picasso.with(getContext()).load(coach.getHead_pic())
                                .transform(new YuanJiaoTransform(getContext(), 5))
                                .error(R.drawable.placeholder_square)
                                .placeholder(R.drawable.placeholder_square)
                                .fit()
                                .into(iv_coach_portrait);
                    }
                    tv_coach_name.setText(coach.getAdmin_name());
                    tv_coach_title.setText(coach.getStaff_title());
                    tv_coach_intro.setText(coach.getIntroduction());
                } else {
                    rb_service_star.setStar(0);
                    iv_coach_portrait.setImageResource(R.drawable.placeholder_square);
                    tv_coach_name.setText("");
                    tv_coach_title.setText("");
                    tv_coach_intro.setText("");
                }
            }
        });
    }

    /**
     * Delegates to BaseUtils.checkUserInfo. It is called on resume, on pull-down refresh and when
     * the fragment is shown again.
     */
    private void checkInfo() {
        BaseUtils.checkUserInfo(getContext());
    }

    /**
     * Shows the header's unread dot when the count is non-zero and hides it at zero. Like the
     * recommendation call, this response also ends the pull-down indicator.
     */
    private void getUnReadNum() {
        netModel.getHomeUnreadNum(new ProgressSuscriber<HomeUnreadBean>() {

            @Override
            public void onNext(HomeUnreadBean homeUnreadBean) {
                mPullToRefreshScrollView.onPullDownRefreshComplete();
                super.onNext(homeUnreadBean);
                today_head_msg_tip.setVisibility(homeUnreadBean.getUnread_num() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the widgets that registered this fragment as their listener. The
        // three tab icons call switchTab with indices 0, 1 and 2. Both "more" links open
        // SelectSiteActivity, and the class link adds type 1. The coach row fetches worker info
        // for the stored coach id.
        switch (v.getId()) {
            case R.id.tv_more_site:
                startActivity(new Intent(getContext(), SelectSiteActivity.class));
                break;
            case R.id.iv_about:
                switchTab(isReadCwi, hasRisk, hasPlan, 0);
                break;
            case R.id.iv_risk_assess:
                switchTab(isReadCwi, hasRisk, hasPlan, 1);
                break;
            case R.id.iv_health_plan:
                switchTab(isReadCwi, hasRisk, hasPlan, 2);
                break;
            case R.id.ll_msg:
                startActivity(new Intent(getActivity(), MessageMainActivity.class));
                break;
            case R.id.tv_more_class:
                Intent intentClass = new Intent(getContext(), SelectSiteActivity.class);
                intentClass.putExtra("type", 1);
                startActivity(intentClass);
                break;
            case R.id.ll_offline_calander:
                //离线卡表
                startActivity(new Intent(getActivity(), OfflineCalendarActivity.class));
                break;
            case R.id.rl_recommend_coach:
                queryWorkerInfo(recommend_admin_id);
                break;
        }
    }

    /**
     * Starts a location request on the application context with this fragment as the listener. The
     * result arrives in onLocationChanged, which stops locating and loads the weather.
     */
    public void toUpdateData() {
        LBSManager.getInstance(getContext().getApplicationContext())
                .startLocation(getContext().getApplicationContext(), this, 2000);
    }

    public void updateHeadName() {
        // Chooses the greeting from the 24-hour clock: hours 5–7, 8–10, 11–12, 13–16, 17–18 and
        // 19–23 each have their own text, and hours 0–4 fall to the last branch. Example: at 12:59
        // the hour is 12, giving the noon greeting; at 04:30 the hour is 4, giving the late-night
        // greeting.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String tempHourTip;
        if (5 <= hour && hour <= 7) {
            tempHourTip = "早晨好";
        } else if (8 <= hour && hour <= 10) {
            tempHourTip = "上午好";
        } else if (11 <= hour && hour <= 12) {
            tempHourTip = "中午好";
        } else if (13 <= hour && hour <= 16) {
            tempHourTip = "下午好";
        } else if (17 <= hour && hour <= 18) {
            tempHourTip = "傍晚好";
        } else if (19 <= hour && hour <= 23) {
            tempHourTip = "晚上好";
        } else {
            tempHourTip = "凌晨好";
        }
        // Prefers the real name and falls back to the mobile number when the name is empty. Either
        // is followed by a full-width comma and the greeting.
        if (TextUtils.isEmpty(userManager.geMLoginInfo().getReal_name())){
            today_head_name.setText(userManager.geMLoginInfo().getMobile() + "，" + tempHourTip);
        }else {
            today_head_name.setText(userManager.geMLoginInfo().getReal_name() + "，" + tempHourTip);
        }
    }

    /**
     * A null bean shows only the retry label and hides all the weather views. onLocationChanged
     * also passes null when the condition text is empty.
     */
    private void updateWeatherInfo(TodayWeatherBean mTodayWeatherBean) {
        mPullToRefreshScrollView.onPullDownRefreshComplete();
        if (mTodayWeatherBean == null) {
            today_head_weather_retry.setVisibility(View.VISIBLE);
            today_head_weather_tip1.setVisibility(View.GONE);
            today_head_weather_temperature.setVisibility(View.GONE);
            today_head_weather_tip2.setVisibility(View.GONE);
            today_head_weather_tip3.setVisibility(View.GONE);
        } else {
            today_head_weather_retry.setVisibility(View.GONE);
            String condition = mTodayWeatherBean.getCondition();
            int temp = mTodayWeatherBean.getTemp();
            int aqi = mTodayWeatherBean.getAqi();
            // CityWeatherMgr maps the condition text to an icon index, and a negative index hides
            // the icon.
            int weatherImgIndex = CityWeatherMgr.getInstance(getContext()).getWeatherImg(condition);
            if (weatherImgIndex >= 0) {
                int resID = -1;
                try {
                    // Finds the icon by name at run time; for example, index 3 looks up the mipmap
                    // today_head_w_3. getIdentifier returns 0 when no such resource exists, and
                    // any thrown error leaves resID at -1, so either case hides the icon.
                    resID = getResources().getIdentifier(String
                            .format("today_head_w_%d", weatherImgIndex), "mipmap", getContext().getPackageName());
                } catch (Throwable tr) {
                }
                if (resID <= 0) {
                    today_head_weather_tip1.setVisibility(View.GONE);
                } else {
                    today_head_weather_tip1.setImageResource(resID);
                    today_head_weather_tip1.setVisibility(View.VISIBLE);
                }
            } else {
                today_head_weather_tip1.setVisibility(View.GONE);
            }
            today_head_weather_temperature.setText(temp + "°C");
            today_head_weather_temperature.setVisibility(View.VISIBLE);
            // Maps AQI to bands 0–50, 51–100, 101–150, 151–200 and 201–300, each with its own
            // label and color. Any value not matched, such as 350, takes the last label on the
            // darkest red. Example: an AQI of 120 falls in 101–150 and shows the light-pollution
            // label on orange.
            if (aqi >= 0 && aqi <= 50) {
                today_head_weather_tip2.setText("优");
                today_head_weather_tip2.setBackgroundColor(Color.parseColor("#66CC00"));
            } else if (51 <= aqi && aqi <= 100) {
                today_head_weather_tip2.setText("良");
                today_head_weather_tip2.setBackgroundColor(Color.parseColor("#82E121"));
            } else if (101 <= aqi && aqi <= 150) {
                today_head_weather_tip2.setText("轻度");
                today_head_weather_tip2.setBackgroundColor(Color.parseColor("#FDB11F"));
            } else if (151 <= aqi && aqi <= 200) {
                today_head_weather_tip2.setText("中度");
                today_head_weather_tip2.setBackgroundColor(Color.parseColor("#F47A68"));
            } else if (201 <= aqi && aqi <= 300) {
                today_head_weather_tip2.setText("重度");
                today_head_weather_tip2.setBackgroundColor(Color.parseColor("#C33636"));
            } else {
                today_head_weather_tip2.setText("严重");
                today_head_weather_tip2.setBackgroundColor(Color.parseColor("#700F0F"));
            }
            today_head_weather_tip2.setVisibility(View.VISIBLE);
            // Advises outdoor exercise only when all three conditions hold: the temperature is
            // 15–25 °C inclusive, the condition text is exactly clear, cloudy or overcast, and the
            // AQI is 0–100. Example: 20 °C, clear skies and AQI 80 pass. At 26 °C under the same
            // sky, the check fails on temperature.
            if (15 <= temp && temp <= 25 && !TextUtils.isEmpty(condition)
                    && (condition.equals("晴") || condition.equals("多云") || condition.equals("阴"))
                    && aqi >= 0 && aqi <= 100) {
                today_head_weather_tip3.setText("适宜户外运动");
            } else {
                today_head_weather_tip3.setText("不适宜户外运动");
            }
            today_head_weather_tip3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true at once when the permission is granted. Otherwise it returns false and shows a
     * tip dialog that offers the app's settings, unless a tip is already open. Any exception while
     * building or showing the dialog is swallowed, and the result is still false.
     */
    private boolean checkP(String permissionStr) {

        int hasPermission = PermissionChecker.checkSelfPermission(getContext(), permissionStr);// 查看是否获取授权
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        try {
            // A tip is already on screen, so no second one is stacked on it.
            if (dialogPermisionTip != null) {
                return false;
            }
            String tipContent = "需要使用您的位置权限，请您打开\n【应用设置--权限--位置】的开关";
            dialogPermisionTip = CommonMsgDialogFragment.init();
            dialogPermisionTip.setText("开启权限提醒", tipContent, "")
                    .setNegativeButton("忽略", new DialogFragmentOnClickListener() {
                        @Override
                        public void onClick(BaseDialog baseDialog) {
                            getFragmentManager().beginTransaction().remove(dialogPermisionTip);
                            dialogPermisionTip.dismiss();
                            // Clearing the field lets the next denied check show a new tip.
                            dialogPermisionTip = null;
                        }
                    }).setPositiveButton("确认", new DialogFragmentOnClickListener() {
                        @Override
                        public void onClick(BaseDialog baseDialog) {
                            // Opens this app's details page in system settings, identified by a
                            // package: URI built from the app's package name.
                            Intent localIntent = new Intent();
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                            startActivity(localIntent);
                            getFragmentManager().beginTransaction().remove(dialogPermisionTip);
                            dialogPermisionTip.dismiss();
                            dialogPermisionTip = null;
                        }
                    });
            dialogPermisionTip.setTitleColor(R.color.color_68bd49);
            dialogPermisionTip.show(getFragmentManager());
        } catch (Throwable tr) {
        }
        return false;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Location is one-shot: updates stop on the first callback, before the result is checked.
        // A failed fix therefore needs another toUpdateData call, such as the retry label or a
        // pull-down refresh.
        LBSManager.getInstance(getContext().getApplicationContext()).stopLocation();
        if (amapLocation == null) {
            return;
        }
        // Logs a non-zero error code and skips the weather request, leaving the header as it was.
        if (amapLocation.getErrorCode() != 0) {
            CommonLog.e("TodayMainHeadFragment", "location Error, ErrCode:"
                    + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            return;
        }
        // Saves only the non-empty parts to the common preferences, so an empty district keeps the
        // previously saved one.
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesManager.
                getInstance().getSharedPreferencesUtil(getContext(), "common");
        String province = amapLocation.getProvince();
        if (!TextUtils.isEmpty(province)) {
            sharedPreferencesUtil.save("cur_province", province);
        }
        String city = amapLocation.getCity();
        if (!TextUtils.isEmpty(city)) {
            sharedPreferencesUtil.save("cur_city", city);
        }
        String district = amapLocation.getDistrict();
        if (!TextUtils.isEmpty(district)) {
            sharedPreferencesUtil.save("cur_district", district);
        }
        CommonLog.d("TodayMainHeadFragment", "province："
                    + province + "city：" + city + ", district:" + district);
        // Requests the weather with the province, city and district as received, even when some of
        // them were empty.
        netModel.getWeatherInfo(province, city, district, new ProgressSuscriber<TodayWeatherBean>() {
            @Override
            public void onNext(TodayWeatherBean mTodayWeatherBean) {
                super.onNext(mTodayWeatherBean);
                if (mTodayWeatherBean != null) {
                    // Treats a response without condition text like no response, so
                    // updateWeatherInfo shows the retry label.
                    if (TextUtils.isEmpty(mTodayWeatherBean.getCondition())) {
                        mTodayWeatherBean = null;
                    }
                }
                updateWeatherInfo(mTodayWeatherBean);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the single registration made when the view was first built.
        EventBus.getDefault().unregister(this);
        // The sleep report a finished night waits for is not opened from a closed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Receives sign-in results posted on EventBus. ThreadMode.MAIN delivers them on the main
     * thread, where the dialog is built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signSuccess(SignSuccessFlag flag) {
        showSignDialog(flag.getState());
    }

    private void getServiceTel() {
        netModel.getServiceTel(new ProgressSuscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                super.onNext(jsonObject);
                // The global Constant.SERVICE_TEL changes only when the response carries
                // custom_service_tel; otherwise the previous value stays.
                if (null != jsonObject && !jsonObject.isJsonNull() && jsonObject.has("custom_service_tel")) {
                    Constant.SERVICE_TEL = jsonObject.get("custom_service_tel").getAsString();
                }
            }
        });
    }

    /**
     * State 1 inflates the success layout and -1 the failure layout. Any other state shows only a
     * toast, and no dialog is created.
     */
    private void showSignDialog(int flag) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomMyDialogStyle);
        View view = null;
        if (flag == 1) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sign, null);
        } else if (flag == -1) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sign_failed, null);
        } else {
            MToast.showToast("签到失败");
            return;
        }

        builder.setView(view);
        // Kept in a field so the close icon's handler can dismiss it.
        signDialog = builder.create();
        signDialog.show();
        // Sets the 240 × 300 dp window size after show(), because AlertDialog lays out its window
        // when it is shown.
        signDialog.getWindow().setLayout(DensityUtil.dip2px(getActivity(), 240), DensityUtil.dip2px(getActivity(), 300));
        ImageView iv_close = view.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signDialog.dismiss();
            }
        });
    }

    /**
     * Announces a newly received card. The check button opens MyBoughtCardActivity and closes the
     * dialog, while the close icon only closes it.
     */
    private void showGetCardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomMyDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_get_card, null);
        builder.setView(view);
        getCardDialog = builder.create();
        getCardDialog.show();
        // The 303 × 393 dp size is applied after show() for the same reason as the sign dialog.
        getCardDialog.getWindow().setLayout(DensityUtil.dip2px(getActivity(), 303), DensityUtil.dip2px(getActivity(), 393));
        ImageView iv_close = view.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCardDialog.dismiss();
            }
        });
        TextView tv_check = view.findViewById(R.id.tv_check);

        tv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyBoughtCardActivity.class);
                startActivity(intent);
                getCardDialog.dismiss();
            }
        });
    }

    private void queryUnreadCrrd() {
    }

    private void setAllReceivedCardRead(int type) {
    }

    /**
     * Asks the server whether a sleep session was left running. A start_at of 0 means there is
     * none, and nothing is shown. Otherwise a non-cancelable dialog offers to end the session or
     * resume it. This request is given a ProgressDialog built on the activity.
     */
    private void hasUnFinishSleepInfo() {
        netModel.getUnFinishSuRenSleepInfo(new ProgressSuscriber<UnFinishSuRenSleepBean>(new ProgressDialog(getActivity())) {
            @Override
            public void onNext(final UnFinishSuRenSleepBean unFinishSuRenSleepBean) {
                super.onNext(unFinishSuRenSleepBean);
                if (unFinishSuRenSleepBean.getStart_at() == 0) {
                    return;
                }
                record_id = unFinishSuRenSleepBean.getRecord_id();
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_suren_abnormal, null);
                // Kept in a field so both button handlers and the end-request callback can dismiss
                // the same dialog.
                sleepDialog = new Dialog(getActivity(), R.style.CustomMyDialogStyle);
                sleepDialog.setCancelable(false);
                sleepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Writes the gravity, dim, alpha and 320 × 230 dp size into the window's attribute
                // object before show().
                WindowManager.LayoutParams localLayoutParams = sleepDialog.getWindow().getAttributes();
                localLayoutParams.gravity = Gravity.CENTER;
                localLayoutParams.dimAmount = 0.5f;
                localLayoutParams.alpha = 1;
                localLayoutParams.width = DensityUtil.dip2px(getActivity(), 320);
                localLayoutParams.height = DensityUtil.dip2px(getActivity(), 230);
                sleepDialog.show();
                sleepDialog.getWindow().setContentView(view);

                sleepDialog.findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ends sessions older than 30 minutes (1,800,000 ms) on the server and
                        // leads them to a report; shorter sessions only get the no-report dialog.
                        // Example: a session started 40 minutes ago has 2,400,000 ms elapsed and
                        // takes the first branch.
                        if (System.currentTimeMillis() - unFinishSuRenSleepBean.getStart_at() > 1800000) {
                            // Type 2 with the current time ends the session, and record_id is
                            // added only when it is non-zero.
                            HashMap<String, Object> params = new HashMap<String, Object>() {{
                                put("type", 2);
                                put("date_time", System.currentTimeMillis());
                            }};
                            if (record_id != 0)
                                params.put("record_id", record_id);
                            netModel.suRenStartOrEnd(params, new ProgressSuscriber<SuRenStateBean>() {
                                @Override
                                public void onNext(SuRenStateBean postStatusBean) {
                                    super.onNext(postStatusBean);
                                    // Continues only on status 1: the sleep dialog closes and a
                                    // progress dialog appears. After 6 seconds the progress dialog
                                    // closes and the sleep data screen opens for this record. Any
                                    // other status leaves the sleep dialog open.
                                    if (postStatusBean.getStatus() == 1) {
                                        sleepDialog.dismiss();
                                        final ProgressDialog progressDialog = ProgressDialogUtils.createSurenProgressDialog(getActivity());
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.dismiss();
                                                Intent intent = new Intent(getActivity(), SuRenSleepDataActivity.class);
                                                intent.putExtra("record_id", unFinishSuRenSleepBean.getRecord_id());
                                                startActivity(intent);
                                            }
                                        }, 6000);
                                    }
                                }
                            });
                        } else {
                            CustomDialogUtils.createSuRenNoReportDialog(getActivity()).show();
                            sleepDialog.dismiss();
                        }
                    }
                });
                // Resuming closes the dialog and hands the record id and the original start time
                // to SuRenSleepMainActivity, with hasBegin set to true.
                sleepDialog.findViewById(R.id.btn_recover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sleepDialog.dismiss();
                        Intent intent = new Intent(getActivity(), SuRenSleepMainActivity.class);
                        intent.putExtra("hasBegin", true);
                        intent.putExtra("record_id", record_id);
                        intent.putExtra("startTime", unFinishSuRenSleepBean.getStart_at());
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Marks all received cards as read on the server. addCardRemind calls it before showing its
     * dialog.
     */
    private void setAllCardRead() {
        netModel.setAllCardRead(new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean postStatusBean) {
                super.onNext(postStatusBean);
                postStatusBean.getStatus();
            }
        });
    }

    /**
     * Checks for newly added cards. When getHasNewCard() is positive, it first marks all cards
     * read. Then it either offers to make the card's site the primary one, when the replace site
     * id is non-zero, or shows the plain new-card dialog.
     */
    private void addCardRemind() {
        netModel.addCardRemind(new ProgressSuscriber<AddCardRemindBean>() {
            @Override
            public void onNext(final AddCardRemindBean addCardRemindBean) {
                super.onNext(addCardRemindBean);
                if (addCardRemindBean.getHasNewCard() > 0) {
                    setAllCardRead();

                    if (addCardRemindBean.getReplaceSiteId() != 0) {
                        CommonMsgDialog2.Builder builder = new CommonMsgDialog2.Builder(getContext(),
                                "温馨提示",
                                "您在" + addCardRemindBean.getReplaceSiteName() + "办理了会员卡,是否设置"
                                        + addCardRemindBean.getReplaceSiteName() + "为主场馆"
                                , "");
                        // The positive button is labeled cancel and only dismisses the dialog. The
                        // negative button is labeled switch and calls setPrimarySite.
                        builder.setPositiveButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switchSiteDialog.dismiss();
                                    }
                                }).setNegativeButton("切换",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setPrimarySite(addCardRemindBean.getReplaceSiteId());
                                    }
                                });
                        // Stored in the field so both buttons and setPrimarySite can dismiss it.
                        switchSiteDialog = builder.create();
                        switchSiteDialog.setCanceledOnTouchOutside(true);
                        switchSiteDialog.show();
                    } else
                        showGetCardDialog();
                }
            }
        });
    }

    /**
     * On status 1 the new primary site is saved in UserManager, a toast confirms it, the dialog
     * closes and the recommendations reload. Any other status shows a failure toast and keeps the
     * dialog open.
     */
    private void setPrimarySite(final long siteId) {
        netModel.setPrimarySite(siteId, new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean postStatusBean) {
                super.onNext(postStatusBean);
                if (postStatusBean.getStatus() == 1) {
                    userManager.savePrimarySite(siteId);
                    MToast.showToast("设置成功，所有数据已切换为当前场馆");
                    switchSiteDialog.dismiss();
                    refreshData();
                } else {
                    MToast.showToast("设置失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Sends the plan overview to the risk and plan pages, sets hasRisk (risk_assessment == 1) and
     * hasPlan (plan type 2), then chooses the tab. Example: plan type 1, risk_assessment 0 and CWI
     * unread select tab 0. Plan type 2 selects tab 2 whatever the other flags are. A null overview
     * changes nothing.
     */
    private void getPlanOverview() {
        netModel.getMemberPlanOverview(new ProgressSuscriber<PlanOverviewBean>() {
            @Override
            public void onNext(PlanOverviewBean planOverviewBean) {
                super.onNext(planOverviewBean);
                if (planOverviewBean != null) {
                    if (fragmentTodayRiskAssess != null)
                        fragmentTodayRiskAssess.setData(planOverviewBean);
                    if (fragmentTodayHealthPlan != null)
                        fragmentTodayHealthPlan.setData(planOverviewBean);
                    hasRisk = planOverviewBean.getRisk_assessment() == 1;
                    hasPlan = planOverviewBean.getPlanType() == 2;
                    if (planOverviewBean.getPlanType() == 2) {
                        switchTab(isReadCwi, hasRisk, hasPlan, 2);
                    } else if (hasRisk || isReadCwi) {//已完成风险评估或已读CWI时跳转到风险评估页
                        switchTab(isReadCwi, hasRisk, hasPlan, 1);
                    } else {
                        switchTab(isReadCwi, hasRisk, hasPlan, 0);
                    }
                }
            }
        });
    }

    private void showPrivacyDialog() {
    }

    /**
     * Fetches the coach's details by id and shows them in a bottom sheet once they arrive.
     */
    private void queryWorkerInfo(long admin_id) {
        NetModel.getModel().queryWorkerInfo(admin_id, new ProgressSuscriber<WorkerInfoBean>() {
            @Override
            public void onNext(WorkerInfoBean workerInfoBean) {
                super.onNext(workerInfoBean);
                showBottomSheetDialog(workerInfoBean);
            }
        });
    }

    /**
     * Builds a new bottom sheet on each call and fills the coach tags, name, title, description
     * and portrait from the bean. It then rounds the sheet's top background and shows it.
     */
    private void showBottomSheetDialog(WorkerInfoBean bean) {
        sheetDialog = new BottomSheetDialog(getContext());
        sheetDialog.setContentView(R.layout.bottom_sheet_health_steward);
        NestedScrollView nestedScrollView = (NestedScrollView) sheetDialog.findViewById(R.id.nestedScrollView);
        // Lets the sheet take the drag only when the content is scrolled to the top. There the
        // parent may intercept, so pulling down moves the sheet; anywhere else interception is
        // disallowed and the content scrolls. Returning false keeps the scroll view's own touch
        // handling.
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
        coach_tags = bean.getAdmin_specs();
        TagContainerLayout tagcontainerLayout = sheetDialog.findViewById(R.id.tagcontainerLayout);
        // Sets tags only when the list has items; an empty or null list leaves the tag layout
        // empty.
        if (coach_tags != null && coach_tags.size() > 0) {
            tagcontainerLayout.setTags(coach_tags);
        }

        ImageView iv_portrait = sheetDialog.findViewById(R.id.iv_portrait);
        TextView tv_coach_name = sheetDialog.findViewById(R.id.tv_coach_name);
        TextView tv_coach_title = sheetDialog.findViewById(R.id.tv_coach_title);
        TextView tv_desc = sheetDialog.findViewById(R.id.tv_desc);
        if (bean != null) {
            tv_coach_name.setText(bean.getAdmin_name());
            tv_coach_title.setText(bean.getTitle());
            tv_desc.setText(bean.getIntroduction());
            if (!TextUtils.isEmpty(bean.getHead_pic()))
                Picasso.with(getContext())
                        .load(bean.getHead_pic())
                        .placeholder(R.drawable.order_portrait)
                        .error(R.drawable.order_portrait)
                        .transform(new YuanXingTransform())
                        .fit()
                        .into(iv_portrait);
        }

        // Uses the container the Material dialog wraps the content in. It gets the rounded
        // background, and its BottomSheetBehavior carries the callback that reacts to hiding.
        View view = sheetDialog.getDelegate().findViewById(cn.priravex.R.id.design_bottom_sheet);
        view.setBackgroundResource(R.drawable.shape_white_top_round20);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the sheet away dismisses the dialog, and the behavior is set back to
                // collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    sheetDialog.dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        sheetDialog.show();
    }

    /**
     * Reloads only the recommendations; setPrimarySite calls this after switching the primary
     * site.
     */
    private void refreshData() {
        getTodayRecommendInfo();
    }

    /**
     * Pull-down refresh reloads the location and weather, the unread count, the user-info check,
     * the recommendations and the plan overview. The new-card check and the init call are not
     * repeated here.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        toUpdateData();
        getUnReadNum();
        checkInfo();
        getTodayRecommendInfo();
        getPlanOverview();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    /**
     * When the fragment becomes visible again, it repeats the pull-down loads and adds the
     * new-card check. Becoming hidden triggers nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            addCardRemind();
            toUpdateData();
            getUnReadNum();
            checkInfo();
            getTodayRecommendInfo();
            getPlanOverview();
        }
    }
}
