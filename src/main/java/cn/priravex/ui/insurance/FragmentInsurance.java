/*
 * Builds a home page that shows one of two views depending on the user's order status: a
 * health-plan view or a WebView that loads the insurance H5 page. initView binds every view and
 * picks the first view from the cached status. onResume, onHiddenChanged and the web page's
 * insuranceStateChangeCallback each refresh the status, store it through UserManager and call
 * switchPage again. The plan view chains its requests: the plan query sets planId, then shows the
 * selected punch-card child fragment and loads habit progress, which drives both the habit cards
 * and the challenge banner. The header shows a time-of-day greeting, an unread-message dot and
 * weather, which comes from one location fix followed by a weather request.
 */
package cn.priravex.ui.insurance;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.PermissionChecker;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.User;
import cn.priravex.account.UserManager;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseactivity.BaseUtils;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.HealthPlanProgressBean;
import cn.priravex.bean.HomeUnreadBean;
import cn.priravex.bean.InitBean;
import cn.priravex.bean.InsurancePrivilegeBean;
import cn.priravex.bean.OrderStateBean;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.bean.TodayTaskListBean;
import cn.priravex.bean.TodayWeatherBean;
import cn.priravex.bean.UserHealthPlanBean;
import cn.priravex.bean.eventbus.SignSuccessFlag;
import cn.priravex.cache.sharedPreferences.SharedPreferencesManager;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.dialogfragment.BaseDialog;
import cn.priravex.custom.dialogfragment.CommonMsgDialogFragment;
import cn.priravex.custom.dialogfragment.DialogFragmentOnClickListener;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.custom.xtablayout.XTabLayoutPunchCard;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.garrotro.brisavan.sport.map.LBSManager;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.ui.OfflineCalendarActivity;
import cn.priravex.ui.message.MessageMainActivity;
import cn.priravex.utils.CityWeatherMgr;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.webview.H5Activity;
import cn.priravex.webview.H5Interface;
import cn.priravex.webview.H5WebChromeClient;
import cn.priravex.webview.H5WebViewClient;
import cn.priravex.webview.JsToJava;
import cn.priravex.webview.utils.H5Utils;
import cn.priravex.widget.CircularProgressView;
import cn.priravex.widget.MainAddPopupWindow;
import cn.priravex.widget.TodayPlanCircleProgress;
import cn.priravex.widget.WrapContentHeightViewPager;
import cn.priravex.widget.adapter.CommonFragmentPagerAdapter;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.pelvinix.manager.TaskClientManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInDownAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 不同状态，展示不同页面
 */
public class FragmentInsurance extends MiaoFragment implements AMapLocationListener, View.OnClickListener, H5Interface {

    /**
     * 头部
     */
    private TextView today_head_name;
    /**
     * Tapping this header item opens a MainAddPopupWindow anchored to it; outside touches are
     * allowed so the popup can be dismissed by tapping elsewhere.
     */
    private LinearLayout today_head_scan;
    /**
     * Unread-message dot, shown only when getHomeUnreadNum reports a non-zero count. Its
     * grandparent view, not the dot itself, receives the message-entry click.
     */
    private View today_head_msg_tip;
    private ImageView today_head_weather_tip1;
    private TextView today_head_weather_temperature;
    private TextView today_head_weather_tip2;
    private TextView today_head_weather_tip3;
    /**
     * Shown only when updateWeatherInfo receives no usable weather. Tapping it asks for a new
     * location fix, but only once fine-location permission is granted.
     */
    private TextView today_head_weather_retry;
    /**
     * Offline-calendar entry; setView hides it when UserManager reports member 0 and shows it for
     * any other value.
     */
    private LinearLayout ll_offline_calander;
    private LinearLayout ll_msg;
    private CardView card_data;
    private RecyclerView rv_data;
    /**
     * Adapter over list_data, which holds the visible subset of original_data; the arrow toggle
     * inserts and removes rows in it.
     */
    private CustomARecyclerViewAdapter<String> adapter_data;
    private ImageView iv_arrow;
    private LinearLayout ll_challenge;
    private RelativeLayout rl_challenge_bg;
    /**
     * Root of the plan view. switchPage shows it for order status 11 or 12 and shows rl_web for
     * any other status, so exactly one of the two is visible after each switch.
     */
    private NestedScrollView ll_plan;
    private TextView tv_challenge2;
    private ImageView iv_challenge;
    private LinearLayout ll_my_plan;
    private LinearLayout ll_challenging;
    /**
     * Plan-day ring. initView gives it a placeholder 20 of 28, and queryUserHealthPlan replaces
     * that with the server's day and period.
     */
    private TodayPlanCircleProgress challenge_progress;
    private TextView tv_challenge_progress;
    private RecyclerView rv_habit;
    private CustomARecyclerViewAdapter<HealthPlanProgressBean> adapterHabit;
    /**
     * Backing list that adapterHabit holds by reference. It is refilled in place with
     * clear/addAll, so it must not be reassigned, or the adapter would keep showing the old list.
     */
    private List<HealthPlanProgressBean> listHabit = new ArrayList<>();

    /**
     * Backing list of adapterTask; like listHabit it is refilled in place so the adapter keeps the
     * same reference.
     */
    private List<TodayTaskListBean> listTask = new ArrayList<>();
    private CustomARecyclerViewAdapter<TodayTaskListBean> adapterTask;
    private RecyclerView rv_task;

    private RelativeLayout rl_web;
    private TextView tab1;
    private TextView tab2;
    private TextView tab3;
    private TextView tab4;
    private TextView tab5;

    private List<Fragment> fragmentList = new ArrayList<>();
    private WrapContentHeightViewPager vp;
    private CommonFragmentPagerAdapter vp_adapter;
    private XTabLayoutPunchCard xtab;
    /**
     * Double-brace initialised list of five tab labels (nutrition, routine, sport, mood,
     * medicine), in the same order as tab1..tab5 and the indices 0..4 that showFragment handles.
     */
    private List<String> listTitle = new ArrayList<String>() {
        {
            add("营养");
            add("作息");
            add("运动");
            add("心情");
            add("药物");
        }
    };

    /**
     * Child fragments created lazily by showFragment. A null field means that tab's fragment has
     * not yet been added to fragmentContainer.
     */
    private PunchCardNutritionFragment punchCardNutritionFragment;
    private PunchCardTimetableFragment punchCardTimetableFragment;
    private PunchCardSportFragment punchCardSportFragment;
    private PunchCardMoodFragment punchCardMoodFragment;
    private PunchCardMedicineFragment punchCardMedicineFragment;
    /**
     * Transaction shared by showFragment and hideAllPunchCardFragment. showFragment must begin it
     * before hideAllPunchCardFragment queues its hide operations on it.
     */
    private FragmentTransaction ft;

    private NetModel netModel;

    /**
     * Privilege-notice dialog, kept so that showQuanYiDialog can show it again when it is not
     * currently on screen.
     */
    private AlertDialog dialogQuanyi;
    private Dialog signDialog;

    /**
     * Currently selected punch-card tab, 0 to 4. showFragment stores it so that later plan
     * refreshes reopen the same tab.
     */
    private int index = 0;
    /**
     * Three placeholder rows "0", "1" and "2". list_data starts with only the first one, and the
     * arrow toggle copies the others in and out.
     */
    private List<String> original_data = new ArrayList<>();
    private List<String> list_data = new ArrayList<>();

