// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
// The input bar of a chat: an optional quote above a text field and a send button. Typing "@" in
// a group chat asks the start-activity listener for a member; members picked are kept as reminds
// until the message is sent. A message with a quote goes out as the app's quotation message.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds its views in code rather than from a layout file: just a quote strip, a single text field
 * and a send button. It has no voice, emoji or more-actions panels, which TUIKit's input bar
 * offers. A message leaves only through the handler set with setMessageHandler; with no handler,
 * pressing send does nothing and keeps the typed text.
 */
public class InputLayout extends LinearLayout {
    /** Custom message type of a quotation (reply plus the quoted text). */
    public static final int QUOTATION_MESSAGE_TYPE = 12;

    public interface OnSendMessageClick {
        void onClick();
    }

    public interface onStartActivityListener {
        void onStartGroupMemberSelectActivity();

        boolean handleStartGroupLiveActivity();
    }

    /** Where the layout hands a message to send: text, or custom data when data is not null. */
    public interface MessageHandler {
        void sendMessage(String text, byte[] data);
    }

    private final LinearLayout quoteLayout;
    private final TextView quoteTextView;
    private final EditText inputText;
    private final Button sendButton;
    private List<String> remindList = new ArrayList<>();
    private HashMap<String, MessageInfo> remindInfo = new HashMap<>();
    private OnSendMessageClick onSendMessageClick;
    private onStartActivityListener startActivityListener;
    private MessageHandler messageHandler;
    private ChatInfo chatInfo;
    private boolean audioCall;
    private boolean videoCall;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(247, 247, 247));
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);
        quoteLayout = new LinearLayout(context);
        quoteLayout.setVisibility(GONE);
        quoteTextView = new TextView(context);
        quoteTextView.setTextColor(Color.GRAY);
        quoteTextView.setMaxLines(2);
        quoteLayout.addView(quoteTextView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView closeQuote = new TextView(context);
        closeQuote.setText("×");
        closeQuote.setPadding(pad, 0, pad, 0);
        closeQuote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                quoteLayout.setVisibility(GONE);
            }
        });
        quoteLayout.addView(closeQuote);
        addView(quoteLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        inputText = new EditText(context);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        inputText.setBackgroundColor(Color.WHITE);
        inputText.setPadding(pad, pad, pad, pad);
        row.addView(inputText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new Button(context);
        sendButton.setText("发送");
        row.addView(sendButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@' && chatInfo != null
                        && chatInfo.getType() == V2TIMConversation.V2TIM_GROUP && startActivityListener != null) {
                    startActivityListener.onStartGroupMemberSelectActivity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    private void send() {
        String text = inputText.getText().toString().trim();
        if (TextUtils.isEmpty(text) || messageHandler == null) {
            return;
        }
        if (quoteLayout.getVisibility() == VISIBLE && !TextUtils.isEmpty(quoteTextView.getText())) {
            try {
                JSONObject json = new JSONObject();
                json.put("type", QUOTATION_MESSAGE_TYPE);
                json.put("replyMessage", text);
                json.put("originalMessage", quoteTextView.getText().toString());
                messageHandler.sendMessage(text, json.toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                messageHandler.sendMessage(text, null);
            }
            quoteLayout.setVisibility(GONE);
        } else {
            messageHandler.sendMessage(text, null);
        }
        inputText.setText("");
        if (onSendMessageClick != null) {
            onSendMessageClick.onClick();
        }
        // New lists for the next message: the send listener may still read this message's.
        remindList = new ArrayList<>();
        remindInfo = new HashMap<>();
    }

    public EditText getInputText() {
        return inputText;
    }

    public View getQuoteLayout() {
        return quoteLayout;
    }

    public TextView getQuoteTextView() {
        return quoteTextView;
    }

    /** Keeps a person to remind (the "@name" text and their message info) for the next send. */
    public void setRemindPeople(String display, MessageInfo info) {
        if (!remindList.contains(display)) {
            remindList.add(display);
        }
        remindInfo.put(display, info);
    }

    public List<String> getRemindList() {
        return remindList;
    }

    public HashMap<String, MessageInfo> getMessageInfo() {
        return remindInfo;
    }

    public void showSoftInput() {
        inputText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputText, 0);
        }
    }

    public void enableAudioCall() {
        // Both call switches only set a flag that nothing here reads, so no call entries ever
        // appear. TUIKit's input layout adds audio and video call actions to its more panel when
        // these are enabled.
        audioCall = true;
    }

    public void enableVideoCall() {
        videoCall = true;
    }

    public void setOnSendMessageClick(OnSendMessageClick listener) {
        onSendMessageClick = listener;
    }

    public void setStartActivityListener(onStartActivityListener listener) {
        startActivityListener = listener;
    }

    /** Stops input, showing the reason in the field. */
    public void disable(String reason) {
        inputText.setText("");
        inputText.setHint(reason);
        inputText.setEnabled(false);
        sendButton.setEnabled(false);
    }

    public void ennable() {
        inputText.setHint("");
        inputText.setEnabled(true);
        sendButton.setEnabled(true);
    }
}
