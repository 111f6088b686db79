/*
 * Splash screen that decides between a privacy dialog and startup, shows an optional
 * server-supplied ad, and then routes to the guide, the home page or the login screen. initData
 * reads the "show_privacy" preference: when it is set, confirming the dialog calls appInit, and
 * otherwise appInit runs at once. appInit queues a redirect 3 seconds ahead on mUIhandler and
 * requests init data, which parseData turns into an ad image, a skip button and an optional update
 * prompt. The skip button, the ad click and an update prompt each cancel the pending redirect.
 * redirectTo picks the next screen and finishes the splash.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvovio.tasksdk.manager.TaskClientManager;
import cn.jalvovio.videodoctor.MiaoVDManager;
import cn.jalvovio.videodoctor.config.MiaoVDOptions;
import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.ImgUrlBean;
import cn.priravex.bean.InitBean;
import cn.priravex.bean.StartImgsBean;
import cn.priravex.bean.UpgradeBean;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.BaseApplication;
import cn.priravex.dataswap.CommonInit;
import cn.priravex.dataswap.request.Action;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.ui.login.UserLoginActivity;
import cn.priravex.ui.storereport.StoreReportListActivity;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.Update;
import cn.priravex.utils.UpdateManager;
import cn.priravex.widget.calendar.CalendarUtils;
import cn.priravex.widget.dialog.PrivacyDialog;

import com.blankj.utilcode.util.Utils;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.caltania.manager.XtClientManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WelcomeActivity extends MiaoActivity {

    private ImageView iv_ad;
    private TextView btn_skip;
    private String url;
    /**
     * Holds -1 until an upgrade block arrives; it is then compared with Action.FORCE_UPDATE and
     * Action.IMPORT_UPDATE.
     */
    private int grade = -1;
    private PrivacyDialog privacyDialog;
    NetModel model;

    /**
     * Every message, whatever its what value, leads to redirectTo, so the delayed 0 and 1 messages
     * both end the splash.
     */
    private final Handler mUIhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            redirectTo();
        }
    };

    @Override
    public void initView() {
        dismissSystemWarnning();
        model = NetModel.getModel();
        titleBarView.setVisibility(View.GONE);
        iv_ad = (ImageView) findViewById(R.id.iv_ad);
        iv_ad.setAdjustViewBounds(true);
        // The ad stays disabled and hidden until parseData finds an image; onResume relies on the
        // enabled flag.
        iv_ad.setEnabled(false);
        iv_ad.setVisibility(View.GONE);
        btn_skip = (TextView) findViewById(R.id.btn_skip);
        // The activity is the listener; onNoDoubleClick handles this view's id.
        btn_skip.setOnClickListener(this);
        btn_skip.setVisibility(View.GONE);
        setupShortcuts();
    }

    @Override
    protected boolean isTooltipTitleBar() {
        return true;
    }

    @Override
    public void initData() {
        // a reminder that starts the app passes its route as "relationUrl": the home opens it (ShemeJumpUtil)
        if (getIntent().hasExtra("relationUrl")) {
            ((BaseApplication) getApplication()).relationUrl = getIntent().getStringExtra("relationUrl");
        }
        // Defaults to true, so a fresh install with no stored value shows the privacy dialog
        // first.
        if (SharedPreferencesUtil.getSharedPreferencesUtil(WelcomeActivity.this, "privacy").read("show_privacy", true)){
            showPrivacyDialog();
        }else{
            appInit();
        }
    }

    /**
     * Re-checks the preference, reuses a single dialog instance, and calls show only when it is
     * not already showing.
     */
    private void showPrivacyDialog() {
        if (SharedPreferencesUtil.getSharedPreferencesUtil(WelcomeActivity.this, "privacy").read("show_privacy", true)){
            if (privacyDialog == null) {
                privacyDialog = new PrivacyDialog(this);
            }
            if (!privacyDialog.isShowing()) {
                privacyDialog.show();
            }
            // Confirming starts appInit; nothing in this method writes the preference.
            privacyDialog.setConfirmOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appInit();
                }
            });

        }
    }

    /**
     * Initialises the task, video and IM SDKs. The debug and test flags in each follow
     * !AppConfig.isReal, so a test build turns them on.
     */
    private void applicationInit(){
        CommonInit.init(BaseApplication.getApplication());
        TaskClientManager.getInstance().initSDK(this, AppConfig.COUNTLY_APPID);
        com.pelvinix.manager.TaskClientManager.getInstance().setDebug(!AppConfig.isReal);
        com.pelvinix.manager.TaskClientManager.getInstance().initSDK(Utils.getApp(),"-1");
        MiaoVDOptions miaoVDOptions=new MiaoVDOptions();
        miaoVDOptions.isTest=!AppConfig.isReal;
        miaoVDOptions.open=false;
        miaoVDOptions.orientation=1;
        MiaoVDManager.init(this,miaoVDOptions);
        ////////init IMUIKit///////////
        TUIKitConfigs configs = TUIKit.getConfigs();
        V2TIMSDKConfig v2TIMSDKConfig = new V2TIMSDKConfig();
        configs.setSdkConfig(v2TIMSDKConfig);
        configs.setCustomFaceConfig(new CustomFaceConfig());
        configs.setGeneralConfig(new GeneralConfig());
        // IM SDK app ids for the release and the test environment
        TUIKit.init(this, AppConfig.isReal ? 0 : 0, configs);
        // XtClientManager and the BLE setup are initialised only in the app's main process, not in
        // helper processes.
        if (SessionWrapper.isMainProcess(this)) {
            XtClientManager.getInstance().setDebug(!AppConfig.isReal);
            XtClientManager.getInstance().initSDK(Utils.getApp(),AppConfig.COUNTLY_APPID);
            BleManager.getInstance(getApplicationContext()).initBrisaVan();
        }

    }

    /**
     * The 3 s timer is queued before the request, so the splash moves on even if the request is
     * slow or fails.
     */
    private void appInit() {
        mUIhandler.sendEmptyMessageDelayed(0, 3000);
        model.init(new ProgressSuscriber<InitBean>() {
            @Override
            public void onNext(InitBean jsonObject) {
                super.onNext(jsonObject);
                parseData(jsonObject);
            }

            // Errors go only to the superclass, which leaves the pending timer to move the splash
            // on.
            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
            }
        });
    }

    private boolean isSpringFestivalActive() {
        try {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(System.currentTimeMillis());
            String s = format1.format(date);
            Log.i(TAG, "onClick_format1.toString(): " + s);
            Date nowTime = new SimpleDateFormat("yyyy-MM-dd")
                    .parse("2021-02-06");
            Date eventEndTime = new SimpleDateFormat("yyyy-MM-dd")
                    .parse("2021-02-26");
            return CalendarUtils.isBeforeDate(nowTime, eventEndTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_welcome;
    }

    /**
     * Skip cancels the timer and redirects at once. An ad tap cancels the timer and opens the
     * "AllH5V" page with the ad URL and the app name as its title, without finishing the splash;
     * returning then triggers the redirect in onResume.
     */
    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        switch (v.getId()) {
            case R.id.btn_skip:
                mUIhandler.removeMessages(0);
                redirectTo();
                break;
            case R.id.iv_ad:
                mUIhandler.removeMessages(0);
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.putExtra("title", getString(R.string.app_name));
                ModuleJumpUtil_New.toJump(this, "AllH5V", intent, false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonLog.d("cjycjcj", "welcome onCreate");
    }

    @Override
    public void finish() {
        CommonLog.d("cjycjcj", "welcome finish");
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // A pending timer would still open the next screen after the splash is gone (e.g. back).
        mUIhandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Applies the init response: it picks the ad image and handles the upgrade block. Its
     * decisions leave the ad state and the pending timer as onResume and mUIhandler expect them.
     */
    private void parseData(InitBean jobject) {
        StartImgsBean start_imgs = jobject.getStart_imgs();
        if (start_imgs != null) {
            String imgUrl = null;
            List<ImgUrlBean> list_img_url = start_imgs.getImg_url();
            if (list_img_url!=null && list_img_url.size() > 0) {
                // Default choice: the third image when there are more than two, otherwise the
                // first. For example, three entries give index 2, while two entries give index 0.
                if (list_img_url.size() > 2) {
                    imgUrl = list_img_url.get(2).getImgUrl();
                }else{
                    imgUrl = list_img_url.get(0).getImgUrl();
                }
            }
            //////超长屏适配/////////
            Display display = getWindowManager().getDefaultDisplay();
            float width = display.getWidth();
            float height = display.getHeight();
            // For tall screens the entry named "img4" overrides the default, and the last match
            // wins. For example, 2160 / 1080 = 2.0 ≥ 1.8, so the "img4" URL is used when present,
            // and the default is kept when it is not.
            if ((height / width) >= 1.8) {
                if (list_img_url != null){
                    for (int i = 0; i < list_img_url.size(); i++) {
                        if ("img4".equals(list_img_url.get(i).getImgName())){
                            imgUrl = list_img_url.get(i).getImgUrl();
                        }
                    }
                }
            }
            // With no image, the ad and the skip button stay hidden and the 3 s timer alone ends
            // the splash.
            if (TextUtils.isEmpty(imgUrl)) {
                iv_ad.setEnabled(false);
                iv_ad.setVisibility(View.GONE);
                btn_skip.setVisibility(View.GONE);
            } else {
                // Setting the click listener here is what later lets onResume redirect after the
                // user returns from the ad page.
                iv_ad.setEnabled(true);
                Picasso.with(this).load(imgUrl).fit().into(iv_ad);
                iv_ad.setVisibility(View.VISIBLE);
                iv_ad.setOnClickListener(this);
                btn_skip.setVisibility(View.VISIBLE);
                // The ad's target URL comes from start_imgs, not from the chosen image entry.
                url = start_imgs.getUrl();
            }
        } else {
            iv_ad.setEnabled(false);
            iv_ad.setVisibility(View.GONE);
        }
        UpgradeBean upgrade = jobject.getUpgrade();
        if (upgrade != null) {
            grade = upgrade.getGrade();
            Update update = new Update();
            update.setVersionName(upgrade.getVersion());
            update.setDownloadUrl(upgrade.getUpgrade_url());
            update.setVersionCode(upgrade.getVersion_code());
            if (upgrade.getFeatures() != null) {
                update.setUpdateLog(upgrade.getFeatures());
            }
            update.setGrade(grade);
            // Forced and important updates hide the skip button, disable the ad and cancel the
            // timer, so only the update flow moves past the splash; any other grade leaves the
            // timer running.
            if (Action.FORCE_UPDATE == grade || Action.IMPORT_UPDATE == grade) {
                btn_skip.setVisibility(View.GONE);
                UpdateManager.getUpdateManager().checkAppUpdate(this, false, update);
                iv_ad.setEnabled(false);
                mUIhandler.removeMessages(0);
            }
        } else {
            // With no upgrade and no visible ad, a still pending timer is restarted as what 1 for
            // another full 3 s; once it has fired (the splash has moved on) nothing is queued.
            if (iv_ad.getVisibility()!=View.VISIBLE && mUIhandler.hasMessages(0)){
                mUIhandler.removeMessages(0);
                mUIhandler.sendEmptyMessageDelayed(1, 3000);
            }
        }
    }

    /**
     * Routes to the guide video on the first launch and otherwise to the home page or to login,
     * depending on UserManager.isLogin.
     */
    public void redirectTo() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getSharedPreferencesUtil(this, "app_guide");
        boolean isFirst = sp.read("isFirst",true);
        if (isFirst) {
            // The flag is cleared before the guide starts, so every later launch takes the login
            // check instead.
            sp.save("isFirst", false);
            Intent mainIntent = new Intent(this, GuideVideoActivity.class);
            startActivity(mainIntent);
        } else {
            CommonLog.d("cjycjycjy","is login = "+UserManager.getInstance(this).isLogin());
            if (UserManager.getInstance(this).isLogin()) {
                startActivity(new Intent(this, HomePage.class));
            } else {
                startActivity(new Intent(this, UserLoginActivity.class));
            }
        }
        // The splash finishes on every path, so back does not return to it.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return, redirect only when the ad view has a click listener and is still enabled; an
        // update prompt disables it, and the splash stays until the prompt is handled.
        if (iv_ad != null && iv_ad.hasOnClickListeners() && iv_ad.isEnabled()) {
            // On the first resume no listener is set yet, because parseData adds it only when an
            // image exists, so a normal launch is not redirected here.
            redirectTo();
        }
    }

    /**
     * Uses reflection on framework internals, with each step in its own try so that a missing
     * class, method or field is printed and skipped. The first block only makes
     * PackageParser$Package's String constructor accessible.
     */
    private void dismissSystemWarnning() {
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = clazz.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gets the current ActivityThread through its static currentActivityThread method and sets
        // its mHiddenApiWarningShown field to true.
        try {
            Class<?> aClass = Class.forName("android.app.ActivityThread");
            Method declaredMethod = aClass.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts answered permission results; granted and denied results count alike.
     */
    private int permissionSize = 0;
    @Override
    public void permissionGranted(int permissionCode) {
        super.permissionGranted(permissionCode);
        permissionSize++;
        // appInit starts once every requested permission has an answer. For example, with three
        // entries in miaoPermissionBeans, the third callback starts it.
        if (permissionSize>=miaoPermissionBeans.size()){
            appInit();
        }
    }

    @Override
    public void permissionDenied(int permissionCode) {
        super.permissionDenied(permissionCode);
        permissionSize++;
        if (permissionSize>=miaoPermissionBeans.size()){
            appInit();
        }
    }


    /**
     * Publishes four launcher shortcuts, only on API 25 (N_MR1) and above, where ShortcutManager
     * exists.
     */
    private void setupShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            List<ShortcutInfo> shortcutInfos = new ArrayList<>();
            Intent intent = new Intent(this, ScanQRCodeActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            ShortcutInfo shortcut = new ShortcutInfo.Builder(this, "shortcut_scan")
                    .setIcon(Icon.createWithResource(this, R.drawable.widget_signin))
                    .setShortLabel("签到")
                    .setLongLabel("签到")
                    .setIntent(intent)
                    .build();
            shortcutInfos.add(shortcut);
            ///////////////页面2/////////////
            Intent intent1 = new Intent(this, SelectSiteActivity.class);
            intent1.setAction(Intent.ACTION_VIEW);
            ShortcutInfo shortcut1 = new ShortcutInfo.Builder(this, "shortcut_site")
                    .setIcon(Icon.createWithResource(this, R.drawable.widget_venue))
                    .setShortLabel("查看场馆")
                    .setLongLabel("查看场馆")
                    .setIntent(intent1)
                    .build();
            shortcutInfos.add(shortcut1);
            ///////////////页面3-场馆课程/////////////
            Intent intent2 = new Intent(this, SelectSiteActivity.class);
            intent2.setAction(Intent.ACTION_VIEW);
            // The course shortcut opens the same SelectSiteActivity as the site shortcut; the
            // "type" extra of 1 tells the two apart.
            intent2.putExtra("type",1);
            ShortcutInfo shortcut2 = new ShortcutInfo.Builder(this, "shortcut_course")
                    .setIcon(Icon.createWithResource(this, R.drawable.widget_course))
                    .setShortLabel("场馆课程")
                    .setLongLabel("场馆课程")
                    .setIntent(intent2)
                    .build();
            shortcutInfos.add(shortcut2);
            ///////////////页面4-场馆报告/////////////
            Intent intent3 = new Intent(this, StoreReportListActivity.class);
            intent3.setAction(Intent.ACTION_VIEW);
            ShortcutInfo shortcut3 = new ShortcutInfo.Builder(this, "shortcut_report")
                    .setIcon(Icon.createWithResource(this, R.drawable.widget_report))
                    .setShortLabel("场馆报告")
                    .setLongLabel("场馆报告")
                    .setIntent(intent3)
                    .build();
            shortcutInfos.add(shortcut3);

            // setDynamicShortcuts replaces the app's whole dynamic set, so each launch leaves
            // exactly these four rather than adding duplicates.
            shortcutManager.setDynamicShortcuts(shortcutInfos);
        }
    }

}
