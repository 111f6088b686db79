package com.brisavan.basewebview.view;

import android.app.Activity;

/**
 * What a web view of the brisavan screens offers its activity: set up for that activity, then load
 * a url.
 */
public interface IWebViewOperate {

    void init(Activity act);

    void loadUrl(String url);
}
