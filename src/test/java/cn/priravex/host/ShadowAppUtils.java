package cn.priravex.host;

import com.blankj.utilcode.util.ActivityUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the end of the app's process: {@code AppUtils.exitApp()} finishes the app's
 * activities as on a device, but does not end the JVM that hosts the app (and the tests).
 */
@Implements(className = "com.blankj.utilcode.util.AppUtils")
public class ShadowAppUtils {
    @Implementation
    public static void exitApp() {
        ActivityUtils.finishAllActivities();
    }
}
