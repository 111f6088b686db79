package cn.jalvovio.core.lib.bluetooth.device.bluetooth3;

/**
 * Receives each reading a classic-Bluetooth (SPP) device parser decodes, as JSON text.
 */
public interface DataCallBack {

    void getData(String data);
}
