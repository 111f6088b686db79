/*
 * Pairs or connects a Bluetooth device and unbonds connected ones. A single instance is created on
 * the first getInstance(Context) call, and its constructor asks the default adapter for a profile
 * proxy. The proxy arrives later through mListener, which stores it in mBluetoothProfile.
 * pariOrConected picks a device and either starts bonding through pair or, for an already bonded
 * device, calls connect, which invokes connect on the stored proxy by reflection. removeBond works
 * on its own, walking the adapter's bonded devices.
 */
package com.solmeza.multi.mode;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solmeza.multi.util.DebugLog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

public class PariModel {
    private Context                context;
    /**
     * Null until onServiceConnected delivers the proxy. connect returns without doing anything
     * while it is null.
     */
    private BluetoothProfile       mBluetoothProfile;
    
    private static PariModel pariModel;
    
    /**
     * The context is used only on the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static PariModel getInstance(Context context) {
        if (null == pariModel) {
            pariModel = new PariModel(context);
        }
        return pariModel;
    }
    
    /**
     * Returns null until getInstance(Context) has run once.
     */
    public static PariModel getInstance() {
        return pariModel;
    }
    
    private PariModel(Context context) {
        this.context = context;
        
        // getProfileProxy only starts the binding, and the result comes back later in mListener.
        // mListener is already set at this point because field initializers run before the
        // constructor body. Any exception is printed, and the instance is still created.
        try {
            // 4: hidden input device profile
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, mListener, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    public void closeResource(Context context) {
    }
    
    /**
     * Chooses the step from the bond state. BOND_NONE starts pairing, BOND_BONDED connects, and
     * BOND_BONDING does nothing, which leaves a bond in progress alone.
     */
    public void pariOrConected(BluetoothDevice device) {
        if (null == device) {
            DebugLog.d("device is nullllllllllllllllllllllll");
            return;
        }
        
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            // 进行配对
            pair(device);
        } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            connect(device);
        }
    }
    
    public void pariOrConected() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (null == manager) {
            return;
        }
        
        // Takes the first device connected over GATT. A null or empty list, or a null first entry,
        // ends the call without any action.
        List<BluetoothDevice> devices = manager.getConnectedDevices(BluetoothProfile.GATT);
        if (null == devices)
            return;
        
        if (devices.isEmpty()) {
            return;
        }
        
        BluetoothDevice device = devices.get(0);
        if (null == device) {
            DebugLog.d("device is nullllllllllllllllllllllll");
            return;
        }
        
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            // 进行配对
            pair(device);
        } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            connect(device);
        }
    }
    
    // 配对
    public void pair(BluetoothDevice device) {
        DebugLog.i("pair device:" + device);
        
         try {
             // createBond is called only for an unbonded device. It starts an asynchronous bond,
             // and its logged return value shows whether the request was started.
             int deviceState = device.getBondState();
             printlDeviceState(deviceState);
             
             if (deviceState == BluetoothDevice.BOND_NONE) {
                 DebugLog.d("device.createBond():" + device.createBond());
             }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // 连接
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void connect(BluetoothDevice device) {
        DebugLog.i("connect device:" + device);
        if (null == mBluetoothProfile)
            return;
        
        try {
            // BluetoothProfile does not declare connect, so the method is looked up on the proxy's
            // runtime class. A missing method or a failing call is printed and swallowed, so
            // callers get no result.
            Class clazz = mBluetoothProfile.getClass();
            Method method = clazz.getMethod("connect", BluetoothDevice.class);
            method.invoke(mBluetoothProfile, device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Unbonds every bonded device that currently reports itself connected. It returns false when
     * an unbond fails for any device. An exception from one device does not skip the devices
     * after it.
     */
    public boolean removeBond() {
        DebugLog.d("removeBond");
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (null == manager) {
            return false;
        }
        
        // Stays true only if no device's isConnected or removeBond call throws. A null manager, a
        // null bonded set or a failure reaching the adapter returns false at once.
        boolean allRemoved = true;
        try {
            BluetoothAdapter adapter = manager.getAdapter();
            Set<BluetoothDevice> bluetoothDeviceSet = adapter.getBondedDevices();
            if (null == bluetoothDeviceSet) {
                return false;
            }
            DebugLog.d("bluetoothDeviceSet:" + bluetoothDeviceSet.size());
            
            for (BluetoothDevice device : bluetoothDeviceSet) {
                try {
                    
                    // isConnected and removeBond are reached by reflection on the device's runtime
                    // class. A device that reports itself as not connected keeps its bond.
                    Method is_connected = device.getClass().getMethod("isConnected");
                    boolean isConnected = (Boolean) is_connected.invoke(device);
                    
                    DebugLog.d(device.getAddress() + "," + isConnected);
                    if (isConnected) {
                        Method method = device.getClass().getMethod("removeBond");
                        method.invoke(device);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    allRemoved = false;
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        
        return allRemoved;
    }
    
    private void printlDeviceState(int deviceState) {
        // Logs a label for each of the three bond states. Any other value logs nothing.
        switch (deviceState) {
        case BluetoothDevice.BOND_BONDED:
            DebugLog.d("已绑定。。。。");
            break;
        case BluetoothDevice.BOND_BONDING:
            DebugLog.d("绑定中......");
            break;
        case BluetoothDevice.BOND_NONE:
            DebugLog.d("未绑定......");
            break;
        }
    }
    
    private BroadcastReceiver receiver   = new BroadcastReceiver() {
                                             
                                             @Override
                                             public void onReceive(Context context, Intent intent) {
                                                 intent.getAction();
                                             }
                                         };
    
    private BluetoothProfile.ServiceListener mListener = new BluetoothProfile.ServiceListener() {
                                                 
                                                 @Override
                                                 public void onServiceConnected(int profile, BluetoothProfile proxy) {
                                                     DebugLog.i("mConnectListener onServiceConnected");
                                                     // Keeps the proxy only for the profile number
                                                     // requested in the constructor. A callback for any
                                                     // other profile leaves mBluetoothProfile unchanged.
                                                     if (profile == 4) {
                                                         try {
                                                             mBluetoothProfile = proxy;
                                                         } catch (Exception e) {
                                                             e.printStackTrace();
                                                         }
                                                     }
                                                 }
                                                 
                                                 @Override
                                                 public void onServiceDisconnected(int profile) {
                                                     // mBluetoothProfile is not cleared here, so connect
                                                     // keeps using the last proxy it received.
                                                     DebugLog.i("mConnectListener onServiceConnected");
                                                 }
                                             };
}
