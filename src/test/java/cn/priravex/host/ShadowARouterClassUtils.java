package cn.priravex.host;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.Set;

/**
 * Host stand-in for ARouter's scan of the APK's dex files for generated route classes: the JVM
 * host has no dex files and the app generates no route classes (it registers its routes itself),
 * so the scan finds none.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils")
public class ShadowARouterClassUtils {
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) {
        return Collections.emptySet();
    }
}
