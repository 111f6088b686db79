/*
 * Wraps a caller's WebViewClient and watches finished page URLs for a device-binding outcome. URLs
 * containing /success or /fail, and load errors, map to codes 1, -1 and -2. Each code goes to a
 * code-only listener and to a listener that also takes a device number parsed from a success URL.
 * Page start, page finish and load errors are passed to the wrapped client after this class's own
 * handling; URL overriding and certificate errors are not.
 */
package cn.jalvovio.core.lib.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jalvovio.core.lib.utils.MiaoLog;
import cn.jalvovio.lib.MiaoWebViewClient;
import cn.jalvovio.lib.listeners.WebBindResultListener;
import cn.jalvovio.lib.listeners.WebBindResultNewListener;

import java.util.Date;

public class MiaoCoreWebViewClient extends MiaoWebViewClient {

    private final String TAG = getClass().getSimpleName();

    /**
     * Last reported outcome: 1 success, -1 failure or not yet known, -2 load error.
     */
    private int bindResult = -1;
    private WebViewClient webViewClient;

    private WebBindResultListener mBindResultListener;
    private WebBindResultNewListener mBindResultNewListener;

    public MiaoCoreWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;

    }

    /**
     * 功能：设置设备绑定监听
     */
    @Override
    public void setWebBindResultListener(WebBindResultListener listener) {
        mBindResultListener = listener;
    }

    /**
     * 功能：设置设备绑定监听
     */
    @Override
    public void setWebBindResultNewListener(WebBindResultNewListener listener) {
        mBindResultNewListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webViewClient.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        MiaoLog.e("test", "url finish =====" + url + "  time: " + new Date());

        String deviceNo = null;
        // Success is checked first, so a URL containing both /success and /fail counts as success.
        if (url.contains("/success")) {
            // Asks the page to pass its whole html markup, wrapped in head tags, to showSource on
            // the page's local_obj object.
            view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            bindResult = 1;
            setBindResponse(bindResult);
            String deviceNoStr = "device_no=";
            // Example: for …/success?device_no=AB12&x=1 the tail is device_no=AB12&x=1 and the &
            // sits at 14, past the key's length of 10, so deviceNo is AB12; with device_no=&x=1
            // the & is at 10, so deviceNo stays null.
            if (url.contains(deviceNoStr)) {
                String device = url.substring(url.indexOf(deviceNoStr));
                if (device.contains("&")) {
                    if (deviceNoStr.length() < device.indexOf("&")) {
                        deviceNo = device.substring(deviceNoStr.length(), device.indexOf("&"));
                    }
                } else if (deviceNoStr.length() < device.length()) {
                    deviceNo = device.substring(deviceNoStr.length());
                }
            }
            setBindResponse(bindResult, deviceNo);
            Log.i(TAG, "设备绑定成功");
        } else if (url.contains("/fail")) {
            Log.i(TAG, "设备绑定失败");
            bindResult = -1;
            setBindResponse(bindResult);
            setBindResponse(bindResult, deviceNo);
        }

        webViewClient.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load, and the wrapped client is not told.
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.i(TAG, "页面出错了");
        bindResult = -2;
        setBindResponse(bindResult);
        setBindResponse(bindResult, null);
        webViewClient.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Both overloads do nothing when their listener is unset, so either listener may be left null.
     */
    private void setBindResponse(int bindResult) {
        if (mBindResultListener != null) {
            mBindResultListener.setBindResult(bindResult);
        }

    }

    private void setBindResponse(int bindResult, String deviceNo) {
        if (mBindResultNewListener != null) {
            mBindResultNewListener.setBindResult(bindResult, deviceNo);
        }

    }
}
