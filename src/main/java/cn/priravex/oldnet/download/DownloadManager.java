/*
 * Runs file downloads on a dedicated pool and reports them to a callback on the main thread.
 * download wraps each request in a DownloadBean and a task. The task creates the target file and
 * fetches the URL synchronously, and saveFile streams the body to disk. Every state change and
 * every chunk written goes through sendHandlerMsg, which copies the bean's status into arg1 and
 * posts the bean to the main-looper handler, and the handler picks the callback method. The bean
 * is shared between the worker thread and these callbacks.
 */
package cn.priravex.oldnet.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.priravex.oldnet.OkHttpManager;
import cn.priravex.oldnet.download.bean.DownloadBean;
import cn.priravex.threadpool.BasePriorityTask;
import cn.priravex.threadpool.ThreadPoolManager;
import cn.priravex.threadpool.entity.DownloadThreadPool;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class DownloadManager {

    /**
     * Singleton instance, created lazily by getInstance.
     */
    private static DownloadManager downloadManager;
    private OkHttpManager okHttpManager;
    private OkHttpClient okHttpClient;
    private DownloadThreadPool downloadThreadPool;

    /**
     * Runs on the main looper, so every callback runs on the UI thread. Each message holds the
     * same mutable bean; the status switched on is the one recorded in arg1 when the message was
     * sent.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // what 0 is the only message kind sendHandlerMsg produces and the only one acted on
            // here.
            if (msg.what == 0) {
                DownloadBean downloadBean = (DownloadBean) msg.obj;
                if (downloadBean.getDownloadCallBack() != null) {
                    switch (msg.arg1) {
                        case DownloadConstant.STATUS_DOWNLOAD_PROGRESS_START:
                            downloadBean.getDownloadCallBack().onStart(downloadBean);
                            break;
                        case DownloadConstant.STATUS_DOWNLOAD_PROGRESS_DOWNLOADING:
                            downloadBean.getDownloadCallBack().onProgress(downloadBean);
                            break;
                        case DownloadConstant.STATUS_DOWNLOAD_PROGRESS_SUCCESS:
                            downloadBean.getDownloadCallBack().onSuccee(downloadBean);
                            break;
                        case DownloadConstant.STATUS_DOWNLOAD_PROGRESS_FAILED:
                            downloadBean.getDownloadCallBack().onFail(downloadBean);
                            break;
                    }
                }
            }
        }
    };

    private DownloadManager() {
        okHttpManager = OkHttpManager.getInstance();
        // Separate client for downloads: 20-second connect and write timeouts, and a five-hour
        // read timeout so long pauses between reads of a large body do not abort it.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.HOURS)
                .build();
        // The pool is looked up by name from ThreadPoolManager and cast; every task passed to
        // execute runs on it.
        downloadThreadPool = (DownloadThreadPool) ThreadPoolManager.getInstance().getThreadPoolEntity("DOWNLOAD_THREAD_POOL");
    }

    public static DownloadManager getInstance() {
        // Builds a new instance when none exists or when the existing one has no OkHttpManager.
        if (downloadManager == null || downloadManager.okHttpManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }

    /**
     * Returns at once; all work, including file creation, happens on the pool thread, and results
     * reach callBack only through handler messages.
     */
    public void download(final String url, String saveFilePath, IDownloadCallBack callBack) {
        final DownloadBean downloadBean = new DownloadBean(url, saveFilePath);
        downloadBean.setDownloadCallBack(callBack);
        BasePriorityTask basePriorityTask = new BasePriorityTask() {
            @Override
            public void run() {
                // Setting START also stamps the start and last-update times on the bean, which the
                // speed calculation in setDownLength measures from.
                downloadBean.setDownStatus(DownloadConstant.STATUS_DOWNLOAD_PROGRESS_START);
                sendHandlerMsg(downloadBean);

                // createFile deletes any existing file at the path and returns null if a new one
                // cannot be created, which leads to the else branch.
                if (downloadBean.createFile() != null) {
                    long total;
                    try {
                        Response response = okHttpManager.getSync(okHttpClient, url, null);
                        // contentLength is -1 when the response gives no length; that case is
                        // treated as complete below.
                        total = response.body().contentLength();
                        saveFile(response, downloadBean);// 耗时的
                        // With fewer bytes written than announced, the status stays
                        // DOWNLOADING, so the final message reaches onProgress instead of
                        // onSuccee.
                        if (total == -1 || total == downloadBean.getFile().length()) {//完成或中断
                            downloadBean.setDownStatus(DownloadConstant.STATUS_DOWNLOAD_PROGRESS_SUCCESS);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        downloadBean.setDownStatus(DownloadConstant.STATUS_DOWNLOAD_PROGRESS_FAILED);
                    }
                    // One final message carries whichever status was reached: SUCCESS, FAILED or
                    // still DOWNLOADING.
                    sendHandlerMsg(downloadBean);
                } else {
                    downloadBean.setDownStatus(DownloadConstant.STATUS_DOWNLOAD_PROGRESS_FAILED);
                    downloadBean.setErrCode(DownloadConstant.ERR_DOWNLOAD_PROGRESS_COED_CREATE_ERR, DownloadConstant.ERR_DOWNLOAD_PROGRESS_MSG_CREATE_ERR);
                    sendHandlerMsg(downloadBean);
                }
            }
        };
        execute(basePriorityTask);
    }

    /**
     * Streams the response body into the bean's file in reads of up to 2048 bytes, updating
     * downLength and posting a message after each read; I/O errors reach the caller after both
     * streams are closed.
     */
    public void saveFile(Response response, DownloadBean downloadBean) throws IOException {
        // Set before the loop so every progress message carries the DOWNLOADING status in arg1.
        downloadBean.setDownStatus(DownloadConstant.STATUS_DOWNLOAD_PROGRESS_DOWNLOADING);
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        long sum = 0;
        try {
            is = response.body().byteStream();
            long total = response.body().contentLength();
            // fileLength must be set before any setDownLength call, since setDownLength divides by
            // it to compute progress.
            downloadBean.setFileLength(total);
            downloadBean.setDownLength(sum);
            // The file made in download already exists here, so createFile deletes and recreates
            // it empty and refreshes the bean's file reference.
            if (downloadBean.getFile().exists()) {
                downloadBean.createFile();
            }

            fos = new FileOutputStream(downloadBean.getFile());

            while ((len = is.read(buf)) != -1) {
                // sum counts bytes written so far; after reads of 2048 and 1000 bytes it is 3048,
                // the value later compared with the file length.
                sum += len;
                fos.write(buf, 0, len);
                downloadBean.setDownLength(sum);
                sendHandlerMsg(downloadBean);
            }

            fos.flush();
            // 下载完成
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }

    private void sendHandlerMsg(DownloadBean downloadBean) {
        // arg1 fixes the status at send time, while obj is the live bean whose other fields may
        // change before the handler runs.
        Message message = new Message();
        message.what = 0;
        message.arg1 = downloadBean.getDownStatus();
        message.obj = downloadBean;
        handler.sendMessage(message);
    }

    /**
     * Protected hook that submits tasks to the download pool.
     */
    protected void execute(BasePriorityTask runnable) {
        downloadThreadPool.execute(runnable);
    }
}
