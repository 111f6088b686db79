// Stand-in for the Tencent IM SDK (not served by any registry; its engine is native and needs Tencent's servers): messages and conversations are kept in memory on this device.
// The conversation store: conversations in order of their last message (pinned first), and the
// listeners that are told of every change on the main thread.
package com.tencent.imsdk.conversation;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationManager {
    public interface ConversationListener {
        /** A conversation changed; message is the new message, or null for other changes. */
        void onConversationChanged(V2TIMConversation conversation, V2TIMMessage message);
    }

    private static ConversationManager instance;

    private final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
    private final List<ConversationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** The process's one (made on first use; a new process makes its own). */
    public static synchronized ConversationManager getInstance() {
        if (instance == null) {
            instance = new ConversationManager();
        }
        return instance;
    }

    /** All conversations, pinned first, then the most recent first. */
    public synchronized List<V2TIMConversation> getConversationList() {
        List<V2TIMConversation> list = new ArrayList<>(conversations.values());
        Collections.sort(list, new Comparator<V2TIMConversation>() {
            @Override
            public int compare(V2TIMConversation a, V2TIMConversation b) {
                if (a.isPinned() != b.isPinned()) {
                    return a.isPinned() ? -1 : 1;
                }
                return Long.compare(time(b), time(a));
            }
        });
        return list;
    }

    private static long time(V2TIMConversation c) {
        V2TIMMessage last = c.getLastMessage();
        return last == null ? 0 : last.getTimestamp();
    }

    public synchronized V2TIMConversation find(int type, String targetID) {
        return conversations.get((type == V2TIMConversation.V2TIM_GROUP ? "group_" : "c2c_") + targetID);
    }

    public synchronized V2TIMConversation getOrCreate(int type, String targetID, String showName) {
        V2TIMConversation c = find(type, targetID);
        if (c == null) {
            c = new V2TIMConversation(type, targetID, showName);
            conversations.put(c.getConversationID(), c);
        } else {
            c.setShowName(showName);
        }
        return c;
    }

    public void addMessage(int type, String targetID, V2TIMMessage message) {
        V2TIMConversation c;
        synchronized (this) {
            c = getOrCreate(type, targetID, null);
            c.getMessages().add(message);
            if (!message.isSelf()) {
                c.setUnreadCount(c.getUnreadCount() + 1);
            }
        }
        notifyChanged(c, message);
    }

    /** An @ notice of a group for the signed-in user: kept on the group's conversation until it is read. */
    public void addAtInfo(String groupID, V2TIMGroupAtInfo info) {
        V2TIMConversation c;
        synchronized (this) {
            c = getOrCreate(V2TIMConversation.V2TIM_GROUP, groupID, null);
            c.getGroupAtInfoList().add(info);
        }
        notifyChanged(c, null);
    }

    public void removeMessage(V2TIMConversation c, String msgID) {
        synchronized (this) {
            for (int i = 0; i < c.getMessages().size(); i++) {
                if (c.getMessages().get(i).getMsgID().equals(msgID)) {
                    c.getMessages().remove(i);
                    break;
                }
            }
        }
        notifyChanged(c, null);
    }

    public void markRead(V2TIMConversation c) {
        synchronized (this) {
            c.setUnreadCount(0);
            c.getGroupAtInfoList().clear();
        }
        notifyChanged(c, null);
    }

    public void setPinned(V2TIMConversation c, boolean pinned) {
        synchronized (this) {
            c.setPinned(pinned);
        }
        notifyChanged(c, null);
    }

    public void deleteConversation(V2TIMConversation c) {
        synchronized (this) {
            conversations.remove(c.getConversationID());
        }
        notifyChanged(c, null);
    }

    public synchronized void clear() {
        conversations.clear();
    }

    public synchronized int getTotalUnreadCount() {
        int count = 0;
        for (V2TIMConversation c : conversations.values()) {
            count += c.getUnreadCount();
        }
        return count;
    }

    public void addListener(ConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConversationListener listener) {
        listeners.remove(listener);
    }

    private void notifyChanged(final V2TIMConversation c, final V2TIMMessage message) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (ConversationListener l : listeners) {
                    l.onConversationChanged(c, message);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }
}
