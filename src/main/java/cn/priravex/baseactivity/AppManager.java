/*
 * Keeps one process-wide stack of activities. addActivity appends each activity once,
 * currentActivity returns the last one added, finishActivity removes and finishes one, and
 * isRunning reports whether any are left. The stack is a static field created only inside
 * getAppManager, so that method must run once before any other call. isAppOnForeground works apart
 * from the stack and asks the system which processes are running.
 */
package cn.priravex.baseactivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.Stack;

/**
 * Activity栈管理
 */
public class AppManager {

    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
            // The stack is created together with the first instance; until then activityStack is
            // null and the instance methods would throw.
            activityStack = new Stack<Activity>();
        }
        return instance;
    }

    public Stack<Activity> activityStack() {
        return activityStack;
    }

    public void addActivity(Activity activity) {
        // Skipping duplicates keeps one entry per activity, so the single remove in finishActivity
        // clears it.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 当前Activity（栈顶）
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 结束并移出指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // An activity that is already finishing is only taken off the stack, not asked to
            // finish a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 是否还有界面在运行
     */
    public boolean isRunning() {
        return !activityStack.isEmpty();
    }

    public boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return false;
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only a process named exactly after the package counts, so a separate process of the
            // app such as "pkg:remote" never matches.
            if (info.processName.equals(packageName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
