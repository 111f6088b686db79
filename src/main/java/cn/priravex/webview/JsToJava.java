/*
 * Exposes native actions to page scripts through @JavascriptInterface methods. Most of them parse
 * a JSON string argument and then start an activity, show a dialog or forward the fields to the
 * screen's H5Interface. Bridge methods run on the web view's background thread, so the ones that
 * build dialogs post that work with runOnUiThread. Missing JSON keys fall back to the
 * optString/optInt defaults "" and 0, and most parsing methods log and swallow errors.
 * getBrisaVanSign reads the page URL that H5WebViewClient stored under the same H5Interface to
 * decide whether to sign.
 */
package cn.priravex.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseactivity.AppManager;
import cn.priravex.baseview.MToast;
import cn.priravex.dataswap.common.Constant;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.utils.ShareUtil;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.ui.MultipleReportListActivity;
import cn.priravex.utils.CommonDeviceSign;
import cn.priravex.utils.CommonLog;
import cn.priravex.widget.dialog.BottomContractManagerDialogH5;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisavan.util.BrisaVanStandardizationActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript 调用 java代码的桥接类
 */
public class JsToJava {
    private final String TAG = getClass().getSimpleName();

    /**
     * Hosting screen used to start activities, show dialogs and finish; it stays null, as does h5,
     * after the no-argument constructor.
     */
    private Activity context;
    /**
     * Holds the link from the most recent shareUrl call.
     */
    private String shareUrl;
    /**
     * Callback target for most bridge methods, and the key for looking up the calling page in
     * H5WebViewClient.pageUrls.
     */
    private H5Interface h5;

    public JsToJava() {
    }

    public JsToJava(Activity context, H5Interface h5) {
        this.context = context;
        this.h5 = h5;
    }

    @JavascriptInterface
    public void performanceParams(String params){
        CommonLog.d(TAG, "performanceParams = "+params);
        h5.performanceParams(params);
    }

    @JavascriptInterface
    public void showToast(String toast) {
        CommonLog.d(TAG, "JsToJava showToast : data = " + toast);
        MToast.showToast(toast);
    }

