/*
 * Records a blood glucose reading from the user's bound device. On each resume it drops any BLE
 * link and asks the presenter for the open device list. The list callback takes the first device,
 * reads the previous reading from the "home_bean" extra and branches on the device's link type.
 * For Bluetooth it registers BrisaVanBroadcastReceiver and connects; a broadcast carrying a
 * reading is rounded, tagged with a day period by computeStage and uploaded, and the returned
 * record id opens DataUnscrambleActivity. API devices show a falling-drop animation and leave
 * through hasNewValue, while auth devices show a notice with a button that closes the screen.
 */
package cn.priravex.bloodglucose.vp.deviceinput;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.bloodglucose.Common;
import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodglucose.bean.HomeBean;
import cn.priravex.bloodglucose.vp.dataunscramble.DataUnscrambleActivity;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialogfragment.BaseDialog;
import cn.priravex.custom.dialogfragment.CommonMsgDialogFragment;
import cn.priravex.custom.dialogfragment.DialogFragmentOnClickListener;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.service.CommonServiceManager;
import cn.priravex.dataswap.service.CommonServiceUtil;
import cn.priravex.utils.CommonLog;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the contract view so the presenter built in initView can call back into it, and is
 * its own click listener for the three tappable views.
 */
public class BgDeviceInputActivity extends MiaoActivity implements View.OnClickListener, BgDeviceInputContract.IBgDeviceInputView {
    private RelativeLayout top, rl1, rl_auth, rl_api, rl_bluetooth;
    private ImageView iv_auth, iv_state, blood_iv, bluetooth_iv;
    private TextView device_name, tv_auth, blood_tv, bluetooth_tv;
    private LinearLayout add_device;
    private Button btn_iknow;

    private BgDeviceInputContract.IBgDeviceInputPresenter presenter;
    /**
     * rotateAnim spins the Bluetooth icon and rotateAnim2 spins the status icon. They are separate
     * so a code 1 broadcast can stop the status spinner while the Bluetooth icon keeps turning
     * until a reading arrives. transAnim is only created on the API path.
     */
    private Animation rotateAnim, rotateAnim2, transAnim;
    /**
     * dialogConnect is non-null while a reconnect dialog is up; the receiver checks it to avoid
     * stacking dialogs, and onResume clears it.
     */
    private CommonMsgDialogFragment dialogConnect, dialogOpen;
    /**
     * Created and registered on the first Bluetooth pass through initType, and unregistered in
     * onDestroy.
     */
    private BrisaVanBroadcastReceiver receiver;
    /**
     * First entry of the open-device list; it supplies the connect parameters to registBle and the
     * device_sn and device_no of each upload.
     */
    private BgBindDeviceBean bean;
    /**
     * Parsed from the launching intent's "home_bean" extra; its glucose value is what hasNewValue
     * displays.
     */
    private HomeBean home_bean;

    private int connect_type = 0;//连接类型，1：蓝牙 2：api 3：认证
    /**
     * Compared against bean.getLink_type(); any other link type makes initType do nothing, leaving
     * the panels as the layout defines them.
     */
    private final int TYPE_BLE = 1, TYPE_API = 2, TYPE_AUTH = 3;

    /**
     * These two fields are copied from home_bean and passed to presenter.getLastValue as the
     * baseline reading on the API path.
     */
    private float glucose_value;
    private long measure_time;

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("记血糖");
        titleBarView.setDividerHeight(1);

