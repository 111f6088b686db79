/*
 * Runs the app-wide startup setup when the process starts. onCreate stores this instance in the
 * static application field, then sets up package utilities, debug logging, toasts and cookies. It
 * then builds the shared network layer, with its base URL, two interceptors and NetErroHandler,
 * and starts the statistics counter. Last, it tries to install leak detection. Whether logging,
 * network logging and leak detection run depends on AppConfig.isReal. getResources pins the font
 * scale to 1, so text size stays fixed whatever the system font setting, and attachBaseContext
 * gives subclasses an early hook.
 */
package cn.priravex.dataswap;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseview.MToast;
import cn.priravex.cache.sharedPreferences.SharedPreferencesManager;
import cn.priravex.dataswap.common.URLs;
import com.brarania.jetpack.net.CommonCookieUtil;
import cn.priravex.net.ServerFactory;
import cn.priravex.statistis.count.CountManager;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonPackageUtil;

import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.lang.reflect.Method;

public abstract class BaseApplication extends Application{
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Holds the instance set in onCreate, so getApplication() returns null until onCreate has run.
     */
    protected static Application application;
    public  String relationUrl;
    public  String relationData;
    public Intent schemeIntent;
    public static final String NEW_HOTFIX_PATH_VERSION = "NEW_HOTFIX_PATH_VERSION";
    public static final String OLD_HOTFIX_PATH_VERSION = "OLD_HOTFIX_PATH_VERSION";
    private String appVersion = "1.0.0";//当前应用版本

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any other setup, so anything running after this point can reach the app
        // through getApplication().
        application = this;

        CommonPackageUtil.init(this,"cwi-huawei");
        // Debug logging is on only when AppConfig.isReal is false, and the same flag turns on
        // network logging and leak detection below.
        CommonLog.DEBUG = !AppConfig.isReal;
        MToast.init(this);
        // The channel is read from the "UMENG_CHANNEL" manifest meta-data and falls back to
        // CommonPackageUtil.DEFAULT_PN when that value is missing.
        CommonCookieUtil.init(getApplicationContext(), 1 , 1 , CommonPackageUtil.getMetaData("UMENG_CHANNEL",CommonPackageUtil.DEFAULT_PN));

        ServerFactory.Builder builder = ServerFactory.Builder.builder(this);
        builder.baseUrl("https://" + URLs.HOST)
        .interceptor(new CommonParamsInterceptor()).interceptor(new CacheInterceptor())
                .erroHandler(new NetErroHandler())
        .log(!AppConfig.isReal).build();
        CountManager.init(URLs.ACTION_SEND_LOG,AppConfig.isReal);

        setupLeakCanary(this);

    }

    /**
     * Empty by default. Subclasses override it to run code right after the base context is
     * attached, which is before onCreate.
     */
    protected void attachBaseContextFirst() {}

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        attachBaseContextFirst();
    }

    /**
     * 初始化阿里热修复（Sophix），
     * 记录的新补丁版本高于已加载版本时拉取新补丁
     */
    private void initHotFix() {


        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Throwable e) {
            appVersion = "1.0.0";
        }
        SophixManager.getInstance().setContext(this)
                .setUsingEnhance()//增强模式
                .setAppVersion(appVersion)
                .setAesKey(null)
                .setEnableDebug(!AppConfig.isReal)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        Log.e(TAG, "补丁加载回调  code:" + code +" \n info:"+info +" \n handlePatchVersion:"+handlePatchVersion);
                        // 补丁加载回调通知
                        if (code == 1) {
                            // 表明补丁加载成功
                            Log.e(TAG, "补丁加载回调 表明补丁加载成功");
                            if (handlePatchVersion>0){
                                SharedPreferencesManager.getInstance().getSharedPreferencesUtil(BaseApplication.this,"common").save(OLD_HOTFIX_PATH_VERSION,handlePatchVersion);
                            }
                            getSharedPreferences("hotfix",0).edit().putString(appVersion,"补丁加载回调 code:" + code +" \n info:"+info +" \n handlePatchVersion:"+handlePatchVersion).commit();
                        } else if (code == 12) {
                            // 表明新补丁生效需要重启
                            Log.e(TAG, "补丁加载回调 表明新补丁生效需要重启. 开发者可提示用户或者强制重启;\n" +
                                    " 建议: 用户可以监听进入后台事件, 然后应用自杀");
                        } else if (code == 13) {
                            // 内部引擎异常
                            Log.e(TAG, "补丁加载回调 内部引擎异常;\n" +
                                    " 推荐此时清空本地补丁, 防止失败补丁重复加载");
                        } else {
                            // 其它错误信息
                            Log.e(TAG, "补丁加载回调 其它错误信息, 查看PatchStatus类说明");
                        }
                    }
                }).initialize();
        int newPathVersion = SharedPreferencesManager.getInstance().getSharedPreferencesUtil(this, "CWI_HOTFIX").read(NEW_HOTFIX_PATH_VERSION, 0);
        int oldPathVersion = SharedPreferencesManager.getInstance().getSharedPreferencesUtil(this, "CWI_HOTFIX").read(OLD_HOTFIX_PATH_VERSION, 0);
        if (newPathVersion>oldPathVersion) {
            SophixManager.getInstance().queryAndLoadNewPatch();
            Log.e("initHotFix","已开启热修复 NEW_HOTFIX_PATH_VERSION:"+newPathVersion+" OLD_HOTFIX_PATH_VERSION:"+oldPathVersion);
        }else {
            Log.e("initHotFix","未开启热修复 NEW_HOTFIX_PATH_VERSION:"+newPathVersion+" OLD_HOTFIX_PATH_VERSION:"+oldPathVersion);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default scale makes getResources() run for its side effect of resetting the scale
        // to 1, before the change is passed on to super.
        if (newConfig.fontScale != 1){
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any scale other than 1, for example 1.15 from a large-font setting, is replaced. The new
        // config starts from defaults with fontScale set to 1, and it is applied to the same
        // Resources object that is returned.
        if (res.getConfiguration().fontScale != 1){//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            newConfig.fontScale = 1;
            res.updateConfiguration(newConfig,res.getDisplayMetrics());
        }
        return res;
    }


    /**
     * install leak canary via reflection (debug builds only)
     */
    private void setupLeakCanary(Application application) {
        // Returns at once in real builds, so leak detection is tried only when AppConfig.isReal is
        // false.
        if (AppConfig.isReal) {
            return;
        }
        try {
            // The class is looked up by name through reflection, so this code has no compile-time
            // dependency on it.
            Class<?> canaryClz = Class.forName("cn.garrotro.leak.LeakForTest");
            Object leakCanary = canaryClz.newInstance();
            Method method = canaryClz.getDeclaredMethod("install", Application.class);
            method.setAccessible(true);
            method.invoke(leakCanary, application);
        } catch (Throwable e) {
            CommonLog.e("", "### leak canary error : " + e.getMessage());
        }
    }
}
