/*
 * Hosts the sport screen: it starts a timed session after a spoken countdown, or records a past
 * session entered by hand. onCreate runs initMyData, which reads the intent, caches the user's
 * weight and requests location permission. permissionGranted checks the network and GPS before
 * CountDownDialog counts down and hands the chosen SportWayDetail to the presenter. Manual entry
 * goes from showInputDialog through the two pickers to getDataSource. That call saves directly, or
 * walks the take, bluetooth, connect and reconnect dialogs while connectDevice and a 15-second
 * connectTimer drive setConnectState. These steps share duction, sportDateTime, isShowToast,
 * isConnecting and connectTime as fields.
 */
package cn.garrotro.brisavan.sport.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.account.UserManager;
import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.bean.SportWayItem;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesManager;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesUtil;
import cn.garrotro.brisavan.sport.map.GaodeLocationOnce;
import cn.garrotro.brisavan.sport.map.LocatonTool;
import cn.garrotro.brisavan.sport.mvp.BaseMvpActivity;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.garrotro.brisavan.sport.mvp.sportselectway.SportSelectWayPresent;
import cn.garrotro.brisavan.sport.mvp.sportway.SportWayModel;
import cn.garrotro.brisavan.sport.net.MiaoDataSourceListener;
import cn.garrotro.brisavan.sport.net.MiaoSportImpl;
import cn.garrotro.brisavan.sport.net.MiaoSportSaveListener;
import cn.garrotro.brisavan.sport.permissions.MiaoPermissionBean;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.baseview.MToast;
import cn.garrotro.brisavan.sport.utils.NetUtil;
import cn.garrotro.brisavan.sport.utils.NetworkUtil;
import cn.garrotro.brisavan.sport.utils.SportUtils;
import cn.garrotro.brisavan.sport.utils.Util;
import cn.priravex.utils.timer.MUnlimitedCountDownTimer;
import cn.garrotro.brisavan.sport.view.TextCircleView;
import cn.garrotro.brisavan.sport.weight.LoadingDialog;
import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoLocalDataListener;
import cn.jalvovio.lib.listeners.MiaoQueryApiDataListener;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.model.SlimmingBean;

import com.amap.api.maps.MapView;
import com.brisavan.basewebview.utils.MiaoUtil;
import com.brisavan.pickerview.builder.OptionsPickerBuilder;
import com.brisavan.pickerview.builder.TimePickerBuilder;
import com.brisavan.pickerview.listener.OnOptionsSelectChangeListener;
import com.brisavan.pickerview.listener.OnOptionsSelectListener;
import com.brisavan.pickerview.listener.OnTimeSelectListener;
import com.brisavan.pickerview.view.OptionsPickerView;
import com.brisavan.pickerview.view.TimePickerView;
import com.brisavan.util.Standardization;
import com.brisavan.util.utils.StandardizationLog;
import com.miaopuls1.util.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * @Description: 运动页面
 */
public class SportChangeWayAct extends BaseMvpActivity<SportSelectWayPresent, SportWayModel> implements View.OnClickListener, MvpInteface.View {
    /**
     * Drives the start countdown, one tick per second; the last tick stops it and sets it back to
     * null.
     */
    private MUnlimitedCountDownTimer timer;
    /**
     * Watchdog for a device connection: each tick lowers connectTime, and running past zero
     * reports a timeout through setConnectState(-1).
     */
    private MUnlimitedCountDownTimer connectTimer;

    private TextCircleView tv_go;

    private LinearLayout chamgeSportWay, input_layout, more_layout;
    private LocatonTool locatonTool;
    public int mRequestCode = 1;
    private LinearLayout bind_layout;
    /**
     * blooth_dialog, not_blooth_dialog and reconnect_dialog are built once on first use and then
     * shown again. connect_dialog is also reused, with its text and animation reset each time it
     * is shown.
     */
    private GpsDialog connect_dialog, blooth_dialog, not_blooth_dialog, reconnect_dialog;
    private InputDialog input_dialog;
    private GpsDialog take_dialog;
    private ImageView gif_view;
    private TextView connectTv;
    /**
     * The device fields are filled by getDataSource when the link type is nonzero, and read later
     * by showTakeDialog and connectDevice. sportDateTime holds the chosen day as yyyy-MM-dd, or an
     * empty string when no day has been picked.
     */
    private String mDevice_sn, mDevice_no, mName, deviceId, sportDateTime;
    /**
     * Set by setData from is_gps == 1; it decides whether the map is shown and whether GPS must be
     * on before the countdown.
     */
    private boolean isNeedGps = true;
    private Button bt_sure;
    private RelativeLayout rl_gps, title_layout;
    private ImageButton btn_left, more;
    private TextView tv_title, tv_data_time, tv_data_duration, tvBind;
    /**
     * 开始运动倒计时
     */
    private int currentValue = 3;
    /**
     * Chosen duration in minutes (hours * 60 + minutes). A value of 0 means no duration has been
     * picked, and that keeps the save button disabled.
     */
    private int duction;
    /**
     * Link type returned by getDataSource; 0 means no bound device, and 1 can lead to the
     * bluetooth sync dialog.
     */
    private int mLinkType;

    private MapView map;

