/*
 * Acts as the single entry point between app code and a paired Bluetooth wearable, and keeps local
 * copies of device settings and health records. init must run first with an application context:
 * it wires the scan tool, BLE manager, preferences and native Protocol, creates the presenters,
 * and tries to reconnect to a bound device. Many setters follow one path: check the link with
 * isConnectSuccess, save the value in BleSharedPreferences as JSON or as a DBHelper row keyed by
 * getBindId, then serialize it and send it through writeJsonData or sysEvtSet, returning the
 * native result code or a negative status from isAvailable. Getters read those local copies back
 * and fall back to built-in defaults when nothing is stored. Health queries delegate to DBHelper
 * or presenters scoped to the bound device id. Sport-exchange calls share mActivityDataTime, which
 * links a started workout to its later progress and end updates.
 */
package com.solmeza.multi.nativeprotocol;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.ExportJarFileConfig;
import com.velraria.log.DeviceLogTool;
import com.velraria.log.ICollectDeviceRebootLogListener;
import com.velraria.stat.DeviceInfoStatPresenter;
import com.solmeza.multi.ble.AppBleListener;
import com.solmeza.multi.ble.BaseCmdUtil;
import com.solmeza.multi.ble.BleManager;
import com.solmeza.multi.ble.CommissionCallBack;
import com.solmeza.multi.ble.ProtocalCallBack;
import com.solmeza.multi.ble.SendLogListener;
import com.solmeza.multi.config.Constants;
import com.solmeza.multi.dfu.DFUConfig;
import com.solmeza.multi.dfu.DFUManager;
import com.solmeza.multi.dfu.DFUState;
import com.solmeza.multi.dfu.DFUStateListenerHelper;
import com.solmeza.multi.dfu.firmware.CheckNewVersionPara;
import com.solmeza.multi.dfu.firmware.FirmwareListener;
import com.solmeza.multi.dfu.firmware.FirmwarePackageManager;
import com.solmeza.multi.entity.Alarm;
import com.solmeza.multi.entity.BindAuth;
import com.solmeza.multi.entity.BleDevice;
import com.solmeza.multi.entity.CalorieAndDistanceGoal;
import com.solmeza.multi.entity.ConfigGPS;
import com.solmeza.multi.entity.DeviceBind;
import com.solmeza.multi.entity.EarlyWarn;
import com.solmeza.multi.entity.GpsHotStartParam;
import com.solmeza.multi.entity.IBeaconWriteHead;
import com.solmeza.multi.entity.IBeaconWritePassWord;
import com.solmeza.multi.entity.IBeaconWriteUUID;
import com.solmeza.multi.entity.Menstrual;
import com.solmeza.multi.entity.MenstrualRemind;
import com.solmeza.multi.entity.Shortcut;
import com.solmeza.multi.entity.SportData;
import com.solmeza.multi.entity.SportModeSelectBool;
import com.solmeza.multi.entity.SportModeSort;
import com.solmeza.multi.entity.SwitchDataAppBleEndReply;
import com.solmeza.multi.entity.SwitchDataAppBlePauseReply;
import com.solmeza.multi.entity.SwitchDataAppBleRestoreReply;
import com.solmeza.multi.entity.SwitchDataAppEnd;
import com.solmeza.multi.entity.SwitchDataAppIng;
import com.solmeza.multi.entity.SwitchDataAppPause;
import com.solmeza.multi.entity.SwitchDataAppRestore;
import com.solmeza.multi.entity.SwitchDataAppStart;
import com.solmeza.multi.entity.SwitchDataBleEndReply;
import com.solmeza.multi.entity.SwitchDataBleIngReply;
import com.solmeza.multi.entity.SwitchDataBlePauseReply;
import com.solmeza.multi.entity.SwitchDataBleRestoreReply;
import com.solmeza.multi.entity.SwitchDataBleStartReply;
import com.solmeza.multi.entity.WatchDial;
import com.solmeza.multi.entity.WeatherSetData;
import com.solmeza.multi.entity.WeatherSwitch;
import com.solmeza.multi.event.stat.EventStat;
import com.solmeza.multi.inter.IActivityCallBack;
import com.solmeza.multi.inter.IBindCodeCallBack;
import com.solmeza.multi.inter.IExFunctionCallBack;
import com.solmeza.multi.inter.IGetLiveDataCallback;
import com.solmeza.multi.inter.IHealthBloodPressed;
import com.solmeza.multi.inter.IShortCutCallBack;
import com.solmeza.multi.inter.ISynConfigCallBack;
import com.solmeza.multi.inter.ISyncHealthDataInter;
import com.solmeza.multi.inter.IWatchDialCallBack;
import com.solmeza.multi.inter.LogOutListener;
import com.solmeza.multi.jsonprotocol.BPCalibration;
import com.solmeza.multi.jsonprotocol.BPMeasure;
import com.solmeza.multi.jsonprotocol.HeartRateIntervalCmd;
import com.solmeza.multi.jsonprotocol.HeartRateMode;
import com.solmeza.multi.jsonprotocol.ScreenBrightness;
import com.solmeza.multi.jsonprotocol.SleepPeriod;
import com.solmeza.multi.jsonprotocol.UpHandGestrue;
import com.solmeza.multi.mode.HealthModel;
import com.solmeza.multi.nativedatabase.ActivityData;
import com.solmeza.multi.nativedatabase.AlarmNotify;
import com.solmeza.multi.nativedatabase.AntilostInfos;
import com.solmeza.multi.nativedatabase.BasicInfos;
import com.solmeza.multi.nativedatabase.DBHelper;
import com.solmeza.multi.nativedatabase.DaoMaster;
import com.solmeza.multi.nativedatabase.DaoSession;
import com.solmeza.multi.nativedatabase.DisplayMode;
import com.solmeza.multi.nativedatabase.DoNotDisturb;
import com.solmeza.multi.nativedatabase.FindPhoneOnOff;
import com.solmeza.multi.nativedatabase.FunctionInfos;
import com.solmeza.multi.nativedatabase.Goal;
import com.solmeza.multi.nativedatabase.GsensorParam;
import com.solmeza.multi.nativedatabase.HandParam;
import com.solmeza.multi.nativedatabase.HealthBloodPressed;
import com.solmeza.multi.nativedatabase.HealthBloodPressedItem;
import com.solmeza.multi.nativedatabase.HealthBloodPressedItemAvg;
import com.solmeza.multi.nativedatabase.HealthGps;
import com.solmeza.multi.nativedatabase.HealthGpsItem;
import com.solmeza.multi.nativedatabase.HealthHeartRate;
import com.solmeza.multi.nativedatabase.HealthHeartRateItem;
import com.solmeza.multi.nativedatabase.HealthSport;
import com.solmeza.multi.nativedatabase.HealthSportItem;
import com.solmeza.multi.nativedatabase.HeartRateInterval;
import com.solmeza.multi.nativedatabase.HrSensorParam;
import com.solmeza.multi.nativedatabase.LongSit;
import com.solmeza.multi.nativedatabase.MotorParam;
import com.solmeza.multi.nativedatabase.MusicOnoff;
import com.solmeza.multi.nativedatabase.NoticeOnOff;
import com.solmeza.multi.nativedatabase.OneKeySos;
import com.solmeza.multi.nativedatabase.RealTimeHealthData;
import com.solmeza.multi.nativedatabase.RealTimeSensorDataStatus;
import com.solmeza.multi.nativedatabase.SystemClock;
import com.solmeza.multi.nativedatabase.Units;
import com.solmeza.multi.nativedatabase.UserDeivce;
import com.solmeza.multi.nativedatabase.Userinfos;
import com.solmeza.multi.nativedatabase.healthSleep;
import com.solmeza.multi.nativedatabase.healthSleepItem;
import com.solmeza.multi.presenter.GpsPresenter;
import com.solmeza.multi.presenter.HealthBloodPressedPresenter;
import com.solmeza.multi.presenter.HealthDataPresenter;
import com.solmeza.multi.presenter.HeartRateModePresenter;
import com.solmeza.multi.presenter.NoticePresenter;
import com.solmeza.multi.presenter.SleepPeriodPresenter;
import com.solmeza.multi.presenter.SynchPresenter;
import com.solmeza.multi.presenter.UnitPresenter;
import com.solmeza.multi.share.BleSharedPreferences;
import com.solmeza.multi.util.AGpsFileTranslateManager;
import com.solmeza.multi.util.BleScanTool;
import com.solmeza.multi.util.ByteDataConvertUtil;
import com.solmeza.multi.util.DebugLog;
import com.solmeza.multi.util.DeviceMessageNoticeUtil;
import com.solmeza.multi.util.GsonUtil;
import com.solmeza.multi.util.LogUtil;
import com.solmeza.multi.util.MessageType;
import com.solmeza.multi.util.SPUtils;
import com.solmeza.multi.util.TimeUtils;
import com.solmeza.multi.util.XZip;
import com.solmeza.multi.util.log.LogTool;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A lazily created singleton with a private constructor; the static DFU, firmware and version
 * helpers near the end work without an instance.
 */
public class ProtocolUtils {

    public final static String TAG = "PROTOCOL ===> ";

    public static boolean DEBUG = false;

    /**
     * Service UUID that scanDevices hands to the scan tool, so scans only report devices
     * advertising this service.
     */
    public final static UUID RX_SERVICE_UUID = UUID.fromString("00000af0-0000-1000-8000-00805f9b34fb");

    /**
     * Charset used by setCallEvt and setSmsEvt to turn caller names, numbers and message text into
     * bytes before they go to ProtocolSetCmd.
     */
    private static String CHAR_ENCODE = "UTF-8";

    static {
        // Runs once, when the class is first initialized; if the library can't be loaded the class
        // fails to initialize, and every later reference to ProtocolUtils fails with it.
        System.loadLibrary("SolmeZaMulti");
    }

    /**
     * BLUETOOTH_NOT_OPEN, DEVICE_NOT_CONNECT, DEVICE_NO_BLUEETOOTH and ERROR are negative status
     * codes and SUCCESS is 0; isAvailable and checkBluethoothConection return them, and many
     * setters pass them back unchanged when the link is down.
     */
    public static int BLUETOOTH_NOT_OPEN = -1;

    public static int DEVICE_NOT_CONNECT = -2;

    public static int DEVICE_NO_BLUEETOOTH = -3;

    public static int ERROR = -4;

    public static int SUCCESS = 0;

    /**
     * Private so that all callers share the one instance from getInstance.
     */
    private ProtocolUtils() {
    }

    private static ProtocolUtils instance = null;

    /**
     * Captured once when the singleton is built; scanning, scan listeners and the BLE support
     * checks all go through this reference.
     */
    public BleScanTool sTool = BleScanTool.getInstance();

    /**
     * Synchronized on the class, so two threads calling it at the same time still get the same
     * instance; it is created on first call, not at class load.
     */
    public static synchronized ProtocolUtils getInstance() {
        if (null == instance) {
            instance = new ProtocolUtils();
        }
        return instance;
    }

    public static int activityCount = 0;

    /**
     * Application context stored by init; getSwitchStatus, is24 and is24HourFormat read it, so
     * calling them before init dereferences null.
     */
    private Context context;

    public boolean isSetTimeBeforeSyn = false;

    public void init(Context applicationContext) {
        // Delegates with isSetTime set to true.
        init(applicationContext, true);
    }

    /**
     * The order matters: the context is stored first because the managers below take it, and
     * BleSharedPreferences must be initialized before its bind flag is read to choose the native
     * bind mode.
     */
    public void init(Context applicationContext, boolean isSetTime) {
        this.context = applicationContext;
        BleScanTool.getInstance().init(applicationContext);
        BleManager.getInstance().init(context);
        BleSharedPreferences.getInstance().init(applicationContext);
        BleSharedPreferences.getInstance().setSummerTime(false);// 每次初始化数据的时候默认设置为false
        Protocol.getInstance().EnableLog(true, false, "".getBytes());
        Protocol.getInstance().callBackEnable();
        // Puts the native protocol in bind mode 1 when a device is stored as bound and mode 0
        // otherwise, so it matches the saved pairing state from the start.
        if (BleSharedPreferences.getInstance().getIsBind()) {
            setBindMode(1);
        } else {
            setBindMode(0);
        }
        LogTool.init();
        // Creates the notice, unit, heart-rate and sleep presenters; methods using them, such as
        // deleteTodayData, setUnit or getSleepPeriod, need init to have run first.
        initPresenter();
        PhoneStatusListener.listen(context);
        isReconnect();//程序初始化的时候尝试重新连接

        // Gives SPUtils the same application context, which it holds in a static field.
        SPUtils.context = context;

        // The blood pressure presenter is created only here, so every blood pressure method of
        // this class depends on init having run.
        bpPresenter = new HealthBloodPressedPresenter();
        EventStat.onInit();
        // 设备信息统计
        DeviceInfoStatPresenter.getPresenter().init();
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Created by initPresenter; null until init runs, and then read by getSleepPeriod,
     * addSleepPeriod and deleteTodayData.
     */
    SleepPeriodPresenter sleepPeriodPresenter;

    /**
     * Created by initPresenter; deleteTodayData calls removeHeartRateMode on it.
     */
    HeartRateModePresenter heartPresenter;

    /**
     * Builds fresh presenter objects; calling init again replaces these instances, while
     * bpPresenter is replaced separately in init.
     */
    private void initPresenter() {
        noticePresenter = new NoticePresenter();
        unitPresenter = new UnitPresenter();
        heartPresenter = new HeartRateModePresenter();
        sleepPeriodPresenter = new SleepPeriodPresenter();
    }

    /**
     * Thin pass-throughs to the DBHelper singleton, which owns the database objects.
     */
    public DaoMaster getDaoMaster() {
        return DBHelper.getInstance().getDaoMaster();
    }

    public DaoSession getDaoSession() {
        return DBHelper.getInstance().getDaoSession();
    }

    /**
     * Optional name set by the host app; read through getLogSaveName, which supplies the fallback.
     */
    private String mLogSaveName;

    public void setLogSaveName(String saveName) {
        this.mLogSaveName = saveName;
    }

    public String getLogSaveName() {
        // A null or empty name falls back to "SolmeZa".
        if (TextUtils.isEmpty(mLogSaveName)) {
            return "SolmeZa";
        }
        return mLogSaveName;

    }

    /**
     * 设置屏幕亮度 0~100
     *
     * @param level 0-100
     * @return
     */
    public int setScreenBrightness(int level) {
        // Uses operation value 1 for the common brightness call; the two-argument form lets
        // callers choose another operation.
        return setScreenBrightness(1, level);
    }

    /**
     * Clamps the level into 0..100, saves it locally, then sends a ScreenBrightness JSON command
     * carrying the caller's op.
     */
    public int setScreenBrightness(int op,int level) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }

