/*
 * Receives a download's lifecycle events on the main thread, one method per status code.
 */
package cn.priravex.oldnet.download;

import cn.priravex.oldnet.download.bean.DownloadBean;

public interface IDownloadCallBack {
    void onStart(DownloadBean downloadBean);

    void onProgress(DownloadBean downloadBean);

    void onSuccee(DownloadBean downloadBean);

    void onFail(DownloadBean downloadBean);

}
