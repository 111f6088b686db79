/*
 * A LinearLayout that inflates a layout found by resource name and hosts a WebView with
 * JavaScript, DOM storage and zoom on, plus a spinning loading image. The local webViewClient is
 * handed to MiaoApplication, and the client it returns is the one installed. The local callbacks
 * show the progress layout and start the spin when a page starts, and hide both when it finishes
 * or fails; the chrome client also hides them at full progress. The host forwards its lifecycle to
 * onResume, onPause and destroy.
 */
package cn.jalvovio.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jalvovio.lib.listeners.WebBindResultListener;
import cn.jalvovio.lib.listeners.WebBindResultNewListener;

public class DeviceBindWebView extends LinearLayout {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private WebView webview;
    private String Functional_id = "";
    private MiaoWebViewClient miaoWebViewClient;
    private RelativeLayout progress_layout;
    private ImageView iv_loading;
    private RotateAnimation rotateAnimation;

    public DeviceBindWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context, attrs);
    }

    public void onResume() {
        if (webview != null) {
            // resumeTimers and pauseTimers are global: they resume or pause layout, parsing and
            // JavaScript timers for every WebView in the app, not only this one.
            webview.resumeTimers();
        }
    }

    public void onPause() {
        if (webview != null) {
            webview.pauseTimers();
        }
    }

    private void initView(Context context, AttributeSet attrs) {

        // Field initializers run before this constructor body, so webViewClient is already built
        // when it is handed over here.
        this.miaoWebViewClient = MiaoApplication.getMiaoCoreWebViewClient(webViewClient);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Resources are found by name at run time; a missing name gives id 0, so the host app must
        // ship a binddevice_webview layout holding progress_layout, webview and iv_loading views.
        inflater.inflate(getResources().getIdentifier("binddevice_webview", "layout", context.getPackageName()), this);
        progress_layout = findViewById(getResources().getIdentifier("progress_layout", "id", context.getPackageName()));
        webview = findViewById(getResources().getIdentifier("webview", "id", context.getPackageName()));

        webview.getSettings().setUserAgentString("TestUserAgent");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.requestFocus();

        //设置此属性，可任意比例缩放
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setDomStorageEnabled(true);
        String appCacheDir = webview.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webview.getSettings().setDatabasePath(appCacheDir);

        webview.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webview.setWebViewClient(miaoWebViewClient);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        iv_loading = findViewById(getResources().getIdentifier("iv_loading", "id", context.getPackageName()));
        // Spins from 0 to 359 degrees around the image's own center; timing and repeats are set in
        // startLoading.
        rotateAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Called repeatedly as loading advances; only at 100 with a non-null title does it
                // stop the spin and hide the progress layout, overlapping onPageFinished.
                if (newProgress == 100) {
                    if (view.getTitle() != null) {
                        DeviceBindWebView.this.endLoading();
                        if (progress_layout != null) {
                            progress_layout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });

        //与h5交互用
        webview.addJavascriptInterface(new Object() {
            public void clickOnAndroid(String act, String title) {

            }
        }, "demo");

    }
    /**
     * progress_layout is null until initView has found it, hence the checks before each toggle.
     */
    private WebViewClient webViewClient=new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (progress_layout != null) {
                progress_layout.setVisibility(View.VISIBLE);
                startLoading();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progress_layout != null) {
                progress_layout.setVisibility(View.GONE);
                endLoading();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (progress_layout != null) {
                endLoading();
                progress_layout.setVisibility(View.GONE);
            }
        }
    };


    //把devicesn注入当前的页面
    public void setDeviceSn(String device_sn) {
        MiaoApplication.setDeviceSn(webview, device_sn, Functional_id);
    }

    final class InJavaScriptLocalObj {
        InJavaScriptLocalObj() {
        }

        @JavascriptInterface
        public void showSource(String html) {
        }
    }


    public void goBack() {
        if (webview != null) {
            webview.goBack();
        }
    }

    public void setWebViewDebug(boolean openWebViewDebug) {
        // setWebContentsDebuggingEnabled exists from API 19 and is static, so it switches
        // debugging for every WebView in the app.
        if (Build.VERSION.SDK_INT >= 19) {
            if (webview != null) {
                WebView.setWebContentsDebuggingEnabled(openWebViewDebug);
            }
        }
    }

    public boolean canGoBack() {
        if (webview != null) {
            return webview.canGoBack();
        }
        return false;
    }

    /**
     * The field keeps its reference after destroy, so no other method on this view should be
     * called afterwards.
     */
    public void destroy() {
        if (webview != null) {
            webview.destroy();
        }
    }


    /**
     * Each turn lasts 600 ms and repeats 1000 times after the first, so an unbroken spin runs 1001
     * × 600 ms, about 600.6 seconds; fillAfter holds the last angle if it ends on its own.
     */
    public void startLoading() {

        if (rotateAnimation != null && iv_loading != null) {
            iv_loading.setVisibility(View.VISIBLE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(1000);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(600);
            iv_loading.startAnimation(rotateAnimation);
        }
    }

    public void endLoading() {
        if (rotateAnimation != null && iv_loading != null) {
            rotateAnimation.cancel();
            iv_loading.clearAnimation();
            iv_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Has no effect when MiaoApplication returned no client; the listener is kept by that client,
     * not here.
     */
    public void setBindResultListener(WebBindResultListener webBindResultListener) {
        if (miaoWebViewClient != null) {
            miaoWebViewClient.setWebBindResultListener(webBindResultListener);
        }
    }

    public void setBindResultNewListener(WebBindResultNewListener webBindResultNewListener) {
        if (miaoWebViewClient != null) {
            miaoWebViewClient.setWebBindResultNewListener(webBindResultNewListener);
        }
    }
}
