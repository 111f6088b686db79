/*
 * Shows a privacy prompt that cannot be cancelled, with a scrolling body text and a second text
 * whose two bracketed titles are coloured links that open web pages through ModuleJumpUtil_New.
 * Confirming runs applicationInit to start crash reporting, data reporting, video, IM and BLE
 * components. It then stores false under show_privacy, dismisses the dialog and calls the listener
 * given to setConfirmOnClick. Declining exits the app. The SDK set-up sits only in the confirm
 * path, so this class starts those components only after the user confirms.
 */
package cn.priravex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.dataswap.BaseApplication;
import cn.priravex.dataswap.CommonInit;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.dataswap.weburl.H5Urls;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;

public class PrivacyDialog extends Dialog {
    /**
     * Kept for inflating the layout, reading strings and colours, and as the starting context for
     * link navigation.
     */
    private Context context;
    /**
     * Optional callback run at the end of confirm; when null, confirm only initializes, saves and
     * dismisses.
     */
    private View.OnClickListener onClickListener;

    public PrivacyDialog(Context ctx) {
        super(ctx, R.style.CustomMyDialogStyle);
        context = ctx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        setContentView(view);
        // With both set, the back key and taps outside cannot close the dialog, so the user must
        // press one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView tv = view.findViewById(R.id.tv);
        TextView tv2 = view.findViewById(R.id.tv2);
        String privacy_content = context.getString(R.string.privacy_content);
        tv.setText(privacy_content);
        // Lets the long privacy text scroll inside its TextView.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());

        String key1 = "《会员服务协议》";
        String key2 = "《会员隐私政策条款》";
        String content = context.getString(R.string.privacy_content2);
        SpannableString spannableString = new SpannableString(content);
        // Both titles must occur in privacy_content2, otherwise lastIndexOf returns -1 and setSpan
        // rejects the negative range. If a title occurs more than once, only its last occurrence
        // is styled and linked. Example: key1 has 8 characters, so a match at index 20 gives end1
        // 28 and a span covering 20 to 27.
        int start1 = content.lastIndexOf(key1);
        int end1 = start1 + key1.length();
        // key2 has 10 characters, so its span ends 10 past start2.
        int start2 = content.lastIndexOf(key2);
        int end2 = start2 + key2.length();
        // The colour spans and click spans share the same ranges, so each title is both coloured
        // and tappable.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_68bd49)), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_68bd49)), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the first title opens the agreement page, built on the host from H5Urls, through
        // the AllH5V route starting from the dialog's context.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.putExtra("url", H5Urls.getH5Host() + "/cwiAppDetail/agreement.html");
                ModuleJumpUtil_New.toJump(context, "AllH5V", intent, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super turns on the link underline, and this call clears it so the title shows
                // only its colour.
                ds.setUnderlineText(false);
            }
        }, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same as the first link, but it covers key2's range and opens the privacy page.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.putExtra("url", H5Urls.getH5Host() + "/cwiAppDetail/privacy.html");
                ModuleJumpUtil_New.toJump(context, "AllH5V", intent, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv2.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpans, and without it the titles would
        // not respond.
        tv2.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background a pressed link would otherwise show.
        tv2.setHighlightColor(context.getResources().getColor(android.R.color.transparent));


        view.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here. The SDKs start first, so if one of them throws, the flag is
                // not saved. The listener runs last, after dismissal, so its code can rely on
                // those components already being initialized.
                applicationInit();
                // The flag is kept in the "privacy" preferences file under the key show_privacy.
                SharedPreferencesUtil.getSharedPreferencesUtil(context, "privacy").save("show_privacy", false);
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }

            }
        });
        view.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining ends the app through AppUtils.exitApp, and dismiss then closes this
                // window.
                AppUtils.exitApp();
                dismiss();
            }
        });
    }

    /**
     * Starts the third-party components one after another using the application context. When
     * AppConfig.isReal is false, each is put into debug or test mode. It is called only from the
     * confirm button.
     */
    private void applicationInit(){
        // The third argument turns crash-report debugging on whenever isReal is false.
        CrashReport.initCrashReport(Utils.getApp(), "YOUR_BUGLY_APP_ID", !AppConfig.isReal);

        // CommonInit receives the BaseApplication instance rather than Utils.getApp().
        CommonInit.init(BaseApplication.getApplication());
        //数据上报
        cn.jalvovio.tasksdk.manager.TaskClientManager.getInstance().initSDK(Utils.getApp(), AppConfig.COUNTLY_APPID);

        //数据上报
        com.pelvinix.manager.TaskClientManager.getInstance().setDebug(!AppConfig.isReal);
        // This reporting manager gets its debug flag before initSDK, so the flag is in place when
        // the SDK starts.
        com.pelvinix.manager.TaskClientManager.getInstance().initSDK(Utils.getApp(), "-1");

        // The options are filled in before init because init receives them.
        cn.jalvovio.videodoctor.config.MiaoVDOptions miaoVDOptions = new cn.jalvovio.videodoctor.config.MiaoVDOptions();
        miaoVDOptions.isTest = !AppConfig.isReal;   // 是否是测试环境
        miaoVDOptions.open = false;
        miaoVDOptions.orientation = 1;  //app的屏幕方向
        cn.jalvovio.videodoctor.MiaoVDManager.init(Utils.getApp(), miaoVDOptions);

        //初始化腾讯云的IM
        com.tencent.qcloud.tim.uikit.config.TUIKitConfigs configs = com.tencent.qcloud.tim.uikit.TUIKit.getConfigs();
        // New default config objects are put on the TUIKit configs before init reads them.
        configs.setSdkConfig(new V2TIMSDKConfig());
        configs.setCustomFaceConfig(new CustomFaceConfig());
        configs.setGeneralConfig(new GeneralConfig());
        // The IM app id is one of two fixed values picked by isReal, so the real and non-real
        // settings connect to separate IM apps.
        int SdkAppId = AppConfig.isReal ? 1400314513 : 1400296071;
        com.tencent.qcloud.tim.uikit.TUIKit.init(Utils.getApp(), SdkAppId, configs);


        //数据上报
        com.caltania.manager.XtClientManager.getInstance().setDebug(!AppConfig.isReal);
        com.caltania.manager.XtClientManager.getInstance().initSDK(Utils.getApp(), AppConfig.COUNTLY_APPID);


        // BLE set-up runs last, after the reporting, video and IM SDKs.
        BleManager.getInstance(Utils.getApp()).initBrisaVan();

    }


    /**
     * The listener is read only when confirm is clicked, so it can be set before or after the
     * dialog is shown.
     */
    public void setConfirmOnClick(View.OnClickListener onclick) {
        this.onClickListener = onclick;
    }
}
