/*
 * Drives a screen that captures one health measurement type from a linked data source and sends it
 * to a report screen. initData resolves the device type from the "type" extra, asks
 * MPDevicePresent for page labels, and either uses a DataSourceOpenData passed as "data" or asks
 * the presenter for one, which arrives in onDeviceDataBack. The source's link type then picks the
 * flow. Bluetooth sources stream readings through connectBle and upload them, and uploads come
 * back in onUploadSuccess. API sources get the day's history from the presenter, and the per-type
 * callbacks compare the newest record with a baseline. Authorization sources only show
 * instructions and an acknowledge button.
 */
package cn.priravex.plus.vp.connectdevice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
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
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.CommonMsgDialog;
import cn.priravex.custom.dialogfragment.BaseDialog;
import cn.priravex.custom.dialogfragment.CommonMsgDialogFragment;
import cn.priravex.custom.dialogfragment.DialogFragmentOnClickListener;
import cn.priravex.custom.utils.DensityUtil;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.service.CommonServiceManager;
import cn.priravex.plus.MPUtils;
import cn.priravex.plus.bean.MPBGDateHistoryBean;
import cn.priravex.plus.bean.MPBPDateHistoryBean;
import cn.priravex.plus.bean.MPFatDateHistoryBean;
import cn.priravex.plus.bean.MPHeartDateHistoryBean;
import cn.priravex.plus.bean.MPTemperatureDateHistoryBean;
import cn.priravex.plus.bean.MPWeightDateHistoryBean;
import cn.priravex.plus.bean.connectdevice.DataSourceOpenData;
import cn.priravex.plus.bean.connectdevice.PageData;
import cn.priravex.plus.bean.connectdevice.moduleBean.BloodGluceBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.BloodPressBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.SlimmingBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.StatusBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.TemperatureBean;
import cn.priravex.plus.vp.mydevice.MPMyDeviceActivity;
import cn.priravex.plus.vp.report.MPReportActivity;
import cn.priravex.utils.CommonLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 数据录入界面
 */
public class MPDeviceInputActivity extends MiaoActivity implements IDeviceContract.IDeviceView {
    private ImageView bloodIv, bluetoothIv, ivState, mAuthbg;
    private TextView deviceName, bloodTv, bluetoothTv, mDeviceType, mApiDesc, mUnit, mAuthDesc;
    private Button btnKnow;
    private RelativeLayout top, rl1, rlAuth, rlApi, rlBluetooth;
    private LinearLayout addDevice;
    private Animation rotateAnim, transAnim, rotateAnim2;
    private Context mContext;
    /**
     * Used when the launching intent has no "type" extra; it is also the type sent to the report
     * screen and the page-title click target.
     */
    private String defaultType = MPDeviceType.getDeviceTypeName(1);
    private MPDeviceType deviceType;
    private MPDevicePresent mPresent;
    /**
     * Holds the link type of the current data source, compared against TYPE_BLE, TYPE_API and
     * TYPE_AUTH in onDeviceDataBack to choose the flow.
     */
    private int mLinkType = 0;
    private static final int TYPE_BLE = 1;
    private static final int TYPE_API = 2;
    private static final int TYPE_AUTH = 3;
    /**
     * Time of the last blood-pressure upload, used to drop readings that arrive within one second
     * of it; starting at 0 means the first reading always passes.
     */
    private long newTime;
    /**
     * Start of the current ten-second window for temperature uploads; it moves forward at the end
     * of each window whether or not anything was uploaded.
     */
    private long lastTime;
    private long measureTime;
    private long messureTime;
    private int[] pressureValue = new int[2];

    // 连接失败重连弹框
    private CommonMsgDialogFragment dialogConnect;
    private String mTitle = "";
    /**
     * Created once and reused each time no data source is available, so repeated callbacks show
     * the same dialog instead of new ones.
     */
    private CommonMsgDialog dialogOpen;
    /**
     * Formatted one-decimal text of the last uploaded temperature, compared against each new
     * reading to skip repeats.
     */
    private String lastTemperature = "";
    /**
     * Baseline measure time for the API history callbacks; 0 means no response has been seen yet,
     * so the first response only records a baseline.
     */
    long lastMesuretime = 0;

    @Override
    public int getContentViewName() {
        return R.layout.brisavan_act_device;
    }

