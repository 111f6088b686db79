/*
 * Drives one screen's web view through its page lifecycle and reports page state back through that
 * screen's H5Interface. Navigations are intercepted: download, dial, app-scheme and payment links
 * go to native handlers, and http(s) links load in place. onPageStarted records each page's URL in
 * pageUrls under that interface, so the JavaScript bridge can later check which page is calling
 * it. The same callback shows the progress bar, which onPageFinished and the error callbacks hide.
 * Both page callbacks refresh the close button from the back history, and the no-network view is
 * swapped in on load errors only once setNoNetView has supplied it.
 */
package cn.priravex.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.utils.CommonLog;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class H5WebViewClient extends WebViewClient {
    /** The page each screen's web view last started loading, for its bridge (which runs off the main thread). */
    static final Map<H5Interface, String> pageUrls = Collections.synchronizedMap(new WeakHashMap<H5Interface, String>());
    protected Activity activity;
    /**
     * Optional; while null, load errors only hide the progress bar and the web view stays visible.
     */
    private View no_net;
    private ProgressBar progressBar;
    /**
     * Receives title, close-button and page callbacks, and is also the key under which this
     * client's current page URL is stored in pageUrls.
     */
    private H5Interface mH5Interface;
    private WebView webView;
    private String title;
    private int flag;

    public H5WebViewClient(Activity context, WebView webView, H5Interface mInterface,
                           ProgressBar progressBar) {
        super();
        this.activity = context;
        this.webView = webView;
        this.mH5Interface = mInterface;
        this.progressBar = progressBar;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        CommonLog.d("H5WebViewClient","shouldOverrideUrlLoading = "+url);
        if(!TextUtils.isEmpty(url)) {
            String tempUrl = url.toLowerCase();
            // Both cases go to whatever app handles ACTION_VIEW, so a .apk link is handed off
            // instead of being rendered in the page.
            if (tempUrl.endsWith(".apk") || tempUrl.startsWith("tel")) {
                Uri uri = Uri.parse(url);
                Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                activity.startActivity(viewIntent);
                return true;
            } else if (tempUrl.startsWith("miaohealth://")) {
                // strip the "miaohealth://" prefix and jump to the wrapped target
                String mjk = url.substring(13);
                if (!TextUtils.isEmpty(mjk) && (mjk.startsWith("mjk://") || mjk.startsWith("http"))) {
                    ModuleJumpUtil_New.toJump(activity, mjk);
                }
                return true;
            } else if (tempUrl.startsWith("mjk://")) {
                ModuleJumpUtil_New.toJump(activity, url);
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                // If no app accepts the intent, startActivity throws and a dialog tells the user
                // the payment app is missing or unusable; either way the page does not navigate.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    new AlertDialog.Builder(activity).setMessage("您手机未安装微信或微信不可用").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                return true;
            } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    new AlertDialog.Builder(activity).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
                return true;
            }

            // Every other URL is decoded and passed to the statistics hook. Non-http schemes are
            // then swallowed, so only http(s) links reach the default handling. This holds even
            // when decoding fails on a malformed escape such as "%zz".
            try {
                String decodedURL = URLDecoder.decode(url, "UTF-8");
                StatisticsUtil.executeH5Event(activity, decodedURL, view);
                if (!url.startsWith("http")) {
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                if (!url.startsWith("http")) {
                    return true;
                }
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setFlag(int flag){
        this.flag = flag;
    }

    /**
     * Skips the hide while the activity is finishing, and tolerates a missing progress bar.
     */
    private void dissmissProgress() {
        if ((activity != null) && (!activity.isFinishing())) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        CommonLog.d("H5WebViewClient","onReceivedSslError = "+error.toString());
        // reject pages whose certificate fails verification
        handler.cancel();
        dissmissProgress();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        CommonLog.d("H5WebViewClient","webview load url failed:errorcode = "+errorCode+"\n and description = "+description+"\n and failingUrl = "+failingUrl);
        // The page is replaced by the no-network view only when setNoNetView was called
        // beforehand.
        if(no_net != null){
            no_net.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
        dissmissProgress();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        CommonLog.d("H5WebViewClient","onPageStarted url = "+url);
        // Recorded before the load proceeds, so a bridge call from the new page is checked against
        // its own URL rather than the previous page's.
        pageUrls.put(mH5Interface, url);
        progressBar.setVisibility(View.VISIBLE);
        // The bar is made fully opaque each time it is shown.
        progressBar.setAlpha(1.0f);
        super.onPageStarted(view, url, favicon);
        updateCloseState();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        dissmissProgress();
        super.onPageFinished(view, url);
        // Turns automatic image loading back on after a page finishes if it was off, so later
        // pages load images normally.
        if (!webView.getSettings().getLoadsImagesAutomatically()) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
        updateCloseState();
        CommonLog.d("H5WebViewClient","onPageFinished url = "+url);
        String title = view.getTitle();
        if(TextUtils.isEmpty(title) || !(title.startsWith("http") || title.contains("web"))){
            mH5Interface.onTitleCallback(title);
        }

        if (url.contains("healthPlan/insuranceMainPage.html")) {
            // Asks the insurance page's own script to reload its data once the page is ready.
            view.loadUrl("javascript:refreshData()");
        }
        if (url.contains("chart/dist/index.html#/cpet")) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            // Sizes the view to full width and nine tenths of the screen height in integer math:
            // 1920 px gives 1920 / 10 = 192, times 9 = 1728.
            webView.setLayoutParams(
                    new RelativeLayout.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels, screenHeight / 10 * 9));

        }
    }

    private void updateCloseState() {
        // A step of -1 means one entry back, so the close button appears as soon as there is
        // history to return through.
        if (webView.canGoBackOrForward(-1)) {
            mH5Interface.showCloseViewCallback(true);
        } else {
            mH5Interface.showCloseViewCallback(false);
        }
    }

    public void setNoNetView(View no_net){
        this.no_net = no_net;
    }

}
