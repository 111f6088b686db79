/*
 * Drives a LanraLix sleep session. startMeasure stores the device ids and listener, binds the
 * sleep tool once, and posts a message so that mHandler starts tracking five seconds later. While
 * tracking runs, the callback copies times and stage figures into fields; onComplete derives
 * totals and percents, builds a SleepBeanProImpl and delivers it to the stored listener and to the
 * health manager. stopMeasure cancels a pending start and stops tracking, and unBindDevice
 * releases the tool; both clear isBind so the next start binds again.
 */
package cn.jalvovio.core.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jalvovio.core.lib.bluetooth.log.BleLog;
import cn.jalvovio.core.lib.model.SleepBeanProImpl;
import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoConnectPortListener;

import com.lanralix.qsleeplib.LanraLix;
import com.lanralix.qsleeplib.imp.SleepResultCallBack;

import java.io.File;

/**
 * Singleton that gathers sleep figures from LanraLix callbacks and sends one combined record when
 * the session completes. The measured fields are never reset, so a value not supplied in a later
 * session keeps the earlier one.
 */
public class QXSleppUtil {
    private final String TAG = getClass().getSimpleName();
    private static QXSleppUtil instance;

    private Context mContext;
    /**
     * True from a bind in startMeasure until the next stopMeasure or unBindDevice; it keeps the
     * callback from being bound twice.
     */
    private boolean isBind = false;
    private int deepTime = 0;
    private int deep_percent = 0;
    private int lightTime = 0;
    private int light_percent = 0;
    private int effectDuration = 0;
    private int duration = 0;
    private int awake_duration = 0;
    private int awake_percent = 0;
    private int movement_times = 0;
    /**
     * The long values from startSleepTime and stopSleepTime, kept as decimal strings; empty until
     * those callbacks run.
     */
    String start_at = "";
    String end_at = "";
    private String device_sn;
    private String device_no;
    private MiaoConnectPortListener mListener;

    private QXSleppUtil() {
    }

    public static synchronized QXSleppUtil getInstance() {
        if (instance == null) {
            instance = new QXSleppUtil();
        }
        return instance;
    }

