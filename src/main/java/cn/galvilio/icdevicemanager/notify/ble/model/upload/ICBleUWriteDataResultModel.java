/*
 * Reports a completed write: the service, the characteristic with its properties, and the bytes
 * written.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/**
 * Data written to a characteristic.
 */
public class ICBleUWriteDataResultModel extends ICBleUBaseModel {

    public String service;
    public ICBleCharacteristicModel characteristic;
    public byte[] data;
}
