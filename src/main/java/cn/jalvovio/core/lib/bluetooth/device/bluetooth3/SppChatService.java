/*
 * Keeps one RFCOMM link to a classic-Bluetooth device on a worker thread. connect stops any
 * earlier link, opens the socket, reports the link through BleStateCallBack, and passes each block
 * it reads to the ByteReceiver until the read ends or fails. stop closes the socket, which ends a
 * blocked read, and drops the worker. Before changing state or reporting a disconnect, the worker
 * checks that it is still the current one.
 */
package cn.jalvovio.core.lib.bluetooth.device.bluetooth3;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Serial-port (SPP) link to a classic-Bluetooth meter: connect opens an RFCOMM socket on a worker
 * thread and hands every block it reads to the receiver. States: 0 none, 1 listen, 2 connecting,
 * 3 connected.
 */
public class SppChatService {

    private static final String TAG = "SppChatService";
    /**
     * The standard Serial Port Profile UUID used to open the RFCOMM socket.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    /**
     * Link state of the meter.
     */
    public interface BleStateCallBack {
        void onBleConnected();

        void onBleDisConnected();
    }

    protected final Context context;
    private final ByteReceiver receiver;
    /**
     * Volatile because the worker thread writes state and socket while other threads read them.
     */
    private volatile int state = STATE_NONE;
    private volatile BluetoothSocket socket;
    private Thread worker;

    public SppChatService(Context context, ByteReceiver receiver) {
        this.context = context;
        this.receiver = receiver;
    }

    public int getState() {
        return state;
    }

    /**
     * Closes any link and only marks the state as listening.
     */
    public synchronized void start() {
        stop();
        state = STATE_LISTEN;
    }

    public synchronized void connect(final BluetoothDevice device, final BleStateCallBack stateCallBack) {
        stop();
        state = STATE_CONNECTING;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                } catch (Exception e) {
                    Log.e(TAG, "connect failed " + e);
                    closeSocket();
                    state = STATE_NONE;
                    // A failed connect reports onBleDisConnected without an earlier
                    // onBleConnected.
                    if (stateCallBack != null) {
                        stateCallBack.onBleDisConnected();
                    }
                    return;
                }
                state = STATE_CONNECTED;
                if (stateCallBack != null) {
                    stateCallBack.onBleConnected();
                }
                // The same buffer is reused for every read, so the receiver must use the first n
                // bytes before it returns.
                byte[] buffer = new byte[1024];
                try {
                    InputStream in = socket.getInputStream();
                    int n;
                    // read returns -1 at end of stream, which ends the loop just as a state change
                    // does.
                    while (state == STATE_CONNECTED && (n = in.read(buffer)) > 0) {
                        receiver.onReceive(buffer, n);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "link lost " + e);
                }
                boolean wasConnected;
                synchronized (SppChatService.this) {
                    // A worker replaced by stop or by a newer connect returns here without
                    // changing state or calling back.
                    if (worker != Thread.currentThread()) {
                        return;
                    }
                    wasConnected = state == STATE_CONNECTED;
                    closeSocket();
                    state = STATE_NONE;
                }
                if (wasConnected && stateCallBack != null) {
                    stateCallBack.onBleDisConnected();
                }
            }
        }, "SppChatService");
        worker.start();
    }

    public synchronized void stop() {
        state = STATE_NONE;
        closeSocket();
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    private void closeSocket() {
        // The field is cleared before closing, so a later call finds null and does nothing; close
        // errors are ignored.
        BluetoothSocket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
