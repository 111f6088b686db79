// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
// A title bar over the conversation list; the list follows the conversation store while shown.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stacks a title bar over a list that reloads from ConversationManagerKit on init, search, pin,
 * delete and, while attached to a window, every store change. A search keeps rows whose title or
 * id contains the text as a case-sensitive substring; an empty or null filter shows all.
 */
public class ConversationLayout extends LinearLayout implements ConversationManager.ConversationListener {
    private final TitleBarLayout titleBar;
    private final ConversationListLayout conversationList;
    private String filter;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        titleBar.setTitle("会话");
        titleBar.getLeftTitle().setText("");
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        conversationList = new ConversationListLayout(context);
        addView(conversationList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    /** Shows all conversations. */
    public void initDefault() {
        filter = null;
        refresh();
    }

    /** Shows the conversations whose title or id contains the text. */
    public void initSearchDefault(String text) {
        filter = text;
        refresh();
    }

    public void setConversationTop(int position, ConversationInfo info) {
        ConversationManagerKit.getInstance().setConversationTop(info, !info.isTop());
        refresh();
    }

    public void deleteConversation(int position, ConversationInfo info) {
        ConversationManagerKit.getInstance().deleteConversation(info);
        refresh();
    }

    private void refresh() {
        List<ConversationInfo> all = ConversationManagerKit.getInstance().currentList();
        if (filter == null || filter.isEmpty()) {
            conversationList.setDataSource(all);
            return;
        }
        List<ConversationInfo> matches = new ArrayList<>();
        for (ConversationInfo info : all) {
            if ((info.getTitle() != null && info.getTitle().contains(filter)) || (info.getId() != null && info.getId().contains(filter))) {
                matches.add(info);
            }
        }
        conversationList.setDataSource(matches);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ConversationManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ConversationManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onConversationChanged(V2TIMConversation conversation, V2TIMMessage message) {
        refresh();
    }
}
