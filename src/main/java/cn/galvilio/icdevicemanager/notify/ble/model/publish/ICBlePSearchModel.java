package cn.galvilio.icdevicemanager.notify.ble.model.publish;

/**
 * Search for (or stop searching for) the device with this MAC address.
 */
public class ICBlePSearchModel extends ICBlePBaseModel {

    public String macAddr;
}
