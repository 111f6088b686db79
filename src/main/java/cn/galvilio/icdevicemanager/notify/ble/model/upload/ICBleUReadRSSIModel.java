package cn.galvilio.icdevicemanager.notify.ble.model.upload;

/**
 * Signal strength read from a device.
 */
public class ICBleUReadRSSIModel extends ICBleUBaseModel {

    public int rssi;
}
