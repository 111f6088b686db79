// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
// The message list of a chat, with the long-press menu (copy, delete) of a message.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain RecyclerView that stacks from the end and shows whatever list setConversation gives it.
 * It has no paging or loading of older messages and no update callbacks. A long press on the
 * content of a message reaches showItemPopMenu only through the app's item click listener.
 */
public class MessageLayout extends RecyclerView {
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final MessageListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private V2TIMConversation conversation;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setStackFromEnd(true);
        setLayoutManager(manager);
        setBackgroundColor(Color.rgb(240, 240, 240));
        adapter = new MessageListAdapter(this);
        setAdapter(adapter);
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        adapter.setDrawListener(listener);
    }

    public void onUserLogoOnLongClickListener(MessageListAdapter.OnUserLongClickListener listener) {
        adapter.setUserLongClickListener(listener);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /** Shows the messages of a conversation and scrolls to the newest. */
    public void setConversation(V2TIMConversation conversation, List<MessageInfo> messages) {
        this.conversation = conversation;
        adapter.setDataSource(messages);
        scrollToPosition(adapter.getItemCount() - 1);
    }

    /** The long-press menu of the message at data index (position in the list less one). */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        if (messageInfo == null) {
            return;
        }
        final List<PopMenuAction> actions = new ArrayList<>();
        PopMenuAction copy = new PopMenuAction();
        copy.setActionName("复制");
        copy.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(((MessageInfo) data).getExtra())));
                }
            }
        });
        actions.add(copy);
        PopMenuAction delete = new PopMenuAction();
        delete.setActionName("删除");
        delete.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                if (conversation != null) {
                    ConversationManager.getInstance().removeMessage(conversation, ((MessageInfo) data).getId());
                }
            }
        });
        actions.add(delete);

        ListView list = new ListView(getContext());
        PopDialogAdapter popAdapter = new PopDialogAdapter();
        list.setAdapter(popAdapter);
        popAdapter.setDataSource(actions);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final PopupWindow window = PopWindowUtil.popupWindow(list, view, 0, 0);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                actions.get(position).getActionClickListener().onActionClick(index, messageInfo);
                window.dismiss();
            }
        });
    }
}
