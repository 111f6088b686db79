// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
// A chat screen: title bar, "@" notice, message list with the one-to-one chat button and a tips
// view over it, and the input bar. It shows the stored messages of its conversation, follows the
// store while attached, and sends what the input bar gives it.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatLayout extends LinearLayout implements ConversationManager.ConversationListener {
    private final TitleBarLayout titleBar;
    private final TextView atInfoLayout;
    private final MessageLayout messageLayout;
    private final TextView singleTalk;
    private final TextView msgTips;
    private final InputLayout inputLayout;
    private ChatInfo chatInfo;
    private V2TIMConversation conversation;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        atInfoLayout = new TextView(context);
        atInfoLayout.setVisibility(GONE);
        atInfoLayout.setGravity(Gravity.CENTER);
        atInfoLayout.setTextColor(Color.rgb(66, 133, 244));
        addView(atInfoLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout body = new FrameLayout(context);
        messageLayout = new MessageLayout(context);
        body.addView(messageLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        singleTalk = new TextView(context);
        singleTalk.setText("私聊");
        singleTalk.setTextColor(Color.WHITE);
        singleTalk.setGravity(Gravity.CENTER);
        GradientDrawable round = new GradientDrawable();
        round.setShape(GradientDrawable.OVAL);
        round.setColor(Color.rgb(66, 133, 244));
        singleTalk.setBackground(round);
        FrameLayout.LayoutParams talkParams = new FrameLayout.LayoutParams(dp(48), dp(48), Gravity.END | Gravity.BOTTOM);
        talkParams.setMargins(0, 0, dp(16), dp(16));
        body.addView(singleTalk, talkParams);
        msgTips = new TextView(context);
        msgTips.setVisibility(GONE);
        msgTips.setTextColor(Color.WHITE);
        msgTips.setBackgroundColor(Color.RED);
        FrameLayout.LayoutParams tipsParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        tipsParams.setMargins(0, 0, dp(12), dp(60));
        body.addView(msgTips, tipsParams);
        addView(body, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        inputLayout = new InputLayout(context);
        addView(inputLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(String text, byte[] data) {
                send(text, data);
            }
        });
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Sets up the default behaviour: the title bar's back closes the screen. */
    public void initDefault() {
        // Only the back action is set up here. TUIKit's initDefault also configures the input and
        // message layouts.
        titleBar.setOnLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /** Opens the conversation of the chat (entering a chat lists it) and shows its messages. */
    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        inputLayout.setChatInfo(info);
        if (info == null || info.getId() == null) {
            return;
        }
        titleBar.setTitle(info.getChatName() == null || info.getChatName().isEmpty() ? info.getId() : info.getChatName());
        conversation = ConversationManager.getInstance().getOrCreate(info.getType(), info.getId(), info.getChatName());
        ConversationManager.getInstance().addListener(this);
        ConversationManager.getInstance().markRead(conversation);
        reload();
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    private void reload() {
        List<MessageInfo> list = new ArrayList<>();
        if (conversation != null) {
            for (V2TIMMessage m : new ArrayList<>(conversation.getMessages())) {
                list.add(MessageInfo.from(m));
            }
        }
        messageLayout.setConversation(conversation, list);
    }

    private void send(String text, byte[] data) {
        if (chatInfo == null || chatInfo.getId() == null) {
            return;
        }
        V2TIMManager.getInstance().sendMessage(chatInfo.getType(), chatInfo.getId(), text, data,
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage message) {
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage("发送失败: " + desc);
                    }
                });
    }

    @Override
    public void onConversationChanged(V2TIMConversation changed, V2TIMMessage message) {
        if (conversation != null && changed.getConversationID().equals(conversation.getConversationID())) {
            if (message != null && !message.isSelf()) {
                ConversationManager.getInstance().markRead(conversation);
            }
            reload();
        }
    }

    /** Leaves the chat: stops following the store. */
    public void exitChat() {
        ConversationManager.getInstance().removeListener(this);
        if (conversation != null) {
            ConversationManager.getInstance().markRead(conversation);
        }
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public TextView getAtInfoLayout() {
        return atInfoLayout;
    }

    public View get_single_talk() {
        return singleTalk;
    }

    public View getMsg_tips() {
        return msgTips;
    }
}
