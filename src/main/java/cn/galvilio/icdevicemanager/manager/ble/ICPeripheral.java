package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

/**
 * A device known to the BLE handler: its platform device and link, identity, kind and link state.
 */
public class ICPeripheral {

    public BluetoothDevice peripheral;
    public BluetoothGatt gatt;
    public String identifier;
    public String macAddr;
    public String broadcastName;
    public ICConstant.ICDeviceType deviceType;
    public int subType;
    public int deviceSubType;
    public ICConstant.ICDeviceCommunicationType communication_type;
    public List<String> services;
    public ICConstant.ICDeviceConnectState connectState = ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
    public int lastConnectTime;
}
