// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
// Keeps one ConversationInfo per stored conversation (the same objects across loads, so values the
// app sets on them stay), in the store's order, and tells the unread watchers of changes.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Rebuilds the list synchronously from the store on each call, reusing infos by conversation id
 * and dropping those of deleted conversations. loadConversation only posts that list to the main
 * looper and never reports an error, unlike TUIKit's paged load. A new watcher at once hears the
 * total unread count, and a repeat watcher is not added twice. Watchers are then told on the store
 * listener's own thread.
 */
public class ConversationManagerKit implements ConversationManager.ConversationListener {
    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    private static ConversationManagerKit instance;

    private final Map<String, ConversationInfo> infos = new HashMap<>();
    private final List<MessageUnreadWatcher> watchers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private ConversationManagerKit() {
        ConversationManager.getInstance().addListener(this);
    }

    /** The process's one (made on first use; a new process makes its own). */
    public static synchronized ConversationManagerKit getInstance() {
        if (instance == null) {
            instance = new ConversationManagerKit();
        }
        return instance;
    }

    public void loadConversation(final IUIKitCallBack callback) {
        final ConversationProvider provider = new ConversationProvider(currentList());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(provider);
                }
            }
        });
    }

    /** The conversations now, as the UI's infos (synchronously). */
    public synchronized List<ConversationInfo> currentList() {
        List<ConversationInfo> list = new ArrayList<>();
        Map<String, ConversationInfo> seen = new HashMap<>();
        for (V2TIMConversation c : ConversationManager.getInstance().getConversationList()) {
            ConversationInfo info = infos.get(c.getConversationID());
            if (info == null) {
                info = new ConversationInfo();
                info.setConversationId(c.getConversationID());
            }
            boolean group = c.getType() == V2TIMConversation.V2TIM_GROUP;
            info.setGroup(group);
            info.setId(group ? c.getGroupID() : c.getUserID());
            info.setTitle(c.getShowName());
            info.setTop(c.isPinned());
            info.setUnRead(c.getUnreadCount());
            info.setAtInfoText(c.getGroupAtInfoList().isEmpty() ? "" : "[有人@我]");
            V2TIMMessage last = c.getLastMessage();
            info.setLastMessage(last == null ? null : MessageInfo.from(last));
            info.setLastMessageTime(last == null ? 0 : last.getTimestamp());
            seen.put(c.getConversationID(), info);
            list.add(info);
        }
        infos.clear();
        infos.putAll(seen);
        return list;
    }

    public void setConversationTop(ConversationInfo info, boolean top) {
        V2TIMConversation c = find(info);
        if (c != null) {
            ConversationManager.getInstance().setPinned(c, top);
        }
    }

    public void deleteConversation(ConversationInfo info) {
        V2TIMConversation c = find(info);
        if (c != null) {
            ConversationManager.getInstance().deleteConversation(c);
        }
    }

    private V2TIMConversation find(ConversationInfo info) {
        return ConversationManager.getInstance().find(
                info.isGroup() ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C, info.getId());
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (watcher != null && !watchers.contains(watcher)) {
            watchers.add(watcher);
        }
        if (watcher != null) {
            watcher.updateUnread(ConversationManager.getInstance().getTotalUnreadCount());
        }
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        watchers.remove(watcher);
    }

    @Override
    public void onConversationChanged(V2TIMConversation conversation, V2TIMMessage message) {
        int unread = ConversationManager.getInstance().getTotalUnreadCount();
        for (MessageUnreadWatcher w : watchers) {
            w.updateUnread(unread);
        }
    }
}
