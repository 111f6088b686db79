package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/**
 * A characteristic (UUID text) and what it supports (mask of ICBleCharacteristicProperty values).
 */
public class ICBleCharacteristicModel extends ICBleUBaseModel {

    public String characteristic;
    public int property;
}
