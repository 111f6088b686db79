// Stand-in for the Tencent X5 (TBS) web view SDK (com.tencent.tbs:tbssdk: the registry lists it but serves no version, and its engine is native): hands on to android.webkit.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
