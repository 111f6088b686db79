/*
 * Turns the sleep library's callbacks into one SleepSdkBean: each callback formats or logs its
 * value and stores it on the bean, and onComplete passes the filled bean to the OnSleepListener.
 * Start and stop times are kept as formatted date strings. Durations, deep, light and wake times
 * and body movement are kept as the raw integers written as decimal strings. startSleep, stopSleep
 * and unBind only forward to LanraLix.SleepTool(), and bind also sets three library options before
 * the bean and listener are created.
 */
package cn.priravex.sleep.mvp.home;

import android.content.Context;

import cn.priravex.R;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.sleep.bean.home.SleepSdkBean;
import cn.priravex.sleep.mvp.more.NotificationReceiver;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;

import com.lanralix.qsleeplib.LanraLix;
import com.lanralix.qsleeplib.imp.SleepResultCallBack;

import java.io.File;

/**
 * Collects the LanraLix result callbacks into one SleepSdkBean and hands it to the listener in
 * onComplete. bind must run before any callback, because the bean and the listener are both set
 * there.
 */
public class HomeSDKModel implements SleepResultCallBack, IHomeContract.IHomeSDKModel {

    /**
     * Uses the runtime simple class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Package-private, so only code in this package can implement it or pass it to bind.
     */
    interface OnSleepListener {
        void onSleepTimeWarn(String warn);
        void onSleepComplete(SleepSdkBean sleepSdkBean);
    }

    /**
     * Replaced by a new empty bean on every bind, so a second bind discards all values collected
     * before it.
     */
    private SleepSdkBean sleepSdkBean;
    /**
     * Set only by bind; sleepTimeWarn dereferences it without the null check that onComplete
     * makes.
     */
    private OnSleepListener mSleepListener;

    /**
     * 开始睡眠绑定
     * @param context
     * @param listener
     */
    @Override
    public void bind(Context context, OnSleepListener listener) {
        //绑定服务
        LanraLix.SleepTool().bind(context, this);
        //根据自己的通知栏处理配置
        LanraLix.SleepTool().setCheckNotificManager(false);
        //是否打开屏幕监听
        LanraLix.SleepTool().setOpenScreenSensor(false);
        //基准值,开始计算准备睡眠的时长
        LanraLix.SleepTool().setBaseSecond(AppConfig.getTimeMinute30());

        sleepSdkBean = new SleepSdkBean();
        mSleepListener = listener;
    }

    /**
     * 提醒用户没有通知栏权限
     */
    @Override
    public void noNoticeWarn() {

    }

    /**
     * 睡眠时间太短警告
     */
    @Override
    public void sleepTimeWarn() {
        String message ="睡眠时间太短";
        // Needs bind to have run first, since the listener is used here with no null check.
        mSleepListener.onSleepTimeWarn(message);
    }

    /**
     * 开始睡眠时间
     * @param value 时间戳
     * @param tag
     */
    @Override
    public void startSleepTime(long value, boolean tag) {
        // The timestamp reaches getTime2 as a decimal string together with the full date pattern,
        // so the bean holds readable text and not the raw number.
        String sleepTime = CommonTimeUtil.getTime2( value + "","yyyy-MM-dd HH:mm:ss");
        CommonLog.e(TAG, "startSleepTime:" + sleepTime);
        String[] data = sleepTime.split(":");
        // Stores the formatted string, so anyone reading the bean must parse it back if they need
        // a number.
        sleepSdkBean.setStartSleepTime(sleepTime);
    }

    /**
     * 结束睡眠时间
     * @param value 时间戳
     */
    @Override
    public void stopSleepTime(long value) {
        String earlyTime = CommonTimeUtil.getTime2( value + "","yyyy-MM-dd HH:mm:ss");
        CommonLog.e(TAG, "stopSleepTime:" + earlyTime);
        String[] data = earlyTime.split(":");
        sleepSdkBean.setStopSleepTime(earlyTime);
    }

    /**
     * 准备睡眠时长
     * @param value
     * @param tag
     */
    @Override
    public void startSleepDuration(int value, boolean tag) {
        // The readable split is only logged; the bean gets the raw value, so 3725 logs as
        // hour:1minute:2second:5 but is stored as "3725".
        String ss = getDurationS(value);
        CommonLog.e(TAG, "startSleepDuration:" + ss);
        sleepSdkBean.setStartSleepDuration(value + "");
    }

