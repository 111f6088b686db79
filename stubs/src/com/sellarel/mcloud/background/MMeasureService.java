// Stand-in for the vendor's measuring engine (its state machine MeasureStateHandler/DeviceState stays
// out of the build): it connects to the measuring device the host presents (standin.StandInDevices)
// under the name "mCloud <measure type>" and answers MeasureHelper through msg.replyTo. With no such
// device nothing is reported.
package com.sellarel.mcloud.background;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;

import standin.StandInDevices;

/**
 * Measuring service that MeasureHelper binds to and sends its commands (what = command group,
 * arg1 = measure type, arg2 = action) through a Messenger. Replies: what 100 with arg2 1003 (found,
 * {"detail": address, "rssi"}), 1012 (connected) or 1014 (disconnected); what 200 with arg1 = the
 * type opened, arg2 = the action answered and {"status": 0, "detail": reading} for each of the
 * device's readings (text in the form its driver parses).
 */
public class MMeasureService extends Service {

    private static final String TAG = "MMeasureService";
    /** Signal strength reported for a found device. */
    private static final int RSSI = -60;

    private StandInDevices.Device device;
    private int type;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "command " + msg.what + " type " + (msg.arg1 & 0xFFFF) + " action " + msg.arg2);
            if (msg.what == 1) { // open(type)
                open(msg.replyTo, msg.arg1 & 0xFFFF);
            } else if (device != null && (msg.what == 3 || msg.what == 2 && msg.arg2 == 4)) { // close(), closeDevice()
                reply(msg.replyTo, 100, type, 1014, result(device.address));
                device = null;
            } else if (device != null && msg.what == 2 && msg.arg2 == 2) { // measure(), queryData()
                for (String reading : device.readings(String.class)) {
                    reply(msg.replyTo, 200, type, 2, result(reading));
                }
            }
            // cancelMeasure() (action 3): the readings are already sent, no measurement runs on
        }
    });

    private void open(Messenger client, int type) {
        device = null;
        for (StandInDevices.Device presented : StandInDevices.all()) {
            if (presented.type.equals("mCloud " + type)) {
                device = presented;
            }
        }
        if (device == null) {
            return;
        }
        this.type = type;
        HashMap<String, Object> found = new HashMap<>();
        found.put("detail", device.address);
        found.put("rssi", RSSI);
        reply(client, 100, type, 1003, found);
        reply(client, 100, type, 1012, result(device.address));
    }

    private static HashMap<String, Object> result(String detail) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("status", 0);
        result.put("detail", detail);
        return result;
    }

    private static void reply(Messenger client, int what, int type, int code, Object obj) {
        try {
            client.send(Message.obtain(null, what, type, code, obj));
        } catch (RemoteException e) {
            Log.e(TAG, "reply", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
