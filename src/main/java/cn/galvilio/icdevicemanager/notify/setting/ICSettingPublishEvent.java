package cn.galvilio.icdevicemanager.notify.setting;

import cn.galvilio.icdevicemanager.notify.ICBaseEvent;

/**
 * A setting for one device (e.g. the scale unit in model); eventId matches the feedback.
 */
public class ICSettingPublishEvent extends ICBaseEvent {

    public enum ICSettingPublishCode {
        ICSettingPublishCodeSetScaleUnit
    }

    public ICSettingPublishCode type;
    public Object model;
}
