package cn.priravex.net.upload;

/**
 * Upload file callback, returns progress and exception
 */
public abstract interface UploadProgressCallback {
    /**
     * Returns the actual progress
     * @param currentBytesCount bytes uploaded so far
     * @param totalBytesCount total bytes
     * @param percent percent to finish
     */
    public abstract void onProgress(long currentBytesCount, long totalBytesCount, float percent);

    /**
     * Wrong callback
     */
    public abstract void onFail(final int responseCode, final String responseMessage);
}
