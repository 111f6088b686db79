package cn.priravex.host;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host: the crash-report service (Bugly) is not started. Its handler of uncaught exceptions ends
 * the process, which on the JVM host is the test run itself; an app crash is left to the test.
 */
@Implements(className = "com.tencent.bugly.crashreport.CrashReport")
public class ShadowCrashReport {
    @Implementation
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
