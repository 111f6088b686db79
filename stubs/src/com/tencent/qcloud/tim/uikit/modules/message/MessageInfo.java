// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;

/**
 * Made only by from(). Extra holds a text element's text, or one custom label for every other
 * kind, unlike TUIKit, which labels images and voice apart. groupNameCard always stays empty.
 */
public class MessageInfo implements Serializable {
    private String id = "";
    private String fromUser = "";
    private String senderNickName = "";
    private String groupNameCard = "";
    private boolean self;
    private boolean group;
    private long msgTime;
    private Object extra = "";
    private V2TIMMessage timMessage;

    /** The UI's view of a stored message: text messages show their text, custom ones a label. */
    public static MessageInfo from(V2TIMMessage message) {
        MessageInfo info = new MessageInfo();
        info.timMessage = message;
        info.id = message.getMsgID();
        info.fromUser = message.getSender();
        info.senderNickName = message.getNickName();
        info.self = message.isSelf();
        info.group = message.getGroupID() != null;
        info.msgTime = message.getTimestamp();
        info.extra = message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT ? message.getText() : "[自定义消息]";
        return info;
    }

    public String getId() {
        return id;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public void setSenderNickName(String senderNickName) {
        this.senderNickName = senderNickName;
    }

    public String getGroupNameCard() {
        return groupNameCard;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isGroup() {
        return group;
    }

    /** Seconds since the epoch. */
    public long getMsgTime() {
        return msgTime;
    }

    public Object getExtra() {
        return extra;
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    @Override
    public String toString() {
        return "MessageInfo{id=" + id + ", fromUser=" + fromUser + ", self=" + self + ", group=" + group
                + ", msgTime=" + msgTime + ", extra=" + extra + "}";
    }
}
