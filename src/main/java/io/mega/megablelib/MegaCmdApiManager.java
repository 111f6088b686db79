/*
 * Wraps one connected GATT link and the ring's characteristics, all passed in by the caller. Each
 * command method builds a package with CmdMaker and hands it to write, which sets the value and
 * queues it on the stack without waiting for the write callback; the command methods discard
 * write's result. The static pipe helpers switch notifications or indications on a characteristic
 * and need no instance.
 */
package io.mega.megablelib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Sends the command packages of {@link CmdMaker} over the ring's pipes: commands go to the write
 * pipe, big-data report packs to the no-response write pipe, and device info is read from the
 * read pipe.
 */
class MegaCmdApiManager {

    private static final String TAG = MegaCmdApiManager.class.getSimpleName();

    /**
     * All fields are final, so a new GATT link needs a new manager.
     */
    private final BluetoothGatt mGatt;
    private final BluetoothGattCharacteristic mIndicate;
    private final BluetoothGattCharacteristic mNotify;
    private final BluetoothGattCharacteristic mRead;
    private final BluetoothGattCharacteristic mWrite;
    private final BluetoothGattCharacteristic mWriteN;

    MegaCmdApiManager(BluetoothGatt gatt, BluetoothGattCharacteristic indicate, BluetoothGattCharacteristic notify,
                      BluetoothGattCharacteristic read, BluetoothGattCharacteristic write,
                      BluetoothGattCharacteristic writeN) {
        mGatt = gatt;
        mIndicate = indicate;
        mNotify = notify;
        mRead = read;
        mWrite = write;
        mWriteN = writeN;
    }

    /**
     * Turns on notifications (or indications, when the characteristic indicates) and writes the
     * matching descriptor value; false when the pipe is missing or the stack refuses.
     */
    static boolean openUpdatePipe(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        return setPipe(gatt, characteristic, true);
    }

    static boolean closeUpdatePipe(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        return setPipe(gatt, characteristic, false);
    }

    /**
     * Switches the local notification flag first; if the stack refuses, the descriptor is not
     * written. A characteristic without a CCCD descriptor counts as done after the local switch
     * alone.
     */
    private static boolean setPipe(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean on) {
        if (gatt == null || characteristic == null) {
            return false;
        }
        if (!gatt.setCharacteristicNotification(characteristic, on)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(MegaBleConfig.CCCD);
        if (descriptor == null) {
            return true;
        }
        byte[] value;
        // Turning off writes the disable value; turning on picks indication when the
        // characteristic has the indicate property, e.g. properties 0x12 (read and notify) get
        // notification, while 0x22 (read and indicate) or 0x32 (both) get indication.
        if (!on) {
            value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
            value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
        } else {
            value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
        }
        descriptor.setValue(value);
        // True means the descriptor write was queued; its outcome arrives in the GATT callback.
        return gatt.writeDescriptor(descriptor);
    }

    /**
     * False when the link or the chosen pipe is missing, else the stack's acceptance of the write.
     */
    private boolean write(BluetoothGattCharacteristic characteristic, byte[] pack) {
        if (mGatt == null || characteristic == null) {
            MLog.e(TAG, "write: pipe not ready");
            return false;
        }
        // Logged before the value is set, so a refused write still appears in this log line.
        MLog.d(TAG, "write -> " + UtilsData.bytesToHexString(pack));
        characteristic.setValue(pack);
        return mGatt.writeCharacteristic(characteristic);
    }

    void bindWithoutToken(String userId, String mac) {
        write(mWrite, CmdMaker.makeBindMacPackage(userId, mac));
    }

    void bindWithToken(String userId, String token) {
        write(mWrite, CmdMaker.makeBindTokenPackage(userId, token));
    }

    void setUserInfo(byte age, byte gender, byte height, byte weight, byte stepLength) {
        write(mWrite, CmdMaker.makeUserInfoCmd(age, gender, height, weight, stepLength));
    }

    void toggleLiveData(boolean on) {
        write(mWrite, CmdMaker.makeLiveCmd(on));
    }

    void toggleMonitor(boolean on) {
        write(mWrite, CmdMaker.makeMonitorCmd(on));
    }

    void syncMonitorData() {
        write(mWrite, CmdMaker.makeSyncMonitorDataCmd());
    }

    void writeReportPack(byte[] reportPack) {
        // Falls back to the write pipe when the ring has no no-response pipe.
        write(mWriteN != null ? mWriteN : mWrite, reportPack);
    }

    void sendHeartBeat() {
        write(mWrite, CmdMaker.makeHeartBeatCmd());
    }

    void setTime() {
        write(mWrite, CmdMaker.makeSetTimeCmd());
    }

    /**
     * The RSSI value comes back through the GATT callback, not here.
     */
    void readRssi() {
        if (mGatt != null) {
            mGatt.readRemoteRssi();
        }
    }

    /**
     * Skipped without a log line when the read pipe is missing; the value comes back through the
     * GATT callback.
     */
    void readDeviceInfo() {
        if (mGatt != null && mRead != null) {
            mGatt.readCharacteristic(mRead);
        }
    }
}
