/*
 * Drives a home-screen fragment that builds its view tree once and caches it. On each resume it
 * switches between a non-member and a member layout based on the user's member level. Data comes
 * in through NetModel callbacks (ProgressSuscriber.onNext), through a location fix that leads to a
 * weather request, and through an EventBus sign-in event, and each callback writes straight into
 * cached view fields. A pull-to-refresh container wraps a NestedScrollView whose scroll position
 * both allows pull-down refresh and keeps a two-tab bar in step, while tapping a tab scrolls the
 * page. onCreateView must run before onResume, because setView and every callback use the views
 * and netModel assigned there.
 */
package cn.priravex.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.PermissionChecker;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvovio.tasksdk.custom_view.TaskView;
import cn.jalvovio.tasksdk.interfaces.ClientInterface;
import cn.jalvovio.tasksdk.manager.TaskClientManager;
import cn.priravex.R;
import cn.priravex.account.User;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.pulltorefresh.PullToRefreshBase;
import cn.priravex.baseview.pulltorefresh.PullToRefreshLinerLayout;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.HomeUnreadBean;
import cn.priravex.bean.InitBean;
import cn.priravex.bean.MyStoreInfoBean;
import cn.priravex.bean.PlanOverviewBean;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.bean.StoreListBean;
import cn.priravex.bean.SuRenStateBean;
import cn.priravex.bean.TodayWeatherBean;
import cn.priravex.bean.UnFinishSuRenSleepBean;
import cn.priravex.bean.UnreadCardRecord;
import cn.priravex.bean.VideoBean;
import cn.priravex.bean.eventbus.SignSuccessFlag;
import cn.priravex.cache.sharedPreferences.SharedPreferencesManager;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.dialogfragment.BaseDialog;
import cn.priravex.custom.dialogfragment.CommonMsgDialogFragment;
import cn.priravex.custom.dialogfragment.DialogFragmentOnClickListener;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.custom.xtablayout.XTabLayout;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.garrotro.brisavan.sport.map.LBSManager;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.ui.card.MyBoughtCardActivity;
import cn.priravex.ui.login.RegisterInfoActivityNext;
import cn.priravex.ui.message.MessageMainActivity;
import cn.priravex.utils.CityWeatherMgr;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CustomDialogUtils;
import cn.priravex.utils.NavigationUtils;
import cn.priravex.utils.ProgressDialogUtils;
import cn.priravex.utils.YuanJiaoTransform;
import cn.priravex.webview.H5Activity;
import cn.priravex.widget.CanadaInfoLayout;
import cn.priravex.widget.GreenHandsView;
import cn.priravex.widget.TextSwitcherView;
import cn.priravex.widget.banner.HealthyBanner;
import cn.priravex.widget.dialog.BottomContractManagerDialog;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements four callback roles: pull-to-refresh events, AMap location results, one click handler
 * shared by many views through a switch on view id, and the task SDK's ClientInterface
 * (jumpMoudle, goHostPage) after it is registered in onCreateView.
 */
public class FragmentToday extends Fragment implements PullToRefreshBase.OnRefreshListener<LinearLayout>, AMapLocationListener, View.OnClickListener, ClientInterface {


