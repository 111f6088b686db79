// Stand-in for the Tencent IM SDK (not served by any registry; its engine is native and needs Tencent's servers): messages and conversations are kept in memory on this device.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMMessage implements Serializable {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    private final String msgID;
    private final String sender;
    private final String userID;
    private final String groupID;
    private final long timestamp;
    private final boolean self;
    private final int elemType;
    private final String text;
    private final V2TIMCustomElem customElem;
    private String nickName = "";
    private String faceUrl = "";

    public V2TIMMessage(String msgID, String sender, String userID, String groupID, boolean self,
                        String text, V2TIMCustomElem customElem) {
        // The timestamp comes from this device's clock, in seconds. In the IM SDK, a message's
        // timestamp is server time.
        this(msgID, sender, userID, groupID, self, text, customElem, System.currentTimeMillis() / 1000);
    }

    /** A message as the IM service keeps it, sent at {@code timestamp} (seconds). */
    public V2TIMMessage(String msgID, String sender, String userID, String groupID, boolean self,
                        String text, V2TIMCustomElem customElem, long timestamp) {
        this.msgID = msgID;
        this.sender = sender;
        this.userID = userID;
        this.groupID = groupID;
        this.self = self;
        this.timestamp = timestamp;
        this.text = text;
        this.customElem = customElem;
        this.elemType = customElem != null ? V2TIM_ELEM_TYPE_CUSTOM : (text != null ? V2TIM_ELEM_TYPE_TEXT : V2TIM_ELEM_TYPE_NONE);
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }

    public int getElemType() {
        return elemType;
    }

    public String getText() {
        return text;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName == null ? "" : nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl == null ? "" : faceUrl;
    }
}