    /**
     * 睡眠时长
     * @param value
     * @param tag
     */
    @Override
    public void sleepDuration(int value, boolean tag) {
        String ss = getDurationS(value);
        CommonLog.e(TAG, "sleepDuration:" + ss);
        sleepSdkBean.setSleepDuration(value + "");
    }

    /**
     * 深睡时长
     */
    @Override
    public void deepSleep(int time, int second, boolean percent) {
        // The second argument is logged under a percentage label, but only time is stored, and
        // second and percent are dropped.
        String ss = getDurationS(time);
        CommonLog.e(TAG, "deepSleep1:" + ss);
        CommonLog.e(TAG, "百分比:" + second);
        sleepSdkBean.setDeepSleep(time + "");
    }

    /**
     * 浅睡眠时长
     */
    @Override
    public void lightSleep(int time, int second, boolean percent) {
        String ss = getDurationS(time);
        CommonLog.e(TAG, "lightSleep1:" + ss);
        CommonLog.e(TAG, "百分比:" + second);
        sleepSdkBean.setLightSleep(time + "");
    }

    /**
     * 醒梦(清醒)时长
     */
    @Override
    public void wakeDream(int time, int second, boolean percent) {
        String ss = getDurationS(time);
        CommonLog.e(TAG, "wakeDream1:" + ss);
        CommonLog.e(TAG, "百分比:" + second);
        sleepSdkBean.setWakeDream(time + "");
    }

    /**
     * 体动次数
     * @param value
     * @param tag
     */
    @Override
    public void bodyMovement(int value, boolean tag) {
        CommonLog.e(TAG, "体动次数:" + value);
        sleepSdkBean.setBodyMovement(value + "");
    }

    /**
     * 睡眠评分
     * @param value 评分
     */
    @Override
    public void sleepGrade(int value) {
        // The score is only logged and never reaches the bean.
        CommonLog.e(TAG, "睡眠评分:" + value);
    }

    /**
     * 录音文件
     * @param pcmFile
     * @param wavFile
     */
    @Override
    public void recordSound(File pcmFile, File wavFile) {
        // Only the wav file is kept; the pcm file is not stored.
        sleepSdkBean.setRecordSound(wavFile);
    }

    /**
     * 睡眠结束
     */
    @Override
    public void onComplete() {
        CommonLog.e(TAG, "睡眠报告生成:");
        // Guards against onComplete arriving before bind, in which case no report is delivered.
        if (mSleepListener != null) {
            mSleepListener.onSleepComplete(sleepSdkBean);
            CommonLog.e(TAG, "睡眠报告生成:" + sleepSdkBean.toString());
        }
    }

    /**
     * 开始睡眠
     * @throws Throwable
     */
    @Override
    public void startSleep() throws Throwable{
        //通知栏图标名字，显示的文字
        LanraLix.SleepTool().setNotifyStyle(R.drawable.ic_launcher,"示例应用","示例应用正在记录睡眠");
        //开启服务
        LanraLix.SleepTool().startSleep(NotificationReceiver.class);
    }

    /**
     * 停止睡眠
     */
    @Override
    public void stopSleep() {
        LanraLix.SleepTool().stopSleep();
    }

    /**
     * 解绑
     */
    @Override
    public void unBind() {
        LanraLix.SleepTool().unbind();
    }

    private final String format = "HH:mm";
    private final String format2 = "yyyy-MM-dd HH:mm:ss";

    /**
     * Returns whole hours and leftover whole minutes and drops the remaining seconds, so 5445
     * gives ["1","30"] and the last 15 seconds are lost.
     */
    public String[] getDuration(long second){
        String[] ss = new String[2];
        long hour = second / 3600;
        long minute = (second - hour * 3600) / 60;
        ss[0] =  hour + "";
        ss[1] =  minute + "";
        return ss;
    }

    /**
     * Uses integer division, so 3725 gives hour 1, minute (3725-3600)/60 = 2 and second 125-120 =
     * 5, and the parts are joined with no separators.
     */
    public String getDurationS(long second){
        long hour = second / 3600;
        long minute = (second - hour * 3600) / 60;
        long s = second - hour*3600 - minute*60;
        return "hour:"+hour+"minute:"+minute+"second:"+s;
    }

}
