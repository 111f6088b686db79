package cn.priravex.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/**
 * Host: each test starts as a new process of the app would, with the app's process-wide caches
 * empty (on a device they live only as long as the process; on the JVM host they outlive a test).
 */
public class NewProcess implements TestEnvironmentLifecyclePlugin {
    /** "class#static field" of the app's process-wide caches. */
    private static final String[] CACHES = {
            "cn.priravex.cache.sharedPreferences.SharedPreferencesUtil#sharedPreferencesUtils",
            "cn.priravex.account.UserManager#instance",
            "com.blankj.utilcode.util.Utils#sApp",
            "com.alibaba.android.arouter.launcher.ARouter#hasInit",
            "com.alibaba.android.arouter.launcher._ARouter#hasInit",
            "cn.priravex.push.PushManager#pushManager",
            "cn.priravex.push.PushManager#pushMessageListener",
            "cn.priravex.push.PushManager#context",
            "cn.priravex.dataswap.push.CommonPushManager#commonPushManager",
            "cn.priravex.baseactivity.AppManager#activityStack",
            "cn.priravex.dataswap.CommonInit#isInit",
    };

    @Override
    public void onSetupApplicationState() {
        for (String cache : CACHES) {
            String[] parts = cache.split("#");
            try {
                Field field = Class.forName(parts[0], false, NewProcess.class.getClassLoader()).getDeclaredField(parts[1]);
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(null, false);
                } else if (!field.getType().isPrimitive() && !Modifier.isFinal(field.getModifiers())) {
                    field.set(null, null);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(cache, e);
            }
        }
    }
}
