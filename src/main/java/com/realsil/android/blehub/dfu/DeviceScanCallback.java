/*
 * Scan callback that searches for the firmware-update target. It reads six bytes at offset 25 of
 * the advertising record and writes them as a colon-separated hex address. A device matches if
 * that address equals the service's mDeviceAddress, or if the device is named "BeeTgt". On a match
 * it saves the device's name and address, stops the scan, and wakes any thread waiting on
 * mScanLock by setting isScanTheDevice.
 */
package com.realsil.android.blehub.dfu;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.Arrays;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
    final DfuService service;

    DeviceScanCallback(DfuService service) {
        this.service = service;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Results can still arrive after scanning was turned off; they are dropped here.
        if (!this.service.mScanning) {
            Log.e(DfuService.TAG, "is already stop the le scan, do not do anything");
        } else if (scanRecord.length >= 31) {
            Log.d(DfuService.TAG, "onLeScan() - scanRecord data is : " + Arrays.toString(scanRecord));
            byte[] manufacturerByte = new byte[6];
            System.arraycopy(scanRecord, 25, manufacturerByte, 0, 6);
            char[] manufacturerDataChar = DfuService.Bytes2HexString(manufacturerByte).toCharArray();
            // Seventeen characters hold six hex pairs plus five colons. Every third position (2,
            // 5, 8, 11, 14) gets ':', so the hex string "0A1B2C3D4E5F" becomes
            // "0A:1B:2C:3D:4E:5F". This needs at least 12 hex characters from Bytes2HexString.
            char[] manufacturerDataAddress = new char[17];
            int k = 0;
            for (int i = 0; i < manufacturerDataAddress.length; i++) {
                if ((i + 1) % 3 == 0) {
                    manufacturerDataAddress[i] = ':';
                } else {
                    manufacturerDataAddress[i] = manufacturerDataChar[k];
                    k++;
                }
            }
            Log.d(DfuService.TAG, "onLeScan() -  mDeviceAddress = " + this.service.mDeviceAddress + " manufacturerDataAddress = " + String.valueOf(manufacturerDataAddress));
            Log.d(DfuService.TAG, "onLeScan() - name = " + device.getName());
            // The built address is upper-cased before comparing, so it matches only if
            // mDeviceAddress is stored in upper case.
            if (String.valueOf(manufacturerDataAddress).toUpperCase().equals(this.service.mDeviceAddress) || "BeeTgt".equals(device.getName())) {
                this.service.mOtaDeviceName = device.getName();
                this.service.mOtaDeviceAddress = device.getAddress();
                // Checked again so scanLeDevice is called only while a scan is still marked as
                // running.
                if (this.service.mScanning) {
                    DfuService.scanLeDevice(this.service, false);
                }
                Log.d(DfuService.TAG, "onLeScan() - get BeeTgt device:" + this.service.mOtaDeviceAddress);
                // The flag is set while holding the lock, and notifyAll is called, so a thread
                // waiting on mScanLock wakes up and sees the device as found.
                synchronized (this.service.mScanLock) {
                    this.service.isScanTheDevice = true;
                    this.service.mScanLock.notifyAll();
                }
            }
        } else {
            Log.e(DfuService.TAG, "the scan data is not right, do nothing");
        }
    }
}
