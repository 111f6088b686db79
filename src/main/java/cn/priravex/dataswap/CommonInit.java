/*
 * Sets up analytics, page statistics, lifecycle broadcasts, background services, push and the
 * video player, once per process and only in the main process. init returns early on a repeat
 * call, and it skips all work when the current process name differs from the package name. The
 * lifecycle callbacks it registers do three things: report page start and end to StatisticsUtil on
 * each resume and pause, broadcast the resumed activity's class, and broadcast a foreground or
 * background action on each stop.
 */
package cn.priravex.dataswap;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jalvovio.visitor.MiaoVisitorManager;
import cn.priravex.account.UserManager;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseactivity.AppManager;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.push.CommonPushManager;
import cn.priravex.dataswap.service.CommonServiceManager;
import cn.priravex.statistis.StatisticsUtil;

import com.alivc.player.AliVcMediaPlayer;
import com.umeng.analytics.MobclickAgent;

import ly.count.android.sdk.Countly;

public class CommonInit {

    /**
     * Set before any work is done, so a second call returns at once, even from a non-main process
     * where nothing was set up.
     */
    private static boolean isInit = false;
    public static void init(final Application application) {
        if (isInit) {
            return;
        }

        isInit = true;

        final String curProcessName = getCurrentProcessName(application);
        // Only the process named exactly after the package does the setup. If
        // getCurrentProcessName finds no entry for this pid, it returns "", which never matches,
        // so nothing is initialized.
        if (curProcessName.equals(application.getPackageName())) {
            StatisticsUtil.init();
            MiaoVisitorManager.setDebug(!AppConfig.isReal);
            // The Countly user id is the profile id as a string when a user is logged in,
            // otherwise an empty string.
            String userId = UserManager.getInstance(application).isLogin() ? UserManager.getInstance(application).getProfile_id()+"" : "";
            Countly.sharedInstance().init(application, AppConfig.COUNTLY_APPKEY, AppConfig.COUNTLY_APPID,userId , AppConfig.COUNTLY_SECRET);

            // Crash catching and automatic activity tracking are turned off. Page timing is
            // reported by hand in the resume and pause callbacks below.
            MobclickAgent.setCatchUncaughtExceptions(false);
            MobclickAgent.openActivityDurationTrack(false);

            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Broadcasts the class's toString form, for example "class cn.priravex.X",
                    // under the action and extra both named "CURRENT_ACTIVITY".
                    activity.sendBroadcast(new Intent("CURRENT_ACTIVITY").putExtra("CURRENT_ACTIVITY", activity.getClass().toString()));
                    // MiaoActivity pages are named by their statistisTag field, and other pages by
                    // package plus local class name. On resume, a class whose local name ends in
                    // "LoveTripActivity" gets no onPageStart.
                    if (activity instanceof MiaoActivity) {
                        StatisticsUtil.onPageStart(activity, ((MiaoActivity) activity).statistisTag);
                    }else if (!activity.getLocalClassName().endsWith("LoveTripActivity")) {
                        StatisticsUtil.onPageStart(activity, activity.getPackageName() + "." + activity.getLocalClassName());
                    }
                    StatisticsUtil.statisticsOnResume(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (activity instanceof MiaoActivity) {
                        StatisticsUtil.onPageEnd(activity, ((MiaoActivity) activity).statistisTag);
                    } else {
                        StatisticsUtil.onPageEnd(activity, activity.getPackageName() + "." + activity.getLocalClassName());
                    }
                    StatisticsUtil.statisticsOnPause(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Each stop checks whether the app is still in the foreground, so listeners
                    // get the background action once the last visible activity stops.
                    boolean isAppOnForeground = AppManager.getAppManager().isAppOnForeground(application);
                    activity.sendBroadcast(new Intent( isAppOnForeground ? "cn.priravex_app_on_foreground" : "cn.priravex_app_on_background"));
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });

            // The service and push managers are created only after the callbacks above are
            // registered, and push gets two empty strings.
            CommonServiceManager.getInstance(application);
            CommonPushManager.getInstance(application).initThirdPush(application, "", "");

            //AliVC 初始化
            AliVcMediaPlayer.init(application);

        }
    }

    /**
     * Finds this process's name by matching its pid among the running app processes. It returns ""
     * when no entry matches.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }



}
