/*
 * Shows the user's latest report in a WebView, picked from a fetched report list, with its
 * creation time above it and a row that opens the full list. initView wires the history row, finds
 * the views and configures the WebView; initData requests the first page of up to 50 reports. On a
 * non-empty result the list is kept for the history screen, the first entry's archive type picks a
 * URL prefix to which its record id is appended, cookies are synced, the page loads and the date
 * label is filled. A null or empty result shows the no-data view instead. The H5Interface
 * callbacks reached through the JsToJava bridge have empty bodies here.
 */
package cn.priravex.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.ReportListBean;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.webview.H5Interface;
import cn.priravex.webview.H5WebChromeClient;
import cn.priravex.webview.H5WebViewClient;
import cn.priravex.webview.JsToJava;
import cn.priravex.webview.utils.H5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主页报告
 */

public class FragmentReportWebview extends MiaoFragment implements H5Interface {


    public WebView webView;
    private ProgressBar progressBar;
    private NetModel netModel;
    private RelativeLayout rl_history_data;
    private TextView tv_date;
    /**
     * Holds the last fetched report list; it stays the empty initial ArrayList until a fetch
     * returns at least one entry.
     */
    private List<ReportListBean> list = new ArrayList<>();

    public FragmentReportWebview() {
    }

    @Override
    public void initView() {
        netModel = NetModel.getModel();
        titleBarView.setVisibility(View.GONE);
        rl_history_data = getViewById(R.id.rl_history_data);
        rl_history_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A statistics event is logged before ReportListActivity is opened.
                StatisticsUtil.statisticsOnEvent(getContext(), "2020app-historicalPhysicalSurveyReport-btn");
                Intent intent = new Intent(getActivity(), ReportListActivity.class);
                // Passes the current list under the key data; before any successful fetch this is
                // the empty initial list.
                intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) list);
                startActivity(intent);
            }
        });
        tv_date = getViewById(R.id.tv_date);
        webView = getViewById(R.id.webView);
        // An empty URL is loaded here, before initWebView attaches the clients and bridge.
        webView.loadUrl("");
        progressBar = getViewById(R.id.progressBar);
        initWebView();
    }

    /**
     * 跳转报告加载url
     */
    @Override
    public void initData() {
        getReportList();


    }

    /**
     * 获取报告列表
     */
    public void getReportList() {
        // Requests page 1 with a page size of 50, built as an anonymous HashMap subclass whose
        // initializer block fills the two entries.
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("page_no", 1);
                put("page_size", 50);
            }
        };
        // The progress dialog is created on the fragment's context and passed to the subscriber.
        netModel.getReportList(params, new ProgressSuscriber<List<ReportListBean>>(new ProgressDialog(getContext())) {
            @Override
            public void onNext(List<ReportListBean> reportListBeans) {
                super.onNext(reportListBeans);
                // Only a non-null, non-empty list changes the page; the first entry drives both
                // the URL and the date, so the server's ordering decides which report is shown.
                if (reportListBeans != null && reportListBeans.size() > 0) {
                    // 保存列表数据，点击查看更多列表
                    list = reportListBeans;
                    String url = "";
                    // Types 1 and 4 share one prefix, and types 5 and 6 also append &showTitle=1.
                    // Any other type, such as 7, leaves url empty, and it still goes to synCookies
                    // and loadUrl. For example, type 2 with record id 88 gives
                    // H5Urls.MPMachineReport followed by 88.
                    int type = reportListBeans.get(0).getArchive_type();
                    if (type == 1 || type == 4) {
                        url = H5Urls.Inbody570MachineReport + reportListBeans.get(0).getRecord_id();
                    } else if (type == 2) {
                        url = H5Urls.MPMachineReport + reportListBeans.get(0).getRecord_id();
                    } else if (type == 3) {
                        url = H5Urls.ShuangjiaMachineReport + reportListBeans.get(0).getRecord_id();
                    } else if (type == 5) {
                        url = H5Urls.TaiheMachineReport + reportListBeans.get(0).getRecord_id() + "&showTitle=1";
                    } else if (type == 6) {
                        url = H5Urls.CpetReport + reportListBeans.get(0).getRecord_id() + "&showTitle=1";
                    } else if (type == 8) {
                        url = H5Urls.RiZhaoReport + reportListBeans.get(0).getRecord_id();
                    }
                    H5Utils.synCookies(getActivity(), url);
                    webView.loadUrl(url);
                    // The first entry's create_time is formatted with a pattern of year, month and
                    // day units followed by 24-hour time.
                    tv_date.setText(CommonTimeUtil.fomateTime(reportListBeans.get(0).getCreate_time(), "yyyy年MM月dd日 HH:mm:ss"));
                } else {
                    // For null or empty results, showNoDataErrView is called and the WebView and
                    // date label are left unchanged.
                    showNoDataErrView();
                }
            }
        });
    }


    @Override
    public int getContentViewName() {
        return R.layout.fragment_report_webview;
    }

    @Override
    public int getNoDataErrViewName() {
        return R.layout.lib_base_view_no_data_err;
    }


    /**
     * 初始化webview
     */
    protected void initWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for page script to use the JavaScriptInterface bridge registered
        // below.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Every load skips the HTTP cache, while DOM storage and the database stay available to
        // the page.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setBlockNetworkImage(false);
        // API 17 added this setting; from there, media may start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // From API 19 images load automatically and web debugging follows the inverse of
        // AppConfig.isReal; below that, automatic image loading is off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
            WebView.setWebContentsDebuggingEnabled(!AppConfig.isReal);  // 是否打开web调试模式
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        // From API 21, compatibility mode allows some plain HTTP content inside a secure page.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The bridge receives this fragment as its H5Interface and is exposed to script as
        // JavaScriptInterface.
        webView.addJavascriptInterface(new JsToJava(getActivity(), this), "JavaScriptInterface");
        webView.setWebChromeClient(new H5WebChromeClient(this, progressBar));
        // Both clients share the progress bar, and the web client is given the base class's
        // noNetErrView.
        H5WebViewClient webClient = new H5WebViewClient(getActivity(), webView, this, progressBar);
        webClient.setNoNetView(noNetErrView);
        webView.setWebViewClient(webClient);

    }


    @Override
    public void showRuleOnClick(String title, String rule) {

    }

    @Override
    public void show(int appearRefresh, int pattern, String title, String callNum, int praiseNum, int isPraised, int canShare, String id, int goback, String jumpUrl, int hardwareAccelerated) {

    }

    @Override
    public void showPicker(String content) {

    }

    @Override
    public void pay(String pay_type, String pay_params, double pay_money, String succ_url, String fail_url, String order_sn) {

    }

    @Override
    public void back(String message) {

    }

    @Override
    public void performanceParams(String params) {

    }

    @Override
    public void uploadImage(int editable) {

    }

    @Override
    public void showAlert(String title, String message, int pattern, String confirmString, String cancelString, String callback) {

    }

    @Override
    public void previewImage(String data) {

    }

    @Override
    public void qrcodeScan(String callback) {

    }

    @Override
    public void onTitleCallback(String title) {

    }

    @Override
    public void showCloseViewCallback(boolean show) {

    }

    @Override
    public void insuranceStateChangeCallback(int state) {

    }
}
