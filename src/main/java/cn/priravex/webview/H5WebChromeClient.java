/*
 * Shows page-load progress on an optional ProgressBar and passes each page title to an
 * H5Interface; BaseH5Activity passes itself and its own bar to the constructor.
 */
package cn.priravex.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 网页加载进度和标题：进度显示在进度条上，标题回调给页面
 */
public class H5WebChromeClient extends WebChromeClient {
    private final H5Interface mH5Interface;
    private final ProgressBar progressBar;

    public H5WebChromeClient(H5Interface h5Interface, ProgressBar progressBar) {
        this.mH5Interface = h5Interface;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // The bar hides once progress reaches 100 and shows again below that, so each new load
            // brings it back.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mH5Interface != null) {
            mH5Interface.onTitleCallback(title);
        }
    }
}
