package com.brisavan.store;

/**
 * The open platform's web page screen (url and opensecret extras): the store's web screen under
 * the name the app opens it by.
 */
public class MiaoWebViewActivity extends MiaoStoreActivity {
}
