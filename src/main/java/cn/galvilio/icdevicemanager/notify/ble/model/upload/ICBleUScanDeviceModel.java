package cn.galvilio.icdevicemanager.notify.ble.model.upload;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import java.util.List;

/**
 * A device found by a scan or search: identity, kind, advertised services and manufacturer data.
 */
public class ICBleUScanDeviceModel extends ICBleUBaseModel {

    public String identifier;
    public String macAddr;
    public String broadcastName;
    public int rssi;
    public ICConstant.ICDeviceType type;
    public int subType;
    public int deviceSubType;
    public ICConstant.ICDeviceCommunicationType communication_type;
    public List<String> services;
    public byte[] manfactureData;
}
