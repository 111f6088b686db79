/*
 * Scan result as a device number string, or an error code with a message.
 */
package cn.jalvovio.lib.listeners;

public interface ScanDeviceNoListener {
    void onScanResult(String deviceNo);

    void onError(int code, String msg);
}