    /**
     * One player serves every countdown clip; playMusic resets it before each clip and onDestroy
     * releases it.
     */
    private MediaPlayer player = new MediaPlayer();
    private ImageView iv_sport_icon;
    private TextView tv_sport_way;
    private ImageView layer_bottom;
    private LoadingDialog loadingDialog;
    private boolean isMoreShow = false;
    private TimePickerView pvCustomTime;
    /**
     * Picker columns for the duration picker: hours 0 to 3 and minutes 0 to 59, filled once in
     * initMyData.
     */
    private ArrayList<String> hours = new ArrayList<>(), minutes = new ArrayList<>();
    private OptionsPickerView pvNoLinkOptions;
    // 连接的时间
    private int connectTime = 15;
    /**
     * Last list of sport ways delivered by the presenter under Common.ACTION_SPOR_WAY.
     */
    private SportWayItem sportWayItem;
    // 是否直接录入运动数据
    private boolean isInput = false;
    /**
     * True while a connection attempt is still waiting for its first outcome. setConnectState
     * reads it to decide whether to show the reconnect dialog or the done toast. Each callback
     * sets it false right after reporting, so a late second outcome shows nothing.
     */
    private boolean isShowToast = false;
    // 是否在连接设备中。
    private boolean isConnecting = false;

    /**
     * Optional sport type from the intent, matched against each child's type_no in onDataBack; "0"
     * selects the first child.
     */
    private String item_id;
    /**
     * Indexed by the countdown value: index 3, 2 and 1 are spoken as the numbers appear, and index
     * 0 plays when GO is shown.
     */
    private String[] musicFileName = {"sportmusic/go.mp3", "sportmusic/1.mp3", "sportmusic/2.mp3", "sportmusic/3.mp3"};
    private SharedPreferencesUtil cache;
    /**
     * Starts false, so the first CountDownDialog call (from the permission request made in
     * initMyData) only arms the flag and shows nothing. Later calls, normally from the GO button,
     * run the countdown.
     */
    private boolean isFirstCheck = false;

