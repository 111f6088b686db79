package cn.priravex.host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Host: each test starts as a new process of the app would. On a device the app's static state
 * lives only as long as its process; on the JVM host it outlives a test. So before each test the
 * app's singletons that an earlier test made are dropped (a static field holding an instance of
 * its own class), or made anew (a holder class's field, by the class's own constructor), and
 * the process-wide caches below are emptied. Run from the project's folder.
 */
public class NewProcess implements TestEnvironmentLifecyclePlugin {
    /**
     * "class#static field" of other process-wide state: emptied, or back to false, 0 or null;
     * "class#static field#field": a collection held by a singleton, emptied.
     */
    private static final String[] CACHES = {
            "cn.priravex.cache.sharedPreferences.SharedPreferencesUtil#sharedPreferencesUtils",
            "cn.priravex.baseactivity.AppManager#activityStack",
            "cn.priravex.dataswap.CommonInit#isInit",
            "cn.jalvovio.lib.MiaoApplication#iSinit",
            "com.umeng.commonsdk.UMConfigure#initialized",
            "com.hhmedic.android.sdk.HHDoctor#logined",
            "com.alibaba.android.arouter.launcher.ARouter#hasInit",
            "com.alibaba.android.arouter.launcher._ARouter#hasInit",
            "cn.priravex.push.PushManager#pushMessageListener",
            "cn.priravex.push.PushManager#context",
            "com.blankj.utilcode.util.UtilsActivityLifecycleImpl#INSTANCE#mActivityList",
            "cn.priravex.ui.HomePage#iStepInterface",
    };
    private static List<String> appClasses;

    @Override
    public void onSetupApplicationState() {
        // The host's media decoder: every track the app plays is a three-minute one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        ClassLoader loader = NewProcess.class.getClassLoader();
        try {
            Method findLoaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
            findLoaded.setAccessible(true);
            Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
            List<Class<?>> types = new ArrayList<>();
            for (String name : appClasses()) {
                Class<?> top = (Class<?>) findLoaded.invoke(loader, name);
                if (top != null) {
                    types.add(top);
                    try {
                        types.addAll(java.util.Arrays.asList(top.getDeclaredClasses()));
                    } catch (LinkageError e) {
                        // a nested class that doesn't link made nothing yet
                    }
                }
            }
            for (Class<?> type : types) {
                if (unsafe.shouldBeInitialized(type)) {
                    continue;
                }
                for (Field field : type.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (!Modifier.isStatic(mod)) {
                        continue;
                    }
                    if (!Modifier.isFinal(mod) && field.getType() == type) {
                        field.setAccessible(true);
                        field.set(null, null);
                    } else if (field.getType() == type.getEnclosingClass() && !type.isEnum()
                            && !Modifier.isAbstract(field.getType().getModifiers())) {
                        java.lang.reflect.Constructor<?> make;
                        try {
                            make = field.getType().getDeclaredConstructor();
                        } catch (NoSuchMethodException e) {
                            continue;
                        }
                        make.setAccessible(true);
                        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), make.newInstance());
                    }
                }
            }
            // The utilcode library's Utils holds the process's Application (its provider sets it at
            // a device's start): the old one is let go, and its next use takes the new one.
            Class<?> utils = (Class<?>) findLoaded.invoke(loader, "com.blankj.utilcode.util.Utils");
            if (utils != null && !unsafe.shouldBeInitialized(utils)) {
                Field app = utils.getDeclaredField("sApp");
                app.setAccessible(true);
                if (app.get(null) != null) {
                    Method unInit = Class.forName("com.blankj.utilcode.util.UtilsBridge", false, loader)
                            .getDeclaredMethod("unInit", android.app.Application.class);
                    unInit.setAccessible(true);
                    unInit.invoke(null, app.get(null));
                    app.set(null, null);
                }
            }
            for (String cache : CACHES) {
                String[] parts = cache.split("#");
                Class<?> type = (Class<?>) findLoaded.invoke(loader, parts[0]);
                if (type == null || unsafe.shouldBeInitialized(type)) {
                    continue;
                }
                Field field = type.getDeclaredField(parts[1]);
                field.setAccessible(true);
                Object value = field.get(null);
                if (parts.length > 2) {
                    // "class#singleton#field": a collection that a library's singleton holds.
                    Field inner = value.getClass().getDeclaredField(parts[2]);
                    inner.setAccessible(true);
                    ((Collection<?>) inner.get(value)).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(null, false);
                } else if (!field.getType().isPrimitive()) {
                    field.set(null, null);
                }
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The classes of the app and of its stand-ins (from their sources' names). */
    private static synchronized List<String> appClasses() throws IOException {
        if (appClasses == null) {
            appClasses = new ArrayList<>();
            for (String dir : new String[]{"src/main/java", "stubs/src"}) {
                Path root = new File(dir).toPath();
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(p -> p.toString().endsWith(".java") || p.toString().endsWith(".kt"))
                            .forEach(p -> appClasses.add(root.relativize(p).toString()
                                    .replace(File.separatorChar, '.').replaceAll("\\.(java|kt)$", "")));
                }
            }
        }
        return appClasses;
    }
}
