package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/**
 * Result of switching notifications of a characteristic.
 */
public class ICBleUSetNotifyModel extends ICBleUBaseModel {

    public String service;
    public ICBleCharacteristicModel characteristic;
    public boolean enable;
}
