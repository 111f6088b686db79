// Stand-in for the BodyPlus garment SDK (cc.bodyplus, not served by any registry): a search finds no garment here.
package cc.bodyplus.sdk.ble.manger;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cc.bodyplus.sdk.ble.utils.MyBleDevice;

import java.util.ArrayList;
import java.util.List;

public class BleConnectionManger {
    private static final BleConnectionManger INSTANCE = new BleConnectionManger();
    private final List<BleConnectionInterface> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BleConnectionManger getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }

    public void addConnectionListener(BleConnectionInterface listener, boolean autoConnect) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConnectionListener(BleConnectionInterface listener) {
        listeners.remove(listener);
    }

    /** Reports an empty search result (what 110). */
    public void searchDevice() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BleConnectionInterface listener : new ArrayList<>(listeners)) {
                    Message message = Message.obtain();
                    message.what = 110;
                    message.obj = new ArrayList<MyBleDevice>();
                    listener.bleDispatchMessage(message);
                }
            }
        });
    }

    /** No garment answers here: the link is reported as lost. */
    public void connectDevice(MyBleDevice device) {
        for (BleConnectionInterface listener : new ArrayList<>(listeners)) {
            listener.bleDeviceDisconnect();
        }
    }

    public void switchEcgChannel(boolean on) {
    }

    public void disconnect() {
    }
}
