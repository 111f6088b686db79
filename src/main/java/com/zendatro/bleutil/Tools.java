package com.zendatro.bleutil;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * BLE设备检测
 */
public class Tools {
    /**
     * 检查手机是否支持BLE蓝牙
     * @param con
     * @return true有则支持
     */
    public static boolean checkIsBLE(Context con) {
        // True only when the BLE feature flag is present and both the manager and the adapter
        // exist.
        return getLeAdapter(con) != null;
    }
    /**
     * 获取BLE蓝牙适配器
     * @param con
     * @return 不支持BLE时为null
     */
    public static BluetoothAdapter getLeAdapter(Context con) {
        // Use this check to determine whether BLE is supported on the device. Then you can
        // selectively disable BLE-related features.
        if (!con.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            return null;
        }

        // Initializes a Bluetooth adapter. For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) con.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return null;
        }

        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            return null;
        }
        return mBluetoothAdapter;
    }
    /**
     * 判断蓝牙是否打开
     * @param activity
     * @param requestCode
     * @return
     */
    public static boolean isBluetoothOpen(Activity activity, int requestCode) {
        // Uses the default adapter and does not check for BLE support.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return false;
        } else {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                // Asks the system to turn Bluetooth on. The user's answer reaches the activity's
                // onActivityResult with requestCode, and this call still returns false.
                Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activity.startActivityForResult(mIntent,requestCode);

                return false;
            } else {
                return true;
            }
        }
    }
    /**
     * 判断BLE蓝牙是否打开
     * @param activity
     * @param requestCode
     * @return
     */
    public static boolean isBLEOpen(Activity activity, int requestCode) {
        // Like isBluetoothOpen, but also returns false when the device lacks BLE support.
        BluetoothAdapter adapter = getLeAdapter(activity);
        if (adapter == null) {
            return false;
        }
        if (!adapter.isEnabled()) {
            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(mIntent,requestCode);
            return false;
        } else {
            return true;
        }
    }
}
