package cn.jalvovio.core.lib.bluetooth.device.bluetooth3;

/**
 * Takes the bytes an SPP link reads.
 */
public interface ByteReceiver {

    void onReceive(byte[] data, int length);
}
