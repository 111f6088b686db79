package cn.galvilio.icdevicemanager.model.data;

/**
 * A coordinate reading reported through ICDeviceManagerDelegate.
 */
public class ICCoordData {
}
