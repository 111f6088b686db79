/*
 * Hosts a WebView page whose address is fetched from the server. initView hides the title bar,
 * registers with EventBus and sets up the WebView: JavaScript, DOM and database storage, a script
 * bridge, and chrome and page clients that share the progress bar. initData requests the report,
 * and onNext loads the returned "url" after syncing cookies. onDestroy unregisters from EventBus.
 * loadUrlForWebView dereferences webView with !!, so initView must run before any URL is loaded.
 */
package cn.priravex.ui

import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import cn.priravex.R
import cn.priravex.appconfig.AppConfig
import cn.priravex.basevp.NetModel
import cn.priravex.bean.ZhiBiaoBean
import cn.priravex.custom.fragment.MiaoFragment
import cn.priravex.net.subscribers.ProgressSuscriber
import cn.priravex.webview.H5Interface
import cn.priravex.webview.H5WebChromeClient
import cn.priravex.webview.H5WebViewClient
import cn.priravex.webview.JsToJava
import cn.priravex.webview.utils.H5Utils
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 *   新健康页
 */
class FragmentHMainNew : MiaoFragment(), H5Interface {

    var webView: WebView? = null
    var progressBar: ProgressBar? = null

    override fun initView() {
        // EventBus requires this class to declare at least one @Subscribe method (reload) for
        // register to succeed, and each register must be matched by the unregister in onDestroy.
        EventBus.getDefault().register(this)

        titleBarView.setVisibility(View.GONE)
        titleBarView.setDividerHeight(0)

        // The cast is to a nullable type, but webView is then used with !!, so the layout must
        // contain R.id.webView or initView throws NullPointerException.
        webView = getViewById(R.id.webView) as WebView?
        progressBar = getViewById(R.id.progressBar) as ProgressBar?
        var webSetting: WebSettings? = webView!!.getSettings()
        webSetting?.setJavaScriptEnabled(true)
        webSetting?.setDefaultTextEncodingName("UTF-8");
        // With LOAD_NO_CACHE, each load goes to the network rather than the HTTP cache, even
        // though the app cache is enabled on the next line.
        webSetting?.cacheMode = WebSettings.LOAD_NO_CACHE
        webSetting?.setAppCacheEnabled(true)
        webSetting?.setAllowFileAccess(true)
        webSetting?.setDomStorageEnabled(true)
        webSetting?.setDatabaseEnabled(true)
        if (Build.VERSION.SDK_INT >= 17) {
            //不需要用户的手势就能播放媒体
            webSetting?.mediaPlaybackRequiresUserGesture = false
        }
        // The page script reaches the bridge as the global object named "JavaScriptInterface". The
        // bridge is given this fragment as its H5Interface implementation.
        webView!!.addJavascriptInterface(JsToJava(activity, this), "JavaScriptInterface")
        webView!!.setWebChromeClient(H5WebChromeClient(this, progressBar))
        // The page client shares the same progress bar as the chrome client.
        val webClient = H5WebViewClient(
                activity,
                webView,
                this,
                progressBar
        )
        // The page client is handed the base class's no-network view.
        webClient.setNoNetView(noNetErrView)
        webView!!.setWebViewClient(webClient)

        if (Build.VERSION.SDK_INT >= 19) {
            webSetting?.loadsImagesAutomatically = true
            // Remote debugging through Chrome DevTools is on only when AppConfig.isReal is false.
            WebView.setWebContentsDebuggingEnabled(!AppConfig.isReal)
        } else {
            webSetting?.loadsImagesAutomatically = false
        }

        if (Build.VERSION.SDK_INT >= 21) {
            //一些https混合模式
            webSetting?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    override fun getContentViewName(): Int {
        return R.layout.fragment_h_main_new
    }

    override fun initData() {
        getHReport()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

    }

    fun loadSelect() {
    }

    /**
     * Receives ArrayList<ZhiBiaoBean> events on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reload(list: java.util.ArrayList<ZhiBiaoBean>) {

    }

    override fun onDestroy() {
        // Unregistering comes before super.onDestroy so no event is delivered to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun getHReport() {
        NetModel.getModel().getHReport(object : ProgressSuscriber<JsonObject>() {
            override fun onNext(t: JsonObject) {
                super.onNext(t)
                // If the response has no "url" key, nothing is loaded and the WebView stays empty.
                if (t.has("url")) {
                    loadUrlForWebView(t.get("url").asString)
                }
            }
        })
    }

    fun loadUrlForWebView(url: String?) {
        // Cookies are synced before loadUrl so that the first request to the URL already carries
        // them.
        H5Utils.synCookies(activity, url)
        webView!!.loadUrl(url)
    }

    /*--------------------------------------------------------------H5协议接口实现区------------------------------------------------------------------*/
    override fun back(message: String?) {
    }

    override fun performanceParams(params: String?) {
    }

    override fun showCloseViewCallback(show: Boolean) {
    }

    override fun previewImage(data: String?) {
    }

    override fun show(appearRefresh: Int, pattern: Int, title: String?, callNum: String?, praiseNum: Int, isPraised: Int, canShare: Int, id: String?, goback: Int, jumpUrl: String?, hardwareAccelerated: Int) {
    }

    override fun showRuleOnClick(title: String?, rule: String?) {
    }

    override fun insuranceStateChangeCallback(type: Int) {
    }

    override fun pay(pay_type: String?, pay_params: String?, pay_money: Double, succ_url: String?, fail_url: String?, order_sn: String?) {
    }

    override fun onTitleCallback(title: String?) {
    }

    override fun qrcodeScan(callback: String?) {
    }

    override fun uploadImage(editable: Int) {
    }

    override fun showPicker(content: String?) {
    }

    override fun showAlert(title: String?, message: String?, pattern: Int, confirmString: String?, cancelString: String?, callback: String?) {
    }
    /*--------------------------------------------------------------H5协议接口实现区------------------------------------------------------------------*/
}
