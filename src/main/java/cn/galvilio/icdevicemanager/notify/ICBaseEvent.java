package cn.galvilio.icdevicemanager.notify;

import cn.galvilio.icdevicemanager.model.device.ICDevice;

/**
 * An event of the SDK's notification center: the device or BLE identifier it concerns, the error
 * of a failed operation and, for setting requests, the id that matches request and feedback. Each
 * event class adds its type and model.
 */
public class ICBaseEvent {

    public String identifier;
    public ICDevice device;
    public Integer eventId;
    public Exception error;
}
