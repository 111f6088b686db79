/*
 * Hosts a web page inside a fragment: initView finds the WebView, progress bar and root layout,
 * configures the WebView's settings and clients, and hooks scroll events. initData then reads the
 * URL and padding flag from the arguments, syncs cookies and loads the page. onResume reloads when
 * either the shared Constant.H5_NEED_REFRESH flag or appearRefresh is 1. The no-network view, set
 * on the WebViewClient, is dismissed by noNetErrViewOnClick once connectivity returns. onDestroy
 * detaches and destroys the WebView. The H5Interface callbacks that the JavaScript bridge can
 * reach have empty bodies here.
 */
package cn.priravex.webview

import android.app.Activity
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout

import cn.priravex.R
import cn.priravex.appconfig.AppConfig
import cn.priravex.baseactivity.core.UIUtils
import cn.priravex.baseview.utils.DensityUtil
import cn.priravex.custom.fragment.MiaoFragment
import cn.priravex.dataswap.common.Constant
import cn.priravex.permission.joker.api.support.PermissionsPageManager
import cn.priravex.utils.CommonLog
import cn.priravex.utils.CommonNetUtil
import cn.priravex.webview.utils.H5Utils
import cn.priravex.webview.views.ScrollWebView

/**
 * Describe: webView的Fragment
 */
class H5Fragment : MiaoFragment(), H5Interface {

    val TAG ="H5Fragment"
    var url:String?=null
    var webView : WebView?=null
    var progressBar : ProgressBar?=null
    var rl_h5_root :RelativeLayout?=null

    /**
     * 是否需要appearRefresh的时候，刷新webview
     * 0 什么也不做
     * 1 appearRefresh的时候，刷新webview
     */
    var appearRefresh = 0


    /**
     * 是否去掉根布局的内边距
     */
    var noPadding = false

    /**
     * 页面滚动到指定高度后显示的固定标题组
     */
    var mFixedTitlesGroup: RadioGroup? = null


    /**
     * Sets up the WebView before any URL is loaded; initData relies on webView already being
     * assigned here.
     */
    override fun initView() {
        titleBarView.visibility = View.GONE
        titleBarView.setDividerHeight(0);
        rl_h5_root = getViewById(R.id.rl_h5_root) as RelativeLayout?
        webView = getViewById(R.id.webView) as WebView?
        progressBar = getViewById(R.id.progressBar) as ProgressBar?
        if (webView is ScrollWebView) {
            (webView as ScrollWebView).setOnScrollChangeListener(object :
                ScrollWebView.OnScrollChangeListener {
                // Shows the fixed title group once the page has scrolled past a threshold, and
                // hides it again when the page scrolls back above it.
                override fun onScrollChanged(curTop: Int, curScale: Float) {
                    if (mFixedTitlesGroup != null) {
                        val params = mFixedTitlesGroup!!.getTag()
                        // The threshold in dp is read from the group's tag, and it must be a
                        // Float; a missing tag or any other type leaves visibility unchanged.
                        if (params == null || params !is java.lang.Float) {
                            return
                        }
                        val realHeight = DensityUtil.dip2px(context, params.toFloat())
                        // For example, a tag of 50f at density 3 gives 150 px; at scale 1.0 with a
                        // 72 px status bar, the group shows once curTop reaches 78.
                        if (curTop + UIUtils.getStatusHeight(context) >= realHeight * curScale) {
                            mFixedTitlesGroup!!.setVisibility(View.VISIBLE)
                        } else {
                            mFixedTitlesGroup!!.setVisibility(View.GONE)
                        }
                    }
                }
            })
        }
        // Hardware acceleration defaults to on unless the launching intent's extra or the URL
        // marker turns it off.
        var need_hardware_accelerated =
            PermissionsPageManager.getIntent(activity).getBooleanExtra("need_hardware_accelerated", true)
        //url中可直接关闭硬件加速，例如：assurance/index.html#/?hardwareAccelerated=2
        if (!TextUtils.isEmpty(url) && url!!.contains("hardwareAccelerated=2")) {
            need_hardware_accelerated = false
        }
        if (!need_hardware_accelerated) {
            // A value of 2 makes updateLayerType switch the WebView to a software layer.
            updateLayerType(2)
        }
        var openJs: Boolean
        val webSettings: WebSettings = webView!!.getSettings()
        openJs = true
        webSettings.setJavaScriptEnabled(openJs) //启用js功能
        webSettings.setDefaultTextEncodingName("UTF-8") //设置编码为UTF-8
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSettings.setAppCacheEnabled(true) //设置启用应用缓存
        webSettings.setAllowFileAccess(true) //设置启用文件访问功能
        webSettings.setDomStorageEnabled(true) //开启DOM缓存
        webSettings.setDatabaseEnabled(true) //启用数据库,一般都是需要开启，但是也要注意LOCAL_STORAGE模式的数据缓存
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.mediaPlaybackRequiresUserGesture = false //无需用户手势即可播放媒体
        }

