package cn.galvilio.icdevicemanager.notify.worker;

import cn.galvilio.icdevicemanager.notify.ICBaseEvent;

/**
 * A request to the worker manager: add or delete devices (model ICWPManagerDevicesModel).
 */
public class ICWPublishEvent extends ICBaseEvent {

    public enum ICWPublishEventType {
        ICWPublishEventTypeAddDevices,
        ICWPublishEventTypeDeleteDevices
    }

    public ICWPublishEventType type;
    public Object model;
}