    @JavascriptInterface
    public void shareUrl(String data) {
        CommonLog.d(TAG, "js share url = " + data);
        try {
            // Keys url, desc, image and title feed the share call; any absent key becomes an empty
            // string.
            JSONObject json = new JSONObject(data);
            shareUrl = json.optString("url");
            String desc = json.optString("desc");
            String img = json.optString("image");
            String title = json.optString("title");
            ShareUtil.ShareUrl(context, "", shareUrl, title, desc, img, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void canDismiss(int type) {
        CommonLog.d(TAG, "canDismiss type = " + type);
        // 1 closes at once, 0 asks for confirmation first, and any other value does nothing.
        if (type == 1) {
            context.finish();
        } else if(type ==0) {
            // The dialog has to be built on the UI thread, while this method runs on the bridge
            // thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("退出后内容将被清空，确认要退出吗？");
            // Only the neutral button finishes the screen; the negative button's listener is
            // empty, so it just closes the dialog.
            builder.setNeutralButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    context.finish();
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }

            });

            builder.create().show();
                }
            });
        }
    }

    @JavascriptInterface
    public void openUrl(String data) {
        CommonLog.d(TAG, "JsToJava openUrl : data = " + data);
        try {
            JSONObject json = new JSONObject(data);
            String url = json.optString("url");
            ModuleJumpUtil_New.toJump(context, url);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    };

    @JavascriptInterface
    public void openOutUrl(String data) {
        CommonLog.d(TAG, "JsToJava openOutUrl : data = " + data);
        try {
            JSONObject json = new JSONObject(data);
            String url = json.optString("url");
            // Unlike openUrl, this hands the link to an external app via ACTION_VIEW; if no app
            // resolves it, the exception is caught and only logged.
            android.content.Intent intent = new android.content.Intent();
            intent.setAction("android.intent.action.VIEW");
            android.net.Uri content_url = android.net.Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    };

    @JavascriptInterface
    public void show(String data) {
        CommonLog.d(TAG, "JsToJava show : data = " + data);
        try {
            JSONObject json = new JSONObject(data);
            // Each absent number becomes 0 and each absent string "" before the fields are
            // forwarded in one call.
            int appearRefresh = json.optInt("appearRefresh");
            int pattern = json.optInt("pattern");
            String title = json.optString("title");
            String callNum = json.optString("callNum");
            int praiseNum = json.optInt("praiseNum");
            int isPraised = json.optInt("isPraised");
            int canShare = json.optInt("canShare");
            String id = json.optString("id");
            json.optInt("landscape");
            int goback = json.optInt("goback");
            String jumpUrl = json.optString("jumpUrl");
            int hardwareAccelerated = json.optInt("hardwareAccelerated");
            h5.show(appearRefresh, pattern, title, callNum,praiseNum,isPraised,canShare,id,goback,jumpUrl,hardwareAccelerated);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    };

    @JavascriptInterface
    public void pay(String data) {
        CommonLog.d(TAG, "JsToJava pay : data = " + data);
        try {
            JSONObject json = new JSONObject(data);
            String pay_type = json.optString("pay_type");
            String pay_params = json.optString("pay_params");
            // optDouble yields NaN rather than 0 when pay_money is absent, so the receiver sees
            // NaN for a missing amount.
            double pay_money = json.optDouble("pay_money");
            String succ_url = json.optString("succ_url");
            String fail_url = json.optString("fail_url");
            String order_sn =json.optString("order_sn");
            h5.pay(pay_type,pay_params,pay_money,succ_url,fail_url,order_sn);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    };

    @JavascriptInterface
    public void uploadImage(String data) {
        CommonLog.d(TAG, "JsToJava uploadImage : data = " + data);
        // Defaults to 0, so uploadImage is still forwarded even when data cannot be parsed.
        int editable = 0;
        try {
            JSONObject json = new JSONObject(data);
            editable = json.optInt("editable");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        h5.uploadImage(editable);
    };

    @JavascriptInterface
    public void back(String data){
        CommonLog.d(TAG, "JsToJava back : data = " + data);
        try {
            JSONObject json = new JSONObject(data);
            String message =json.optString("message");
            // Written to a shared static field before the back callback runs; an absent "refresh"
            // key writes 0.
            Constant.H5_NEED_REFRESH = json.optInt("refresh");
            h5.back(message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void close(){
        // Finishes directly from the bridge thread, without the confirmation that canDismiss(0)
        // offers.
        context.finish();
    }

    @JavascriptInterface
    public void showRule(String data){
        CommonLog.d(TAG, "JsToJava showRule : data = " + data);
        try {
            JSONObject json = new JSONObject(data);
            String title =json.optString("title");
            String rule =json.optString("rule");
            h5.showRuleOnClick(title,rule);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showPicker(String data){
        CommonLog.d(TAG, "JsToJava showPicker : data = " + data);
        try {
            JSONObject json = new JSONObject(data);
            String content =json.optString("content");
            h5.showPicker(content);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showAlert(String data){
        CommonLog.d(TAG, "JsToJava showAlert : data = " + data);
        try {
            JSONObject json = new JSONObject(data);
            String title =json.optString("title");
            String message = json.optString("message");
            int pattern = json.optInt("pattern");//0是只有一个按钮，1是有两个按钮
            String confirmString = json.optString("confirmString");
            String cancelString = json.optString("cancelString");
            String callback = json.optString("callback");
            h5.showAlert(title,message,pattern,confirmString,cancelString,callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void callPhone(String data){
        CommonLog.d(TAG, "JsToJava callPhone : data = " + data);
        try {
            JSONObject json = new JSONObject(data);
            String phoneNumber =json.optString("phoneNumber");
            // ACTION_DIAL only fills in the dialer, and the user still places the call. An absent
            // phoneNumber yields "tel:" with no digits.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber));
            context.startActivity(dialIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void nativeShareUrl(String data) {
        CommonLog.d(TAG, "nativeShareUrl : data = " + data);
        try {
            JSONObject json = new JSONObject(data);
            String title =json.optString("title");
            String description = json.optString("description");
            String imageUrl =json.optString("imageUrl");
            String shareUrl = json.optString("shareUrl");
            // Same share call as shareUrl but with different JSON keys, and the link is not stored
            // in the field.
            ShareUtil.ShareUrl(context, "", shareUrl, title, description, imageUrl, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    };

    @JavascriptInterface
    public void previewImage(String data){
        CommonLog.d(TAG, "previewImage : data = " + data);
        // The raw string is passed on without parsing.
        h5.previewImage(data);
    }

    @JavascriptInterface
    public void qrcodeScan(String callback){
        CommonLog.d(TAG, "qrcodeScan : callback = " + callback);
        try {
            // The argument is a JSON object despite its name; only its "callback" value is
            // forwarded.
            JSONObject json = new JSONObject(callback);
            h5.qrcodeScan(json.optString("callback"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void popPages(String data){//弹出activity页面  参数是一个Json格式的字符串  eg:  {"pages":"3"}
        try {
            JSONObject json = new JSONObject(data);
            // A pages value of zero, a negative value or an absent key does nothing.
            int pages = json.optInt("pages");
            int size = pages;
            if (pages > 0) {
                if(AppManager.getAppManager().activityStack()==null)
                    return;
                // Caps the count so at least one entry stays: with pages 5 and a stack of 3, size
                // becomes 2.
                if (AppManager.getAppManager().activityStack().size() <= pages) {
                    size = AppManager.getAppManager().activityStack().size() - 1;
                }
                for (int i = 0; i < size; i++) {
                    // Each pass finishes the current top entry, and passes do nothing once fewer
                    // than two entries remain.
                    if (AppManager.getAppManager().activityStack().size() >= 2) {
                        AppManager.getAppManager().activityStack().lastElement().finish();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getBrisaVanSign(String params){
        // only pages of the app's own domain (the one its cookies are set for) get a signature
        String page = H5WebViewClient.pageUrls.get(h5);
        // A URL with no host, such as about:blank, gives null and is refused.
        String host = page == null ? null : Uri.parse(page).getHost();
        // The suffix includes the leading dot, so "m.priravex.cn" passes while plain "priravex.cn"
        // and "xpriravex.cn" do not.
        if (host == null || !host.endsWith(".priravex.cn")) {
            return "";
        }
        Gson gson = new Gson();
        // params must be a flat JSON object of string values. Gson builds the map, which goes with
        // AppConfig.MIAO_PLUS_SECRET to CommonDeviceSign.getSign, and that result is returned to
        // the script. A parse failure is not caught here.
        HashMap<String, String> resultMap = gson.fromJson(params, new TypeToken<HashMap<String, String>>() {
        }.getType());
        String sign = CommonDeviceSign.getSign(resultMap, AppConfig.MIAO_PLUS_SECRET);
        return sign;
    }

    @JavascriptInterface
    public void showContactCoachDialog(final String data){
        CommonLog.d("JsToJava", "showContactCoachDialog data = "+data);
        // Parsing also happens on the UI thread, because it sits inside the posted runnable
        // together with the dialog creation.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(data);
                    String coachName = json.optString("coachName");
                    String phone = json.optString("phone");
                    String wechat = json.optString("wechat");
                    String headpic = json.optString("headpic");
                    BottomContractManagerDialogH5 dialog = new BottomContractManagerDialogH5(context,coachName,phone,wechat,headpic);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     *  保险激活状态发生改变回调
     * @param type    2已激活  1已到期  0未激活
     */
    @JavascriptInterface
    public void insuranceStateChangeCallback(int type) {
        CommonLog.d("JsToJava", "insuranceStateChangeCallback type = "+type);
        // The value is passed through unchecked, so numbers outside the documented 0 to 2 also
        // reach the callback.
        h5.insuranceStateChangeCallback(type);
    }


    @JavascriptInterface
    public void jump2reportList(String data) {
        CommonLog.d("JsToJava", "jump2reportList  ");

        // data is not read; the report list always opens the same way.
        Intent intent = new Intent(context, MultipleReportListActivity.class);
        context.startActivity(intent);

    }

    /**
     * 参数样例：
     * {
     * "deviceSN": "123456789asdfghq",
     * "functionalType": 2
     * }
     *
     * @param data
     */
    @JavascriptInterface
    public void jumpMPBindDevicePage(String data) {
        CommonLog.d("JsToJava", "jumpMPBindDevicePage data = "+data);
        try {
            JSONObject json = new JSONObject(data);
            String deviceSN = json.optString("deviceSN");
            int functionalType = json.optInt("functionalType");
            Intent intent = new Intent(context, BrisaVanStandardizationActivity.class);
            // The bind page URL is built from both fields; an absent functionalType becomes 0 and
            // an absent deviceSN an empty string.
            intent.putExtra("url", H5Urls.getHEALTH_BIND_H5_PAGE(deviceSN,functionalType));
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
