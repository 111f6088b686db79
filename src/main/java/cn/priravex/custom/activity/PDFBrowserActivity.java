/*
 * Shows a remote PDF. The url extra is Base64-decoded and downloaded by DownloadManager to a fixed
 * file in the app's external downloads directory, then rendered with PDFView. The download
 * callbacks do not touch views. They post message 1 with the file path, or message 2 on failure.
 * handleMessages then opens the file or shows the failure text. The loading panel is shown before
 * the download starts and is hidden only by loadComplete.
 */
package cn.priravex.custom.activity;

import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.oldnet.download.DownloadManager;
import cn.priravex.oldnet.download.IDownloadCallBack;
import cn.priravex.oldnet.download.bean.DownloadBean;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;

/**
 * pdf 查看器
 */
public class PDFBrowserActivity extends MiaoActivity implements OnPageChangeListener, OnLoadCompleteListener {

    protected PDFView pdfViewBrowser;
    protected LinearLayout ll_pdf_browser_loading;
    protected TextView tv_pdf_browser_loading;

    @Override
    public int getContentViewName() {
        return R.layout.activity_pdf_browser;
    }

    @Override
    public void initView() {
        pdfViewBrowser = (PDFView) findViewById(R.id.pdfView_browser);
        ll_pdf_browser_loading = (LinearLayout) findViewById(R.id.ll_pdf_browser_loading);
        tv_pdf_browser_loading = (TextView) findViewById(R.id.tv_pdf_browser_loading);
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        try {
            // If the extra is not valid Base64, the exception is printed and the raw extra is used
            // as the url; a missing extra also lands in the catch and stays null.
            url = new String(Base64.decode(url, Base64.DEFAULT));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String loading = getIntent().getStringExtra("loading");
        String title = getIntent().getStringExtra("title");

        if (!TextUtils.isEmpty(title)) {
            setHeaderTitleName(title);
        }

        if (!TextUtils.isEmpty(loading)) {
            tv_pdf_browser_loading.setText(loading);
        }

        ll_pdf_browser_loading.setVisibility(View.VISIBLE);
        // Only urls starting with http in any letter case, which also covers https, are
        // downloaded; an empty url or any other scheme shows the failure text at once.
        if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http")) {
            // Every download goes to the same file name, so a later document replaces the earlier
            // one.
            String path = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) +
                    "/pdf/miao.pdf"; // 应用外部文件目录下的路径
            DownloadManager.getInstance().download(url, path, new IDownloadCallBack() {
                @Override
                public void onSuccee(DownloadBean downloadBean) {
                    // A null bean or an empty file path is treated as a failure through
                    // onFail(null).
                    if (null != downloadBean) {
                        if (!TextUtils.isEmpty(downloadBean.getFilePath())) {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = downloadBean.getFilePath();
                            sendHandlerMessage(message);
                            return;
                        }
                    }
                    // 下载失败
                    onFail(null);
                }

                @Override
                public void onFail(DownloadBean downloadBean) {
                    // Failure carries no path; only the what code matters.
                    Message message = Message.obtain();
                    message.what = 2;
                    sendHandlerMessage(message);
                }

                @Override
                public void onStart(DownloadBean downloadBean) {

                }

                @Override
                public void onProgress(DownloadBean downloadBean) {

                }
            });
        } else { // 错误的网址
            MToast.showToast("下载失败!");
            tv_pdf_browser_loading.setText("解析失败");
        }

    }

    @Override
    public void handleMessages(Message msg) {
        super.handleMessages(msg);
        switch (msg.what) {
            case 1: // 下载成功
                // Message 1 carries the downloaded file path in obj.
                openPdf((String) msg.obj);
                break;
            case 2: // 下载失败
                MToast.showToast("下载失败!");
                tv_pdf_browser_loading.setText("解析失败");
                break;
        }
    }

    /**
     * 封装的方法
     *
     * @param path
     */
    private void openPdf(String path) {
        // 打开pdf
        if (!TextUtils.isEmpty(path)) {
            // Page 0 is the first page; an empty path opens nothing and leaves the loading panel
            // showing.
            pdfViewBrowser.fromUri(Uri.fromFile(new File(path))).defaultPage(0)//设置默认显示第1页
                    .onPageChange(this)//设置翻页监听
                    .enableAnnotationRendering(true)
                    .onLoad(this)//设置加载监听
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(10)
                    .load();
        }
    }


    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int nbPages) {
        // Hides the loading panel once the document has loaded; after a failure it stays visible
        // with the failure text.
        ll_pdf_browser_loading.setVisibility(View.GONE);
    }
}
