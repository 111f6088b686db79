/*
 * Extends ContentSetting with a contact name and phone number, and fixes the message kind to PHONE
 * when constructed.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

/**
 * An incoming call pushed to the band.
 */
public class ContentPhoneSetting extends ContentSetting {

    private String contactName;
    private String contectPhoneNumber;

    /**
     * Sets the kind as the object is built, so callers need not set it. A later seteSocailMsg call
     * can still replace it.
     */
    public ContentPhoneSetting() {
        seteSocailMsg(ESocailMsg.PHONE);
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
}
