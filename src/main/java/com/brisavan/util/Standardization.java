/*
 * Wraps the platform health SDK behind one lazily created singleton that host apps use to start
 * it, open its web pages and native screens, and read or upload health data. init stores the
 * context and credentials and opens the "url_links" preferences. It then starts MiaoApplication,
 * and only when that succeeds does it fetch the page links from MiaoSportImpl and cache each one
 * in the preferences under its server-given name. getUrlLink later maps a URL_LINK_TYPE to one of
 * those cached keys, and jumpAction starts either the SportWay screen or
 * BrisaVanStandardizationActivity with that URL. Data reads and uploads go through MiaoSportImpl
 * or the health manager, with results delivered to the caller's listener.
 */
package com.brisavan.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.garrotro.brisavan.sport.bean.BloodGlucoseInputInfo;
import cn.garrotro.brisavan.sport.bean.BloodPressInputInfo;
import cn.garrotro.brisavan.sport.bean.HeartInputInfo;
import cn.garrotro.brisavan.sport.bean.SleepInputInfo;
import cn.garrotro.brisavan.sport.bean.SportInputInfo;
import cn.garrotro.brisavan.sport.bean.TemperatureInputInfo;
import cn.garrotro.brisavan.sport.bean.UrlLinkBean;
import cn.garrotro.brisavan.sport.bean.WeightInputInfo;
import cn.garrotro.brisavan.sport.imageload.ImageLoader;
import cn.garrotro.brisavan.sport.imageload.picasso.PicassoLoader;
import cn.garrotro.brisavan.sport.net.MiaoCurrentDataListener;
import cn.garrotro.brisavan.sport.net.MiaoHomeAllDataListener;
import cn.garrotro.brisavan.sport.net.MiaoSportImpl;
import cn.garrotro.brisavan.sport.net.MiaoSportSaveListener;
import cn.garrotro.brisavan.sport.net.MiaoSportWayListener;
import cn.garrotro.brisavan.sport.net.MiaoUrlLinksListener;
import cn.garrotro.brisavan.sport.ui.SportWay;
import cn.jalvovio.core.lib.MiaoCoreApplication;
import cn.jalvovio.core.lib.commons.Constants;
import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoInitListener;
import cn.jalvovio.lib.listeners.MiaoQueryApiDataListener;
import cn.jalvovio.lib.model.BloodGlucoseBean;
import cn.jalvovio.lib.model.BloodPressureBean;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.model.SleepBean;
import cn.jalvovio.lib.model.SlimmingBean;

import com.brisavan.util.listener.MiaoJumpListener;
import com.brisavan.util.utils.StandardizationLog;

import java.util.ArrayList;

public class Standardization {

    /**
     * Created on the first getInstance call; the private constructor keeps every caller on this
     * one object.
     */
    private static Standardization instance = null;
    private Context mContext;
    /**
     * Holds the name-to-link pairs written by initUrlLinks; initSp opens it lazily, so it stays
     * null until init or a getUrlLink call supplies a context.
     */
    private SharedPreferences urlSp;
    private final String URL_SP_NAME = "url_links";
    /**
     * iSinit becomes true only after a non-empty link list is stored; initIng is true from the
     * start of init until any callback of the SDK or link request fires, and blocks overlapping
     * init calls.
     */
    private boolean iSinit = false;
    private boolean initIng = false;
    /**
     * Only stored and returned here through setDebug and isDebug; it starts as false.
     */
    private boolean debug = false;
    private String mOpenAppId;
    private String mOpenAppSecret;
    private MiaoJumpListener miaoJumpListener;//跳转由第三方应用处理的监听
    public static int VERSION = 2;//版本号
    public static final String MJK = "mjk://", LOG_TAG = "Standardization";
    /**
     * Packed color ints; they are static and mutable, so the setters change the value for every
     * caller, and PROGRESS_COLOR is read at jump time as the "progress_color" extra.
     */
    public static int THEME_COLOR = -6783514;
    public static int PROGRESS_COLOR = -6783514;


    private MiaoStandardizationInitListener miaoStandardizationInitListener;