    private void init(final MiaoConnectPortListener miaoConnectPortListener) {
        BleLog.i(TAG, "QXSleppUtil===init====");
        // The callback reads mListener, device_sn and device_no only at completion, so it reports
        // with whatever the most recent startMeasure stored.
        LanraLix.SleepTool().bind(mContext, new SleepResultCallBack() {
            @Override
            public void startSleepTime(long l, boolean b) {
                BleLog.i(TAG, "startSleepTime====" + l);
                start_at = l + "";
            }

            @Override
            public void stopSleepTime(long l) {
                BleLog.i(TAG, "stopSleepTime====" + l);
                end_at = l + "";
            }

            @Override
            public void startSleepDuration(int i, boolean b) {
                BleLog.i(TAG, "startSleepDuration====" + i + "  b=" + b);
            }

            @Override
            public void sleepDuration(int i, boolean b) {
                // Held only until onComplete, which overwrites duration with the sum of the three
                // stage times.
                duration = i;
                BleLog.i(TAG, "sleepDuration====" + i + "  b=" + b);
            }

            @Override
            public void deepSleep(int i, int i1, boolean b) {
                // Only the second argument is kept as the stage time and the first is just logged;
                // lightSleep and wakeDream do the same.
                deepTime = i1;
                BleLog.i(TAG, "deepSleep====" + i + "  i1=" + i1 + "  b=" + b);
            }

            @Override
            public void lightSleep(int i, int i1, boolean b) {
                lightTime = i1;
                BleLog.i(TAG, "lightSleep====" + i + "  i1=" + i1 + "  b=" + b);
            }

            @Override
            public void wakeDream(int i, int i1, boolean b) {
                BleLog.i(TAG, "wakeDream====" + i + "  i1=" + i1 + "  b=" + b);
                awake_duration = i1;
            }

            @Override
            public void bodyMovement(int i, boolean b) {
                movement_times = i;
                BleLog.i(TAG, "bodyMovement====" + i + "  b=" + b);
            }

            @Override
            public void sleepGrade(int i) {
                BleLog.i(TAG, "sleepGrade====" + i);
            }

            @Override
            public void sleepTimeWarn() {

            }

            @Override
            public void noNoticeWarn() {

            }

            @Override
            public void recordSound(File file, File file1) {
                BleLog.i(TAG, "recordSound====");
            }

            @Override
            public void onComplete() {
                BleLog.i(TAG, "onComplete====");
                SleepBeanProImpl sleepBeanPro = new SleepBeanProImpl();
                // Example: deepTime 60, lightTime 140 and awake_duration 50 give duration 250 and
                // effectDuration 200, so deep is 30, light 70 and awake 20.
                duration = lightTime + deepTime + awake_duration;
                effectDuration = lightTime + deepTime;
                // These zero checks avoid dividing by zero. When a total is 0, its percents are
                // reported as 0.
                deep_percent = 0;
                light_percent = 0;
                awake_percent = 0;
                if (effectDuration != 0) {
                    float deep_pre = ((float) deepTime * (float) 100) / ((float) effectDuration);
                    // Each percent is rounded on its own, so deep and light need not add to 100:
                    // deepTime 1 and lightTime 7 give 12.5 and 87.5, which Math.round makes 13 and
                    // 88.
                    deep_percent = Math.round(deep_pre);

                    float light_pre = ((float) lightTime * (float) 100) / effectDuration;
                    light_percent = Math.round(light_pre);
                }
                if (duration != 0) {
                    float awake_pre = ((float) awake_duration * (float) 100) / ((float) duration);
                    awake_percent = Math.round(awake_pre);
                }

                sleepBeanPro.setEffect_duration(effectDuration);
                sleepBeanPro.setDuration(duration);
                sleepBeanPro.setDeep_duration(deepTime);
                sleepBeanPro.setDeep_percent(deep_percent);
                sleepBeanPro.setLight_duration(lightTime);
                sleepBeanPro.setLight_percent(light_percent);
                sleepBeanPro.setStart_at(start_at);
                sleepBeanPro.setEnd_at(end_at);
                sleepBeanPro.setAwake_duration(awake_duration);
                sleepBeanPro.setAwake_percent(awake_percent);
                // Figures that no callback supplies are filled with -1.
                sleepBeanPro.setModerate_duration(-1);
                sleepBeanPro.setModerate_percent(-1);
                sleepBeanPro.setAvg_heart_rate(-1);
                sleepBeanPro.setAvg_breath(-1);
                sleepBeanPro.setApnea_times(-1);
                sleepBeanPro.setApnea_duration(-1);
                sleepBeanPro.setMovement_times(movement_times);
                // The date comes from the moment of completion, not from start_at.
                sleepBeanPro.setDate_time(Utils.getTime("" + System.currentTimeMillis(), "yyyy-MM-dd"));
                // The same record goes first to the caller's listener, then to the health manager
                // with the ids from the latest startMeasure.
                mListener.onPortDataResponse(DataTypeEnum.DATA_SLEEP_PRO, sleepBeanPro);
                MiaoApplication.getMiaoHealthManager().sendSleepProData(device_sn, device_no, sleepBeanPro);
            }
        });
        //是否检测通知管理器状态
        LanraLix.SleepTool().setCheckNotificManager(true);
        //监测屏幕熄灭状态
        LanraLix.SleepTool().setOpenScreenSensor(true);
        //设置数据基准
        LanraLix.SleepTool().setBaseSecond(30);
    }

    public void startMeasure(Context context, String device_no, String device_sn, final MiaoConnectPortListener miaoConnectPortListener) {
        BleLog.i(TAG, "startMeasure====" + isBind);
        this.mContext = context;
        this.device_sn = device_sn;
        this.device_no = device_no;
        this.mListener = miaoConnectPortListener;
        // Binding happens only once until stopMeasure clears isBind. The callback reports to the
        // listener from the latest start.
        if (!isBind) {
            init(miaoConnectPortListener);
            isBind = true;
        }
        Message msg = new Message();
        // Code 1 is the only one handleMessage acts on, and stopMeasure removes messages by that
        // code.
        msg.what = 1;
        mHandler.sendMessageDelayed(msg, 5000);
    }

    //延迟开始睡眠监测
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BleLog.i(TAG, "msg=----" + msg.what);
            if (msg.what == 1) {
                LanraLix.SleepTool().startSleep(null);
            }
        }
    };

    //停止
    public void stopMeasure() {
        // Drops a start still waiting out the delay, so a stop within five seconds means tracking
        // never begins.
        mHandler.removeMessages(1);
        if (LanraLix.SleepTool() != null) {
            LanraLix.SleepTool().stopSleep();
        }
        // The next startMeasure will bind again, registering a fresh callback.
        isBind = false;
    }


    //解绑服务，释放资源
    public void unBindDevice() {
        LanraLix.SleepTool().unbind();
        isBind = false;
    }
}
