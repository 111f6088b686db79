/*
 * Holds one download's request, target file, progress and timing; the worker thread mutates it and
 * callbacks read it. setDownStatus keeps the status, its label and timestamps in step.
 * setDownLength derives percent progress and speed from fileLength and the time of the previous
 * update, so it needs setFileLength and a START status first. createFile prepares an empty file at
 * filePath.
 */
package cn.priravex.oldnet.download.bean;

import cn.priravex.oldnet.download.DownloadConstant;
import cn.priravex.oldnet.download.IDownloadCallBack;

import java.io.File;
import java.io.IOException;

public class DownloadBean {

    private File file;
    private long fileLength;
    private long downLength = 0;
    private long downWorkSpeed = 0;

    private String url;
    private String filePath;
    private String downMsg;
    private int downStatus = DownloadConstant.STATUS_DOWNLOAD_PROGRESS_START;

    private IDownloadCallBack downloadCallBack;

    private int errCode;
    private String errMsg;
    private int progress;//  获取当前进度
    private long startDownTime;
    private long endDownTime;
    /**
     * Time of the previous speed update, reset when the status is set to START.
     */
    private long lastDownTime;

    public DownloadBean(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
        // Same label setDownStatus gives the START state, which is also the initial downStatus;
        // startDownTime stays 0 until setDownStatus(START) is called.
        this.downMsg = "开始下载";
    }

    public IDownloadCallBack getDownloadCallBack() {
        return downloadCallBack;
    }

    public void setDownloadCallBack(IDownloadCallBack downloadCallBack) {
        this.downloadCallBack = downloadCallBack;
    }

    public long getEndDownTime() {
        return endDownTime;
    }

    public void setEndDownTime(long endDownTime) {
        this.endDownTime = endDownTime;
    }

    public long getStartDownTime() {
        return startDownTime;
    }

    public void setStartDownTime(long startDownTime) {
        this.startDownTime = startDownTime;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * Stores code and message together; DownloadManager calls it only when file creation fails.
     */
    public void setErrCode(int httpCode, String httpErrMsg) {
        this.errCode = httpCode;
        this.errMsg = httpErrMsg;
    }

    public long getDownWorkSpeed() {
        return downWorkSpeed;
    }

    public void setDownWorkSpeed(long downWorkSpeed) {
        this.downWorkSpeed = downWorkSpeed;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {

        this.fileLength = fileLength;
    }

    public long getDownLength() {
        return downLength;
    }

    public void setDownLength(long downLength) {

        // Float math truncated to int: 1536 of 4096 bytes gives 153600 / 4096 = 37.5, stored as
        // 37.
        this.progress = (int) ((downLength * 100f) / fileLength);

        // lastDownTime is set on START and after each speed update, so both the time and the
        // byte difference are since the previous update.
        long now = System.currentTimeMillis();
        long totalTime = now - lastDownTime;
        // When two updates fall in the same millisecond, speed and lastDownTime stay unchanged,
        // though downLength still advances below.
        if (totalTime > 0) {
            // Bytes since the last update divided by elapsed milliseconds, then by 1000, all in
            // long integer division: 20480 bytes over 10 ms gives 2048, then 2.
            downWorkSpeed = ((downLength - this.downLength) / totalTime) / 1000;
            lastDownTime = now;
        }
        this.downLength = downLength;
    }

    public int getDownStatus() {
        return downStatus;
    }

    /**
     * Only the four known codes change downMsg or timestamps; any other value just replaces
     * downStatus.
     */
    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;

        if (downStatus == DownloadConstant.STATUS_DOWNLOAD_PROGRESS_START) {
            this.downMsg = DownloadConstant.DOWNLOAD_PROGRESS_START;
            this.startDownTime = System.currentTimeMillis();
            this.lastDownTime = startDownTime;

        } else if (downStatus == DownloadConstant.STATUS_DOWNLOAD_PROGRESS_DOWNLOADING) {
            this.downMsg = DownloadConstant.DOWNLOAD_PROGRESS_DOWNLOADING;
        } else if (downStatus == DownloadConstant.STATUS_DOWNLOAD_PROGRESS_SUCCESS) {
            this.downMsg = DownloadConstant.DOWNLOAD_PROGRESS_SUCCESS;
            this.endDownTime = System.currentTimeMillis();
        } else if (downStatus == DownloadConstant.STATUS_DOWNLOAD_PROGRESS_FAILED) {
            this.downMsg = DownloadConstant.DOWNLOAD_PROGRESS_FAILED;
            this.endDownTime = System.currentTimeMillis();
        }
    }

    public String getDownMsg() {
        return downMsg;
    }

    public void setDownMsg(String downMsg) {
        this.downMsg = downMsg;
    }

    /**
     * Creates parent directories if needed and deletes any existing file, so the download starts
     * from an empty one. Returns the new File and stores it, or returns null on IOException and
     * leaves the stored file as it was.
     */
    public File createFile() {
        File file = new File(filePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            this.file = file;
            return this.file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
