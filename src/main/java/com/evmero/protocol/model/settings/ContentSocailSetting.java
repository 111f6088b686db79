/*
 * Adds a title and content to ContentSetting. Unlike the phone and SMS subclasses it sets no
 * message kind, so the kind stays null until seteSocailMsg is called.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

/**
 * An app notification pushed to the band.
 */
public class ContentSocailSetting extends ContentSetting {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
