/*
 * Contract for one upload item: its parameters, whether it needs sending, the local file path, a
 * bound progress listener and result handling.
 */
package cn.priravex.oldnet.upload.listener;

import android.content.ContentValues;

/**
 * 上传协议
 */
public interface IUploadModel {
    ContentValues getUploadParams();

    boolean isNeedUpload();

    String getUploadFilePath();

    void bindUploadProgress(IUploadProgress o);

    IUploadProgress getUploadProgress();

    int doResult(int what, String url, Object o);
}
