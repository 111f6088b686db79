/*
 * Opens a GATT connection to one paired device, discovers its services and reports the outcome
 * once through a listener. A ten-second timeout and the GATT callbacks both lead to the shared
 * success or failure handlers, and both handlers call release to close the connection and cancel
 * the timeout. start must run before any callback, because it sets the listener and the GATT
 * handle.
 */
package com.solmeza.multi.ble.paired;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.util.MessageType;
import com.solmeza.multi.util.TimeOutTaskManager;

/**
 * 管理已配对手环的任务.
 */
public class PairedDeviceDiscoveredServicesTask {

  private BluetoothDevice mBluetoothDevice;
  private BluetoothGatt mBluetoothGatt;
  private IServicesDiscoveredListener mDiscoveredListener;
  /**
   * Stays -1 until start schedules the timeout; release passes this id to stopTask.
   */
  private int mTimeOutId = -1;

  public PairedDeviceDiscoveredServicesTask(BluetoothDevice device) {
    this.mBluetoothDevice = device;
  }

  public interface IServicesDiscoveredListener {

    void onSuccess(BluetoothDevice device, BluetoothGatt gatt);

    void onFailed(BluetoothDevice device);
  }

  public void start(IServicesDiscoveredListener listener) {
    // An invalid address ends start early without calling the listener, so the caller gets neither
    // onSuccess nor onFailed.
    if (!BluetoothAdapter.checkBluetoothAddress(mBluetoothDevice.getAddress())) {
      Log.e("PairedDeviceDiscovered", "address is invalid, device is " +
      		mBluetoothDevice.getName()+ "["+mBluetoothDevice.getAddress()+"]");
      return;
    }
    Log.i("PairedDeviceDiscovered", "start, device is " +
    		mBluetoothDevice.getName()+ "["+mBluetoothDevice.getAddress()+"]");
    mDiscoveredListener = listener;
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    // A fresh device object is looked up by address, and that object is the one connected.
    BluetoothDevice remoteDevice = adapter.getRemoteDevice(mBluetoothDevice.getAddress());
    // Passes false for autoConnect, so this is a direct connect attempt that the callback must
    // resolve.
    mBluetoothGatt = remoteDevice.connectGatt(ProtocolUtils.getInstance().getContext(), false,
        mGattCallback);
    // If neither callback path has finished after 10 * 1000 ms, the attempt is treated as a
    // failure.
    mTimeOutId = TimeOutTaskManager.startTask(new TimeOutTaskManager.ITimeOut() {
      @Override
      public void onTimeOut() {
        Log.i("PairedDeviceDiscovered", "time out, " +
        		mBluetoothDevice.getName()+ "["+mBluetoothDevice.getAddress()+"]");
        discoveredServicesFailed();
      }
    }, 10 * 1000);
  }

  /**
   * Asks for service discovery only when status is GATT_SUCCESS and the new state is connected;
   * any other status or state counts as a failure.
   */
  private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
      Log.e("PairedDeviceDiscovered", "[onConnectionStateChange] status =" + status + ", newState = " + newState);
      if (status == BluetoothGatt.GATT_SUCCESS) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
          gatt.discoverServices();
        } else {
          discoveredServicesFailed();
        }
      } else {
        discoveredServicesFailed();
      }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
      Log.i("PairedDeviceDiscovered", "[onServicesDiscovered] status =" + status);
      if (status == BluetoothGatt.GATT_SUCCESS) {
        discoveredServicesSuccess(gatt);
      } else {
        discoveredServicesFailed();
      }
    }
  };

  /**
   * The listener gets the gatt before release closes the connection and stops the timeout.
   */
  private void discoveredServicesSuccess(BluetoothGatt gatt) {
    Log.i("PairedDeviceDiscovered", "success, device is " +
    		mBluetoothDevice.getName()+ "["+mBluetoothDevice.getAddress()+"]");
    mDiscoveredListener.onSuccess(mBluetoothDevice, gatt);
    release();
  }

  /**
   * Here release runs first, and only then is the listener told of the failure.
   */
  private void discoveredServicesFailed() {
    Log.e("PairedDeviceDiscovered", "failed, device is " +
    		mBluetoothDevice.getName()+ "["+mBluetoothDevice.getAddress()+"]");
    release();
    mDiscoveredListener.onFailed(mBluetoothDevice);
  }


  private void release() {
    if (mBluetoothGatt != null) {
      try {
        mBluetoothGatt.close();
      } catch (NullPointerException e) {
        // A NullPointerException from close is shown as a connection message instead of being
        // thrown.
        ProtocolUtils.getInstance().showMessage(e.getMessage(), MessageType.TYPE_BLUETHOOTH_CONNECT);
      }
    }
    TimeOutTaskManager.stopTask(mTimeOutId);
  }
}