    @Override
    public void initView() {
        // Views are looked up here and click handling is wired to this activity, which routes
        // clicks through onNoDoubleClick.
        titleBarView.setDividerHeight(1);
        mContext = getApplicationContext();
        top = (RelativeLayout) getViewById(R.id.top);
        rl1 = (RelativeLayout) getViewById(R.id.rl1);
        deviceName = (TextView) getViewById(R.id.device_name);
        addDevice = (LinearLayout) getViewById(R.id.add_device);
        rlAuth = (RelativeLayout) getViewById(R.id.rl_auth);
        rlApi = (RelativeLayout) getViewById(R.id.rl_api);

        rlBluetooth = (RelativeLayout) getViewById(R.id.rl_bluetooth);
        btnKnow = (Button) getViewById(R.id.btn_iknow);
        bloodTv = (TextView) getViewById(R.id.blood_tv);
        bluetoothTv = (TextView) getViewById(R.id.bluetooth_tv);

        bloodIv = (ImageView) getViewById(R.id.blood_iv);
        bluetoothIv = (ImageView) getViewById(R.id.bluetooth_iv);
        ivState = (ImageView) getViewById(R.id.iv_state);
        mDeviceType = (TextView) getViewById(R.id.tvDeviceType);

        mApiDesc = (TextView) getViewById(R.id.tvApiDesc);
        mAuthDesc = (TextView) getViewById(R.id.tv_auth);
        mAuthbg = (ImageView) getViewById(R.id.iv_auth);
        mUnit = (TextView) getViewById(R.id.tvUnit);
        top.setOnClickListener(this);
        btnKnow.setOnClickListener(this);
        addDevice.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The presenter is built and attached before any request so its callbacks (onPageDataBack,
        // onDeviceDataBack and the history callbacks) have a view to report to.
        mPresent = new MPDevicePresent(mContext);
        mPresent.attachView(this);
        Intent intent = getIntent();
        String temp = intent.getStringExtra("type");
        // An empty or missing "type" extra keeps the default type, so deviceType always resolves
        // from some name.
        if (!TextUtils.isEmpty(temp)) {
            defaultType = temp;
        }
        deviceType = MPDeviceType.getDeviceType(defaultType);
        // Tapping the type label opens the report screen for this type without a record id.
        mDeviceType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MPReportActivity.class);
                intent.putExtra("type", defaultType);
                startActivity(intent);
            }
        });
        // Page labels are requested for every launch, independent of whether a data source came
        // with the intent.
        mPresent.getPageData(deviceType);
        DataSourceOpenData data = intent.getParcelableExtra("data");
        // When the caller already supplied a data source, it gets the presenter's current
        // Bluetooth receiver action, is stored in the presenter, and is handled at once, so the
        // device list is never fetched.
        if (data != null) {
            data.setReceiver_action(mPresent.getCurrentBleAction());
            mPresent.setDataSourceOpenData(data);
            onDeviceDataBack(data);
        } else {
            //获取设备列表
            mPresent.getDeviceData(deviceType);
        }
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void onPageDataBack(PageData pageData) {
        // Copies the type-specific texts and images from the page data onto the labels used by the
        // API, authorization and unit areas; the title is kept in mTitle as well.
        mTitle = pageData.getTitle();
        titleBarView.setTitleText(mTitle);
        mDeviceType.setText(pageData.getType());
        mApiDesc.setText(pageData.getApiDesc());
        mAuthDesc.setText(pageData.getAuthDesc());
        mAuthbg.setImageResource(pageData.getAuthBg());
        mUnit.setText(pageData.getUnit());
        bloodIv.setImageResource(pageData.getApiBg());
        bloodTv.setText(pageData.getApiHint());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any retry dialog left from before the activity went to the background is removed and
        // cleared, so a later failure can show a fresh one.
        if (dialogConnect != null) {
            getSupportFragmentManager().beginTransaction().remove(dialogConnect);
            dialogConnect.dismiss();
            dialogConnect = null;
        }
        UserManager.getInstance(getApplicationContext()).isLogin();

    }

    @Override
    public void onDeviceDataBack(final DataSourceOpenData dataSourceOpenData) {
        // A non-null source first hides all three flow panels and the acknowledge button, then
        // shows only the one matching its link type; a link type outside 1..3 leaves them all
        // hidden.
        if (dataSourceOpenData != null) {
            mLinkType = dataSourceOpenData.getLink_type();
            rl1.setVisibility(View.VISIBLE);
            deviceName.setText(dataSourceOpenData.getDevice_name());
            rlApi.setVisibility(View.GONE);
            rlAuth.setVisibility(View.GONE);
            rlBluetooth.setVisibility(View.GONE);
            btnKnow.setVisibility(View.GONE);

            // Bluetooth sources connect and show live readings; authorization sources show the
            // instructions plus the button that closes the screen.
            if (mLinkType == TYPE_BLE) {
                connectBle(dataSourceOpenData);
            } else if (mLinkType == TYPE_AUTH) {
                btnKnow.setVisibility(View.VISIBLE);
                rlAuth.setVisibility(View.VISIBLE);
            } else if (mLinkType == TYPE_API) {
                rlApi.setVisibility(View.VISIBLE);
                ivState.setImageResource(R.mipmap.mp_connect_ok);
                // For blood glucose in API mode the illustration bounces 15 dp down and back,
                // repeating until jumpReport cancels it.
                if (deviceType == MPDeviceType.BLOOD_GLUCOSE) {
                    transAnim = new TranslateAnimation(0, 0, 0, DensityUtil.dip2px(this, 15));
                    transAnim.setDuration(1000);

                    transAnim.setRepeatCount(Animation.INFINITE);
                    bloodIv.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
                    bloodIv.startAnimation(transAnim);
                }
                // Each type requests its history for today; the matching on...DataBack callback
                // does the baseline comparison, and stopInterval there ends further requests.
                if (deviceType == MPDeviceType.BLOOD_PRESSURE) {
                    mPresent.getBPDayData(MPDeviceType.BLOOD_PRESSURE, System.currentTimeMillis());

                } else if (deviceType == MPDeviceType.BLOOD_GLUCOSE) {
                    mPresent.getBGDayData(System.currentTimeMillis());

                } else if (deviceType == MPDeviceType.HEART) {
                    mPresent.getHeartRate(System.currentTimeMillis());

                } else if (deviceType == MPDeviceType.SLIMMING) {
                    mPresent.getWeightData(System.currentTimeMillis());

                } else if (deviceType == MPDeviceType.BODY_FAT) {
                    mPresent.getFatData(System.currentTimeMillis());

                } else if (deviceType == MPDeviceType.TEMPERATURE) {
                    mPresent.getTemature(System.currentTimeMillis());
                }
            }

        } else {
            // With no data source both the device row and Bluetooth panel are hidden and a
            // non-cancelable prompt offers to open the device list (with "from" set to 2) or to
            // dismiss.
            rl1.setVisibility(View.GONE);
            rlBluetooth.setVisibility(View.GONE);
            CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(this, null,
                    "请先开启设备数据源", null).setContent1TextSize(16).
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialogOpen.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("from", 2);
                            ModuleJumpUtil_New.toJump(mContext, "mjk://mydevice", intent, false);
                        }
                    }).
                    setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rlBluetooth.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                    });
            //弹窗没有创建的时候再去创建
            if (dialogOpen == null) {
                dialogOpen = builder.create();
                dialogOpen.setCancelable(false);
            }
            if (!dialogOpen.isShowing()) {
                dialogOpen.show();
            }
        }
    }

    /**
     * Registers the reading listener with the presenter first, then shows the Bluetooth panel and
     * starts two endless one-second spins, one on the device image and one on the state icon, with
     * the status text set to connecting.
     */
    private void connectBle(final DataSourceOpenData data) {
        mPresent.connectDevice(mContext, data, new IDeviceContract.OnBleDataBack() {
            @Override
            public void onBleDataBack(Object bean) {
                // Any reading stops both spins, reveals the unit and swaps in the result
                // background before the value is shown.
                rotateAnim2.cancel();
                rotateAnim.cancel();
                mUnit.setVisibility(View.VISIBLE);
                bluetoothIv.setImageResource(R.mipmap.mp_input_api_bg);
                if (bean instanceof BloodPressBean) {
                    messureTime = System.currentTimeMillis();
                    // Readings closer than 1000 ms to the previous upload are ignored entirely,
                    // both for display and upload; for example, with a previous upload at 5000 ms
                    // a reading at 5800 is dropped and one at 6100 is shown and uploaded.
                    if (messureTime - newTime > 1000) {
                        BloodPressBean pressBean = (BloodPressBean) bean;
                        // The same pressure bean feeds two screens: the blood-pressure type shows
                        // high over low, and any other type shows the heart-rate field.
                        if (MPDeviceType.BLOOD_PRESSURE == deviceType) {
                            bluetoothTv.setText(pressBean.getGaoya() + "/" + pressBean.getDiya());
                        } else {
                            bluetoothTv.setText(pressBean.getXinlv());
                        }
                        newTime = System.currentTimeMillis();
                        mPresent.uploadDeviceData(deviceType, pressBean);
                    }
                } else if (bean instanceof BloodGluceBean) {
                    BloodGluceBean glucose = (BloodGluceBean) bean;
                    // The glucose text is parsed and shown to one decimal, so "5.63" displays as
                    // "5.6"; every glucose reading is uploaded with no throttling.
                    float bgValue = Float.parseFloat(glucose.getGlucoseValue());
                    bluetoothTv.setText(String.format("%.1f", bgValue));
                    mPresent.uploadDeviceData(deviceType, glucose);
                } else if (bean instanceof SlimmingBean) {
                    final SlimmingBean weightBean = (SlimmingBean) bean;
                    // For body fat the fat value is shown only when present; the upload then
                    // depends on whether the stored sex is known.
                    if (MPDeviceType.BODY_FAT == deviceType) {
                        //显示体脂
                        if (!TextUtils.isEmpty(weightBean.getInFat())) {
                            float fat = Float.parseFloat(weightBean.getInFat());
                            bluetoothTv.setText(String.format("%.1f", fat));
                        }
                        int sex = UserManager.getInstance(context).getSex();
                        // Sex values 0 and 3 are treated as unknown, so a selection dialog runs
                        // first; one handler uploads the bean as is, the other stores the chosen
                        // button index as its sex and then uploads.
                        if (sex == 3 || sex == 0) {
                            MPUtils.showSexSelectionDialog((MiaoActivity) context, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mPresent.uploadDeviceData(deviceType, weightBean);

                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    weightBean.setSex(which);
                                    mPresent.uploadDeviceData(deviceType, weightBean);
                                }
                            });
                        } else {
                            mPresent.uploadDeviceData(deviceType, weightBean);
                        }
                    } else {
                        //显示体重
                        float weight = Float.parseFloat(weightBean.getWeight());
                        bluetoothTv.setText(String.format("%.1f", weight));
                        mPresent.uploadDeviceData(deviceType, weightBean);
                    }

                } else if (bean instanceof TemperatureBean) {
                    long currentTime = System.currentTimeMillis();
                    TemperatureBean listBean = (TemperatureBean) bean;
                    // Every temperature reading is displayed, but uploads happen at most once per
                    // ten-second window.
                    float temperture = Float.parseFloat(listBean.getTemperature());
                    String value = String.format("%.1f", temperture);
                    bluetoothTv.setText(value);
                    if (currentTime - lastTime >= 10000) {
                        //一直上传一样的数据或者上传小于34的和大于42的就不上传了
                        if (!lastTemperature.equals(value) && Float.valueOf(value) >= 34 && Float.valueOf(value) <= 42) {
                            CommonLog.e(TAG, "上传体温数据");
                            mPresent.uploadDeviceData(deviceType, listBean);
                            // Updated only when a reading is uploaded, so the duplicate check is
                            // always against the last reading uploaded.
                            lastTemperature = value;
                        }
                        lastTime = System.currentTimeMillis();
                    }
                }
            }


            @Override
            public void onConnectFail() {
                // On failure both spins stop and the status reads failed; if a retry dialog is
                // already showing nothing else happens.
                rotateAnim.cancel();
                rotateAnim2.cancel();
                bluetoothTv.setText("连接失败");
                try {
                    if (dialogConnect != null) {
                        return;
                    }
                    dialogConnect = CommonMsgDialogFragment.init();
                    dialogConnect
                            .setText("连接失败", "重新连接设备?", "")
                            .setNegativeButton("取消", new DialogFragmentOnClickListener() {
                                @Override
                                public void onClick(BaseDialog baseDialog) {
                                    getSupportFragmentManager().beginTransaction().remove(dialogConnect);
                                    dialogConnect.dismiss();
                                    dialogConnect = null;
                                }
                            })
                            .setPositiveButton("确定", new DialogFragmentOnClickListener() {
                                @Override
                                public void onClick(BaseDialog baseDialog) {
                                    // Confirming reconnects with the same data source, which
                                    // restarts the spins and registers a fresh listener, before
                                    // the dialog is dismissed and cleared.
                                    connectBle(data);
                                    getSupportFragmentManager().beginTransaction().remove(dialogConnect);
                                    dialogConnect.dismiss();
                                    dialogConnect = null;
                                }
                            });
                    dialogConnect.show(getSupportFragmentManager());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectSuccess() {
                // Only the state icon stops spinning on success; the device image keeps rotating
                // until the first reading arrives.
                rotateAnim2.cancel();
                ivState.setImageResource(R.mipmap.mp_connect_ok);
                bluetoothTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                bluetoothTv.setText("测量中");
            }
        });
        MPDeviceInputActivity.this.rlBluetooth.setVisibility(View.VISIBLE);
        bluetoothIv.setImageResource(R.mipmap.mp_input_ble_bg);
        ivState.setImageResource(R.mipmap.mp_device_connecting);
        rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(1000);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);
        bluetoothIv.startAnimation(rotateAnim);
        bluetoothTv.setText("连接中");
        rotateAnim2 = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim2.setDuration(1000);
        rotateAnim2.setInterpolator(new LinearInterpolator());
        rotateAnim2.setRepeatCount(Animation.INFINITE);
        ivState.startAnimation(rotateAnim2);
    }

    @Override
    public void onError(int code, String msg) {
        MToast.showToast(msg);
    }

    @Override
    public void onUploadSuccess(final StatusBean statusBean) {
        // A record id of 0 gives only a toast and keeps the screen open; any other id leads, after
        // 500 ms, to a toast, an optional report jump and closing this screen.
        if (statusBean == null) {
            return;
        }
        if (statusBean.getRecord_id() == 0) {
            MToast.showToast("上传成功");
            return;
        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MToast.showToast("上传成功");
                    //跳转报告页面
                    int sex = UserManager.getInstance(mContext).getSex();
                    // Body-fat records skip the report when sex is unknown, matching the upload
                    // path that may have asked for sex; the screen still closes.
                    if (deviceType == MPDeviceType.BODY_FAT) {
                        if (sex != 3 && sex != 0) { //体脂称性别未知时不跳转报告页
                            if (statusBean != null) {
                                jumpReport((int) statusBean.getRecord_id(), defaultType);
                            }
                        }
                    } else {
                        if (statusBean != null) {
                            jumpReport((int) statusBean.getRecord_id(), defaultType);
                        }
                    }
                    finish();
                }
            }, 500);
        }
    }

    @Override
    public void onBPDayDataBack(MPDeviceType deviceType, List<MPBPDateHistoryBean> data) {
        // Only blood-pressure responses are handled here. The newest entry is the last element. A
        // report opens only when its measure time is later than the baseline set by an earlier
        // response; for example a baseline of 1000 followed by a latest time of 1000 does nothing,
        // while 1500 shows the value, stops requests, opens the report and closes the screen.
        if (deviceType == MPDeviceType.BLOOD_PRESSURE) {
            if (data.size() > 0) {
                MPBPDateHistoryBean bean = data.get(data.size() - 1);
                long mesureTime = bean.getMeasure_time();
                if (lastMesuretime != 0 && mesureTime > lastMesuretime) {
                    showApiData();
                    bloodTv.setText(bean.getHigh_press() + "/" + bean.getLow_press());
                    mPresent.stopInterval();
                    jumpReport(bean.getRecord_id(), defaultType);
                    finish();
                }
                // The baseline always moves to the newest record's time; an empty day sets it to
                // now, so any record measured later counts as new.
                lastMesuretime = mesureTime;
            } else {
                lastMesuretime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onBGDayDataBack(List<MPBGDateHistoryBean> data) {
        if (data.size() > 0) {
            MPBGDateHistoryBean bean = data.get(data.size() - 1);
            long mesureTime = bean.getMeasure_time();
            if (lastMesuretime != 0 && mesureTime > lastMesuretime) {
                showApiData();
                String value = String.format("%.1f", Float.valueOf(bean.getGlucose_value()));
                bloodTv.setText(value);
                mPresent.stopInterval();
                jumpReport(bean.getRecord_id(), defaultType);
                finish();
            }
            lastMesuretime = mesureTime;
        } else {
            lastMesuretime = System.currentTimeMillis();
        }
    }

    @Override
    public void onWeightDataBack(ArrayList<MPWeightDateHistoryBean> listBean) {
        if (listBean.size() > 0) {
            MPWeightDateHistoryBean bean = listBean.get(listBean.size() - 1);
            long mesureTime = bean.getMeasure_time();
            if (lastMesuretime != 0 && mesureTime > lastMesuretime) {
                showApiData();
                String value = String.format("%.1f", Double.valueOf(bean.getWeight()));
                bloodTv.setText(value);
                mPresent.stopInterval();
                jumpReport(bean.getRecord_id(), defaultType);
                finish();
            }
            lastMesuretime = mesureTime;
        } else {
            lastMesuretime = System.currentTimeMillis();
        }
    }

    @Override
    public void onFatDataBack(List<MPFatDateHistoryBean> listBean) {
        if (listBean.size() > 0) {
            MPFatDateHistoryBean bean = listBean.get(listBean.size() - 1);
            long mesureTime = bean.getMeasure_time();
            if (lastMesuretime != 0 && mesureTime > lastMesuretime) {
                showApiData();
                String value = String.format("%.1f", Double.valueOf(bean.getFat_ratio()));
                bloodTv.setText("" + value);
                mPresent.stopInterval();
                jumpReport(bean.getRecord_id(), defaultType);
                finish();
            }
            lastMesuretime = mesureTime;
        } else {
            lastMesuretime = System.currentTimeMillis();
        }
    }

    @Override
    public void onHeartRateDataBack(ArrayList<MPHeartDateHistoryBean> listBean) {
        if (listBean.size() > 0) {
            MPHeartDateHistoryBean bean = listBean.get(listBean.size() - 1);
            long mesureTime = bean.getMeasure_time();
            if (lastMesuretime != 0 && mesureTime > lastMesuretime) {
                showApiData();
                bloodTv.setText(bean.getHeart_rate());
                mPresent.stopInterval();
            }
            lastMesuretime = mesureTime;
        } else {
            lastMesuretime = System.currentTimeMillis();
        }
    }

    /**
     * Baseline for temperature, kept as the end-time text rather than a number; null or empty
     * means no response has been seen yet.
     */
    private String lastTematureTime;

    @Override
    public void onTematureDataBack(List<MPTemperatureDateHistoryBean> listBean) {
        if (listBean.size() > 0) {
            MPTemperatureDateHistoryBean bean = listBean.get(listBean.size() - 1);
            String mesureTime = bean.getEnd_time();
            if (!TextUtils.isEmpty(lastTematureTime) && !mesureTime.equals(lastTematureTime)) {
                showApiData();
                bloodTv.setText("" + bean.getMax_value());
                mPresent.stopInterval();
            }
            lastTematureTime = mesureTime;
        } else {
            // An empty day stores the current time as text, so the next record with any end time
            // will differ from it.
            lastTematureTime = "" + System.currentTimeMillis();
        }
    }

    /**
     * Hides the illustration and reuses the description line to show the unit next to the freshly
     * shown value.
     */
    private void showApiData() {
        bloodIv.setVisibility(View.GONE);
        mApiDesc.setText(mUnit.getText());
    }

    /**
     * Stops the glucose bounce if one was started, then opens the report for the given record id
     * and type; callers close this screen themselves.
     */
    private void jumpReport(long recordId, String defaultType) {
        if (transAnim != null) {
            transAnim.cancel();
        }
        Intent intent = new Intent(getApplication(), MPReportActivity.class);
        intent.putExtra("record_id", recordId);
        intent.putExtra("type", defaultType);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching first keeps late presenter callbacks from reaching this destroyed view; the
        // Bluetooth service is disconnected and the baseline reset to 0.
        mPresent.detachView();
        CommonServiceManager.getInstance(mContext).disConnect();
        mPresent = null;
        lastMesuretime = 0; //设置默认值为0
    }

    @Override
    public void showLoding(String msg) {

    }

    @Override
    public void hideLoding() {

    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int id = v.getId();
        // Opening device binding passes the type name looked up from this type's numeric code, and
        // drops the current Bluetooth connection.
        if (id == R.id.add_device) {
            Intent intent2 = new Intent();
            intent2.putExtra("TypeCode", MPDeviceType.getDeviceTypeName(Integer.valueOf(deviceType.getCode())));
            ModuleJumpUtil_New.toJump(mContext, "mjk://bindDevice", intent2, false);
            CommonServiceManager.getInstance(mContext).disConnect();
        } else if (id == R.id.top) {
            // The device list is opened for a result with request code 1 after disconnecting;
            // onActivityResult reacts to that code.
            Intent intent = new Intent(this, MPMyDeviceActivity.class);
            intent.putExtra("from", 2);
            CommonServiceManager.getInstance(context).disConnect();
            startActivityForResult(intent, 1);
        } else if (id == R.id.btn_iknow) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result 1 is acted on: the result is passed on to this screen's
        // caller and the screen closes; any other combination keeps it open.
        if (1 == requestCode && 1 == resultCode) {
            setResult(1);
            finish();
        }
    }
}
