/*
 * Sets up app-wide services when the process starts. A static field keeps the instance for
 * getAppContext. onCreate then turns on ARouter logging and debug in builds that are not real, and
 * registers two activity routes by hand. Next it initializes MMKV and reads the show_privacy flag
 * from the "privacy" preferences. Crash reporting, CommonInit, the task and video SDKs and TUIKit
 * start only when that flag is false, and XtClientManager and BleManager only in the main process.
 * On Android P and later, non-main processes get their own WebView data directory.
 */
package cn.priravex;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import java.util.Map;

import androidx.multidex.MultiDex;

import cn.jalvovio.tasksdk.manager.TaskClientManager;
import cn.jalvovio.videodoctor.MiaoVDManager;
import cn.jalvovio.videodoctor.config.MiaoVDOptions;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.dataswap.BaseApplication;
import cn.priravex.dataswap.CommonInit;
import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.router.RouterConstants;
import cn.priravex.ui.im.SelectRemindActivity;
import cn.priravex.webview.H5Activity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.caltania.manager.XtClientManager;

public class AppContext extends BaseApplication {
    /**
     * Set in onCreate, so it is null until onCreate has run.
     */
    private static AppContext appContext;


    @Override
    public void onCreate() {
        super.onCreate();
        // The cast holds because the application context is this Application instance.
        appContext = (AppContext) getApplicationContext();
        if (!AppConfig.isReal) {
            // 打印日志
            ARouter.openLog();
            // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)
            ARouter.openDebug();
        }
        // The log and debug switches are set above, before init, because ARouter applies them only
        // when they come first.
        ARouter.init(application);
        // No ARouter annotation processor runs in this build: the @Route classes are registered
        // here, under their RouterConstants paths.
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // Each entry maps a RouterConstants path to its activity class; the remaining
                // arguments fill RouteMeta's group, priority and extra.
                atlas.put(RouterConstants.ROUTER_PATH_H5, RouteMeta.build(RouteType.ACTIVITY, H5Activity.class,
                        RouterConstants.ROUTER_PATH_H5, "priravex", -1, Integer.MIN_VALUE));
                atlas.put(RouterConstants.ROUTER_PATH_SELECTREMINDACTIVITY, RouteMeta.build(RouteType.ACTIVITY,
                        SelectRemindActivity.class, RouterConstants.ROUTER_PATH_SELECTREMINDACTIVITY, "priravex", -1, Integer.MIN_VALUE));
            }
        });
        // initialize returns MMKV's root directory and must run before any MMKV instance is
        // opened.
        String dir = MMKV.initialize(this);
        LogUtils.d("MMKV root dir : " + dir);

        // Defaults to true, so on a fresh install with nothing stored the SDK block below is
        // skipped until show_privacy is saved as false.
        boolean isFirstShow = SharedPreferencesUtil
                .getSharedPreferencesUtil(this, "privacy")
                .read("show_privacy", true);

        if (!isFirstShow) {
            //bugly
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", !AppConfig.isReal);
            CommonInit.init(BaseApplication.getApplication());
            //miao_countly初始化
            TaskClientManager.getInstance().initSDK(this, AppConfig.COUNTLY_APPID);
            com.pelvinix.manager.TaskClientManager.getInstance().setDebug(!AppConfig.isReal);
            com.pelvinix.manager.TaskClientManager.getInstance().initSDK(this, "-1");

            //miao_VideoDoctor
            MiaoVDOptions miaoVDOptions = new MiaoVDOptions();
            // Test mode follows the build flag; open and orientation are passed as fixed values.
            miaoVDOptions.isTest = !AppConfig.isReal;
            miaoVDOptions.open = false;
            miaoVDOptions.orientation = 1;
            MiaoVDManager.init(this, miaoVDOptions);

            // Config objects are attached to TUIKit's configs before TUIKit.init reads them.
            TUIKitConfigs configs = TUIKit.getConfigs();
            configs.setSdkConfig(new V2TIMSDKConfig());
            configs.setCustomFaceConfig(new CustomFaceConfig());
            configs.setGeneralConfig(new GeneralConfig());

            // The SDK app id is chosen by AppConfig.isReal.
            TUIKit.init(this, AppConfig.isReal ? 1400314513 : 1400296071, configs);
            // Other processes of the app skip these SDKs and the BLE setup.
            if (SessionWrapper.isMainProcess(this)) {
                XtClientManager.getInstance().setDebug(!AppConfig.isReal);
                XtClientManager.getInstance().initSDK(this, AppConfig.COUNTLY_APPID);
                BleManager.getInstance(getApplicationContext()).initBrisaVan();
            }
        }
        //解决webview 多进程问题Using WebView from more than one process at once requires a unique data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getProcessName is only available from API 28, which is why it sits under the version
            // check.
            String processName = getProcessName();
            String packageName = getPackageName();
            // The main process is named after the package and keeps the default directory; every
            // other process gets a suffix. The suffix must be set before that process creates any
            // WebView.
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * 先于 onCreate
     */
    @Override
    protected void attachBaseContextFirst() {
        super.attachBaseContextFirst();
        // Loads the secondary dex files so that classes outside the primary dex resolve in
        // onCreate.
        MultiDex.install(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

    }


    /**
     * Returns null if called before onCreate.
     */
    public static AppContext getAppContext() {
        return appContext;
    }
}
