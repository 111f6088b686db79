// Stand-in for the Tencent IM SDK (not served by any registry; its engine is native and needs Tencent's servers): messages and conversations are kept in memory on this device.
// Profiles known on this device: the signed-in user and the senders of stored messages.
package com.tencent.imsdk;

import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** The cached profile of a user, or null when the user is unknown here. */
    public TIMUserProfile queryUserProfile(String identifier) {
        if (identifier == null) {
            return null;
        }
        for (V2TIMConversation c : ConversationManager.getInstance().getConversationList()) {
            for (V2TIMMessage m : new ArrayList<>(c.getMessages())) {
                if (identifier.equals(m.getSender())) {
                    return new TIMUserProfile(identifier, m.getNickName(), m.getFaceUrl());
                }
            }
        }
        if (identifier.equals(V2TIMManager.getInstance().getLoginUser())) {
            return new TIMUserProfile(identifier, "", "");
        }
        return null;
    }
}
