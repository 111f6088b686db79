package cn.galvilio.icdevicemanager.model.data;

/**
 * A kitchen-scale reading reported through ICDeviceManagerDelegate.
 */
public class ICKitchenScaleData {
}
