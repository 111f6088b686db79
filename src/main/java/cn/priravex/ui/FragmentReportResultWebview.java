/*
 * Shows a risk assessment result page in a WebView whose URL is H5Urls.RiskAssessResult with the
 * logged-in user's sex value appended as text. initView hides the title bar, finds the WebView and
 * progress bar, and configures them in initWebView; initData syncs cookies and loads the URL. A
 * from_push argument set to true makes each resume reload the page. The H5Interface callbacks that
 * page script can reach through the JsToJava bridge have empty bodies here.
 */
package cn.priravex.ui;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.basevp.NetModel;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.webview.H5Interface;
import cn.priravex.webview.H5WebChromeClient;
import cn.priravex.webview.H5WebViewClient;
import cn.priravex.webview.JsToJava;
import cn.priravex.webview.utils.H5Utils;

/**
 * 各种报告结果
 */

public class FragmentReportResultWebview extends MiaoFragment implements H5Interface {


    public WebView webView;
    private ProgressBar progressBar;
    private NetModel netModel;

    public FragmentReportResultWebview() {
    }

    @Override
    public void initView() {
        netModel = NetModel.getModel();
        titleBarView.setVisibility(View.GONE);
        webView = getViewById(R.id.webView);
        progressBar = getViewById(R.id.progressBar);
        initWebView();
    }

    /**
     * 跳转报告加载url
     */
    @Override
    public void initData() {
        // The sex value is appended by plain string concatenation with no separator, so the prefix
        // must already end where that value belongs. geMLoginInfo is dereferenced directly, so
        // saved login info must exist when this runs.
        loadUrlForWebView(H5Urls.RiskAssessResult + UserManager.getInstance(getContext()).geMLoginInfo().getSex());


    }


    @Override
    public void onResume() {
        super.onResume();
        // An absent bundle or absent from_push key is read as false; with the flag set, the page
        // reloads on every resume, the first one included.
        if (getArguments() != null && getArguments().getBoolean("from_push", false)) {
            webView.reload();
        }
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_report_result_webview;
    }

    @Override
    public int getNoDataErrViewName() {
        return R.layout.lib_base_view_no_data_err;
    }


    /**
     * 初始化webview
     */
    protected void initWebView() {
        // JavaScript is enabled because the page talks to the app through the bridge registered at
        // the end of this method.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setDefaultTextEncodingName("UTF-8");
        // LOAD_NO_CACHE bypasses the HTTP cache on each load, while DOM storage and the database
        // remain enabled for the page.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setBlockNetworkImage(false);
        // This setting was added in API 17; on those versions media may play without a user
        // gesture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // Debugging of web contents needs API 19 and is enabled only when AppConfig.isReal is
        // false; older versions get automatic image loading switched off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
            WebView.setWebContentsDebuggingEnabled(!AppConfig.isReal);  // 是否打开web调试模式
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // Compatibility mixed content mode, available from API 21, lets the secure page pull some
        // insecure resources.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The bridge object appears to page script as JavaScriptInterface and receives this
        // fragment as its H5Interface.
        webView.addJavascriptInterface(new JsToJava(getActivity(), this), "JavaScriptInterface");
        webView.setWebChromeClient(new H5WebChromeClient(this, progressBar));

        // The same progress bar goes to both clients, and the base class's noNetErrView is handed
        // to the web client.
        H5WebViewClient webClient = new H5WebViewClient(getActivity(), webView, this, progressBar);
        webClient.setNoNetView(noNetErrView);
        webView.setWebViewClient(webClient);

    }


    /**
     * 加载最新url
     *
     * @param url 要加载的url
     */
    protected void loadUrlForWebView(String url) {
        // Guards against a call made before initView has assigned the WebView; nothing loads in
        // that case.
        if (null == webView) {
            return;
        }
        // Cookies are synced for this exact URL before the WebView requests it.
        H5Utils.synCookies(getActivity(), url);
        webView.loadUrl(url);
    }


    @Override
    public void showRuleOnClick(String title, String rule) {

    }

    @Override
    public void show(int appearRefresh, int pattern, String title, String callNum, int praiseNum, int isPraised, int canShare, String id, int goback, String jumpUrl, int hardwareAccelerated) {

    }

    @Override
    public void showPicker(String content) {

    }

    @Override
    public void pay(String pay_type, String pay_params, double pay_money, String succ_url, String fail_url, String order_sn) {

    }

    @Override
    public void back(String message) {

    }

    @Override
    public void performanceParams(String params) {

    }

    @Override
    public void uploadImage(int editable) {

    }

    @Override
    public void showAlert(String title, String message, int pattern, String confirmString, String cancelString, String callback) {

    }

    @Override
    public void previewImage(String data) {

    }

    @Override
    public void qrcodeScan(String callback) {

    }

    @Override
    public void onTitleCallback(String title) {

    }

    @Override
    public void showCloseViewCallback(boolean show) {

    }

    @Override
    public void insuranceStateChangeCallback(int state) {

    }
}
