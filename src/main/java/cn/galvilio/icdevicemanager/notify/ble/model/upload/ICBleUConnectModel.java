package cn.galvilio.icdevicemanager.notify.ble.model.upload;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * New link state of a device.
 */
public class ICBleUConnectModel extends ICBleUBaseModel {

    public ICConstant.ICDeviceConnectState state;
}
