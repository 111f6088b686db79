package cn.galvilio.icdevicemanager.model.device;

/**
 * Scan information of a device kept by the worker manager's device cache.
 */
public class ICScanDeviceInfo {
}
