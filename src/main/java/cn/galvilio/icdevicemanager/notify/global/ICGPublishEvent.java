/*
 * Announces an app-wide change, where type names the change and model carries any data it needs,
 * such as the new user info for ICGPublishEventTypeUpdateUserInfo.
 */
package cn.galvilio.icdevicemanager.notify.global;

import cn.galvilio.icdevicemanager.notify.ICBaseEvent;

/**
 * App-wide changes: Bluetooth use, foreground/background, memory warning, new user info (model).
 */
public class ICGPublishEvent extends ICBaseEvent {

    public enum ICGPublishEventType {
        ICGPublishEventTypeEnableBle,
        ICGPublishEventTypeDisableBle,
        ICGPublishEventTypeEnterForeground,
        ICGPublishEventTypeEnterBackground,
        ICGPublishEventTypeMemoryWaring,
        ICGPublishEventTypeUpdateUserInfo
    }

    public ICGPublishEventType type;
    public Object model;
}
