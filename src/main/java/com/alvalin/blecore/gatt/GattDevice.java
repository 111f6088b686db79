/*
 * Wraps one BluetoothDevice and its GattConnection. Link events arriving through GattListener are
 * copied to every registered DeviceListener. Writes are split into pieces no larger than the
 * negotiated MTU payload and handed to the connection, with one Future for the whole command. A
 * listener on connection-attempt phases counts timeouts and calls the too-long callback after
 * three. The device also offers unbonding through a hidden platform method and a bond-state
 * broadcast that confirms it.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.alvalin.blecore.common.UUIDStorage;
import com.alvalin.blecore.device.readwrite.Command;
import com.alvalin.blecore.util.Callback;
import com.alvalin.future.Future;
import com.alvalin.future.Promise;
import com.alvalin.protocal.utils.Logger;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One watch over a {@link GattConnection}: forwards the link's events to the registered
 * {@link DeviceListener}s, writes commands to the write characteristic in pieces of the
 * negotiated size, and reports an attempt that keeps failing.
 */
public class GattDevice implements GattListener {

    private static final String TAG = "GattDevice";
    /** Default ATT payload (23-byte MTU less the 3-byte header). */
    private static final int DEFAULT_SEND_SIZE = 20;
    /** Passive attempts after which the attempt counts as too long. */
    private static final int TOO_LONG_ATTEMPTS = 3;

    /** Told when connecting keeps timing out. */
    public interface IConnecitonTooLongTimeCallback {
        void onConnecitonTooLongTime();
    }

    private final Context mContext;
    private final BluetoothDevice mDevice;
    private final GattConnection mConnection;
    private final IConnecitonTooLongTimeCallback mTooLongCallback;
    /**
     * Copy-on-write lets a listener unregister while events are being dispatched without a
     * ConcurrentModificationException.
     */
    private final List<DeviceListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Starts at 20 and becomes mtu - 3 after a successful MTU change; write reads it at call time.
     */
    private int mMaxSendSize = DEFAULT_SEND_SIZE;
    /**
     * Counts timed-out phases since the last success or the last report.
     */
    private int mTimedOutAttempts;

    public GattDevice(Context context, BluetoothDevice device, IConnecitonTooLongTimeCallback callback) {
        // waitForUnbonded registers and unregisters its receiver on this application context.
        mContext = context.getApplicationContext();
        mDevice = device;
        mTooLongCallback = callback;
        mConnection = new GattConnection(mContext, device, this);
        mConnection.setConnectionAttemptListener(new GattConnectionAttemptListener() {
            @Override
            public void onConnectionPhaseChanged(GattConnectionAttempt phase) {
                if (phase == GattConnectionAttempt.CONNECTING_ACTIVE_TIMED_OUT
                        || phase == GattConnectionAttempt.CONNECTING_ACTIVE_TIMED_OUT_FORCED
                        || phase == GattConnectionAttempt.CONNECTING_PASSIVE_TIMED_OUT) {
                    // Any of the three timeout phases counts. The third triggers the callback and
                    // resets the count, so it fires again at the sixth. With no callback the count
                    // keeps growing. Phases other than timeouts and successes leave the count
                    // unchanged.
                    if (++mTimedOutAttempts >= TOO_LONG_ATTEMPTS && mTooLongCallback != null) {
                        mTimedOutAttempts = 0;
                        mTooLongCallback.onConnecitonTooLongTime();
                    }
                } else if (phase == GattConnectionAttempt.CONNECTING_ACTIVE_SUCCESS
                        || phase == GattConnectionAttempt.CONNECTING_PASSIVE_SUCCESS) {
                    mTimedOutAttempts = 0;
                }
            }
        });
    }

    public String getAddress() {
        return mDevice.getAddress();
    }

    public int getMaxSendSize() {
        return mMaxSendSize;
    }

    public void setDebugMode(boolean debug) {
        mConnection.setDebugMode(debug);
    }

    public void registerListener(DeviceListener listener) {
        // A listener already in the list, compared with equals, is not added twice, so it receives
        // each event once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(DeviceListener listener) {
        mListeners.remove(listener);
    }

    public void connect() {
        // Listeners hear onConnecting before the connection is asked to connect.
        for (DeviceListener l : mListeners) {
            l.onConnecting();
        }
        mConnection.connect();
    }

    public void disconnect(int reason) {
        mConnection.disconnect(reason);
    }