    private View rootView;
    private NetModel netModel;
    private UserManager userManager;
    /**
     * Sleep record id taken from the unfinished-sleep response. It is sent in the end request only
     * when non-zero and is also passed to the resume screen.
     */
    private long record_id;
    /**
     * Filled in by getPlanOverview and appended to the risk-assessment detail URL when ll_praise
     * is tapped; stays 0 until an overview has arrived.
     */
    private long risk_assessment_id;
    private Dialog sleepDialog;
    private Dialog signDialog;
    /**
     * Non-null while the location-permission prompt is open; checkP tests it so a second prompt is
     * never stacked on the first.
     */
    private CommonMsgDialogFragment dialogPermisionTip;
    private String latitude;
    private String longitude;
    private String address;
    private TaskClientManager taskClientManager;
    /**
     * Created on the main thread in onCreateView and used for the delayed task-finish and
     * sleep-data runnables.
     */
    private Handler handler;
    /**
     * Holds the last runnable posted after a sleep session is ended, so onDestroy can remove it
     * before it starts an activity on a destroyed fragment.
     */
    private Runnable openSleepData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tree is built only on the first call. Later calls reuse the cached container, so the
        // EventBus registration, the Handler, the listeners and the initial requests happen once
        // per fragment instance, which pairs with the single unregister in onDestroy.
        if (mPullToRefreshScrollView == null) {
            EventBus.getDefault().register(this);
            handler = new Handler();

            taskClientManager = TaskClientManager.getInstance();

            // The refresh container is created in code rather than inflated, then filled with the
            // page layout through its inner refreshable LinearLayout at the inflate call below.
            mPullToRefreshScrollView = new PullToRefreshLinerLayout(getActivity(), null);
            ViewGroup.LayoutParams rootParamas = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPullToRefreshScrollView.setLayoutParams(rootParamas);
            mPullToRefreshScrollView.setBackgroundColor(Color.WHITE);

            netModel = NetModel.getModel();
            userManager = UserManager.getInstance(getActivity());
            navigationUtils = new NavigationUtils();

            mPullToRefreshScrollView.setOnRefreshListener(this);
            mRootView = mPullToRefreshScrollView.getRefreshableView();
            mRootView.setVerticalScrollBarEnabled(false);
            mRootView.setVerticalFadingEdgeEnabled(false);
            mPullToRefreshScrollView.inflate(getActivity(), R.layout.fragment_today_real, mRootView);
            xTabLayout = mPullToRefreshScrollView.findViewById(R.id.tablayout);
            xTabLayout.addTab(xTabLayout.newTab().setText("今日任务"));
            // The second tab's label depends on member level (0 versus any other value); the same
            // test picks which section the tab scrolls to and which section the scroll listener
            // tracks.
            xTabLayout.addTab(xTabLayout.newTab().setText(userManager.getMember() == 0 ? "CWI场馆" : "我的场馆"));

            xTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    // scrollRefreshNavigationTag raises fromScroll while it selects tabs in code;
                    // returning here stops that selection from starting a smoothScroll that would
                    // fight the user's own scrolling.
                    if (fromScroll) {
                        return;
                    }
                    if (tab.getPosition() == 0) {
                        // Tab 0 scrolls to 10 dp rather than 0. On a 3x screen that is 30 px,
                        // which is above the 10 px threshold in the scroll listener, so pull
                        // refresh stays off after this jump.
                        testScrollView.smoothScrollTo(0, DensityUtil.dip2px(getActivity(), 10));
                    } else if (tab.getPosition() == 1) {
                        if (userManager.getMember() == 0) {
                            // getY is the section's offset inside its parent and serves directly
                            // as the scroll target.
                            testScrollView.smoothScrollTo(0, (int) all_store.getY());
                        } else {
                            testScrollView.smoothScrollTo(0, (int) ll_my_store.getY());
                        }
                    }
                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {

                }
            });

            testScrollView = mPullToRefreshScrollView.findViewById(R.id.testScrollView);
            testScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Pull-down refresh is allowed only within 10 px of the top, so dragging down
                    // mid-page scrolls content instead of refreshing. The app-bar listener below
                    // writes the same flag, and whichever fires last wins.
                    if (testScrollView.getScrollY() < 10) {
                        mPullToRefreshScrollView.setPullRefreshEnabled(true);
                    } else {
                        mPullToRefreshScrollView.setPullRefreshEnabled(false);
                    }
                    if (userManager.getMember() == 0) {
                        scrollRefreshNavigationTag(v, all_store);
                    } else {
                        scrollRefreshNavigationTag(v, ll_my_store);
                    }
                }
            });

            appBarLayout = mPullToRefreshScrollView.findViewById(R.id.appbar);
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // An offset of 0 means the app bar is fully expanded, the only state in which
                    // refresh is turned on by this listener.
                    mPullToRefreshScrollView.setPullRefreshEnabled(verticalOffset == 0);
                }
            });
            today_head_name = mPullToRefreshScrollView.findViewById(R.id.today_head_name);
            // Caps the name at three fifths of the screen width; on a 1080 px screen, 1080 * 3 / 5
            // gives 648 px. Multiplying before dividing keeps integer precision.
            today_head_name.setMaxWidth(DensityUtil.getScreenWidth(getContext()) * 3 / 5);
            today_head_name2 = mPullToRefreshScrollView.findViewById(R.id.today_head_name2);
            mPullToRefreshScrollView.findViewById(R.id.today_head_scan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ScanQRCodeActivity.class));
                }
            });
            today_head_msg_tip = mPullToRefreshScrollView.findViewById(R.id.today_head_msg_tip);
            ((View) today_head_msg_tip.getParent().getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance(getContext()).isLogin())
                        ModuleJumpUtil_New.toJump(getContext(), "mjk://message");
                    else {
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
                @SuppressLint("InlinedApi")
                @Override
                public void onClick(View v) {
                    // Retry re-requests a location fix only when fine location is granted;
                    // otherwise checkP shows the settings prompt and returns false.
                    if (checkP(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        toUpdateData();
                    }
                }
            });
            ll_offline_calander = mPullToRefreshScrollView.findViewById(R.id.ll_offline_calander);
            ll_offline_calander.setOnClickListener(this);
            ll_msg = mPullToRefreshScrollView.findViewById(R.id.ll_msg);
            ll_msg.setOnClickListener(this);
            text_top_title = mPullToRefreshScrollView.findViewById(R.id.text_top_title);

            //非会员
            rl_nonmember = mPullToRefreshScrollView.findViewById(R.id.rl_nonmember);
            green_hands_view = mPullToRefreshScrollView.findViewById(R.id.green_hands_view);
            all_store = mPullToRefreshScrollView.findViewById(R.id.all_store);
            rv_store = mPullToRefreshScrollView.findViewById(R.id.rv_store);
            canada_info1 = mPullToRefreshScrollView.findViewById(R.id.canada_info1);

            //会员
            rl_member = mPullToRefreshScrollView.findViewById(R.id.rl_member);
            rl_member_normal = mPullToRefreshScrollView.findViewById(R.id.rl_member_normal);
            taskview = mPullToRefreshScrollView.findViewById(R.id.taskview);
            taskview.getWebView().loadUrl("");
            // Registers this fragment as the SDK's ClientInterface so navigation requests come
            // back through jumpMoudle and goHostPage. The profile id and token are passed only
            // here, at first creation.
            taskClientManager.initViewSetting(taskview, this);
            taskClientManager.setProfileId(userManager.getProfile_id(), userManager.getToken());
            rl_report = mPullToRefreshScrollView.findViewById(R.id.rl_report);
            rl_task_progress = mPullToRefreshScrollView.findViewById(R.id.rl_task_progress);
            task_title = mPullToRefreshScrollView.findViewById(R.id.task_title);
            tv_progress = mPullToRefreshScrollView.findViewById(R.id.tv_progress);
            ll_tingye = mPullToRefreshScrollView.findViewById(R.id.ll_tingye);
            seekbar_task = mPullToRefreshScrollView.findViewById(R.id.seekbar_task);
            // Disabled so the bar only shows plan progress and cannot be dragged.
            seekbar_task.setEnabled(false);
            coach_portrait = mPullToRefreshScrollView.findViewById(R.id.coach_portrait);
            coach_name = mPullToRefreshScrollView.findViewById(R.id.coach_name);
            coach_title = mPullToRefreshScrollView.findViewById(R.id.coach_title);
            ll_report = mPullToRefreshScrollView.findViewById(R.id.ll_report);
            ll_report.setOnClickListener(this);
            ll_my_store = mPullToRefreshScrollView.findViewById(R.id.ll_my_store);
            report_msg_tip = mPullToRefreshScrollView.findViewById(R.id.report_msg_tip);
            ll_people = mPullToRefreshScrollView.findViewById(R.id.ll_people);
            ll_steward = mPullToRefreshScrollView.findViewById(R.id.ll_steward);
            steward_iv_portrait = mPullToRefreshScrollView.findViewById(R.id.steward_iv_portrait);
            steward_tv_portrait_name = mPullToRefreshScrollView.findViewById(R.id.steward_tv_portrait_name);
            steward_tv_portrait_title = mPullToRefreshScrollView.findViewById(R.id.steward_tv_portrait_title);
            steward_btn_contact = mPullToRefreshScrollView.findViewById(R.id.steward_btn_contact);
            steward_btn_contact.setOnClickListener(this);
            steward_ll_drawer_content = mPullToRefreshScrollView.findViewById(R.id.steward_ll_drawer_content);
            steward_rv_solve = mPullToRefreshScrollView.findViewById(R.id.steward_rv_solve);
            steward_rv_solve.setLayoutManager(new LinearLayoutManager(getActivity()));

            steward_ll_jiantou = mPullToRefreshScrollView.findViewById(R.id.steward_ll_jiantou);
            steward_ll_jiantou.setOnClickListener(this);
            steward_iv_jiantou = mPullToRefreshScrollView.findViewById(R.id.steward_iv_jiantou);
            steward_iv_jiantou.setOnClickListener(this);
            ll_coach = mPullToRefreshScrollView.findViewById(R.id.ll_coach);
            coach_iv_portrait = mPullToRefreshScrollView.findViewById(R.id.coach_iv_portrait);
            coach_tv_portrait_name = mPullToRefreshScrollView.findViewById(R.id.coach_tv_portrait_name);
            coach_tv_portrait_title = mPullToRefreshScrollView.findViewById(R.id.coach_tv_portrait_title);
            coach_btn_contact = mPullToRefreshScrollView.findViewById(R.id.coach_btn_contact);
            coach_btn_contact.setOnClickListener(this);
            coach_ll_drawer_content = mPullToRefreshScrollView.findViewById(R.id.coach_ll_drawer_content);
            coach_rv_solve = mPullToRefreshScrollView.findViewById(R.id.coach_rv_solve);
            coach_rv_solve.setLayoutManager(new LinearLayoutManager(getActivity()));
            coach_ll_jiantou = mPullToRefreshScrollView.findViewById(R.id.coach_ll_jiantou);
            coach_ll_jiantou.setOnClickListener(this);
            coach_iv_jiantou = mPullToRefreshScrollView.findViewById(R.id.coach_iv_jiantou);
            coach_iv_jiantou.setOnClickListener(this);


            canada_info2 = mPullToRefreshScrollView.findViewById(R.id.canada_info2);
            btn_more_store = mPullToRefreshScrollView.findViewById(R.id.btn_more_store);
            btn_more_store.setOnClickListener(this);
            rv_facility = mPullToRefreshScrollView.findViewById(R.id.rv_facility);
            // Facilities scroll sideways, unlike the vertical steward and coach lists above.
            rv_facility.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            ll_address = mPullToRefreshScrollView.findViewById(R.id.ll_address);
            ll_address.setOnClickListener(this);
            tv_address = mPullToRefreshScrollView.findViewById(R.id.tv_address);
            tv_my_store_name = mPullToRefreshScrollView.findViewById(R.id.tv_my_store_name);
            tv_order_state = mPullToRefreshScrollView.findViewById(R.id.tv_order_state);
            my_store_banners = mPullToRefreshScrollView.findViewById(R.id.my_store_banners);
            // Stops the banner from auto-advancing.
            my_store_banners.setPollingEnable(false);

            ll_assess = mPullToRefreshScrollView.findViewById(R.id.ll_assess);
            ll_assess_content = mPullToRefreshScrollView.findViewById(R.id.ll_assess_content);
            ll_praise = mPullToRefreshScrollView.findViewById(R.id.ll_praise);
            ll_praise.setOnClickListener(this);
            tv_praise = mPullToRefreshScrollView.findViewById(R.id.tv_praise);
            ll_assess_jiugong = mPullToRefreshScrollView.findViewById(R.id.ll_assess_jiugong);
            tv_assess_name = mPullToRefreshScrollView.findViewById(R.id.tv_assess_name);
            tv_assess_title = mPullToRefreshScrollView.findViewById(R.id.tv_assess_title);
            tv_assess_content = mPullToRefreshScrollView.findViewById(R.id.tv_assess_content);
            btn_assess = mPullToRefreshScrollView.findViewById(R.id.btn_assess);

            // First loads: location and weather, the unfinished-sleep check, and the shared info
            // block. Member-specific data loads from onResume through setView and getPlanOverview.
            toUpdateData();

            hasUnFinishSleepInfo();
            getCwiInfo();        // 加载CWI信息
        }
        // 当View重复引用后，需要移除View
        ViewGroup parent = (ViewGroup) mPullToRefreshScrollView.getParent();
        if (parent != null) {
            parent.removeView(mPullToRefreshScrollView);
        }
        return mPullToRefreshScrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs every time a view is created, so the card dialog can appear again on a recreated
        // view while unread card records remain.
        queryUnreadCrrd();
    }

    /**
     * True only while scrollRefreshNavigationTag is selecting tabs; read by the tab listener in
     * onCreateView.
     */
    private boolean fromScroll = false;


    /**
     * Called on every resume, so visibility follows the latest member level. Member 0 gets the
     * store list; any other value gets the member layout, while getPlanOverview in onResume runs
     * only for 1 or 2. Adapters and the banner are rebuilt on each call.
     */
    private void setView() {

        if (userManager.getMember() == 0) {  //非会员
            rl_member.setVisibility(View.GONE);
            rl_nonmember.setVisibility(View.VISIBLE);
            ll_offline_calander.setVisibility(View.GONE);
            rv_store.setLayoutManager(new LinearLayoutManager(getActivity()));
            rv_store_adapter = new CustomARecyclerViewAdapter<StoreListBean>(rv_store_list) {
                @Override
                public int getLayoutId(int i) {
                    return R.layout.item_suggest_store;
                }

                @Override
                public void convert(VH vh, StoreListBean storeListBean, int i) {

                }
            };
            rv_store.setAdapter(rv_store_adapter);
            getStoreList();
        } else { //会员 会员列表
            rl_member.setVisibility(View.VISIBLE);
            rl_nonmember.setVisibility(View.GONE);
            ll_offline_calander.setVisibility(View.VISIBLE);

            // Default title, later replaced by rotating unread messages in getUnReadNum when there
            // are any.
            text_top_title.setText(getString(R.string.today_health_detailed_list));

            // Binds each fixed line of steward_list into one item_coach_solve row; the coach
            // adapter below does the same with coach_list.
            steward_adapter = new CustomARecyclerViewAdapter<String>(steward_list) {
                @Override
                public int getLayoutId(int i) {
                    return R.layout.item_coach_solve;
                }

                @Override
                public void convert(VH vh, String s, int i) {
                    TextView tv_solve = (TextView) vh.getView(R.id.tv_solve);
                    tv_solve.setText(s);
                }
            };
            steward_rv_solve.setAdapter(steward_adapter);

            coach_adapter = new CustomARecyclerViewAdapter<String>(coach_list) {
                @Override
                public int getLayoutId(int i) {
                    return R.layout.item_coach_solve;
                }

                @Override
                public void convert(VH vh, String s, int i) {
                    TextView tv_solve = (TextView) vh.getView(R.id.tv_solve);
                    tv_solve.setText(s);
                }
            };
            coach_rv_solve.setAdapter(coach_adapter);

            // Seeds the banner with a single empty entry so it has one page before store data
            // arrives; loadImage returns early for an empty string, so that page stays blank.
            my_store_banners_list.clear();
            my_store_banners_list.add("");
            my_store_banners.initBanner(my_store_banners_list);
            my_store_banners.setImageLoader(new HealthyBanner.ImageLoader() {
                @Override
                public void loadImage(ImageView imageView, String s) {
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    // Picasso shows the placeholder while loading and on error, and fit() scales
                    // the image to the ImageView's measured size.
                    Picasso.with(getActivity()).load(s).placeholder(R.drawable.placholder_rectangle).error(R.drawable.placholder_rectangle).fit().into(imageView);
                }
            });
            my_store_banners.setOnItemClickListener(new HealthyBanner.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
                    // Without loaded store info, the detail screen opens with no site_id extra.
                    if (myStoreInfo != null) {
                        intent.putExtra("site_id", myStoreInfo.getSite_id());
                    }
                    startActivity(intent);
                }
            });
            getMyStoreInfo();
        }
    }


    /**
     * Backing list for rv_store_adapter; the adapter keeps a reference to this same list object.
     */
    private List<StoreListBean> rv_store_list = new ArrayList<>();
    /**
     * A single contact sheet shared by the steward and coach buttons; showDialog creates it lazily
     * and refreshes its data afterwards.
     */
    private BottomContractManagerDialog dialog;
    private CustomARecyclerViewAdapter<StoreListBean> rv_store_adapter;
    private LinearLayout coach_ll_drawer_content;
    private LinearLayout steward_ll_drawer_content;
    private TextView tv_my_store_name;
    private TextView tv_order_state;
    private TextView tv_address;
    private Button btn_assess;
    private Button btn_more_store;
    private RelativeLayout ll_praise;
    private TextView tv_praise;
    private LinearLayout ll_assess_jiugong;
    private TextView tv_assess_name;
    private TextView tv_assess_title;
    private TextView tv_assess_content;
    private RecyclerView rv_facility;
    private RecyclerView rv_store;
    private RelativeLayout rl_report;
    private LinearLayout all_store;
    private NestedScrollView testScrollView;
    private LinearLayout ll_address;
    private LinearLayout ll_people;
    private LinearLayout ll_steward;
    private LinearLayout ll_coach;
    private LinearLayout ll_assess;
    private LinearLayout ll_assess_content;
    private LinearLayout ll_offline_calander;
    private LinearLayout ll_report;
    private LinearLayout ll_my_store;
    private LinearLayout mRootView;
    /**
     * Rotates unread-message titles set by getUnReadNum; cancelled in onPause.
     */
    private TextSwitcherView text_top_title;

    private TextView report_msg_tip;

    private CustomARecyclerViewAdapter<String> steward_adapter;    //管家服务线
    private CustomARecyclerViewAdapter<String> coach_adapter;      //教练线


    private HealthyBanner my_store_banners;
    /**
     * Banner source list, cleared and re-seeded on each setView call.
     */
    private List<String> my_store_banners_list = new ArrayList<>();
    private CanadaInfoLayout canada_info1;
    private CanadaInfoLayout canada_info2;
    private TextView coach_tv_portrait_name;
    private TextView coach_tv_portrait_title;
    private TextView steward_tv_portrait_name;
    private TextView steward_tv_portrait_title;
    private TextView tv_progress;
    private TextView coach_name;
    private TextView coach_title;
    private TextView task_title;
    private TaskView taskview;
    private LinearLayout ll_tingye;


    private PullToRefreshLinerLayout mPullToRefreshScrollView;
    private View today_head_msg_tip;
    private TextView today_head_name;
    private TextView today_head_name2;
    private ImageView today_head_weather_tip1;
    private TextView today_head_weather_temperature;
    private TextView today_head_weather_tip2;
    private TextView today_head_weather_tip3;
    private View today_head_weather_retry;
    private SeekBar seekbar_task;
    private Button coach_btn_contact;
    private Button steward_btn_contact;
    private RecyclerView steward_rv_solve;
    private RecyclerView coach_rv_solve;
    private ImageView coach_portrait;
    private LinearLayout ll_msg;
    /**
     * Whether the coach drawer is expanded; starts collapsed and is flipped on each arrow tap in
     * onClick.
     */
    private boolean coach_show = false;
    /**
     * Whether the steward drawer is expanded; follows the same toggle rule as coach_show.
     */
    private boolean steward_show = false;
    private ImageView coach_iv_portrait;
    private ImageView steward_iv_portrait;
    /**
     * Contact data for the coach button; while null, showDialog shows a "no info" toast instead of
     * the sheet.
     */
    private MyStoreInfoBean.CoachListBean coach;
    /**
     * Contact data for the steward button, with the same null handling as coach.
     */
    private MyStoreInfoBean.CoachListBean guwen;
    /**
     * Store info used for site_id when opening store details; null means the extra is left out.
     */
    private MyStoreInfoBean myStoreInfo;
    private ImageView steward_iv_jiantou;
    private LinearLayout steward_ll_jiantou;
    private LinearLayout coach_ll_jiantou;
    private ImageView coach_iv_jiantou;
    private XTabLayout xTabLayout;
    private GreenHandsView green_hands_view;
    private AppBarLayout appBarLayout;
    /**
     * Date from the unread-report response; a report tap does nothing while it is empty.
     */
    private String reportDate;
    private Dialog getCardDialog;
    private NavigationUtils navigationUtils;
    private RelativeLayout rl_member_normal;
    private RelativeLayout rl_nonmember;
    private RelativeLayout rl_member;
    private RelativeLayout rl_task_progress;

    /**
     * Called by the task SDK. It routes to the value of module_child (org.json's optString yields
     * an empty string when the key is missing). When needFinish is set, taskFinish runs one second
     * after the new screen is requested.
     */
    @Override
    public void jumpMoudle(JSONObject jsonObject, boolean needFinish) {
        ModuleJumpUtil_New.toJump(getActivity(), jsonObject.optString("module_child"));
        if (needFinish) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    taskClientManager.taskFinish();
                }
            }, 1000);
        }
    }

    /**
     * SDK request to return home: opens HomePage with tab index 0.
     */
    @Override
    public void goHostPage() {
        Intent intent = new Intent(getActivity(), HomePage.class);
        intent.putExtra("tab", 0);
        startActivity(intent);
    }

    /**
     * The UserManager instance is fetched again before setView so the layout uses current member
     * data. Order: layout, profile check, unread count, greeting, init request, then plan overview
     * for members 1 or 2.
     */
    @Override
    public void onResume() {
        super.onResume();
        userManager = UserManager.getInstance(getActivity());
        setView();
        checkInfo();
        getUnReadNum();

        updateHeadName();
        // Both callbacks only defer to the base subscriber; the init response is not used by this
        // screen.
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
        if (userManager.getMember() == 1 || userManager.getMember() == 2) {
            getPlanOverview();
        }
    }

    /**
     * Picks one of four member cards from the overview. Risk assessment 0 with no offline plan
     * shows the first-assessment card. Risk 1, no offline plan and plan type 1 shows the
     * plan-in-progress card. Risk 1, offline plan done and plan type 1 shows the reassessment
     * card. Every other combination shows the normal task view and loads the SDK task list.
     */
    private void getPlanOverview() {
        netModel.getMemberPlanOverview(new ProgressSuscriber<PlanOverviewBean>() {
            @Override
            public void onNext(PlanOverviewBean planOverviewBean) {
                super.onNext(planOverviewBean);
                if (planOverviewBean != null) {
                    risk_assessment_id = planOverviewBean.getRisk_assessment_id();
                    // Shows progress and hides praise up front; branches two and three make praise
                    // visible again, and getUnReadReport may later swap progress for the report
                    // card.
                    rl_task_progress.setVisibility(View.VISIBLE);
                    ll_praise.setVisibility(View.GONE);
                    task_title.setText(planOverviewBean.getPlanName());
                    // With indexDay 3 and cycle 21 the label reads "3/21天", and the bar gets max
                    // 21 and progress 3.
                    tv_progress.setText(planOverviewBean.getIndexDay() + "/" + planOverviewBean.getCycle() + "天");
                    seekbar_task.setMax(planOverviewBean.getCycle());
                    seekbar_task.setProgress(planOverviewBean.getIndexDay());

                    String name = userManager.geMLoginInfo().getReal_name();
                    // Uses the mobile number when no real name is set, so the card text always has
                    // a name.
                    if (TextUtils.isEmpty(name)) name = userManager.geMLoginInfo().getMobile();
                    if (planOverviewBean.getRisk_assessment() == 0 && !planOverviewBean.isHasDoneOffLinePlan()) {
                        rl_member_normal.setVisibility(View.GONE);
                        ll_assess_content.setBackgroundResource(R.drawable.main_assess_bg_unlock);
                        ll_assess.setVisibility(View.VISIBLE);
                        ll_assess_jiugong.setVisibility(View.VISIBLE);
                        tv_assess_name.setText("风险评估");
                        tv_assess_title.setText("360°立体评估您的身体状况潜在风险");
                        tv_assess_content.setText(R.string.main_first_pinggu);
                        btn_assess.setText("接受评估");
                        btn_assess.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), H5Activity.class);
                                // The assessment page receives the user's sex value as a query
                                // parameter appended to the fixed URL.
                                intent.putExtra("url", H5Urls.CreateRiskAssess + "?sex=" + userManager.geMLoginInfo().getSex());
                                intent.putExtra("title", "  ");
                                startActivity(intent);
                            }
                        });
                    } else if (planOverviewBean.getRisk_assessment() == 1 && !planOverviewBean.isHasDoneOffLinePlan() && planOverviewBean.getPlanType() == 1) {
                        rl_member_normal.setVisibility(View.GONE);
                        ll_praise.setVisibility(View.VISIBLE);
                        ll_assess_content.setBackgroundResource(R.drawable.main_assess_bg);
                        tv_praise.setText("风险评估完成");
                        tv_assess_name.setText("计划定制中");
                        tv_assess_title.setText("专业医疗运动专家将为您后续服务");
                        tv_assess_content.setText("很棒呢，" + name + "。你完成了风险评估。这是我们为你后续服务的基础。\n\n接下来，我们专业的医师、运动、功能专家会根据你的风险评估结果做进一步的安排。\n\n提前了解");
                        ll_assess_jiugong.setVisibility(View.GONE);
                        ll_assess.setVisibility(View.VISIBLE);
                        btn_assess.setText("会员服务");
                        btn_assess.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), H5Activity.class);
                                intent.putExtra("url", H5Urls.OnLineMemberService);
                                intent.putExtra("title", "会员服务");
                                startActivity(intent);
                            }
                        });
                    } else if (planOverviewBean.getRisk_assessment() == 1 && planOverviewBean.isHasDoneOffLinePlan() && planOverviewBean.getPlanType() == 1) {
                        ll_assess_content.setBackgroundResource(R.drawable.main_assess_bg);
                        rl_member_normal.setVisibility(View.GONE);
                        ll_praise.setVisibility(View.VISIBLE);
                        ll_assess_jiugong.setVisibility(View.GONE);
                        ll_assess.setVisibility(View.VISIBLE);
                        tv_praise.setText("完成了上一阶段");
                        tv_assess_name.setText("再次评估");
                        tv_assess_title.setText("上一阶段的管理后来看看身体的微妙变化吧~");
                        tv_assess_content.setText("很棒呢，" + name + "。你完成了上一阶段的健康管理计划。感觉怎么样呢？\n\n来看看身体的各项指标变化吧，你的改变是我们健康管理师团队前行的动力。\n\n提前了解");
                        btn_assess.setText("预约评估");
                        btn_assess.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_DIAL only opens the dialer with the number filled in and
                                // places no call, so no call permission is needed.
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "000-0000-000"));
                                startActivity(dialIntent);
                            }
                        });

                    } else {
                        rl_member_normal.setVisibility(View.VISIBLE);
                        ll_assess.setVisibility(View.GONE);
                        // Asks the SDK to fetch tasks into taskview, which is only visible in this
                        // branch.
                        taskClientManager.getListData();
                    }

                    // Runs for every non-null overview and may hide rl_task_progress again if
                    // unread reports exist.
                    getUnReadReport();
                }
            }
        });
    }

    private void getMyStoreInfo() {
    }

    private void getStoreList() {
    }


    /**
     * Fetches the profile and saves it locally. Sex 3, zero height, zero weight or an empty birth
     * date opens the profile-completion screen with from=1. The check runs on every resume and
     * refresh, so that screen keeps reappearing until the profile is complete.
     */
    private void checkInfo() {
        netModel.getSelfInfo(new ProgressSuscriber<User>() {
            @Override
            public void onNext(User selfBean) {
                super.onNext(selfBean);
                if (selfBean == null) return;
                UserManager.getInstance(getActivity()).saveLoginInfo(selfBean);
                if (selfBean.getSex() == 3 || selfBean.getHeight() == 0 || selfBean.getWeight() == 0 || TextUtils.isEmpty(selfBean.getBirth())) {
                    Intent intent = new Intent(getActivity(), RegisterInfoActivityNext.class);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Hides the badge when the count is 0. Otherwise each list item becomes "label-title", where
     * msg_type 1 picks the system label and any other value the reminder label; two items give two
     * strings, each shown for 5000 ms.
     */
    private void getUnReadNum() {
        netModel.getHomeUnreadNum(new ProgressSuscriber<HomeUnreadBean>() {
            @Override
            public void onNext(HomeUnreadBean homeUnreadBean) {
                // Several callbacks end the refresh animation, so the first response to arrive
                // stops the indicator.
                mPullToRefreshScrollView.onPullDownRefreshComplete();
                super.onNext(homeUnreadBean);
                today_head_msg_tip.setVisibility(homeUnreadBean.getUnread_num() == 0 ? View.GONE : View.VISIBLE);
                if (homeUnreadBean.getUnread_num() > 0) {
                    // The array is sized from the list, not from unread_num, so every slot is
                    // filled by the loop.
                    String[] autoRes = new String[homeUnreadBean.getList().size()];
                    for (int i = 0; i < homeUnreadBean.getList().size(); i++) {
                        String msg = homeUnreadBean.getList().get(i).getMsg_type() == 1 ? "系统消息" : "提醒消息";
                        msg = msg + "-" + homeUnreadBean.getList().get(i).getTitle();
                        autoRes[i] = msg;
                    }
                    text_top_title.setResources(autoRes);
                    text_top_title.setTextStillTime(5000);
                } else {
                    text_top_title.setText(getString(R.string.today_health_detailed_list));
                }
            }

        });
    }

    /**
     * reportDate is updated only when the key is present, otherwise the earlier value is kept. A
     * positive num shows the report card with the count as its badge and hides task progress; zero
     * reverses both.
     */
    private void getUnReadReport() {
        netModel.getUnreadReportNum(new ProgressSuscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                mPullToRefreshScrollView.onPullDownRefreshComplete();
                super.onNext(jsonObject);
                if (jsonObject.has("reportDate"))
                    reportDate = jsonObject.get("reportDate").getAsString();
                if (jsonObject.get("num").getAsInt() > 0) {//未读报告大于0，显示
                    rl_report.setVisibility(View.VISIBLE);
                    rl_task_progress.setVisibility(View.GONE);
                    report_msg_tip.setText(jsonObject.get("num").getAsString());
                    JsonElement coachInfo = jsonObject.get("coachInfo");
                    // coachInfo can be a JSON null, which is not a JsonObject, so it is checked
                    // before conversion.
                    if (!coachInfo.isJsonNull()) {
                        JsonObject coachJson = coachInfo.getAsJsonObject();
                        if (!TextUtils.isEmpty(coachJson.get("coachHeadPic").getAsString())) {
                            Picasso.with(getActivity()).load(coachJson.get("coachHeadPic").getAsString()).fit().into(coach_portrait);
                        }
                        if (!TextUtils.isEmpty(coachJson.get("coachName").getAsString())) {
                            coach_name.setText(coachJson.get("coachName").getAsString());
                        }
                    }
                } else {
                    rl_report.setVisibility(View.GONE);
                    rl_task_progress.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Skipped for logged-out users. Only the first video is used, and its image and HTML
     * introduction go into both copies of the info block: canada_info1 in the non-member layout
     * and canada_info2 in the member layout.
     */
    private void getCwiInfo() {
        if (!UserManager.getInstance(getActivity()).isLogin()) return;
        netModel.getVideo(new ProgressSuscriber<List<VideoBean>>() {
            @Override
            public void onNext(List<VideoBean> cwiInfoBeen) {
                super.onNext(cwiInfoBeen);
                mPullToRefreshScrollView.onPullDownRefreshComplete();
                if (cwiInfoBeen != null && cwiInfoBeen.size() > 0) {
                    VideoBean cwiInfoBeen1 = cwiInfoBeen.get(0);
                    if (cwiInfoBeen1 != null) {
                        if (!TextUtils.isEmpty(cwiInfoBeen1.getImageUrl())) {
                            // The rounded-corner transform is applied per request, with the same
                            // placeholder for loading and for errors.
                            Picasso.with(getActivity()).load(cwiInfoBeen1.getImageUrl()).error(R.drawable.placholder_rectangle).placeholder(R.drawable.placholder_rectangle).transform(new YuanJiaoTransform(getActivity())).into(canada_info1.iv_cwi);
                            Picasso.with(getActivity()).load(cwiInfoBeen1.getImageUrl()).error(R.drawable.placholder_rectangle).placeholder(R.drawable.placholder_rectangle).transform(new YuanJiaoTransform(getActivity())).into(canada_info2.iv_cwi);
                        }
                        if (!TextUtils.isEmpty(cwiInfoBeen1.getIntroduction())) {
                            canada_info1.cwi_content.setText(Html.fromHtml(cwiInfoBeen1.getIntroduction()));
                            canada_info2.cwi_content.setText(Html.fromHtml(cwiInfoBeen1.getIntroduction()));
                        }

                    }

                }


            }
        });
    }

    /**
     * Selects tab 0 while scrollY is more than 200 dp above the tracked section's top, and tab 1
     * otherwise. With the section top at 2000 px on a 3x screen, the threshold is 2000 - 600 =
     * 1400, so scrollY 1300 gives tab 0 and 1400 gives tab 1. fromScroll stays raised around
     * select so the tab listener, if it is called during select, does not scroll.
     */
    private void scrollRefreshNavigationTag(NestedScrollView scrollView, View view) {
        if (scrollView == null) {
            return;
        }
        int scrollY = scrollView.getScrollY();
        if (scrollY < view.getTop() - DensityUtil.dip2px(getContext(), 200)) {
            fromScroll = true;
            xTabLayout.getTabAt(0).select();
            xTabLayout.setScrollPosition(0, 0, true);
        } else {
            fromScroll = true;
            xTabLayout.setScrollPosition(1, 0, true);
            xTabLayout.getTabAt(1).select();
        }
        fromScroll = false;
    }

    /**
     * Stamps the refresh time and reloads only when logged in: weather, unread count, profile
     * check, then store list or plan overview. Here any non-zero member level reaches
     * getPlanOverview, unlike onResume, which requires 1 or 2.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<LinearLayout> refreshView) {
        mPullToRefreshScrollView.setLastUpdatedLabel(CommonTimeUtil.getCurrentTime("yyyy-MM-dd HH:mm"));
        if (UserManager.getInstance(getActivity()).isLogin()) {
            toUpdateData();
            getUnReadNum();
            checkInfo();
            if (userManager.getMember() == 0) {
                getStoreList();
                getUnReadNum();
            } else {
                getPlanOverview();
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<LinearLayout> refreshView) {

    }


    /**
     * One handler for every view registered with setOnClickListener(this), told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_msg:
                startActivity(new Intent(getActivity(), MessageMainActivity.class));
                break;
            case R.id.ll_offline_calander:
                startActivity(new Intent(getActivity(), OfflineCalendarActivity.class));
                break;
            case R.id.ll_praise:
                Intent intent1 = new Intent(getActivity(), H5Activity.class);
                // The detail URL is the fixed prefix followed by risk_assessment_id, sex and
                // type=1; the id is 0 if no overview has arrived yet.
                intent1.putExtra("url", H5Urls.RiskAssessDetail + risk_assessment_id + "&sex=" + userManager.geMLoginInfo().getSex() + "&type=1");
                startActivity(intent1);
                break;
            case R.id.btn_more_store:
                Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
                if (myStoreInfo != null) {
                    intent.putExtra("site_id", myStoreInfo.getSite_id());
                }
                startActivity(intent);
                break;
            case R.id.steward_btn_contact:
                // The steward button shows guwen's contact data and the coach button shows
                // coach's.
                showDialog(guwen);
                break;
            case R.id.coach_btn_contact:
                showDialog(coach);
                break;
            case R.id.steward_ll_jiantou:
            case R.id.steward_iv_jiantou:
                // When expanded, it collapses and shows the expand arrow, and the reverse when
                // collapsed; the flag is flipped after the views change so it matches the new
                // state.
                if (steward_show) {
                    steward_iv_jiantou.setBackgroundResource(R.mipmap.jiantou_zhankai);
                    steward_ll_drawer_content.setVisibility(View.GONE);

                } else {
                    steward_iv_jiantou.setBackgroundResource(R.mipmap.jiantou_shouqi);
                    steward_ll_drawer_content.setVisibility(View.VISIBLE);
                }
                steward_show = !steward_show;
                break;

            case R.id.coach_ll_jiantou:
            case R.id.coach_iv_jiantou:
                if (coach_show) {
                    coach_iv_jiantou.setBackgroundResource(R.mipmap.jiantou_zhankai);
                    coach_ll_drawer_content.setVisibility(View.GONE);

                } else {
                    coach_iv_jiantou.setBackgroundResource(R.mipmap.jiantou_shouqi);
                    coach_ll_drawer_content.setVisibility(View.VISIBLE);
                }
                coach_show = !coach_show;
                break;
            case R.id.ll_report:
                // Opens the report screen only once a date has been received.
                if (!TextUtils.isEmpty(reportDate)) {
                    Intent intent2 = new Intent(getActivity(), StoreDataActivity.class);
                    intent2.putExtra("date", reportDate);
                    startActivity(intent2);
                }
                break;
        }
    }


    /**
     * Double-brace initialisation builds an anonymous ArrayList subclass holding the fixed steward
     * lines.
     */
    private List<String> steward_list = new ArrayList<String>() {{
        add("解决您在服务期间的任何不满，吐槽");
        add("更换运动医学专员");
        add("帮你预约改期");
    }};

    private List<String> coach_list = new ArrayList<String>() {{
        add("随时随地训练指导");
        add("帮您调整任务及排期");
    }};

    /**
     * Starts a location request on the application context with this fragment as listener; the
     * result comes back in onLocationChanged, which stops location after the first callback.
     */
    public void toUpdateData() {
        LBSManager.getInstance(getContext().getApplicationContext()).startLocation(getContext().getApplicationContext(), this, 2000);
    }

    /**
     * Hour bands: 5–7, 8–10, 11–12, 13–16, 17–18, 19–23, and every other hour (0–4) falls to the
     * last greeting. At 12 the midday greeting is shown; at 3 the late-night one. The name line
     * uses the real name, or the mobile number when empty, followed by a comma.
     */
    public void updateHeadName() {
        String hourTip;
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (5 <= hour && hour <= 7) {
            hourTip = "早晨好";
        } else if (8 <= hour && hour <= 10) {
            hourTip = "上午好";
        } else if (11 <= hour && hour <= 12) {
            hourTip = "中午好";
        } else if (13 <= hour && hour <= 16) {
            hourTip = "下午好";
        } else if (17 <= hour && hour <= 18) {
            hourTip = "傍晚好";
        } else if (19 <= hour && hour <= 23) {
            hourTip = "晚上好";
        } else {
            hourTip = "凌晨好";
        }

        if (TextUtils.isEmpty(userManager.geMLoginInfo().getReal_name()))
            today_head_name.setText(userManager.geMLoginInfo().getMobile() + "，");
        else
            today_head_name.setText(userManager.geMLoginInfo().getReal_name() + "，");
        today_head_name2.setText(hourTip);
    }

    /**
     * Ends the refresh animation. A null bean shows only the retry button; otherwise retry is
     * hidden and icon, temperature, air label and advice are filled in.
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

            String mycondition = mTodayWeatherBean.getCondition();
            int myTemp = mTodayWeatherBean.getTemp();
            int myAqi = mTodayWeatherBean.getAqi();


            // A negative index from CityWeatherMgr hides the icon. Otherwise the mipmap named
            // today_head_w_ plus the index is looked up by name, so index 4 looks for
            // today_head_w_4.
            int index = CityWeatherMgr.getInstance(getContext()).getWeatherImg(mycondition);
            if (index >= 0) {
                int resId = -1;
                try {
                    resId = getResources().getIdentifier(String.format("today_head_w_%d", index), "mipmap", getContext().getPackageName());
                } catch (Throwable e) {
                }
                // resId stays -1 only when the lookup throws, and then the icon is hidden.
                if (resId == -1) {
                    today_head_weather_tip1.setVisibility(View.GONE);
                } else {
                    today_head_weather_tip1.setImageResource(resId);
                    today_head_weather_tip1.setVisibility(View.VISIBLE);
                }
            } else {
                today_head_weather_tip1.setVisibility(View.GONE);
            }

            today_head_weather_temperature.setText(myTemp + "°C");
            today_head_weather_temperature.setVisibility(View.VISIBLE);


            // AQI bands 0–50, 51–100, 101–150, 151–200 and 201–300 each get a label and colour;
            // values above 300, or negative ones, fall to the last band. AQI 120 gives the 101–150
            // label.
            if (0 <= myAqi && myAqi <= 50) {
                today_head_weather_tip2.setText("优");
                today_head_weather_tip2.setBackgroundColor(Color.parseColor("#66CC00"));
            } else if (51 <= myAqi && myAqi <= 100) {
                today_head_weather_tip2.setText("良");
                today_head_weather_tip2.setBackgroundColor(Color.parseColor("#82E121"));
            } else if (101 <= myAqi && myAqi <= 150) {
                today_head_weather_tip2.setText("轻度");
                today_head_weather_tip2.setBackgroundColor(Color.parseColor("#FDB11F"));
            } else if (151 <= myAqi && myAqi <= 200) {
                today_head_weather_tip2.setText("中度");
                today_head_weather_tip2.setBackgroundColor(Color.parseColor("#F47A68"));
            } else if (201 <= myAqi && myAqi <= 300) {
                today_head_weather_tip2.setText("重度");
                today_head_weather_tip2.setBackgroundColor(Color.parseColor("#C33636"));
            } else {
                today_head_weather_tip2.setText("严重");
                today_head_weather_tip2.setBackgroundColor(Color.parseColor("#700F0F"));
            }
            today_head_weather_tip2.setVisibility(View.VISIBLE);

            //天气+温度+空气质量
            //温度：15–25℃  晴天，阴天，多云
            //AQI: 0-100
            if (15 <= myTemp && myTemp <= 25 && !TextUtils.isEmpty(mycondition) && (mycondition.equals("晴") || mycondition.equals("多云") || mycondition.equals("阴")) && (0 <= myAqi && myAqi <= 100)) {
                today_head_weather_tip3.setText("适宜户外运动");
            } else {
                today_head_weather_tip3.setText("不适宜户外运动");
            }
            today_head_weather_tip3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the permission is granted. Otherwise it shows at most one prompt and
     * returns false without requesting the permission at runtime. Confirm opens this app's system
     * details page; both buttons clear the field so a later retry can prompt again. Any Throwable
     * while building the prompt is swallowed and false is still returned.
     */
    private boolean checkP(String permissionStr) {
        if (PermissionChecker.checkSelfPermission(getContext(), permissionStr) == PermissionChecker.PERMISSION_GRANTED) {
            return true;
        } else {
            try {
                if (dialogPermisionTip != null) {
                    return false;
                }
                String stringContent;
                stringContent = "需要使用您的位置权限，请您打开\n【应用设置--权限--位置】的开关";
                dialogPermisionTip = CommonMsgDialogFragment.init();
                dialogPermisionTip.setText("开启权限提醒", stringContent, "").setNegativeButton("忽略", new DialogFragmentOnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
                        getFragmentManager().beginTransaction().remove(dialogPermisionTip);
                        dialogPermisionTip.dismiss();
                        dialogPermisionTip = null;
                    }
                }).setPositiveButton("确认", new DialogFragmentOnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog) {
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

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Stopping on the first callback makes each toUpdateData call yield one fix and at most
        // one weather request.
        LBSManager.getInstance(getContext().getApplicationContext()).stopLocation();
        if (amapLocation == null) {
            return;
        }

        // Error code 0 means success. Province, city and district are saved to the "common"
        // preferences only when non-empty, so an empty value never overwrites a stored one. On
        // failure the error is only logged and the weather views keep their state.
        if (amapLocation.getErrorCode() == 0) {
            SharedPreferencesUtil mSharedPreferencesUtil = SharedPreferencesManager.getInstance()
                    .getSharedPreferencesUtil(getContext(), "common");

            String mCurProvince = amapLocation.getProvince();
            if (!TextUtils.isEmpty(mCurProvince)) {
                mSharedPreferencesUtil.save("cur_province", mCurProvince);
            }

            String mCurCity = amapLocation.getCity();
            if (!TextUtils.isEmpty(mCurCity)) {
                mSharedPreferencesUtil.save("cur_city", mCurCity);
            }

            String mCurDistrict = amapLocation.getDistrict();
            if (!TextUtils.isEmpty(mCurDistrict)) {
                mSharedPreferencesUtil.save("cur_district", mCurDistrict);
            }

            CommonLog.d("TodayMainHeadFragment", "province：" + mCurProvince + "city：" + mCurCity + ", district:" + mCurDistrict);

            netModel.getWeatherInfo(mCurProvince, mCurCity, mCurDistrict, new ProgressSuscriber<TodayWeatherBean>() {
                @Override
                public void onNext(TodayWeatherBean mTodayWeatherBean) {
                    super.onNext(mTodayWeatherBean);
                    // A response without a condition is treated like no response, so
                    // updateWeatherInfo shows the retry button.
                    if (mTodayWeatherBean != null && TextUtils.isEmpty(mTodayWeatherBean.getCondition())) {
                        mTodayWeatherBean = null;
                    }
                    updateWeatherInfo(mTodayWeatherBean);
                }
            });

        } else {
            CommonLog.e("TodayMainHeadFragment", "location Error, ErrCode:"
                    + amapLocation.getErrorCode() + ", errInfo:"
                    + amapLocation.getErrorInfo());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the message title rotation while the fragment is not visible.
        text_top_title.cancel();
    }

    @Override
    public void onDestroy() {
        // The SDK is torn down only for member levels 1 and 2. Unregistering pairs with the
        // one-time register in onCreateView, and the pending sleep-data runnable is removed so it
        // cannot open an activity afterwards.
        if (userManager.getMember() == 1 || userManager.getMember() == 2) {
            taskClientManager.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(openSleepData);
        super.onDestroy();
    }

    /**
     * EventBus delivers on the main thread, so the dialog can be built directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signSuccess(SignSuccessFlag signSuccessFlag) {
        showSignDialog(signSuccessFlag.getState());
    }

    /**
     * State 1 inflates the success layout and -1 the failure layout; any other state shows a toast
     * and no dialog. The size is set after show() because the dialog window's layout is applied
     * when it is shown, and setting it earlier would be overwritten.
     */
    private void showSignDialog(int state) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomMyDialogStyle);
        View view = null;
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
     * Marks received cards as read before showing the 303×393 dp dialog; "check" opens the card
     * list with the same type, which is 1 for received cards and 0 for bought ones.
     */
    private void showGetCardDialog(int type) {
        setAllReceivedCardRead(type);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomMyDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_get_card, null);
        builder.setView(view);
        getCardDialog = builder.create();
        getCardDialog.show();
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
                intent.putExtra("type", type);
                startActivity(intent);
                getCardDialog.dismiss();
            }
        });
    }

    /**
     * 查询未读的卡片记录，有则弹出领卡提示
     */
    private void queryUnreadCrrd() {
        // Received cards take priority over bought ones, so at most one card dialog is shown per
        // query.
        netModel.queryUnreadCrrd(new ProgressSuscriber<UnreadCardRecord>() {
            @Override
            public void onNext(UnreadCardRecord unreadCardRecord) {
                super.onNext(unreadCardRecord);
                if (unreadCardRecord.getReceiveCount() > 0) {
                    showGetCardDialog(1);
                } else if (unreadCardRecord.getBuyCount() > 0) {
                    showGetCardDialog(0);
                }
            }
        });
    }

    /**
     * Only a status other than 1 is reported to the user, as a retry toast; success is silent.
     */
    private void setAllReceivedCardRead(int type) {
        netModel.setAllReceivedCardRead(new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean postStatusBean) {
                super.onNext(postStatusBean);
                if (postStatusBean.getStatus() != 1) {
                    MToast.showToast("请求异常，请稍后重试");
                }
            }
        });
    }

    /**
     * A null contact gives a toast. Otherwise one sheet is created lazily or refreshed with the
     * new mobile and WeChat values, and shown only if not already showing, so tapping the other
     * contact button while it is open just swaps its data.
     */
    private void showDialog(MyStoreInfoBean.CoachListBean cc) {
        if (cc == null) {
            MToast.showToast("暂无信息");
            return;
        }
        if (dialog == null) {
            dialog = new BottomContractManagerDialog(getActivity(), cc.getCoach_mobile(), cc.getWechat());
        } else {
            dialog.refreshData(cc.getCoach_mobile(), cc.getWechat());
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Dismisses the shared contact sheet only when it exists and is showing.
     */
    private void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Fades the view from opaque to transparent over 1000 ms, then sets it GONE. A view animation
     * does not change visibility on its own, so without the end callback the view would reappear
     * once the animation finishes.
     */
    private void goneAnimation(final View view) {
        AlphaAnimation hideAnim = new AlphaAnimation(1.0f, 0.0f);
        hideAnim.setDuration(1000);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(hideAnim);
    }


    /**
     * A non-zero start_at means a sleep record is still open, so a non-cancelable choice dialog
     * appears. The window attributes object is changed in place before show(), so the centred
     * 320×230 dp size and 0.5 dim take effect when it is shown.
     */
    private void hasUnFinishSleepInfo() {
        netModel.getUnFinishSuRenSleepInfo(new ProgressSuscriber<UnFinishSuRenSleepBean>(new ProgressDialog(getActivity())) {
            @Override
            public void onNext(UnFinishSuRenSleepBean unFinishSuRenSleepBean) {
                super.onNext(unFinishSuRenSleepBean);
                if (unFinishSuRenSleepBean.getStart_at() != 0) {
                    record_id = unFinishSuRenSleepBean.getRecord_id();
                    View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_suren_abnormal, null);
                    sleepDialog = new Dialog(getActivity(), R.style.CustomMyDialogStyle);
                    sleepDialog.setCancelable(false);
                    sleepDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    WindowManager.LayoutParams attributes = sleepDialog.getWindow().getAttributes();
                    attributes.gravity = Gravity.CENTER;
                    attributes.dimAmount = 0.5f;//背景灰度
                    attributes.alpha = 1.0f;//窗口透明度
                    attributes.width = DensityUtil.dip2px(getActivity(), 320);
                    attributes.height = DensityUtil.dip2px(getActivity(), 230);
                    sleepDialog.show();
                    sleepDialog.getWindow().setContentView(layout);
                    sleepDialog.findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // start_at is compared with currentTimeMillis, so it is treated as
                            // epoch milliseconds. The session must exceed 30 * 60 * 1000 =
                            // 1,800,000 ms; tapping 20 minutes in (1,200,000 ms) shows the
                            // no-report dialog instead of ending the record.
                            if ((System.currentTimeMillis() - unFinishSuRenSleepBean.getStart_at()) > 30 * 60 * 1000) {
                                // Type 2 with the current time is the end request; record_id is
                                // added only when non-zero.
                                HashMap<String, Object> params = new HashMap<String, Object>() {{
                                    put("type", 2);
                                    put("date_time", System.currentTimeMillis());
                                }};
                                if (record_id != 0) {
                                    params.put("record_id", record_id);
                                }
                                netModel.suRenStartOrEnd(params, new ProgressSuscriber<SuRenStateBean>() {
                                    @Override
                                    public void onNext(SuRenStateBean postStatusBean) {
                                        super.onNext(postStatusBean);
                                        if (postStatusBean.getStatus() == 1) {
                                            sleepDialog.dismiss();
                                            ProgressDialog progressDialog = ProgressDialogUtils.createSurenProgressDialog(getActivity());
                                            // Assigning inside the call keeps a reference for
                                            // onDestroy. After status 1 the progress dialog stays
                                            // up for 6000 ms, then the sleep-data screen opens
                                            // with the record id from the response.
                                            handler.postDelayed(openSleepData = new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressDialog.dismiss();
                                                    Intent intent = new Intent(getActivity(), SuRenSleepDataActivity.class);
                                                    intent.putExtra("record_id", unFinishSuRenSleepBean.getRecord_id());
                                                    startActivity(intent);
                                                }
                                            }, 6 * 1000);
                                        }
                                    }
                                });
                            } else {
                                CustomDialogUtils.createSuRenNoReportDialog(getActivity()).show();
                                sleepDialog.dismiss();
                            }
                        }
                    });
                    sleepDialog.findViewById(R.id.btn_recover).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recover closes the prompt and reopens the sleep screen as already
                            // started, passing the record id and original start time so it can
                            // continue that record.
                            sleepDialog.dismiss();
                            Intent intent = new Intent(getActivity(), SuRenSleepMainActivity.class);
                            intent.putExtra("hasBegin", true);
                            intent.putExtra("record_id", record_id);
                            intent.putExtra("startTime", unFinishSuRenSleepBean.getStart_at());
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }
}