        // Out-of-range input is clamped rather than rejected: -5 is sent as 0 and 150 as 100.
        if (level <= 0) {
            level = 0;
        } else if (level >= 100) {
            level = 100;
        }
        ScreenBrightness mParams = new ScreenBrightness(level);
        mParams.opera = op;
        // Saved before the write, so getScreenBrightness reports the new level even if the send
        // itself returns an error.
        BleSharedPreferences.getInstance().setScreenBrightness(level);
        return writeJsonData(mParams, ProtocolEvt.JSON_SET_SCREEN_BRIGHTNESS);
    }

    /**
     * 获取屏幕亮度
     *
     * @return 亮度
     */
    public int getScreenBrightness() {
        // Reads only the local copy saved by setScreenBrightness; it doesn't query the device.
        return BleSharedPreferences.getInstance().getScreenBrightness();
    }

    /**
     * 清除配对信息
     *
     * @return err_code
     */
    public int clearBondInfo() {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        // Sends a base "set" event with no extra values; the result is the native call's code.
        return sysEvtSet(ProtocolEvt.EVT_BASE_APP_SET, ProtocolEvt.CLEAN_BOND_INFO);
    }

    /**
     * Stores the shortcut as JSON before sending it, and getShortCut reads that JSON back.
     */
    public int setShortCut(Shortcut shortCut) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        BleSharedPreferences.getInstance().setShortcut(GsonUtil.toJson(shortCut));
        return writeJsonData(shortCut, ProtocolEvt.SET_CMD_SHORTCUT);
    }

    public Shortcut getShortCut() {
        String json = BleSharedPreferences.getInstance().getShortcut();
        // With nothing stored yet, a new default Shortcut is returned; it isn't saved.
        if (TextUtils.isEmpty(json)) {
            return new Shortcut();
        } else {
            return GsonUtil.analysisJsonToObject(json, Shortcut.class);
        }
    }

    /**
     * 设置表盘
     *
     * @param type 表盘类型
     * @return
     */
    public int setWatchDial(int type) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        // Wraps the plain type in a WatchDial and follows the same save-then-send path as the
        // object overload below.
        WatchDial mWatchDial = new WatchDial(type);
        BleSharedPreferences.getInstance().setWatchDial(GsonUtil.toJson(mWatchDial));
        return writeJsonData(mWatchDial, ProtocolEvt.SET_CMD_WATCH_DIAL);
    }

    public int setWatchDial(WatchDial watchDial) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        BleSharedPreferences.getInstance().setWatchDial(GsonUtil.toJson(watchDial));
        return writeJsonData(watchDial, ProtocolEvt.SET_CMD_WATCH_DIAL);
    }

    /**
     * Returns the last dial this app saved, or a new WatchDial when none was stored.
     */
    public WatchDial getWatchDial() {
        String json = BleSharedPreferences.getInstance().getWatchDial();
        if (TextUtils.isEmpty(json)) {
            return new WatchDial();
        } else {
            return GsonUtil.analysisJsonToObject(json, WatchDial.class);
        }
    }

    /**
     * 设置运动模式显示
     *
     * @param mode 运动模式显示
     * @return
     */
    public int setSportMode(SportModeSelectBool mode) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        BleSharedPreferences.getInstance().setSportMode(GsonUtil.toJson(mode));
        return writeJsonData(mode, ProtocolEvt.JSON_SET_SPORT_MODE_SELECT);
    }

    /**
     * Returns setDefault() of a fresh object when nothing is stored; otherwise it parses the JSON
     * saved by setSportMode.
     */
    public SportModeSelectBool getSportModeSelectBool() {
        String json = BleSharedPreferences.getInstance().getSportMode();
        if (TextUtils.isEmpty(json)) {
            return (new SportModeSelectBool()).setDefault();
        } else {
            return GsonUtil.analysisJsonToObject(json, SportModeSelectBool.class);
        }
    }

    /**
     * Weather data is sent as-is and not stored locally, unlike the weather switch, which
     * setWeatherOnOff also saves.
     */
    public int setWeather(WeatherSetData data) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        return writeJsonData(data, ProtocolEvt.JSON_SET_WEATHER_DATA);
    }

    /**
     * The on/off flag is saved locally first, so getWeatherOnOff reflects the request whatever the
     * send returns.
     */
    public int setWeatherOnOff(boolean onOff) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }

        WeatherSwitch wSwitch = new WeatherSwitch();
        wSwitch.on_off = onOff;
        BleSharedPreferences.getInstance().setWeatherSwitch(onOff);
        return writeJsonData(wSwitch, ProtocolEvt.JSON_SET_WEATHER_SWITCH);
    }

    public boolean getWeatherOnOff() {
        return BleSharedPreferences.getInstance().getWeatherSwitch();
    }

    /**
     * Tags the settings with the bound device id, stores them in the database, then sends a JSON
     * form in which booleans are written as numbers.
     */
    public int setDisturbMode(DoNotDisturb donotdisturb) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        donotdisturb.setDId(getBindId());
        DBHelper.getInstance().addDoNotDisturb(donotdisturb);
        // A plain text replace over the whole JSON: for example {"onOff":true} becomes
        // {"onOff":170} and {"onOff":false} becomes {"onOff":85}, and every other occurrence of
        // those words is replaced the same way.
        String jsonString = GsonUtil.toJson(donotdisturb).replace("true", "170").replace("false", "85");
        showMessage("设置勿扰模式" + jsonString);
        return writeJsonData(jsonString, ProtocolEvt.SET_CMD_DO_NOT_DISTURB);
    }


    /**
     * Falls back to a default DoNotDisturb built from the fixed values shown, keyed by the current
     * bind id, when none is stored; the default isn't saved.
     */
    public DoNotDisturb getDoNotDisturb() {
        DoNotDisturb mDoNotDisturb = DBHelper.getInstance().getDoNotDisturb(getBindId());
        if (null != mDoNotDisturb) {
            return mDoNotDisturb;
        } else {
            return new DoNotDisturb(getBindId(), false, 23, 0, 7, 0);
        }
    }

    /**
     * Saves the SOS switch to preferences before sending; getSos returns that saved value.
     */
    public int setSos(boolean onoff) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }

        OneKeySos param = new OneKeySos();
        param.setOnOff(onoff);
        BleSharedPreferences.getInstance().setSos(onoff);
        return writeJsonData(param, ProtocolEvt.SET_CMD_ONEKEY_SOS);
    }

    public boolean getSos() {
        return BleSharedPreferences.getInstance().getSos();
    }

    public int setHandMode(int mode) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        // The hand mode is stored per bound device id, so getHandMode only finds it while the same
        // device is bound.
        HandParam param = new HandParam(getBindId(), mode);
        DBHelper.getInstance().addHandMode(param);
        return writeJsonData(param, ProtocolEvt.SET_CMD_HAND);
    }

    /**
     * 获取当前的佩戴模式
     *
     * @return
     */
    public int getHandMode() {
        // Left-hand mode is the fallback when no row exists for the current bind id, including
        // when getBindId returns -1.
        HandParam mHandParam = DBHelper.getInstance().getHandMode(getBindId());
        if (null != mHandParam) {
            return mHandParam.getHand();
        } else {
            return Constants.HAND_MODE_LEFT;
        }
    }

    /**
     * Starts from the stored gesture settings so fields other than onOff and showSecond keep their
     * saved values, then saves and sends the merged object.
     */
    public int setUPHandGestrue(boolean onOff, int showSecond) {
        UpHandGestrue param = getUpHandGestrue();
        param.setOnOff(onOff);
        param.setShowSecond(showSecond);
        return setUpHandGestrue(param);
    }

    /**
     * A null param sends nothing and returns isAvailable(), which is SUCCESS when the link is up.
     */
    public int setUpHandGestrue(UpHandGestrue param) {
        if (null != param) {
            return setUpHandGestrue(param, true);
        } else {
            return isAvailable();
        }
    }

    /**
     * Always saves the JSON when connected; with isSend false it skips the write and returns
     * isAvailable() instead of a native result.
     */
    public int setUpHandGestrue(UpHandGestrue param, boolean isSend) {
        if (!isConnectSuccess() || null == param) {
            return isAvailable();
        }
        addUpHandGestrue(GsonUtil.toJson(param));
        if (isSend) {
            return writeJsonData(param, ProtocolEvt.SET_UP_HAND_GESTURE);
        } else {
            return isAvailable();
        }

    }

    /**
     * Empty JSON is ignored, so an earlier stored value is kept.
     */
    public void addUpHandGestrue(String json) {
        if (!TextUtils.isEmpty(json)) {
            BleSharedPreferences.getInstance().setUpHandGestrue(json);
        }
    }

    /**
     * Stores empty text; getUpHandGestrue treats empty text as nothing stored and returns a new
     * UpHandGestrue.
     */
    public void removeUpHandGestrue() {
        BleSharedPreferences.getInstance().setUpHandGestrue("");
    }

    public UpHandGestrue getUpHandGestrue() {
        String json = BleSharedPreferences.getInstance().getUpHandGestrue();
        if (TextUtils.isEmpty(json)) {
            return new UpHandGestrue();
        } else {
            return GsonUtil.analysisJsonToObject(json, UpHandGestrue.class);
        }
    }

    public boolean isUpHandSaved() {
        return DBHelper.getInstance().isUpHandSaved(getBindId());
    }

    public int setDisplayMode(int mode) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        // The display mode is stored in the database under the bound device id before being sent.
        DisplayMode param = new DisplayMode(getBindId(), mode);
        DBHelper.getInstance().addScreenMode(param);
        return writeJsonData(param, ProtocolEvt.SET_CMD_DISPLAY_MODE);
    }

    /**
     * Horizontal mode is returned when no row exists for the current bind id.
     */
    public int getDisplayMode() {
        DisplayMode mDisplayMode = DBHelper.getInstance().getScreenMode(getBindId());
        if (null != mDisplayMode) {
            return mDisplayMode.getMode();
        } else {
            return Constants.HORIZONTAL_SCREEN_MODE;
        }
    }

    /**
     * 恢复出厂设置
     *
     * @return err code
     */
    public int setDefaultConfig() {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        // Sends the factory-default request as a base "set" event; no local data is cleared here.
        return sysEvtSet(ProtocolEvt.EVT_BASE_APP_SET, ProtocolEvt.SET_CMD_DEFAULT_CONFIG);
    }

    public int setAntilost(int mode) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        // Builds the anti-lost settings with both delays fixed at 2, stores them under the bind
        // id, then sends the same object.
        AntilostInfos infos = new AntilostInfos();
        infos.setDId(getBindId());
        infos.setMode(mode);
        infos.setAnti_disconnect_delay(2);
        infos.setAnti_delay(2);
        DBHelper.getInstance().addAntilostInfos(infos);
        return writeJsonData(infos, ProtocolEvt.SET_CMD_LOST_FIND);
    }

    /**
     * With no stored row, returns a new AntilostInfos for the current bind id without saving it.
     */
    public AntilostInfos getAntilostInfos() {
        AntilostInfos mAntilostInfos = DBHelper.getInstance().getAntilostInfos(getBindId());
        if (null != mAntilostInfos) {
            return mAntilostInfos;
        } else {
            return new AntilostInfos(getBindId());
        }
    }

    public int getLiveData() {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        // Only requests the live data; the answer arrives through the registered callbacks, not
        // through this return value.
        return sysEvtSet(ProtocolEvt.EVT_BASE_APP_GET, ProtocolEvt.GET_LIVE_DATA);
    }

    public int getMacAddress() {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        return sysEvtSet(ProtocolEvt.EVT_BASE_APP_GET, ProtocolEvt.GET_MAC_ADDR);
    }

    /**
     * 进入升级模式
     *
     * @return err code
     */
    public int upgradeMode() {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        // Same event as enterDfuMode, but only sent when the device is connected.
        return sysEvtSet(ProtocolEvt.EVT_BASE_APP_SET, ProtocolEvt.OTA_START);
    }

    /**
     * 获取hid信息
     **/
    public void getHidInfo() {
        if (!isConnectSuccess()) {
            return;
        }
        // Sends an empty JSON object as the request body; there is no local state for HID info.
        writeJsonData("{}", ProtocolEvt.GET_HID_INFO);
    }

    /**
     * Looks up the database id for the stored bound MAC address; it returns -1 when no address is
     * stored or no UserDeivce row matches, and every per-device query here uses this value.
     */
    public long getBindId() {

        String macAddress = BleSharedPreferences.getInstance().getBindDeviceAddr();
        if (TextUtils.isEmpty(macAddress)) {
            return -1;
        }
        UserDeivce userDevice = DBHelper.getInstance().getIdByMac(macAddress);
        if (null != userDevice && null != userDevice.getId()) {
            return userDevice.getId();
        } else {
            return -1;
        }
    }

    public boolean getBindStatus() {
        return BleSharedPreferences.getInstance().getIsBind();
    }

    /**
     * 发送log
     *
     * @param context  context
     * @param listener listener
     */
    public void sendLog(final Context context, final SendLogListener listener) {
        // Removes any previous archive, zips the app log folder into logzip on external storage,
        // and once zipping finishes notifies the listener and opens a share chooser with the
        // archive attached.
        File file = new File(Environment.getExternalStorageDirectory() + "/logzip");
        if (file.exists()) {
            file.delete();
        }
        try {
            XZip mXZip = new XZip();
            mXZip.OnZip(new XZip.Zip() {
                @Override
                public void onFinish() {
                    // The listener is told first; the share intent is then started from the
                    // caller's context.
                    listener.onFinish();
                    File dir = Environment.getExternalStorageDirectory();
                    File file = new File(dir, "logzip");
                    String[] email = {"logs@support.example"};
                    Intent intents = new Intent(Intent.ACTION_SEND);
                    intents.setType("message/rfc822");
                    intents.putExtra(android.content.Intent.EXTRA_EMAIL, email);
                    intents.putExtra(Intent.EXTRA_SUBJECT, "android_log");
                    intents.putExtra(Intent.EXTRA_TEXT, "日志");
                    Uri uri = Uri.fromFile(file);
                    intents.putExtra(Intent.EXTRA_STREAM, uri);
                    context.startActivity(Intent.createChooser(intents, "Select Application"));
                }
            });
            mXZip.ZipFolder(LogUtil.APP_ROOT_PATH, Environment.getExternalStorageDirectory() + "/logzip");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加用户设备记录，userId固定为1
     *
     * @param macAddress
     */
    public void addUserDeivce(String macAddress) {
        // Keeps one UserDeivce row per MAC for the fixed user id 1: the first call inserts, and
        // later calls insert only if no existing row has the same MAC.
        if (!DBHelper.getInstance().isUserDeivceSaved(1)) {
            UserDeivce userDeivce = new UserDeivce();
            userDeivce.setUserId(1);
            userDeivce.setMacAddress(macAddress);
            DBHelper.getInstance().addUserDeivce(userDeivce);
        } else {
            List<UserDeivce> userDeivces = DBHelper.getInstance().getAllUserDeivce(1);
            boolean isHave = false;
            for (int i = 0; i < userDeivces.size(); i++) {
                if (userDeivces.get(i).getMacAddress().equals(macAddress)) {
                    isHave = true;
                }
            }
            if (!isHave) {
                UserDeivce userDeivce = new UserDeivce();
                userDeivce.setUserId(1);
                userDeivce.setMacAddress(macAddress);
                DBHelper.getInstance().addUserDeivce(userDeivce);
            }
        }
    }

    /**
     * Defaults used whenever no stored user exists: user id 1, sport goal 10000, sleep goal 480,
     * weight 60 and height 175.
     */
    private Userinfos createDefaultUserInfos() {
        Userinfos userInfo = new Userinfos();
        userInfo.setUserId(1);
        userInfo.setUserName("");

        userInfo.setSportData(10000);
        userInfo.setSleepData(480);
        userInfo.setGender(0);
        userInfo.setWeight(60);
        userInfo.setHeight(175);
        // The birth year is derived from the current year minus 25, so with current year Y the
        // default is Y-25, month 1, day 1.
        userInfo.setYear(Calendar.getInstance().get(Calendar.YEAR) - 25);
        userInfo.setMonth(1);
        userInfo.setDay(1);

        return userInfo;
    }

    /**
     * Loads the stored user (or the defaults), overwrites the profile fields, saves it, then sends
     * it to the device with weight scaled by 100.
     */
    public int setUserinfo(String userName, int year, int month, int day, int weight, int hight, int gender) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        Userinfos infos = getUserinfos();

        infos.setUserName(userName);
        infos.setYear(year);
        infos.setMonth(month);
        infos.setDay(day);
        infos.setWeight(weight);//kg
        infos.setHeight(hight);//cm
        infos.setGender(gender);
        // Saved before the scaling below, so the database keeps kilograms; moving this after the
        // next line would store the scaled value.
        upDataUserInfo(infos);
        // The device gets weight times 100: 70 kg is sent as 7000. The object is already saved, so
        // this change affects only the outgoing JSON.
        infos.setWeight(weight * 100);//* 100 后提交给设备
        return writeJsonData(infos, ProtocolEvt.SET_CMD_USER_INFO);
    }

    /**
     * 设置用户信息及目标
     *
     * @param userName
     * @param year
     * @param month
     * @param day
     * @param weight
     * @param hight
     * @param gender
     * @param sportGoal 运动目标
     * @param sleepGoal 睡眠目标
     * @return
     */
    public int setUserInfoAndGoal(String userName, int year, int month, int day, int weight, int hight, int gender, int sportGoal, int sleepGoal) {
        // Same flow as setUserinfo, but also copies the sport and sleep goals into the saved and
        // sent profile.
        if (!isConnectSuccess()) {
            return isAvailable();
        }

        // The "user info and goal" flag is set as soon as the link check passes, before saving or
        // sending.
        BleSharedPreferences.getInstance().setUserInfoAndGoal(true);
        Userinfos infos = getUserinfos();

        infos.setUserName(userName);
        infos.setYear(year);
        infos.setMonth(month);
        infos.setDay(day);
        infos.setWeight(weight);//kg
        infos.setHeight(hight);//cm
        infos.setGender(gender);

        infos.setSportData(sportGoal);
        infos.setSleepData(sleepGoal);
        upDataUserInfo(infos);
        infos.setWeight(weight * 100);//* 100 后提交给设备
        return writeJsonData(infos, ProtocolEvt.SET_CMD_USER_INFO);
    }

    /**
     * A null argument is ignored; the int result of the delegate call is dropped.
     */
    public void setUserinfo(Userinfos infos) {
        if (null != infos) {
            this.setUserinfo(infos.getUserName(), infos.getYear(), infos.getMonth(), infos.getDay(), infos.getWeight(), infos.getHeight(), infos.getGender());
        }
    }

    /**
     * Passes every field, including the goals, to the nine-argument form; a null argument is
     * ignored.
     */
    public void setUserInfoAndGoal(Userinfos infos) {
        if(null != infos) {
            setUserInfoAndGoal(infos.getUserName(),infos.getYear(),infos.getMonth(),infos.getDay(),infos.getWeight(),infos.getHeight(),infos.getGender(),infos.getSportData(),infos.getSleepData());
        }
    }

    /**
     * userId固定为1
     *
     * @return
     */
    public Userinfos getUserinfos() {
        // Always reads user id 1; when absent, returns fresh defaults that are not saved until
        // upDataUserInfo is called.
        Userinfos mUserinfos = DBHelper.getInstance().getUserInfo(1);
        if (null != mUserinfos) {
            return mUserinfos;
        } else {
            return createDefaultUserInfos();
        }
    }

    public void upDataUserInfo(Userinfos infos) {
        DBHelper.getInstance().upDataUserInfo(infos);
    }

    /**
     * Deletes the user 1 row only after confirming it exists.
     */
    private void deleteUserInfo() {
        Userinfos mUserinfos = DBHelper.getInstance().getUserInfo(1);
        if (null != mUserinfos) {
            DBHelper.getInstance().deleteUserInfo(1);
        }
    }

    /********************************** 数据同步相关 **********************************************/

    /**
     * 同步数据时的回调
     */
    public void setISyncHealthDataInter(ISyncHealthDataInter mISyncHealthDataInter) {
        // Registers the health-sync callback with the HealthDataPresenter singleton rather than
        // storing it here.
        HealthDataPresenter.getInstance().setISyncHealthDataInter(mISyncHealthDataInter);
    }

    public boolean getSyncActivityDataStatus() {
        return Protocol.getInstance().getSyncActivityDataStatus();
    }

    /**
     * Returns the native error code as-is; a non-success code is also recorded as a "sync_config"
     * failure event.
     */
    public int StartSyncConfigInfo() {
        showMessage("[StartSyncConfigInfo] start");
        if (isConnectSuccess()) {
            int error = Protocol.getInstance().StartSyncConfigInfo();
            if (ProtocolError.SUCCESS != ProtocolError.valueOf(error)) {
                EventStat.onSyncFailed("sync_config","error:" + error);
                showMessage("[StartSyncConfigInfo] error= " + error);
            }
            return error;
        }
        showMessage("[StartSyncConfigInfo] failed, connect status is failed");
        return isAvailable();
    }

    /**
     * start to sync health data
     */
    public void StartSyncHealthData() {
        // Delegates to the SynchPresenter built when the singleton is constructed, so unlike most
        // presenters here it doesn't depend on init.
        synchPresenter.startSyncHealthData();
    }

    private SynchPresenter synchPresenter = new SynchPresenter();

    public void firstStartSyncHealthData() {
        synchPresenter.firstStartSyncHealthData();
    }

    /**
     * 按日期获取sportData
     *
     * @param year
     * @param month
     * @param day
     * @return
     */

    public List<SportData> getSportDataByDate(int year, int month, int day) {
        // Decodes every stored record for the day with no filtering; returns null when nothing is
        // stored, never an empty list.
        List<ActivityData> mActivityDatas = DBHelper.getInstance().getActivityDataByDay(getBindId(), year, month, day);
        if (null != mActivityDatas && mActivityDatas.size() > 0) {
                List<SportData> sportDatas = new ArrayList<>();
                for (int i = 0; i < mActivityDatas.size(); i++) {
                    SportData data = GsonUtil.analysisJsonToObject(mActivityDatas.get(i).getActivityData(), SportData.class);
                    sportDatas.add(data);
                }

                return sportDatas;
        } else {
            return null;
        }
    }

    /**
     * Reads the record stored at this exact timestamp, flips its upload flag inside the JSON, and
     * writes it back by delete-then-insert.
     */
    public void upDateSportDataIsUpLoad(long time, boolean isUpLoad) {
        ActivityData data = DBHelper.getInstance().getActivityDataByDate(getBindId(), time);
        if (null != data) {
            SportData data2 = GsonUtil.analysisJsonToObject(data.getActivityData(), SportData.class);
            data2.setUpLoad(isUpLoad);
            data.setActivityData(GsonUtil.toJson(data2));
            updateActivityData(data);
        }
    }

    /**
     * Returns false when no record exists at this timestamp.
     */
    public boolean isSportDataUpLoad(long time) {
        ActivityData data = DBHelper.getInstance().getActivityDataByDate(getBindId(), time);
        if (null != data) {
            SportData data2 = GsonUtil.analysisJsonToObject(data.getActivityData(), SportData.class);
            return data2.isUpLoad();
        }
        return false;
    }

    /**
     * False when the device function table hasn't been stored yet.
     */
    public boolean isSupportTimeLine() {
        FunctionInfos mFunctionInfos = getFunctionInfosByDb();
        if (null != mFunctionInfos) {
            return mFunctionInfos.isTimeLine();
        }
        return false;
    }

    /**
     * 开始同步活动数据
     */
    public void startSyncActivityData() {
        if (isConnectSuccess()) {
            showMessage("同步活动数据", MessageType.TYPE_SYNC_HEALTH);
            // The native call starts the sync; failures are logged and counted as a
            // "sync_activity" event but not returned.
            int error = Protocol.getInstance().startSyncActivityData();
            if (ProtocolError.SUCCESS != ProtocolError.valueOf(error)) {
                EventStat.onSyncFailed("sync_activity","error:" + error);
                showMessage("[startSyncActivityData] failed, error=" + error, MessageType.TYPE_SYNC_HEALTH);
            }
        } else {
            showMessage("[startSyncActivityData] failed, connect status is invalid.", MessageType.TYPE_SYNC_HEALTH);
        }
    }

    //APP 中断同步命令
    public void stopSyncActivityData() {
        if (isConnectSuccess()) {
            Protocol.getInstance().stopSyncActivityData();
        }
    }

    /**
     * app获取运动总条数;
     */
    public int oneKeyStartSyncActivityData() {
        // Sets the one-key sync flag in preferences, then asks the device for the number of stored
        // activities.
        if (isConnectSuccess()) {
            BleSharedPreferences.getInstance().setOneKeyStartSyncActivityData(true);
            return  setGetActivityCount();
        }
        return isAvailable();
    }

    public int setGetActivityCount() {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        // Sends an empty JSON body with the activity-count request.
        return  writeJsonData( ProtocolEvt.JSON_GET_ACTIVITY_COUNT);
    }

    /**
     * Timestamp key of the workout being exchanged with the device; appSwitchDataStart sets it,
     * appSwitchDataEnd and bleSwitchDataIng read it, and 0 is written when a session ends.
     */
    private long mActivityDataTime;

    /**
     * @param mActivityDataTime
     */
    public void setActivityDataTime(long mActivityDataTime) {
        this.mActivityDataTime = mActivityDataTime;
    }

    public long getActivityDataTime() {
        return this.mActivityDataTime;
    }

    private void addActivityData(ActivityData data) {
        if (null == data) {
            return;
        }
        DBHelper.getInstance().addActivityData(data);
    }

    /**
     * Wraps the sport data as JSON in an ActivityData row keyed by the bind id and the data's own
     * date.
     */
    public void addActivityData(SportData data) {
        if (null == data) {
            return;
        }
        ActivityData mActivityData = new ActivityData();
        mActivityData.setDId(getBindId());
        mActivityData.setDate(data.getDate());
        mActivityData.setActivityData(GsonUtil.toJson(data));
        addActivityData(mActivityData);
    }

    public void deleteActivityData(long time) {
        DBHelper.getInstance().deleteActivityDataByDate(getBindId(), time);
    }

    /**
     * Deletes every activity record for the bound device from the start stamp to the end stamp of
     * the given day, as TimeUtils computes them.
     */
    public void deleteActivityDataByDay(int year, int month, int day) {
        long start = TimeUtils.getDateToStampStart(year, month, day);
        long end = TimeUtils.getDateToStampEnd(year, month, day);
        DBHelper.getInstance().deleteActivityDataByDate(getBindId(), start, end);
    }

    /**
     * Replaces the stored record by deleting all records at its timestamp and inserting this one.
     */
    private void updateActivityData(ActivityData data) {
        if (null == data) {
            return;
        }
        deleteActivityData(data.getDate());
        addActivityData(data);
    }

    /**
     * With isSave false this only deletes the record at that timestamp.
     */
    private void updateActivityData(ActivityData data, boolean isSave) {
        if (null == data) {
            return;
        }
        deleteActivityData(data.getDate());
        if (isSave) {
            addActivityData(data);
        }
    }

    /**
     * Same replace-by-timestamp as the private overload, starting from SportData.
     */
    public void updateActivityData(SportData data) {
        if (null == data) {
            return;
        }
        deleteActivityData(data.getDate());
        addActivityData(data);
    }

    public ActivityData getActivityData(long time) {
        return DBHelper.getInstance().getActivityDataByDate(getBindId(), time);
    }

    public SportData getSportDataData(long time) {
        ActivityData data = getActivityData(time);
        if (data != null) {
            return GsonUtil.analysisJsonToObject(data.getActivityData(), SportData.class);
        }
        return null;
    }

    /**
     * Decodes each row and drops entries whose year, month or day is 0; returns null for a null or
     * empty input, but may return an empty list when every entry is dropped.
     */
    private List<SportData> getSportDataList(List<ActivityData> activityData) {
        if (null != activityData && activityData.size() > 0) {
            List<SportData> sportDataList = new ArrayList<>();
            for (ActivityData data : activityData) {
                SportData mSportData = GsonUtil.analysisJsonToObject(data.getActivityData(), SportData.class);
                if (mSportData.getYear() != 0 && mSportData.getMonth() != 0 && mSportData.getDay() != 0) {
                    sportDataList.add(mSportData);
                }
            }
            return sportDataList;
        }
        return null;
    }

    public List<SportData> getAllActivityData() {
        List<ActivityData> activityDataList = DBHelper.getInstance().getAllActivityData(getBindId());
        return getSportDataList(activityDataList);
    }

    public List<SportData> getActivityDataByYear(int year) {
        List<ActivityData> activityDataList = DBHelper.getInstance().getActivityDataByYear(getBindId(), year);
        return getSportDataList(activityDataList);
    }

    public List<SportData> getActivityDataByMonth(int year, int month) {
        List<ActivityData> activityDataList = DBHelper.getInstance().getActivityDataByMonth(getBindId(), year, month);
        return getSportDataList(activityDataList);
    }

    public List<SportData> getActivityDataByWeek(int week) {
        // Uses 0 as the week start; the two-argument form below lets callers choose it.
        List<ActivityData> activityDataList = DBHelper.getInstance().getActivityDataByWeek(getBindId(), week, 0);
        return getSportDataList(activityDataList);
    }

    public List<SportData> getActivityDataByWeek(int week, int weekStart) {
        List<ActivityData> activityDataList = DBHelper.getInstance().getActivityDataByWeek(getBindId(), week, weekStart);
        return getSportDataList(activityDataList);
    }

    public List<SportData> getActivityDataByDay(int year, int month, int day) {
        List<ActivityData> activityDataList = DBHelper.getInstance().getActivityDataByDay(getBindId(), year, month, day);
        return getSportDataList(activityDataList);
    }

    public List<SportData> getActivityDataByDate(long startDate, long endDate) {
        List<ActivityData> activityDataList = DBHelper.getInstance().getActivityDataByDate(getBindId(), startDate, endDate);
        return getSportDataList(activityDataList);
    }

    /**
     * Returns null both when no row exists and when the row's JSON text is empty.
     */
    public SportData getActivityDataByDate(long time) {
        ActivityData mActivityData = DBHelper.getInstance().getActivityDataByDate(getBindId(), time);
        if (null != mActivityData && !TextUtils.isEmpty(mActivityData.getActivityData())) {
            return GsonUtil.analysisJsonToObject(mActivityData.getActivityData(), SportData.class);
        } else {
            return null;
        }
    }

    /**
     * ***************************************** gps *************************************
     */
    public boolean isSupportGpsFunction() {
        boolean isSupport = false;
        // Reads and parses the stored function table twice; both reads must report ex_gps for this
        // to return true.
        if (null != getFunctionInfosByDb() && getFunctionInfosByDb().isEx_gps()) {
            isSupport = true;
        }
        return isSupport;
    }

    public int startSyncGpsData() {
        if (isConnectSuccess()) {
            showMessage("开始同步GPS数据");
            return Protocol.getInstance().startSyncGpsData();
        } else {
            showMessage("开始同步GPS数据失败");
            return isAvailable();
        }
    }

    /**
     * set gps default paras
     *
     * @return
     */
    public int setGpsDefaultParas() {
        // Uses the saved GPS configuration or, when none is saved, the built-in values below; the
        // defaults are sent but not saved, and no connection check is made first.
        ConfigGPS configGPS = BleSharedPreferences.getInstance().getGpsConfigPara();
        if (null == configGPS) {
            configGPS = new ConfigGPS();
            configGPS.startMode = 2;
            configGPS.operationMode = 1;
            configGPS.cycleMS = 1000;
            configGPS.gnsValue = 1;
        }
        return Protocol.getInstance().WriteJsonData(ByteDataConvertUtil.getJsonByte(GsonUtil.toJson(configGPS)), ProtocolEvt.JSON_SET_CONFIG_GPS.toIndex());
    }

    /**
     * @param configGPS
     * @return
     */
    public int setGpsParas(ConfigGPS configGPS) {
        // Saves the configuration before sending; a null argument returns -1, which is the same
        // value as BLUETOOTH_NOT_OPEN.
        if (null != configGPS) {
            BleSharedPreferences.getInstance().setGpsConfigPara(configGPS);
            return Protocol.getInstance().WriteJsonData(ByteDataConvertUtil.getJsonByte(GsonUtil.toJson(configGPS)), ProtocolEvt.JSON_SET_CONFIG_GPS.toIndex());
        }
        return -1;
    }

    /**
     * These GPS getters send the request without checking the connection first; replies arrive
     * through callbacks.
     */
    public int getGpsInfo() {
        return Protocol.getInstance().SysEvtSet(ProtocolEvt.EVT_BASE_APP_GET.toIndex(), ProtocolEvt.GET_GPS_INFO.toIndex(), 0, 0);
    }

    public int getGpsStatus() {
        return Protocol.getInstance().SysEvtSet(ProtocolEvt.EVT_BASE_APP_GET.toIndex(), ProtocolEvt.GET_GPS_STATUS.toIndex(), 0, 0);
    }

    public void getGpsHotPara() {
        Protocol.getInstance().SysEvtSet(ProtocolEvt.EVT_BASE_APP_GET.toIndex(), ProtocolEvt.GET_GPS_HOT_START_PARAM.toIndex(), 0, 0);
    }

    /**
     * Sends the hot-start parameters without saving them and drops the native result.
     */
    public void setGpsHotPara(GpsHotStartParam para) {
        Protocol.getInstance().WriteJsonData(ByteDataConvertUtil.getJsonByte(GsonUtil.toJson(para)), ProtocolEvt.JSON_SET_GPS_HOT_START_PARAM.toIndex());
    }

    public List<HealthGps> queryAllHealthGpsList() {
        showMessage("查询所有的GPS汇总数据");
        return GpsPresenter.getInstance().queryAllHealthGpsList();
    }

    public List<HealthGpsItem> queryAllHealthGpsItemList() {
        showMessage("查询所有的GPS详情数据");
        return GpsPresenter.getInstance().queryAllHealthGpsItemList();
    }

    public List<HealthGpsItem> queryHealthGpsItemListByDate(long date) {
        showMessage("根据日期查询的GPS详情信息");
        return GpsPresenter.getInstance().queryHealthGpsItemListByDate(date);
    }

    public void cleanAllGpsData() {
        GpsPresenter.getInstance().cleanAllGpsData();
    }

    /**
     * Unlike the three query methods above, these pass the bind id to GpsPresenter.
     */
    public HealthGps getHealthGpsByDate(long date) {
        return GpsPresenter.getInstance().getHealthGpsByDate(getBindId(), date);
    }

    public List<HealthGpsItem> getHealthGpsItemsByDate(long date) {
        return GpsPresenter.getInstance().getHealthGpsItemsByDate(getBindId(), date);
    }

    /**
     * Builds a debug text naming who started the sport exchange, the step, and the current
     * Bluetooth, connection and GPS-provider states.
     */
    private StringBuilder getSwitchStatus(boolean isAppSend, SwitchStatus status) {
        StringBuilder msg;
        msg = new StringBuilder();
        if (isAppSend) {
            msg.append("\napp发起的交换运动运动");
        } else {
            msg.append("\n手环发起的交换运动运动");
        }
        switch (status) {
            case START:
                msg.append("开始");
                break;
            case ING:
                msg.append("进行中");
                break;
            case PAUSE:
                msg.append("暂停");
                break;
            case RESTORE:
                msg.append("恢复");
                break;
            case END:
                msg.append("结束");
                break;
            default:
                break;
        }
        msg.append("\n蓝牙状态:" + (BleScanTool.getInstance().isBluetoothOpen() ? "开启" : "关闭"));
        msg.append("\n蓝牙连接状态:" + (BleManager.getInstance().isDeviceConnected() ? "连接" : "断开"));
        // Needs the context stored by init to reach the location service.
        LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS是否开启，true，开启
        boolean mIsGpsEnable = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        msg.append("\nGPS状态:" + (!mIsGpsEnable ? "关闭" : "开启"));
        return msg;
    }

    public int appSwitchDataStart(SwitchDataAppStart obj) {
        StringBuilder msg = getSwitchStatus(true, SwitchStatus.START);
        showMessage(msg.toString(), MessageType.TYPE_SWITCH_DATA);
        // Builds the start stamp from the phone's current year and month and the day and time sent
        // by the device; this stamp becomes the key for the session's later updates.
        long mActivityDataTime = TimeUtils.dateToStamp(TimeUtils.getYear(), TimeUtils.getMonth(), obj.getDay(), obj.getHour(), obj.getMinute(), obj.getSecond());
        setActivityDataTime(mActivityDataTime);
        SportData data = new SportData();
        data.setdId(getBindId());
        data.setDate(mActivityDataTime);
        data.setYear(TimeUtils.getYear());
        data.setMonth(TimeUtils.getMonth());
        data.setDay(obj.getDay());
        data.setHour(obj.getHour());
        data.setMinute(obj.getMinute());
        data.setSecond(obj.getSecond());
        data.setType(obj.getSportType());
        // The record is marked as app-initiated and saved locally before the start command is
        // sent, so it exists even if the write fails.
        data.setDeviceSend(false);
        data.setIsSave(1);
        addActivityData(data);
        return writeJsonData(obj, ProtocolEvt.SWITCH_APP_STAERT);
    }

    public int appSwitchDataIng(SwitchDataAppIng obj) {
        StringBuilder msg = getSwitchStatus(true, SwitchStatus.ING);
        showMessage(msg, MessageType.TYPE_SWITCH_DATA);
        return writeJsonData(obj, ProtocolEvt.SWITCH_APP_ING);
    }

    public int appSwitchPause(SwitchDataAppPause obj) {
        StringBuilder msg = getSwitchStatus(true, SwitchStatus.PAUSE);
        showMessage(msg, MessageType.TYPE_SWITCH_DATA);
        return writeJsonData(obj, ProtocolEvt.SWITCH_APP_PAUSE);
    }

    public int appSwitchRestore(SwitchDataAppRestore obj) {
        StringBuilder msg = getSwitchStatus(true, SwitchStatus.RESTORE);
        showMessage(msg, MessageType.TYPE_SWITCH_DATA);
        return writeJsonData(obj, ProtocolEvt.SWITCH_APP_RESTORE);
    }

    public int appSwitchDataEnd(SwitchDataAppEnd obj) {
        StringBuilder msg = getSwitchStatus(true, SwitchStatus.END);
        showMessage(msg, MessageType.TYPE_SWITCH_DATA);
        // Finds the record saved by appSwitchDataStart using the shared timestamp; when none is
        // found the local update is skipped but the end command is still handled.
        ActivityData data = getActivityData(getActivityDataTime());
        if (null != data) {
            long startTime = getActivityDataTime();
            long endTime = TimeUtils.dateToStamp(TimeUtils.getYear(), TimeUtils.getMonth(), TimeUtils.getDay(), TimeUtils.getHour(), TimeUtils.getMinute(), TimeUtils.getSecond());
            SportData sportData = GsonUtil.analysisJsonToObject(data.getActivityData(), SportData.class);
            // Duration in whole seconds from start stamp to now: a start at 10:00:00 and end at
            // 10:30:15 give 1815000 ms, or 1815 s.
            int durations = (int) ((endTime - startTime) / 1000);
            sportData.setDurations(durations);

            sportData.setCalories(obj.getCalories());
            sportData.setDistance(obj.getDistance());
            sportData.setIsSave(obj.getIs_save());
            data.setActivityData(GsonUtil.toJson(sportData));
            updateActivityData(data);
        }
        // When connected the end command is sent and the shared timestamp is left as is; only the
        // disconnected path clears it to 0.
        if (isConnectSuccess()) {
            return writeJsonData(obj, ProtocolEvt.SWITCH_APP_END);
        } else {
            getInstance().setActivityDataTime(0);
            return isAvailable();
        }
    }

    public int bleSwitchAppPause(SwitchDataAppBlePauseReply obj) {
        StringBuilder msg = getSwitchStatus(true, SwitchStatus.PAUSE);
        showMessage(msg, MessageType.TYPE_SWITCH_DATA);
        return writeJsonData(obj, ProtocolEvt.SWITCH_APP_BLE_PAUSE_REPLY);
    }

    public int bleSwitchAppRestore(SwitchDataAppBleRestoreReply obj) {
        StringBuilder msg = getSwitchStatus(true, SwitchStatus.RESTORE);
        showMessage(msg, MessageType.TYPE_SWITCH_DATA);
        return writeJsonData(obj, ProtocolEvt.SWITCH_APP_BLE_RESTORE_REPLY);
    }

    public int bleSwitchAppEnd(SwitchDataAppBleEndReply obj) {
        StringBuilder msg = getSwitchStatus(true, SwitchStatus.END);
        showMessage(msg, MessageType.TYPE_SWITCH_DATA);
        return writeJsonData(obj, ProtocolEvt.SWITCH_APP_BLE_END_REPLY);
    }

    public int bleSwitchDataStart(SwitchDataBleStartReply obj) {
        StringBuilder msg = getSwitchStatus(false, SwitchStatus.START);
        showMessage(msg, MessageType.TYPE_SWITCH_DATA);
        return writeJsonData(obj, ProtocolEvt.SWITCH_BLE_START_REPLY);
    }

    public int bleSwitchDataIng(SwitchDataBleIngReply obj) {
        StringBuilder msg = getSwitchStatus(false, SwitchStatus.ING);
        showMessage(msg, MessageType.TYPE_SWITCH_DATA);
        // While the device reports progress, the latest distance is copied into the record
        // matching the shared timestamp.
        ActivityData data = getActivityData(getActivityDataTime());
        if (null != data) {//进行中的时候保存距离
            SportData sportData = GsonUtil.analysisJsonToObject(data.getActivityData(), SportData.class);
            sportData.setDistance(obj.getDistance());
            getInstance().updateActivityData(sportData);
        }
        return writeJsonData(obj, ProtocolEvt.SWITCH_BLE_ING_REPLY);
    }

    public int bleSwitchPauseReply(SwitchDataBlePauseReply obj) {
        StringBuilder msg = getSwitchStatus(false, SwitchStatus.PAUSE);
        showMessage(msg, MessageType.TYPE_SWITCH_DATA);
        return writeJsonData(obj, ProtocolEvt.SWITCH_BLE_PAUSE_REPLY);
    }

    public int bleSwitchRestoreReply(SwitchDataBleRestoreReply obj) {
        StringBuilder msg = getSwitchStatus(false, SwitchStatus.RESTORE);
        showMessage(msg, MessageType.TYPE_SWITCH_DATA);
        return writeJsonData(obj, ProtocolEvt.SWITCH_BLE_RESTORE_REPLY);
    }

    public int bleSwitchDataEnd(SwitchDataBleEndReply obj) {
        StringBuilder msg = getSwitchStatus(false, SwitchStatus.END);
        showMessage(msg, MessageType.TYPE_SWITCH_DATA);
        // Clears the shared timestamp before the connection check, so the session ends locally
        // even when the reply can't be sent.
        getInstance().setActivityDataTime(0);
        if (isConnectSuccess()) {
            return writeJsonData(obj, ProtocolEvt.SWITCH_BLE_END_REPLY);
        } else {
            return isAvailable();
        }
    }

    /**
     * The steps of a sport exchange, used only to pick the text in getSwitchStatus.
     */
    enum SwitchStatus {
        START, ING, PAUSE, RESTORE, END
    }

    /**
     * 开始扫描
     *
     * @return
     */

    public int scanDevices() {
        // Scans with the default timeout chosen by scanDevices(boolean).
        return scanDevices(true);
    }

    /**
     * The timeout is 12000 ms, raised to 15000 ms on phones whose manufacturer matches
     * isExtendScan.
     */
    public int scanDevices(boolean canScan) {
        long delay = 12 * 1000;
        if (isExtendScan()) {
            delay = 15 * 1000;
        }
        return scanDevices(canScan, delay);
    }

    /**
     * When Bluetooth is usable and canScan is true, an existing link is dropped before scanning;
     * the return value is the Bluetooth status, not the scan result.
     */
    public int scanDevices(boolean canScan, long time) {
        if (checkBluethoothIsAvailable()) {
            if (BleManager.getInstance().isConnBluetoothSuccess() && canScan) {
                BleManager.getInstance().disconnectBluethoothConnection();
            }
            sTool.scanLeDeviceByService(canScan, RX_SERVICE_UUID, time);
        }
        return checkBluethoothConection();
    }

    /**
     * Lowercased so that isExtendScan can match with exact string equality.
     */
    public String getPhoneManufacturer() {
        return Build.MANUFACTURER.toLowerCase();
    }

    /**
     * Compares the lowercased manufacturer against the two names listed here.
     */
    private boolean isExtendScan() {
        List<String> list = new ArrayList<>();
        list.add("xiaomi");
        list.add("meizu");
        return list.contains(getPhoneManufacturer());
    }

    public boolean isScanning() {
        return sTool.isScanning();
    }

    /**
     * 检测蓝牙是否可用
     *
     * @return
     */

    private boolean checkBluethoothIsAvailable() {
        return checkBluethoothConection() == SUCCESS;
    }

    /**
     * 检测状态
     *
     * @return
     */

    private int checkBluethoothConection() {
        // Checks BLE support before the adapter state, so a phone without BLE reports
        // DEVICE_NO_BLUEETOOTH even if its adapter is off.
        if (!sTool.isSupportBLE()) {
            return DEVICE_NO_BLUEETOOTH;
        }
        if (!sTool.isBluetoothOpen()) {
            return BLUETOOTH_NOT_OPEN;
        }
        return SUCCESS;
    }

    public int setConnect() {
        // Sends the connect event through the native layer without checking the link first.
        return sysEvtSet(ProtocolEvt.EVT_BASE_APP_SET, ProtocolEvt.SET_BLE_EVT_CONNECT);
    }

    public int setDisConnect() {
        return 1;
    }

    public void setCanConnect(boolean canConnect) {
        // Only stores the flag in preferences; no command goes to the device.
        BleSharedPreferences.getInstance().setIsCanConnect(canConnect);
    }

    public int isBluetoothOpen() {
        if (!BleScanTool.getInstance().isBluetoothOpen()) {
            return BLUETOOTH_NOT_OPEN;
        }
        return SUCCESS;
    }

    /**
     * 已绑定且蓝牙打开时尝试重连
     */

    private void isReconnect() {
        // Runs from init: it reconnects only when the stored bind flag is set and the adapter is
        // on.
        if (BleSharedPreferences.getInstance().getIsBind() && SUCCESS == isBluetoothOpen()) {
            BleManager.getInstance().reConnect();
        }
    }

    /**
     * Needs a stored bound address as well as an open adapter; it sets the manager's unConnect
     * flag before asking it to reconnect.
     */
    public void reConnect() {
        if (SUCCESS == isBluetoothOpen()) {
            String macAddress = BleSharedPreferences.getInstance().getBindDeviceAddr();
            if (!TextUtils.isEmpty(macAddress)) {
                BleManager.getInstance().unConnect = true;
                BleManager.getInstance().reConnect();
            }
        }
    }

    /**
     * Builds a BleDevice with only the address filled in and connects through the object overload.
     */
    public void connect(String address) {
        BleDevice d = new BleDevice();
        d.mDeviceAddress = address;
        connect(d);
    }

    /**
     * Nothing happens when the adapter is off, and the caller gets no status back.
     */
    public void connect(BleDevice bleDevice) {
        if (SUCCESS == isBluetoothOpen()) {
            BleManager.getInstance().connect(bleDevice);
        }
    }

    /**
     * 检测蓝牙是否可用
     *
     * @return 可用则为SUCCESS，否则根据状态码判断，返回type
     */

    public int isAvailable() {
        // Checks the adapter before the link, so with Bluetooth off callers get BLUETOOTH_NOT_OPEN
        // even though the device is also disconnected.
        if (!BleScanTool.getInstance().isBluetoothOpen()) {
            return BLUETOOTH_NOT_OPEN;
        }
        if (null != BleManager.getInstance() && !BleManager.getInstance().isDeviceConnected()) {
            return DEVICE_NOT_CONNECT;
        }
        return SUCCESS;
    }

    public void setUnConnect() {
        BleManager.getInstance().disconnectBluethoothConnection();
    }

    /**
     * Same disconnect call as setUnConnect.
     */
    public void setNewUnConnect() {
        BleManager.getInstance().disconnectBluethoothConnection();
    }

    public int getFunctionInfos() {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        // Asks the device for its function table; the reply is stored elsewhere, and
        // getFunctionInfosByDb reads it later.
        return sysEvtSet(ProtocolEvt.EVT_BASE_APP_GET, ProtocolEvt.GET_FUNC_TABLE_USER);
    }

    /**
     * Reads the function table as JSON from BleSharedPreferences; returns null when nothing is
     * stored.
     */
    public FunctionInfos getFunctionInfosByDb() {
        String  functionInfos = BleSharedPreferences.getInstance().getFunctionInfos();
        if(TextUtils.isEmpty(functionInfos)) {
            return null;
        }else{
            return GsonUtil.analysisJsonToObject(functionInfos, FunctionInfos.class);
        }

    }

    public void addFunctionInfos(FunctionInfos infos) {
        BleSharedPreferences.getInstance().setFunctionInfos(GsonUtil.toJson(infos));
    }

    public SleepPeriod getSleepPeriod() {
        return sleepPeriodPresenter.getSleepPeriod();
    }

    public void addSleepPeriod(SleepPeriod sleepPeriod) {
        sleepPeriodPresenter.addSleepPeriod(sleepPeriod);
    }

    /**
     * Stamps the record with the bind id, bound MAC and stored device name before saving,
     * overwriting whatever the caller put in those fields.
     */
    public void addBasicInfos(BasicInfos basicInfos) {
        basicInfos.setDId(getBindId());
        basicInfos.setMacAddress(BleSharedPreferences.getInstance().getBindDeviceAddr());
        basicInfos.setBasicName(BleSharedPreferences.getInstance().getDeviceName());
        DBHelper.getInstance().addBasicInfos(basicInfos);
    }

    public BasicInfos getDeviceByDb() {
        return DBHelper.getInstance().getBasicInfos(getBindId());
    }

    public void addRealTimeHealthData(RealTimeHealthData data) {
        DBHelper.getInstance().addRealTimeHealthData(data);
    }

    public RealTimeHealthData getRealTimeHealthDataByDb() {
        return DBHelper.getInstance().getRealTimeHealthData(getBindId());
    }

    public void setBind() {
        // Resets the refusal flag and clears the stored bind-request result before RetryBindTimer
        // starts the bind attempts.
        isRefused = false;
        BleSharedPreferences.getInstance().setBindCmdRequestResult(false);
        RetryBindTimer.startBind();
    }

    /**
     * Cleared by setBind() each time a new bind attempt starts.
     */
    public boolean isRefused = false;

    /**
     * @param obj
     * @return
     */
    public int setBind(DeviceBind obj) {
        if (isConnectSuccess()) {
            // Clears the native getDeviceSuccess flag before sending the bind request.
            Protocol.getInstance().getDeviceSuccess = false;
            int error = writeJsonData(obj, ProtocolEvt.BIND_CMD_REQUEST);
            if (ProtocolError.SUCCESS != ProtocolError.valueOf(error)) {
                // A failed send is counted as a bind failure event; the code is still returned to
                // the caller.
                EventStat.onBindFailed("error:" + error);
            }
            return error;
        } else {
            return isAvailable();
        }
    }

    public int setBindAuth(int[] auth_code) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        BindAuth bindAuth = new BindAuth(auth_code);
        // The auth code is saved as JSON before sending.
        BleSharedPreferences.getInstance().setBindAuthCode(GsonUtil.toJson(bindAuth));
        return writeJsonData(bindAuth, ProtocolEvt.BIND_CMD_AUTH);
    }

    public int reStartDevice() {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        return sysEvtSet(ProtocolEvt.EVT_BASE_APP_SET, ProtocolEvt.REBOOT_CMD);
    }

    // 默认清空数据
    public int setUnBind() {
        // Unbinds and asks for local data to be cleaned.
        return setUnBind(true);
    }

    public int setUnBind(boolean clean) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        // The clean flag is stored before the remove command is sent; a failed send is counted as
        // an unbind failure event.
        BleSharedPreferences.getInstance().setCleanData(clean);
        int error = sysEvtSet(ProtocolEvt.EVT_BASE_APP_SET, ProtocolEvt.BIND_CMD_REMOVE);
        if(ProtocolError.SUCCESS != ProtocolError.valueOf(error)) {
            EventStat.onUnbindFailed("error:" + error);
        }
        return error;
    }

    public void setBindMode(int mode) {
        // 0 and 1 are the values passed by init and enforceUnBind; the value goes straight to the
        // native protocol.
        Protocol.getInstance().SetMode(mode);
    }

    public int getDeviceInfo() {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        return sysEvtSet(ProtocolEvt.EVT_BASE_APP_GET, ProtocolEvt.GET_DEVICE_INFO);
    }

    public void enforceUnBind() {
        enforceUnBind(true);
    }

    /**
     * Works without the device: it resets bind mode to 0, clears all stored preferences and drops
     * the link; the clean argument isn't read here.
     */
    public void enforceUnBind(boolean clean) {
        setBindMode(0);
        BleSharedPreferences.getInstance().clearData();
        setUnConnect();
    }

    public void deleteTodayData() {
        BasicInfos info = ProtocolUtils.getInstance().getDeviceByDb();
        // Only when the stored device id and firmware version match the two values checked here is
        // a native patch flag set before the data is removed.
        if (null != info && info.deivceId == 0x244 && info.firmwareVersion == 0x0a) {
            Protocol.getInstance().SetPatch(1, false);
        }
        HealthModel.deleteTodayData(ProtocolUtils.getInstance().getContext());

        // Besides the health model data, the stored notice, heart-rate mode, sleep period, up-hand
        // gesture and unit settings are removed too; these presenters come from init.
        noticePresenter.removeNotice();
        heartPresenter.removeHeartRateMode();
        sleepPeriodPresenter.removeSleepPeriod();
        removeUpHandGestrue();
        unitPresenter.removeUnit();
    }

    /**
     * Deletes today's records of every health type for the bound device, then the stored user
     * info, then resets preferences through onkeyReset.
     */
    public void oneKeyDeleteTodayData() {
        int year = TimeUtils.getYear();
        int month = TimeUtils.getMonth();
        int day = TimeUtils.getDay();
        // The Date constructor takes year minus 1900 and a zero-based month, so year Y, month M,
        // day D becomes local midnight of that day.
        Date date = new Date(year - 1900, month - 1, day);
        deleteHealthSport(date);
        deleteHealthSportItem(date);
        deleteHealthSleep(date);
        deleteHealthSleepItem(date);
        deleteHeartRate(date);
        deleteHealthRateItem(date);
        deleteActivityDataByDay(year, month, day);
        deleteHealthBloodPressed(date);
        deleteHealthBloodPressedItem(date);
        deleteUserInfo();
        BleSharedPreferences.getInstance().onkeyReset();
    }

    private NoticePresenter noticePresenter;

    public int addNotice(NoticeOnOff noticeOnOff) {
        return noticePresenter.addNotice(noticeOnOff);
    }

    /**
     * Creates the presenter on demand, so this getter also works before init; addNotice does not.
     */
    public NoticeOnOff getNotice() {
        if (noticePresenter == null) {
            noticePresenter = new NoticePresenter();
        }
        return noticePresenter.getNotice();
    }


    private IHealthBloodPressed bpPresenter;

    /**
     * 开始量血压
     */
    public void startMeasureBloodPressed() {
        if (!isConnectSuccess()) {
            return;
        }

        // Start, stop and result query share one command and differ only in the BPMeasure
        // argument: 1 here, 2 in endMeasureBloodPressed, 3 in getBloodPressedData.
        BPMeasure obj = new BPMeasure(1);
        writeJsonData(obj, ProtocolEvt.SET_CMD_BP_MEASURE);
    }

    /**
     * 结束量血压
     */
    public void endMeasureBloodPressed() {
        if (!isConnectSuccess()) {
            return;
        }

        BPMeasure obj = new BPMeasure(2);
        writeJsonData(obj, ProtocolEvt.SET_CMD_BP_MEASURE);

    }

    /**
     * 查询测量血压的结果
     */
    public void getBloodPressedData() {
        if (!isConnectSuccess()) {
            return;
        }

        BPMeasure obj = new BPMeasure(3);
        writeJsonData(obj, ProtocolEvt.SET_CMD_BP_MEASURE);

    }

    /**
     * 血压校准
     *
     * @param dbp 校准值dbp
     * @param sbp 校准值sbp
     */
    public void setBloodPressedCalibrationCmd(int dbp, int sbp) {
        if (!isConnectSuccess()) {
            return;
        }

        // BPCalibration takes sbp before dbp, the reverse of this method's parameter order.
        BPCalibration obj = new BPCalibration(1, sbp, dbp);
        writeJsonData(obj, ProtocolEvt.SET_CMD_BP_CAL);

    }

    /**
     * 查询校准结果
     */
    public void queryBloodPressedCalibrationResult() {
        if (!isConnectSuccess()) {
            return;
        }

        // The one-argument form with 2 turns the same calibration command into a result query.
        BPCalibration obj = new BPCalibration(2);
        writeJsonData(obj, ProtocolEvt.SET_CMD_BP_CAL);

    }

    /**
     * 通知手环打开音乐
     */
    public int startMusic() {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        // The music state is saved before the start event is sent; getMusicControlStatus reads it.
        BleSharedPreferences.getInstance().setMusicControlStatus(true);
        return sysEvtSet(ProtocolEvt.EVT_BASE_APP_SET, ProtocolEvt.APP_TO_BLE_MUSIC_START);
    }

    /**
     * 通知手环关闭音乐
     */
    public int stopMusic() {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        BleSharedPreferences.getInstance().setMusicControlStatus(false);
        return sysEvtSet(ProtocolEvt.EVT_BASE_APP_SET, ProtocolEvt.APP_TO_BLE_MUSIC_STOP);
    }

    /**
     * 音乐控制状态
     *
     * @return
     */
    public boolean getMusicControlStatus() {
        // Reports the saved music state only when the music switch is on; otherwise it returns
        // false.
        if (getMusicOnoff()) {
            return BleSharedPreferences.getInstance().getMusicControlStatus();
        } else {
            return false;
        }
    }

    public int setMusicOnoff(boolean onoff) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }

        // The music switch is stored per bind id; getMusicOnoff returns false when no row exists.
        MusicOnoff param = new MusicOnoff(getBindId(), onoff);
        DBHelper.getInstance().addMusicOnoff(param);
        return writeJsonData(param, ProtocolEvt.SET_CMD_MUSIC_ONOFF);
    }

    public boolean getMusicOnoff() {
        MusicOnoff mMusicOnoff = DBHelper.getInstance().getMusicOnoff(getBindId());
        if (null != mMusicOnoff) {
            return mMusicOnoff.getOnOff();
        } else {
            return false;
        }
    }


    /**
     * 开启拍照
     *
     * @return err code
     */
    public int startPhoto() {
        if (!isConnectSuccess()) {
            return isAvailable();
        }

        return sysEvtSet(ProtocolEvt.EVT_BASE_APP_SET, ProtocolEvt.APP_TO_BLE_PHOTO_START);
    }

    /**
     * 关闭拍照
     *
     * @return err code
     */
    public int stopPhoto() {
        if (!isConnectSuccess()) {
            return isAvailable();
        }

        return sysEvtSet(ProtocolEvt.EVT_BASE_APP_SET, ProtocolEvt.APP_TO_BLE_PHOTO_STOP);
    }

    public int setFindPhone(boolean onOff) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }

        // Stores the find-phone switch under the bind id, then sends the same object.
        FindPhoneOnOff param = new FindPhoneOnOff(getBindId(), onOff);
        DBHelper.getInstance().addFindPhone(param);
        return writeJsonData(param, ProtocolEvt.SET_CMD_FIND_PHONE);
    }

    public FindPhoneOnOff getFindPhone() {
        FindPhoneOnOff mFindPhoneOnOff = DBHelper.getInstance().getFindPhone(getBindId());
        if (null != mFindPhoneOnOff) {
            return mFindPhoneOnOff;
        } else {
            // The fallback is an unsaved record with the switch off.
            return new FindPhoneOnOff(getBindId(), false);
        }
    }

    /**
     * 开始找设备
     *
     * @return err code
     */
    public int startFindDevice() {
        if (!isConnectSuccess()) {
            return isAvailable();
        }

        return sysEvtSet(ProtocolEvt.EVT_BASE_APP_SET, ProtocolEvt.APP_TO_BLE_FIND_DEVICE_START);
    }

    /**
     * 停止找设备
     */
    public int stopFindDevice() {
        if (!isConnectSuccess()) {
            return isAvailable();
        }

        return sysEvtSet(ProtocolEvt.EVT_BASE_APP_SET, ProtocolEvt.APP_TO_BLE_FIND_DEVICE_STOP);
    }

    /**
     * @param startHour
     * @param startMinute
     * @param endHour
     * @param endMinute
     * @param interval
     * @param isrepet
     * @param week
     * @return
     */
    public int setLongsit(int startHour, int startMinute, int endHour, int endMinute, int interval, boolean isrepet, boolean[] week) {
        // Saves the long-sit reminder in the database, updating an existing row for the bind id or
        // adding a new one, then sends it.
        if (!isConnectSuccess()) {
            return isAvailable();
        }

        LongSit sit = new LongSit();
        sit.setDId(getBindId());
        sit.setStartHour(startHour);
        sit.setStartMinute(startMinute);
        sit.setEndHour(endHour);
        sit.setEndMinute(endMinute);
        // Weekdays and the on/off flag are packed into one repetition value; getWeeks and getOnOff
        // unpack it when reading back.
        sit.setRepetitions(LongSit.tobytes(week, isrepet));
        sit.setInterval(interval);
        boolean b = DBHelper.getInstance().isLongSitSaved(getBindId());
        if (b) {
            DBHelper.getInstance().updataLongSit(sit);
        } else {
            DBHelper.getInstance().addLongSit(sit);
        }
        return writeJsonData(sit, ProtocolEvt.SET_CMD_LONG_SIT);
    }


    public int setLongsit(LongSit sit, boolean isrepet, boolean[] week) {
        if (null != sit) {
            // Uses only the times and interval from the stored object; repetition and weekdays
            // come from the other arguments.
            return setLongsit(sit.getStartHour(), sit.getStartMinute(), sit.getEndHour(), sit.getEndMinute(), sit.getInterval(), isrepet, week);
        } else {
            return isAvailable();
        }

    }

    /**
     * Converts the stored row into the entity type, unpacking the repetition value into the on/off
     * flag and seven weekday flags; with no row it returns unsaved defaults built from the fixed
     * values shown.
     */
    public com.solmeza.multi.entity.LongSit getLongSit() {
        LongSit mLongSit = DBHelper.getInstance().getLongSit(getBindId());
        if (null != mLongSit) {
            com.solmeza.multi.entity.LongSit sit2 = new com.solmeza.multi.entity.LongSit();
            sit2.setdId(mLongSit.getDId());
            sit2.setEndHour(mLongSit.getEndHour());
            sit2.setEndMinute(mLongSit.getEndMinute());
            sit2.setInterval(mLongSit.getInterval());
            sit2.setOnOff(getOnOff(mLongSit.getRepetitions()));
            sit2.setStartHour(mLongSit.getStartHour());
            sit2.setStartMinute(mLongSit.getStartMinute());
            sit2.setWeeks(getWeeks(mLongSit.getRepetitions()));
            return sit2;
        } else {
            return new com.solmeza.multi.entity.LongSit(getBindId(), 9, 0, 20, 0, 15, false, getWeeks());
        }
    }

    /**
     * Bits 1..7 of the repetition value map to weeks[0..6], and bit 0 is left for getOnOff; for
     * example 7 (binary 111) gives weeks[0] and weeks[1] true and the rest false.
     */
    public boolean[] getWeeks(int repetitions) {
        boolean[] weeks = new boolean[7];
        for (int i = 1; i < 8; i++) {
            if (((repetitions >> i) & 1) == 1) {
                weeks[i - 1] = true;
            }
        }
        return weeks;
    }

    private boolean[] getWeeks() {
        boolean[] weeks = new boolean[7];
        for (int i = 0; i < 7; i++) {
            weeks[i] = false;
        }
        return weeks;
    }

    /**
     * Bit 0 of the same value: 7 gives true and 6 gives false.
     */
    private boolean getOnOff(int repetitions) {
        boolean onOff = (repetitions & 1) == 1;
        return onOff;
    }


    public int setClock() {
        if (!isConnectSuccess()) {
            return isAvailable();
        }

        // The clock comes from SystemClock.getCurrentClock, passed true, and is sent at once.
        SystemClock clock = new SystemClock().getCurrentClock(true);
        return writeJsonData(clock, ProtocolEvt.SET_CMD_TIME);
    }

    /**
     * 设置运动目标值
     *
     * @param sport_step 运动步数
     * @return err code
     */
    public int setSportGoal(int sport_step) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        // Starts from the current stored goals and replaces the step target, so the sleep goal is
        // sent unchanged.
        Goal target = getGoal();
        target.setSport_step(sport_step);
        Userinfos mUserinfos = getUserinfos();

        // The step goal lives in the user info row, so it is saved there before the Goal object is
        // sent.
        mUserinfos.setSportData(sport_step);
        upDataUserInfo(mUserinfos);
        return writeJsonData(target, ProtocolEvt.SET_CMD_SPORT_GOAL);
    }

    public int getSportGoal() {
        return getUserinfos().getSportData();
    }

    /**
     * Only updates the stored user info; nothing is sent to the device.
     */
    public void setSleepGoal(int sleepMin) {
        Userinfos infos = getUserinfos();
        infos.setSleepData(sleepMin);
        upDataUserInfo(infos);
    }

    public int getSleepGoal() {
        return getUserinfos().getSleepData();
    }

    /**
     * Built from the stored user info each time it is called, keyed by the current bind id.
     */
    private Goal getGoal( ) {
        return new Goal(getBindId(), getSportGoal(), getSleepGoal());
    }

    /**
     * Replaces the full alarm set on the device: it clears the native alarm state, overwrites the
     * previous alarms, sends each new one, and finishes with ProtocolSetAlarmEnd, whose code is
     * returned.
     */
    public int setAlarm(List<Alarm> alarms) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }

        ProtocolSetCmd.getInstance().ProtooclCleanAlarm();
        boolean[] weeks = new boolean[7];
        for (int i = 0; i < 7; i++) {
            weeks[i] = false;
        }
        if (null != alarms && alarms.size() > 0) {
            List<AlarmNotify> list = DBHelper.getInstance().getAllAlarms(getBindId());
            if (null != list && list.size() > 0) {
                for (AlarmNotify notify : list) {
                    // Each previously stored alarm is resent with status 170 and an empty weekday
                    // pattern before the local table is cleared.
                    notify.setAlarmStatus(170);
                    notify.setAlarmRepetitions(AlarmNotify.tobyte(weeks, false));
                    writeJsonData(notify, ProtocolEvt.FUNC_ADD_ALARM);
                }
            }
            DBHelper.getInstance().clearAlarms();
            for (Alarm mAlarm : alarms) {
                AlarmNotify notify = new AlarmNotify();
                notify.setDId(getBindId());
                notify.setIsSync(true);
                notify.setAlarmId(mAlarm.getAlarmId());
                notify.setAlarmHour(mAlarm.getAlarmHour());
                notify.setAlarmMinute(mAlarm.getAlarmMinute());
                // New alarms are sent with status 85, no snooze, and the weekday pattern and
                // switch packed from the Alarm.
                notify.setAlarmStatus(85);
                notify.setAlarmSnoozeDuration(0);
                notify.setAlarmType(AlarmNotify.getType(mAlarm.getAlarmType()));
                notify.setAlarmRepetitions(AlarmNotify.tobyte(mAlarm.getWeek(), mAlarm.isOff_on()));
                writeJsonData(notify, ProtocolEvt.FUNC_ADD_ALARM);
                // Each alarm is written to the device and then stored, marked as synced.
                DBHelper.getInstance().addAlarm(notify);
            }
            return ProtocolSetCmd.getInstance().ProtocolSetAlarmEnd();
        } else {
            // With no alarms given, ids 1..10 are each sent with status 170 and an empty pattern,
            // then the local table is cleared.
            for (int i = 1; i <= 10; i++) {
                AlarmNotify notify = new AlarmNotify(getBindId(), i, false, 170, 7, 8, 30, AlarmNotify.tobyte(weeks, false), 0);
                writeJsonData(notify, ProtocolEvt.FUNC_ADD_ALARM);
            }
            DBHelper.getInstance().clearAlarms();
            return ProtocolSetCmd.getInstance().ProtocolSetAlarmEnd();
        }
    }

    /**
     * Unpacks each stored repetition value into the on/off flag and weekdays; returns null rather
     * than an empty list when nothing is stored.
     */
    public List<Alarm> getAllAlarms() {
        List<AlarmNotify> list = DBHelper.getInstance().getAllAlarms(getBindId());
        if (null != list && list.size() > 0) {
            List<Alarm> alarms = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Alarm alarm = new Alarm();
                alarm.setAlarmHour(list.get(i).getAlarmHour());
                alarm.setAlarmMinute(list.get(i).getAlarmMinute());
                alarm.setAlarmType(list.get(i).getAlarmType());
                alarm.setOff_on(getOnOff(list.get(i).getAlarmRepetitions()));
                alarm.setWeek(getWeeks(list.get(i).getAlarmRepetitions()));
                alarm.setSync(list.get(i).getIsSync());
                alarm.setAlarmId(list.get(i).getAlarmId());
                alarms.add(alarm);
            }
            return alarms;
        } else {
            return null;
        }

    }

    private UnitPresenter unitPresenter;

    /**
     * 设置手环公英制单位
     *
     * @return err code
     */
    public int setUnit() {
        // The unit methods delegate to UnitPresenter, which is created by init.
        return unitPresenter.setUnit();
    }

    public int setUnit(Units units, boolean isSend) {
        return unitPresenter.setUnit(units, isSend);
    }

    public int setUint(int mode, int stride, int language, int timeMode) {
        return unitPresenter.setUint(mode, stride, language, timeMode);
    }

    public void setDefaultUnit() {
        unitPresenter.setDefaultUnit();
    }

    /**
     * Follows the platform's 24-hour setting for this context; is24 below reads the raw system
     * setting instead.
     */
    public boolean is24HourFormat() {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * 设置公英制单位
     *
     * @return err code
     */
    public int setUint(int mode) {
        return unitPresenter.setUint(mode);
    }

    /**
     * Uses the same value for mode and distance unit and saves without sending, because isSend is
     * false.
     */
    public void setUnitToDb(int mode) {
        Units units = new Units();
        units.setMode(mode);
        units.setDist(mode);
        unitPresenter.setUnit(units, false);
    }

    public boolean isUintsSaved() {
        return DBHelper.getInstance().isUnitsSaved(getBindId());
    }

    public Units getUnits() {
        return unitPresenter.getUnits();
    }

    /**
     * True only when the system setting text is exactly "24"; an unset setting gives false.
     */
    public boolean is24() {
        String time_12_24 = Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.TIME_12_24);
        boolean is24 = "24".equals(time_12_24);
        return is24;
    }


    /**
     * 设置心率区间
     *
     * @param interval
     * @return
     */
    public int setHeartRateInterval(HeartRateInterval interval) {
        // Tags the interval with the bind id and stores it before sending.
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        interval.setDId(getBindId());
        DBHelper.getInstance().addHeartRateInterval(interval);
        return setHeartRateIntervalToDevice(interval);
    }

    /**
     * Copies only the three thresholds and the maximum rate into the command object that is sent.
     */
    private int setHeartRateIntervalToDevice(HeartRateInterval sourceInterval) {
        HeartRateIntervalCmd intervalCmd = new HeartRateIntervalCmd();
        intervalCmd.aerobicThreshold = sourceInterval.getAerobicThreshold();
        intervalCmd.burnFatThreshold = sourceInterval.getBurnFatThreshold();
        intervalCmd.limintThreshold = sourceInterval.getLimintThreshold();
        intervalCmd.userMaxHR = sourceInterval.getMaxValue();
        return writeJsonData(intervalCmd, ProtocolEvt.SET_HEART_RATE_INTERVAL);
    }

    public HeartRateInterval getHeartRateInterval() {
        HeartRateInterval mHeartRateInterval = DBHelper.getInstance().getHeartRateInterval(getBindId());
        if (null != mHeartRateInterval) {
            return mHeartRateInterval;
        } else {
            return new HeartRateInterval(getBindId());
        }
    }

    /**
     * 设置心率模式
     *
     * @param mode
     * @return
     */
    public int setHeartRateMode(int mode) {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        // Starts from the stored heart-rate mode object (or a new one for the bind id), changes
        // only its mode, saves it, then sends it.
        HeartRateMode mHeartRateMode = getHeartRateModeNew();
        mHeartRateMode.setMode(mode);
        BleSharedPreferences.getInstance().setHeartRateMode(GsonUtil.toJson(mHeartRateMode));
        return writeJsonData(mHeartRateMode, ProtocolEvt.SET_HEART_RATE_MODE);
    }

    public int setHeartRateMode(HeartRateMode mHeartRateMode) {
        // Only the mode field of the given object is used; its other fields are replaced by the
        // stored ones.
        return setHeartRateMode(mHeartRateMode.getMode());
    }

    public int getHeartRateMode() {
        HeartRateMode mHeartRateMode = getHeartRateModeNew();
        return mHeartRateMode.getMode();
    }

    public HeartRateMode getHeartRateModeNew() {
        String json = BleSharedPreferences.getInstance().getHeartRateMode();
        if (TextUtils.isEmpty(json)) {
            return new HeartRateMode(getBindId());
        } else {
            return GsonUtil.analysisJsonToObject(json, HeartRateMode.class);
        }
    }

    public boolean isHeartRateModeSaved() {
        return DBHelper.getInstance().isHeartRateModeSaved(getBindId());
    }

    public int setCallEvt(String user, String number) {
        if (isConnectSuccess()) {
            // Name and number are encoded with CHAR_ENCODE before being handed to ProtocolSetCmd.
            return ProtocolSetCmd.getInstance().ProtocolSetCallEvt(ByteDataConvertUtil.StringToByte(user, CHAR_ENCODE), ByteDataConvertUtil.StringToByte(number, CHAR_ENCODE));
        }
        return isAvailable();
    }

    /**
     * 结束通话
     *
     * @return err code
     */
    public int stopCall() {
        if (!isConnectSuccess()) {
            return isAvailable();
        }
        return sysEvtSet(ProtocolEvt.EVT_BASE_APP_SET, ProtocolEvt.SET_NOTICE_STOP_CALL);
    }

    public int setSmsEvt(int type, String user, String number, String content) {
        if (isConnectSuccess()) {
            // The title, number and content are first shaped by DeviceMessageNoticeUtil, then
            // encoded.
            int error = ProtocolSetCmd.getInstance().ProtocolSetNoticeEvt(type, ByteDataConvertUtil.StringToByte(DeviceMessageNoticeUtil.getTitle(user), CHAR_ENCODE), ByteDataConvertUtil.StringToByte(DeviceMessageNoticeUtil.getPhoneNumber(number), CHAR_ENCODE), ByteDataConvertUtil.StringToByte(DeviceMessageNoticeUtil.getContent(content), CHAR_ENCODE));
            return error;
        }
        return isAvailable();
    }

    public void setWeekStart(int startDay) {
        // Only stored locally; it is not sent to the device.
        BleSharedPreferences.getInstance().setWeekStart(startDay);
    }


    /********************************** HealthSport **************************************
     * @param item
     */
    public void addHealthSport(HealthSport item) {
        if (null != item) {
            DBHelper.getInstance().addHealthSport(item);
        }
    }

    public void deleteHealthSportByDate(int year, int month, int day) {
        DBHelper.getInstance().deleteHealthSport(getBindId(), year, month, day);
    }
    /**
     * 根据Date类型
     *
     * @param date
     */
    @Deprecated
    public void deleteHealthSport(Date date) {
        if (null != date) {
            DBHelper.getInstance().deleteHealthSport(getBindId(), date);
        }
    }

    public void clearHealthSport() {
        DBHelper.getInstance().deleteAllHealthSport();
    }

    /**
     * Replaces the day's summary by deleting the stored row for the item's year, month and day and
     * then inserting the item.
     */
    public void updateHealthSport(HealthSport item) {
        if (null != item) {
            deleteHealthSportByDate(item.getYear(), item.getMonth(), item.getDay());
            addHealthSport(item);
        }
    }

    @Deprecated
    public HealthSport getHealthSport(Date date) {
        return DBHelper.getInstance().getHealthSport(getBindId(), date);
    }

    public HealthSport getHealthSportByDay(int year, int month, int day) {
        return DBHelper.getInstance().getHealthSportByDay(getBindId(), year, month, day);
    }

    public List<HealthSport> getHealthSportByWeek(int week, int startWeekIndex) {
        return DBHelper.getInstance().getHealthSportByWeek(getBindId(), week, startWeekIndex);
    }

    public List<HealthSport> getHealthSportByWeek(int week) {
        return getHealthSportByWeek(week, 0);
    }

    public List<HealthSport> getHealthSportByMonth(int year, int month) {
        return DBHelper.getInstance().getHealthSportByMonth(getBindId(), year, month);
    }

    public List<HealthSport> getHealthSportByYear(int year) {
        return DBHelper.getInstance().getHealthSportByYear(getBindId(), year);
    }

    /**
     * Returns null when either date is null or the start comes after the end; equal dates are
     * allowed.
     */
    public List<HealthSport> getHealthSportByDate(Date startDate, Date endDate) {
        showMessage("根据日期段获取运动汇总数据");
        if (startDate != null && endDate != null && startDate.getTime() <= endDate.getTime()) {
            return DBHelper.getInstance().getHealthSportByDate(getBindId(), startDate, endDate);
        } else {
            return null;
        }
    }

    public List<HealthSport> getAllHealthSport() {
        return DBHelper.getInstance().getAllHealthSport(getBindId());
    }

    /**
     * Fills each date from Constants.printDates with the stored summary for that day or a zeroed
     * placeholder; returns null when no day had stored data.
     */
    @Deprecated
    public List<HealthSport> getWeekHealthSport(int week) {
        boolean ishaveData = false;
        List<HealthSport> sports = getInstance().getAllHealthSport();// all
        Calendar cal = Constants.getWeeks(week);
        DebugLog.d("Date=" + cal.get(Calendar.DAY_OF_MONTH));
        ArrayList<Date> calendars = Constants.printDates(cal, 6);
        ArrayList<HealthSport> weekSports = new ArrayList<>();
        for (int i = 0; i < calendars.size(); i++) {
            Calendar c = Calendar.getInstance();
            c.setTime(calendars.get(i));
            HealthSport sport = null;
            for (int j = 0; j < sports.size(); j++) {
                HealthSport sp = sports.get(j);
                // Calendar.MONDAY has the same value as Calendar.MONTH, so this reads the
                // zero-based month and the +1 gives 1..12; when several rows match a day, the last
                // one in list order wins.
                if (sp.year == c.get(Calendar.YEAR) && sp.month == c.get(Calendar.MONDAY) + 1
                        && sp.day == c.get(Calendar.DAY_OF_MONTH))
                    sport = sports.get(j);
            }
            if (sport != null) {
                ishaveData = true;
                weekSports.add(sport);
            } else {
                // Placeholders carry the bind id in both id fields and zero values, so callers
                // always get one entry per date.
                HealthSport sport2 = new HealthSport(getInstance().getBindId(), false, getInstance().getBindId(),
                        c.get(Calendar.YEAR), c.get(Calendar.MONDAY) + 1, c.get(Calendar.DAY_OF_MONTH), 0, 0,
                        0, 0, 0, 0, new Date());
                weekSports.add(sport2);
            }
        }
        if (ishaveData)
            return weekSports;
        else
            return null;
    }

    /**
     * get the data of the year offset from the current year
     *
     * @param year
     * @return
     */
    @Deprecated
    public List<HealthSport> getYearHealthSport(int year) {
        // year is an offset from the current year: 0 is this year and -1 the previous one; returns
        // null when nothing matches.
        boolean ishaveData = false;
        List<HealthSport> sports = getInstance().getAllHealthSport();// all
        int y = Calendar.getInstance().get(Calendar.YEAR) + year;
        ArrayList<HealthSport> yearSports = new ArrayList<>();
        for (int i = 0; i < sports.size(); i++) {
            if (sports.get(i).year == y) {
                yearSports.add(sports.get(i));
                ishaveData = true;
            }
        }
        if (ishaveData) {
            return yearSports;
        } else
            return null;
    }

    /**
     * get the data of the month offset from the current month
     *
     * @param month
     * @return
     */
    @Deprecated
    public List<HealthSport> getMonthHealthSprort(int month) {
        boolean ishaveData = false;
        List<HealthSport> sports = getInstance().getAllHealthSport();// all
        ArrayList<HealthSport> monthSprort = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        // Works out the calendar month for an offset: in March (3) an offset of -1 gives
        // (3-1+24)%12 = 2, and -3 gives 24%12 = 0, which becomes 12; the +24 keeps the sum
        // non-negative for offsets down to -24.
        int m = (cal.get(Calendar.MONDAY) + 1 + month + 24) % 12;// 计算该月是几月
        if (m == 0)
            m = 12;
        // Works out the target year: in March with offset -3, (12-3+3)/12 = 1, so the previous
        // year; with offset -1, (12-3+1)/12 = 0, so the current year.
        int year = cal.get(Calendar.YEAR) - (12 - (cal.get(Calendar.MONDAY) + 1) + -month) / 12;

        // The month's length sets how many dates printDates produces from the month start returned
        // by Constants.getMonth.
        int monthsDay = Constants.getLastDay(year, m);
        List<Date> calendars = Constants
                .printDates(Constants.getMonth(month), monthsDay - 1);
        for (int i = 0; i < calendars.size(); i++) {
            Calendar c = Calendar.getInstance();
            c.setTime(calendars.get(i));

            HealthSport sport = null;
            for (int j = 0; j < sports.size(); j++) {
                HealthSport sp = sports.get(j);
                if (sp.year == c.get(Calendar.YEAR) && sp.month == c.get(Calendar.MONDAY) + 1
                        && sp.day == c.get(Calendar.DAY_OF_MONTH))
                    sport = sports.get(j);
            }
            if (sport != null) {
                ishaveData = true;
                monthSprort.add(sport);
            } else {
                HealthSport sport2 = new HealthSport(getInstance().getBindId(), false, getInstance().getBindId(),
                        c.get(Calendar.YEAR), c.get(Calendar.MONDAY) + 1, c.get(Calendar.DAY_OF_MONTH), 0, 0,
                        0, 0, 0, 0, new Date());
                monthSprort.add(sport2);
            }
        }
        if (ishaveData) {
            return monthSprort;
        } else
            return null;
    }

    /**
     * @param date
     * @param isUpload
     */
    public void updateSportIsUpload(Date date, boolean isUpload) {

        // Rewrites the summary by delete-then-insert with the new upload flag; a missing row for
        // the date isn't checked for.
        HealthSport sport = getInstance().getHealthSport(date);
        sport.setIsUpload(isUpload);
        deleteHealthSport(date);
        addHealthSport(sport);
    }

    /******************************************** SportItem
     * @param healthSportItem
     */
    public void addHealthSportItem(HealthSportItem healthSportItem) {
        DBHelper.getInstance().addHealthSportItem(healthSportItem);
    }

    /**
     * 根据具体的Date
     *
     * @param date
     */
    @Deprecated
    public void deleteHealthSportItem(Date date) {
        DBHelper.getInstance().deleteHealthSportItem(getBindId(), date);
    }

    public void deleteHealthSportItemByDate(int year, int month, int day) {
        DBHelper.getInstance().deleteHealthSportItemByDate(getBindId(), year, month, day);
    }

    public void clearHealthSportItem() {
        DBHelper.getInstance().clearHealthSportItem();
    }

    /**
     * 根据Date类型
     *
     * @param date
     */
    @Deprecated
    public List<HealthSportItem> getHealthSportItem(Date date) {
        return DBHelper.getInstance().getHealthSportItem(getBindId(), date);
    }

    public List<HealthSportItem> getHealthSportItemByDay(int year, int month, int day) {
        return DBHelper.getInstance().getHealthSportItemByDay(getBindId(), year, month, day);
    }

    public List<HealthSportItem> getHealthSportItemByWeek(int week, int startWeekIndex) {
        return DBHelper.getInstance().getHealthSportItemByWeek(getBindId(), week, startWeekIndex);
    }

    public List<HealthSportItem> getHealthSportItemByWeek(int week) {
        return getHealthSportItemByWeek(week, 0);
    }

    public List<HealthSportItem> getHealthSportItemByMonth(int year, int month) {
        return DBHelper.getInstance().getHealthSportItemByMonth(getBindId(), year, month);
    }

    public List<HealthSportItem> getHealthSportItemByYear(int year) {
        return DBHelper.getInstance().getHealthSportItemByYear(getBindId(), year);
    }

    public List<HealthSportItem> getAllHealthSportItem() {
        return DBHelper.getInstance().getAllHealthSportItem(getBindId());
    }

    /**
     * 重置各项offset索引并记录当前时间
     */
    public void resetOffset() {
        // Resets the sport, heart-rate and blood-pressure sync offsets to 0 so the next sync
        // starts from the beginning.
        BleSharedPreferences.getInstance().setSportOffsetIndex(0);
        BleSharedPreferences.getInstance().setHeartRateOffsetIndex(0);
        BleSharedPreferences.getInstance().setBloodPressedOffsetIndex(0);
        // Integer.parseInt requires the formatted time to be plain decimal digits that fit in an
        // int; the value is kept as the last sync time.
        int curTime = Integer.parseInt(TimeUtils.getCurTimeFormat(new Date()));
        BleSharedPreferences.getInstance().setSaveTime(curTime); // save sync health data time
    }

    /*************************************** healthSleep *******************************************
     * @param healthSleep
     */

    public void addHealthSleep(healthSleep healthSleep) {
        DBHelper.getInstance().addHealthSleep(healthSleep);
    }

    /**
     * 根据Date类型
     *
     * @param date
     */
    @Deprecated
    public void deleteHealthSleep(Date date) {
        DBHelper.getInstance().deleteHealthSleep(getBindId(), date);
    }

    public void deleteHealthSleepByDate(int year, int month, int day) {
        DBHelper.getInstance().deleteHealthSleepByDate(getBindId(), year, month, day);
    }

    public void clearHealthSleep() {
        DBHelper.getInstance().clearHealthSleep();
    }

    /**
     * Same delete-then-insert rewrite as updateSportIsUpload, for the sleep summary.
     */
    public void updateSleepIsUpload(Date date, boolean isUpload) {
        healthSleep sleep = getInstance().getHealthSleep(date);
        sleep.setIsUpload(isUpload);
        deleteHealthSleep(date);
        addHealthSleep(sleep);
    }

    public healthSleep getHealthSleep(Date date) {
        return DBHelper.getInstance().getHealthSleep(getBindId(), date);
    }

    public List<healthSleep> getAllHealthSleep() {
        return DBHelper.getInstance().getAllHealthSleep(getBindId());
    }

    /**
     * Removes all of the date's items and reinserts the same objects with the new upload flag;
     * nothing happens when there are none.
     */
    public void updateSportItemIsUpload(Date date, boolean isUpload) {
        List<HealthSportItem> sport = getInstance().getHealthSportItem(date);
        if (sport != null && sport.size() > 0) {
            deleteHealthSportItem(date);
            for (int i = 0; i < sport.size(); i++) {
                sport.get(i).setIsUpload(isUpload);
                addHealthSportItem(sport.get(i));
            }
        }
    }

    /**
     * The first item's flag stands for the whole day; true is returned when the day has no items.
     */
    public boolean getSportItemIsUpLoad(Date date) {
        List<HealthSportItem> sport = getInstance().getHealthSportItem(date);
        if (sport != null && sport.size() > 0) {
            return sport.get(0).getIsUpload();
        } else {
            return true;
        }
    }

    /**
     * 获取healthSleep的方法
     */

    public List<healthSleep> getHealthSleepByYear(int year) {
        return DBHelper.getInstance().getHealthSleepByYear(getBindId(), year);
    }

    public List<healthSleep> getHealthSleepByMonth(int year, int month) {
        return DBHelper.getInstance().getHealthSleepByMonth(getBindId(), year, month);
    }

    public List<healthSleep> getHealthSleepByWeek(int week, int startWeekIndex) {
        return DBHelper.getInstance().getHealthSleepByWeek(getBindId(), week, startWeekIndex);
    }

    public List<healthSleep> getHealthSleepByWeek(int week) {
        return getHealthSleepByWeek(week, 0);
    }

    public healthSleep getHealthSleepByDay(int year, int month, int day) {
        return DBHelper.getInstance().getHealthSleepByDay(getBindId(), year, month, day);
    }

    /**
     * @param week
     * @return
     */
    public List<healthSleep> getWeekHealthSleep(int week) {
        // Same per-day fill as getWeekHealthSport, for sleep summaries: one entry per date from
        // printDates, with zeroed placeholders, or null when no day had data.
        boolean ishaveData = false;
        List<healthSleep> sleeps = getInstance().getAllHealthSleep();
        ArrayList<Date> calendars = Constants.printDates(Constants.getWeeks(week), 6);
        ArrayList<healthSleep> weekSleeps = new ArrayList<>();
        for (int i = 0; i < calendars.size(); i++) {
            Calendar c = Calendar.getInstance();
            c.setTime(calendars.get(i));
            healthSleep sport = null;
            for (int j = 0; j < sleeps.size(); j++) {
                healthSleep sp = sleeps.get(j);
                if (sp.year == c.get(Calendar.YEAR) && sp.month == c.get(Calendar.MONDAY) + 1
                        && sp.day == c.get(Calendar.DAY_OF_MONTH))
                    sport = sleeps.get(j);
            }
            if (sport != null) {
                ishaveData = true;
                weekSleeps.add(sport);
            } else {
                healthSleep sleep2 = new healthSleep(getInstance().getBindId(), false, getInstance().getBindId(),
                        c.get(Calendar.YEAR), c.get(Calendar.MONDAY) + 1, c.get(Calendar.DAY_OF_MONTH), 0, 0,
                        0, 0, 0, 0, 0, 0, new Date());
                weekSleeps.add(sleep2);
            }
        }
        if (ishaveData)
            return weekSleeps;
        else
            return null;
    }

    /**
     * get the data of the month offset from the current month
     *
     * @param month
     * @return
     */
    @Deprecated
    public List<healthSleep> getMonthHealthSleep(int month) {
        boolean ishaveData = false;
        List<healthSleep> sleeps = getInstance().getAllHealthSleep();// all
        ArrayList<healthSleep> monthSleeps = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        // Same month and year arithmetic as getMonthHealthSprort; for example an offset of -1 in
        // January gives month 12 of the previous year.
        int m = (cal.get(Calendar.MONDAY) + 1 + month + 24) % 12;// 计算该月是几月
        if (m == 0)
            m = 12;
        int year = cal.get(Calendar.YEAR) - (12 - (cal.get(Calendar.MONDAY) + 1) + -month) / 12;

        int monthsDay = Constants.getLastDay(year, m);
        List<Date> calendars = Constants.printDates(Constants.getMonth(month), monthsDay - 1);
        for (int i = 0; i < calendars.size(); i++) {
            Calendar c = Calendar.getInstance();
            c.setTime(calendars.get(i));

            healthSleep sleep = null;
            for (int j = 0; j < sleeps.size(); j++) {
                healthSleep sp = sleeps.get(j);
                if (sp.year == c.get(Calendar.YEAR) && sp.month == c.get(Calendar.MONDAY) + 1
                        && sp.day == c.get(Calendar.DAY_OF_MONTH))
                    sleep = sleeps.get(j);
            }
            if (sleep != null) {
                ishaveData = true;
                monthSleeps.add(sleep);
            } else {
                healthSleep sleep2 = new healthSleep(getInstance().getBindId(), false,
                        getInstance().getBindId(), c.get(Calendar.YEAR), c.get(Calendar.MONDAY) + 1, c.get(Calendar.DAY_OF_MONTH),
                        0, 0, 0, 0, 0, 0, 0, 0, new Date());
                monthSleeps.add(sleep2);
            }
        }
        if (ishaveData)
            return monthSleeps;
        else
            return null;
    }

    /**
     * get the data of the year offset from the current year
     *
     * @param year
     * @return
     */
    @Deprecated
    public List<healthSleep> getYearHealthSleep(int year) {
        // Keeps summaries whose year equals the current year plus the offset; null when none
        // match.
        boolean ishaveData = false;
        List<healthSleep> sleeps = getInstance().getAllHealthSleep();// all
        int y = Calendar.getInstance().get(Calendar.YEAR) + year;
        ArrayList<healthSleep> yearSleeps = new ArrayList<>();
        for (int i = 0; i < sleeps.size(); i++) {
            if (sleeps.get(i).year == y) {
                yearSleeps.add(sleeps.get(i));
                ishaveData = true;
            }
        }
        if (ishaveData) {
            return yearSleeps;
        } else
            return null;
    }

    /**
     * 根据Date查询
     *
     * @return
     */

    public List<healthSleep> getHealthSleepByDate(Date startDate, Date endDate) {
        // Filters all stored sleep summaries in memory; both ends are exclusive, so a summary
        // dated exactly at startDate or endDate is left out, and the result is empty rather than
        // null.
        List<healthSleep> sleeps = getInstance().getAllHealthSleep();
        ArrayList<healthSleep> dateSleep = new ArrayList<>();
        if (null != sleeps && sleeps.size() > 0) {
            for (int i = 0; i < sleeps.size(); i++) {
                if (sleeps.get(i).getDate().after(startDate) && sleeps.get(i).getDate().before(endDate)) {
                    dateSleep.add(sleeps.get(i));
                }
            }
        }
        return dateSleep;
    }

    /******************************************** healthSleepItem
     * *******************************************/
    public void addHealthSleepItem(healthSleepItem healthSleepItem) {
        DBHelper.getInstance().addHealthSleepItem(healthSleepItem);
    }

    /**
     * 根据Date类型
     *
     * @param date
     */

    public void deleteHealthSleepItem(Date date) {
        DBHelper.getInstance().deleteHealthSleepItem(getBindId(), date);
    }

    public void deleteHealthSleepItemByDate(int year, int month, int day) {
        DBHelper.getInstance().deleteHealthSleepItem(getBindId(), year, month, day);
    }

    public void clearHealthSleepItem() {
        DBHelper.getInstance().clearHealthSleepItem();
    }

    /**
     * Deletes the day's sleep items and reinserts them with the new upload flag; nothing happens
     * when the day has no items.
     */
    public void updateSleepItemIsUpload(Date date, boolean isUpload) {
        List<healthSleepItem> sleep = getInstance().getHealthSleepItem(date);
        if (sleep != null && sleep.size() > 0) {
            deleteHealthSleepItem(date);
            for (int i = 0; i < sleep.size(); i++) {
                sleep.get(i).setIsUpload(isUpload);
                addHealthSleepItem(sleep.get(i));
            }
        }
    }

    /**
     * Uses the first item's flag and returns true when no items exist.
     */
    public boolean getSleepItemIsUpLoad(Date date) {
        List<healthSleepItem> sleep = getInstance().getHealthSleepItem(date);
        if (sleep != null && sleep.size() > 0) {
            return sleep.get(0).getIsUpload();
        } else {
            return true;
        }
    }

    /**
     * 根据Date类型
     *
     * @param date
     * @return
     */

    @Deprecated
    public List<healthSleepItem> getHealthSleepItem(Date date) {
        return DBHelper.getInstance().getHealthSleepItem(getBindId(), date);
    }

    public List<healthSleepItem> getAllHealthSleepItem() {
        return DBHelper.getInstance().getAllHealthSleepItem(getBindId());
    }

    public List<healthSleepItem> getHealthSleepItemByYear(int year) {
        return DBHelper.getInstance().getHealthSleepItemByYear(getBindId(), year);
    }

    public List<healthSleepItem> getHealthSleepItemByMonth(int year, int month) {
        return DBHelper.getInstance().getHealthSleepItemByMonth(getBindId(), year, month);
    }

    public List<healthSleepItem> getHealthSleepItemByWeek(int week, int startWeekIndex) {
        return DBHelper.getInstance().getHealthSleepItemByWeek(getBindId(), week, startWeekIndex);
    }

    public List<healthSleepItem> getHealthSleepItemByWeek(int week) {
        return getHealthSleepItemByWeek(week, 0);
    }

    public List<healthSleepItem> getHealthSleepItemByDay(int year, int month, int day) {
        return DBHelper.getInstance().getHealthSleepItemByDay(getBindId(), year, month, day);
    }

    /****************************************** healthHeartRate
     *******************************************/
    public void addHealthRate(HealthHeartRate healthHeartRate) {
        DBHelper.getInstance().addHealthRate(healthHeartRate);
    }

    /**
     * 根据Date类型
     *
     * @param date
     */
    @Deprecated
    public void deleteHeartRate(Date date) {
        DBHelper.getInstance().deleteHealthHeart(getBindId(), date);
    }

    public void deleteHeartRateByDate(int year, int month, int day) {
        DBHelper.getInstance().deleteHeartRateByDate(getBindId(), year, month, day);
    }

    public void clearHealthHeartRate() {
        DBHelper.getInstance().clearHealthHeart();
    }

    /**
     * A null rate is ignored; otherwise the stored summary for its date is replaced by
     * delete-then-insert.
     */
    public void updateHeartRate(HealthHeartRate rate) {
        if (null == rate) {
            return;
        }
        deleteHeartRate(rate.getDate());
        addHealthRate(rate);
    }

    /**
     * 根据date类型
     *
     * @return
     */

    public HealthHeartRate getHealthRate(Date date) {
        return DBHelper.getInstance().getHealthRate(getBindId(), date);
    }

    public List<HealthHeartRate> getAllHealthRate() {
        return DBHelper.getInstance().getAllHealthHeartRate(getBindId());
    }

    public HealthHeartRate getHeartRate(Date date) {
        return DBHelper.getInstance().getHeartRate(getBindId(), date);
    }

    /**
     * 获取周心率
     *
     * @param week
     * @return
     */
    public List<HealthHeartRate> getWeekHealthHeartRate(int week) {
        // Heart-rate version of the weekly fill: each date gets its stored summary or a zeroed
        // placeholder, and null comes back when no date had data.
        boolean ishaveData = false;
        List<HealthHeartRate> rates = getInstance().getAllHealthRate();
        ArrayList<Date> calendars = Constants.printDates(Constants.getWeeks(week), 6);
        ArrayList<HealthHeartRate> weekRates = new ArrayList<>();
        for (int i = 0; i < calendars.size(); i++) {
            Calendar c = Calendar.getInstance();
            c.setTime(calendars.get(i));
            HealthHeartRate rate = null;
            for (int j = 0; j < rates.size(); j++) {
                HealthHeartRate sp = rates.get(j);
                if (sp.year == c.get(Calendar.YEAR) && sp.month == c.get(Calendar.MONDAY) + 1
                        && sp.day == c.get(Calendar.DAY_OF_MONTH))
                    rate = rates.get(j);
            }
            if (rate != null) {
                ishaveData = true;
                weekRates.add(rate);
            } else {
                HealthHeartRate rate2 = new HealthHeartRate(getInstance().getBindId(), false, getInstance().getBindId(),
                        c.get(Calendar.YEAR), c.get(Calendar.MONDAY) + 1, c.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0, 0, 0,
                        0, 0, new Date());
                weekRates.add(rate2);
            }
        }
        if (ishaveData)
            return weekRates;
        else
            return null;
    }

    /**
     * 获取月心率
     *
     * @param month
     * @return
     */
    public List<HealthHeartRate> getMonthHeartRate(int month) {
        boolean ishaveData = false;
        List<HealthHeartRate> rates = getInstance().getAllHealthRate();// all
        ArrayList<HealthHeartRate> monthRates = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        // Same month and year arithmetic as the sport and sleep monthly methods.
        int m = (cal.get(Calendar.MONDAY) + 1 + month + 24) % 12;// 计算该月是几月
        if (m == 0)
            m = 12;
        int year = cal.get(Calendar.YEAR) - (12 - (cal.get(Calendar.MONDAY) + 1) + -month) / 12;

        int monthsDay = Constants.getLastDay(year, m);
        List<Date> calendars = Constants
                .printDates(Constants.getMonth(month), monthsDay - 1);
        for (int i = 0; i < calendars.size(); i++) {
            Calendar c = Calendar.getInstance();
            c.setTime(calendars.get(i));

            HealthHeartRate rate = null;
            for (int j = 0; j < rates.size(); j++) {
                HealthHeartRate sp = rates.get(j);
                if (sp.year == c.get(Calendar.YEAR) && sp.month == c.get(Calendar.MONDAY) + 1
                        && sp.day == c.get(Calendar.DAY_OF_MONTH))
                    rate = rates.get(j);
            }
            if (rate != null) {
                ishaveData = true;
                monthRates.add(rate);
            } else {
                HealthHeartRate sleep2 = new HealthHeartRate(getInstance().getBindId(), false, getInstance().getBindId(),
                        c.get(Calendar.YEAR), c.get(Calendar.MONDAY) + 1, c.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0, 0, 0,
                        0, 0, new Date());
                monthRates.add(sleep2);
            }
        }
        if (ishaveData)
            return monthRates;
        else
            return null;
    }

    /**
     * 获取年心率
     *
     * @param year
     * @return
     */
    public List<HealthHeartRate> getYearHealthHeartRate(int year) {
        // Filters all heart-rate summaries by current year plus the offset; null when none match.
        boolean ishaveData = false;
        List<HealthHeartRate> rates = getInstance().getAllHealthRate();// all
        int y = Calendar.getInstance().get(Calendar.YEAR) + year;
        ArrayList<HealthHeartRate> yearRates = new ArrayList<>();
        for (int i = 0; i < rates.size(); i++) {
            if (rates.get(i).year == y) {
                yearRates.add(rates.get(i));
                ishaveData = true;
            }
        }
        if (ishaveData) {
            return yearRates;
        } else
            return null;
    }

    /**
     * 根据Date查询心率汇总数据列表
     *
     * @return
     */
    public List<HealthHeartRate> getHealthHeartRateByDate(Date startDate, Date endDate) {
        List<HealthHeartRate> rates = getInstance().getAllHealthRate();
        ArrayList<HealthHeartRate> dateHeart = new ArrayList<>();
        if (null != rates && rates.size() > 0) {
            for (int i = 0; i < rates.size(); i++) {
                // In-memory filter with exclusive bounds, like getHealthSleepByDate; returns an
                // empty list when nothing matches.
                if (rates.get(i).getDate().after(startDate) && rates.get(i).getDate().before(endDate)) {
                    dateHeart.add(rates.get(i));
                }
            }
        }
        return dateHeart;
    }

    /**
     * Rewrites the day's summary with the new flag by delete-then-insert.
     */
    public void updateHeartRateIsUpload(Date date, boolean isUpload) {
        HealthHeartRate rate = getInstance().getHealthRate(date);
        rate.setIsUpload(isUpload);
        deleteHeartRate(date);
        addHealthRate(rate);
    }

    /********************************** HeartRateItem **********************************************/

    public void addHealthRateItem(HealthHeartRateItem healthHeartRateItem) {
        DBHelper.getInstance().addHealthRateItem(healthHeartRateItem);
    }

    @Deprecated
    public void deleteHealthRateItem(Date date) {
        // Unlike the other delete methods, only the date is passed to DBHelper here.
        DBHelper.getInstance().deleteHealthRateItem(date);
    }

    public void deleteHeartRateItemByDate(int year, int month, int day) {
        DBHelper.getInstance().deleteHeartRateItemByDate(getBindId(), year, month, day);
    }

    public void clearHealthHeartRateItem() {
        DBHelper.getInstance().clearHealthRateItem();
    }

    @Deprecated
    public List<HealthHeartRateItem> getHeartRateItems(Date date) {
        return DBHelper.getInstance().getHealthRateItem(getBindId(), date);
    }

    public List<HealthHeartRateItem> getHealthHeartRateItemByDate(Date startDate, Date endDate) {
        return DBHelper.getInstance().getHealthHeartRateItemByDate(getBindId(), startDate, endDate);
    }

    public List<HealthHeartRateItem> getHealthHeartRateItemByDay(int year, int month, int day) {
        return DBHelper.getInstance().getHealthHeartRateItemByDay(getBindId(), year, month, day);
    }

    public List<HealthHeartRateItem> getHealthHeartRateItemByWeek(int week, int weekStart) {
        return DBHelper.getInstance().getHealthHeartRateItemByWeek(getBindId(), week, weekStart);
    }

    public List<HealthHeartRateItem> getHealthHeartRateItemByWeek(int week) {
        return getHealthHeartRateItemByWeek(week, 0);
    }

    public List<HealthHeartRateItem> getHealthHeartRateItemByMonth(int year, int month) {
        return DBHelper.getInstance().getHealthHeartRateItemByMonth(getBindId(), year, month);
    }

    public List<HealthHeartRateItem> getHealthHeartRateItemByYear(int year) {
        return DBHelper.getInstance().getHealthHeartRateItemByYear(getBindId(), year);
    }

    public List<HealthHeartRateItem> getAllHealthHeartRateItem() {
        return DBHelper.getInstance().getAllHealthHeartRateItem(getBindId());
    }

    /**
     * The first item's flag stands for the date; true when there are no items.
     */
    public boolean getHeartRateItemIsUpLoad(Date date) {
        List<HealthHeartRateItem> rate = getInstance().getHeartRateItems(date);
        if (rate != null && rate.size() > 0) {
            return rate.get(0).getIsUpload();
        } else {
            return true;
        }
    }

    /**
     * Removes the date's items and reinserts the same objects with the updated upload flag.
     */
    public void updateHeartRateItemIsUpload(Date date, boolean isUpload) {
        List<HealthHeartRateItem> rate = getInstance().getHeartRateItems(date);
        if (rate != null && rate.size() > 0) {
            deleteHealthRateItem(date);
            for (int i = 0; i < rate.size(); i++) {
                rate.get(i).setIsUpload(isUpload);
                addHealthRateItem(rate.get(i));
            }
        }
    }

    public HealthHeartRate getHealthHeartRateByDay(int year, int month, int day) {
        return DBHelper.getInstance().getHealthHeartRateByDay(getBindId(), year, month, day);
    }

    public List<HealthHeartRate> getHealthHeartRateByWeek(int week, int weekStart) {
        return DBHelper.getInstance().getHealthHeartRateByWeek(getBindId(), week, weekStart);
    }

    public List<HealthHeartRate> getHealthHeartRateByWeek(int week) {
        return getHealthHeartRateByWeek(week, 0);
    }

    public List<HealthHeartRate> getHealthHeartRateByMonth(int year, int month) {
        return DBHelper.getInstance().getHealthHeartRateByMonth(getBindId(), year, month);
    }

    public List<HealthHeartRate> getHealthHeartRateByYear(int year) {
        return DBHelper.getInstance().getHealthHeartRateByYear(getBindId(), year);
    }

    /************************************************ blood pressed item *****************************************************/

    /**
     * 添加血压记录
     *
     * @param item
     */
    public void addHealthBloodPressedItem(HealthBloodPressedItem item) {
        // Every blood pressure method below delegates to the presenter created in init.
        bpPresenter.addHealthBloodPressedItem(item);
    }

    public List<HealthBloodPressedItem> queryAllHealthBloodPressedItem() {
        return bpPresenter.queryAllHealthBloodPressedItem();
    }

    public List<HealthBloodPressedItem> queryHealthBloodPressedItemsByDay(int year, int month, int day) {
        return bpPresenter.queryHealthBloodPressedItemsByDay(year, month, day);
    }

    public HealthBloodPressedItem queryHealthBloodPressedItemLast() {
        return bpPresenter.queryHealthBloodPressedItemLast();
    }

    /**
     * 根据日期查询血压记录平均值
     *
     * @return
     */
    public List<HealthBloodPressedItemAvg> queryHealthBloodPressedItemAvgByWeek(int week) {
        return bpPresenter.queryHealthBloodPressedItemAvgByWeek(week);
    }

    public List<HealthBloodPressedItemAvg> queryHealthBloodPressedItemAvgByWeek(Date startDate, Date endDate) {
        return bpPresenter.queryHealthBloodPressedItemAvgByWeek(startDate, endDate);
    }

    public List<HealthBloodPressedItemAvg> queryHealthBloodPressedItemAvgByWeek(int sYear, int sMonth, int sDay, int eYear, int eMonth, int eDay) {
        return bpPresenter.queryHealthBloodPressedItemAvgByWeek(sYear, sMonth, sDay, eYear, eMonth, eDay);
    }

    public List<HealthBloodPressedItemAvg> queryHealthBloodPressedItemAvgByMonth(int year, int month) {
        return bpPresenter.queryHealthBloodPressedItemAvgByMonth(year, month);
    }

    public int getHealthBloodPressedItemAvgTotalSize() {
        return bpPresenter.getHealthBloodPressedItemAvgTotalSize();
    }

    public int getHealthBloodPressedItemAvgTotalPage() {
        return bpPresenter.getHealthBloodPressedItemAvgTotalPage();
    }

    public List<HealthBloodPressedItemAvg> queryAllHealthBloodPressedItemsAvg() {
        return bpPresenter.queryAllHealthBloodPressedItemsAvg();
    }

    /**
     * 获取存储数据最早的HealthBloodPressedItem数据
     *
     * @return
     */
    public HealthBloodPressedItem getFirstHealthBloodPressedItem() {
        return bpPresenter.getFirstHealthBloodPressedItem();
    }

    /***
     * 删除的血压汇总数据
     *
     * @param date
     */
    public void deleteHealthBloodPressed(Date date) {
        bpPresenter.deleteHealthBloodPressed(date);
    }


    public void deleteHealthBloodPressedItem(Date date) {
        bpPresenter.deleteHealthBloodPressedItem(date);
    }

    public void deleteHealthBloodPressedItemAvg(Date date) {
        bpPresenter.deleteHealthBloodPressedItemAvg(date);
    }

    public void deleteHealthBloodPressedByDate(Date date) {
        bpPresenter.deleteHealthBloodPressedByDate(date);
    }


    public void addHealthBloodPressed(HealthBloodPressed mData) {
        bpPresenter.addHealthBloodPressed(mData);
    }

    public void deleteHealthBloodPressedItemByDate(Date date, boolean deleteDup) {
        bpPresenter.deleteHealthBloodPressedItemByDate(date, deleteDup);
    }

    public HealthBloodPressed queryHealthBloodPressedByDate(Date date) {
        return bpPresenter.queryHealthBloodPressedByDate(date);
    }

    public List<HealthBloodPressed> queryAllHealthBloodPressed() {
        return bpPresenter.queryAllHealthBloodPressed();
    }

    /**
     * True only when the adapter is on and the device is connected.
     */
    public boolean isBluetoothConnection() {
        return SUCCESS == isAvailable();
    }

    /**
     * 用于调试log
     *
     * @param message
     */
    public void showMessage(Object message) {
        // Logs under the common message type.
        showMessage(message, MessageType.TYPE_COMMON);
    }

    public void showMessage(Object message, MessageType type) {
    }

    /**
     * 专用于回调
     */
    private LogOutListener mLogOutListener; // 日志回调

    public void setLogOutListener(LogOutListener l) {
        this.mLogOutListener = l;
    }


    /**
     * 用于写Json数据
     *
     * @param obj
     * @param evt
     * @return
     */
    private int writeJsonData(Object obj, ProtocolEvt evt) {
        // Serializes the object with Gson, converts the JSON text to bytes, and hands them to the
        // native protocol with the event's index; the native result is returned unchanged.
        return Protocol.getInstance().WriteJsonData(ByteDataConvertUtil.getJsonByte(GsonUtil.toJson(obj)), evt.toIndex());
    }

    private int writeJsonData(String jsonString, ProtocolEvt evt) {
        return Protocol.getInstance().WriteJsonData(ByteDataConvertUtil.getJsonByte(jsonString), evt.toIndex());
    }

    /**
     * Sends an empty JSON object for commands that need no payload.
     */
    private int writeJsonData(ProtocolEvt evt) {
        return writeJsonData("{}", evt);
    }

    private int sysEvtSet(ProtocolEvt evt_base, ProtocolEvt evt_type) {
        // Base events carry two extra values; this overload passes 0 for both.
        return Protocol.getInstance().SysEvtSet(evt_base.toIndex(), evt_type.toIndex(), 0, 0);
    }

    private int sysEvtSet(ProtocolEvt evt_base, ProtocolEvt evt_type, int value1, int value2) {
        return Protocol.getInstance().SysEvtSet(evt_base.toIndex(), evt_type.toIndex(), value1, value2);
    }

    public void setIWatchDialCallBack(IWatchDialCallBack callBack) {
        // Watch-dial, activity and shortcut callbacks are held by the native Protocol object, not
        // by this class.
        Protocol.getInstance().setIWatchDialCallBack(callBack);
    }

    public IWatchDialCallBack getIWatchDialCallBack() {
        return Protocol.getInstance().getIWatchDialCallBack();
    }

    public void removeIWatchDialCallBack() {
        Protocol.getInstance().removeIWatchDialCallBack();
    }

    public void setIActivityCallBack(IActivityCallBack callBack) {
        Protocol.getInstance().setIActivityCallBack(callBack);
    }


    public CopyOnWriteArrayList<IActivityCallBack> getIActivityCallBack() {
        return Protocol.getInstance().getIActivityCallBack();
    }

    public void removeIActivityCallBack(IActivityCallBack callBack) {
        Protocol.getInstance().removeIActivityCallBack(callBack);
    }

    public void setIShortCutCallBack(IShortCutCallBack callBack) {
        Protocol.getInstance().setIShortCutCallBack(callBack);
    }

    public IShortCutCallBack getIShortCutCallBack() {
        return Protocol.getInstance().getIShortCutCallBack();
    }

    public void removeIShortCutCallBack() {
        Protocol.getInstance().removeIShortCutCallBack();
    }

    /**
     * Held only here: this class stores it for other code to fetch with the getter; nothing in
     * this class calls it.
     */
    private IGetLiveDataCallback iGetLiveDataCallback;

    public IGetLiveDataCallback getiGetLiveDataCallback() {
        return iGetLiveDataCallback;
    }

    public void setiGetLiveDataCallback(IGetLiveDataCallback iGetLiveDataCallback) {
        this.iGetLiveDataCallback = iGetLiveDataCallback;
    }

    public void setISynConfigCallBack(ISynConfigCallBack callback) {
        Protocol.getInstance().setISynConfigCallBack(callback);
    }


    public void removeISynConfigCallBack() {
        // Removal is done by passing null to the setter.
        Protocol.getInstance().setISynConfigCallBack(null);
    }


    /**
     * Copy-on-write list, so listeners can be added or removed while other code iterates it.
     */
    private CopyOnWriteArrayList<IExFunctionCallBack> mExFunctionCallBacks = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList<IExFunctionCallBack> getExFunctionCallBacks() {
        return mExFunctionCallBacks;
    }

    /**
     * Null and duplicate callbacks are ignored.
     */
    public void setExFunctionCallBack(IExFunctionCallBack callBack) {
        if (null != callBack && !mExFunctionCallBacks.contains(callBack)) {
            mExFunctionCallBacks.add(callBack);
        }
    }

    public void removeExFunctionCallBack(IExFunctionCallBack callBack) {
        if (null != callBack && mExFunctionCallBacks.contains(callBack)) {
            mExFunctionCallBacks.remove(callBack);
        }
    }

    public void clearExFunctionCallBack() {
        if (null != mExFunctionCallBacks && mExFunctionCallBacks.size() > 0) {
            // Removing inside the loop is allowed because a CopyOnWriteArrayList iterator walks a
            // snapshot, so each callback present when the loop started is removed.
            for (IExFunctionCallBack callBack : mExFunctionCallBacks) {
                mExFunctionCallBacks.remove(callBack);
            }
        }

    }

    public void setProtocalCallBack(ProtocalCallBack protocalCallBack) {
        BleManager bleMgr = BleManager.getInstance();
        // The BLE manager is passed along with the callback to the native Protocol registration.
        Protocol.getInstance().setProtocalCallBack(protocalCallBack, bleMgr);
    }

    public void removeProtocalCallBack(ProtocalCallBack protocalCallBack) {
        Protocol.getInstance().removeCallBack(protocalCallBack);
    }

    public void clearProtocalCallBack() {
        Protocol.getInstance().clearCallBack();
    }

    public void setCommissionCallBack(CommissionCallBack callBack) {
        BleManager bleMgr = BleManager.getInstance();
        Protocol.getInstance().setCommissionCallBack(callBack, bleMgr);
    }

    public void removeCommissionCallBack(CommissionCallBack callBack) {
        Protocol.getInstance().removeCommissionCallBack(callBack);
    }

    public void clearCommissionCallBack() {
        Protocol.getInstance().clearCommissionCallBack();
    }

    public void setBleListener(AppBleListener listener) {
        BleManager.getInstance().setBleListener(listener);
    }

    public void removeListener(AppBleListener listener) {
        BleManager.getInstance().removeListener(listener);
    }

    public void clearListener() {
        BleManager.getInstance().clearListener();
    }

    public void setScanDeviceListener(BleScanTool.ScanDeviceListener listener) {
        // Scan listeners live in the scan tool captured when the singleton was built.
        sTool.addScanDeviceListener(listener);
    }

    public void removeScanDeviceListener(BleScanTool.ScanDeviceListener listener) {
        sTool.removeScanDeviceListener(listener);
    }

    public void clearScanDeviceListener() {
        sTool.clearScanDeviceListener();
    }

    public void setIBindCodeCallBack(IBindCodeCallBack callBack) {
        Protocol.getInstance().setIBindCodeCallBack(callBack);
    }

    public void removeIBindCodeCallBack() {
        Protocol.getInstance().removeIBindCodeCallBack();
    }

    /*********************************************** debug *************************************************
     * @param param
     * @return
     */

    public int setGSensorParam(GsensorParam param) {
        // These four debug setters all use the same event and differ only in the object serialized
        // as the payload.
        if (isConnectSuccess()) {
            return writeJsonData(param, ProtocolEvt.VBUS_EVA_NONE);
        } else {
            return isAvailable();
        }
    }

    public int setHRSensorParam(HrSensorParam param) {
        if (isConnectSuccess()) {
            return writeJsonData(param, ProtocolEvt.VBUS_EVA_NONE);
        } else {
            return isAvailable();
        }
    }

    public int realTimeSensorDataStatus(RealTimeSensorDataStatus param) {
        if (isConnectSuccess()) {
            return writeJsonData(param, ProtocolEvt.VBUS_EVA_NONE);
        } else {
            return isAvailable();
        }

    }

    public int setMotorParam(MotorParam param) {
        if (isConnectSuccess()) {
            return writeJsonData(param, ProtocolEvt.VBUS_EVA_NONE);
        } else {
            return isAvailable();
        }

    }

    public int getGSensorParam() {
        if (isConnectSuccess()) {
            // Asks the device for its G-sensor parameters; the values arrive through callbacks.
            return Protocol.getInstance().SysEvtSet(ProtocolEvt.EVT_BASE_APP_GET.toIndex(), ProtocolEvt.GET_GSENSOR_PARAM.toIndex(), 0, 0);
        } else {
            return isAvailable();
        }

    }

    public int getHRSensorParam() {
        if (isConnectSuccess()) {
            return Protocol.getInstance().SysEvtSet(ProtocolEvt.EVT_BASE_APP_GET.toIndex(), ProtocolEvt.GET_HR_SENSOR_PARAM.toIndex(), 0, 0);
        } else {
            return isAvailable();
        }

    }

    public void writeHead(IBeaconWriteHead obj) {
        if (isConnectSuccess()) {
            // The iBeacon commands return nothing and do nothing while disconnected.
            writeJsonData(obj, ProtocolEvt.IBEACON_WRITE_HEAD);
        }
    }

    public void writeUuid(IBeaconWriteUUID obj) {
        if (isConnectSuccess()) {
            writeJsonData(obj, ProtocolEvt.IBEACON_WRITE_UUID);
        }
    }

    public void writePassWord(IBeaconWritePassWord obj) {
        if (isConnectSuccess()) {
            writeJsonData(obj, ProtocolEvt.IBEACON_WRITE_PASSWORD);
        }
    }

    public void getHead() {
        if (isConnectSuccess()) {
            writeJsonData("", ProtocolEvt.IBEACON_GET_HEAD);
        }
    }

    public void getUuid() {
        if (isConnectSuccess()) {
            writeJsonData("", ProtocolEvt.IBEACON_GET_UUID);
        }
    }

    public void setMaxHeartRateEarlyWarning(int tempValue) {
        if (isConnectSuccess()) {
            // Raw 20-byte packet written directly to the link: two fixed header bytes, the
            // threshold cast to one byte, and zeros after; a value above 255 keeps only its low 8
            // bits.
            byte[] cmd = new byte[20];
            cmd[0] = (byte) 0xF7;
            cmd[1] = (byte) 0xF7;
            cmd[2] = (byte) tempValue;
            // The new threshold is stored paired with the value getMaxHeartRateEarlyWarning
            // returns before this call.
            EarlyWarn item = new EarlyWarn(tempValue, getMaxHeartRateEarlyWarning());
            BleSharedPreferences.getInstance().setMaxHeartRateEarlyWarning(GsonUtil.toJson(item));
            BleManager.getInstance().write(cmd);
        }
    }

    /**
     * Returns the normal value from the stored EarlyWarn JSON, or 0 when nothing is stored.
     */
    public int getMaxHeartRateEarlyWarning() {
        String json = BleSharedPreferences.getInstance().getMaxHeartRateEarlyWarning();
        int normalValue = 0;
        if (!TextUtils.isEmpty(json)) {
            EarlyWarn mEarlyWarn = GsonUtil.analysisJsonToObject(json, EarlyWarn.class);
            normalValue = mEarlyWarn.getNormalValue();
        }
        return normalValue;
    }

    public void setCustomAntiLostPara(int type, int mode, int disconnect_trigger_time,
                                      int rssi_trigger_time, int trigger_next_time) {
        if (!isConnectSuccess()) {
            return;
        }
        // Each time value is packed as two little-endian bytes: 300 (0x012C) becomes 0x2C then
        // 0x01, and bits above 16 are dropped.
        byte[] paras = new byte[8];
        paras[0] = (byte) type;
        paras[1] = (byte) mode;
        paras[2] = (byte) (disconnect_trigger_time);
        paras[3] = (byte) (disconnect_trigger_time >> 8);
        paras[4] = (byte) (rssi_trigger_time);
        paras[5] = (byte) (rssi_trigger_time >> 8);
        paras[6] = (byte) (trigger_next_time);
        paras[7] = (byte) (trigger_next_time >> 8);

        // The packed parameters are framed by BaseCmdUtil.createCmd with the two fixed command
        // bytes and written straight to the link.
        byte[] cmd = BaseCmdUtil.createCmd((byte) 0x3, (byte) 0xe1, paras);
        BleManager.getInstance().write(cmd);
    }


    public void setCustomAntiLostPara(int type, int mode) {
        // Passes 0 for all three timing values.
        setCustomAntiLostPara(type, mode, 0, 0, 0);
    }

    public void setCustomAntiLostSwitch(boolean isOpen) {
        if (!isConnectSuccess()) {
            return;
        }
        // The switch is sent as a single byte: 1 when open, 0 when closed.
        byte[] cmd = BaseCmdUtil.createCmd((byte) 0x3, (byte) 0xe2, isOpen ? (byte) 1 : 0);
        BleManager.getInstance().write(cmd);
    }

    public boolean isDeviceConnected() {
        return BleManager.getInstance().isDeviceConnected();
    }

    public boolean isConnBluetoothSuccess() {
        return BleManager.getInstance().isConnBluetoothSuccess();
    }

    /**
     * Same check as isDeviceConnected; most setters use this as their guard before sending.
     */
    public boolean isConnectSuccess() {
        return BleManager.getInstance().isDeviceConnected();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * BluetoothAdapter.enable() only asks the system to turn the adapter on; true means the
     * request was started, not that Bluetooth is already on.
     */
    public boolean getBluethoothEnable() {
        return getBluetoothAdapter().enable();
    }

    public boolean isIsShowNormalTimeFormat() {
        return ExportJarFileConfig.isShowNormalTimeFormat();
    }

    /**
     * 进入DFU模式
     */
    public int enterDfuMode() {
        // Sends the same OTA start event as upgradeMode, but without checking the connection.
        return Protocol.getInstance().SysEvtSet(ProtocolEvt.EVT_BASE_APP_SET.toIndex(), ProtocolEvt.OTA_START.toIndex(), 0, 0);
    }

    /**
     * 开始DFU升级
     *
     * @param dfuConfig
     */
    public static void startDFU(DFUConfig dfuConfig) {
        // DFU runs through the DFUManager singleton; progress comes through listeners added with
        // addDFUStateListener.
        DFUManager.getManager().start(dfuConfig);
    }

    /**
     * 取消DFU升级
     */
    public static void cancelDFU() {
        DFUManager.getManager().cancel();
    }

    /**
     * 添加DFU监听状态
     *
     * @param iListener
     */
    public static void addDFUStateListener(DFUState.IListener iListener) {
        DFUStateListenerHelper.getHelper().addListener(iListener);
    }

    /**
     * 移除DFU监听状态
     *
     * @param iListener
     */
    public static void removeDFUStateListener(DFUState.IListener iListener) {
        DFUStateListenerHelper.getHelper().removeListener(iListener);
    }

    /**
     * 检查固件新版本
     */
    public static void checkDeviceNewVersion(CheckNewVersionPara para, FirmwareListener.ICheckNewVersionListener listener) {
        // Version checks and package downloads go to FirmwarePackageManager; their results come
        // back only through the given listeners.
        FirmwarePackageManager.checkNewVersion(para, listener);
    }

    /**
     * 下载设备--升级包资源
     *
     * @param downloadUrl      原始请求链接
     * @param fileDir          文件保存路径
     * @param fileName         文件名
     * @param iDownloadListener 下载监听
     *                         {@link FirmwareListener.IDownloadListener}
     */
    public static void downloadDeviceNewFirmwarePackage(String downloadUrl, String fileDir, String fileName, FirmwareListener.IDownloadListener iDownloadListener) {
        FirmwarePackageManager.downloadFirmwarePackage(downloadUrl, fileDir, fileName, iDownloadListener);
    }

    /**
     * 获取设备重启异常日志数据
     *
     * @param listener {@link ICollectDeviceRebootLogListener}
     * @return 是否启动采集
     */
    public static boolean collectDeviceRebootLog(ICollectDeviceRebootLogListener listener) {
        // Returns whether DeviceLogTool started the collection; the log data itself reaches the
        // listener.
        return DeviceLogTool.startCollectDeviceRebootLog(listener);
    }

    /**
     * 获取sdk版本
     *
     * @return
     */
    public static String getSDKVersion() {
        return ExportJarFileConfig.getSDKVersion();
    }

    /**
     * 获取设备软件版本
     */
    public static void getDeviceSummarySoftVersionInfo() {
        // Static and unguarded: sends the version request through the native protocol even when
        // disconnected.
        Protocol.getInstance().SysEvtSet(ProtocolEvt.EVT_BASE_APP_GET.toIndex(), ProtocolEvt.GET_VERSION_INFO.toIndex(), 0, 0);
    }

    /**
     * 转换A-GPS文件
     *
     * @param filePath 文件路径
     */
    public static void startTranslateAgpsFile(String filePath, AGpsFileTranslateManager.IAGpsTranslateStateListener listener) {
        // Hands the file to the A-GPS translation manager, which reports progress through the
        // listener.
        AGpsFileTranslateManager.getManager().start(filePath, listener);
    }

    public void setMenstrual(com.solmeza.multi.entity.Menstrual menstrual) {
        // These last four setters save locally, then send without a connection check, and drop the
        // write result.
        BleSharedPreferences.getInstance().saveMenstruation(menstrual);
        writeJsonData(menstrual, ProtocolEvt.JSON_SET_MENSTRUATION);
    }

    public void setMenstrualRemind(com.solmeza.multi.entity.MenstrualRemind menstrualRemind) {
        BleSharedPreferences.getInstance().saveMenstruationRemind(menstrualRemind);
        writeJsonData(menstrualRemind, ProtocolEvt.JSON_SET_MENSTRUATION_REMIND);
    }

    public void setCalorieAndDistanceGoal(com.solmeza.multi.entity.CalorieAndDistanceGoal calorieAndDistanceGoal) {
        BleSharedPreferences.getInstance().saveCalorieAndDistanceGoal(calorieAndDistanceGoal);
        writeJsonData(calorieAndDistanceGoal, ProtocolEvt.JSON_SET_CALORIE_DISTANCE_GOAL);
    }

    public void setSportModeSortInfo(com.solmeza.multi.entity.SportModeSort sportModeSort) {
        BleSharedPreferences.getInstance().saveSportModeSort(sportModeSort);
        writeJsonData(sportModeSort, ProtocolEvt.JSON_SET_SPORT_MODE_SORT);
    }


}
