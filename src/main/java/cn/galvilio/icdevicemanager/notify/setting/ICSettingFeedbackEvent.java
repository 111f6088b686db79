package cn.galvilio.icdevicemanager.notify.setting;

import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ICBaseEvent;

/**
 * Result of a setting request (feedbackEventId is the request's eventId).
 */
public class ICSettingFeedbackEvent extends ICBaseEvent {

    public Integer feedbackEventId;
    public ICConstant.ICSettingCallBackCode code;
}
