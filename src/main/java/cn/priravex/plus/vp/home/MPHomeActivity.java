/*
 * Home screen that lists one row per module code for a selected day and lets the user pick that
 * day from a drop-down calendar. initData shows the presenter's initial list, then loadData
 * requests the sport-way setting and one data set per module code. Each answer comes back through
 * onHomeDataCallback or onSportWayDataBack. The selected day is kept in milliseconds and reused by
 * onResume, so returning to the screen reloads the same day. The calendar opens and closes by
 * animating the header's height and the calendar's offset together, with the date toggle disabled
 * while the animation runs.
 */
package cn.priravex.plus.vp.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.utils.DensityUtil;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.calendar.CustomCalenderView;
import cn.priravex.custom.calendar.DrawCalendar;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.plus.animator.MPAnimatorUtils;
import cn.priravex.plus.bean.MPHomeBean;
import cn.priravex.plus.bean.MPSportItemsBean;
import cn.priravex.plus.vp.common.main.MPModuleMainActivity;
import cn.priravex.plus.vp.device.all.MPAllDeviceActivity;
import cn.priravex.utils.CommonTimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MPHomeActivity extends MiaoActivity implements MPHomeContract.IMPHomeView, View.OnClickListener, DrawCalendar.OnItemClickListener, AdapterView.OnItemClickListener {

    /**
     * 数据存储名称
     */
    public static final String MIAO_PLUS = "miao_plus";
    protected TextView tvHomeTopDate;
    protected ImageView ivHomeTopDate;
    protected LinearLayout llHomeTopDate;
    protected TextView ivHomeTopDevice;
    protected RelativeLayout rlHomeTop;
    protected ListView lvHomeContent;
    protected MPHomePresenter present;
    protected MPHomeAdapter homeAdapter;
    private CustomCalenderView ccvHomeCalendar;
    /**
     * Module codes that loadData sends to the presenter, one request each, eight in all.
     */
    private final String[] modules = {"bg", "bp", "sport", "sleep", "heart", "fat", "weight", "temperature"};
    /**
     * Header height before the calendar opens; 0 means not measured yet, and initTitleHeight then
     * measures it again.
     */
    private int titleStartHeight = 0;
    private int calendarHeight = 0;
    /**
     * Selected day in epoch milliseconds, starting at the current time; calenderChoose updates it.
     */
    protected long milliseconds = System.currentTimeMillis();
    /**
     * Latest list given to the adapter, which onItemClick reads to build the jump to a module.
     */
    private ArrayList<MPHomeBean> dataList;
    private SharedPreferencesUtil pageCache;


    @Override
    public void initData() {
        pageCache = SharedPreferencesUtil.getSharedPreferencesUtil(getApplicationContext(), MIAO_PLUS);
        createPresenter();
        homeAdapter = new MPHomeAdapter();
        // lvHomeContent is assigned in initView, so initView must have run before this.
        homeAdapter.setListView(lvHomeContent);
        lvHomeContent.setAdapter(homeAdapter);
        //获取数据源
        dataList = present.getHomeData();
        homeAdapter.setContext(context);
        homeAdapter.setArrayList(dataList);
        homeAdapter.notifyDataSetChanged();

        // The initial list is shown at once and is replaced when onHomeDataCallback delivers
        // fetched data.
        loadData(milliseconds);
    }


    @Override
    public void createPresenter() {
        present = new MPHomePresenter();
        present.attachView(this);
    }

    /**
     * 加载数据
     *
     * @param milliseconds
     */
    protected void loadData(long milliseconds) {
        // Nothing is requested when no user is logged in, and no progress dialog is shown either.
        if (UserManager.getInstance(this).isLogin()) {
            showLoding(null);
            present.getSportWayData();
            // One progress dialog covers all requests, and onHomeDataCallback hides it whenever it
            // is called.
            for (int i = 0; i < modules.length; i++) {
                present.getHomeData(milliseconds, modules[i]);
            }
        }
    }

    @Override
    public void initView() {
        tvHomeTopDate = findViewById(R.id.tv_home_top_date);
        ivHomeTopDate = findViewById(R.id.iv_home_top_date);
        llHomeTopDate = findViewById(R.id.ll_home_top_date);
        llHomeTopDate.setOnClickListener(this);
        ivHomeTopDevice = findViewById(R.id.iv_home_top_device);
        ivHomeTopDevice.setOnClickListener(this);
        rlHomeTop = findViewById(R.id.rl_home_top);
        lvHomeContent = findViewById(R.id.lv_home_content);
        lvHomeContent.setOnItemClickListener(this);
        ccvHomeCalendar = findViewById(R.id.ccv_home_calendar);
        ccvHomeCalendar.setOnItemClickListener(this);
        findViewById(R.id.iv_header_left1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载
     *
     * @param msg
     */
    @Override
    public void showLoding(String msg) {
        showProgressBarDialog();
    }

    @Override
    public void hideLoding() {
        hideProgressBar();
    }

    @Override
    public int getContentViewName() {
        return R.layout.mp_activity_mphome;
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public void onNoDoubleClick(View v) {
        // The date bar toggles the calendar by its current visibility. The device icon opens the
        // device list with needBack set to true.
        super.onNoDoubleClick(v);
        if (v.getId() == R.id.ll_home_top_date) {
            if (ccvHomeCalendar.getVisibility() == View.VISIBLE) {
                hideCalender();
            } else {
                showCalender();
            }
        } else if (v.getId() == R.id.iv_home_top_device) {
            Intent intent = new Intent(this, MPAllDeviceActivity.class);
            intent.putExtra("needBack", true);
            startActivity(intent);
        }
    }


    /**
     * 初始化标题头的高度
     */
    private void initTitleHeight() {
        // Measured on the first toggle, once the header has been laid out; the calendar's height
        // is fixed at 230 dp converted to pixels.
        if (titleStartHeight == 0) {
            titleStartHeight = rlHomeTop.getHeight();
            calendarHeight = DensityUtil.dip2px(getApplicationContext(), 230);
        }
    }

    /**
     * 展示日历
     */
    private void showCalender() {
        initTitleHeight();
        ccvHomeCalendar.setVisibility(View.VISIBLE);
        ivHomeTopDate.setImageResource(R.drawable.mp_home_up_icon);
        // The header grows by calendarHeight while the calendar slides down by the same amount,
        // both over 500 ms.
        ValueAnimator valueAnimator = MPAnimatorUtils.changeViewHeight(titleStartHeight, titleStartHeight + calendarHeight, 500, rlHomeTop, false);
        ObjectAnimator objectAnimator = MPAnimatorUtils.translationY(0, calendarHeight, ccvHomeCalendar, 500L, false);
        MPAnimatorUtils.animatorSetTogether(500L, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Disabling the date toggle during the animation stops a second tap from starting
                // the opposite animation midway. End and cancel both enable it again.
                llHomeTopDate.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                llHomeTopDate.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                llHomeTopDate.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }, objectAnimator, valueAnimator);
    }

    /**
     * 隐藏日历
     */
    private void hideCalender() {
        initTitleHeight();
        ivHomeTopDate.setImageResource(R.drawable.mp_home_up_icon);
        // Runs the opening animation in reverse, from the expanded height back to
        // titleStartHeight.
        ValueAnimator valueAnimator = MPAnimatorUtils.changeViewHeight(titleStartHeight + calendarHeight, titleStartHeight, 500, rlHomeTop, false);
        ObjectAnimator objectAnimator = MPAnimatorUtils.translationY(calendarHeight, 0, ccvHomeCalendar, 500L, false);
        MPAnimatorUtils.animatorSetTogether(500L, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                llHomeTopDate.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The calendar is hidden only after the slide ends, so it stays visible while it
                // moves.
                ccvHomeCalendar.setVisibility(View.GONE);
                llHomeTopDate.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                llHomeTopDate.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }, objectAnimator, valueAnimator);
        ivHomeTopDate.setImageResource(R.drawable.mp_home_down_icon);
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
        // Both calendar callbacks use only the tapped day, downDate, and ignore the selected range
        // and the flag.
        calenderChoose(downDate.getTime());
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate, boolean flag) {
        calenderChoose(downDate.getTime());
    }

    private void calenderChoose(long longTime) {
        // The calendar closes whether or not a user is logged in. Without a login the day stays
        // unchanged and the login route opens instead.
        hideCalender();
        if (UserManager.getInstance(this).isLogin()) {
            milliseconds = longTime;
            // The label shows month and day only; the year is not displayed.
            String time = getDate(longTime, "MM-dd");
            // The full date is compared, so only today's date gets the "今天" suffix.
            if (getDate(longTime, "yyyy-MM-dd").equals(getDate(System.currentTimeMillis(), "yyyy-MM-dd"))) {
                time += " 今天";
            }
            tvHomeTopDate.setText(time);
            loadData(longTime);
        } else {
            ModuleJumpUtil_New.toJump(MPHomeActivity.this, "mjk://login");
        }
    }

    /**
     * A null or empty pattern falls back to yyyy-MM-dd. Each call builds a new SimpleDateFormat
     * with the default locale and time zone, so no formatter is shared between calls.
     */
    public static String getDate(long milSecond, String pattern) {
        // 输入String型格式，并非毫秒值
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date(milSecond);// 毫秒级
        return format.format(date);
    }


    ////////////////////////数据/////////////////////

    /**
     * 主页的回调
     *
     * @param beanArrayList
     */
    @Override
    public void onHomeDataCallback(ArrayList<MPHomeBean> beanArrayList) {
        hideLoding();
        // A null list or a missing adapter is reported with a network toast, and the old list
        // stays on screen.
        if (beanArrayList != null && homeAdapter != null) {
            dataList = beanArrayList;
            homeAdapter.setArrayList(beanArrayList);
            homeAdapter.notifyDataSetChanged();
        } else {
            MToast.showNetToast();
        }

    }

    @Override
    public void onSportWayDataBack(List<MPSportItemsBean.ItemsBean> itemsBeans) {
        // Only the first item is cached, stored as its toString text under the key sportWay. A
        // null or empty list leaves the cache as it was.
        if (itemsBeans != null) {
            if (itemsBeans.size() > 0) {
                pageCache.save("sportWay", itemsBeans.get(0).toString());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // Checks the tapped position against dataList's size and skips null entries before reading
        // the row.
        if (dataList != null) {
            if (dataList.size() > i) {
                if (dataList.get(i) != null) {
                    // Calls closeAll over the whole index range, 0 to size minus one, before
                    // leaving the screen.
                    homeAdapter.closeAll(0, dataList.size() - 1);
                    Intent intent = new Intent(this, MPModuleMainActivity.class);
                    // The row's type, name and bind count travel as extras through the
                    // plusModuleMain route.
                    intent.putExtra("type_code", dataList.get(i).getType());
                    intent.putExtra("type_name", dataList.get(i).getName());
                    intent.putExtra("bind_count", dataList.get(i).getBind_count());
                    ModuleJumpUtil_New.toJump(MPHomeActivity.this, "mjk://plusModuleMain", intent, false);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open calendar and consumes the key, so only a second press reaches
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ccvHomeCalendar.getVisibility() == View.VISIBLE) {
                hideCalender();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        statistisTag = "妙+";
        super.onResume();
        // Resuming collapses an open calendar and reloads data for the last selected day, which is
        // not necessarily today.
        if (ccvHomeCalendar.getVisibility() == View.VISIBLE) {
            hideCalender();
        }
        loadData(milliseconds);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (present != null) {
            // The presenter is detached and the reference released, so this activity is no longer
            // its view.
            present.detachView();
            present = null;
        }
    }
}