        //设置js和安卓通信
        webView!!.addJavascriptInterface(JsToJava(getActivity() as Activity, this), "JavaScriptInterface")
        //设置系统可以调用的webview层
        webView!!.setWebChromeClient(H5WebChromeClient(this, progressBar))
        // Passing the no-network view lets the client show it when loading fails;
        // noNetErrViewOnClick hides it again.
        val client = H5WebViewClient(
            getActivity() as Activity,
            webView, this, progressBar
        )
        //设置无网显示图片view
        client.setNoNetView(noNetErrView)
        webView!!.setWebViewClient(client)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // >=4.4
            webSettings.loadsImagesAutomatically = true //设置图片自动加载
            // Remote WebView debugging is enabled only when AppConfig.isReal is false.
            val isDebug = !AppConfig.isReal
            WebView.setWebContentsDebuggingEnabled(isDebug)
        } else {
            // SDK < KITKAT
            webSettings.loadsImagesAutomatically = false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // >=5.0
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    override fun initData() {
        url=arguments?.getString("url")
        // This requires an arguments bundle; when the key is absent, noPadding defaults to true
        // and the root padding is cleared.
        noPadding= arguments?.getBoolean("noPadding",true)!!
        if(noPadding){
            rl_h5_root?.setPadding(0,0,0,0)
        }

        loadUrlForWebView(url)
    }

    override fun getContentViewName(): Int {
        return R.layout.activity_h5
    }

    override fun onResume() {
        super.onResume()
        // The global flag is reset after reloading, so it triggers only one reload. appearRefresh
        // is never reset, so a value of 1 reloads on every resume.
        if (Constant.H5_NEED_REFRESH == 1 || appearRefresh == 1) {
            webView!!.reload()
            Constant.H5_NEED_REFRESH = 0
        }
        url = arguments?.getString("url")
    }

    override fun show(
        appearRefresh: Int,
        pattern: Int,
        title: String?,
        callNum: String?,
        praiseNum: Int,
        isPraised: Int,
        canShare: Int,
        id: String?,
        goback: Int,
        jumpUrl: String?,
        hardwareAccelerated: Int
    ) {

    }

    override fun onDestroy() {
        super.onDestroy()
        if (webView != null) {
            webView!!.stopLoading()
            val parent: ViewParent? = webView!!.parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(webView)
            }
            webView!!.removeAllViews()
            webView!!.destroy()
            webView = null
        }

    }

    /**
     * The error view is hidden and the page reloaded only when the network check succeeds;
     * otherwise the error view stays in place.
     */
    override fun noNetErrViewOnClick() {
        super.noNetErrViewOnClick()
        val checkNetStatus: Boolean = CommonNetUtil.checkNetStatus(context)
        if (checkNetStatus) {
            hideNoNetErrView()
            webView!!.visibility = View.VISIBLE
            webView!!.reload()
        }
    }

    /**
     * Cookies are synced for the URL before loading, so the first request carries them.
     */
    fun loadUrlForWebView(url: String?) {
        H5Utils.synCookies(context, url)
        webView!!.loadUrl(url)
    }

    /**
     * 更新图层设置，传2时切换为软件绘制
     * @param hardwareAccelerated
     */
     fun updateLayerType(hardwareAccelerated: Int) {
        CommonLog.d("updateLayerType：" + hardwareAccelerated)
        // Only the value 2 has any effect, and the current-type check avoids setting the layer
        // again. Nothing switches the view back to a hardware layer.
        if (hardwareAccelerated == 2 && webView!!.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
            webView!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun uploadImage(editable: Int) {
    }

    override fun pay(
        pay_type: String?,
        pay_params: String?,
        pay_money: Double,
        succ_url: String?,
        fail_url: String?,
        order_sn: String?
    ) {
    }

    override fun showCloseViewCallback(show: Boolean) {
    }

    override fun showAlert(
        title: String?,
        message: String?,
        pattern: Int,
        confirmString: String?,
        cancelString: String?,
        callback: String?
    ) {
    }

    override fun showRuleOnClick(title: String?, rule: String?) {
    }

    override fun performanceParams(params: String?) {
    }

    override fun insuranceStateChangeCallback(type: Int) {
    }

    override fun back(message: String?) {
    }

    override fun onTitleCallback(title: String?) {
    }

    override fun showPicker(content: String?) {
    }

    override fun qrcodeScan(callback: String?) {
    }

    override fun previewImage(data: String?) {
    }
}
