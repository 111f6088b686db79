/*
 * Hosts a store web page in a MiaoCommonWebView and links it to native features: phone calls, code
 * scanning, sharing, request signing, history jumps and a video-doctor call. Page JavaScript
 * reaches the @JavascriptInterface methods under the name "webview", and those that must act on
 * views or start the call post a Message to mHandler, which handleMsg carries out. The
 * WebViewClient routes phone, payment and shop URLs, shows an error view on connection failures
 * and records pageUrl. isOwnPage compares pageUrl with url before getSignJson or callPhone(String)
 * act. A video call needs a login, then camera and audio permission, and adultOrChild is kept
 * across the permission request.
 */
package com.brisavan.store;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import cn.jalvovio.videodoctor.MiaoVDManager;
import cn.jalvovio.videodoctor.listener.MiaoCallListener;
import cn.jalvovio.videodoctor.listener.MiaoLoginListener;

import com.brisavan.basewebview.BaseActivity;
import com.brisavan.basewebview.capture.CaptureActivity;
import com.brisavan.basewebview.utils.MiaoSignUtil;
import com.brisavan.basewebview.view.MiaoCommonWebView;
import com.brisavan.util.sign.MiaoUtil;
import com.miaopuls.store.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiaoStoreActivity extends BaseActivity {

    /**
     * Message code that backToDetail posts and handleMsg turns into goBackInWebView with the
     * message's URL.
     */
    private static final int GOBACKTOURL = 1016;

    /**
     * When this is 1, leaving the page through the back logic reports result 1 before finishing,
     * and the close button only sets result 1.
     */
    private int type = 0;
    /**
     * Set once a finished page URL contains "#/jump", and cleared by goBackJump after it spends
     * one extra back step.
     */
    private boolean isJump = false;
    /**
     * Holds the user type from call() while permissions are requested, so
     * onRequestPermissionsResult can start the same call.
     */
    private int adultOrChild = 0;

    /**
     * Message code for a video-doctor request posted by OpenDoctorVideo.
     */
    private final int CALL_VIDEODOCTOR = 1006;

    /**
     * Requests go out with 204, while onRequestPermissionsResult handles 203 and 204 alike.
     */
    private final int PERMS_VIDEODOCTOR_CAMERA = 203;//拍照权限码
    private final int PERMS_VIDEODOCTOR_RECORD_AUDIO = 204;//录音权限码

    /** The page the web view last started loading; the bridge, on its own thread, answers only pages of url's host. */
    private volatile String pageUrl;

    /**
     * Carries out bridge requests on the handler's thread, which lets bridge methods avoid
     * touching views and the SDK directly.
     */
    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case CALL_VIDEODOCTOR:
                // The array is read as {uuid, type}, so with {"12345", "1"} the code logs in with
                // 12345L and then calls with user type 1. A shorter array or non-numeric text
                // throws here or inside the callback.
                String[] s = (String[]) msg.obj;
                Log.e("ccmmxx", "s=" + s.length);
                final String uuid = s[0];
                final String type = s[1];
                Log.e("ccmmxx", "uuid=" + uuid + "---type=" + type);
                // Login happens only when needed, and in that case the call starts from the
                // success callback. A failed login is only logged, so no call follows.
                if (!MiaoVDManager.isLogined(MiaoStoreActivity.this)) {
                    MiaoVDManager.login(MiaoStoreActivity.this, Long.parseLong(uuid), new MiaoLoginListener() {
                        @Override
                        public void success() {
                            Log.e("ccmmxx", "success");
                            call(MiaoStoreActivity.this, Integer.parseInt(type));
                        }

                        @Override
                        public void fail(String s) {

                            Log.e("ccmmxx", "fail =" + s);
                        }
                    });
                } else {
                    call(MiaoStoreActivity.this, Integer.parseInt(type));
                }
                break;
            case GOBACKTOURL:
                // String concatenation turns a null obj into the text "null", so the history
                // search then looks for that string.
                String mUrl = "" + msg.obj;
                goBackInWebView(mUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // miaoCommonWebView is assigned before super.onCreate, so the base class's onCreate
        // already sees it set.
        setContentView(R.layout.activity_store);
        miaoCommonWebView = (MiaoCommonWebView) findViewById(R.id.wvStore);
        super.onCreate(savedInstanceState);
        miaoCommonWebView.setBtnBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackJump();
            }
        });
        // With type 1 the close button sets result 1 but leaves the activity open. Any other type
        // finishes.
        miaoCommonWebView.setBtnClose(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    setResult(1);
                } else {
                    finish();
                }
            }
        });
        // Exposes every @JavascriptInterface method of this activity to page scripts as the object
        // "webview".
        miaoCommonWebView.addJavaScriptInterface(this, "webview");
        miaoCommonWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When from is 1, cookies are set for every URL before it is routed.
                if (from == 1) {
                    MiaoUtil.setCookies(MiaoStoreActivity.this, url);
                }
                if (url.startsWith("tel:")) {
                    // "tel:123" becomes "123", which is saved under "phoneNumber" before dialing.
                    String substring = url.substring("tel:".length(), url.length());
                    phoneNumber = substring;
                    sp.edit().putString("phoneNumber", substring).commit();
                    callPhone();
                    return true;
                }
                try {
                    if (url.contains("alipays:") || url.contains("alipay")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(url));
                            // MATCH_ALL lists every activity able to open the link. The intent
                            // starts only if one of them belongs to the hard-coded package, and
                            // otherwise the default handling applies.
                            List<ResolveInfo> resolves = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                            for (int i = 0; i < resolves.size(); i++) {
                                if (resolves.get(i).activityInfo.packageName.equals("com.eg.android.AlipayGphone")) {
                                    startActivity(intent);
                                    return true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        if (url.startsWith("weixin://")) {//如果是微信支付
                            // startActivity throws if no app handles the scheme, and the outer
                            // catch then consumes the URL by returning true.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } else {
                            if (url.contains("healthshop.example")) {
                                // URLs containing the shop host are reloaded here with a fixed
                                // Referer header and consumed. Every other URL returns false, so
                                // the web view loads it normally.
                                Map<String, String> extraHeaders = new HashMap<>();
                                extraHeaders.put("Referer", "https://www.healthshop.example");
                                view.loadUrl(url, extraHeaders);//传递Referer
                                return true;
                            }
                            return false;
                        }
                    }
                } catch (Exception e) {
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts any load that has a certificate error instead of continuing
                // it.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view,
                        errorCode, description, failingUrl);
                Log.e(TAG, "errorCode==" + errorCode);

                // Only these four connection failures swap the page for the error view, and other
                // error codes leave the page shown.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP // -2
                        || errorCode == WebViewClient.ERROR_CONNECT // -6
                        || errorCode == WebViewClient.ERROR_TIMEOUT // -8
                        || errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) { // -11
                    miaoCommonWebView.mErrorView.setVisibility(View.VISIBLE);
                    miaoCommonWebView.layoutWebView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Recorded at the start of each load so that isOwnPage judges the page now
                // loading.
                pageUrl = url;

                // A new load always hides the error view again, so a retry restores the page.
                miaoCommonWebView.mErrorView.setVisibility(View.GONE);
                miaoCommonWebView.layoutWebView.setVisibility(View.VISIBLE);
                Message msg = new Message();
                msg.what = 1005;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onPageFinished (WebView view, String url) {
                // The flag is never cleared here, so it stays set until goBackJump uses it.
                if (url != null && url.contains("#/jump")){
                    isJump =true;
                }
                super.onPageFinished(view, url);

            }

        });

    }

    @JavascriptInterface
    public void toShare(String imagePath) {
        Message msg = new Message();
        msg.what = 1004;
        mHandler.sendMessage(msg);

        if (floatViewListener != null){
            floatViewListener.floatData("1",imagePath);
        }

    }

    @JavascriptInterface
    public void closeShare(String imagePath) {
        Log.i(TAG ,"share closeShare====");
        Message message = new Message();
        message.what = 1005;
        mHandler.sendMessage(message);

    }

    @JavascriptInterface
    public void closeShare() {
        Log.i(TAG ,"share closeShare====");
        Message message = new Message();
        message.what = 1005;
        mHandler.sendMessage(message);

    }

    @JavascriptInterface
    public void detailShare(String detailurl) {

        Log.i(TAG ,"share url===="+detailurl);

        Message msg = new Message();
        msg.what = 1004;
        mHandler.sendMessage(msg);

        if (floatViewListener != null){
            floatViewListener.floatData("2",detailurl);
        }

    }



    @JavascriptInterface
    public void startScanCode() {
        Log.e(TAG, "startScanCode");
        Intent intent = new Intent(MiaoStoreActivity.this, CaptureActivity.class);
        // The scanner is launched with request code 1001.
        startActivityForResult(intent, 1001);
    }

    @JavascriptInterface
    public void backToDetail(String url) {
        Message msg = Message.obtain();
        msg.what = GOBACKTOURL;
        msg.obj = url;
        mHandler.sendMessage(msg);
    }


    @JavascriptInterface
    public String getSDKVersion() {
        // Always returns the fixed "1000", after posting message 1003.
        Log.e(TAG, "getSDKVersion");
        mHandler.sendEmptyMessage(1003);
        return "1000";
    }


    @JavascriptInterface
    public String getSignJson(String params, int type) {
        // Pages on another host get an empty string instead of a signature.
        if (!isOwnPage()) {
            return "";
        }
        String mSign = MiaoSignUtil.getInstance().getMiaoSign(params, opensecret, type);
        return mSign;
    }

    @JavascriptInterface
    public void callPhone(String number) {
        if (!isOwnPage()) {
            return;
        }
        phoneNumber = number;
        sp.edit().putString("phoneNumber", number).commit();
        callPhone();
    }

    /** Whether the page showing is on the host of the page this screen was opened with. */
    private boolean isOwnPage() {
        String page = pageUrl;
        // The host match is exact, so a subdomain of url's host counts as another page. A null
        // pageUrl (before any load) or a null url gives false.
        return page != null && url != null && TextUtils.equals(Uri.parse(page).getHost(), Uri.parse(url).getHost());
    }

    @JavascriptInterface
    public void scanCode() {
        startScanCode();
    }

    @JavascriptInterface
    public void webviewGoback() {
        if (miaoCommonWebView != null) {
            if (miaoCommonWebView.contentWebView.canGoBack()) {
                miaoCommonWebView.contentWebView.goBack();
            } else if (type == 1) {
                setResult(1);
                finish();
            } else {
                finish();
            }
        }
    }

    @JavascriptInterface
    public void currentPage(String url) {
        // Any URL containing "home" hides both close controls. Other pages show them only when
        // isCloseBtnEnable is set.
        if (url != null && (url.contains("home") || url.contains("newshome"))) {
            miaoCommonWebView.close.setVisibility(View.GONE);
            miaoCommonWebView.findViewById(R.id.tv_close).setVisibility(View.GONE);
        } else {
            if (isCloseBtnEnable) {
                miaoCommonWebView.close.setVisibility(View.VISIBLE);
                miaoCommonWebView.findViewById(R.id.tv_close).setVisibility(View.VISIBLE);
            }
        }
    }


    @JavascriptInterface
    public void OpenDoctorVideo(String[] s) {

        Log.i(TAG , "OpenDoctorVideo==="+s.length);

        Message msg = Message.obtain();
        msg.what = CALL_VIDEODOCTOR;
        msg.obj = s;
        mHandler.sendMessage(msg);

    }



    /**
     * Searches backward from the previous entry for the first exact URL match and jumps there in
     * one step. With entries A, B, C, D and D current, a request for B checks C at -1, then
     * matches B at -2 and calls goBackOrForward(-2). If nothing matches, nothing moves.
     */
    public void goBackInWebView(String url) {
        if (miaoCommonWebView != null && miaoCommonWebView.contentWebView != null) {
            WebBackForwardList history = miaoCommonWebView.contentWebView.copyBackForwardList();
            int index = -1;
            while (miaoCommonWebView.contentWebView.canGoBackOrForward(index)) {
                Log.e("tag", "history.getItemAtIndex(history.getCurrentIndex() + index).getUrl()====" + history.getItemAtIndex(history.getCurrentIndex() + index).getUrl());
                if (history.getItemAtIndex(history.getCurrentIndex() + index).getUrl().equals(url)) {
                    miaoCommonWebView.contentWebView.goBackOrForward(index);
                    break;
                }
                index--;
            }
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMS_VIDEODOCTOR_CAMERA:
            case PERMS_VIDEODOCTOR_RECORD_AUDIO:
                if (PermissionChecker.checkSelfPermission(MiaoStoreActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && PermissionChecker.checkSelfPermission(MiaoStoreActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    callVideodoctor(MiaoStoreActivity.this, adultOrChild);
                }
                break;
        }
    }


    public void call(Context context, int userType) {
        // Stored first so the permission result can reuse the user type.
        adultOrChild = userType;
        if ((ContextCompat.checkSelfPermission(MiaoStoreActivity.this,
                Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(MiaoStoreActivity.this,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED)) {
            callVideodoctor(context, userType);
        } else {
            // Both permissions are requested together even when one is already granted.
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, PERMS_VIDEODOCTOR_RECORD_AUDIO);

        }

    }



    /**
     * 微问诊入口
     *
     * @param context  上下文
     * @param userType 用户群（成人或儿童）
     */
    private void callVideodoctor(Context context, int userType) {
        MiaoVDManager.call(context, userType, new MiaoCallListener() {


            @Override
            public void startCalling() {

            }

            @Override
            public void calling() {

            }

            @Override
            public void inTheCall() {

            }

            @Override
            public void finishCall() {

            }

            @Override
            public void callSuccess() {

            }

            @Override
            public void callFail(int i) {

            }

            @Override
            public void cancel() {

            }

            @Override
            public void timeout() {

            }

            @Override
            public void waiting() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG ,"isJump===="+isJump);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackJump();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Steps back once, and once more while isJump is set and history remains. From the third of
     * three entries, the web view then ends on the first. Then it posts message 1005, and with no
     * history it finishes, setting result 1 when type is 1.
     */
    private void goBackJump(){
        if (miaoCommonWebView.contentWebView.canGoBack()) {
            miaoCommonWebView.contentWebView.goBack();
            if (isJump && miaoCommonWebView.contentWebView.canGoBack()){
                isJump = false;
                miaoCommonWebView.contentWebView.goBack();
            }

            mHandler.sendEmptyMessage(1005);
        } else {
            if (type == 1) {
                setResult(1);
                finish();
            } else {
                finish();
            }

        }
    }

    @Override
    public void finish() {
        // All views are removed from the decor view first, which detaches the web view from the
        // window before the activity closes.
        ViewGroup view = (ViewGroup) this.getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }
}
