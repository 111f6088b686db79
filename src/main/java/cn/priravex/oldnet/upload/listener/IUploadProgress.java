/*
 * Callbacks for an upload's multipart type and boundary, byte progress and final result.
 */
package cn.priravex.oldnet.upload.listener;

public interface IUploadProgress {
    void initUploadData(String contentType, String boundary);

    void onProgress(long current, long total);

    void doResult(int what, Object o);
}
