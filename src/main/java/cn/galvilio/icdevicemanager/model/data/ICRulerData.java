package cn.galvilio.icdevicemanager.model.data;

/**
 * A ruler reading reported through ICDeviceManagerDelegate.
 */
public class ICRulerData {
}
