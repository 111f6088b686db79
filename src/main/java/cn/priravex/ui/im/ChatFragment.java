/*
 * Runs a group or one-to-one chat screen on the IM UI kit's ChatLayout, driven by a ChatInfo
 * passed in the fragment arguments under "chat_info". onViewCreated reads that ChatInfo and, when
 * it is present, initView wires the layout: quote and @ prefill from the arguments, event-bus
 * observers that post Q&A feedback, a send hook that reports @-mentions, and the member picker.
 * The picker's result returns through onActivityResult into onRemindSelectFinish, which records
 * each mention that the send hook later turns into a custom-element body for uploadRemindPeople.
 * onResume reapplies ChatLayoutHelper customization, onPause stops audio and onDestroy exits the
 * chat.
 */
package cn.priravex.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import cn.garrotro.data.entity.im.QuestionDetailVOList;
import cn.priravex.R;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.GroupMemberEntity;
import cn.priravex.bean.ImMsgUploadBean;
import cn.priravex.bean.MsgBody;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.dataswap.common.Constant;
import cn.priravex.dataswap.common.URLs;
import com.brarania.jetpack.net.CommonCookieUtil;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.ui.im.helper.ChatLayoutHelper;
import cn.priravex.utils.CommonLog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ChatFragment extends BaseFragment {

    /**
     * Root view from onCreateView; initView finds the ChatLayout inside it, so it must be inflated
     * before initView runs.
     */
    private View mBaseView;
    private TitleBarLayout mTitleBar;
    /**
     * Stays null when the arguments carry no ChatInfo, because initView is then skipped; onDestroy
     * checks for this.
     */
    private ChatLayout mChatLayout;
    /**
     * Read from the arguments in onViewCreated and read again on every onResume.
     */
    ChatInfo mChatInfo;
    /**
     * Built once by getUserAgent and reused for every later request.
     */
    private String appUserAgent;
    private String atNick;
    private String quote;
    /**
     * Template with four %s slots that getUserAgent fills with the OS release, model, brand and
     * incremental build string, in that order.
     */
    private final String LOCALUSERAGENT = "Dalvik/2.1.0 (Linux; U; Android %s; %s %s/%s";
    /**
     * Assigned in onViewCreated, but onResume builds and uses its own local ChatLayoutHelper
     * rather than this field.
     */
    private ChatLayoutHelper helper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);
        return mBaseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mChatInfo = (ChatInfo) getArguments().getSerializable("chat_info");
        if (mChatInfo == null) {
            // Without a ChatInfo no listeners are wired and mChatLayout stays null, so later
            // callbacks that use it depend on this early return not having happened.
            return;
        }
        registerData();
        initView();
        // Created after initView, so nothing inside initView can use this field.
        this.helper = new ChatLayoutHelper(getActivity());
    }


    /**
     * 图文群聊list  里艾特信息
     */
    final void uploadRemindPeople(final JSONArray body) {
        // Payload shaped like the group after-send callback; MsgTime is in seconds, e.g. 12345678
        // ms divided by 1000 gives 12345.
        final HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("CallbackCommand", "Group.CallbackAfterSendMsg");
            put("From_Account", Constant.im_user_id);
            put("GroupId", mChatInfo.getId());
            put("MsgBody", body);
            put("MsgTime", System.currentTimeMillis() / 1000);
        }};

        // A fresh client for each call; nothing is shared with the app's NetModel client.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // fastjson serialises the whole map, so the MsgBody array is nested inside the JSON text
        // as a real array.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(params));
        okhttp3.Request request = new Request.Builder()
                .url(URLs.getImManagerInfo)
                .post(requestBody)
                .addHeader("User-Agent", getUserAgent())
                .addHeader("cookie", CommonCookieUtil.createCookie())
                .addHeader("encryptLevel", "=MA==")
                .build();
        //3.创建一个call对象,参数就是Request请求对象
        final Call call = mOkHttpClient.newCall(request);
        //4.在子线程中同步执行请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the response; success is only logged and an
                // IOException is only printed, so the caller never learns the outcome.
                try (Response response = call.execute()) {
                    if (response.isSuccessful()) {
                        CommonLog.d("imtag", "success1");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Lazily builds the User-Agent header from Build fields and caches it in appUserAgent.
     */
    private String getUserAgent() {
        String curMode = android.os.Build.MODEL;
        if (TextUtils.isEmpty(curMode)) {
            // An empty model would leave a blank slot in the header, so "unknown" is used instead.
            curMode = "unknown";
        }
        if (TextUtils.isEmpty(appUserAgent)) {
            // URL-encoding turns spaces into "+", e.g. a model "Pixel 5" becomes "Pixel+5", which
            // keeps the header on one token per slot.
            appUserAgent = String.format(LOCALUSERAGENT, android.os.Build.VERSION.RELEASE,
                    URLEncoder.encode(curMode),
                    URLEncoder.encode(android.os.Build.BRAND),
                    URLEncoder.encode(android.os.Build.VERSION.INCREMENTAL));
        }
        return appUserAgent;
    }


    /**
     * Sends a mention payload with fixed content and one fixed info entry through NetModel rather
     * than raw OkHttp; its callbacks only defer to ProgressSuscriber.
     */
    private void uploadRemind(final List<MsgBody> list) throws JSONException {
        final HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("CallbackCommand", "Group.CallbackAfterSendMsg");
                put("From_Account", Constant.im_user_id);
                put("GroupId", mChatInfo.getId());
                JSONArray jarray = new JSONArray();
                JSONObject j = new JSONObject();
                JSONObject j_msgcontent = new JSONObject();
                JSONObject j_data = new JSONObject();
                j_data.put("content", "@示例用户一");

                JSONArray infoArray = new JSONArray();
                JSONObject infoobj = new JSONObject();
                infoobj.put("identity", "hm_100000001");
                infoobj.put("nickname", "示例用户二");
                infoArray.add(infoobj);

                j_data.put("info", infoArray);
                // Data is stored as the string form of j_data, not as a nested object, matching
                // how the send hook builds its body.
                j_msgcontent.put("Data", j_data.toString());
                j.put("MsgContent", j_msgcontent);
                j.put("MsgType", "TIMCustomElem");
                jarray.add(j);

                CommonLog.d("msgbody", jarray.toString());
                put("MsgBody", jarray);
                put("MsgTime", System.currentTimeMillis() / 1000);
            }
        };

        NetModel.getModel().uplaodRemindData(URLs.getImManagerInfo, params, new ProgressSuscriber<ImMsgUploadBean>() {
            @Override
            public void onNext(ImMsgUploadBean imMsgUploadBean) {
                super.onNext(imMsgUploadBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
            }
        });
    }

    private void registerData() {

    }

    private void initView() {

        // Observing with the fragment as lifecycle owner stops delivery once the fragment is
        // destroyed.
        LiveEventBus.get("im_yes_or_no").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // The event value must be a HashMap with "qa", "id" and "text" keys; any other
                // type throws ClassCastException here.
                HashMap<String, String> map = (HashMap) o;
                JsonObject params = new JsonObject();
                // ChatInfo type 1 maps to chatCaseType 2; every other type maps to 3.
                params.addProperty("chatCaseType", mChatInfo.getType() == 1 ? 2 : 3);
                // SDKAppID 为占位值
                params.addProperty("appId", AppConfig.isReal ? 0 : 0);
                params.addProperty("fromAccount", Constant.im_user_id);
                params.addProperty("toAccount", mChatInfo.getId());
                params.addProperty("qa", map.get("qa"));
                params.addProperty("id", map.get("id"));
                params.addProperty("text", map.get("text"));
                imqaUseless(params);
            }
        });

        // Typed observer: each QuestionDetailVOList posted on this key is turned into a
        // question-and-answer report for imChooseQa.
        LiveEventBus.get("im_choose_anwser", QuestionDetailVOList.class).observe(this, new Observer<QuestionDetailVOList>() {
            @Override
            public void onChanged(QuestionDetailVOList questionDetailVOList) {
                CommonLog.d("LiveBusUtils.im_choose_anwser", "observe");
                JsonObject params = new JsonObject();
                params.addProperty("chatCaseType", mChatInfo.getType() == 1 ? 2 : 3);
                // SDKAppID 为占位值
                params.addProperty("appId", AppConfig.isReal ? 0 : 0);
                params.addProperty("fromAccount", Constant.im_user_id);
                params.addProperty("toAccount", mChatInfo.getId());
                params.addProperty("qa", questionDetailVOList.getQuestion());
                params.addProperty("answer", questionDetailVOList.getAnswer());
                imChooseQa(params);
            }
        });

        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        mChatLayout.initDefault();

        mChatLayout.setChatInfo(mChatInfo);

        Bundle bundle = getArguments();
        // Empty-string defaults let the TextUtils.isEmpty checks below handle missing extras.
        quote = bundle.getString("quote_text", "");
        atNick = bundle.getString("nickName", "");

        if (!TextUtils.isEmpty(quote)) {
            //回复某条消息
            mChatLayout.getInputLayout().getQuoteLayout().setVisibility(View.VISIBLE);
            mChatLayout.getInputLayout().getQuoteTextView().setText(quote);
            if (!TextUtils.isEmpty(atNick)) {
                //艾特和回复一起才显示艾特
                mChatLayout.getInputLayout().getInputText().setText("@" + atNick + " ");
            }
        }
        // The floating entry is hidden here, yet its click listener is still set, so it only acts
        // if something else makes it visible.
        mChatLayout.get_single_talk().setVisibility(View.GONE);
        mChatLayout.get_single_talk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChatLayout.getMsg_tips().setVisibility(View.GONE);
                StatisticsUtil.statisticsOnEvent(getActivity(),"FloatingFrame");
                Intent intent = new Intent(getActivity(), PsychologicalActivity.class);
                intent.putExtra("chat_info", mChatInfo);
                startActivity(intent);
            }
        });
        // The mention report runs only when the remind list is non-empty, so a plain send makes no
        // extra request.
        mChatLayout.getInputLayout().setOnSendMessageClick(() -> {
            ArrayList<String> atUserList = new ArrayList<>();
            final List<String> reminds = mChatLayout.getInputLayout().getRemindList();
            final HashMap<String, MessageInfo> remindInfo = mChatLayout.getInputLayout().getMessageInfo();
            if (reminds.size() > 0) {
                try {
                    // Loading is asynchronous; onError is empty, so a failed load silently skips
                    // the mention report.
                    ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            ConversationProvider provider = ((ConversationProvider) data);//获取会话列表数据源
                            List<ConversationInfo> list = provider.getDataSource();
                            for (int i = 0; i < list.size(); i++) {
                                // Only the conversation whose id equals this chat's id produces a
                                // body; if none matches, nothing is uploaded.
                                if (TextUtils.equals(mChatInfo.getId(), list.get(i).getId())) {

                                    JSONArray jarray = new JSONArray();
                                    JSONObject j_msg_body = new JSONObject();


                                    JSONObject jsonObject = new JSONObject();
                                    JSONObject j_msgContent = new JSONObject();
                                    // The content sent is the extra of that conversation's last
                                    // message, which relies on the just-sent message already being
                                    // last.
                                    MessageInfo msg = list.get(i).getLastMessage();
                                    String content = msg.getExtra().toString();
                                    jsonObject.put("content", content);

                                    JSONArray jsonArray = new JSONArray();
                                    for (int j = 0; j < reminds.size(); j++) {
                                        JSONObject jsonObject1 = new JSONObject();
                                        // Each remind-list entry is looked up in getMessageInfo();
                                        // entries come from onRemindSelectFinish, which stores the
                                        // member's account and nickname there.
                                        jsonObject1.put("identity", remindInfo.get(reminds.get(j)).getFromUser());
                                        jsonObject1.put("nickname", remindInfo.get(reminds.get(j)).getSenderNickName());
                                        jsonArray.add(jsonObject1);
                                    }
                                    jsonObject.put("info", jsonArray);
                                    j_msgContent.put("Data", jsonObject.toJSONString());
                                    j_msg_body.put("MsgContent", j_msgContent);
                                    j_msg_body.put("MsgType", "TIMCustomElem");
                                    jarray.add(j_msg_body);
                                    uploadRemindPeople(jarray);
                                }
                            }
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mTitleBar = mChatLayout.getTitleBar();
        // The kit's title bar is hidden, leaving the host activity to show the title.
        mTitleBar.setVisibility(View.GONE);

        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                if (messageInfo == null) {
                    return;
                }
                ChatInfo info = new ChatInfo();
                info.setId(messageInfo.getFromUser());

            }
        });


        // Bridges the input layout's @ action to ImAtActivity; the chosen member comes back
        // through onActivityResult.
        mChatLayout.getInputLayout().setStartActivityListener(new InputLayout.onStartActivityListener() {

            /**
             * 开始选择at群成员
             */
            @Override
            public void onStartGroupMemberSelectActivity() {
                // This request code is the one onActivityResult accepts, together with
                // REMIND_DATA_RESULT_CODE.
                Intent intent = new Intent(getActivity(), ImAtActivity.class);
                intent.putExtra("groupId", mChatInfo.getId());
                // A GroupInfo carrying only the id and chat name is passed alongside the plain
                // groupId extra.
                GroupInfo group_info = new GroupInfo();
                group_info.setId(mChatInfo.getId());
                group_info.setChatName(mChatInfo.getChatName());
                intent.putExtra("groupInfo", group_info);
                startActivityForResult(intent, GroupMemberEntity.REMIND_DATA_REQUEST_CODE);
            }

            @Override
            public boolean handleStartGroupLiveActivity() {
                return true;
            }
        });

        // openState 2 locks the input with the expiry notice; any other value re-enables it.
        if (mChatInfo.getOpenState() == 2) {
            mChatLayout.getInputLayout().disable("服务已到期");
        } else {
            mChatLayout.getInputLayout().ennable();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mChatInfo = (ChatInfo) getArguments().getSerializable("chat_info");
        if (mChatInfo == null) {
            return;
        }
        // Customization is reapplied on every resume with a new helper bound to the current
        // activity.
        ChatLayoutHelper helper = new ChatLayoutHelper(getActivity());
        helper.customizeChatLayout(mChatLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message still playing when the screen leaves the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mChatLayout != null) {
            // Guarded because mChatLayout is never assigned when onViewCreated returned early.
            mChatLayout.exitChat();
        }
    }

    /**
     * 如果有@消息，更新AtInfoLayout文案
     */
    private void updateAtInfoLayout() {
        // Type 1 shows the "at me" text, 2 "at all", 3 both; 0 or anything else hides the banner.
        int atInfoType = getAtInfoType(mChatInfo.getAtInfoList());
        switch (atInfoType) {
            case 1:
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText(getString(R.string.ui_at_me));
                break;
            case 2:
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText(getString(R.string.ui_at_all));
                break;
            case 3:
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText(getString(R.string.ui_at_all_me));
                break;
            default:
                mChatLayout.getAtInfoLayout().setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Folds all @ entries into one code, e.g. types [1, 2] set both flags and give 3, [2] gives 2,
     * a null or empty list gives 0, and other type values are ignored.
     */
    private int getAtInfoType(List<V2TIMGroupAtInfo> atInfoList) {
        boolean atMe = false;
        boolean atAll = false;
        if (atInfoList == null || atInfoList.isEmpty()) {
            return 0;
        }
        for (V2TIMGroupAtInfo atInfo : atInfoList) {
            if (atInfo.getAtType() == 1) {
                atMe = true;
            } else if (atInfo.getAtType() == 2) {
                atAll = true;
            } else if (atInfo.getAtType() == 3) {
                atMe = true;
                atAll = true;
            }
        }
        if (atAll && atMe) {
            return 3;
        } else if (atAll) {
            return 2;
        } else if (atMe) {
            return 1;
        }
        return 0;
    }

    /**
     * 选择@群成员完成后，将其昵称插入输入框
     */
    public void onRemindSelectFinish(GroupMemberEntity groupMemberEntity) {
        // An empty nickname leaves the input and the remind list unchanged.
        if (!TextUtils.isEmpty(groupMemberEntity.getNickname())) {
            // Appends the nickname and a space to the current text, e.g. "hi @" with nickname
            // "Ann" becomes "hi @Ann ".
            String change = mChatLayout.getInputLayout().getInputText().getText().toString() + groupMemberEntity.getNickname() + " ";
            mChatLayout.getInputLayout().getInputText().setText(change);
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setFromUser(groupMemberEntity.getImAccount());
            messageInfo.setSenderNickName(groupMemberEntity.getNickname());
            // Registered under "@" plus the nickname with the member's account and nickname, which
            // the send hook later reads as identity and nickname.
            mChatLayout.getInputLayout().setRemindPeople("@" + groupMemberEntity.getNickname(), messageInfo);
            // Places the cursor after the inserted name so typing continues after it.
            mChatLayout.getInputLayout().getInputText().setSelection(change.length());
            mChatLayout.getInputLayout().showSoftInput();

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair is handled, so data is expected non-null here.
        if (requestCode == GroupMemberEntity.REMIND_DATA_REQUEST_CODE && resultCode == GroupMemberEntity.REMIND_DATA_RESULT_CODE) {
            String namecard = data.getStringExtra("user_namecard_select");
            String account = data.getStringExtra("user_id_select");
            CommonLog.d("imtag", "namecard = " + namecard);
            CommonLog.d("imtag", "account = " + account);
            // Only account and namecard carry data; the other constructor arguments are zeros and
            // empty strings.
            GroupMemberEntity value = new GroupMemberEntity(0, "", "", 0, 0L, 0, account, namecard, 0L, 0L);
            onRemindSelectFinish(value);

        }
    }

    private void imqaUseless(JsonObject params) {
        // Reports a Q&A item marked by the user; a server error message is shown as a toast.
        NetModel.getModel().imqaUseless(params, new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean stateBean) {
                super.onNext(stateBean);
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                ToastUtils.showShort(msg);
            }
        });

    }

    private void imChooseQa(JsonObject params) {
        // Reports the chosen question and answer; errors fall back to ProgressSuscriber's default
        // handling.
        NetModel.getModel().imChooseQA(params, new ProgressSuscriber<PostStatusBean>() {
            @Override
            public void onNext(PostStatusBean stateBean) {
                super.onNext(stateBean);
            }
        });

    }
}
