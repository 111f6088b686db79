// Stand-in for Umeng analytics (the served com.umeng.umsdk:common 9.8.9 no longer has
// openActivityDurationTrack, which the app calls; older versions are not served): it records the
// switches it is given and sends nothing.
package com.umeng.analytics;

public class MobclickAgent {
    private static boolean catchUncaughtExceptions = true;
    private static boolean activityDurationTrack = true;

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static void openActivityDurationTrack(boolean enabled) {
        activityDurationTrack = enabled;
    }

    public static boolean isCatchUncaughtExceptions() {
        return catchUncaughtExceptions;
    }

    public static boolean isActivityDurationTrack() {
        return activityDurationTrack;
    }

    // page and event reports (added for cn.priravex.statistis.StatisticsUtil): sent nowhere
    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(android.content.Context context) {
    }

    public static void onPause(android.content.Context context) {
    }

    public static void onEvent(android.content.Context context, String eventId) {
    }
}