    private Standardization() {
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static Standardization getInstance() {
        if (instance == null) {
            synchronized (Standardization.class) {
                if (instance == null) {
                    instance = new Standardization();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化标准化数据
     *
     * @param context
     */
    public void init(Application context, String openAppId, String openAppSecret, MiaoStandardizationInitListener miaoStandardizationInitListener) {
        // Context and non-empty credentials are stored before the duplicate-call guards, so a
        // repeated call still replaces them even when it returns early; an empty id or secret
        // keeps the previous value.
        mContext = context;
        if (!TextUtils.isEmpty(openAppId)) {
            mOpenAppId = openAppId;
        }
        if (!TextUtils.isEmpty(openAppSecret)) {
            mOpenAppSecret = openAppSecret;
        }
        // A call made while a request is in flight, or after success, only logs and returns, and
        // its listener is never notified.
        if (initIng) {
            StandardizationLog.i("正在进行初始化，请不要重复调用=====");
            return;
        }
        if (iSinit) {
            StandardizationLog.i("初始化已完成，不须重复调用=====");
            return;
        }
        // The listener is replaced only when an init really starts, so it receives the result of
        // this attempt alone.
        this.miaoStandardizationInitListener = miaoStandardizationInitListener;
        ImageLoader.init(context, 40, new PicassoLoader());
        StandardizationLog.i("开始初始化=====");
        // Set before the SDK starts so a re-entrant init during startup hits the guard above.
        initIng = true;
        initSp(context);
        initBrisaVanSdk(context);
    }

    private void initSp(Context context) {
        if (urlSp == null) {
            urlSp = context.getSharedPreferences(URL_SP_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Chains startup: SDK success triggers the link fetch, while SDK failure clears initIng and
     * reports the error, leaving iSinit false so init can be called again.
     */
    private void initBrisaVanSdk(Application context) {
        MiaoApplication.init(context, mOpenAppId, mOpenAppSecret, new MiaoInitListener() {
            @Override
            public void onSuccess() {
                initUrlLinks();
            }

            @Override
            public void onError(int code, String message) {
                initIng = false;
                if (miaoStandardizationInitListener != null)
                    miaoStandardizationInitListener.onError(code, message);
            }
        });
        // Runs right after the init request is issued, without waiting for its callback.
        MiaoApplication.getMiaoHealthManager().initStepManager(context);
    }


    /**
     * Fetches the server's page links and caches them; it is called only from the SDK success
     * callback, so the credentials are already in place.
     */
    private void initUrlLinks() {
        MiaoSportImpl.getInstance().getUrlLinks(mContext, new MiaoUrlLinksListener() {

            @Override
            public void onDataResponse(ArrayList<UrlLinkBean> urlLinks) {
                // Cleared first so init can run again whatever the list holds; a null or empty
                // list still calls onSuccess, but isInit stays false and getUrlLink returns empty
                // strings.
                initIng = false;
                if (urlLinks != null && urlLinks.size() > 0) {
                    StandardizationLog.i("initUrlLinks onSuccess ===== ");
                    iSinit = true;
                    for (UrlLinkBean urlLinkBean : urlLinks) {
                        // Each link is stored under its server name with its own synchronous
                        // commit, so all of them are on disk before onSuccess fires; a repeated
                        // name overwrites the earlier link.
                        urlSp.edit().putString(urlLinkBean.getName(), urlLinkBean.getLink()).commit();
                    }
                }
                if (miaoStandardizationInitListener != null)
                    miaoStandardizationInitListener.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                StandardizationLog.e("initUrlLinks onError ===== " + msg);
                initIng = false;
                if (miaoStandardizationInitListener != null)
                    miaoStandardizationInitListener.onError(code, msg);
            }
        });
    }

    /**
     * 是否已经初始化
     *
     * @return
     */
    public boolean isInit() {
        // True only after a non-empty link list was cached in this process; a failed or empty
        // fetch leaves it false.
        return iSinit;
    }

    /**
     * 打印出日志
     *
     * @return
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * 允许打印出日志，默认是false
     *
     * @param debug
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * @param context
     * @param type    具体标准化类型
     */
    public void jumpAction(Context context, URL_LINK_TYPE type) {
        // Both GPS types open the native SportWay screen, with "input" set to true only for manual
        // entry. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as the Application start
        // it.
        if (type == URL_LINK_TYPE.GPS_SPORT_INPUT) {//手动输入GPS运动
            Intent intent = new Intent(context, SportWay.class);
            intent.putExtra("input", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (type == URL_LINK_TYPE.GPS_SPORT) {
            Intent intent = new Intent(context, SportWay.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {//其他的跳转到标准化
            // Every other type opens the web activity, and the URL is resolved through
            // getUrlLink(type), which reads the stored mContext rather than the context passed
            // here.
            Intent intent = new Intent(context, BrisaVanStandardizationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", getUrlLink(type));
            intent.putExtra("opensecret", Constants.getOpenSecret());
            intent.putExtra("progress_color", PROGRESS_COLOR);
            context.startActivity(intent);

        }

    }

    /**
     * 获取标准化后的地址
     *
     * @param context
     * @param type
     * @return
     */
    public String getUrlLink(Context context, URL_LINK_TYPE type) {
        // Replaces the stored context so the single-argument overload can open the preferences
        // even when init never ran.
        mContext = context;
        return getUrlLink(type);
    }

    /**
     * 获取标准化后的地址
     *
     * @param type
     * @return
     */
    public String getUrlLink(URL_LINK_TYPE type) {
        // Opens the preferences from mContext if needed, so mContext must already be set by init,
        // the context overload or getCurrentData(Context, ...). A key that was never cached yields
        // "".
        initSp(mContext);
        String url;
        StringBuffer stringBuffer = new StringBuffer();
        switch (type) {
            case SPORT_MAIN:
                url = urlSp.getString("sport_index", "");
                break;

            case SPORT_HISTORY:
                url = urlSp.getString("sport_history", "");
                break;

            case SLEEP_MAIN:
                url = urlSp.getString("sleep_index", "");
                break;

            case SLEEP_HISTORY:
                url = urlSp.getString("sleep_history", "");
                break;

            case HEART_MAIN:
                url = urlSp.getString("heartrate_index", "");
                break;

            case HEART_HISTORY:
                url = urlSp.getString("heartrate_history", "");
                break;

            case BP_MAIN:
                url = urlSp.getString("bp_index", "");
                break;

            case BP_HISTORY:
                url = urlSp.getString("bp_history", "");
                break;

            case BG_MAIN:
                url = urlSp.getString("bg_index", "");
                break;

            case BG_HISTORY:
                url = urlSp.getString("bg_history", "");
                break;

            case WEIGHT_MAIN:
                url = urlSp.getString("weight_index", "");
                break;

            case WEIGHT_HISTORY:
                url = urlSp.getString("weight_history", "");
                break;

            case TEMPERATURE_MAIN:
                url = urlSp.getString("temperature_index", "");
                break;
            case TEMPERATURE_HISTORY:
                url = urlSp.getString("temperature_history", "");
                break;

            case MIAO_YAO_MAIN:
                url = urlSp.getString("miaoyao_index", "");
                break;

            case MIAO_YAO_ORDER:
                url = urlSp.getString("miaoyao_order", "");
                break;

            case MY_DEVICE:
                url = urlSp.getString("my_device", "");
                break;

            case DEVICE_LIST:
                url = urlSp.getString("device_list", "");
                break;

            case MANUAL_SPORT:
                url = urlSp.getString("manual_sport", "");
                break;

            case STEPS:
                url = urlSp.getString("steps", "");
                break;

            case SPORT_TIMES:
                url = urlSp.getString("sport_times", "");
                break;

            case CALORIES:
                url = urlSp.getString("calories", "");
                break;

            case DISTANCE:
                url = urlSp.getString("distance", "");
                break;

            case SLEEP:
                url = urlSp.getString("sleep", "");
                break;

            case HEARTRATE:
                url = urlSp.getString("heartrate", "");
                break;

            case WEIGHT:
                url = urlSp.getString("weight", "");
                break;

            case BMI:
                url = urlSp.getString("bmi", "");
                break;

            case FAT_RATIO:
                url = urlSp.getString("fat_ratio", "");
                break;

            case MUSCLE:
                url = urlSp.getString("muscle", "");
                break;

            case MOISTURE:
                url = urlSp.getString("moisture", "");
                break;

            case BONE_MASS:
                url = urlSp.getString("bone_mass", "");
                break;

            case METABOLISM:
                url = urlSp.getString("metabolism", "");
                break;

            case BLOOD_PRESS:
                url = urlSp.getString("blood_press", "");
                break;


            // The device-list variants share the "device_list" link and add a type query, for
            // example "X" stored becomes "X?type=1" for sport; with no stored link the result is
            // just "?type=1", not empty.
            case DEVICE_LIST_SPORT:
                stringBuffer.append(urlSp.getString("device_list", ""));
                stringBuffer.append("?type=1");
                url = stringBuffer.toString();
                break;

            case DEVICE_LIST_SLEEP:
                stringBuffer.append(urlSp.getString("device_list", ""));
                stringBuffer.append("?type=2");
                url = stringBuffer.toString();
                break;

            case DEVICE_LIST_BLOODPRESS:
                stringBuffer.append(urlSp.getString("device_list", ""));
                stringBuffer.append("?type=3");
                url = stringBuffer.toString();
                break;

            case DEVICE_LIST_BLOODOGLUCOSE:
                stringBuffer.append(urlSp.getString("device_list", ""));
                stringBuffer.append("?type=4");
                url = stringBuffer.toString();
                break;

            case DEVICE_LIST_TEMPERATURE:
                stringBuffer.append(urlSp.getString("device_list", ""));
                stringBuffer.append("?type=5");
                url = stringBuffer.toString();
                break;

            // Weight uses type 7 and heart uses type 8, so type 6 is produced by none of these
            // cases.
            case DEVICE_LIST_WEIGHT:
                stringBuffer.append(urlSp.getString("device_list", ""));
                stringBuffer.append("?type=7");
                url = stringBuffer.toString();
                break;

            case DEVICE_LIST_HEART:
                stringBuffer.append(urlSp.getString("device_list", ""));
                stringBuffer.append("?type=8");
                url = stringBuffer.toString();
                break;

            // Reached by HOME_MAIN, GPS_SPORT and GPS_SPORT_INPUT, which read the "index" key.
            default:
                url = urlSp.getString("index", "");
                break;
        }
        // Every lookup logs the URL it resolved, including the empty ones.
        StandardizationLog.i("jumpAction ===== url : " + url);
        return url;
    }


    /**
     * 获取api数据
     *
     * @param dataTypeEnum
     * @param miaoQueryApiDataListener
     */
    public void fetchApiDeviceData(DataTypeEnum dataTypeEnum, MiaoQueryApiDataListener miaoQueryApiDataListener) {
        // Passes empty strings and 0 for both start and end to the health manager; the
        // three-argument overload passes the caller's start and end in the same positions.
        MiaoApplication.getMiaoHealthManager().fetchApiDeviceData("", "", 0, 0, dataTypeEnum, miaoQueryApiDataListener);
    }

    public void fetchApiDeviceData(long start, long end, DataTypeEnum dataTypeEnum, MiaoQueryApiDataListener miaoQueryApiDataListener) {
        MiaoApplication.getMiaoHealthManager().fetchApiDeviceData("", "", start, end, dataTypeEnum, miaoQueryApiDataListener);
    }


    /**
     * 获取服务端最新的一次数据
     *
     * @param context
     * @param dataTypeEnum
     * @param miaoCurrentDataListener
     */
    public void getCurrentData(Context context, DataTypeEnum dataTypeEnum, final MiaoCurrentDataListener miaoCurrentDataListener) {
        // The core context and mContext are filled only when the core has none, so a later call
        // with another context leaves both unchanged.
        if (MiaoCoreApplication.getMiaoContext() == null) {
            MiaoCoreApplication.setMiaoContext(context);
            mContext = context;
        }
        getCurrentData(dataTypeEnum, miaoCurrentDataListener);
    }

    /**
     * 获取服务端最新的一次数据
     *
     * @param dataTypeEnum
     * @param miaoCurrentDataListener
     */
    public void getCurrentData(DataTypeEnum dataTypeEnum, final MiaoCurrentDataListener miaoCurrentDataListener) {
        // Without a listener nothing is requested.
        if (miaoCurrentDataListener == null)
            return;
        // Sport goes through MiaoSportImpl; every other type asks the health manager with the
        // empty arguments and takes the first element of the returned list as the current value.
        switch (dataTypeEnum) {
            case DATA_SPORT:
                MiaoSportImpl.getInstance().getCurrentSport(mContext, miaoCurrentDataListener);
                break;
            default:
                MiaoApplication.getMiaoHealthManager().fetchApiDeviceData("", "", 0, 0, dataTypeEnum, new MiaoQueryApiDataListener() {
                    @Override
                    public <T extends DataBean> void onApiDataResponse(DataTypeEnum dataTypeEnum, ArrayList<T> ApiDataBean) {
                        // Only sleep, blood pressure, blood glucose and slimming are answered
                        // here; any other data type gets no onDataResponse call on success.
                        if (dataTypeEnum == DataTypeEnum.DATA_SLEEP) {
                            // The unchecked cast assumes the manager fills the list with the bean
                            // class that matches the enum; an empty or null list reports null.
                            ArrayList<SleepBean> bean = (ArrayList<SleepBean>) ApiDataBean;
                            if (bean != null && bean.size() > 0) {
                                SleepBean sleepBean = bean.get(0);
                                miaoCurrentDataListener.onDataResponse(sleepBean);
                            } else {
                                miaoCurrentDataListener.onDataResponse(null);
                            }
                        } else if (dataTypeEnum == DataTypeEnum.DATA_BLOOD_PRESSURE) {
                            ArrayList<BloodPressureBean> bean = (ArrayList<BloodPressureBean>) ApiDataBean;
                            if (bean != null && bean.size() > 0) {
                                BloodPressureBean bloodPressureBean = bean.get(0);
                                miaoCurrentDataListener.onDataResponse(bloodPressureBean);
                            } else {
                                miaoCurrentDataListener.onDataResponse(null);
                            }
                        } else if (dataTypeEnum == DataTypeEnum.DATA_BLOOD_GLUCOSE) {
                            ArrayList<BloodGlucoseBean> bean = (ArrayList<BloodGlucoseBean>) ApiDataBean;
                            if (bean != null && bean.size() > 0) {
                                BloodGlucoseBean bloodGlucoseBean = bean.get(0);
                                miaoCurrentDataListener.onDataResponse(bloodGlucoseBean);
                            } else {
                                miaoCurrentDataListener.onDataResponse(null);
                            }
                        } else if (dataTypeEnum == DataTypeEnum.DATA_SLIMMING) {
                            ArrayList<SlimmingBean> bean = (ArrayList<SlimmingBean>) ApiDataBean;
                            if (bean != null && bean.size() > 0) {
                                SlimmingBean slimmingBean = bean.get(0);
                                miaoCurrentDataListener.onDataResponse(slimmingBean);
                            } else {
                                miaoCurrentDataListener.onDataResponse(null);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Errors pass through unchanged for every data type, including ones the
                        // success branch ignores.
                        miaoCurrentDataListener.onError(code, msg);
                    }
                });
                break;

        }
    }

    /**
     * 设置第三方跳转监听
     *
     * @param miaoJumpListener
     */
    public void setMiaoJumpListener(MiaoJumpListener miaoJumpListener) {
        this.miaoJumpListener = miaoJumpListener;
    }

    public MiaoJumpListener getMiaoJumpListener() {
        return miaoJumpListener;
    }

    /**
     * 保存数据
     *
     * @param data                 运动、血压、睡眠、血糖、体重、心率、体温的数据所封装的对象
     * @param miaoSportSaveListener
     */
    public void uploadData(Context context, Object data, MiaoSportSaveListener miaoSportSaveListener) {
        // Dispatches on the runtime class, checked in this order, to the matching MiaoSportImpl
        // upload; the listener gets the upload result from there.
        if (data != null) {
            if (data instanceof SportInputInfo) {
                SportInputInfo sportInputInfo = (SportInputInfo) data;
                MiaoSportImpl.getInstance().uploadSportData(context, sportInputInfo, miaoSportSaveListener);
            } else if (data instanceof BloodPressInputInfo) {
                BloodPressInputInfo bloodPressInputInfo = (BloodPressInputInfo) data;
                MiaoSportImpl.getInstance().uploadBloodPressData(context, bloodPressInputInfo, miaoSportSaveListener);
            } else if (data instanceof SleepInputInfo) {
                SleepInputInfo sleepInputInfo = (SleepInputInfo) data;
                MiaoSportImpl.getInstance().uploadSleepData(context, sleepInputInfo, miaoSportSaveListener);
            } else if (data instanceof BloodGlucoseInputInfo) {
                BloodGlucoseInputInfo bloodGlucoseInputInfo = (BloodGlucoseInputInfo) data;
                MiaoSportImpl.getInstance().uploadBloodGlucoseData(context, bloodGlucoseInputInfo, miaoSportSaveListener);
            } else if (data instanceof WeightInputInfo) {
                WeightInputInfo weightInputInfo = (WeightInputInfo) data;
                MiaoSportImpl.getInstance().uploadWeightData(context, weightInputInfo, miaoSportSaveListener);
            } else if (data instanceof HeartInputInfo) {
                HeartInputInfo heartInputInfo = (HeartInputInfo) data;
                MiaoSportImpl.getInstance().uploadHeartData(context, heartInputInfo, miaoSportSaveListener);
            } else if (data instanceof TemperatureInputInfo) {
                TemperatureInputInfo temperatureInputInfo = (TemperatureInputInfo) data;
                MiaoSportImpl.getInstance().uploadTemperatureData(context, temperatureInputInfo, miaoSportSaveListener);
            } else {
                // An unsupported object or null data reports code -1 at once on the calling
                // thread, without any request.
                miaoSportSaveListener.onError(-1, "对象参数有误");
            }
        } else {
            miaoSportSaveListener.onError(-1, "对象参数有误");
        }
    }


    /**
     * 获取运动方式的实体
     *
     * @param context
     * @param miaoSportWayListener
     */
    public void getSportWay(Context context, MiaoSportWayListener miaoSportWayListener) {
        // Delegates to MiaoSportImpl, which delivers the sport-way data through the listener.
        MiaoSportImpl.getInstance().getSportWay(context, miaoSportWayListener);
    }

    public void getAllData(Context context, MiaoHomeAllDataListener miaoHomeAllDataListener) {
        // Delegates to MiaoSportImpl, which delivers the combined home data through the listener.
        MiaoSportImpl.getInstance().getAllData(context, miaoHomeAllDataListener);
    }

    /**
     * 设置主题颜色
     *
     * @param themeColor
     */
    public void setThemeColor(int themeColor) {
        // Writes the shared static, so the new color applies to every later reader in the process.
        THEME_COLOR = themeColor;
    }

    /**
     * 设置进度圈颜色，可以和主题颜色一样
     *
     * @param progressColor
     */
    public void setProgressColor(int progressColor) {
        // Read when jumpAction builds the intent, so it must be set before the jump to take effect
        // on that screen.
        PROGRESS_COLOR = progressColor;
    }

    /**
     * Link keys: GPS_SPORT and GPS_SPORT_INPUT open native screens in jumpAction, HOME_MAIN falls
     * through to the "index" link, and the DEVICE_LIST_* values add a type query to the
     * device-list link.
     */
    public static enum URL_LINK_TYPE {
        HOME_MAIN,//主页
        SPORT_MAIN, SPORT_HISTORY,//运动首页以及历史数据
        SLEEP_MAIN, SLEEP_HISTORY,//睡眠首页以及历史数据
        HEART_MAIN, HEART_HISTORY,//心率首页以及历史数据
        BP_MAIN, BP_HISTORY,//血压首页以及历史数据
        BG_MAIN, BG_HISTORY,//血糖首页以及历史数据
        WEIGHT_MAIN, WEIGHT_HISTORY,//体重首页以及历史数据
        TEMPERATURE_MAIN, TEMPERATURE_HISTORY,//体温首页以及历史温度
        MIAO_YAO_MAIN, MIAO_YAO_ORDER,//秒摇首页以及秒摇记录
        MY_DEVICE, DEVICE_LIST,//我的设备以及设备List
        MANUAL_SPORT, STEPS, SPORT_TIMES, CALORIES, DISTANCE, SLEEP, HEARTRATE,//手动记录运动以及当天运动各模块的历史记录
        WEIGHT, BMI, FAT_RATIO, MUSCLE, MOISTURE, BONE_MASS, METABOLISM, BLOOD_PRESS,//体重各数据历史记录
        GPS_SPORT, GPS_SPORT_INPUT,//记录运动，手动输入运动
        DEVICE_LIST_SPORT, DEVICE_LIST_SLEEP, DEVICE_LIST_BLOODPRESS, DEVICE_LIST_BLOODOGLUCOSE, DEVICE_LIST_TEMPERATURE, DEVICE_LIST_WEIGHT, DEVICE_LIST_HEART;//设备列表区分类型

    }


}
