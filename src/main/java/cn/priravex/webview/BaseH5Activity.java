/*
 * Base for pages that host a WebView and pass data between the page and the app. initWebView
 * configures the settings, registers a JsToJava bridge and attaches the chrome and view clients
 * that drive the shared progressBar and report titles back through H5Interface. initView does not
 * call initWebView, so it has to run after the layout holding R.id.webView is set; until then
 * loadUrlForWebView does nothing. Upload results arrive on mHandler as MSG_UPLOAD_IMAGE and are
 * turned into a page load, and any other message goes to handleMessages. onDestroy drops pending
 * messages before it tears the WebView down and clears the field.
 */
package cn.priravex.webview;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import cn.priravex.R;
import cn.priravex.baseview.MTitleBarView;
import cn.priravex.baseview.MToast;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.utils.CommonNetUtil;
import cn.priravex.webview.utils.H5Utils;

/**
 * 网页页面基类：WebView 的设置、JS 桥、进度与标题回调、标题栏的返回/标题/关闭动作、
 * 上传图片结果回传网页
 */
public abstract class BaseH5Activity extends MiaoActivity implements H5Interface {
    /** 上传图片完成的消息 */
    protected static final int MSG_UPLOAD_IMAGE = 131080;

    protected WebView webView;
    protected ProgressBar progressBar;
    protected String url;
    protected String titleText;
    /** 标题栏样式 */
    protected int flag;
    /** 1：页面重新显示时刷新网页 */
    protected int appearRefresh;
    protected RadioGroup mFixedTitlesGroup;
    /** 网页传来的回调函数名 */
    protected String tempCallBack;
    protected MTitleBarView.ImageAction backAction;
    protected MTitleBarView.TextAction titleAction;
    protected MTitleBarView.TextAction closeAction;

    /**
     * Bound to the main looper, so a result sent from any thread reaches loadUrlForWebView on the
     * UI thread, where WebView calls have to be made.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPLOAD_IMAGE) {
                String result = (String) msg.obj;
                // A null or empty result only shows a toast, and nothing is sent to the page.
                if (TextUtils.isEmpty(result)) {
                    MToast.showToast("上传失败");
                } else {
                    // The result is placed into the H5Utils pattern and loaded like a URL, which
                    // is how the page receives it.
                    loadUrlForWebView(String.format(H5Utils.JS_METHOD_UPLOADIMAGEADDRESS, result));
                }
            } else {
                // Every other message code goes to handleMessages for the subclass to handle.
                handleMessages(msg);
            }
        }
    };

    @Override
    public void initView() {
        initCommonAction();
    }

    @Override
    public void initData() {
    }

    /**
     * 标题栏的返回、标题、关闭动作（标题取当前 titleText）
     */
    protected void initCommonAction() {
        backAction = new MTitleBarView.ImageAction(R.drawable.base_back_black) {
            @Override
            public void performAction(View view) {
                backClick(view);
            }
        };
        // titleText is read once here, so setting it after initView does not change the bar; a
        // null title becomes an empty string, and tapping the title does nothing.
        titleAction = new MTitleBarView.TextAction(titleText == null ? "" : titleText) {
            @Override
            public void performAction(View view) {
            }
        };
        closeAction = new MTitleBarView.TextAction("关闭") {
            @Override
            public void performAction(View view) {
                // Close finishes the page at once, whatever history the WebView has, unlike
                // backAction.
                finish();
            }
        };
    }

    protected void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The activity is passed as both constructor arguments, and page scripts reach the bridge
        // by the name "JavaScriptInterface", which needs JavaScript enabled above.
        webView.addJavascriptInterface(new JsToJava(this, this), "JavaScriptInterface");
        webView.setWebChromeClient(new H5WebChromeClient(this, progressBar));
        H5WebViewClient client = new H5WebViewClient(this, webView, this, progressBar);
        // The client receives the inherited no-network view before it is attached to the WebView.
        client.setNoNetView(noNetErrView);
        webView.setWebViewClient(client);
    }

    public void loadUrlForWebView(String url) {
        // A null webView (before initWebView or after onDestroy) or an empty url makes the call a
        // no-op.
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Cookies are synced before loadUrl, so the load starts only after the sync call returns.
        H5Utils.synCookies(this, url);
        webView.loadUrl(url);
    }

    /**
     * 传2时改为软件绘制
     */
    protected void updateLayerType(int hardwareAccelerated) {
        // Only the value 2 changes anything, and the method never switches back to hardware; the
        // layer-type check skips a redundant set.
        if (webView != null && hardwareAccelerated == 2 && webView.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void backClick(View view) {
        webViewGoBack(true);
    }

    /**
     * 网页能后退则后退，否则关闭页面
     */
    protected void webViewGoBack(boolean processHistory) {
        // With processHistory false, or with no history, the page is finished.
        if (processHistory && webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 相册或裁剪返回的地址对应的本地文件路径
     */
    public String getImageAbsolutePath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A null scheme is read as a plain path; for example "/sdcard/a.jpg" parses with no scheme
        // and returns "/sdcard/a.jpg".
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String path = null;
        // Try-with-resources closes the cursor; a null cursor or an empty result leaves path null.
        try (Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex returns -1 when the provider lacks the DATA column, and the path
                // then stays null.
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return path;
    }

    @Override
    protected void noNetErrViewOnClick() {
        super.noNetErrViewOnClick();
        // The error view stays shown unless the network check passes and the WebView still exists.
        if (CommonNetUtil.checkNetStatus(this) && webView != null) {
            hideNoNetErrView();
            webView.setVisibility(View.VISIBLE);
            webView.reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after creation, so with appearRefresh 1 a page loaded during
        // setup is reloaded at once.
        if (appearRefresh == 1 && webView != null) {
            webView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending upload messages are removed so that none is handled after the WebView is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.stopLoading();
            // The WebView is detached from its parent before destroy is called.
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            // Clearing the field makes the later null checks in loadUrlForWebView, onResume and
            // updateLayerType skip.
            webView = null;
        }
        super.onDestroy();
    }
}
