/*
 * Records a blood-pressure reading from the first device data source the user has opened. On each
 * resume a logged-in user's device list is requested through the presenter. The callback copies
 * any earlier reading from the "home_bean" extra and branches on the device's link type. The
 * Bluetooth branch registers a receiver, starts a connection and spins two status icons.
 * Broadcasts from the connection service then update the status text, may offer a reconnect
 * dialog, and upload each parsed reading. A successful upload, or a newer value, opens
 * BpDataUnscrambleActivity with the record id and finishes this screen.
 */
package cn.priravex.bloodpressure.vp.deviceinput;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodpressure.bean.BpHomeBean;
import cn.priravex.bloodpressure.vp.bpdataunscramble.BpDataUnscrambleActivity;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.CommonMsgDialog;
import cn.priravex.custom.dialogfragment.BaseDialog;
import cn.priravex.custom.dialogfragment.CommonMsgDialogFragment;
import cn.priravex.custom.dialogfragment.DialogFragmentOnClickListener;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.service.CommonServiceManager;
import cn.priravex.dataswap.service.CommonServiceUtil;
import cn.priravex.utils.CommonLog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BpDeviceInputActivity extends MiaoActivity implements View.OnClickListener,BpDeviceInputContract.IBpDeviceInputView {
    private RelativeLayout top;
    private RelativeLayout rl1;
    private LinearLayout add_device;
    private RelativeLayout rl_auth;
    private RelativeLayout rl_api;
    private RelativeLayout rl_bluetooth;
    private TextView tv_auth;
    private ImageView iv_state;
    private ImageView iv_auth;
    private ImageView bluetooth_iv;
    private TextView bluetooth_tv;
    private TextView blood_tv;
    private ImageView blood_iv;
    private TextView device_name;
    private BpHomeBean home_bean;
    /**
     * Stays 0 until onOpenDeviceListCallBack copies the device's link type; 0 matches none of the
     * three types below, so initType would show no section.
     */
    private int connect_type = 0;
    private final int TYPE_BLE = 1;
    private final int TYPE_API = 2;
    private final int TYPE_AUTH = 3;
    private BgBindDeviceBean bean;
    private Button btn_iknow;
    /**
     * Earlier reading taken from the "home_bean" extra: pressure_value[0] is the high value and
     * pressure_value[1] the low one. All stay 0 when the extra is absent.
     */
    private long measure_time;
    private int[] pressure_value = new int[2];
    /**
     * messureTime is the time of the latest Bluetooth reading and newTime the time of the last
     * upload. newTime starts at 0, so the first reading always passes the one-second check.
     */
    private long messureTime;
    private long newTime;
    /**
     * rotateAnim spins bluetooth_iv and rotateAnim2 spins iv_state. Both are created only in
     * registBle, and the receiver that cancels them is registered just before registBle runs.
     */
    private Animation rotateAnim;
    private Animation transAnim;
    private Animation rotateAnim2;
    private BpDeviceInputContract.IBpDeviceInputPresenter presenter;
    private BrisaVanBroadcastReceiver receiver;

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("记血压");
        titleBarView.setDividerHeight(1);
        // The presenter is created here with this activity as both context and view; setPresenter
        // is empty, so this is the only place the field is set before onDestroy clears it.
        presenter = new BpDeviceInputPresenter(this, this);
        top = findViewById(R.id.top);
        top.setOnClickListener(this);
        rl1 = findViewById(R.id.rl1);
        iv_state = findViewById(R.id.iv_state);
        device_name = findViewById(R.id.device_name);
        add_device = findViewById(R.id.add_device);
        add_device.setOnClickListener(this);
        rl_auth = findViewById(R.id.rl_auth);
        rl_api = findViewById(R.id.rl_api);
        rl_bluetooth = findViewById(R.id.rl_bluetooth);
        btn_iknow = findViewById(R.id.btn_iknow);
        btn_iknow.setOnClickListener(this);
        tv_auth = findViewById(R.id.tv_auth);
        blood_tv = findViewById(R.id.blood_tv);
        bluetooth_tv = findViewById(R.id.bluetooth_tv);
        iv_auth = findViewById(R.id.iv_auth);
        blood_iv = findViewById(R.id.blood_iv);
        bluetooth_iv = findViewById(R.id.bluetooth_iv);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_device:
                Intent intent_device = new Intent();
                intent_device.putExtra("TypeName", "血压");
                // Drops the current Bluetooth link before routing to the device-binding screen.
                CommonServiceManager.getInstance(context).disConnect();
                ModuleJumpUtil_New.toJump(BpDeviceInputActivity.this, "mjk://bindDevice", intent_device, false);
                break;
            case R.id.top:
                Intent intent = new Intent();
                intent.putExtra("from", 2);
                CommonServiceManager.getInstance(context).disConnect();
                ModuleJumpUtil_New.toJump(BpDeviceInputActivity.this, "mjk://mydevice", intent, false);
                break;
            case R.id.btn_iknow:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        statistisTag = "血压--设备录入";
        super.onResume();
        // Clears a leftover reconnect dialog. Setting the field back to null matters because the
        // receiver refuses to build a new dialog while it is non-null.
        if (dialogConnect != null) {
            getSupportFragmentManager().beginTransaction().remove(dialogConnect);
            dialogConnect.dismiss();
            dialogConnect = null;
        }
        // The device list is requested only for a logged-in user; otherwise the layout stays as
        // inflated.
        if (UserManager.getInstance(getApplicationContext()).isLogin()) {
            HashMap<String, Object> params = new HashMap<String, Object>() {
                {
                    put("functional_id", 3);
                }
            };
            presenter.getOpenDeviceList(params);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private CommonMsgDialogFragment dialogConnect;
    /**
     * Needs bean to be set, since the connection uses its connect type, serial and number. Each
     * icon turns once per 1000 ms about its centre, at constant speed and without end, until the
     * receiver cancels it. The reconnect dialog's confirm button calls this again, which builds
     * fresh animations.
     */
    private void registBle() {
        CommonServiceManager.getInstance(context).connectBle(bean.getConnect_type(), bean.getDevice_sn(), bean.getDevice_no(), null);
        rl_bluetooth.setVisibility(View.VISIBLE);
        bluetooth_iv.setImageResource(R.drawable.bg_input_ble_bg);
        iv_state.setImageResource(R.drawable.bg_connecting);
        rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(1000);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);
        bluetooth_iv.startAnimation(rotateAnim);
        bluetooth_tv.setText("连接中");
        rotateAnim2 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim2.setDuration(1000);
        rotateAnim2.setInterpolator(new LinearInterpolator());
        rotateAnim2.setRepeatCount(Animation.INFINITE);
        iv_state.startAnimation(rotateAnim2);
    }

    /**
     * Hides every section and the button first, so only the branch chosen below is visible even
     * when onResume runs this again. The receiver is registered only once because of the null
     * check, while registBle runs on every pass.
     */
    private void initType() {
        rl_api.setVisibility(View.GONE);
        rl_auth.setVisibility(View.GONE);
        rl_bluetooth.setVisibility(View.GONE);
        btn_iknow.setVisibility(View.GONE);
        if (connect_type == TYPE_BLE) {
            if (receiver == null) {
                receiver = new BrisaVanBroadcastReceiver();
                CommonServiceUtil.registerBleReceiver(context, receiver, "cn.funtlk.miao.action.ble.BLOOD_PREES");
            }
            registBle();
        } else if (connect_type == TYPE_API) {
            rl_api.setVisibility(View.VISIBLE);
            iv_state.setImageResource(R.drawable.bg_connect_ok);
            // The API and auth branches send the earlier reading to the presenter; any answer
            // comes back through hasNewValue.
            presenter.getLastValue(pressure_value[0], pressure_value[1], measure_time);
        } else if (connect_type == TYPE_AUTH) {
            btn_iknow.setVisibility(View.VISIBLE);
            rl_auth.setVisibility(View.VISIBLE);
            presenter.getLastValue(pressure_value[0], pressure_value[1], measure_time);
        }
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_bp_device_input;
    }

    @Override
    public void setPresenter(BpDeviceInputContract.IBpDeviceInputPresenter presenter) {

    }

    /**
     * When has is true, the interpretation screen opens for record_id and this screen finishes;
     * otherwise the result is only logged.
     */
    @Override
    public void hasNewValue(boolean has, long record_id) {
        if (has) {
            blood_iv.setVisibility(View.GONE);
            blood_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            Intent intent = new Intent(this, BpDataUnscrambleActivity.class);
            intent.putExtra("record_id", record_id);
            startActivity(intent);
            finish();
        } else {
            CommonLog.d(TAG, "没有最新数据");
        }
    }

    /**
     * A record_id of 0 counts as a failed upload and shows a toast; any other id opens the
     * interpretation screen.
     */
    @Override
    public void onUploadCallback(long record_id) {
        if (record_id != 0) {
            Intent jump = new Intent(this, BpDataUnscrambleActivity.class);
            jump.putExtra("record_id", record_id);
            startActivity(jump);
            finish();
        } else {
            MToast.showToast("数据上传失败");
        }
    }

    /**
     * Only the first entry is used; with two devices, the second is ignored. A null or empty list
     * hides the device row and Bluetooth section and shows a dialog that cannot be cancelled.
     */
    @Override
    public void onOpenDeviceListCallBack(List<BgBindDeviceBean> values) {
        if (values != null && values.size() > 0) {
            bean = values.get(0);
            rl1.setVisibility(View.VISIBLE);
            device_name.setText(bean.getDevice_name());
            home_bean = getIntent().getParcelableExtra("home_bean");
            if (home_bean != null) {
                measure_time = home_bean.getMeasure_time();
                pressure_value[0] = home_bean.getHigh_press();
                pressure_value[1] = home_bean.getLow_press();
            }
            connect_type = bean.getLink_type();
            initType();
        } else {
            rl1.setVisibility(View.GONE);
            rl_bluetooth.setVisibility(View.GONE);
            CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(this, null, "请先开启设备数据源", null);
            builder.setContent1TextSize(16f).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // dialogOpen is assigned below before show() runs, so it is non-null whenever
                    // this button can be pressed.
                    dialogOpen.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("from", 2);
                    ModuleJumpUtil_New.toJump(BpDeviceInputActivity.this, "mjk://mydevice",
                            intent, false);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    rl_bluetooth.setVisibility(View.GONE);
                    dialog.dismiss();
                }
            });
            // The dialog is built once and reused, and shown only when not already showing, so
            // repeated resumes do not stack copies.
            if (dialogOpen == null) {
                dialogOpen = builder.create();
                dialogOpen.setCancelable(false);
            }
            if (!dialogOpen.isShowing()) dialogOpen.show();
        }
    }

    private CommonMsgDialog dialogOpen;

    /**
     * Inner class so it can update this activity's views. It branches on the "what" extra, which
     * defaults to 0; 0 and any unlisted code fall through untouched.
     */
    public class BrisaVanBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg;
            switch (intent.getIntExtra("what", 0)) {
                // Stops only the state spinner and shows the connected icon. bluetooth_iv keeps
                // spinning until a reading arrives and code 6 cancels rotateAnim.
                case 1:
                    rotateAnim2.cancel();
                    iv_state.setImageResource(R.drawable.bg_connect_ok);
                    bluetooth_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
                    bluetooth_tv.setText("测量中");
                    break;
                case 3:
                    msg = "连接失败";
                    CommonLog.e("BLE_LOG", "BLE:" + msg);
                    rotateAnim.cancel();
                    rotateAnim2.cancel();
                    bluetooth_tv.setText("连接失败");
                    CommonLog.e("BLE_LOG", "BLE:" + msg);
                    try {
                        // Only one reconnect dialog exists at a time. Later failure broadcasts
                        // still stop the animations and set the text, but add no dialog.
                        if (dialogConnect!=null) return;
                        dialogConnect = CommonMsgDialogFragment.init();
                        dialogConnect.setText("连接失败", "重新连接设备?", "")
                                .setNegativeButton("取消", new DialogFragmentOnClickListener() {
                                    @Override
                                    public void onClick(BaseDialog dialog) {
                                        getSupportFragmentManager().beginTransaction().remove(dialogConnect);
                                        dialogConnect.dismiss();
                                        dialogConnect = null;
                                    }
                                })
                                .setPositiveButton("确定", new DialogFragmentOnClickListener() {
                                    @Override
                                    public void onClick(BaseDialog dialog) {
                                        // Retrying reruns registBle, which restarts the connection
                                        // and both spinners before the dialog is dropped.
                                        registBle();
                                        getSupportFragmentManager().beginTransaction().remove(dialogConnect);
                                        dialogConnect.dismiss();
                                        dialogConnect = null;
                                    }
                                });
                        dialogConnect.show(getSupportFragmentManager());
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }

                    break;
                case 4:
                    msg = "扫描时间结束，停止扫描...";
                    CommonLog.e("BLE_LOG", "BLE:" + msg);
                    break;
                // Only logs; the state extra is read but does not change the screen.
                case 5:
                    msg = "连接状态改变 ";
                    CommonLog.e("BLE_LOG", "BLENiu:" + msg);
                    boolean isConnected = intent.getBooleanExtra("state", false);
                    break;
                case 6:
                    rotateAnim.cancel();
                    // optInt returns 0 for a missing key, so an absent field is uploaded as 0, and
                    // heart rate is sent only when non-zero. Example: {"gaoya":130,"diya":85}
                    // shows "130/85" and uploads high 130 and low 85 with no heart_rate. A second
                    // reading 600 ms after an upload fails the check below and is not sent.
                    // newTime is stamped after bpUpload is called.
                    String dataValue = intent.getStringExtra("content");
                    CommonLog.d(TAG, "miao+ dataValue = " + dataValue);
                    try {
                        JSONObject jsonObject = new JSONObject(dataValue);
                        final int low = jsonObject.optInt("diya");
                        final int high = jsonObject.optInt("gaoya");
                        final int hart = jsonObject.optInt("xinlv");
                        bluetooth_tv.setText(high + "/" + low);

                        messureTime = System.currentTimeMillis();
                        HashMap<String, Object> params = new HashMap<String, Object>() {{
                            put("device_sn", bean.getDevice_sn());
                            put("device_no", bean.getDevice_no());
                            put("high_press", high);
                            put("low_press", low);
                            put("module", "bp");
                            put("measure_time", messureTime);
                            if (hart != 0) put("heart_rate", hart);
                        }};
                        // only upload if the last upload was more than a second ago
                        if ((messureTime - newTime) > 1000) {
                            presenter.bpUpload(params);
                            newTime = System.currentTimeMillis();
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * The receiver is unregistered only if initType created it. unBind clears the presenter's view
     * reference, and the null check makes a repeated call return early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) unregisterReceiver(receiver);
        if (presenter==null) return;
        presenter.unBind();
        presenter = null;
    }



}