    public void setNotification(UUID service, UUID characteristic) {
        mConnection.setNotification(service, characteristic, new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                Logger.i(TAG, "notification on");
            }

            @Override
            public void onError(Throwable error) {
                Logger.e(TAG, error);
            }
        });
    }

    public void read(UUID service, UUID characteristic, ReadCallback callback, String cmd) {
        mConnection.read(service, characteristic, callback, cmd);
    }

    /** Writes the command in pieces of at most {@link #getMaxSendSize()} bytes, in order. */
    public Future<Void> write(Command command) {
        final Promise<Void> promise = new Promise<>();
        byte[] data = command.getData() != null ? command.getData() : new byte[0];
        final int size = Math.max(1, mMaxSendSize);
        // Pieces are rounded up. For example, 45 bytes with size 20 gives 3 pieces of 20, 20 and 5
        // bytes. Empty or null data still sends one empty piece.
        final int pieces = Math.max(1, (data.length + size - 1) / size);
        // A one-element array lets the anonymous callbacks count down. The promise resolves only
        // after every piece reports success, and any piece's error rejects it.
        final int[] left = {pieces};
        for (int i = 0; i < pieces; i++) {
            int from = i * size;
            int len = Math.min(size, data.length - from);
            byte[] piece = new byte[Math.max(len, 0)];
            System.arraycopy(data, from, piece, 0, piece.length);
            // Each piece goes to the write characteristic named by UUIDStorage, and each is
            // labeled with the command's name.
            mConnection.write(UUIDStorage.getSerice(), UUIDStorage.getWriteCharUUID(), piece, new Callback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    if (--left[0] == 0) {
                        promise.resolve(null);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    promise.reject(error);
                }
            }, command.getName());
        }
        return promise;
    }

    /** Asks the platform to forget the pairing (BluetoothDevice.removeBond, hidden API). */
    public void removeBond() throws Exception {
        // Exceptions from the reflective lookup or the call, such as NoSuchMethodException, reach
        // the caller.
        Method m = mDevice.getClass().getMethod("removeBond");
        m.invoke(mDevice);
    }

    /** Succeeds once the device is no longer bonded, fails after timeoutMs. */
    public Future<Void> waitForUnbonded(long timeoutMs) {
        final Promise<Void> promise = new Promise<>();
        // A device that is already unbonded resolves at once, without registering a receiver or a
        // timeout.
        if (mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            promise.resolve(null);
            return promise;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice d = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                // Only a bond-state broadcast for this device's address that reaches BOND_NONE
                // completes the wait; other states and devices are ignored.
                if (d != null && d.getAddress().equals(mDevice.getAddress()) && state == BluetoothDevice.BOND_NONE) {
                    // The pending timeout is cancelled first, so the receiver is not unregistered
                    // a second time.
                    handler.removeCallbacksAndMessages(null);
                    mContext.unregisterReceiver(this);
                    promise.resolve(null);
                }
            }
        };
        mContext.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On timeout the receiver is removed and the promise fails.
                mContext.unregisterReceiver(receiver);
                promise.reject(new RuntimeException("unbond timed out"));
            }
        }, timeoutMs);
        return promise;
    }

    @Override
    public void onConnected() {
        for (DeviceListener l : mListeners) {
            l.onConnected();
        }
    }

    @Override
    public void onDisconnecting() {
        for (DeviceListener l : mListeners) {
            l.onDisconnecting();
        }
    }

    @Override
    public void onDisconnected(int reason) {
        for (DeviceListener l : mListeners) {
            l.onDisconnected(reason);
        }
    }

    @Override
    public void onConnectionStateChange(int newState, int status) {
        for (DeviceListener l : mListeners) {
            l.onConnectionStateChange(newState, status);
        }
    }

    @Override
    public void onMtuChanged(int mtu, int status) {
        // For example, mtu 247 gives 244 bytes per piece. A failed change or an mtu of 3 or less
        // keeps the previous size, but listeners are told in every case.
        if (status == android.bluetooth.BluetoothGatt.GATT_SUCCESS && mtu > 3) {
            mMaxSendSize = mtu - 3;
        }
        for (DeviceListener l : mListeners) {
            l.onMtuChanged(mtu, status);
        }
    }

    @Override
    public void onCharacteristicChanged(UUID service, UUID characteristic, byte[] value) {
        for (DeviceListener l : mListeners) {
            l.onCharacteristicChanged(service, characteristic, value);
        }
    }
}
