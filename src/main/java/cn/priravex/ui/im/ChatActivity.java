/*
 * Chat screen for one-to-one and group conversations that hosts a ChatFragment built from the
 * launching intent. onCreate reads the ChatInfo extra. For groups it builds the horizontal staff
 * list; for one-to-one chats it requests the manager's title. It then passes the intent to chat,
 * which onNewIntent also calls. chat resolves the ChatInfo from an offline push or from the
 * bundle, and sets the title and list visibility. It then either replaces the fragment or, when
 * the IM is not logged in, logs in first and re-runs itself on the current intent.
 */
package cn.priravex.ui.im;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garrotro.data.entity.im.ImAiStatus;
import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.GroupMemberEntity;
import cn.priravex.bean.ImManagerInfo;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.ui.im.thirdpush.OfflineMessageDispatcher;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.StatusBarUtil;
import cn.priravex.utils.StringUtils;
import cn.priravex.utils.YuanXingTransform;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description: 聊天页面
 * @usage: 1.私聊
 * 2.群聊 显示工作人员在线时间段
 */


public class ChatActivity extends BaseImActivity {
    private static final String TAG = ChatActivity.class.getSimpleName();
    /**
     * This field is replaced on every chat call, and click handlers and network helpers read
     * whichever value is current.
     */
    private ChatInfo mChatInfo;
    /**
     * A new instance is created on each chat call made while logged in; onActivityResult forwards
     * mention picks to it.
     */
    private ChatFragment mChatFragment;
    private TextView tv_title, tv_tip;
    private RecyclerView rv_expert;
    private CustomARecyclerViewAdapter<ImManagerInfo> adapter;
    /**
     * This is the backing list shared with the adapter; it is cleared and refilled in place so the
     * adapter sees the new rows.
     */
    private List<ImManagerInfo> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        // The chat_info extra must be present, because toString is called on it at once and the
        // type check below relies on it.
        mChatInfo = (ChatInfo) getIntent().getSerializableExtra("chat_info");
        CommonLog.d("chatinfo", "chatinfo = " + mChatInfo.toString());
        tv_tip = findViewById(R.id.tv_tip);
        tv_title = findViewById(R.id.tv_title);
        findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_expert = findViewById(R.id.rv_expert);
        // Only group chats show the staff list and tip. The adapter exists only after this branch
        // runs, so getIMGroupManagerInfo is called from here alone.
        if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            rv_expert.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.VISIBLE);
            rv_expert.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            adapter = new CustomARecyclerViewAdapter<ImManagerInfo>(list) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.item_chat_exports;
                }

                @Override
                public void convert(VH holder, ImManagerInfo data, int position) {
                    ImageView iv_portrait = (ImageView) holder.getView(R.id.iv_portrait);
                    // With no face URL, any pending Picasso load for this recycled view is
                    // cancelled first, so a late load cannot overwrite the placeholder.
                    if (!TextUtils.isEmpty(data.getFaceUrl())) {
                        Picasso.with(ChatActivity.this).load(data.getFaceUrl()).placeholder(R.drawable.order_portrait).error(R.drawable.order_portrait).transform(new YuanXingTransform()).into(iv_portrait);
                    } else {
                        Picasso.with(ChatActivity.this).cancelRequest(iv_portrait);
                        iv_portrait.setImageResource(R.drawable.order_portrait);
                    }
                    String titleStr = StringUtils.getWorkerJob(data.getHealthManagerType());
                    TextView tv_title = (TextView) holder.getView(R.id.tv_title);
                    tv_title.setText(titleStr);
                    TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                    tv_name.setText(data.getNickname());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsUtil.statisticsOnEvent(ChatActivity.this, "Expert");
                            // Every staff entry opens the same team screen, keyed by the
                            // conversation id rather than by the tapped person.
                            Intent intent = new Intent(ChatActivity.this, ChatTeamActivity.class);
                            intent.putExtra("id", mChatInfo.getId());
                            startActivity(intent);
                        }
                    });
                }
            };
            rv_expert.setAdapter(adapter);
            getIMGroupManagerInfo();
        } else {
            rv_expert.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
            getImManagerInfo(mChatInfo.getId());
        }
        // chat runs after the views are found, because it sets the title and the list visibility.
        chat(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        CommonLog.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes getIntent return this intent, which the post-login callback in
        // startSplashActivity re-reads.
        setIntent(intent);
        chat(intent);
    }

    @Override
    protected void onResume() {
        CommonLog.i(TAG, "onResume");
        super.onResume();
    }

    private void chat(Intent intent) {
        Bundle bundle = intent.getExtras();
        String title = "";
        CommonLog.i(TAG, "bundle: " + bundle + " intent: " + intent);
        // A non-null result means the activity was opened from an offline push, so the chat is
        // rebuilt from the push's chat type and sender.
        OfflineMessageBean bean = OfflineMessageDispatcher.parseOfflineMessage(intent);
        if (bean != null) {
            mChatInfo = new ChatInfo();
            mChatInfo.setType(bean.chatType);
            mChatInfo.setId(bean.sender);

            // The rebuilt ChatInfo goes into the same bundle so the fragment created below
            // receives it. This branch needs the intent to carry extras, and it leaves the title
            // unchanged.
            bundle.putSerializable("chat_info", mChatInfo);
            CommonLog.i(TAG, "offline mChatInfo: " + mChatInfo);
        } else {
            mChatInfo = (ChatInfo) bundle.getSerializable("chat_info");
            //群聊的情况下标题显示当前是第几天
            if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
                // The title stays empty when no current conversation is set. Example: chat name
                // Team with open state 1 on day 3 of 21 gives Team[3/21]; any other open state
                // appends [已到期].
                if (TUIKitConstants.currentConversationInfo != null) {
                    title = mChatInfo.getChatName();
                    if (mChatInfo.getOpenState() == 1) {
                        title += "[" + TUIKitConstants.currentConversationInfo.getCurrentDay() + "/" + TUIKitConstants.currentConversationInfo.getAllDay() + "]";
                    } else {
                        title += "[已到期]";
                    }
                }
                imAiStatus();
            }
            // For one-to-one chats this clears the title, and getImManagerInfo replaces it when
            // its reply arrives.
            tv_title.setText(title);
            if (mChatInfo.getType() != V2TIMConversation.V2TIM_GROUP) {
                getImManagerInfo(mChatInfo.getId());
            }
        }
        // Visibility follows the ChatInfo parsed from this intent.
        if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            rv_expert.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.VISIBLE);
        } else {
            rv_expert.setVisibility(View.GONE);
            tv_tip.setVisibility(View.GONE);
        }
        // Without a logged-in IM session the fragment is not built yet. Login runs first, and chat
        // is called again after it succeeds.
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            startSplashActivity(bundle);
        } else {
            mChatFragment = new ChatFragment();
            mChatFragment.setArguments(bundle);
            // commitAllowingStateLoss lets this replace run from the async login callback or from
            // onNewIntent even after the activity state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, mChatFragment).commitAllowingStateLoss();
        }
    }

    private void getIMGroupManagerInfo() {
        // Example: id abc_123 splits into abc and 123, so campGroupId is 123. An id without an
        // underscore sends only identityType, which is always 2.
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            String ids = mChatInfo.getId();
            if (!TextUtils.isEmpty(ids)) {
                String[] ids_array = ids.split("_");
                if (ids_array != null && ids_array.length > 1) {
                    put("campGroupId", ids_array[1]);
                }
            }
            put("identityType", 2);
        }};
        NetModel.getModel().getImGroupManagerList(params, new ProgressSuscriber<List<ImManagerInfo>>() {
            @Override
            public void onNext(List<ImManagerInfo> imManagerInfos) {
                super.onNext(imManagerInfos);
                // A null or empty reply keeps the current rows; after a refill, the list and tip
                // are made visible again.
                if (imManagerInfos != null && imManagerInfos.size() > 0) {
                    list.clear();
                    list.addAll(imManagerInfos);
                    adapter.notifyDataSetChanged();
                    rv_expert.setVisibility(View.VISIBLE);
                    tv_tip.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getImManagerInfo(String id) {
        if (!TextUtils.isEmpty(id)) {
            // Only one-to-one chats whose id has a second underscore segment are looked up. That
            // segment must parse as a long: for example, u_456 requests manager 456, while a
            // non-numeric segment makes parseLong throw.
            String[] ids = id.split("_");
            if (ids != null && ids.length > 1) {
                if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                    NetModel.getModel().getImManagerInfo(Long.parseLong(ids[1]), new ProgressSuscriber<ImManagerInfo>() {
                        @Override
                        public void onNext(ImManagerInfo imManagerInfo) {
                            super.onNext(imManagerInfo);
                            if (imManagerInfo != null) {
                                // The title format is the job title from getWorkerJob, a hyphen,
                                // then the nickname.
                                tv_title.setText(StringUtils.getWorkerJob(imManagerInfo.getHealthManagerType()) + "-" + imManagerInfo.getNickname());
                            }
                        }
                    });
                }
            }
        }
    }

    private void startSplashActivity(Bundle bundle) {
        // The IM is not logged in yet: log it in, then open the chat of the current intent.
        loginIM(this, new Runnable() {
            @Override
            public void run() {
                // The intent is read when the callback runs rather than captured, so an intent
                // delivered through onNewIntent during login is the one opened.
                chat(getIntent());
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request and result code pair carries a selected member for a mention. Only the
        // account and namecard are filled in, and mChatFragment must already exist.
        if (requestCode == GroupMemberEntity.REMIND_DATA_REQUEST_CODE && resultCode == GroupMemberEntity.REMIND_DATA_RESULT_CODE) {
            String namecard = data.getStringExtra("user_namecard_select");
            String account = data.getStringExtra("user_id_select");
            CommonLog.d("cjycjycjy", "namecard = " + namecard);
            CommonLog.d("cjycjycjy", "account = " + account);
            GroupMemberEntity value = new GroupMemberEntity(0, "", "", 0, 0L, 0, account, namecard, 0L, 0L);
            mChatFragment.onRemindSelectFinish(value);
        }
    }


    private void imAiStatus() {
        JsonObject params = new JsonObject();
        params.addProperty("userProfileId",UserManager.getInstance(this).getProfile_id());
        // campGroupId is the second underscore segment of the group id parsed as a long; the id
        // must contain it, or the split or parse throws here.
        params.addProperty("campGroupId",Long.parseLong(mChatInfo.getId().split("_")[1]));
        NetModel.getModel().imAiStatus(params, new ProgressSuscriber<ImAiStatus>() {
            @Override
            public void onNext(ImAiStatus stateBean) {
                super.onNext(stateBean);
                // The tip shows the staff online window as start-end, built from the reply's two
                // interval values.
                tv_tip.setText("工作人员在线时间:"+stateBean.getStartTimeInterval()+"-"+stateBean.getEndTimeInterval());
            }
        });
    }
}
