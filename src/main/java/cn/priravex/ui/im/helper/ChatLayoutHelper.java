/*
 * Configures an IM ChatLayout. It renders custom messages, turns a long press on a sender's avatar
 * into an @mention in the input box, and turns on the audio and video call buttons.
 * customizeChatLayout saves the layout's ChatInfo in a field. The inner CustomMessageDraw reads
 * that field for every custom message it draws, so the layout should already hold its chat info
 * when customizeChatLayout is called. CustomMessageDraw parses each custom element's JSON into a
 * CustomMessage and hands it to a renderer chosen by its type.
 */
package cn.priravex.ui.im.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.priravex.utils.CommonLog;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatLayoutHelper {
    private static final String TAG = ChatLayoutHelper.class.getSimpleName();
    private Context mContext;
    /**
     * Written by customizeChatLayout and read by CustomMessageDraw. Chat info set on the layout
     * afterwards is not picked up here.
     */
    private ChatInfo chatInfo;
    public ChatLayoutHelper(Context context){
        mContext = context;
    }

    /**
     * 自定义消息渲染
     */
    public void customizeChatLayout(final ChatLayout chat_layout){
        MessageLayout messageLayout = chat_layout.getMessageLayout();
        chatInfo = chat_layout.getChatInfo();

        //自定义消息渲染
        messageLayout.setOnCustomMessageDrawListener(new CustomMessageDraw());

        //长按头像，在输入框中@该用户
        messageLayout.onUserLogoOnLongClickListener(new MessageListAdapter.OnUserLongClickListener() {
            @Override
            public void onLongClick(MessageInfo messageInfo, View view) {
                // If no profile comes back, the raw sender ID is used as the mention name.
                TIMUserProfile profile = TIMFriendshipManager.getInstance().queryUserProfile(messageInfo.getFromUser());
                String nikeStr;
                if (profile == null) {
                    nikeStr = messageInfo.getFromUser();
                } else {
                    //优先群名片，如果没有群名片再选择昵称展示
                    if (TextUtils.isEmpty(messageInfo.getGroupNameCard())) {
                        if (!TextUtils.isEmpty(profile.getNickName())) {
                            nikeStr = profile.getNickName();
                        } else {
                            nikeStr = messageInfo.getFromUser();
                        }
                    } else {
                        nikeStr = messageInfo.getGroupNameCard();
                    }
                    if (!TextUtils.isEmpty(profile.getFaceUrl()) && !messageInfo.isSelf()) {
                        List<Object> urllist = new ArrayList<>();
                        urllist.add(profile.getFaceUrl());
                        urllist.clear();
                    }
                }
                // The trailing space separates the mention from the text typed after it. The
                // mention is appended to what is already in the box.
                String value = "@" + nikeStr + " ";
                String temp = chat_layout.getInputLayout().getInputText().getText().toString();
                String inputText = temp + value;
                String msgId = messageInfo.getId();

                // Registers the exact inserted text together with the long-pressed message, before
                // the input text is replaced.
                chat_layout.getInputLayout().setRemindPeople(value, messageInfo);

                chat_layout.getInputLayout().getInputText().setText(inputText);
                // Puts the cursor after the new mention so typing continues from there.
                chat_layout.getInputLayout().getInputText().setSelection(inputText.length());
                chat_layout.getInputLayout().showSoftInput();
            }
        });

        //添加音视频消息按钮
        InputLayout inputLayout = chat_layout.getInputLayout();
        inputLayout.enableAudioCall();
        inputLayout.enableVideoCall();

    }



    /**
     * Non-static, so each draw can read the outer chatInfo.
     */
    public class CustomMessageDraw implements IOnCustomMessageDrawListener {


        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
            V2TIMMessage v2TIMMessage = messageInfo.getTimMessage();
            // Only custom-element messages are handled here; other types return without adding a
            // view.
            if (v2TIMMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem customElem = v2TIMMessage.getCustomElem();

            CustomMessage data = null;
            try {
                // The bytes are decoded with the platform default charset. Malformed JSON is
                // logged and leaves data null. Empty input also yields null, and both cases end at
                // the check below.
                data = new Gson().fromJson(new String(customElem.getData()), CustomMessage.class);
            } catch (Exception e) {
                CommonLog.d(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }
            if (data == null) {
                CommonLog.e(TAG, "No Custom Data: " + new String(customElem.getData()));
                return;
            }
            CommonLog.d("cjycjycjy", "customData = " + data.toString());
            data.setMsgInfo(messageInfo);
            data.setChatInfo(chatInfo);
            // Message time is in seconds and is stored in milliseconds, so 5 becomes 5000. The
            // long multiply keeps large values from overflowing int.
            data.setSendTime(messageInfo.getMsgTime()*1000L);
            // Types 10, 12, 1 and 4 use static renderers. Types 16, 17, 18/19, 13, 14 and 15
            // create a fresh controller per draw. Any other type is only logged, so that message
            // shows no custom content.
            if (data.getType() == 10) {
                CustomPunchCardController.onDraw(parent, data);
            } else if (data.getType() == 12) {
                CustomQuotationController.onDraw(parent, data);
            } else if (data.getType() == 1) {
                CustomTextJumpController.onDraw(parent, data);
            } else if (data.getType() == 4) {
                CustomQuestionareController.onDraw(parent, data);
            } else if (data.getType() == 16) {
                CustomAISystemController customAISystemController = new CustomAISystemController();
                customAISystemController.onDraw(parent, data);
            } else if (data.getType() == 17) {
                CustomAISystemController2 customAISystemController = new CustomAISystemController2();
                customAISystemController.onDraw(parent, data);
            } else if (data.getType() == 18 || data.getType() == 19) {
                CustomTextController customTextController = new CustomTextController();
                customTextController.onDraw(parent, data);
            } else if (data.getType() == 13) {
                CustomAIButtonController customAIButtonController = new CustomAIButtonController();
                customAIButtonController.onDraw(parent, data);
            } else if (data.getType() == 14) {
                CustomAILVController customAIButtonController = new CustomAILVController();
                customAIButtonController.onDraw(parent, data);
            }else if (data.getType() == 15) {
                CustomAIExplainController customAIExplainController = new CustomAIExplainController();
                customAIExplainController.onDraw(parent, data);
            }else {
                CommonLog.d(TAG, "unsupported version: " + data);
            }
        }
    }
}
