/*
 * Mirrors WebView load progress onto a progress bar and page titles onto a text view, doing
 * nothing until init has supplied both views.
 */
package com.brisavan.basewebview;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BaseWebChromeClient extends WebChromeClient {
    private ProgressBar mProgressBar;
    private TextView mTvTitle;
    private boolean isInit;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // Before init the view fields are null, so events are ignored.
        if(!isInit){
            return;
        }

        // At 100 the bar is hidden; any other value shows it with that progress.
        if (newProgress == 100) {
            mProgressBar.setVisibility(View.GONE);
        } else{
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        if(!isInit){
            return;
        }

        // Titles containing "http", such as a bare URL, leave the current text; empty titles still
        // clear it.
        if(TextUtils.isEmpty(title) || !title.contains("http")){
            mTvTitle.setText(title);
        }
    }

    public void init(ProgressBar progressBar,TextView tvTitle){
        // Only the first init takes effect; later calls keep the original views.
        if(isInit){
            return;
        }
        isInit = true;

        mProgressBar = progressBar;
        mTvTitle = tvTitle;
    }
}
