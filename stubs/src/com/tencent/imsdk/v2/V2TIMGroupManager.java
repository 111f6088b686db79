// Stand-in for the Tencent IM SDK (not served by any registry; its engine is native and needs Tencent's servers): messages and conversations are kept in memory on this device.
// The members of a group are the users seen in it on this device: the signed-in user and the
// senders of its messages.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.conversation.ConversationManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMGroupManager {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void getGroupMemberList(final String groupID, int filter, long nextSeq,
                                   final V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        final String self = V2TIMManager.getInstance().getLoginUser();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
                    callback.onError(6014, "not logged in");
                    return;
                }
                Map<String, V2TIMGroupMemberFullInfo> members = new LinkedHashMap<>();
                members.put(self, new V2TIMGroupMemberFullInfo(self, "", ""));
                V2TIMConversation conversation = ConversationManager.getInstance().find(V2TIMConversation.V2TIM_GROUP, groupID);
                if (conversation != null) {
                    for (V2TIMMessage m : new ArrayList<>(conversation.getMessages())) {
                        if (m.getSender() != null && !members.containsKey(m.getSender())) {
                            members.put(m.getSender(), new V2TIMGroupMemberFullInfo(m.getSender(), m.getNickName(), m.getFaceUrl()));
                        }
                    }
                }
                List<V2TIMGroupMemberFullInfo> list = new ArrayList<>(members.values());
                callback.onSuccess(new V2TIMGroupMemberInfoResult(list));
            }
        });
    }
}
