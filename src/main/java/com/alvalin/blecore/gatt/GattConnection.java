/*
 * Manages one BLE GATT link to a device. It schedules the connect, guards it with a connect timer,
 * then runs service discovery, an optional MTU request, reads, writes and notification setup
 * strictly one at a time, each under a command timer. The Android callbacks only log and post
 * their handling to mHandler, which is bound to the Looper of the thread that built this object,
 * so results are processed in order on that thread. A command starts at once when none is
 * executing and otherwise waits in a FIFO queue; each GATT_SUCCESS result completes it and starts
 * the next. Every teardown here ends in close(int), which fails all commands, releases
 * BluetoothGatt and reports a numeric reason to GattListener.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.alvalin.SmartBle;
import com.alvalin.blecore.common.UUIDStorage;
import com.alvalin.blecore.util.ByteUtils;
import com.alvalin.blecore.util.Callback;
import com.alvalin.protocal.utils.Logger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class GattConnection {

    private static final String TAG = "GattConnection";
    /**
     * Connect guard of 30,000 ms, armed by startActiveConnect; if no connection state change
     * cancels it first, onConnectingTimeout runs.
     */
    private static final long SHORT_GATT_CONNECT_TIMEOUT = 30 * 1000;
    private static final long LONG_GATT_CONNECT_TIMEOUT = 30 * 60 * 1000;

    /**
     * Per-command guard of 30,000 ms; when it fires, onTimeout fails the running command and
     * closes with reason 2.
     */
    private static final long COMMAND_TIMEOUT = 30 * 1000;

    private static final long PASSIVE_CONNECT_MIN_VALID_ATTEMPT_TIME = 1000;
    private static final long DELAY_BEFORE_CONNECTING_MS = 200;
    /**
     * Static, so it switches the MTU request on or off for every connection in the process at
     * once.
     */
    public static Boolean sDoRequestMTU = true;

    /**
     * Counts connect timeouts before reason 3 is reported instead of 2; onConnectingTimeout shows
     * the cycle.
     */
    private int ConnectingTimeoutTimes = 10;
    private final Context mContext;
    private final BluetoothDevice mDevice;
    private final GattListener mListener;
    private final Handler mHandler = new Handler();
    /**
     * Commands waiting for the executing one to finish; polled in insertion order by
     * onSuccessfulCommand and emptied by close.
     */
    private final Queue<GattCommand> mCommandList = new ArrayDeque<>();
    private BluetoothGatt mGatt;
    /**
     * Set by disconnect and cleared by close or by onSuccessfulCommand; while true, runCommand
     * refuses new work.
     */
    private boolean isForceDisconnect = false;
    /**
     * Reason kept for a disconnect deferred behind a running command; only the first call's reason
     * is stored until the flag clears.
     */
    private int mPendingDisconnectReason = BluetoothProfile.STATE_DISCONNECTED;
    private boolean mIsDebugEnabled = true;
    private GattConnectionAttemptListener mGattConnectionAttemptListener;
    private GattConnectionAttempt mCurrentConnectionPhase;
    /**
     * The single command in flight; null means the next runCommand may execute immediately.
     */
    private GattCommand mExecutingCommand = null;
    /**
     * True between a successful requestMtu and its onMtuChanged result; it stops
     * onServicesDiscovered from advancing the queue so the discovery command stays current until
     * the MTU result arrives.
     */
    private boolean mMtuRequested = false;
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };
    private final Runnable mConnectGattRunnable = new Runnable() {
        @Override
        public void run() {
            onConnectingTimeout();
        }
    };
    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt,
                                         final BluetoothGattCharacteristic characteristic, final int status) {
            if(characteristic != null) {
                Logger.i(TAG, "onCharacteristicRead:mProperties " + characteristic.getProperties() + ",value = " + characteristic.getValue() + ", status " + status);
            }
            // The value is cloned inside the posted runnable, when the handler thread runs it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    GattConnection.this.onCharacteristicRead(cloneCharacteristicValue(characteristic), status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt,
                                          final BluetoothGattCharacteristic characteristic, final int status) {
            if(characteristic != null) {
                Logger.i(TAG, "onCharacteristicWrite:mProperties " + characteristic.getProperties() + ",value = " + characteristic.getValue() + ", status " + status);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    GattConnection.this.onCharacteristicWrite(status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt,
                                            final BluetoothGattCharacteristic characteristic) {
            if(characteristic != null) {
                Logger.i(TAG, "onCharacteristicChanged:mProperties " + characteristic.getProperties() + ",value = " + ByteUtils.bytesToHex(characteristic.getValue() ));
            }
            // The value is copied here on the callback thread, before posting, so later
            // notifications that rewrite the characteristic's buffer cannot change the bytes
            // delivered to the listener.
            final byte[] value = cloneCharacteristicValue(characteristic);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    GattConnection.this.onCharacteristicChanged(characteristic.getService().getUuid(),
                            characteristic.getUuid(), value);
                }
            });
        }


        @Override
        public void onMtuChanged(BluetoothGatt gatt, final int mtu, final int status) {
            Logger.i(TAG, "onMtuChanged new mtu: " + mtu + ", status " + status);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    GattConnection.this.onMtuChanged(mtu, (status));
                }
            });

            // Called after the post, so the base implementation runs on the callback thread while
            // the real handling waits on the handler.
            super.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt,
                                      final BluetoothGattDescriptor descriptor, final int status) {
            if(descriptor != null ){
                Logger.i(TAG, "onDescriptorWrite:value " + descriptor.getValue() + ", status = " + status);
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    GattConnection.this.onDescriptorWrite(status);
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, final int status, final int newState) {
            Logger.i(TAG,"onConnectionStateChange:status "+ status +", newState = "+ newState);
            // remove timeout event
            stopConnectGattTimeout();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    GattConnection.this.onConnectionStateChange(newState, status);
                }
            });

        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            Logger.i(TAG, "onServicesDiscovered:status = " + status);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Services are read from the gatt argument, not mGatt, so the list is logged
                    // even if close has already nulled the field.
                    for (BluetoothGattService s : gatt.getServices()) {
                        Logger.i(TAG, s.getUuid().toString());
                    }
                    GattConnection.this.onServicesDiscovered(status);
                }
            });
        }
    };

    public void setConnectionAttemptListener(GattConnectionAttemptListener attemptListener) {
        mGattConnectionAttemptListener = attemptListener;
    }

    /**
     * True only while the phase is CONNECTING_PASSIVE; changeConnectionPhase is what moves the
     * phase.
     */
    public boolean isPassivelyTryingToConnect() {
        return mCurrentConnectionPhase == GattConnectionAttempt.CONNECTING_PASSIVE;
    }

    /**
     * True only while the phase is exactly CONNECTING_ACTIVE_SUCCESS; any later phase change makes
     * it false.
     */
    public boolean didConnectUsingActiveConnect() {
        return mCurrentConnectionPhase == GattConnectionAttempt.CONNECTING_ACTIVE_SUCCESS;
    }

    GattConnection(Context context, BluetoothDevice device, GattListener listener) {
        mContext = context;
        mDevice = device;
        mListener = listener;
        // The attempt listener is still null at this point, so this IDLE phase is never reported.
        changeConnectionPhase(GattConnectionAttempt.IDLE);
    }

    /**
     * Moves to WAITING_TO_START_CONNECTING at once, and starts the real connect 200 ms later on
     * the handler.
     */
    public void connect() {
        changeConnectionPhase(GattConnectionAttempt.WAITING_TO_START_CONNECTING);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "delay " + DELAY_BEFORE_CONNECTING_MS + "ms" +" to do gattConnect");
                doConnect();
            }
        }, DELAY_BEFORE_CONNECTING_MS);
    }

    private void doConnect() {
      // When the adapter is off, the phase stays WAITING_TO_START_CONNECTING and no connect timer
      // is armed; nothing in this method retries.
      if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            startActiveConnect();
        } else {
            Logger.e(TAG,
                    "Bluetooth is not enabled, just wait for it to be enabled!");
        }
    }

    private void startActiveConnect() {
        Logger.i(TAG, "start real gattconnect:Connecting to " + (mDevice!= null ?mDevice.getAddress() : "null"));
        changeConnectionPhase(GattConnectionAttempt.CONNECTING_ACTIVE);
        // Armed before connectGatt, so even a connect that never calls back is ended by
        // onConnectingTimeout after 30 s.
        startConnectGattTimeout(SHORT_GATT_CONNECT_TIMEOUT);
        // The overload that takes a transport exists from API 23; forcing TRANSPORT_LE avoids a
        // classic connection to dual-mode devices. Older versions use the three-argument form.
        // autoConnect is false in both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mGatt = mDevice.connectGatt(mContext, false, mCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mGatt = mDevice.connectGatt(mContext, false, mCallback);
        }
    }

    /**
     * Every call sets isForceDisconnect until close() clears it; while it is set runCommand rejects
     * new commands, and the running command's success triggers the close, with the first pending
     * reason, in onSuccessfulCommand.
     */
    public void disconnect(int extra) {
        Logger.i(TAG, "beging disconnect:mExecutingCommand = "+ mExecutingCommand + ", reason = "+extra);
        if (!isForceDisconnect) {
            mPendingDisconnectReason = extra;
        }
        isForceDisconnect = true;

        // With nothing in flight the close happens now with this call's reason; otherwise the
        // listener only hears onDisconnecting, and the close waits for the command's success or
        // its timeout.
        if (mExecutingCommand == null) {
            doDisconnect(extra);
        } else {
            Logger.i(TAG, "Waiting for current command to finish");
            mListener.onDisconnecting();
        }
    }

    private void doDisconnect(int extra) {
        close(extra);
    }

    private void close() {
        // Logs a fresh Throwable so the log shows the stack of whoever requested the close.
        Logger.e("GattConnection:close", new Throwable());
        close(BluetoothProfile.STATE_DISCONNECTED);
    }

    /**
     * Fails all pending commands, closes the GATT connection and reports the
     * given reason to the listener.
     */
    private void close(int reason) {
        Logger.i(TAG, "gatt Closing..., reason = " + reason);
        // Cleared first, so after this close a later connection's runCommand accepts commands
        // again.
        isForceDisconnect = false;
        // Reasons STATE_DISCONNECTED (0) and 4 get an onDisconnecting notice before teardown; the
        // reasons 1, 2 and 3 used elsewhere here go straight to onDisconnected.
        if (reason == BluetoothProfile.STATE_DISCONNECTED || reason == 4) {
            mListener.onDisconnecting();
        }

        // With no gatt handle, the method skips cancelling timers and failing commands and only
        // reports onDisconnected.
        if (mGatt != null) {
            stopTimeout();
            stopConnectGattTimeout();

            // 清除命令列表
            for (GattCommand queuedCommand : new ArrayList<>(mCommandList)) {
                queuedCommand.onError(new RuntimeException("Got disconnected"));
            }

            mCommandList.clear();

            if (mExecutingCommand != null) {
                mExecutingCommand.onError(new RuntimeException("Got disconnected"));
                mExecutingCommand = null;
            }
            // Reset so a stale MTU flag cannot hold the queue of a later connection.
            mMtuRequested = false;

            try {
                mGatt.disconnect();
                mGatt.close();
            } catch (Throwable throwable) {
                Logger.i(TAG, "BluetoothGatt.close() threw: " + throwable);
                // Retries disconnect and close once; this retry sits outside any catch.
                mGatt.disconnect();
                mGatt.close();
            }

            mGatt = null;
            Logger.i(TAG, "clear gatt now...");
        }

        // Reported in every case, even when there was no gatt to close.
        mListener.onDisconnected(reason);
    }


    private void onConnectingTimeout() {
        Logger.i(TAG,
                "Connection too long, terminate and retry the whole connection if need, ConnectingTimeoutTimes = "+ ConnectingTimeoutTimes);
        // A timeout while actively connecting becomes CONNECTING_ACTIVE_TIMED_OUT_FORCED; any
        // other phase becomes CONNECTING_PASSIVE_TIMED_OUT.
        if (mCurrentConnectionPhase == GattConnectionAttempt.CONNECTING_ACTIVE) {
            changeConnectionPhase(GattConnectionAttempt.CONNECTING_ACTIVE_TIMED_OUT_FORCED);
        } else {
            changeConnectionPhase(GattConnectionAttempt.CONNECTING_PASSIVE_TIMED_OUT);
        }

        // Worked cycle: starting from 10, the first ten timeouts close with 2 while the counter
        // falls from 10 to 1. The eleventh sees 0 and closes with 3, and the counter is reset to
        // 5, then decremented to 4. After that, four timeouts report 2 and every fifth reports 3.
        if (ConnectingTimeoutTimes > 0) {
            close(2);
        } else {
            close(3);
            ConnectingTimeoutTimes = 5;
        }

        ConnectingTimeoutTimes--;
    }


    protected void onBluetoothTurnedOn() {
        // Only tears down with reason 1; this method starts no reconnect.
        close(1);
    }

    public boolean hasGattService(UUID serviceUUID) {
        // False whenever no gatt exists, for example before connecting or after close.
        return mGatt != null && mGatt.getService(serviceUUID) != null;
    }

    /**
     * Returns a new list each call, empty when there is no gatt; the UUIDs come from the last
     * discovery the stack holds.
     */
    public List<UUID> getGattServices() {
        List<UUID> ids = new ArrayList<>();
        if (mGatt != null) {
            List<BluetoothGattService> services = mGatt.getServices();
            for (BluetoothGattService itemService : services) {
                ids.add(itemService.getUuid());
            }
        }

        return ids;
    }


    public boolean hasGattCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        // getService is looked up twice; both lookups must succeed for a true result.
        return mGatt != null && mGatt.getService(serviceUUID) != null &&
                mGatt.getService(serviceUUID).getCharacteristic(characteristicUUID) != null;
    }

    public boolean refreshServices() {
       // Passes the current handle, which is null when disconnected.
       return GattRefresh.refreshServices(mGatt);
    }

    public void read(UUID service, UUID characteristic, final ReadCallback
            callback, final String cmd) {
        if (mIsDebugEnabled) {
            Logger.i(TAG,"read: " + service + " / " + characteristic);
        }

        // The lookup returns null both when there is no gatt and when the service or
        // characteristic is missing; either way the callback gets onError synchronously, and
        // nothing is queued.
        BluetoothGattCharacteristic gattCharacteristic = getCharacteristic(service,
                characteristic);

        if (gattCharacteristic != null) {
            // The cmd string travels into the command object; this method only passes it on.
            GattCommand gattReadCommand = new GattReadCommand(gattCharacteristic, callback, cmd);
            runCommand((gattReadCommand));
        } else {
            Logger.i(TAG, "Read failed!");
            if (callback != null) {
                callback.onError(new RuntimeException("Couldn't find characteristic!"));
            }
        }
    }

    public void write(UUID service, UUID characteristic, byte[] data, Callback<Void> callback,
                      String cmd) {
        if (mIsDebugEnabled) {
            Logger.i(TAG,"write: " + service + " / " + characteristic);
        }

        BluetoothGattCharacteristic gattCharacteristic = getCharacteristic(service,
                characteristic);

        if (gattCharacteristic != null) {
            // The debug flag is captured when the command is built, so later setDebugMode calls do
            // not reach already created commands.
            GattCommand gattWriteCommand = new GattWriteCommand(gattCharacteristic, data, callback,
                    mIsDebugEnabled, cmd);
            runCommand((gattWriteCommand));
        } else {
            Logger.i(TAG, "Write failed!");
            if (callback != null) {
                callback.onError(new RuntimeException("Write failed. Didn't find characteristic!"));
            }
        }
    }

    public void setDebugMode(boolean enabled) {
        mIsDebugEnabled = enabled;
    }

    void setNotification(UUID service, UUID characteristic, Callback<Void> callback) {
        Logger.i(TAG,"Set notification: " + service + " / " + characteristic);

        BluetoothGattCharacteristic gattCharacteristic = getCharacteristic(service,
                characteristic);

        if (gattCharacteristic != null) {
            // The true argument asks the command to enable notifications; no path here disables
            // them.
            GattCommand gattSetNotificationCommand =
                    new GattSetNotificationCommand(gattCharacteristic, true, callback);
            runCommand((gattSetNotificationCommand));
        } else {
            Logger.e(TAG,"Setting notification failed!");
            if (callback != null) {
                callback.onError(new RuntimeException("Didn't find characteristic!"));
            }
        }
    }

    private void runCommand(GattCommand command) {

        Logger.i(TAG, "runCommand:isForceDisconnect = "+isForceDisconnect+", getDataEnable() = "+ SmartBle.getInstance().getDataEnable());
        // Checks run in order: the global data switch, then a pending disconnect, then whether the
        // executor is free. A rejected command gets onError at once and is neither run nor queued.
        if (!SmartBle.getInstance().getDataEnable()) {
            Logger.i(TAG, "runCommand:data is not enable.");
            command.onError(new RuntimeException("data is not enable"));
        }else if (isForceDisconnect) {
            Logger.i(TAG, "Rejecting new command since we're disconnecting");
            command.onError(new RuntimeException("Disconnecting"));
        } else if (mExecutingCommand == null) {
            if (mIsDebugEnabled) {
                Logger.i(TAG,"Starting command directly: " + command.getClass().getSimpleName());
            }

            mExecutingCommand = command;
            // The timer is posted before execute, so even an execute that fails silently is ended
            // by onTimeout after 30 s.
            startTimeout(COMMAND_TIMEOUT);
            command.execute(mGatt);
        } else {
            if (mIsDebugEnabled) {
                Logger.i(TAG, "Queuing command");
            }
            mCommandList.add(command);
        }
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID service, UUID characteristic) {
        // A null mGatt yields a null service, so callers see the same not-found result as for an
        // unknown UUID.
        BluetoothGattService gattService = mGatt != null ? mGatt.getService(service) : null;

        if (gattService != null) {
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(characteristic);
            if (gattCharacteristic != null) {
                return gattCharacteristic;
            }

            Logger.i(TAG,"Characteristic not found: " + characteristic);
        } else {
            Logger.i(TAG, "Service not found: " + service);
        }

        return null;
    }


    private void onMtuChanged(int mtu, int status) {
        // The listener is told about every MTU change, but the queue advances only when this class
        // asked for it; an MTU change it did not request does not complete the running command.
        if (mListener != null) {
            mListener.onMtuChanged(mtu, status);
        }
        if (mMtuRequested) {
            mMtuRequested = false;
            onSuccessfulCommand();
        }
    }

    private void onCharacteristicRead(byte[] bytes, int status) {
        // A result that arrives with no command executing is dropped, for example one that comes
        // in after a timeout or close cleared the slot.
        if (mExecutingCommand == null) {
            return;
        }

        if (mIsDebugEnabled) {
            Logger.i(TAG, "Characteristic read (status = " + status + "), " + bytes.length + ", " +
                    ByteUtils.bytesToHex(bytes));
        }

        // Only GATT_SUCCESS completes the command; any other status leaves it executing until the
        // command timer closes the connection with reason 2.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            mExecutingCommand.onRead(bytes);

            onSuccessfulCommand();
        }
    }

    private void onCharacteristicWrite(int status) {
        if (mExecutingCommand == null) {
            return;
        }

        if (mIsDebugEnabled) {
            Logger.i(TAG,"Characteristic written (status = " + status + ")");
        }

        // A failed status does not advance the queue; the 30 s command timer then ends the
        // command.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            mExecutingCommand.onWrite();

            onSuccessfulCommand();
        }
    }

    private void onDescriptorWrite(int status) {
        if (mExecutingCommand == null) {
            return;
        }

        if (mIsDebugEnabled) {
            Logger.i(TAG,"Descriptor written (status = " + status + ")");
        }

        // A failed status is handled the same way as a failed read or write: the command waits for
        // the timer.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            mExecutingCommand.onDescriptorWrite();

            onSuccessfulCommand();
        }
    }

    private void onSuccessfulCommand() {
        Logger.i(TAG, "Command succeeded, isForceDisconnect = " + isForceDisconnect);
        // Cancels the running command's timer before a new one may be started below; startTimeout
        // does not remove earlier posts itself.
        stopTimeout();

        // A disconnect that was deferred behind this command happens now, with the stored first
        // reason; queued commands are then failed inside close.
        if (isForceDisconnect) {
            isForceDisconnect = false;

            mExecutingCommand = null;
            doDisconnect(mPendingDisconnectReason);
        } else {
            // poll returns null on an empty queue, which also leaves the executor free for the
            // next runCommand.
            mExecutingCommand = mCommandList.poll();

            if (mExecutingCommand != null) {
                if (mIsDebugEnabled) {
                    Logger.i(TAG, "Executing queued command: " +
                            mExecutingCommand.getClass().getSimpleName());
                }

                startTimeout(COMMAND_TIMEOUT);
                // Mirrors runCommand: the timer is armed first, then the command is executed on
                // the current handle.
                mExecutingCommand.execute(mGatt);
            } else {
                Logger.i(TAG, "No command in queue");
            }
        }
    }

    private void onCharacteristicChanged(UUID service, UUID characteristic,
                                         byte[] bytes) {
        if (mGatt == null) {
            // GATT could have already been closed
            return;
        }

        if (mIsDebugEnabled) {
            Logger.i(TAG,"Characteristic changed: " + characteristic);
        }
        mListener.onCharacteristicChanged(service,
                characteristic, bytes);
    }

    /**
     * 连接状态发生改变回调，接口层面直接可以收到的的回调。变化内容包括：
     * 1. 连接成功（connected）
     *  1.1 将状态变更（changeConnectionPhase）
     *  1.2 发服务发现命令（discoverServices） --> onServicesDiscovered
     * 2. 连接失败（disconnected）
     *  2.1 停止定时器（stopTimeout）
     *  2.2 将状态变更（changeConnectionPhase）
     *  2.3 断开连接（close）
     */

    private void onConnectionStateChange(int newState, int status) {
        // Any connected report runs discovery; the else branch resets the phase to IDLE when the
        // connect was not started by one of the known connecting phases.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            if (mCurrentConnectionPhase == GattConnectionAttempt.CONNECTING_ACTIVE) {
                changeConnectionPhase(GattConnectionAttempt.CONNECTING_ACTIVE_SUCCESS);
            } else if (mCurrentConnectionPhase == GattConnectionAttempt.CONNECTING_PASSIVE) {
                changeConnectionPhase(GattConnectionAttempt.CONNECTING_PASSIVE_SUCCESS);
            } else {
                changeConnectionPhase(GattConnectionAttempt.IDLE);
                Logger.i(TAG,"Weird connectionPhaseState, should not happen: " + mCurrentConnectionPhase);
            }
           Logger.i(TAG,"STATE_CONNECTED, and gattstatus = " +status);
           discoverServices();

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            Logger.i(TAG,"STATE_DISCONNECTED, and gattstatus = " +status);
            if(status != BluetoothGatt.GATT_SUCCESS){
                Logger.i(TAG,"Disconnected with an error code. (Don't) Remove bond here.");
            }

            // Cancels any command timer so it cannot fire a second close after the one below.
            stopTimeout();
            // Still being in CONNECTING_ACTIVE with a live handle means the link dropped before
            // connecting succeeded, and that is recorded as CONNECTING_ACTIVE_TIMED_OUT.
            if(mGatt != null && mCurrentConnectionPhase == GattConnectionAttempt.CONNECTING_ACTIVE){
                changeConnectionPhase(GattConnectionAttempt.CONNECTING_ACTIVE_TIMED_OUT);
            }

            close(2);

        } else {
            Logger.e(TAG, "Unknown connection state!");
        }

        // For a disconnect this runs after close, so the listener sees onDisconnected(2) before
        // this state change.
        mListener.onConnectionStateChange(newState, status);
    }

    private void startConnectGattTimeout(long timeoutTime) {
        Logger.i(TAG,"startConnectGattTimeout, timeoutTime: " + SHORT_GATT_CONNECT_TIMEOUT +
                ", mHandler = " + mHandler);
        // Removing first means a repeated start replaces the pending timer instead of adding a
        // second one.
        mHandler.removeCallbacks(mConnectGattRunnable);
        mHandler.postDelayed(mConnectGattRunnable, timeoutTime);
    }

    public void stopConnectGattTimeout() {
        Logger.i(TAG,"stopConnectGattTimeout, timeoutTime = " + SHORT_GATT_CONNECT_TIMEOUT +
                ", mHandler = " + mHandler);
        mHandler.removeCallbacks(mConnectGattRunnable);
    }

    /**
     * requestMtu exists from API 21. The result arrives in onMtuChanged and goes on to the
     * listener, and only then does the next command start; a false return is only logged.
     */
    private void reqMtu(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
             // Asks for an ATT MTU of 512. When the request is accepted, mMtuRequested makes
             // onServicesDiscovered leave the discovery command executing until onMtuChanged
             // arrives.
             if (!mGatt.requestMtu(512)) {
                 Logger.e(TAG, "Failed to requestMtu");
             }else {
                 mMtuRequested = true;
                 Logger.e(TAG, "Succeed to requestMtu");
             }
        }
    }

    private void discoverServices() {
        // onError is empty; a failed discovery is reported through the timeout, and a rejected one
        // closes at once, both with reason 2.
        GattCommand command = new GattDiscoverServicesCommand(new Callback<Void>() {
            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onSuccess(Void result) {
                // Runs UUIDStorage setup for this connection before the MTU request and before
                // onConnected, so it sees the freshly discovered services.
                UUIDStorage.config(GattConnection.this);
                // sDoRequestMTU is static and applies to every connection. The MTU request keeps
                // the command queue waiting until its result, and onConnected is sent without
                // waiting for it.
                if(sDoRequestMTU) {
                    reqMtu();
                }
                mListener.onConnected();
            }
        });
        runCommand(command);
        // runCommand only rejects by calling onError, which is empty here; a command that is
        // neither executing nor queued was therefore rejected, and the connection is closed with
        // reason 2.
        if (mExecutingCommand != command && !mCommandList.contains(command)) {
            close(2);
        }
    }

    private void onServicesDiscovered(int status) {
        Logger.i(TAG, "mExecutingCommand = " + mExecutingCommand);
        if (mExecutingCommand == null) {
            return;
        }

        if (status == BluetoothGatt.GATT_SUCCESS) {
            // If handling this result requested an MTU, mMtuRequested is now true and the queue is
            // left for onMtuChanged to advance.
            mExecutingCommand.onServicesDiscovered();

            if (!mMtuRequested) {
                onSuccessfulCommand();
            }
        }
    }

    private byte[] cloneCharacteristicValue(BluetoothGattCharacteristic characteristic) {
        // Returns an empty array rather than null, so the read handling can log bytes.length and
        // listeners never receive null.
        if (characteristic != null && characteristic.getValue() != null) {
            return characteristic.getValue().clone();
        } else {
            return new byte[]{};
        }
    }

    private void onTimeout() {
        Logger.i(TAG,"Timed out!");
        // Fails only the executing command here; close below fails the queued ones and releases
        // the gatt, even when no command was running.
        if (mExecutingCommand != null) {
            mExecutingCommand.onError(new RuntimeException("Timeout"));
            mExecutingCommand = null;

            if (mIsDebugEnabled) {
                Logger.i(TAG, "excute commond error, disconnect");
            }
        }

        close(2);
    }

    private void startTimeout(long timeoutMs) {
        if (mIsDebugEnabled) {
            Logger.i(TAG,"Starting timeout");
        }

        // Each call posts the shared runnable once; stopTimeout removes every pending post of it.
        mHandler.postDelayed(mTimeoutRunnable, timeoutMs);
    }

    private void stopTimeout() {
        if (mIsDebugEnabled) {
            Logger.i(TAG, "Canceling timeout");
        }

        mHandler.removeCallbacks(mTimeoutRunnable);
    }

    private void changeConnectionPhase(GattConnectionAttempt connectionPhase) {
        // The phase is stored before the listener is told, so a listener that queries
        // isPassivelyTryingToConnect or didConnectUsingActiveConnect sees the new value.
        mCurrentConnectionPhase = connectionPhase;
        if (mGattConnectionAttemptListener != null) {
            mGattConnectionAttemptListener.onConnectionPhaseChanged(connectionPhase);
        }
    }
}