    /**
     * 倒计时播放音乐
     *
     * @param i 计时的时间
     */
    private void playMusic(final int i) {
        // Playback is posted through the inherited handler, so each clip is set up off the timer
        // callback; with no handler nothing plays.
        if (handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The final countdown tick passes -1, which would index outside musicFileName,
                    // so it returns without playing.
                    if (i < 0) return;
                    // reset returns the player to idle so it can take a new data source even while
                    // the previous clip is still playing.
                    player.reset();
                    AssetFileDescriptor fileDescriptor = getAssets().openFd(musicFileName[i]);
                    try {
                        player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    } finally {
                        // The descriptor is closed once the player has been given the file range,
                        // whether or not setDataSource succeeded.
                        fileDescriptor.close();
                    }
                    // prepare is synchronous, so start can follow at once; any IOException only
                    // skips this clip.
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 运动时长选择器
     */
    private void initNoLinkOptionsPicker() {
        pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Zero hours and zero minutes is rejected with a toast and leaves duction
                // unchanged.
                if (options1 == 0 && options2 == 0) {
                    MToast.showToast("您选择的时间不合理");
                    return;
                }
                // Example: 1 hour and 30 minutes gives duction 90. Each part whose value is 0 is
                // left out of the label, so 0 hours and 45 minutes shows only the minutes part.
                duction = options1 * 60 + options2;
                StringBuilder builder = new StringBuilder();
                builder.append(options1 == 0 ? "" : options1 + "小时").append(options2 == 0 ? "" : options2 + "分钟");
                tv_data_duration.setText(builder.toString());
                tv_data_duration.setTextColor(SportChangeWayAct.this.getResources().getColor(R.color.mps_535353));
                setButtonState();
            }
        }).setLabels("  小时", "  分钟", null).setContentTextSize(16).setCancelColor(SportChangeWayAct.this.getResources().getColor(R.color.mps_7D7D7D))
                .setSubmitColor(SportChangeWayAct.this.getResources().getColor(R.color.mps_7D7D7D))
                .isDialog(true).setTitleText("请选择运动的时长").isCenterLabel(true).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        // Snaps the wheels from 0 h 0 min to 0 h 1 min while scrolling, so a zero
                        // duration cannot stay selected.
                        if (options1 == 0 && options2 == 0) {
                            pvNoLinkOptions.setSelectOptions(0, 1);
                        }
                    }
                })
                .build();
        // Hours and minutes are independent columns, and the third column is unused.
        pvNoLinkOptions.setNPicker(hours, minutes, null);
        // The picker opens at 0 hours 30 minutes; it is rebuilt on every tap of the duration
        // field.
        pvNoLinkOptions.setSelectOptions(0, 30);
        pvNoLinkOptions.show();
    }

    @Override
    public int getContentViewName() {
        return R.layout.mps_sport_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view is dereferenced here, so initView must already have assigned it during
        // super.onCreate.
        map.onCreate(savedInstanceState);
        // Runs after the map lifecycle call because initMyData may call setData, which changes the
        // map's visibility.
        initMyData();
    }

    @Override
    public void initView() {
        map = (MapView) findViewById(R.id.map);
        tv_go = (TextCircleView) findViewById(R.id.tv_go);
        tv_go.setOnClickListener(this);
        tv_go.setColor(Standardization.THEME_COLOR);
        tv_go.setText("GO");

        chamgeSportWay = (LinearLayout) findViewById(R.id.ll_change_sport_way);
        input_layout = (LinearLayout) findViewById(R.id.input_layout);
        bind_layout = (LinearLayout) findViewById(R.id.bind_layout);
        more_layout = (LinearLayout) findViewById(R.id.more_layout);
        chamgeSportWay.setOnClickListener(this);
        input_layout.setOnClickListener(this);
        bind_layout.setOnClickListener(this);
        iv_sport_icon = (ImageView) findViewById(R.id.iv_sprt_icon);
        tv_sport_way = (TextView) findViewById(R.id.tv_sport_way);
        // Preferences store that onDataBack reads through SportUtils.GetDataToSp to restore the
        // previously chosen sport way.
        cache = SharedPreferencesManager.getInstance().getSharedPreferencesUtil(mContext, Common.SP_SPORT_WAY);

        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        more = (ImageButton) findViewById(R.id.more);
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("运动记录");
        tvBind = (TextView) findViewById(R.id.tvBind);
        tvBind.setTextColor(Standardization.THEME_COLOR);

        rl_gps = (RelativeLayout) findViewById(R.id.rl_gps);
        layer_bottom = (ImageView) findViewById(R.id.layer_bottom);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        // The title bar is 50 dp tall and pushed down by the status bar height, so it sits below
        // the status bar instead of under it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 50));
        params.setMargins(0, MiaoUtil.getStatusBarHeight(this), 0, 0);
        title_layout.setLayoutParams(params);
        loadingDialog = new LoadingDialog(this);
        rl_gps.setOnClickListener(this);
        map.setClickable(true);
    }

    /**
     * 获取数据
     */
    private void initMyData() {
        // Intent extras: SportWayData (an optional sport way), input (open manual entry at once)
        // and item_id (the sport type to select).
        SportWayDetail sportWay = getIntent().getParcelableExtra("SportWayData");
        isInput = getIntent().getBooleanExtra("input", false);
        if (sportWay != null) {
            sportWayBean = sportWay;
            tv_title.setText(sportWayBean.getName() + "");
            setData(sportWayBean);
        }
        item_id = getIntent().getStringExtra("item_id");

        // Asks for body data; the weight of the first SlimmingBean returned is stored in
        // UserManager. A null or empty list keeps the stored weight, and errors are ignored.
        MiaoApplication.getMiaoHealthManager().fetchApiDeviceData("", "", 0, 0, DataTypeEnum.DATA_SLIMMING, new MiaoQueryApiDataListener() {
            @Override
            public <T extends DataBean> void onApiDataResponse(DataTypeEnum dataTypeEnum, ArrayList<T> arrayList) {
                ArrayList<SlimmingBean> bean = (ArrayList<SlimmingBean>) arrayList;
                if (bean == null || bean.size() <= 0) {
                    return;
                }
                SlimmingBean slimmingBean = bean.get(0);
                UserManager.getInstance(getApplicationContext()).setWeight(slimmingBean.getWeight());
            }

            @Override
            public void onError(int i, String s) {

            }

        });

        // The result comes back through permissionGranted. Because isFirstCheck is still false
        // here, that first grant does not start the countdown.
        ArrayList<MiaoPermissionBean> permissions = new ArrayList<>();
        permissions.add(MiaoPermissionBean.ACCESS_FINE_LOCATION());
        requesetPermissions(permissions, false, false);

        // Builds the duration picker columns: 4 hour entries and 60 minute entries.
        for (int i = 0; i < 4; i++) {
            hours.add(i + "");
        }
        for (int i = 0; i < 60; i++) {
            minutes.add(i + "");
        }

        // With the input extra set, the manual entry dialog opens over the screen straight away.
        if (isInput) {
            showInputDialog();
        }
    }

    /**
     * init Amap
     */
    private void initMap() {
        // Locates the user once on the given map view; locatonTool is kept so onDestroy can
        // release it.
        GaodeLocationOnce location = new GaodeLocationOnce(this, map);
        locatonTool = new LocatonTool(location);
        locatonTool.startLocation(false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDataBack(String tag, Object data) {
        // Chooses which sport way to show from the delivered list. With item_id set, it takes the
        // first child whose type_no matches, or the first child for "0"; if none match,
        // sportWayBean keeps its earlier value. Without item_id, a way saved in the cache wins,
        // otherwise the first child is used.
        if (tag == Common.ACTION_SPOR_WAY) {
            sportWayItem = (SportWayItem) data;
            if (sportWayItem != null) {
                ArrayList<SportWayDetail> childList = (ArrayList<SportWayDetail>) sportWayItem.getItems();
                if (childList != null && childList.size() > 0) {
                    if (!TextUtils.isEmpty(item_id)) {
                        for (int i = 0; i < childList.size(); i++) {
                            SportWayDetail bean = childList.get(i);
                            String sportId = String.valueOf(bean.getType_no());
                            if (sportId.equals(item_id + "") || "0".equals(item_id)) {
                                this.sportWayBean = bean;
                                break;
                            }
                        }
                    } else {
                        sportWay = childList;
                        // GetDataToSp is called twice: once to test for a saved way and once to
                        // read it.
                        if (SportUtils.GetDataToSp(cache) != null) {
                            sportWayBean = SportUtils.GetDataToSp(cache);
                        } else {
                            sportWayBean = childList.get(0);
                        }
                    }
                    // Runs only for a non-empty child list; when item_id matched nothing, this
                    // redraws the previous sportWayBean.
                    setData(sportWayBean);
                }
            }
        }
    }

    @Override
    public void onDataError(String tag, String errmsg) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (map != null) {
            map.onResume();
            // Clears every overlay on the map each time the screen returns to the front.
            if (map.getMap() != null) {
                map.getMap().clear(); // 消除所有标记物
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Map and locator are null-checked because they may never have been created. player is
        // created with the activity, so it is always released.
        if (map != null) map.onDestroy();
        if (locatonTool != null) locatonTool.onDestroy();
        player.release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    /**
     * 设置数据
     *
     * @param sportWayItem SportWayDetail
     */
    private void setData(SportWayDetail sportWayItem) {
        // is_gps == 1 shows the map and its bottom layer. Any other value hides both and shows
        // rl_gps with the no-record background; in the GPS case rl_gps is left as it is.
        int is_gps = sportWayItem.getIs_gps();
        isNeedGps = is_gps == 1;
        if (isNeedGps) {
            layer_bottom.setVisibility(View.VISIBLE);
            map.setVisibility(View.VISIBLE);
        } else {
            rl_gps.setBackground(getResources().getDrawable(R.drawable.mps_bg_no_record));
            rl_gps.setVisibility(View.VISIBLE);
            layer_bottom.setVisibility(View.GONE);
            map.setVisibility(View.GONE);
        }
    }

    @Override
    public void permissionGranted(int requestCode) {
        super.permissionGranted(requestCode);
        // Without a network nothing starts. isFirstCheck is set, so the next GO press that finds a
        // network goes straight to the countdown.
        if (NetUtil.chackNetStatus(this)) {
            if (requestCode == MiaoPermissionBean.ACCESS_FINE_LOCATION().getPermissionCode()) {
                if (isNeedGps) {
                    // If GPS is off, the hint dialog is shown instead of the countdown; the flag
                    // is armed so the next grant after GPS is enabled counts down at once.
                    if (!SportUtils.isOPen(this)) {
                        isFirstCheck = true;
                        showdialog();
                    } else {
                        CountDownDialog();
                    }
                } else {
                    CountDownDialog();
                }
            } else if (requestCode == 1) {
                initMap();
            }
        } else {
            isFirstCheck = true;
            MToast.showToast("亲，网络不给力啊～");
        }
    }

    @Override
    public void permissionCustomRationale(int requestCode) {

    }

    @Override
    public void permissionRationale(int requestCode) {

    }

    @Override
    public void permissionDenied(int requestCode) {
        super.permissionDenied(requestCode);
    }

    @Override
    public void pageIntent(int requestCode, Intent data) {

    }

    public void CountDownDialog() {
        // The first call only arms isFirstCheck; see the field for why.
        if (!isFirstCheck) {
            isFirstCheck = true;
            return;
        }
        // Full-screen dialog sized to the display metrics; it cannot be dismissed by touching
        // outside it.
        final Dialog dialog = new Dialog(this, R.style.mps_sport_dialog_c);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // keylistener swallows the back key, so the countdown cannot be cancelled.
        dialog.setOnKeyListener(keylistener);
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        lay.height = dm.heightPixels;
        lay.width = dm.widthPixels;
        dialog.getWindow().setAttributes(lay);
        dialog.getWindow().setContentView(R.layout.mps_loading_sport_dialog_anim);
        final TextView tv_num = (TextView) dialog.findViewById(R.id.loading_msg);
        tv_num.setTypeface(Util.getTypeFace(mContext));
        // Trace from 3: clip 3 plays before the first tick. Ticks then show 2, then 1, then 0 as
        // GO with the go clip. The fourth tick reaches -1, stops the timer, closes the dialog and
        // resets the value.
        timer = new MUnlimitedCountDownTimer(1000) {
            @Override
            public void onTick(long TotalTime) {
                currentValue--;
                playMusic(currentValue);
                tv_num.setText(currentValue + "");
                if (currentValue < 1) {
                    tv_num.setText("GO");
                    if (currentValue < 0) {
                        if (timer != null) timer.stop();
                        timer = null;
                        dialog.cancel();
                        // Resets the value so the next countdown starts again from 3.
                        currentValue = 3;
                        // Hands the selected sport way and the GPS flag to the presenter, which
                        // opens the session screen; the right-to-left transition is applied just
                        // after.
                        mPresenter.jumpTo(isNeedGps, sportWayBean);

                        SportChangeWayAct.this.overridePendingTransition(R.anim.mps_in_sport_righttoleft, R.anim.mps_out_sport_righttoleft);
                    }
                }
            }
        };
        playMusic(currentValue);
        timer.start();
    }

    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first press of the back key is consumed; repeats and other keys fall
            // through to the dialog's default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    protected void showdialog() {
        // Neither button starts the countdown: one opens the system GPS settings and the other
        // only shows a reminder toast. The user must press GO again.
        final GpsDialog hint_dialog = new GpsDialog(this, R.layout.mps_sport_gps_hint_dialog, 300, 300);
        hint_dialog.show();
        hint_dialog.findViewById(R.id.bt_go)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Util.isFastDoubleClick debounces taps; every click handler in this
                        // screen uses the same guard.
                        if (Util.isFastDoubleClick()) {
                            return;
                        }
                        hint_dialog.dismiss();
                        SportUtils.gotoSetGPS(mContext);

                    }
                });

        hint_dialog.findViewById(R.id.bt_dis)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Util.isFastDoubleClick()) {
                            return;
                        }
                        hint_dialog.dismiss();
                        MToast.showToast("请开启GPS定位功能");
                    }
                });
    }

    protected void showInputDialog() {
        // Clears the previous entry so a new dialog starts with both fields empty and the save
        // button disabled.
        duction = 0;
        sportDateTime = "";
        input_dialog = new InputDialog(this, R.layout.mps_input_dialog, 300, 500);
        input_dialog.show();
        bt_sure = (Button) input_dialog.findViewById(R.id.bt_sure);
        TextView title = (TextView) input_dialog.findViewById(R.id.title);
        if (sportWayBean != null)
            title.setText(sportWayBean.getName() + "");

        tv_data_time = (TextView) input_dialog.findViewById(R.id.tv_data_time);
        tv_data_duration = (TextView) input_dialog.findViewById(R.id.tv_data_duration);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                // The checks run in order: date, then duration, then network. Only when all pass
                // does getDataSource decide where the record goes.
                if (TextUtils.isEmpty(sportDateTime)) {
                    MToast.showToast("请选择运动时间");
                    return;
                }
                if (duction == 0) {
                    MToast.showToast("请选择运动时长");
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(SportChangeWayAct.this)) {
                    MToast.showToast("无网络连接，请检查网络设置");
                    return;
                }
                getDataSource();
            }
        });
        // Stays disabled until setButtonState sees both a duration and a date.
        bt_sure.setEnabled(false);
        tv_data_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                initCustomTimePicker();
            }
        });

        tv_data_duration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                initNoLinkOptionsPicker();
            }
        });
        input_dialog.findViewById(R.id.bt_dis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                dismissInputDialog();
            }
        });
        // Grey background marks the disabled state; setButtonState switches it to the theme color
        // once both fields are set.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.mps_bg_fillet);
        drawable.setColor(0xffb0b0b0);
        bt_sure.setBackground(drawable);
    }

    /**
     * 自定义时间
     */
    private void initCustomTimePicker() {
        // The picker is reused while the dialog stays open; dismissInputDialog clears it, so the
        // next dialog builds one whose range ends at the current time.
        if (pvCustomTime != null) {
            pvCustomTime.show();
            return;
        }
        // The range runs from two years before now up to the current minute; the picker opens at
        // now.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(selectedDate.get(Calendar.YEAR) - 2, selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE), selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE));
        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE), selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE));
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                long dateTime = date.getTime();
                // A time later than now is rejected even inside the range, for example when the
                // picker was built a while ago.
                if (dateTime > System.currentTimeMillis()) {
                    MToast.showToast("您选择的时间太超前啦");
                    return;
                }
                SimpleDateFormat showFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                // Only the day is sent. Example: choosing 14:05 on a given day stores yyyy-MM-dd,
                // but the field shows yyyy-MM-dd HH:mm.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                sportDateTime = sdf.format(date);

                tv_data_time.setText(showFormat.format(date));
                tv_data_time.setTextColor(SportChangeWayAct.this.getResources().getColor(R.color.mps_535353));
                setButtonState();
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate).setCancelColor(SportChangeWayAct.this.getResources().getColor(R.color.mps_7D7D7D))
                .setSubmitColor(SportChangeWayAct.this.getResources().getColor(R.color.mps_7D7D7D))
                .setContentTextSize(16)
                .isDialog(true)
                .setTitleText("请选择运动的时间")
                .setGravity(Gravity.CENTER).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "", "", "秒")
                .setTextXOffset(0, 0, 0, 0, 0, -40).isCenterLabel(true)
                .setDividerColor(SportChangeWayAct.this.getResources().getColor(R.color.mps_535353)).build();
        pvCustomTime.show();
    }

    /**
     * 手动输入键入记录
     */
    private void saveInput(Context ctx, final int time, final String dateTtime) {
        // Builds the request body in an instance initializer. sport_times is sent in seconds, so
        // 90 minutes becomes 5400.
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("type_no", sportWayBean.getType_no());
                put("sport_times", time * 60);
                // Calories are added only when um is present. A weight of 0 falls back to 50, and
                // SportUtils.getKcal works from the sport's MEI, the weight and the minutes.
                if (um != null) {
                    double mei = sportWayBean.getMei_degreasing();
                    double w = um.getWeight();
                    if (w == 0.0) {
                        w = 50.00;
                    }
                    float calories = SportUtils.getKcal(mei, w, time);
                    BigDecimal b = new BigDecimal(calories);
                    // Rounds half-up to two places, for example 123.456 becomes 123.46; the value
                    // is sent as a string.
                    float roundedCalories = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    put("calories", roundedCalories + "");
                }

                put("type", "1");
                put("date_time", dateTtime);
            }
        };
        MiaoSportImpl.getInstance().sportDataSave(ctx, "", "", params, new MiaoSportSaveListener() {
            @Override
            public void onSportSavedResponse(String result) {
                StandardizationLog.d("onSportSavedResponse=====" + result);
                // Only the result "1" counts as success. UI work runs through runOnUiThread
                // because the listener thread is not assumed to be the main thread.
                if (result.equals("1")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StandardizationLog.d("保存成功=====loadingDialog");
                            loadingDialog.dismiss();
                            dismissInputDialog();
                            MToast.showToast("已成功保存数据");
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                StandardizationLog.d("code= "+code+"   msg==="+msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(SportChangeWayAct.this, "数据保存失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * 获取数据来源，无绑定设备时直接保存录入数据
     */
    private void getDataSource() {
        // link_type 0 means no bound device, so the record is saved at once from the callback. Any
        // other value stores the device details and asks on the UI thread whether to sync from the
        // device.
        MiaoSportImpl.getInstance().getDataSource(SportChangeWayAct.this, new MiaoDataSourceListener() {
            @Override
            public void onDataResponse(String device_sn, String device_no, String name, String device_id, int link_type) {
                mLinkType = link_type;
                if (mLinkType == 0) {
                    saveInput(SportChangeWayAct.this, duction, sportDateTime);
                } else {
                    mDevice_sn = device_sn;
                    mDevice_no = device_no;
                    deviceId = device_id;
                    mName = name;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTakeDialog();
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SportChangeWayAct.this, "数据保存失败", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    protected void showTakeDialog() {
        take_dialog = new GpsDialog(this, R.layout.mps_sport_have_device, 300, 200);
        take_dialog.show();
        Button btn_yes = (Button) take_dialog.findViewById(R.id.btn_yes);
        Button btn_no = (Button) take_dialog.findViewById(R.id.btn_no);
        btn_yes.setTextColor(Standardization.THEME_COLOR);
        btn_no.setTextColor(Standardization.THEME_COLOR);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                // The bluetooth sync dialog appears only for link type 1 with a serial other than
                // "-1". Every other nonzero case gets the not-bluetooth dialog, which only closes.
                take_dialog.dismiss();
                // -1 时连接手环的API
                if (mLinkType == 1 && !mDevice_sn.equals("-1")) {
                    showBloothDialog();
                } else {
                    showNotBloothDialog();
                }
            }
        });
        TextView tv = (TextView) take_dialog.findViewById(R.id.tv_data_source);
        tv.setText(mName + "");
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                take_dialog.dismiss();
                // Declining the device saves the hand-entered record as it is.
                saveInput(SportChangeWayAct.this, duction, sportDateTime);
            }
        });
    }

    protected void showReconnectDialog() {
        // Built once; its listeners read fields, so reusing it later still closes the current
        // dialogs.
        if (reconnect_dialog == null) {
            reconnect_dialog = new GpsDialog(this, R.layout.mps_sport_reconnect_device, 300, 150);
            Button btn_yes = (Button) reconnect_dialog.findViewById(R.id.btn_yes);
            Button btn_no = (Button) reconnect_dialog.findViewById(R.id.btn_no);
            btn_yes.setTextColor(Standardization.THEME_COLOR);
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isFastDoubleClick()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Retrying closes this dialog and starts a new connection attempt with
                            // a fresh timer.
                            if (reconnect_dialog != null && reconnect_dialog.isShowing())
                                reconnect_dialog.dismiss();
                            showConnectDialog();
                        }
                    });
                }
            });
            TextView tv = (TextView) take_dialog.findViewById(R.id.tv_data_source);
            tv.setText(mName + "");
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isFastDoubleClick()) {
                        return;
                    }
                    // Giving up closes the reconnect dialog, the bluetooth dialog and the input
                    // dialog, but only those that are showing.
                    if (reconnect_dialog != null && reconnect_dialog.isShowing()) {
                        reconnect_dialog.dismiss();
                    }
                    if (blooth_dialog != null && blooth_dialog.isShowing()) {
                        blooth_dialog.dismiss();
                    }
                    if(input_dialog != null && input_dialog.isShowing()){
                        input_dialog.dismiss();
                    }
                }
            });
        }
        reconnect_dialog.show();
    }

    protected void showBloothDialog() {
        if (blooth_dialog == null) {
            // The layout's default button texts are replaced: yes means sync data, and no means
            // acknowledged.
            blooth_dialog = new GpsDialog(this, R.layout.mps_sport_blooth_device, 300, 200);
            Button btn_yes = (Button) blooth_dialog.findViewById(R.id.btn_yes);
            Button btn_no = (Button) blooth_dialog.findViewById(R.id.btn_no);
            btn_yes.setText("同步数据");
            btn_no.setText("我知道了");
            btn_yes.setTextColor(Standardization.THEME_COLOR);
            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isFastDoubleClick()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (blooth_dialog != null && blooth_dialog.isShowing())
                                blooth_dialog.dismiss();
                            showConnectDialog();
                        }
                    });
                }
            });
            TextView tv = (TextView) take_dialog.findViewById(R.id.tv_data_source);
            tv.setText(mName + "");
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isFastDoubleClick()) {
                        return;
                    }
                    // Acknowledging closes the bluetooth, take and input dialogs without saving
                    // the record.
                    blooth_dialog.dismiss();
                    take_dialog.dismiss();
                    dismissInputDialog();
                }
            });
        }
        blooth_dialog.show();
    }

    /**
     * Any open picker dialog is tied to this input dialog, so it is dropped along with it.
     */
    private void dismissInputDialog() {
        if (input_dialog != null) {
            input_dialog.dismiss();
            pvCustomTime = null;//上一次的dialog消失时，必须把时间选择器置为空
        }
    }

    protected void showNotBloothDialog() {
        // This dialog offers only a close button, which also closes the take and input dialogs.
        if (not_blooth_dialog == null) {
            not_blooth_dialog = new GpsDialog(this, R.layout.mps_sport_not_blooth_device, 300, 200);
            Button btn_no = (Button) not_blooth_dialog.findViewById(R.id.btn_no);
            btn_no.setTextColor(Standardization.THEME_COLOR);
            btn_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isFastDoubleClick()) {
                        return;
                    }
                    not_blooth_dialog.dismiss();
                    take_dialog.dismiss();
                    dismissInputDialog();
                }
            });
        }
        not_blooth_dialog.show();
    }

    protected void showConnectDialog() {
        // On reuse, the text and the frame animation are reset, because setConnectState(1) may
        // have switched them to the sync state.
        if (connect_dialog != null) {
            connectTv = (TextView) connect_dialog.findViewById(R.id.connect_tv);
            connectTv.setText("正在连接设备...");
            gif_view = (ImageView) connect_dialog.findViewById(R.id.device_connect);
            gif_view.setImageResource(R.drawable.mps_connect_device_anim);
            AnimationDrawable mAniamtion = (AnimationDrawable) gif_view.getDrawable();
            mAniamtion.start();
        } else {
            connect_dialog = new GpsDialog(this, R.layout.mps_sport_connect_device, 300, 145);
            // Not cancelable. Together with isConnecting and onKeyDown, this keeps the user on the
            // dialog until a result or a timeout arrives.
            connect_dialog.setCancelable(false);
            connectTv = (TextView) connect_dialog.findViewById(R.id.connect_tv);
            connectTv.setText("正在连接设备...");
            gif_view = (ImageView) connect_dialog.findViewById(R.id.device_connect);
            gif_view.setImageResource(R.drawable.mps_connect_device_anim);
            AnimationDrawable mAnimation = (AnimationDrawable) gif_view.getDrawable();
            mAnimation.start();
        }
        StandardizationLog.d("connect_dialog=====" + connect_dialog.isShowing());
        connect_dialog.show();
        // isConnecting is set before the connection starts, and only setConnectState -1, 0 or 2
        // clears it.
        isConnecting = true;
        connectDevice();
    }

    private void startTimer() {
        // clearTimer stops any earlier watchdog first, so at most one connectTimer ticks; it also
        // resets connectTime to 15 when a timer existed.
        clearTimer();
        connectTimer = new MUnlimitedCountDownTimer(1000) {
            @Override
            public void onTick(long TotalTime) {
                // Trace from 15: after 15 ticks the value is 0, which passes the < 1 test but not
                // the < 0 test, so the timeout fires on the 16th tick at -1.
                connectTime--;
                if (connectTime < 1) {
                    if (connectTime < 0) {
                        if (connectTimer != null) connectTimer.stop();
                        connectTimer = null;
                        connectTime = 15;
                        // Reports the timeout while isShowToast is still true, so the reconnect
                        // dialog appears, and only then clears the flag.
                        setConnectState(-1);
                        isShowToast = false;
                    }
                }
            }
        };
        connectTimer.start();
    }

    private void setButtonState() {
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.mps_bg_fillet);
        // The button is enabled only when duction is positive and a day is set; otherwise it is
        // greyed out and disabled.
        if (duction > 0 && !TextUtils.isEmpty(sportDateTime)) {
            drawable.setColor(Standardization.THEME_COLOR);
            bt_sure.setEnabled(true);
        } else {
            drawable.setColor(0xffb0b0b0);
            bt_sure.setEnabled(false);
        }
        bt_sure.setBackground(drawable);
    }

    private void connectDevice() {
        // Marks the attempt as pending and starts the 15-second watchdog before any callback can
        // arrive.
        isShowToast = true;
        startTimer();
        // A serial of "-1" reads current steps instead of connecting over BLE. Any data response,
        // or an error with code -1, counts as a finished sync; other errors count as a failure.
        if (mDevice_sn.equals("-1")) {
            MiaoApplication.getMiaoHealthManager().getCurrentSteps(new MiaoLocalDataListener() {
                @Override
                public <T extends DataBean> void onLocalDataResponse(T t) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setConnectState(2);
                            isShowToast = false;
                        }
                    });
                }

                @Override
                public void onError(final int i, final String s) {
                    StandardizationLog.d("sportWayItem==========" + i + "        " + s);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (i == -1)
                                setConnectState(2);
                            else
                                setConnectState(0);
                            isShowToast = false;
                        }
                    });
                }
            });
        } else {
            StandardizationLog.d("fetchBLEConnect=====" + connect_dialog.isShowing());
            // BLE path: status 2 moves to the syncing state and restarts the watchdog when the
            // connect dialog is showing, giving a fresh 15 seconds. Status 3, device message 0 and
            // onError count as failure, and any data response counts as done.
            MiaoApplication.getMiaoHealthManager().fetchBLEConnect(deviceId, mDevice_sn, mDevice_no, new HashMap<>(), 0, null, null, new MiaoConnectBleListener() {
                @Override
                public void onBleStatusChange(int i, String s) {
                    if (i == 2) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setConnectState(1);
                                if (connect_dialog != null && connect_dialog.isShowing()) {
                                    isShowToast = true;
                                    startTimer();
                                }
                            }
                        });
                    } else if (i == 3) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setConnectState(0);
                                isShowToast = false;
                            }
                        });
                    }
                }

                @Override
                public void onBleDeviceMsg(int i, Object o) {
                    if (i == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setConnectState(0);
                                isShowToast = false;
                            }
                        });
                    }
                }

                @Override
                public <T extends DataBean> void onBleDataResponse(DataTypeEnum dataTypeEnum, final T bleDataBean) {
                    StandardizationLog.d("onBleDataResponse===" + dataTypeEnum + "    bleDataBean===" + bleDataBean);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setConnectState(2);
                            isShowToast = false;
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setConnectState(0);
                            isShowToast = false;
                        }
                    });
                }
            });
        }
    }

    /**
     * States: -1 is a timeout and 0 a failure, and both are handled the same way. 1 means syncing;
     * it updates the text and animation and resets the countdown. 2 means the sync is done and
     * closes the connect, take and input dialogs.
     */
    private void setConnectState(int state) {
        StandardizationLog.d("setConnectState=====" + state);
        switch (state) {
            case -1:
                clearTimer();
                if (connect_dialog != null && connect_dialog.isShowing())
                    connect_dialog.dismiss();
                isConnecting = false;

                if (take_dialog != null && take_dialog.isShowing())
                    take_dialog.dismiss();
                // The reconnect dialog appears only while the attempt is still pending, which
                // prevents a second prompt for one attempt.
                if (isShowToast)
                    showReconnectDialog();
                break;
            case 0:
                clearTimer();
                if (connect_dialog != null && connect_dialog.isShowing())
                    connect_dialog.dismiss();
                isConnecting = false;

                if (take_dialog != null && take_dialog.isShowing())
                    take_dialog.dismiss();
                if (isShowToast)
                    showReconnectDialog();
                break;
            case 1:
                // Resets the countdown so a slow sync gets a full window, on top of the timer
                // restart in the status callback.
                connectTime = 15;
                if (connectTv != null)
                    connectTv.setText("正在进行数据同步");
                if (gif_view != null) {
                    gif_view.setImageResource(R.drawable.mps_upload_anim);
                    AnimationDrawable mAniamtion = (AnimationDrawable) gif_view.getDrawable();
                    mAniamtion.start();
                }
                break;
            case 2:
                clearTimer();
                // The done toast is shown only if no earlier outcome has already been reported for
                // this attempt.
                if (isShowToast)
                    Toast.makeText(SportChangeWayAct.this, "已完成数据同步", Toast.LENGTH_LONG).show();
                if (connect_dialog != null && connect_dialog.isShowing())
                    connect_dialog.dismiss();
                isConnecting = false;

                if (take_dialog != null && take_dialog.isShowing())
                    take_dialog.dismiss();
                if(input_dialog != null && input_dialog.isShowing()){
                    input_dialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resetting connectTime happens only when a timer existed; otherwise the current value is
     * kept.
     */
    private void clearTimer() {
        if (connectTimer != null) {
            connectTimer.stop();
            connectTimer = null;
            connectTime = 15;
        }
    }

    @Override
    public void onClick(View v) {
        if (Util.isFastDoubleClick()) {
            return;
        }

        int id = v.getId();
        // Requests location again; the grant flows through permissionGranted to the GPS check and
        // the countdown.
        if (id == R.id.tv_go) {//位置和记步
            ArrayList<MiaoPermissionBean> permissions = new ArrayList<>();
            permissions.add(MiaoPermissionBean.ACCESS_FINE_LOCATION());
            requesetPermissions(permissions, false, false);
            more_layout.setVisibility(View.GONE);
            isMoreShow = false;
        } else if (id == R.id.ll_change_sport_way) {
            // mPresenter.jumpToChangeSportWay is passed mRequestCode.
            mPresenter.jumpToChangeSportWay(mRequestCode);
        } else if (id == R.id.btn_left) {//返回
            finish();
        } else if (id == R.id.more) {
            // Toggles the more panel and keeps isMoreShow in step with its visibility.
            if (!isMoreShow) {
                more_layout.setVisibility(View.VISIBLE);
            } else {
                more_layout.setVisibility(View.GONE);
            }
            isMoreShow = !isMoreShow;
        } else if (id == R.id.input_layout) {
            // Hides the more panel before opening the manual entry dialog over the screen.
            more_layout.setVisibility(View.GONE);
            isMoreShow = !isMoreShow;
            showInputDialog();
        } else if (id == R.id.bind_layout) {
            more_layout.setVisibility(View.GONE);
            isMoreShow = !isMoreShow;
            Standardization.getInstance().jumpAction(this, Standardization.URL_LINK_TYPE.DEVICE_LIST);
        } else if (id == R.id.rl_gps || id == R.id.map) {
            // Tapping the map area closes an open more panel and flips isMoreShow back.
            if (more_layout.getVisibility() == View.VISIBLE) {
                more_layout.setVisibility(View.GONE);
                isMoreShow = !isMoreShow;
            }
        }
    }

    /**
     * isConnecting is cleared only by setConnectState with -1, 0 or 2, so a connection that
     * reaches none of those keeps the back key blocked.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 连接设备中不能返回
        if (keyCode == KeyEvent.KEYCODE_BACK && isConnecting) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
