package cn.galvilio.icdevicemanager.notify.ble.model.publish;

/**
 * Data of a request to the BLE handler.
 */
public class ICBlePBaseModel {
}
