/*
 * Extends ContentSetting with a contact name, a phone number and a content string, and fixes the
 * kind to SMS when constructed.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

/**
 * A text message pushed to the band.
 */
public class ContentSmsSetting extends ContentSetting {

    private String contactName;
    private String contectPhoneNumber;
    private String content;

    /**
     * A later seteSocailMsg call can still replace SMS, because the inherited setter stays public.
     */
    public ContentSmsSetting() {
        seteSocailMsg(ESocailMsg.SMS);
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContectPhoneNumber() {
        return contectPhoneNumber;
    }

    public void setContectPhoneNumber(String contectPhoneNumber) {
        this.contectPhoneNumber = contectPhoneNumber;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
