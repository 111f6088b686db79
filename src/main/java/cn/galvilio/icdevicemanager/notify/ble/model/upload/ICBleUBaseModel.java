package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/**
 * Data of a BLE handler report.
 */
public class ICBleUBaseModel {

    /** What a characteristic supports. */
    public enum ICBleCharacteristicProperty {
        ICBleCharacteristicPropertyUnSupport,
        ICBleCharacteristicPropertyRead,
        ICBleCharacteristicPropertyWrite,
        ICBleCharacteristicPropertyWriteWithoutResponse,
        ICBleCharacteristicPropertyNotify
    }
}
