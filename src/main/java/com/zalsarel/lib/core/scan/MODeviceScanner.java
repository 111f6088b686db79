/*
 * Runs a legacy Bluetooth LE scan and hands each advertisement to a listener. When a filter is
 * set, the scan callback checks the address and name, extracts the manufacturer data through
 * AdParser, and picks a parser by device name; any other name is reported with null data.
 * startScan does nothing until a listener is set, and the isScanning flag stops repeated starts
 * from registering the callback twice.
 */
package com.zalsarel.lib.core.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.zalsarel.lib.core.scan.parser.ScanUtils;
import com.zalsarel.lib.core.scan.protocal.DTOManafactureBase;
import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV1;
import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV2;
import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV3;
import com.zalsarel.lib.core.utils.Trace;

import java.util.List;

public class MODeviceScanner {
    private boolean isScanning = false;

    /**
     * Reuses the cached adapter while it is enabled, and otherwise fetches it again from the
     * system service. Bluetooth turned on after construction is therefore picked up on the next
     * start.
     */
    private boolean isBleAdapterAvailable() {
        if (mBtAdapter != null && mBtAdapter.isEnabled()) {
            return true;
        }
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBtAdapter = bluetoothManager.getAdapter();

        return mBtAdapter != null && mBtAdapter.isEnabled();
    }

    public synchronized void startScan() {
        Trace.e("scanning: " + isScanning);
        if (isScanning) {
            return;
        }
        if (deviceScanListener == null) {
            return;
        }
        if (!isBleAdapterAvailable()) {
            return;
        }
        // startLeScan reports whether the scan began, so a refused start leaves isScanning false
        // and a later call can retry.
        isScanning = mBtAdapter.startLeScan(mLeScanCallback);
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    if (deviceScanListener == null) {
                        return;
                    }

                    String address = device.getAddress();
                    if (scanFilter == null) {
                        dispatchDataForVersions(scanRecord, device);
                    } else {
                        List<String> targetDevices = scanFilter.getTargetDevices();
                        List<String> targetNames = scanFilter.getTargetName();
                        // A null list means that property is not restricted. When both lists are
                        // set, a device must match both its address and its name.
                        if (targetDevices == null || targetDevices.contains(address)) {
                            if (targetNames == null || targetNames.contains(device.getName())) {
                                dispatchDataForVersions(scanRecord, device);
                            }

                        }

                    }
                }

            };

    private void dispatchDataForVersions(byte[] scanRecord, BluetoothDevice device) {
        TypeManufacturerData mf = AdParser.parseManufacturer(scanRecord);
        if (mf == null) {
            return;
        }
        byte[] manufactureData = mf.getBytes();

        String deviceName = device.getName();
        String macAddress = device.getAddress();
        // Copied to a local so that a listener cleared between the check and the call cannot cause
        // a null dereference.
        final DeviceScanListener listener = deviceScanListener;
        if (listener == null) {
            return;
        }
        // Names are compared case-insensitively: "MO" gets V1 parsing, "M1" gets V2, and "M2" and
        // "M5" get V3. A null name falls to the last branch, because equalsIgnoreCase(null) is
        // false.
        if ("MO".equalsIgnoreCase(deviceName)) {
            DTOScaleManafactureV1 data =
                    ScanUtils.parserMOManufacturerFromAdvertisement(manufactureData);
            listener.onDeviceScanned(macAddress, deviceName, data);
        } else if ("M1".equalsIgnoreCase(deviceName)) {
            DTOScaleManafactureV2 data =
                    ScanUtils.parserManufacturerFromAdvertisement(manufactureData);
            listener.onDeviceScanned(macAddress, deviceName, data);
        } else if ("M2".equalsIgnoreCase(deviceName) || "M5".equalsIgnoreCase(deviceName)) {
            DTOScaleManafactureV3 data =
                    ScanUtils.parserM2ManufacturerFromAdvertisement(manufactureData);
            listener.onDeviceScanned(macAddress, deviceName, data);
        } else {
            listener.onDeviceScanned(macAddress, deviceName, null);
        }
    }

    private DeviceScanListener deviceScanListener;

    public void setDeviceScanListener(DeviceScanListener deviceScanListener) {
        this.deviceScanListener = deviceScanListener;
    }

    public void setScanFilter(ScanFilter scanFilter) {
        this.scanFilter = scanFilter;
    }

    private ScanFilter scanFilter;
    private BluetoothAdapter mBtAdapter;
    private Context context;

    public MODeviceScanner(Context context) {
        this.context = context;
    }

    /**
     * Clears isScanning after stopping so that startScan can run again. If stopLeScan throws, the
     * exception is printed and the flag stays set.
     */
    public synchronized void stopScan() {
        try {
            if (mBtAdapter != null) {
                mBtAdapter.stopLeScan(mLeScanCallback);
            }
            isScanning = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the MAC address, the advertised name and the parsed manufacturer data, which is
     * null for names without a matching parser.
     */
    public interface DeviceScanListener {
        void onDeviceScanned(String mac, String name,
                             DTOManafactureBase data);
    }
}
