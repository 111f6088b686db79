/*
 * Names the characteristic to read by its service and characteristic identifiers.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.publish;

/**
 * Read of one characteristic.
 */
public class ICBlePReadDataModel extends ICBlePBaseModel {

    public String service;
    public String characteristic;
}
