package cn.jalvovio.core.lib.bluetooth.device.bluetooth3;

/**
 * Told after each block of bytes has been added to the parser's buffer.
 */
public interface ICallBack {

    void call();
}
