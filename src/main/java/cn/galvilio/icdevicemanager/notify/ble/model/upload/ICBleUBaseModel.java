package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/**
 * Data of a BLE handler report.
 */
public class ICBleUBaseModel {

    /** What a characteristic supports; the values are bits of a property mask. */
    public enum ICBleCharacteristicProperty {
        ICBleCharacteristicPropertyUnSupport(0),
        ICBleCharacteristicPropertyRead(1),
        ICBleCharacteristicPropertyWrite(2),
        ICBleCharacteristicPropertyWriteWithoutResponse(4),
        ICBleCharacteristicPropertyNotify(8);

        private final int value;

        ICBleCharacteristicProperty(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
