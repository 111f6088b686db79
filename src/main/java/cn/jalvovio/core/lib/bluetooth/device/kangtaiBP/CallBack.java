package cn.jalvovio.core.lib.bluetooth.device.kangtaiBP;

import cn.jalvovio.core.lib.bluetooth.device.bluetooth3.ByteReceiver;
import cn.jalvovio.core.lib.bluetooth.device.bluetooth3.ICallBack;

/**
 * Feeds the bytes of the SPP link to MtBuf and then tells the driver.
 */
public class CallBack implements ByteReceiver {

    private final MtBuf mtBuf;
    private final ICallBack callBack;

    public CallBack(MtBuf mtBuf, ICallBack callBack) {
        this.mtBuf = mtBuf;
        this.callBack = callBack;
    }

    @Override
    public void onReceive(byte[] data, int length) {
        mtBuf.write(data, length);
        if (callBack != null) {
            callBack.call();
        }
    }
}