        // The activity passes itself both as the Context and as the view that receives callbacks.
        presenter = new BgDeviceInputPresenter(this, this);
        top = (RelativeLayout) findViewById(R.id.top);
        top.setOnClickListener(this);
        iv_state = (ImageView) findViewById(R.id.iv_state);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        device_name = (TextView) findViewById(R.id.device_name);
        add_device = (LinearLayout) findViewById(R.id.add_device);
        add_device.setOnClickListener(this);
        rl_auth = (RelativeLayout) findViewById(R.id.rl_auth);
        rl_api = (RelativeLayout) findViewById(R.id.rl_api);
        rl_bluetooth = (RelativeLayout) findViewById(R.id.rl_bluetooth);
        btn_iknow = (Button) findViewById(R.id.btn_iknow);
        btn_iknow.setOnClickListener(this);
        tv_auth = (TextView) findViewById(R.id.tv_auth);
        blood_tv = (TextView) findViewById(R.id.blood_tv);
        bluetooth_tv = (TextView) findViewById(R.id.bluetooth_tv);
        iv_auth = (ImageView) findViewById(R.id.iv_auth);
        blood_iv = (ImageView) findViewById(R.id.blood_iv);
        bluetooth_iv = (ImageView) findViewById(R.id.bluetooth_iv);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The BLE link is dropped before leaving for either device screen; coming back triggers
        // onResume, which refetches the list and connects again.
        if (id == R.id.add_device) {
            Intent intent = new Intent();
            intent.putExtra("TypeName", "血糖");
            CommonServiceManager.getInstance(context).disConnect();
            ModuleJumpUtil_New.toJump(this, "mjk://bindDevice", intent, false);
        } else if (id == R.id.top) {
            Intent intent = new Intent();
            // from=2 is the same value the "go enable" dialog sends to the device screen.
            intent.putExtra("from", 2);
            CommonServiceManager.getInstance(context).disConnect();
            ModuleJumpUtil_New.toJump(this, "mjk://mydevice", intent, false);
        } else if (id == R.id.btn_iknow) {
            // This button is only made visible for auth-type devices, so it closes the screen from
            // that state.
            finish();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        // Assigned before super.onResume, so the value is already in place when the base
        // implementation runs.
        statistisTag = "血糖–设备录入";
        super.onResume();
        // A reconnect dialog left over from before the pause is closed, so the fresh connection
        // attempt starts without it.
        if (dialogConnect != null) {
            getSupportFragmentManager().beginTransaction().remove(dialogConnect);
            dialogConnect.dismiss();
            dialogConnect = null;
        }
        // Any existing BLE link is dropped on every resume; initType reconnects once the device
        // list arrives, so returning from another screen starts a new connection.
        CommonServiceManager.getInstance(context).disConnect();
        //获取绑定设备列表
        final HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("functional_id", Common.FUNCTIONAL_ID);
        }};
        // The answer arrives in onOpenDeviceListCallBack, which then calls initType.
        presenter.getOpenDeviceList(params);

    }

    /**
     * Must run after onOpenDeviceListCallBack has set bean, home_bean and connect_type. Because it
     * runs on every resume, it can run several times per activity.
     */
    private void initType() {
        if (connect_type == TYPE_BLE) {//蓝牙
            // The null check keeps the receiver to a single registration across repeated resumes,
            // while registBle below still reconnects each time.
            if (receiver == null) {
                receiver = new BrisaVanBroadcastReceiver();
                CommonServiceUtil.registerBleReceiver(context, receiver, "cn.funtlk.miao.action.ble.BLOOD_GLUCOSE");
            }
            registBle();
            rl_api.setVisibility(View.GONE);
        } else if (connect_type == TYPE_API) {
            iv_state.setImageResource(R.drawable.bg_connect_ok);
            rl_api.setVisibility(View.VISIBLE);
            rl_bluetooth.setVisibility(View.GONE);
            // Moves the drop icon 15dp down over 1s; an INFINITE repeat count repeats it until
            // cancelled in hasNewValue.
            transAnim = new TranslateAnimation(0, 0, 0, DensityUtil.dip2px(this, 15));
            transAnim.setDuration(1000);
            transAnim.setRepeatCount(Animation.INFINITE);
            blood_iv.startAnimation(transAnim);
            presenter.getLastValue(glucose_value, measure_time);
        } else if (connect_type == TYPE_AUTH) {
            btn_iknow.setVisibility(View.VISIBLE);
            rl_auth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the BLE connection with the bound device's connect type, serial and number, and puts
     * both icons into a spinning "connecting" state. The reconnect dialog's confirm button also
     * calls it after a failed connection.
     */
    private void registBle() {
        CommonServiceManager.getInstance(context).connectBle(bean.getConnect_type(), bean.getDevice_sn(), bean.getDevice_no(), null);
        rl_bluetooth.setVisibility(View.VISIBLE);
        bluetooth_iv.setImageResource(R.drawable.bg_input_ble_bg);
        iv_state.setImageResource(R.drawable.bg_connecting);
        // A pivot at 0.5 of the view's own width and height spins the icon about its centre; the
        // linear interpolator and INFINITE repeat give a steady spin of one turn per second.
        rotateAnim = new RotateAnimation(0f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(1000);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);
        bluetooth_iv.startAnimation(rotateAnim);
        bluetooth_tv.setText("连接中");
        rotateAnim2 = new RotateAnimation(0f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim2.setDuration(1000);
        rotateAnim2.setInterpolator(new LinearInterpolator());
        rotateAnim2.setRepeatCount(Animation.INFINITE);
        iv_state.startAnimation(rotateAnim2);
    }


    @Override
    public int getContentViewName() {
        return R.layout.activity_bg_device_input;
    }

    @Override
    public void setPresenter(BgDeviceInputContract.IBgDeviceInputPresenter presenter) {

    }

    @Override
    public void hasNewValue(boolean has, long record_id) {
        if (has) {
            transAnim.cancel();
            blood_iv.setVisibility(View.GONE);
            blood_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            blood_tv.setText("" + home_bean.getGlucose_value());
            Intent intent = new Intent(this, DataUnscrambleActivity.class);
            intent.putExtra("record_id", record_id);
            startActivity(intent);
            finish();
        } else {
            CommonLog.d(TAG, "没有最新数据");
        }
    }

    @Override
    public void onUploadCallback(long recordId) {
        if (recordId != 0) {
            Intent intent = new Intent(this, DataUnscrambleActivity.class);
            intent.putExtra("record_id", recordId);
            startActivity(intent);
            finish();
        } else {
            MToast.showToast("数据上传失败");
        }
    }

    @Override
    public void onOpenDeviceListCallBack(List<BgBindDeviceBean> list) {
        if (list != null && list.size() > 0) {
            bean = list.get(0);
            rl1.setVisibility(View.VISIBLE);
            device_name.setText(bean.getDevice_name());
            // The launching intent must carry a "home_bean" extra, because glucose_value and
            // measure_time are read from it without a null check.
            home_bean = getIntent().getParcelableExtra("home_bean");
            glucose_value = home_bean.getGlucose_value();
            measure_time = home_bean.getMeasure_time();
            // The link type decides which panel initType sets up.
            connect_type = bean.getLink_type();
            initType();
        } else {
            rl1.setVisibility(View.GONE);
            rl_bluetooth.setVisibility(View.GONE);
            dialogOpen = CommonMsgDialogFragment.init();
            dialogOpen.setText(null, "请先开启设备数据源", null)
                    .setContent1TextSize(16)
                    .setPositiveButton("去开启", new DialogFragmentOnClickListener() {
                        @Override
                        public void onClick(BaseDialog baseDialog) {
                            dialogOpen.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("from", 2);
                            ModuleJumpUtil_New.toJump(BgDeviceInputActivity.this, "mjk://mydevice", intent, false);
                        }
                    }).setNegativeButton("取消", new DialogFragmentOnClickListener() {
                @Override
                public void onClick(BaseDialog baseDialog) {
                    // Cancel keeps the user on this screen with no connection and no device panel.
                    CommonServiceManager.getInstance(context).disConnect();
                    rl_bluetooth.setVisibility(View.GONE);
                    dialogOpen.dismiss();
                }
            }).setMargin(30).setOutCancel(false).show(getSupportFragmentManager());
        }

    }

    @Override
    public void backClick(View view) {
        super.backClick(view);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reads the integer "what" extra and updates the UI by status. A missing extra gives 0, which
     * matches no case, and only codes 1, 3, 4, 5 and 6 are handled. As an inner class it works
     * directly on the activity's views and fields.
     */
    public class BrisaVanBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int statusCode = intent.getIntExtra("what", 0);
            String result = "";
            switch (statusCode) {
                // Code 1 stops only the status spinner, marks the state as connected and prompts
                // for a blood drop.
                case 1:
                    rotateAnim2.cancel();
                    iv_state.setImageResource(R.drawable.bg_connect_ok);
                    bluetooth_iv.setImageResource(R.drawable.bg_input_api_bg);
                    bluetooth_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    bluetooth_tv.setText("请滴血");
                    break;
                // Code 3 stops both spinners, shows the failure and offers to reconnect.
                case 3:
                    result = "连接失败";
                    rotateAnim.cancel();
                    rotateAnim2.cancel();
                    bluetooth_tv.setText("连接失败");
                    CommonLog.e("BLE_LOG", "BLE:" + result);
                    try {
                        // Further failure broadcasts are ignored while a dialog is up, so only one
                        // reconnect dialog shows at a time.
                        if (dialogConnect != null) {
                            return;
                        }
                        dialogConnect = CommonMsgDialogFragment.init();
                        dialogConnect.setText("连接失败", "重新连接设备?", "")
                                .setNegativeButton("取消", new DialogFragmentOnClickListener() {
                                    @Override
                                    public void onClick(BaseDialog baseDialog) {
                                        // Both buttons clear dialogConnect, so the next failure
                                        // can show a new dialog.
                                        getSupportFragmentManager().beginTransaction().remove(dialogConnect);
                                        dialogConnect.dismiss();
                                        dialogConnect = null;
                                    }
                                }).setPositiveButton("确定", new DialogFragmentOnClickListener() {
                            @Override
                            public void onClick(BaseDialog baseDialog) {
                                // Confirm reconnects by rerunning registBle, which also restarts
                                // both spinners.
                                registBle();
                                getSupportFragmentManager().beginTransaction().remove(dialogConnect);
                                dialogConnect.dismiss();
                                dialogConnect = null;
                            }
                        });
                        dialogConnect.show(getSupportFragmentManager());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    result = "扫描时间结束，停止扫描...";
                    CommonLog.e("BLE_LOG", "BLE:" + result);
                    break;
                case 5:
                    result = "连接状态改变 ";
                    CommonLog.e("BLE_LOG", "BLENiu:" + result);
                    intent.getBooleanExtra("state", false);
                    break;
                // Code 6 carries a reading as JSON in the "content" extra. Its glucoseValue is
                // rounded to one decimal place and uploaded together with the bound device's ids,
                // the current time and the day period.
                case 6:
                    MToast.showToast("蓝牙连接成功");
                    rotateAnim.cancel();
                    String dataValue = intent.getStringExtra("content");
                    CommonLog.d(TAG, "miao+ dataValue = " + dataValue);
                    try {
                        // optDouble yields NaN when glucoseValue is missing or not numeric, and
                        // new BigDecimal(NaN) then throws, so a bad payload ends in the catch
                        // block and nothing is uploaded.
                        float bgValue = (float) new JSONObject(dataValue).optDouble("glucoseValue");
                        BigDecimal b = new BigDecimal(bgValue);
                        // Rounds half-up to one decimal place: 7.26 becomes 7.3 and 6.84 becomes
                        // 6.8. The BigDecimal is built from the float's exact binary value, so a
                        // value ending in 5 at the second decimal can round either way.
                        bgValue = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        bluetooth_tv.setText("" + bgValue);
                        final float finalBgValue = bgValue;
                        final HashMap<String, Object> params = new HashMap<String, Object>() {{
                            put("device_sn", bean.getDevice_sn());
                            put("device_no", bean.getDevice_no());
                            put("glucose_value", finalBgValue);
                            // This is the phone's clock at the moment of receipt, not a time sent
                            // by the meter, and it shadows the activity field of the same name.
                            long measure_time = System.currentTimeMillis();
                            put("measure_time", measure_time);
                            put("part_of_day", computeStage());
                        }};
                        // The server's record id comes back through onUploadCallback.
                        presenter.bgUpload(params);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
        if (null == presenter) {
            return;
        }
        presenter.unBind();
        presenter = null;
    }

    /**
     * These are band edges in seconds since midnight; for example, mState_hour11 = 11 * 3600 =
     * 39600.
     */
    private long mState_hour4 = 4 * 60 * 60;
    private long mState_hour8 = 8 * 60 * 60;
    private long mState_hour11 = 11 * 60 * 60;
    private long mState_hour13 = 13 * 60 * 60;
    private long mState_hour16 = 16 * 60 * 60;
    private long mState_hour18 = 18 * 60 * 60;
    private long mState_hour22 = 22 * 60 * 60;
    private long mState_hour24 = 24 * 60 * 60;

    /**
     * Maps the current local time to a day-period code: 8 for 00:00 to 04:00, then 1 through 7 for
     * the bands that start at 04, 08, 11, 13, 16, 18 and 22. Each band includes its start and
     * excludes its end.
     */
    private int computeStage() {
        int result = 0;
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        // Seconds since midnight, from 0 to 86399. For example, 09:30:15 gives 9*3600 + 30*60 + 15
        // = 34215, which lies in [28800, 39600) and returns 2. The bands cover the whole range, so
        // the initial 0 is never returned.
        long nowTime = hour * 60 * 60 + minute * 60 + second;
        if (nowTime >= 0 && nowTime < mState_hour4) {
            result = 8;
        } else if (nowTime >= mState_hour4 && nowTime < mState_hour8) {
            result = 1;
        } else if (nowTime >= mState_hour8 && nowTime < mState_hour11) {
            result = 2;
        } else if (nowTime >= mState_hour11 && nowTime < mState_hour13) {
            result = 3;
        } else if (nowTime >= mState_hour13 && nowTime < mState_hour16) {
            result = 4;
        } else if (nowTime >= mState_hour16 && nowTime < mState_hour18) {
            result = 5;
        } else if (nowTime >= mState_hour18 && nowTime < mState_hour22) {
            result = 6;
        } else if (nowTime >= mState_hour22 && nowTime < mState_hour24) {
            result = 7;
        }
        CommonLog.d(TAG, "computeStage = " + result);
        return result;
    }
}
