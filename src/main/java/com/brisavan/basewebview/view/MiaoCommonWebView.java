/*
 * Custom view that inflates a title bar, progress bar, retry panel and container, then in init
 * builds one WebView, configures it and adds it to the container. The isInit flag is shared state:
 * loadUrl, addJavaScriptInterface and setWebChromeClient quietly do nothing before init.
 * setWebViewClient and the retry click use contentWebView directly, so they need init first. The
 * other setters attach caller listeners to the title bar buttons.
 */
package com.brisavan.basewebview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisavan.basewebview.BaseWebChromeClient;
import com.brisavan.basewebview.R;
import cn.garrotro.brisavan.sport.utils.NetworkUtil;

public class MiaoCommonWebView extends MiaoBaseView implements IWebViewOperate, View.OnClickListener{

	private boolean isInit ;
	private String mLoadUrl;
	public FrameLayout layoutWebView ;
	public RelativeLayout mErrorView;//网络错误加载页面

	public ProgressBar progressBar;
	public RelativeLayout title_layout;
	public FrameLayout floatView;

	public ImageView back;//返回按钮
	public TextView title;//标题
	public TextView my_device;//个人中心跳转
	public ImageView close;//关闭按钮

	public FloatViewListener floatViewListener;//浮窗按钮监听

	/**
	 * Created in init(), not in findviews, because this initializer runs after the super
	 * constructor and would reset anything findviews set to null.
	 */
	public WebView contentWebView = null;
	public MiaoCommonWebView(Context context) {
		super(context);
	}

	public MiaoCommonWebView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}


	@Override
	public void init(Activity act) {
		// Delegates to the private init(); the activity argument is not read.
		init();
	}

	@Override
	public void loadUrl(String url) {
		// Before init the call returns without storing the url, so it is not loaded later either.
		if(!isInit){
			 return ;	 
		}
		mLoadUrl = url;
		if(!TextUtils.isEmpty(mLoadUrl) && contentWebView != null){
			contentWebView.loadUrl(mLoadUrl);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.miao_webview_layout;
	}

	@Override
	protected void findviews(View view) {
		title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
		title_layout.setVisibility(VISIBLE);
		// From API 23 the title bar gets a fixed 50dp height and a top margin equal to the status
		// bar height, so it sits below that bar.
		if (Build.VERSION.SDK_INT >= 23) {
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(mContext, 50));
			param.setMargins(0, getStateBar(), 0, 0);
			title_layout.setLayoutParams(param);
		}
		back = (ImageView) view.findViewById(R.id.back);
		close = (ImageView) view.findViewById(R.id.close);
		title = (TextView) view.findViewById(R.id.title);
		// view is this layout itself, since inflate was given this as root, so view.findViewById
		// and findViewById search the same tree.
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		layoutWebView = (FrameLayout) findViewById(R.id.layoutWebView);
		mErrorView = (RelativeLayout) findViewById(R.id.online_error_btn_retry);
		floatView = (FrameLayout) findViewById(R.id.float_view);
		my_device = (TextView) findViewById(R.id.my_device);
	}

	@Override
	protected void setListener() {
		mErrorView.setOnClickListener(this);
	}
	
	
	@SuppressLint("JavascriptInterface")
	private void init() {
		// This guard makes repeated init calls no-ops, so only one WebView is ever added to
		// layoutWebView.
		if(isInit){
			return ;
		}
		isInit=true;

		contentWebView = new WebView(mContext);
		WebSettings webSetting = contentWebView.getSettings();
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		
		layoutWebView.addView(contentWebView);
		
		contentWebView.getSettings().setJavaScriptEnabled(true);
		// Network cache is bypassed on every load, while app cache, DOM storage and databases stay
		// enabled.
		contentWebView.getSettings().setCacheMode (WebSettings.LOAD_NO_CACHE);
		contentWebView.getSettings().setDomStorageEnabled(true);
		contentWebView.getSettings().setTextZoom(100);
		String appCacheDir = mContext.getCacheDir().getAbsolutePath();
		contentWebView.getSettings().setAppCachePath(appCacheDir);
		contentWebView.getSettings().setAllowFileAccess(true);
		contentWebView.getSettings().setAppCacheEnabled(true);
		contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Mixed content mode is set only from API 22 upward.
		if (Build.VERSION.SDK_INT > 21) {
			contentWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		contentWebView.getSettings().setSupportZoom(true);
		contentWebView.getSettings().setDatabaseEnabled(true);
		contentWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		contentWebView.removeJavascriptInterface("accessibility");
		contentWebView.removeJavascriptInterface("accessibilityTraversal");
	}
	//获取状态栏高度
	private int getStateBar() {
		Resources resources = getResources();
		// Looks up the platform status_bar_height dimen; the method returns 0 when it is not
		// found.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		int height = 0;
		if (resourceId > 0) {
			height = resources.getDimensionPixelSize(resourceId);
		}
		return height;
	}

	public void addJavaScriptInterface(Object javacriptInterface, String interfaceName) {
		// A null interface object, or a call before init, is ignored.
		if(isInit && javacriptInterface != null){
			contentWebView.addJavascriptInterface(javacriptInterface, interfaceName);			
		}
	}

	public void setWebChromeClient(BaseWebChromeClient chromeClient) {
		if(isInit && chromeClient != null){
			// The client receives the progress bar and title view before it is attached to the
			// WebView.
			chromeClient.init(progressBar,title);
			contentWebView.setWebChromeClient(chromeClient);
		}
	}

	public void setWebViewClient(WebViewClient webViewClient) {
		// There is no isInit check here: contentWebView is null before init(), so this must be
		// called afterwards.
		contentWebView.setWebViewClient(webViewClient);
	}

	@Override
	public void onClick(View v) {
		//停留在本页面，进行再一次的网络尝试
		if (v.getId() == R.id.online_error_btn_retry && NetworkUtil.isNetworkAvailable(getContext())) {
			// Reached only for the retry panel when a network is available; otherwise the click
			// does nothing, and contentWebView must already exist.
			contentWebView.reload();
		}
	}
	/**
	 * 返回按钮
	 */
	public void setBtnBack(OnClickListener l) {

		back.setOnClickListener(l);
	}

	/**
	 * 个人中心按钮
	 */
	public void setBtnMyDevice(OnClickListener l){
		my_device.setOnClickListener(l);
	}

	/**
	 * 个人中心的显示隐藏
	 */
	public void setBtnMyVisible(boolean b){
		if (b)
			my_device.setVisibility(VISIBLE);
		else
			my_device.setVisibility(GONE);
	}

	/**
	 * 关闭按钮
	 */
	public void setBtnClose(OnClickListener l) {
		close.setOnClickListener(l);
	}


	public int dip2px(Context mContext, float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 50dp at density 1.5 gives 75.5, cast to
		// 75.
		return (int) (dpValue * scale + 0.5f);
	}



	/**
	 * 悬浮按钮的回调接口（此处比较灵活，只提供了数值，未确定类型，仅方便调用，具体转换后用）
	 * */
	public interface FloatViewListener{
		void floatData(String... data);

		void onActivityResult(int requestCode, int resultCode, Intent data);
	}
}