    private User user;

    /**
     * 定位
     */
    private CommonMsgDialogFragment dialogPermisionTip;

    /**
     * Plan id, 0 until queryUserHealthPlan succeeds. It goes into each child fragment's "planId"
     * argument when the fragment is created, and into punchCard requests.
     */
    private long planId;

    /**
     * 挑战情况
     */
    private int allPunchCardNum;
    /**
     * Running totals that setChanlengeState resets and recomputes from each habit-progress
     * response: required punches summed over every habit against punches done.
     */
    private int hasPunchCardNum;
    /**
     * Whether the data card is expanded. It flips on every arrow tap, including taps where the
     * list sizes match neither handled case.
     */
    private boolean isOpen = false;
    private WebView webview;
    private ProgressBar progressBar;
    private String insuranceUrl;


    /**
     * Binds and wires every view, then picks the page. The order matters: EventBus registration,
     * netModel and user must exist before switchPage at the end, because switchPage reads
     * user.getProfile_id() and may touch either the plan views or the WebView, both of which must
     * already be bound.
     */
    @Override
    public void initView() {

        // The base fragment's title bar is hidden and given no divider because this page draws its
        // own header.
        titleBarView.setVisibility(View.GONE);
        titleBarView.setDividerHeight(0);

        // Registration makes signSuccess receive SignSuccessFlag events; onDestroy unregisters, so
        // the two calls must stay paired.
        EventBus.getDefault().register(this);

        netModel = NetModel.getModel();

        // Cached login info; switchPage reads the profile id from it, and loadInsuranceUrl reloads
        // it before building the URL.
        user = UserManager.getInstance(getActivity()).geMLoginInfo();

        today_head_name = (TextView) getViewById(R.id.today_head_name);
        // Caps the greeting at three quarters of the screen width; for example, a 1080-pixel-wide
        // screen gives a maximum of 810 pixels.
        today_head_name.setMaxWidth(DensityUtil.getScreenWidth(getContext()) * 3 / 4);

        today_head_scan = (LinearLayout) getViewById(R.id.today_head_scan);
        today_head_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainAddPopupWindow popupWindow = new MainAddPopupWindow(getActivity());
                popupWindow.setOutsideTouchable(true);
                popupWindow.showPopupWindow(today_head_scan);
            }

        });

        // The click goes on the dot's grandparent so the whole message area responds. A logged-in
        // user is routed to the message module; otherwise the login route opens with needGoMain
        // set to true.
        today_head_msg_tip = (View) getViewById(R.id.today_head_msg_tip);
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
        today_head_weather_tip1 = (ImageView) getViewById(R.id.today_head_weather_tip1);
        today_head_weather_temperature = (TextView) getViewById(R.id.today_head_weather_temperature);
        today_head_weather_tip2 = (TextView) getViewById(R.id.today_head_weather_tip2);
        today_head_weather_tip3 = (TextView) getViewById(R.id.today_head_weather_tip3);
        today_head_weather_retry = (TextView) getViewById(R.id.today_head_weather_retry);

        today_head_weather_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkP returns false and may show the permission dialog when permission is
                // missing, so toUpdateData starts a location request only once access is granted.
                if (checkP(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    toUpdateData();
                }
            }
        });

        ll_offline_calander = (LinearLayout) getViewById(R.id.ll_offline_calander);
        ll_offline_calander.setOnClickListener(this);
        ll_msg = (LinearLayout) getViewById(R.id.ll_msg);
        ll_msg.setOnClickListener(this);

        card_data = (CardView) getViewById(R.id.card_data);

        rv_data = (RecyclerView) getViewById(R.id.rv_data);
        // New rows fade in over 200 ms and removed rows fade out over 100 ms when the arrow
        // toggles the card.
        rv_data.setItemAnimator(new FadeInDownAnimator());
        rv_data.getItemAnimator().setAddDuration(200);
        rv_data.getItemAnimator().setRemoveDuration(100);
        rv_data.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Three placeholder entries, "0" through "2", fill original_data. The collapsed card
        // starts by showing only the first.
        for (int i = 0; i < 3; i++) {
            original_data.add("" + i);
        }
        list_data.add(original_data.get(0));
        adapter_data = new CustomARecyclerViewAdapter<String>(list_data) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_main_data;
            }

            @Override
            public void convert(VH holder, String data, int position) {
                TextView tv_type = (TextView) holder.getView(R.id.tv_type);

                TextView tv_title = (TextView) holder.getView(R.id.tv_type);
                TextView tv_original = (TextView) holder.getView(R.id.tv_original);
                TextView tv_prew = (TextView) holder.getView(R.id.tv_prew);
                ImageView prew_img = (ImageView) holder.getView(R.id.prew_img);
                TextView tv_this = (TextView) holder.getView(R.id.tv_this);
                ImageView this_img = (ImageView) holder.getView(R.id.this_img);

                holder.getView(R.id.iv_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });

            }
        };
        rv_data.setAdapter(adapter_data);

        iv_arrow = (ImageView) getViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Collapsing removes rows from the end first, so the remaining indices stay valid:
                // with three rows, index 2 is removed before index 1. Expanding copies rows 1 and
                // 2 from original_data. For example, [0] becomes [0, 1, 2] when original_data
                // holds three entries. Sizes other than 2 or 3 leave the list unchanged.
                if (isOpen) {
                    if (list_data.size() == 2) {
                        list_data.remove(1);
                        adapter_data.notifyItemRemoved(1);
                    } else if (list_data.size() == 3) {
                        list_data.remove(2);
                        adapter_data.notifyItemRemoved(2);
                        list_data.remove(1);
                        adapter_data.notifyItemRemoved(1);
                    }
                } else {
                    if (original_data.size() == 2) {
                        list_data.add(1, original_data.get(1));
                        adapter_data.notifyItemInserted(1);
                    } else if (original_data.size() == 3) {
                        list_data.add(1, original_data.get(1));
                        adapter_data.notifyItemInserted(1);
                        list_data.add(2, original_data.get(2));
                        adapter_data.notifyItemInserted(2);
                    }
                }
                // The state flips after the list change. The arrow icon and the label then show
                // "收起" (collapse) when open and "展开" (expand) when closed.
                isOpen = !isOpen;
                iv_arrow.setBackgroundResource(isOpen ? R.drawable.main_item_arrow_up : R.drawable.main_item_arrow_down);
                ((TextView) getViewById(R.id.tv_arrow)).setText(isOpen ? "收起" : "展开");
            }
        });


        /**
         * 挑战信息
         */
        ll_challenge = (LinearLayout) getViewById(R.id.ll_challenge);
        rl_challenge_bg = (RelativeLayout) getViewById(R.id.rl_challenge_bg);
        ll_plan = (NestedScrollView) getViewById(R.id.ll_plan);
        tv_challenge2 = (TextView) getViewById(R.id.tv_challenge2);
        iv_challenge = (ImageView) getViewById(R.id.iv_challenge);

        ll_my_plan = (LinearLayout) getViewById(R.id.ll_my_plan);
        // Opens the plan-confirmation H5 page with type=1, the profile id and the token as query
        // parameters, titled "我的方案" (my plan), after logging the FirstPage-MyPlan event.
        ll_my_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatisticsUtil.statisticsOnEvent(getActivity(), "FirstPage-MyPlan");
                Intent intent = new Intent(getActivity(), H5Activity.class);
                intent.putExtra("url", H5Urls.planConfirmMain + "?type=1&profile_id=" + UserManager.getInstance(getActivity()).getProfile_id() + "&token=" + UserManager.getInstance(getActivity()).getToken());
                intent.putExtra("title", "我的方案");
                startActivity(intent);
            }
        });

        ll_challenging = (LinearLayout) getViewById(R.id.ll_challenging);

        challenge_progress = (TodayPlanCircleProgress) getViewById(R.id.challenge_progress);
        // Placeholder progress of 20 out of 28, shown until queryUserHealthPlan supplies real
        // values.
        challenge_progress.setTotall(28);
        challenge_progress.setProgress(20);
        tv_challenge_progress = (TextView) getViewById(R.id.tv_challenge_progress);

        rv_habit = (RecyclerView) getViewById(R.id.rv_habit);
        // Habit cards and task cards both scroll horizontally.
        rv_habit.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapterHabit = new CustomARecyclerViewAdapter<HealthPlanProgressBean>(listHabit) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_health_habit;
            }

            @Override
            public void convert(VH holder, final HealthPlanProgressBean data, int position) {

                LinearLayout ll1 = (LinearLayout) holder.getView(R.id.ll1);
                ImageView habit_icon = (ImageView) holder.getView(R.id.habit_icon);
                Picasso.with(getActivity()).load(data.getClockItemIcon()).into(habit_icon);
                TextView habit_name = (TextView) holder.getView(R.id.habit_name);
                habit_name.setText(data.getClockItem());
                CircularProgressView progress = (CircularProgressView) holder.getView(R.id.progress);
                progress.setTotal(data.getDayClocknum());
                progress.setProgress(data.getClocknum());
                TextView tv_progress = (TextView) holder.getView(R.id.tv_progress);
                // The percentage is computed in float and truncated; for example, 1 of 3 gives
                // 33.33, which shows as "33%". A 0 of 0 division yields NaN, which casts to 0, but
                // that case already takes the complete branch because the two counts are equal.
                tv_progress.setText((int) ((float) data.getClocknum() / (float) data.getDayClocknum() * (float) 100) + "%");
                TextView tv_punch_card_time = (TextView) holder.getView(R.id.tv_punch_card_time);
                TextView tv_punch_card_num = (TextView) holder.getView(R.id.tv_punch_card_num);
                TextView tv1 = (TextView) holder.getView(R.id.tv1);
                TextView tv3 = (TextView) holder.getView(R.id.tv3);
                TextView btn_punch_card = (TextView) holder.getView(R.id.btn_punch_card);
                // Complete style: "恭喜你" (congratulations), and the button becomes plain white
                // "完成打卡" (punch complete) text with no background and clicks disabled.
                if (data.getDayClocknum() == data.getClocknum()) {
                    ll1.setBackgroundColor(getResources().getColor(R.color.color_00c4bf));
                    tv_punch_card_time.setVisibility(View.INVISIBLE);
                    tv1.setVisibility(View.GONE);
                    tv3.setVisibility(View.VISIBLE);
                    tv3.setText("恭喜你");
                    tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    tv3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    tv_punch_card_num.setVisibility(View.GONE);
                    tv_punch_card_num.setText("恭喜你");

                    btn_punch_card.setText("完成打卡");
                    btn_punch_card.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    btn_punch_card.setTextColor(Color.WHITE);
                    btn_punch_card.setBackground(null);
                    btn_punch_card.setClickable(false);
                } else {

                    // With a null or empty slot list none of the styling below runs, so the card
                    // is left as its layout or earlier binding set it.
                    List<HealthPlanProgressBean.ItemTimeLimitBean> itemTimeLimitBeans = data.getItemTimeLimit();
                    if (itemTimeLimitBeans != null && itemTimeLimitBeans.size() > 0) {
                        //判断打卡时间段
                        long maxEndTime = 0;
                        boolean isBetweenTime = false;
                        String showStartTime = "";
                        String showEndTime = "";
                        int daidakaNum = 0;
                        long tempEndTime;
                        // First pass over open slots. It records the latest end time and counts
                        // the slots whose end is still ahead. Example: open slots 08:00-09:00,
                        // 12:00-13:00 and 18:00-19:00 at 12:30 give a max end of 19:00 and a count
                        // of 2.
                        for (int i = 0; i < itemTimeLimitBeans.size(); i++) {

                            if (itemTimeLimitBeans.get(i).getClockStatus() != 1) {//当前条可以打卡
                                long tempStartTime = CommonTimeUtil.hhmmToTimestamp(itemTimeLimitBeans.get(i).getStartTime());
                                tempEndTime = CommonTimeUtil.hhmmToTimestamp(itemTimeLimitBeans.get(i).getEndTime());

                                if (tempEndTime > maxEndTime) {
                                    maxEndTime = tempEndTime;
                                }

                                if (System.currentTimeMillis() < tempEndTime) {
                                    daidakaNum++;
                                }

                            }
                        }
                        // Second pass: isBetweenTime becomes true when the current time lies
                        // strictly inside any open slot. In the 12:30 example, the 12:00-13:00
                        // slot sets it.
                        for (int i = 0; i < itemTimeLimitBeans.size(); i++) {

                            if (itemTimeLimitBeans.get(i).getClockStatus() != 1) {//当前条可以打卡
                                long tempStartTime = CommonTimeUtil.hhmmToTimestamp(itemTimeLimitBeans.get(i).getStartTime());
                                tempEndTime = CommonTimeUtil.hhmmToTimestamp(itemTimeLimitBeans.get(i).getEndTime());

                                if (System.currentTimeMillis() > tempStartTime && System.currentTimeMillis() < tempEndTime) {
                                    isBetweenTime = true;
                                    break;
                                }
                            }
                        }

                        // Past the latest open end, the card shows "超时未打卡" (timed out) and the
                        // page-level banner switches to the failed state, then convert returns
                        // early. maxEndTime stays 0 when no slot is open, so that case also lands
                        // here.
                        if (System.currentTimeMillis() > maxEndTime) {//超时未打卡
                            ll_challenging.setVisibility(View.GONE);
                            ll_challenge.setVisibility(View.VISIBLE);
                            rl_challenge_bg.setBackgroundResource(R.drawable.challenge_fail_bg);
                            tv_challenge2.setText("挑战失败");
                            iv_challenge.setBackgroundResource(R.drawable.challenge_fail_emoj);

                            ll1.setBackgroundColor(getResources().getColor(R.color.color_8a8a8a));
                            tv_punch_card_time.setVisibility(View.INVISIBLE);
                            tv1.setVisibility(View.GONE);
                            tv3.setVisibility(View.VISIBLE);
                            tv3.setText("很遗憾");
                            tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            tv3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                            tv_punch_card_num.setVisibility(View.GONE);

                            btn_punch_card.setText("超时未打卡");
                            btn_punch_card.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                            btn_punch_card.setTextColor(Color.WHITE);
                            btn_punch_card.setBackground(null);
                            btn_punch_card.setClickable(false);
                            return;
                        }

                        // Inside a slot: a third pass finds the first open slot that contains the
                        // current time and shows its HH:mm range. The remaining-slot count appears
                        // before "次" (times), and the button is enabled.
                        if (isBetweenTime) {//当前处于打卡可打卡时间内
                            for (int i = 0; i < itemTimeLimitBeans.size(); i++) {

                                if (itemTimeLimitBeans.get(i).getClockStatus() != 1) {//当前条可以打卡
                                    long tempStartTime = CommonTimeUtil.hhmmToTimestamp(itemTimeLimitBeans.get(i).getStartTime());
                                    tempEndTime = CommonTimeUtil.hhmmToTimestamp(itemTimeLimitBeans.get(i).getEndTime());

                                    if (System.currentTimeMillis() > tempStartTime && System.currentTimeMillis() < tempEndTime) {
                                        showStartTime = CommonTimeUtil.fomateTime(tempStartTime, "HH:mm");
                                        showEndTime = CommonTimeUtil.fomateTime(tempEndTime, "HH:mm");
                                        break;
                                    }
                                }
                            }


                            ll1.setBackgroundColor(getResources().getColor(R.color.color_4472ff));
                            tv1.setVisibility(View.VISIBLE);
                            tv3.setVisibility(View.VISIBLE);

                            tv_punch_card_time.setVisibility(View.VISIBLE);
                            tv_punch_card_time.setText(showStartTime + "-" + showEndTime);
                            tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                            tv_punch_card_num.setVisibility(View.VISIBLE);
                            tv_punch_card_num.setText(daidakaNum + "");
                            tv3.setText("次");

                            btn_punch_card.setText("打卡");
                            btn_punch_card.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            btn_punch_card.setTextColor(getResources().getColor(R.color.color_4472ff));
                            btn_punch_card.setBackgroundResource(R.drawable.shape_white_round12);

                            btn_punch_card.setClickable(true);
                            btn_punch_card.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Reads the planId field when tapped, so it uses the latest
                                    // value. The punch is sent with the result text "完成一次打卡" (one
                                    // punch done) and no pictures.
                                    punchCard(planId, data.getClockItem(), data.getClockType(), data.getClockClass(), "完成一次打卡", null);
                                }
                            });
                        } else {//当前没有在打卡可打卡时间内

                            // Outside every slot: the first open slot in list order whose start is
                            // still ahead supplies the displayed range. If none qualifies, both
                            // times stay empty and the text reads just "-".
                            for (int i = 0; i < itemTimeLimitBeans.size(); i++) {

                                if (itemTimeLimitBeans.get(i).getClockStatus() != 1) {//当前条可以打卡
                                    long tempStartTime = CommonTimeUtil.hhmmToTimestamp(itemTimeLimitBeans.get(i).getStartTime());
                                    tempEndTime = CommonTimeUtil.hhmmToTimestamp(itemTimeLimitBeans.get(i).getEndTime());

                                    if (tempStartTime > System.currentTimeMillis()) {
                                        showStartTime = CommonTimeUtil.fomateTime(tempStartTime, "HH:mm");
                                        showEndTime = CommonTimeUtil.fomateTime(tempEndTime, "HH:mm");//所有时间段中最近的时间
                                        break;
                                    }
                                }
                            }

                            ll1.setBackgroundColor(getResources().getColor(R.color.color_4472ff));
                            tv_punch_card_time.setVisibility(View.VISIBLE);
                            tv_punch_card_time.setText(showStartTime + "-" + showEndTime);
                            tv1.setVisibility(View.VISIBLE);
                            tv3.setVisibility(View.VISIBLE);
                            tv_punch_card_num.setVisibility(View.VISIBLE);
                            tv_punch_card_num.setText(daidakaNum + "");
                            tv3.setText("次");

                            btn_punch_card.setText("打卡");
                            // The button stays tappable but only shows the toast "不在打卡有效时间哦" (not
                            // within punch time), and it takes a muted color and background.
                            btn_punch_card.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MToast.showToast("不在打卡有效时间哦");
                                }
                            });
                            btn_punch_card.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            btn_punch_card.setTextColor(getResources().getColor(R.color.color_72ffffff));
                            btn_punch_card.setBackgroundResource(R.drawable.shape_19ffffff_round12);
                        }
                    }
                }
            }
        };
        rv_habit.setAdapter(adapterHabit);

        rv_task = (RecyclerView) getViewById(R.id.rv_task);
        rv_task.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Task cards load the banner only when its URL is non-empty, show the finished icon when
        // the task is completed, and pass the task's detail URL to TaskClientManager on tap.
        adapterTask = new CustomARecyclerViewAdapter<TodayTaskListBean>(listTask) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_health_task;
            }

            @Override
            public void convert(VH holder, final TodayTaskListBean data, int position) {

                ImageView iv_bg = (ImageView) holder.getView(R.id.iv_bg);
                if (!TextUtils.isEmpty(data.getBannerUrl())) {
                    Glide.with(getActivity()).load(data.getBannerUrl()).into(iv_bg);
                }
                TextView tv_task_name = (TextView) holder.getView(R.id.tv_task_name);
                ImageView iv_finish = (ImageView) holder.getView(R.id.iv_finish);
                tv_task_name.setText(data.getTaskTitle());
                iv_finish.setVisibility(data.isHasCompleted() ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskClientManager.getInstance().jumpToCustom(getActivity(), data.getTaskDetailUrl());
                    }
                });
            }
        };
        rv_task.setAdapter(adapterTask);


        /**
         * 保险
         */
        rl_web = (RelativeLayout) getViewById(R.id.rl_web);

        tab1 = (TextView) getViewById(R.id.tab1);
        tab1.setOnClickListener(this);
        tab2 = (TextView) getViewById(R.id.tab2);
        tab2.setOnClickListener(this);
        tab3 = (TextView) getViewById(R.id.tab3);
        tab3.setOnClickListener(this);
        tab4 = (TextView) getViewById(R.id.tab4);
        tab4.setOnClickListener(this);
        tab5 = (TextView) getViewById(R.id.tab5);
        tab5.setOnClickListener(this);

        // The WebView and progress bar must be bound before initWebview, which configures them and
        // hands both to the web clients.
        webview = (WebView) getViewById(R.id.webview);
        progressBar = (ProgressBar) getViewById(R.id.progressBar);
        initWebview();

        StatisticsUtil.statisticsOnEvent(getActivity(), "FirstPage");

        // The first page comes from the cached login info; the fresh status from
        // selectUserOrderStatus in onResume may switch it again.
        switchPage(UserManager.getInstance(getActivity()).geMLoginInfo().getOrderStatus());
        // Checks for privilege orders to announce; a non-empty result opens the notice dialog.
        selectUserOrderList();
    }

    /**
     * Reloads user so the URL carries the latest order status. Cookies are synced for the same URL
     * just before loading starts.
     */
    private void loadInsuranceUrl() {
        // Returns without loading when the WebView has not been bound yet.
        if (webview == null) {
            return;
        }
        user = UserManager.getInstance(getActivity()).geMLoginInfo();
        // The query string carries the order status, profile id and token, for example
        // insuranceMain?orderStatus=3&profile_id=42&token=abc.
        String url = H5Urls.insuranceMain + "?orderStatus=" + user.getOrderStatus() + "&profile_id=" + user.getProfile_id() + "&token=" + user.getToken();
        // the url carries the token, so only the base url is logged
        CommonLog.d("cjycjy", "url = " + H5Urls.insuranceMain);
        H5Utils.synCookies(getActivity(), url);
        webview.loadUrl(url);
    }

    /**
     * Turns on JavaScript, DOM storage and databases, and registers a JsToJava bridge under the
     * name "JavaScriptInterface", built with this fragment as its H5Interface. Chrome and view
     * clients share the progress bar so page loading shows in it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE makes every load go to the network instead of using the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // The autoplay setting is applied only on API 17 (JELLY_BEAN_MR1) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        JsToJava jsToJava = new JsToJava(getActivity(), this);
        webview.addJavascriptInterface(jsToJava, "JavaScriptInterface");
        webview.setWebChromeClient(new H5WebChromeClient(this, progressBar));

        H5WebViewClient webClient = new H5WebViewClient(getActivity(), webview, this, progressBar);
        webview.setWebViewClient(webClient);

        // On API 19 and above, images load automatically and remote WebView debugging is on
        // whenever AppConfig.isReal is false; below 19, images do not load automatically.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLoadsImagesAutomatically(true);
            WebView.setWebContentsDebuggingEnabled(!AppConfig.isReal);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // From API 21, mixed HTTP and HTTPS content on a page uses the platform's compatibility
        // mode.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Starts the location request whose result fills the weather header through onLocationChanged.
     */
    @Override
    public void initData() {
        toUpdateData();
        showPrivacyDialog();
    }

    /**
     * Each resume refreshes the order status (which may switch pages), calendar visibility, unread
     * dot and greeting. It also calls netModel.init, whose callbacks only defer to the base
     * subscriber, and runs BaseUtils.checkUserInfo.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferencesUtil.getSharedPreferencesUtil(getContext(), "read_cwi_sp");
        selectUserOrderStatus();

        setView();
        getUnReadNum();
        updateHeadName();
        netModel.init(new ProgressSuscriber<InitBean>() {
            @Override
            public void onNext(InitBean jsonObject) {
                super.onNext(jsonObject);

            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);

            }
        });

        BaseUtils.checkUserInfo(getContext());
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_insurance_main;
    }


    /**
     * Handles the calendar, message and five tab clicks. Each tab logs its own FirstPage event
     * (Eat, Sleep, Sport, Mood, Medicine) and then shows child fragment 0 to 4.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_offline_calander:
                startActivity(new Intent(getActivity(), OfflineCalendarActivity.class));
                break;
            case R.id.ll_msg:
                startActivity(new Intent(getActivity(), MessageMainActivity.class));
                break;
            case R.id.tab1:

                StatisticsUtil.statisticsOnEvent(getActivity(), "FirstPage-Eat");
                showFragment(0);
                break;
            case R.id.tab2:

                StatisticsUtil.statisticsOnEvent(getActivity(), "FirstPage-Sleep");
                showFragment(1);
                break;
            case R.id.tab3:

                StatisticsUtil.statisticsOnEvent(getActivity(), "FirstPage-Sport");
                showFragment(2);
                break;
            case R.id.tab4:

                StatisticsUtil.statisticsOnEvent(getActivity(), "FirstPage-Mood");
                showFragment(3);
                break;
            case R.id.tab5:

                StatisticsUtil.statisticsOnEvent(getActivity(), "FirstPage-Medicine");
                showFragment(4);
                break;
        }
    }

    /**
     * The selected tab gets a white background, 16sp bold dark text; the other four get a grey
     * background and 14sp normal grey text. An index outside 0..4 changes nothing.
     */
    private void setTabSelect(int index) {

        switch (index) {
            case 0:
                tab1.setBackgroundColor(Color.WHITE);
                tab1.setTextSize(16);
                tab1.setTextColor(getResources().getColor(R.color.color_333333));
                tab2.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab2.setTextSize(14);
                tab2.setTextColor(getResources().getColor(R.color.color_979797));
                tab3.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab3.setTextSize(14);
                tab3.setTextColor(getResources().getColor(R.color.color_979797));
                tab4.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab4.setTextSize(14);
                tab4.setTextColor(getResources().getColor(R.color.color_979797));
                tab5.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab5.setTextSize(14);
                tab5.setTextColor(getResources().getColor(R.color.color_979797));
                tab1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                tab1.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab1.setTextSize(14);
                tab1.setTextColor(getResources().getColor(R.color.color_979797));
                tab2.setBackgroundColor(Color.WHITE);
                tab2.setTextSize(16);
                tab2.setTextColor(getResources().getColor(R.color.color_333333));
                tab3.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab3.setTextSize(14);
                tab3.setTextColor(getResources().getColor(R.color.color_979797));
                tab4.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab4.setTextSize(14);
                tab4.setTextColor(getResources().getColor(R.color.color_979797));
                tab5.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab5.setTextSize(14);
                tab5.setTextColor(getResources().getColor(R.color.color_979797));
                tab1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 2:
                tab1.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab1.setTextSize(14);
                tab1.setTextColor(getResources().getColor(R.color.color_979797));
                tab2.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab2.setTextSize(14);
                tab2.setTextColor(getResources().getColor(R.color.color_979797));
                tab3.setBackgroundColor(Color.WHITE);
                tab3.setTextSize(16);
                tab3.setTextColor(getResources().getColor(R.color.color_333333));
                tab4.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab4.setTextSize(14);
                tab4.setTextColor(getResources().getColor(R.color.color_979797));
                tab5.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab5.setTextSize(14);
                tab5.setTextColor(getResources().getColor(R.color.color_979797));
                tab1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 3:
                tab1.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab1.setTextSize(14);
                tab1.setTextColor(getResources().getColor(R.color.color_979797));
                tab2.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab2.setTextSize(14);
                tab2.setTextColor(getResources().getColor(R.color.color_979797));
                tab3.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab3.setTextSize(14);
                tab3.setTextColor(getResources().getColor(R.color.color_979797));
                tab4.setBackgroundColor(Color.WHITE);
                tab4.setTextSize(16);
                tab4.setTextColor(getResources().getColor(R.color.color_333333));
                tab5.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab5.setTextSize(14);
                tab5.setTextColor(getResources().getColor(R.color.color_979797));
                tab1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 4:
                tab1.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab1.setTextSize(14);
                tab1.setTextColor(getResources().getColor(R.color.color_979797));
                tab2.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab2.setTextSize(14);
                tab2.setTextColor(getResources().getColor(R.color.color_979797));
                tab3.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab3.setTextSize(14);
                tab3.setTextColor(getResources().getColor(R.color.color_979797));
                tab4.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                tab4.setTextSize(14);
                tab4.setTextColor(getResources().getColor(R.color.color_979797));
                tab5.setBackgroundColor(Color.WHITE);
                tab5.setTextSize(16);
                tab5.setTextColor(getResources().getColor(R.color.color_333333));
                tab1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab5.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    /**
     * Stores the index and restyles the tabs, then in one transaction hides every existing child
     * and adds or shows the chosen one. The planId argument is attached only when a fragment is
     * created, so an existing fragment keeps the planId it started with.
     */
    private void showFragment(int index) {

        this.index = index;
        setTabSelect(index);
        ft = getChildFragmentManager().beginTransaction();
        hideAllPunchCardFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("planId", planId);

        switch (index) {
            case 0:
                if (punchCardNutritionFragment == null) {
                    punchCardNutritionFragment = (PunchCardNutritionFragment) PunchCardNutritionFragment.instantiate(getActivity(), PunchCardNutritionFragment.class.getName(), bundle);
                    ft.add(R.id.fragmentContainer, punchCardNutritionFragment);
                } else {
                    ft.show(punchCardNutritionFragment);
                }
                break;
            case 1:
                if (punchCardTimetableFragment == null) {
                    punchCardTimetableFragment = (PunchCardTimetableFragment) PunchCardTimetableFragment.instantiate(getActivity(), PunchCardTimetableFragment.class.getName(), bundle);
                    ft.add(R.id.fragmentContainer, punchCardTimetableFragment);
                } else {
                    ft.show(punchCardTimetableFragment);
                }
                break;
            case 2:
                if (punchCardSportFragment == null) {
                    punchCardSportFragment = (PunchCardSportFragment) PunchCardSportFragment.instantiate(getActivity(), PunchCardSportFragment.class.getName(), bundle);
                    ft.add(R.id.fragmentContainer, punchCardSportFragment);
                } else {
                    ft.show(punchCardSportFragment);
                }
                break;
            case 3:
                if (punchCardMoodFragment == null) {
                    punchCardMoodFragment = (PunchCardMoodFragment) PunchCardMoodFragment.instantiate(getActivity(), PunchCardMoodFragment.class.getName(), bundle);
                    ft.add(R.id.fragmentContainer, punchCardMoodFragment);
                } else {
                    ft.show(punchCardMoodFragment);
                }
                break;
            case 4:
                if (punchCardMedicineFragment == null) {
                    punchCardMedicineFragment = (PunchCardMedicineFragment) PunchCardMedicineFragment.instantiate(getActivity(), PunchCardMedicineFragment.class.getName(), bundle);
                    ft.add(R.id.fragmentContainer, punchCardMedicineFragment);
                } else {
                    ft.show(punchCardMedicineFragment);
                }
                break;
        }

        // commitAllowingStateLoss does not throw when called after state has been saved, such as
        // from a network callback; the change may then be lost if the fragment state is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Queues a hide on the shared transaction for each child already created; it relies on
     * showFragment having begun ft.
     */
    private void hideAllPunchCardFragment() {
        if (punchCardNutritionFragment != null) {
            ft.hide(punchCardNutritionFragment);
        }
        if (punchCardTimetableFragment != null) {
            ft.hide(punchCardTimetableFragment);
        }
        if (punchCardSportFragment != null) {
            ft.hide(punchCardSportFragment);
        }
        if (punchCardMoodFragment != null) {
            ft.hide(punchCardMoodFragment);
        }
        if (punchCardMedicineFragment != null) {
            ft.hide(punchCardMedicineFragment);
        }
    }

    /**
     * Chooses a greeting by hour, such as 11-12 for "中午好" (good noon) and 0-4 for "凌晨好" (early
     * morning). The user's real name goes first, or the mobile number when the real name is empty,
     * followed by a full-width comma.
     */
    public void updateHeadName() {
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

        if (TextUtils.isEmpty(UserManager.getInstance(getActivity()).geMLoginInfo().getReal_name())) {
            today_head_name.setText(UserManager.getInstance(getActivity()).geMLoginInfo().getMobile() + "，" + tempHourTip);
        } else {
            today_head_name.setText(UserManager.getInstance(getActivity()).geMLoginInfo().getReal_name() + "，" + tempHourTip);
        }
    }

    /**
     * Member status 0 hides the offline-calendar entry; any other value shows it.
     */
    private void setView() {
        if (UserManager.getInstance(getActivity()).getMember() == 0) {
            ll_offline_calander.setVisibility(View.GONE);
        } else {
            ll_offline_calander.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A count of 0 hides the unread dot; any other count shows it.
     */
    private void getUnReadNum() {
        netModel.getHomeUnreadNum(new ProgressSuscriber<HomeUnreadBean>() {
            @Override
            public void onNext(HomeUnreadBean homeUnreadBean) {
                super.onNext(homeUnreadBean);
                today_head_msg_tip.setVisibility(homeUnreadBean.getUnread_num() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void showPrivacyDialog() {
    }

    /**
     * The server's order status is stored through UserManager before switchPage runs, so later
     * reads such as loadInsuranceUrl see the new value.
     */
    private void selectUserOrderStatus() {

        netModel.queryUserOrderStatus(new ProgressSuscriber<OrderStateBean>() {
            @Override
            public void onNext(OrderStateBean postStatusBean) {
                super.onNext(postStatusBean);

                UserManager.getInstance(getActivity()).setOrderState(postStatusBean.getOrderStatus());
                CommonLog.d("cjycjy", "selectUserOrderStatus getOrderStatus = " + postStatusBean.getOrderStatus());
                switchPage(postStatusBean.getOrderStatus());
            }
        });

    }

    private void getChatId() {
    }

    /**
     * Sends one punch for a habit; picList goes into the request only when it is non-null and
     * non-empty. A progress dialog is passed to the subscriber, and on success the habit progress
     * is reloaded, which refreshes both the cards and the challenge banner.
     */
    private void punchCard(long planId, String clockItem, String clockType, String clockClass, String clockResult, List<String> picList) {
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("planId", planId);
                put("clockItem", clockItem);
                put("clockType", clockType);
                put("clockClass", clockClass);
                put("clockResult", clockResult);
                if (picList != null && picList.size() > 0) {
                    put("picList", picList);
                }
            }
        };
        netModel.punchCard(params, new ProgressSuscriber<PostStatusBean>(new ProgressDialog(getActivity())) {
            @Override
            public void onNext(PostStatusBean postStatusBean) {
                super.onNext(postStatusBean);

                getHealthHabitProgress();
            }
        });

    }

    /**
     * Status 11 or 12 shows the plan view, sets the task client's profile id, and queries tasks
     * and the plan. When planId is already known, the current tab is shown at once instead of
     * waiting for the plan query. Any other status shows the web view and reloads the URL.
     */
    private void switchPage(int type) {
        if (type == 11 || type == 12) {//策划方案
            ll_plan.setVisibility(View.VISIBLE);
            rl_web.setVisibility(View.GONE);
            TaskClientManager.getInstance().setProfileId(user.getProfile_id() + "", "");
            queryTodayTaskList();
            queryUserHealthPlan();
            if (planId != 0) {
                showFragment(index);
            }
        } else {//保险页面
            ll_plan.setVisibility(View.GONE);
            rl_web.setVisibility(View.VISIBLE);
            loadInsuranceUrl();
        }
    }

    /**
     * A null or empty response leaves the previous task list in place.
     */
    private void queryTodayTaskList() {
        netModel.queryTodayTaskList(new ProgressSuscriber<List<TodayTaskListBean>>() {
            @Override
            public void onNext(List<TodayTaskListBean> todayTaskListBeans) {
                super.onNext(todayTaskListBeans);
                if (todayTaskListBeans != null && todayTaskListBeans.size() > 0) {
                    listTask.clear();
                    listTask.addAll(todayTaskListBeans);
                    adapterTask.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Starts a location request with this fragment as the listener, so the result arrives in
     * onLocationChanged; the application context is used for both the manager and the request.
     */
    public void toUpdateData() {
        LBSManager.getInstance(getContext().getApplicationContext()).startLocation(getContext().getApplicationContext(), this, 2000);
    }

    /**
     * 检测权限
     */
    private boolean checkP(String permissionStr) {
        // Returns true at once when permission is granted. Otherwise it shows the reminder dialog,
        // but only while no earlier one is pending. Either button dismisses the dialog and nulls
        // the field, so a later denied check can show it again. Any Throwable while showing is
        // swallowed, and the method still returns false.
        int gps = PermissionChecker.checkSelfPermission(getContext(), permissionStr);
        if (gps == PermissionChecker.PERMISSION_GRANTED) {
            return true;
        } else {
            try {
                if (dialogPermisionTip != null)
                    return false;

                String tipContent = "需要使用您的位置权限，请您打开\n【应用设置--权限--位置】的开关";
                dialogPermisionTip = CommonMsgDialogFragment.init();
                dialogPermisionTip.setText("开启权限提醒", tipContent, "")
                        .setNegativeButton("忽略", new DialogFragmentOnClickListener() {
                            @Override
                            public void onClick(BaseDialog baseDialog) {
                                getFragmentManager().beginTransaction().remove(dialogPermisionTip);
                                dialogPermisionTip.dismiss();
                                dialogPermisionTip = null;
                            }
                        })
                        .setPositiveButton("确认", new DialogFragmentOnClickListener() {
                            @Override
                            public void onClick(BaseDialog baseDialog) {
                                // Opens this app's details page in system settings, identified by
                                // a "package" URI, where the user can switch location permission
                                // on.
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

            } catch (Throwable e) {
            }

            return false;
        }
    }

    // 定位成功之后回调此方法
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        LBSManager.getInstance(getContext().getApplicationContext()).stopLocation();
        if (amapLocation == null) {
            return;
        }
        // 定位成功回调信息，设置相关消息
        if (amapLocation.getErrorCode() != 0) {
            CommonLog.e("TodayMainHeadFragment", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            return;
        }

        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesManager.getInstance().getSharedPreferencesUtil(getContext(), "common");
        String province = amapLocation.getProvince();
        if (!TextUtils.isEmpty(province))
            sharedPreferencesUtil.save("cur_province", province);
        String city = amapLocation.getCity();
        if (!TextUtils.isEmpty(city))
            sharedPreferencesUtil.save("cur_city", city);
        String district = amapLocation.getDistrict();
        if (!TextUtils.isEmpty(district))
            sharedPreferencesUtil.save("cur_district", district);

        CommonLog.d("TodayMainHeadFragment", "province：" + province + "city：" + city + ", district:" + district);


        netModel.getWeatherInfo(province, city, district, new ProgressSuscriber<TodayWeatherBean>(){

            @Override
            public void onNext(TodayWeatherBean mTodayWeatherBean) {
                super.onNext(mTodayWeatherBean);

                // A response with an empty condition is treated like no data, so updateWeatherInfo
                // shows the retry button.
                TodayWeatherBean bean = (mTodayWeatherBean != null && TextUtils.isEmpty(mTodayWeatherBean.getCondition())) ? null : mTodayWeatherBean;
                updateWeatherInfo(bean);
            }
         });
    }

    /**
     * Null data shows only the retry button. Otherwise the icon resource named
     * "today_head_w_<index>" is looked up in mipmap, for example today_head_w_3 for index 3. A
     * negative index, or a lookup that returns 0 or throws, hides the icon.
     */
    private void updateWeatherInfo(TodayWeatherBean mTodayWeatherBean) {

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

            int weatherImgIndex = CityWeatherMgr.getInstance(getContext()).getWeatherImg(condition);
            if (weatherImgIndex >= 0) {

                int resID = -1;
                try {
                    resID = getResources().getIdentifier(String.format("today_head_w_%d", weatherImgIndex), "mipmap", getContext().getPackageName());
                } catch (Throwable e) {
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
            // AQI bands: 0-50 excellent, 51-100 good, 101-150 light, 151-200 moderate, 201-300
            // heavy, and anything else, including negatives, severe. For example, an AQI of 120
            // shows "轻度" (light).
            if (0 <= aqi && aqi <= 50) {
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

            // Outdoor exercise is marked suitable only when all of these hold: the temperature is
            // 15-25, the condition is sunny, cloudy or overcast, and the AQI is 0-100. For
            // example, 22, 多云 and AQI 80 is suitable; 26 degrees under the same sky is not.
            if (15 <= temp && temp <= 25 && !TextUtils.isEmpty(condition) && (condition.equals("晴") || condition.equals("多云") || condition.equals("阴")) && 0 <= aqi && aqi <= 100) {
                today_head_weather_tip3.setText("适宜户外运动");
            } else {
                today_head_weather_tip3.setText("不适宜户外运动");
            }
            today_head_weather_tip3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * State 1 shows the success layout and -1 the failure layout. Any other state only shows the
     * toast "签到失败" (sign-in failed). The window is sized to 240×300 dp after show().
     */
    private void showSignDialog(int state) {
        View view = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomMyDialogStyle);
        if (state == 1) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sign, null);
        } else if (state == -1) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sign_failed, null);
        } else {
            MToast.showToast("签到失败");
            return;
        }

        builder.setView(view);
        signDialog = builder.create();
        signDialog.show();
        final Window window = signDialog.getWindow();
        window.setLayout(DensityUtil.dip2px(getActivity(), 240), DensityUtil.dip2px(getActivity(), 300));

        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signDialog.dismiss();
            }
        });


    }

    /**
     * Asks for orders with read_status 1. Each result adds a line such as "一张为期30天的A计划" (one
     * 30-day plan A) for servicePeriod 30 and productName A, and a non-empty result opens the
     * notice dialog.
     */
    private void selectUserOrderList() {
        HashMap<String, Object> params = new HashMap<String, Object>() {

            {
                put("read_status", 1);
            }
        };

        netModel.selectUserOrderList(params, new ProgressSuscriber<List<InsurancePrivilegeBean>>() {
            @Override
            public void onNext(List<InsurancePrivilegeBean> insurancePrivilegeBeans) {
                super.onNext(insurancePrivilegeBeans);

                if (insurancePrivilegeBeans != null && insurancePrivilegeBeans.size() > 0) {
                    StringBuilder sb = new StringBuilder();

                    for (int i = 0; i < insurancePrivilegeBeans.size(); i++) {
                        sb.append("一张为期").append(insurancePrivilegeBeans.get(i).getServicePeriod() + "天的").append(insurancePrivilegeBeans.get(i).getProductName() + "计划").append("\n");
                    }

                    showQuanYiDialog(sb.toString());
                }
            }
        });
    }

    /**
     * Status 1 is only logged; any other status shows a toast that starts with the status code.
     */
    private void orderReadAll() {

        netModel.orderReadAll(new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean postStatusBean) {
                super.onNext(postStatusBean);

                if (postStatusBean.getStatus() == 1) {
                    CommonLog.d("cjycjy","权益全部已读");
                } else {
                    MToast.showToast(postStatusBean.getStatus() + "权益已读接口错误");
                }
            }
        });
    }

    /**
     * A dialog that exists but is not showing is shown again as it is, keeping its earlier text.
     * Otherwise a new one is built, cancelable by back but not by an outside tap, and sized to
     * 303×350 dp after show(). Its tv_know button marks everything read before dismissing.
     */
    private synchronized void showQuanYiDialog(String msg) {
        if (dialogQuanyi != null && !dialogQuanyi.isShowing()) {
            dialogQuanyi.show();
        } else {
            View view = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomMyDialogStyle);
            view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_show_quanyi, null);
            builder.setView(view);
            dialogQuanyi = builder.create();
            dialogQuanyi.setCancelable(true);
            dialogQuanyi.setCanceledOnTouchOutside(false);

            dialogQuanyi.show();
            final Window window = dialogQuanyi.getWindow();
            window.setLayout(DensityUtil.dip2px(getActivity(), 303), DensityUtil.dip2px(getActivity(), 350));

            TextView tv_quanyi = (TextView) view.findViewById(R.id.tv_quanyi);
            tv_quanyi.setText(msg);

            view.findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    orderReadAll();
                    dialogQuanyi.dismiss();
                }
            });
        }
    }

    /**
     * Fills the ring and text with day and period, for example "20/28". It stores planId before
     * showFragment so that newly created children receive the real id, then loads habit progress.
     */
    private void queryUserHealthPlan() {
        netModel.queryUserHealthPlan(new ProgressSuscriber<UserHealthPlanBean>() {
            @Override
            public void onNext(UserHealthPlanBean userHealthPlanBean) {
                super.onNext(userHealthPlanBean);

                if (userHealthPlanBean != null) {
                    challenge_progress.setTotall(userHealthPlanBean.getPeriod());
                    challenge_progress.setProgress(userHealthPlanBean.getDay());
                    tv_challenge_progress.setText(userHealthPlanBean.getDay() + "/" + userHealthPlanBean.getPeriod());
                    planId = userHealthPlanBean.getId();
                    showFragment(index);

                    getHealthHabitProgress();
                }
            }
        });
    }

    /**
     * Sends an empty parameter map. A non-empty result updates the challenge banner first and then
     * refills the habit cards.
     */
    private void getHealthHabitProgress() {
        netModel.healthyBabitsProgress(new HashMap<String, Object>(), new ProgressSuscriber<List<HealthPlanProgressBean>>() {
            @Override
            public void onNext(List<HealthPlanProgressBean> healthPlanProgressBeans) {
                super.onNext(healthPlanProgressBeans);

                if (healthPlanProgressBeans != null && healthPlanProgressBeans.size() > 0) {
                    setChanlengeState(healthPlanProgressBeans);

                    listHabit.clear();
                    listHabit.addAll(healthPlanProgressBeans);
                    adapterHabit.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sums the required and completed punches over all habits and finds the latest slot end across
     * every slot, whatever its status. Equal totals mean success; otherwise a current time past
     * that end means failure, and anything else means the challenge is still running. Example:
     * required 3+2=5 with 4 done, after the last slot has ended, gives failure.
     */
    private void setChanlengeState(List<HealthPlanProgressBean> list) {
        allPunchCardNum = 0;
        hasPunchCardNum = 0;
        for (int i = 0; i < list.size(); i++) {
            allPunchCardNum += list.get(i).getDayClocknum();
            hasPunchCardNum += list.get(i).getClocknum();
        }

        long maxEndTime = 0;
        for (int i = 0; i < list.size(); i++) {
            HealthPlanProgressBean bean = list.get(i);
            List<HealthPlanProgressBean.ItemTimeLimitBean> items = bean.getItemTimeLimit();
            if (items != null && items.size() > 0) {
                for (int j = 0; j < items.size(); j++) {
                    HealthPlanProgressBean.ItemTimeLimitBean item = items.get(j);
                    long tempEndTime = CommonTimeUtil.hhmmToTimestamp(item.getEndTime());
                    if (tempEndTime > maxEndTime) {
                        maxEndTime = tempEndTime;
                    }
                }
            }
        }

        if (allPunchCardNum == hasPunchCardNum) {//打卡完成，挑战成功
            ll_challenging.setVisibility(View.GONE);
            ll_challenge.setVisibility(View.VISIBLE);
            rl_challenge_bg.setBackgroundResource(R.drawable.challenge_success_bg);
            tv_challenge2.setText("挑战成功");
            iv_challenge.setBackgroundResource(R.drawable.challenge_success_emoj);
        } else {
            if (System.currentTimeMillis() > maxEndTime) {//已过最后一个打卡时间，挑战失败
                ll_challenging.setVisibility(View.GONE);
                ll_challenge.setVisibility(View.VISIBLE);
                rl_challenge_bg.setBackgroundResource(R.drawable.challenge_fail_bg);
                tv_challenge2.setText("挑战失败");
                iv_challenge.setBackgroundResource(R.drawable.challenge_fail_emoj);
            } else {
                rl_challenge_bg.setBackgroundResource(R.drawable.challengeing_bg);
                ll_challenging.setVisibility(View.VISIBLE);
                ll_challenge.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Unregisters from EventBus, pairing with the registration in initView.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers the sign result on the main thread, so the dialog can be built directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signSuccess(SignSuccessFlag flag) {
        showSignDialog(flag.getState());
    }


    /**
     * Each time the fragment becomes visible again, the order status, privilege notices and
     * location-based weather are refreshed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            selectUserOrderStatus();
            selectUserOrderList();
            toUpdateData();
        }
    }

    /**
     * Among the H5Interface overrides here, only insuranceStateChangeCallback acts; the others
     * have empty bodies.
     */
    @Override
    public void showRuleOnClick(String title, String rule) {

    }

    @Override
    public void show(int appearRefresh, int pattern, String title, String callNum, int praiseNum, int isPraised, int canShare, String id, int goback, String jumpUrl, int hardwareAccelerated) {

    }

    @Override
    public void showPicker(String content) {

    }

    @Override
    public void pay(String pay_type, String pay_params, double pay_money, String succ_url, String fail_url, String order_sn) {

    }

    @Override
    public void back(String message) {

    }

    @Override
    public void performanceParams(String params) {

    }

    @Override
    public void uploadImage(int editable) {

    }

    @Override
    public void showAlert(String title, String message, int pattern, String confirmString, String cancelString, String callback) {

    }

    @Override
    public void previewImage(String data) {

    }

    @Override
    public void qrcodeScan(String callback) {

    }

    @Override
    public void onTitleCallback(String title) {

    }

    @Override
    public void showCloseViewCallback(boolean show) {

    }

    /**
     * The state is stored and the page switched inside runOnUiThread, so the view changes in
     * switchPage run on the main thread whatever thread calls this.
     */
    @Override
    public void insuranceStateChangeCallback(final int type) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserManager.getInstance(getActivity()).setOrderState(type);
                switchPage(type);
            }
        });
    }
}
