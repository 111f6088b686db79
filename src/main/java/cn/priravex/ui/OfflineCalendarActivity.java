/*
 * Shows a swipeable month calendar for offline tasks, with the header tracking the visible month.
 * Tapping a day opens a bottom dialog built from the tapped date and the month's data passed by
 * the calendar fragment. During initView the task SDK is given the user's profile id and token,
 * then a create-task request is sent. Its reply is only logged.
 */
package cn.priravex.ui;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jalvovio.tasksdk.manager.TaskClientManager;
import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.MiaoCloudCreateTaskBean;
import cn.priravex.bean.OfflineCalendarBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.common.URLs;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonDeviceUtil;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonPackageUtil;
import cn.priravex.widget.OfflineStateBean;
import cn.priravex.widget.calendar.CalendarViewFragment;
import cn.priravex.widget.calendar.CalendarViewPagerAdapter;
import cn.priravex.widget.dialog.BottomCalendarDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class OfflineCalendarActivity extends MiaoActivity implements ViewPager.OnPageChangeListener, CalendarViewFragment.OnDateClickListener, CalendarViewFragment.OnDateCancelListener {

    int isToday = 1;
    private ViewPager viewPager;
    private HashMap<String, List<OfflineCalendarBean.DayContentBean.TaskListBean>> listMap = new HashMap<>();
    private TextView tv_store_name, tv_year_month;
    private List<OfflineCalendarBean.DayContentBean.TaskListBean> taskList;
    private BottomCalendarDialog dialog;
    private NetModel netModel;
    private Calendar calendar;

    @Override
    public void initView() {
        netModel = NetModel.getModel();
        titleBarView.setDividerHeight(0);
        calendar = Calendar.getInstance();
        // Profile id and token are set on the task SDK before createTask runs and before the pager
        // is built.
        TaskClientManager.getInstance().setProfileId(UserManager.getInstance(OfflineCalendarActivity.this).getProfile_id(), UserManager.getInstance(OfflineCalendarActivity.this).getToken());//设置profileid和token
        createTask();
        tv_store_name = findViewById(R.id.tv_store_name);
        tv_year_month = findViewById(R.id.tv_year_month);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // ViewPager raises limits below 1 to 1, so the neighbouring pages are still kept alive.
        viewPager.setOffscreenPageLimit(0);
        CalendarViewPagerAdapter myAdapter = new CalendarViewPagerAdapter(getSupportFragmentManager(), true);
        viewPager.setAdapter(myAdapter);
        // Starts at position 100 instead of 0, so lower positions remain reachable by swiping
        // back. The adapter decides which year and month each position shows.
        viewPager.setCurrentItem(100);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        // Calendar.MONTH is zero-based, hence the +1. For example, MONTH 0 gives "1月".
        tv_year_month.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_offline_calendar;
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        // The switch has no cases, so every click is handled only by the parent.
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Splits on "-" and joins year and zero-padded month without a separator. A month part "7"
     * becomes "07". The input must contain a hyphen, or arr[1] throws.
     */
    public String convertDate(String date) {
        String[] arr = date.split("-");
        return arr[0] + add0(arr[1]);
    }

    /**
     * Same as convertDate, but keeps the hyphen between year and padded month.
     */
    public String convertDate2(String date) {
        String[] arr = date.split("-");
        return arr[0] + "-" + add0(arr[1]);
    }

    /**
     * Pads only one-character values, so "7" becomes "07" while "12" and "" come back unchanged.
     */
    private String add0(String value) {
        return value.length() == 1 ? "0" + value : value;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        CalendarViewPagerAdapter tempadapter = (CalendarViewPagerAdapter) viewPager.getAdapter();
        // The header is rebuilt from the adapter's position mapping each time a page settles.
        tv_year_month.setText(tempadapter.getYearByPosition(position) + "年" + tempadapter.getMonthByPosition(position) + "月");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDateClick(OfflineStateBean calendarDate, List<OfflineCalendarBean> monthList) {
        // A new dialog instance is built and shown for every tapped date.
        dialog = BottomCalendarDialog.newInstance(calendarDate, monthList);
        dialog.show(getSupportFragmentManager(), "a");
    }

    @Override
    public void onDateCancel(OfflineStateBean calendarDate) {

    }

    private void createTask() {
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("profile_id", UserManager.getInstance(OfflineCalendarActivity.this).getProfile_id());
                put("app_version", new CommonDeviceUtil(OfflineCalendarActivity.this).getAppVersion());
                put("app_platform", "ANDROID");
                put("app_channel", CommonPackageUtil.getMetaData("UMENG_CHANNEL", CommonPackageUtil.DEFAULT_PN));
            }
        };
        netModel.miaoCloudCreateTask(URLs.MiaoCloudCreateTask, params, new ProgressSuscriber<MiaoCloudCreateTaskBean>() {
            @Override
            public void onNext(MiaoCloudCreateTaskBean miaoCloudCreateTaskBean) {
                super.onNext(miaoCloudCreateTaskBean);
                // The result is only logged when present. Errors are left to ProgressSuscriber's
                // default handling.
                if (miaoCloudCreateTaskBean != null) {
                    CommonLog.d(TAG, miaoCloudCreateTaskBean.toString());
                }
            }
        });
    }
}
