// Stand-in for the Tencent IM SDK (not served by any registry; its engine is native and needs Tencent's servers): messages and conversations are kept in memory on this device.
// One conversation with its messages, oldest first.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private final String conversationID;
    private final int type;
    private final String targetID;
    private String showName;
    private boolean pinned;
    private int unreadCount;
    private final List<V2TIMMessage> messages = new ArrayList<>();
    private final List<V2TIMGroupAtInfo> groupAtInfoList = new ArrayList<>();

    public V2TIMConversation(int type, String targetID, String showName) {
        this.type = type;
        this.targetID = targetID;
        this.conversationID = (type == V2TIM_GROUP ? "group_" : "c2c_") + targetID;
        this.showName = showName == null || showName.isEmpty() ? targetID : showName;
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return type == V2TIM_C2C ? targetID : null;
    }

    public String getGroupID() {
        return type == V2TIM_GROUP ? targetID : null;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        if (showName != null && !showName.isEmpty()) {
            this.showName = showName;
        }
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /** The @ notices of this group not yet read (the live list; the manager changes it). */
    public List<V2TIMGroupAtInfo> getGroupAtInfoList() {
        return groupAtInfoList;
    }

    public V2TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The messages held for this conversation (the live list; the manager changes it). */
    public List<V2TIMMessage> getMessages() {
        return messages;
    }
}
