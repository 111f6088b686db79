/*
 * Process-wide entry point for the sleep plugin. SleepTool returns the one lazily created
 * instance, which binds SleepService and passes start, stop and notification-style calls on to it.
 * The settings held here are read elsewhere: AudioRecordManager.startAudio reads the screen and
 * motion sensor flags, AudioRecordManager.Stop reads baseSecond, and SleepModel reads userAge.
 * bind must come first. The service reference exists only after the asynchronous
 * onServiceConnected callback, and unbind relies on the context stored by bind.
 */
package com.lanralix.qsleeplib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanralix.qsleeplib.imp.SleepResultCallBack;
import com.lanralix.qsleeplib.service.SleepService;

/**
 * Function：睡眠系统插件<br>
 */
public class LanraLix {
    private final String TAG = LanraLix.class.getSimpleName();
    /**
     * 是否检查通知权限
     */
    private boolean checkNotificManager = true;
    /**
     * 是否开启屏幕传感器
     */
    private boolean openScreenSensor = true;
    /**
     * 是否开启体动传感器
     */
    private boolean openMoveSensor = false;
    /**
     * 是否开启录音传感器
     */
    private boolean openRecord = false;
    /**
     * 是否开启静音传感器
     */
    private boolean openSilent = false;
    /**
     * 应用服务类
     */
    private SleepService mService;
    private Context context;
    /**
     * 用户年龄
     */
    private int userAge = 30;
    /**
     * 基准睡眠时长(秒)
     * 默认数据为30分钟
     */
    private int baseSecond = 1800;
    /**
     * 存储数据
     */
    private int db, lightCount, deepCount;
    /**
     * bind and unbind use this same connection object. On connect it takes the service from the
     * LocalBinder and hands it the callback that bind stored, so resultCallBack must be set before
     * bindService is called.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            SleepService.LocalBinder binder = (SleepService.LocalBinder) iBinder;
            mService = binder.getService();
            mService.setResultCallBack(resultCallBack);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * 数据回调接口
     */
    private SleepResultCallBack resultCallBack;

    private LanraLix() {
    }

    public int getDb() {
        return db;
    }

    public void setDb(int db) {
        this.db = db;
    }

    public int getLightCount() {
        return lightCount;
    }

    public void setLightCount(int lightCount) {
        this.lightCount = lightCount;
    }

    public int getDeepCount() {
        return deepCount;
    }

    public void setDeepCount(int deepCount) {
        this.deepCount = deepCount;
    }

    /**
     * The holder class delays creating the instance until the first call. JVM class initialisation
     * makes that creation happen once, even with concurrent callers.
     */
    public static LanraLix SleepTool() {
        return LanraLix.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static LanraLix instance = new LanraLix();
    }

    /**
     * 绑定服务
     *
     * @param context
     */
    public void bind(Context context,SleepResultCallBack callBack) {
        // The application context is kept, not the caller's context, so the singleton does not
        // hold on to an Activity. The callback is stored before bindService because
        // onServiceConnected reads it.
        this.context = context.getApplicationContext();
        this.resultCallBack=callBack;
        Intent intent = new Intent(this.context, SleepService.class);
        this.context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    public void unbind(){
        context.unbindService(conn);
    }
    /**
     * 开始睡眠
     */
    public void startSleep(Class<?> intentClass) {
        // mService stays null until onServiceConnected has run. This call therefore works only
        // after binding has completed, not as soon as bind returns.
        mService.startSleep(intentClass);
    }

    /**
     * 结束睡眠
     */
    public void stopSleep() {
        mService.stopSleep();
    }

    public void setCheckNotificManager(boolean checkNotificManager) {
        this.checkNotificManager = checkNotificManager;
    }

    public boolean getCheckNotificManager() {
        return checkNotificManager;
    }

    public void setOpenScreenSensor(boolean openScreenSensor) {
        this.openScreenSensor = openScreenSensor;
    }

    public boolean getOpenScreenSensor() {
        return openScreenSensor;
    }

    public void setOpenMoveSensor(boolean openMoveSensor) {
        this.openMoveSensor = openMoveSensor;
    }

    public boolean getOpenMoveSensor() {
        return openMoveSensor;
    }

    public void setOpenSilent(boolean openSilent) {
        this.openSilent = openSilent;
    }

    public boolean getOpenSilent() {
        return openSilent;
    }

    /**
     * SleepModel passes the age to the DecideUtil verdicts for start time and sleep duration. The
     * default is 30.
     */
    public void setUserAge(int age) {
        this.userAge = age;
    }

    public int getUserAge() {
        return userAge;
    }

    public int getBaseSecond() {
        return baseSecond;
    }

    /**
     * Stop compares each session's computed duration in seconds with this value. A shorter session
     * produces only the sleepTimeShort callback. The default is 1800.
     */
    public void setBaseSecond(int baseSecond) {
        this.baseSecond = baseSecond;
    }

    /**
     * 设置通知样式
     *
     * @param notifyIcon     icon图标
     * @param notifyTitle    通知标题
     * @param notifyContents 通知内容
     */
    public void setNotifyStyle(int notifyIcon, String notifyTitle, String notifyContents) {
        mService.setNotifyStyle(notifyIcon, notifyTitle, notifyContents);
    }
}
