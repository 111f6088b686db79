/*
 * Shows the day's sport summary (steps, time, calories, distance, calorie target and progress) on
 * a pull-to-refresh screen, optionally fed live by a BLE device. A pull-down, started by initData
 * and by any REFRESH broadcast, asks the presenter for the day's data when logged in. onDataBack
 * stores the device map and summary, and dealData renders them and, for a non-local device whose
 * link_type is 1, connects over BLE. BLE packets are parsed on worker threads, with steps posted
 * to the UI thread and heart-rate strings kept in a 14-slot ring that finish averages and uploads.
 */
package cn.priravex.sport.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.pulltorefresh.PullToRefreshBase;
import cn.priravex.baseview.pulltorefresh.PullToRefreshScrollView;
import cn.priravex.cache.sharedPreferences.SharedPreferencesManager;
import cn.priravex.dataswap.BaseApplication;
import cn.priravex.dataswap.service.CommonServiceManager;
import cn.priravex.dataswap.stepupload.UploadeUtil;
import cn.priravex.sport.Common;
import cn.priravex.sport.bean.SportMainBean;
import cn.priravex.sport.bean.SportUserBean;
import cn.priravex.sport.mvp.BaseMvpActivity;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.sportmain.SportMainModel;
import cn.priravex.sport.mvp.sportmain.SportMianPresent;
import cn.priravex.sport.utils.BleUtils;
import cn.priravex.sport.utils.DataSourceState;
import cn.priravex.sport.utils.SportUtils;
import cn.priravex.sport.weight.SportMainProgressBar;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SportMainAct extends BaseMvpActivity<SportMianPresent, SportMainModel> implements MvpInteface.View
        , PullToRefreshBase.OnRefreshListener<ScrollView> {

    private ViewGroup main_item;//主内容
    private TextView tv_step, tv_time, tv_kcal, tv_target, tv_distance, tv_power;
    private ImageView iv_sport;
    private LinearLayout ll_test_jump, ll_power;
    private SportMainProgressBar sport_progress;
    private PullToRefreshScrollView refreshView;
    private SportMainBean sportData;
    private SportUserBean sportUserBean;
    private BaseApplication app;
    private MyStepReceiver myStepReceiver;
    /**
     * Broadcast action handled by MyStepReceiver; sending it restarts the pull-down refresh and so
     * reloads the day's data.
     */
    public static String REFRESH = "refresh";
    /**
     * Device map taken from the presenter's result under Common.DEVICE_DATA, read for
     * connect_type, deviceNo, deviceSn, deviceName and link_type; null when no device entry came
     * back.
     */
    private HashMap deviceInfo;
    private BleUtils bleUtils;
    private Activity mSelf = this;
    private int i = 0;
    /**
     * Ring of raw heart-rate strings keyed 0 to 13, written at index i under this map's lock;
     * after 14 values the size stays 14 and each new value overwrites the oldest slot.
     */
    private HashMap<Integer, String> heartRate = new HashMap<>();

    //持有的Rx订阅，退出时释放
    private List<Disposable> disposables;

    /**
     * Set once any BLE response arrives and cleared when the device is not BLE; finish uploads
     * bleStep only while it is true.
     */
    public boolean uploadBledata = false;
    public int bleStep = 0;
    private double distance;
    private List<String> rate = new ArrayList<>();
    private String deviceNo, deviceSn;
    private String connect_type;
    private String device_name;

    @Override
    public int getContentViewName() {
        return R.layout.sport_main;
    }

    /**
     * Sets up the header, inflates sport_main_item into the scroll view's content, routes the four
     * tappable views to onClick, prepares BleUtils with its broadcast action and registers the
     * REFRESH receiver that onDestroy unregisters.
     */
    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        app = (BaseApplication) getApplication();

        setHeaderTitleName("运动");
        titleBarView.setBackgroundColor(Color.WHITE);
        titleBarView.setDividerHeight(0);

        titleBarView.addRightImg(R.drawable.sport_head_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.jumpDataSource();
            }
        });
        refreshView = (PullToRefreshScrollView) getViewById(R.id.ll_pull_refresh);
        refreshView.setOnRefreshListener(this);

        main_item = (ViewGroup) refreshView.getRefreshableView();
        // The item layout must be inflated into the refreshable view before the getViewById calls
        // below, or they find nothing.
        View.inflate(this, R.layout.sport_main_item, main_item);
        tv_step = (TextView) getViewById(R.id.tv_step);
        tv_time = (TextView) getViewById(R.id.tv_time);
        tv_kcal = (TextView) getViewById(R.id.tv_kcal);
        CommonUtils.settingCommonNumberFonts(this, tv_kcal);
        tv_target = (TextView) getViewById(R.id.tv_target);
        tv_distance = (TextView) getViewById(R.id.tv_distance);
        sport_progress = (SportMainProgressBar) getViewById(R.id.sport_progress);
        tv_power = (TextView) getViewById(R.id.tv_power);
        iv_sport = (ImageView) getViewById(R.id.iv_sport);
        ll_power = (LinearLayout) getViewById(R.id.ll_power);
        tv_power.setOnClickListener(this);
        ll_power.setOnClickListener(this);
        iv_sport.setOnClickListener(this);
        tv_target.setOnClickListener(this);
        bleUtils = BleUtils.getInstance(app);
        bleUtils.registBd("cn.funtlk.miao.action.ble.SPORT");
        SharedPreferencesManager.getInstance();
        initBoardCast();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initData() {
        // Starts the pull-down animation after 500 ms, which in turn calls onPullDownToRefresh to
        // load data.
        refreshView.doPullRefreshing(true, 500);

        disposables = new ArrayList<>();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // um is set in onResume. When logged out nothing is requested, so the indicator is stopped
        // here instead of waiting for onDataBack.
        if (um.isLogin()) {
            mPresenter.getData(SportMainAct.this, Common.SPORT_DAY_DATA);

            //上传计步数据
            UploadeUtil.uploadeStepData(this, "phone");
        } else {
            stopRefresh();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public void onDataBack(String tag, Object object) {
        // Matched by identity against the constant passed to getData; the result map holds the
        // device map and the summary bean under their own keys.
        if (tag == Common.SPORT_DAY_DATA) {
            HashMap deviceData = (HashMap) object;
            deviceInfo = (HashMap) deviceData.get(Common.DEVICE_DATA);
            sportData = (SportMainBean) deviceData.get(Common.SPORT_DAY_DATA);

            if (deviceInfo != null) {
                connect_type = "" + deviceInfo.get("connect_type");
                deviceNo = (String) deviceInfo.get("deviceNo");
                deviceSn = (String) deviceInfo.get("deviceSn");
                device_name = (String) deviceInfo.get("deviceName");
            }
            dealData();
        }
    }


    /**
     * Ends the refresh and renders the summary, then picks the source from device_name: an empty
     * name does nothing more, a name containing 本机 disconnects the common service, and any other
     * device connects over BLE only when link_type parses to 1; otherwise refresh just ends.
     */
    private void dealData() {
        stopRefresh();
        refreshSportData(false, 0, sportData);


        if (!TextUtils.isEmpty(device_name)) {
            if (device_name.contains("本机")) {
                CommonServiceManager.getInstance(this).disConnect();
            } else {
                // Missing device data or a missing link_type is treated as not BLE.
                if (deviceInfo != null && deviceInfo.get("link_type") != null
                        && Integer.parseInt("" + deviceInfo.get("link_type")) == 1) {
                    // On the BLE path the refresh indicator is ended by this listener, on
                    // REFRESH_COMPLETE or on CONNECT_FAILE (which also shows a toast); other
                    // states leave it running.
                    bleUtils.setOnStateChangeListener(new BleUtils.OnStateChangeListener() {
                        @Override
                        public void onStateChange(DataSourceState dataSourceState, String state) {
                            if (BleUtils.REFRESH_COMPLETE.equals(state)) {
                                stopRefresh();
                            } else if (BleUtils.CONNECT_FAILE.equals(state)) {
                                stopRefresh();
                                MToast.showToast("设备连接失败");
                            }
                        }


                        @Override
                        public void onBLEDataResp(int dataType, final String jsonData) {
                            uploadBledata = true;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    dealBleData(jsonData);
                                }
                            }).start();
                        }
                    });
                    bleUtils.connectDevice(app, connect_type, deviceSn, deviceNo);
                } else {
                    uploadBledata = false;
                    stopRefresh();
                }
            }
        }

    }


    /**
     * Handles one BLE JSON packet. A step key updates the shown step count, distance and bleStep
     * on the UI thread; a HeartRate key stores the value in the ring. Any parse failure is printed
     * and the packet dropped.
     */
    private void dealBleData(String jsonData) {
        CommonLog.d(TAG, "dataValue:" + jsonData);
        JSONObject jsonObject = null;
        final Double bleCal;
        final Double dis;
        try {
            jsonObject = new JSONObject(jsonData);
            if (jsonObject.has("step")) {
                // optInt gives 0 for a missing or non-numeric step; calorie and dist come back as
                // NaN when absent.
                final int step = jsonObject.optInt("step");

                bleCal = jsonObject.optDouble("calorie");
                dis = jsonObject.optDouble("dist");
                jsonObject.optInt("hr", 0);
                mSelf.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        distance = dis;
                        refreshSportData(true, step);
                        bleStep = step;
                    }
                });
            }
            if (jsonObject.has("HeartRate")) {
                String hr = jsonObject.optString("HeartRate");
                // 循环保存最近14个心率值
                synchronized (heartRate) {
                    // Example: after the fourteenth value i is 14, so the fifteenth resets i to 0
                    // and overwrites slot 0.
                    if (i >= 14) {
                        i = 0;
                    }
                    heartRate.put(i, hr);
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void initBoardCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH);
        myStepReceiver = new MyStepReceiver();
        registerReceiver(myStepReceiver, intentFilter);


    }

    private void refreshSportData(boolean isUploadSport, int step) {
        refreshSportData(isUploadSport, step, null);
    }

    /**
     * With isUploadSport true only the step text changes and the other fields keep their values; a
     * null bean changes nothing. Zero values show as --. Time uses integer division by 60, so 125
     * shows 2; distance is divided by 1000 to one decimal, so 1260 shows 1.3.
     */
    private void refreshSportData(boolean isUploadSport, int step, SportMainBean sportMainBean) {
        CommonLog.e(TAG, " isOnlyStep" + isUploadSport + " step " + step);
        if (isUploadSport) {
            tv_step.setText("" + step);
            return;
        }
        if (sportMainBean == null) {
            return;
        }
        int step1 = sportMainBean.getTotal_steps();

        tv_step.setText(step1 == 0 ? "--" : "" + step1);
        int time = sportMainBean.getTotal_time();
        tv_time.setText(time == 0 ? "--" : "" + time / 60);

        double kcal = sportMainBean.getTotal_calories();
        tv_kcal.setText(kcal == 0 ? "--" : "" + SportUtils.FourToFive(kcal));
        int distance = sportMainBean.getTotal_distance();
        tv_distance.setText(distance == 0 ? "--" : String.format("%.1f", sportMainBean.getTotal_distance() / 1000.0));
        double target = sportMainBean.getCalories_target();
        tv_target.setTextColor(getResources().getColor(R.color.c9880e6));
        tv_target.setText(target == 0 ? "定制目标" : ("目标:" + SportUtils.FourToFive(target) + "千卡"));

        if (sportMainBean.getCalories_target() != 0) {
            // Truncated to an int percentage and capped at 100: 150 of a 400 target gives 37.5,
            // shown as 37. A zero target sets progress 0 instead of dividing.
            double v = (int) (sportMainBean.getTotal_calories() / sportMainBean.getCalories_target() * 100.0);
            sport_progress.setProgress(v > 100 ? 100 : v);
        } else {
            sport_progress.setProgress(0);
        }
    }


    @Override
    public void onDataError(String tag, String err) {

    }

    /**
     * Ends the pull-down animation, doing nothing if the view is not bound yet; called from data
     * callbacks and the BLE listener.
     */
    public void stopRefresh() {
        if (refreshView != null) {
            refreshView.onPullDownRefreshComplete();
        }
    }

    @Override
    protected void onResume() {
        statistisTag = "运动首页";
        super.onResume();
        um = UserManager.getInstance(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Uploads run after super.finish; with no um nothing is uploaded and the service stays
     * connected. BLE steps go up only if a BLE response arrived and deviceSn is set, heart rate
     * only once all 14 slots are filled; phone steps and the disconnect follow whenever um is set.
     */
    @Override
    public void finish() {
        super.finish();
        if (um==null){
            return;
        }
        if (uploadBledata && !TextUtils.isEmpty(deviceSn)) {

            UploadeUtil.uploadeStepData(this, "" + bleStep, "Bluetooth", deviceSn, deviceNo, null);
        }
        // 去掉首尾各4个值，取中间6个心率的平均值
        if (heartRate.size() == 14) {
            int total = 0;
            // j runs 4 through 9, six keys; for example values summing to 450 give 75, integer
            // division dropping any remainder.
            for (int j = 4; j < heartRate.size() - 4; j++) {
                total += Integer.parseInt(heartRate.get(j));
            }
            int ave = total / 6;
            UploadeUtil.uploadHeartRate(SportMainAct.this, "" + ave, deviceSn, deviceNo);
        }
        UploadeUtil.uploadeStepData(this, "phone");
        CommonServiceManager.getInstance(this).disConnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.isFinishing()) {
            for (int i = 0; i < disposables.size(); i++) {
                Disposable disposable = disposables.get(i);
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
        // Any Throwable from releasing BleUtils or unregistering is swallowed; the receiver field
        // is nulled so it is unregistered at most once.
        try {

            if (bleUtils != null) {
                bleUtils.onDestroy();
            }
            if (myStepReceiver != null) {
                context.unregisterReceiver(myStepReceiver);
                myStepReceiver = null;
            }


        } catch (Throwable e) {

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.iv_sport) {
            mPresenter.jumpSportRecord();
        } else if (id == R.id.tv_target) {
            mPresenter.jumpSetUserInfo(sportUserBean, false);
        } else if (id == R.id.ll_power || id == R.id.tv_power) {
            if (sportData != null) {
                mPresenter.jumpPoweronsumption(sportData);
            } else {
                mPresenter.jumpPoweronsumption(null);
            }
        }
    }


    /**
     * On the REFRESH action restarts the pull-down refresh, the same path initData takes.
     */
    public class MyStepReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (REFRESH.equals(intent.getAction())) {
                if (refreshView != null) {
                    refreshView.doPullRefreshing(true, 500);
                }
            }
        }
    }
}
