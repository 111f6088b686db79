/*
 * Runs a singleton sweep over the bonded BLE devices, connecting to each one to check whether it
 * exposes SERVICE_UUID and removing the bond of those that do. mRetryTimesMap both counts failed
 * attempts per address and marks which devices are still in progress. Each address leaves the map
 * when it is handled or when its retries run out.
 */
package com.solmeza.multi.ble.paired;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;
import android.util.Log;

import com.solmeza.multi.ble.BleGattAttributes;
import com.solmeza.multi.util.PairedDeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理已配对手环的类.
 */
public class PairedDeviceManager {

  private static final PairedDeviceManager manager = new PairedDeviceManager();
  /**
   * Maps a MAC address to its number of retries so far; an empty map means no sweep is running.
   */
  private Map<String, Integer> mRetryTimesMap = new HashMap<String, Integer>();

  public static PairedDeviceManager getManager() {
    return manager;
  }

  /**
   * 从已配对的设备列表中，移除目标设备.
   */
  public void removeTargetDeviceFromPairedList() {
    List<BluetoothDevice> deviceList = PairedDeviceUtils.getAllPairedDevices();
    if (deviceList == null || deviceList.size() == 0) {
      return;
    }
    // A non-empty map means an earlier sweep is still running, so no new one starts.
    if (mRetryTimesMap.size() > 0) {
      return;
    }
    for (BluetoothDevice device : deviceList) {
      // Only LE devices that have both a name and an address are checked.
      if (!TextUtils.isEmpty(device.getName()) && !TextUtils.isEmpty(device.getAddress())
          && device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
        mRetryTimesMap.put(device.getAddress(), 0);
        start(device);
      }
    }
  }

  private void start(BluetoothDevice device) {
    PairedDeviceDiscoveredServicesTask task = new PairedDeviceDiscoveredServicesTask(device);
    task.start(new PairedDeviceDiscoveredServicesTask.IServicesDiscoveredListener() {
      @Override
      public void onSuccess(BluetoothDevice device, BluetoothGatt gatt) {
        handle(device.getAddress(), gatt);
      }

      @Override
      public void onFailed(BluetoothDevice device) {
        restart(device);
      }
    });
  }

  /**
   * An address no longer in the map is ignored. For a device that keeps failing, the count goes 0,
   * 1, 2, each time starting another attempt, and reaching 3 removes the bond. That makes four
   * attempts in total.
   */
  private void restart(BluetoothDevice device) {
    if (!mRetryTimesMap.containsKey(device.getAddress())) {
      return;
    }
    if (mRetryTimesMap.get(device.getAddress()) >= 3) {
      Log.e("PairedDeviceDiscovered",
          "out of max retry times, remove paired devices, address =" + device.getAddress());
      PairedDeviceUtils.removeBondState(device);
      mRetryTimesMap.remove(device.getAddress());
      return;
    }
    Log.e("PairedDeviceDiscovered", "restart time is " + String.valueOf(mRetryTimesMap.get(device.getAddress())) + ", address =" + device.getAddress());
    start(device);
    // The count goes up only after the new attempt has been started.
    mRetryTimesMap.put(device.getAddress(), mRetryTimesMap.get(device.getAddress()) + 1);
  }

  /**
   * The bond is removed only when the device shows the target service. Either way the address
   * leaves the map, which ends its part of the sweep.
   */
  private void handle(String address, BluetoothGatt gatt) {
    if (isSelfDevice(gatt)) {
      BluetoothDevice device = PairedDeviceUtils.getPairedDeviceByMacAddress(address);
      if (device != null) {
        PairedDeviceUtils.removeBondState(device);
        Log.e("PairedDeviceDiscovered", "remove device, address =" + device.getAddress());
      }
    }
    mRetryTimesMap.remove(address);
  }

  private boolean isSelfDevice(BluetoothGatt gatt) {
    return gatt.getService(BleGattAttributes.SERVICE_UUID) != null;
  }
}
