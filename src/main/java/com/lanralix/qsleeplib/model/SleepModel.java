/*
 * Connects a sleep session to the rest of the app through broadcasts. startSleep creates an
 * AudioRecordManager with this object as its SleepDataCallBack, starts recording and broadcasts
 * the start time; stopSleep asks that manager to finish. Each callback turns one result into an
 * Intent carrying the value and, for most results, a DecideUtil verdict. A session shorter than
 * baseSecond sends only the warning action. Otherwise the order is duration, stop time, time to
 * fall asleep, wake, deep, light, grade, body movement and complete.
 */
package com.lanralix.qsleeplib.model;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.lanralix.qsleeplib.LanraLix;
import com.lanralix.qsleeplib.imp.SleepDataCallBack;
import com.lanralix.qsleeplib.util.DecideUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

/**
 * Function：睡眠数据处理<br>
 */

public class SleepModel implements SleepDataCallBack {
    private final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private Context context;
    private AudioRecordManager recordManager;

    public SleepModel(Context mContext) {
        context = mContext;
    }

    /**
     * 判断是否开启通知权限
     *
     * @return boolean
     */
    public boolean isNotificationEnabled() {
        // The app-op check works through reflection. It reads the OP_POST_NOTIFICATION code from a
        // static field, calls checkOpNoThrow with that code, the app's uid and its package name,
        // and returns true only for MODE_ALLOWED. Any reflection failure is printed and gives
        // false.
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());

            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);

            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the object passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void startSleep() {
        // stopSleep acts on the manager created here, so it needs an earlier startSleep on the
        // same SleepModel.
        recordManager = new AudioRecordManager(context, this);
        recordManager.startAudio();
        Intent intent = new Intent("com.lanralix.action.startSleepTime");
        intent.putExtra("startSleepTime", getCurrentTime());
        // The verdict depends on the configured user age and the current hour of day, 0 to 23.
        intent.putExtra("startSleepTime_decide", DecideUtil.decideStartSleepTime(LanraLix.SleepTool().getUserAge(), Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
        context.sendBroadcast(intent);
    }

    public void stopSleep() {
        recordManager.Stop();
    }

    /**
     * Wall-clock milliseconds since the epoch, used for both the start and the stop broadcast.
     */
    public long getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }

    @Override
    public void stopTime() {
        // Stop calls this only after the duration check passes, so a too-short session broadcasts
        // no stop time.
        Intent intent = new Intent("com.lanralix.action.stopSleepTime");
        intent.putExtra("stopSleepTime", getCurrentTime());
        context.sendBroadcast(intent);
    }

    @Override
    public void sleepDuration(int duration) {
        Intent intent = new Intent("com.lanralix.action.sleepDuration");
        intent.putExtra("sleepDuration", duration);
        // duration is in seconds, as computed by Stop, and the verdict also takes the user's age.
        intent.putExtra("sleepDuration_decide", DecideUtil.decideSleepDuration(LanraLix.SleepTool().getUserAge(), duration));
        context.sendBroadcast(intent);
    }

    @Override
    public void sleepTimeShort() {
        Intent intent = new Intent();
        intent.setAction("com.lanralix.action.sleepTimeWarn");
        context.sendBroadcast(intent);
    }

    @Override
    public void asleepTime(int asleepTime) {
        Intent intent = new Intent("com.lanralix.action.startSleepDuration");
        intent.putExtra("startSleepDuration", asleepTime);
        // asleepTime is a count of judgeResult verdicts, not seconds.
        intent.putExtra("startSleepDuration_decide", DecideUtil.decideStartSleepDuration(asleepTime));
        context.sendBroadcast(intent);
    }

    @Override
    public void wakeData(int wakeTime, int wakeScale) {
        Intent intent = new Intent("com.lanralix.action.wakeDream");
        intent.putExtra("wakeDream", wakeTime);
        intent.putExtra("wakeScale", wakeScale);
        // The wake, deep and light verdicts use only the percentage, not the duration.
        intent.putExtra("wakeDream_decide", DecideUtil.decideWakeDream(wakeScale));
        context.sendBroadcast(intent);
    }

    @Override
    public void deepData(int deep, int deepScale) {
        Intent intent = new Intent("com.lanralix.action.deepSleep");
        intent.putExtra("deepSleep", deep);
        intent.putExtra("deepScale", deepScale);
        intent.putExtra("deepSleep_decide", DecideUtil.decideDeepSleep(deepScale));
        context.sendBroadcast(intent);
    }

    @Override
    public void shallowData(int shallow, int shallowScale) {
        Intent intent = new Intent("com.lanralix.action.lightSleep");
        intent.putExtra("lightSleep", shallow);
        intent.putExtra("lightScale", shallowScale);
        intent.putExtra("lightSleep_decide", DecideUtil.decideLightSleep(shallowScale));
        context.sendBroadcast(intent);
    }

    @Override
    public void gradeData(int grade) {
        // The grade has no DecideUtil verdict and is sent as computed.
        Intent intent = new Intent("com.lanralix.action.sleepGrade");
        intent.putExtra("sleepGrade", grade);
        context.sendBroadcast(intent);
    }

    @Override
    public void moveData(int move) {
        Intent intent = new Intent("com.lanralix.action.bodyMovement");
        intent.putExtra("bodyMovement", move);
        intent.putExtra("bodyMovement_decide", DecideUtil.decideBodyMovement(move));
        context.sendBroadcast(intent);
    }

    @Override
    public void complete() {
        // This action carries no extras. It goes out after every result broadcast of a full
        // session, so receivers can treat it as the end of the sequence.
        Intent intent = new Intent("com.lanralix.action.complete");
        context.sendBroadcast(intent);
    }
}
