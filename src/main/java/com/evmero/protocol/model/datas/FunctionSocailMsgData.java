/*
 * Mutable holder with sixteen EFunctionStatus fields, one for each named message source, which
 * ISocialMsgDataListener.onSocialMsgSupportDataChange passes to its listener. It has no
 * constructor of its own, so every field starts null, and a source that was never set reads back
 * null rather than any EFunctionStatus constant. Callers checking a status must handle that null.
 * The fields are independent, so setting one leaves the other fifteen unchanged.
 */
package com.evmero.protocol.model.datas;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class FunctionSocailMsgData {
    /**
     * Each getter returns the stored value unchanged, and each setter overwrites it. Passing null
     * puts the field back into its unset state.
     */
    private EFunctionStatus facebook;

    public EFunctionStatus getFacebook() {
        return facebook;
    }

    public void setFacebook(EFunctionStatus facebook) {
        this.facebook = facebook;
    }

    private EFunctionStatus flickr;

    public EFunctionStatus getFlickr() {
        return flickr;
    }

    public void setFlickr(EFunctionStatus flickr) {
        this.flickr = flickr;
    }

    private EFunctionStatus instagram;

    public EFunctionStatus getInstagram() {
        return instagram;
    }

    public void setInstagram(EFunctionStatus instagram) {
        this.instagram = instagram;
    }

    private EFunctionStatus line;

    public EFunctionStatus getLine() {
        return line;
    }

    public void setLine(EFunctionStatus line) {
        this.line = line;
    }

    private EFunctionStatus linkin;

    public EFunctionStatus getLinkin() {
        return linkin;
    }

    public void setLinkin(EFunctionStatus linkin) {
        this.linkin = linkin;
    }

    /**
     * msg, phone and other are ordinary fields beside the named sources. Nothing here treats other
     * as a catch-all or derives it from the rest.
     */
    private EFunctionStatus msg;

    public EFunctionStatus getMsg() {
        return msg;
    }

    public void setMsg(EFunctionStatus msg) {
        this.msg = msg;
    }

    private EFunctionStatus other;

    public EFunctionStatus getOther() {
        return other;
    }

    public void setOther(EFunctionStatus other) {
        this.other = other;
    }

    private EFunctionStatus phone;

    public EFunctionStatus getPhone() {
        return phone;
    }

    public void setPhone(EFunctionStatus phone) {
        this.phone = phone;
    }

    private EFunctionStatus qq;

    public EFunctionStatus getQq() {
        return qq;
    }

    public void setQq(EFunctionStatus qq) {
        this.qq = qq;
    }

    private EFunctionStatus sina;

    public EFunctionStatus getSina() {
        return sina;
    }

    public void setSina(EFunctionStatus sina) {
        this.sina = sina;
    }

    private EFunctionStatus skype;

    public EFunctionStatus getSkype() {
        return skype;
    }

    public void setSkype(EFunctionStatus skype) {
        this.skype = skype;
    }

    private EFunctionStatus snapchat;

    public EFunctionStatus getSnapchat() {
        return snapchat;
    }

    public void setSnapchat(EFunctionStatus snapchat) {
        this.snapchat = snapchat;
    }

    private EFunctionStatus twitter;

    public EFunctionStatus getTwitter() {
        return twitter;
    }

    public void setTwitter(EFunctionStatus twitter) {
        this.twitter = twitter;
    }

    /**
     * wechat here and weChatSport in FunctionDeviceSupportData are separate fields in separate
     * classes, and neither is set from the other.
     */
    private EFunctionStatus wechat;

    public EFunctionStatus getWechat() {
        return wechat;
    }

    public void setWechat(EFunctionStatus wechat) {
        this.wechat = wechat;
    }

    private EFunctionStatus whats;

    public EFunctionStatus getWhats() {
        return whats;
    }

    public void setWhats(EFunctionStatus whats) {
        this.whats = whats;
    }

    /**
     * gmail follows the other fifteen fields and behaves like them: its setter stores the value as
     * given, null included.
     */
    private EFunctionStatus gmail;

    public EFunctionStatus getGmail() {
        return gmail;
    }

    public void setGmail(EFunctionStatus gmail) {
        this.gmail = gmail;
    }

}
