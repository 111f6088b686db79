package cn.jalvovio.lib;

import android.webkit.WebViewClient;

import cn.jalvovio.lib.listeners.WebBindResultListener;
import cn.jalvovio.lib.listeners.WebBindResultNewListener;

/**
 * WebViewClient of the device-binding page; the core (MiaoCoreWebViewClient) reports the binding
 * outcome to the listeners set here.
 */
public abstract class MiaoWebViewClient extends WebViewClient {

    public abstract void setWebBindResultListener(WebBindResultListener listener);

    public abstract void setWebBindResultNewListener(WebBindResultNewListener listener);
}
