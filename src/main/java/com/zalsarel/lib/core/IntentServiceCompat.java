/*
 * Runs one scale request as a started service by chaining GATT callbacks, each reposted to the
 * main-looper handler so the shared fields (gatt, writeChar, outgoing, incoming, finished) are
 * only touched on the main thread. start resets the fields, checks the adapter and address, builds
 * the outgoing frames and connects. A connection triggers service discovery, discovery enables
 * notifications on the answer characteristic, the descriptor write sends the first frame, and each
 * successful characteristic write sends the next. Notified bytes are buffered until a whole frame
 * arrives and is parsed, while fail and done end a run at most once through finished.
 */
package com.zalsarel.lib.core;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zalsarel.lib.core.response.BaseAppResponseV2;
import com.zalsarel.lib.core.response.BaseAppResponseV2.ResponseCommandType;
import com.zalsarel.lib.core.response.DisplayConfigResponse;
import com.zalsarel.lib.core.response.ResponseParser;
import com.zalsarel.lib.core.response.ScaleClearResponse;
import com.zalsarel.lib.core.response.WifiConfigResponse;
import com.zalsarel.lib.core.response.entity.VersionPowerInfo;
import com.zalsarel.lib.core.utils.Trace;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * Runs one connection request ("requestInfo" extra, a {@link ConnectRequestInfo}) against the
 * scale: connects, turns on the answer pipe, sends the request's frames (display or Wi-Fi
 * settings, history clear) 20 bytes at a time and reads the scale's answer frames, reporting to
 * {@link #mCallback}. Error codes: 1 Bluetooth off, 2 bad address, 3 connection failed, 4 service
 * missing, 5 transfer failed or request not supported, 6 timed out.
 */
public class IntentServiceCompat extends Service {

    /**
     * Read only in onStartCommand, so it must be set before the service is started or the intent
     * is ignored; start copies it into callback, so replacing it later does not redirect a running
     * request.
     */
    public static ConnectionCallback mCallback;

    /**
     * The scale's service; the write characteristic takes request frames, the notify
     * characteristic carries answer frames, and the CCCD descriptor on it is written to switch
     * notifications on.
     */
    static final UUID SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Covers the whole run, from connectGatt until done or fail, and ends it with error 6.
     */
    private static final long TIMEOUT_MS = 20000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeChar;
    private ConnectRequestInfo request;
    private ConnectionCallback callback;
    private BaseAppResponseV2 outgoing;
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    /**
     * Set by the first fail or done; later calls, such as one from the disconnect callback that
     * close may trigger, then return at once and report nothing more.
     */
    private boolean finished;

    private final Runnable timeout = () -> fail(6);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, a missing extra or an unset mCallback starts nothing.
        ConnectRequestInfo info = intent == null ? null : (ConnectRequestInfo) intent.getSerializableExtra("requestInfo");
        if (info != null && mCallback != null) {
            start(info, mCallback);
        }
        return START_NOT_STICKY;
    }

    private void start(ConnectRequestInfo info, ConnectionCallback cb) {
        // Drops a previous run's connection and pending timeout before its fields are overwritten.
        close();
        request = info;
        callback = cb;
        finished = false;
        incoming.reset();
        // Reported before any check, so errors 1 and 2 still follow an onConnecting.
        cb.onConnecting(info.getCommandType());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            fail(1);
            return;
        }
        String mac = info.getTargetDevice();
        if (mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            fail(2);
            return;
        }
        // Null for the version-power request and for a display or Wi-Fi request without
        // parameters; sendNextFrame later tells these apart, failing with 5 for every type except
        // version-power.
        outgoing = buildRequest(info);
        gatt = adapter.getRemoteDevice(mac).connectGatt(this, false, gattCallback);
        if (gatt == null) {
            fail(3);
            return;
        }
        // Armed only after connectGatt returned a handle, since the earlier exits have already
        // ended the run.
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    /** The frames of the request; null when it only waits for the scale's answer. */
    private static BaseAppResponseV2 buildRequest(ConnectRequestInfo info) {
        ResponseCommandType type = info.getCommandType();
        if (type == ResponseCommandType.request_config_display && info.getDisplayConfigParameter() != null) {
            return new DisplayConfigResponse(info.getDisplayConfigParameter());
        }
        if (type == ResponseCommandType.request_config_wifi && info.getWifiParameter() != null) {
            String[] wifi = info.getWifiParameter();
            // The first element is the SSID; a one-element array sends an empty password.
            return new WifiConfigResponse(wifi[0], wifi.length > 1 ? wifi[1] : "");
        }
        if (type == ResponseCommandType.request_scale_clear) {
            return new ScaleClearResponse(true);
        }
        return null;
    }

    private void fail(int code) {
        if (finished) {
            return;
        }
        finished = true;
        Trace.e("scale request failed: " + code);
        close();
        if (callback != null) {
            callback.onConnectError(code);
        }
    }

    private void done() {
        if (finished) {
            return;
        }
        finished = true;
        close();
        if (callback != null) {
            callback.onRequestCompletely();
        }
    }

    /**
     * Also cancels the timeout; gatt is nulled so sendNextFrame sees the link as gone.
     */
    private void close() {
        handler.removeCallbacks(timeout);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    /**
     * Called once the notification descriptor is written and after every successful characteristic
     * write, so frames go out strictly one after another, each after the previous write has
     * completed.
     */
    private void sendNextFrame() {
        if (outgoing == null) {
            // The version-power request has nothing to send and waits for the notified answer,
            // which onAnswerBytes turns into done.
            if (request.getCommandType() != ResponseCommandType.request_pull_version_power) {
                fail(5);
            }
            return;
        }
        // A request with frames completes once the last frame is written, without waiting for an
        // answer frame.
        if (!outgoing.hasMoreFrame()) {
            done();
            return;
        }
        writeChar.setValue(outgoing.getNextFrame());
        if (gatt == null || !gatt.writeCharacteristic(writeChar)) {
            fail(5);
        }
    }

    /**
     * Chunks from notifications are appended to incoming until they add up to a whole frame.
     */
    private void onAnswerBytes(byte[] value) {
        if (value == null) {
            return;
        }
        incoming.write(value, 0, value.length);
        byte[] frame = incoming.toByteArray();
        // A frame is whole once the buffer holds the 6-byte head, starts with 0xFE and is at least
        // as long as the length byte at index 3; e.g. a head FE 10 31 0C needs 12 bytes, so an
        // 8-byte first chunk returns here and the next chunk completes it.
        if (frame.length < 6 || (frame[0] & 0xff) != 0xFE || frame.length < (frame[3] & 0xff)) {
            return;
        }
        incoming.reset();
        // Bytes 1 and 2 big-endian, e.g. 0x10 and 0x31 give 0x1031.
        int subCmd = ((frame[1] & 0xff) << 8) | (frame[2] & 0xff);
        Object result = ResponseParser.postDataTransferComplete(subCmd, frame, request.getCommandType());
        // Only a VersionPowerInfo result reaches the callback; any other parse result goes no
        // further.
        if (result instanceof VersionPowerInfo && callback != null) {
            callback.onReadVersionData((VersionPowerInfo) result);
            // Only the version-power request ends on its answer; the other requests end in
            // sendNextFrame.
            if (request.getCommandType() == ResponseCommandType.request_pull_version_power) {
                done();
            }
        }
    }

    /**
     * The stack calls these methods off the main thread; each one posts its work to handler so it
     * runs in order with start, fail and the timeout.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Any disconnect, including one after a successful connection, ends the run
                    // with 3 unless it already finished.
                    fail(3);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                BluetoothGattService s = g.getService(SERVICE);
                BluetoothGattCharacteristic notify = s == null ? null : s.getCharacteristic(NOTIFY);
                writeChar = s == null ? null : s.getCharacteristic(WRITE);
                if (notify == null || writeChar == null) {
                    fail(4);
                    return;
                }
                g.setCharacteristicNotification(notify, true);
                BluetoothGattDescriptor d = notify.getDescriptor(CCCD);
                // Without the descriptor no descriptor-write callback will arrive, so the first
                // frame is sent directly.
                if (d == null) {
                    sendNextFrame();
                    return;
                }
                d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (!g.writeDescriptor(d)) {
                    fail(4);
                }
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            // Sends the first frame whatever the status of the descriptor write.
            handler.post(IntentServiceCompat.this::sendNextFrame);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            handler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    sendNextFrame();
                } else {
                    fail(5);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // Read on the callback thread so the posted code gets this notification's bytes, not
            // whatever the characteristic holds when the handler runs.
            final byte[] value = c.getValue();
            handler.post(() -> onAnswerBytes(value));
        }
    };
}
