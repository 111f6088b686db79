/*
 * Receives byte counts during a download; done is true only on the final call, after the file is
 * saved.
 */
package cn.priravex.player.down;

/**
 * 下载进度
 */
public interface DownloadProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
