package com.brisavan.store;

import android.os.Bundle;

/**
 * The open platform's web page screen (url and opensecret extras): the store's web screen under
 * the name the app opens it by, showing the page of its url.
 */
public class MiaoWebViewActivity extends MiaoStoreActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        miaoCommonWebView.loadUrl(url);
    }
}
