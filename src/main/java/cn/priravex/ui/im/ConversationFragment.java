/*
 * Shows the IM conversation list with a search box and an image banner, and tags each conversation
 * with a service state and day counts fetched from the backend. showViewLogic runs on view
 * creation, on resume and whenever the fragment is shown again. It shows the list only when the IM
 * SDK already holds conversations; otherwise it shows the placeholder image and, if the IM is not
 * logged in, logs in and calls itself again. An unfiltered list setup posts getImChatRelation 500
 * ms later, which leads to getServiceProccess2 and then matchState. The cwiImInfos rows built by
 * those steps are written by matchState into the SDK's ConversationInfo objects, which the list
 * and startChatActivity then read.
 */
package cn.priravex.ui.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.priravex.CwiImInfo;
import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.ChatListInfo;
import cn.priravex.bean.ChatListInfo2;
import cn.priravex.bean.ImConversationInfo;
import cn.priravex.bean.ImConversationListInfo;
import cn.priravex.bean.RecordListItem;
import cn.priravex.bean.ServiceProccessBean;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.utils.CommonLog;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements MessageUnreadWatcher so that showViewLogic can register this fragment with
 * ConversationManagerKit.
 */
public class ConversationFragment extends BaseFragment implements ConversationManagerKit.MessageUnreadWatcher {

    /**
     * Root view inflated in onCreateView; every child lookup in initView and the anchor for the
     * long-press popup go through it.
     */
    private View mBaseView;

    private ConversationLayout mConversationLayout;

    /**
     * Menu attached to the conversation title bar, toggled by the title's right button in
     * initTitleAction.
     */
    private Menu mMenu;

    /**
     * Popup pieces are rebuilt on each long press by showItemPopMenu, while
     * mConversationPopActions keeps the same two action objects (pin first, delete second) filled
     * by initPopMenuAction.
     */
    private PopupWindow mConversationPopWindow;
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    private PopDialogAdapter mConversationPopAdapter;
    private ListView mConversationPopList;

    /**
     * ll_im holds the conversation list, and ll_unopen is set to GONE in both branches of
     * showViewLogic.
     */
    private LinearLayout ll_im;
    private ImageView iv;
    private LinearLayout ll_search;
    private EditText et_search;
    private LinearLayout ll_unopen;

    /**
     * Backing list of the banner adapter; getChatBanner refills this same list object so that the
     * adapter sees the new URLs.
     */
    private List<String> urls = new ArrayList<>();
    private Banner banner;
    private BannerImageAdapter<String> bannerImageAdapter;
    /**
     * Created without an explicit Looper, so it posts to the looper of the thread that constructs
     * the fragment; it carries the delayed relation fetch.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        mBaseView = inflater.inflate(R.layout.conversation_fragment, container, false);
        // initView must run after mBaseView is assigned, since every findViewById in it reads from
        // that view.
        initView();
        return mBaseView;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // netModel is assigned before showViewLogic runs at the end of initView, because that path
        // can already start network calls.
        netModel = NetModel.getModel();
        //会话列表面板
        mConversationLayout = mBaseView.findViewById(R.id.conversation_layout);

        //会话列表-自定义标题
        mMenu = new Menu(getActivity(), mConversationLayout.getTitleBar(), 2);
        ll_im = mBaseView.findViewById(R.id.ll_im);
        iv = mBaseView.findViewById(R.id.iv);
        ll_search = mBaseView.findViewById(R.id.ll_search);
        et_search = mBaseView.findViewById(R.id.et_search);
        // Every edit rebuilds the list: an empty box restores the full list through initDefault
        // and schedules a relation fetch, while any text filters the list through
        // initSearchDefault.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    CommonLog.d("cjycjy", "s is empty ");
                    initConversationLayout(false, "");
                } else {
                    CommonLog.d("cjycjy", "s = " + s);
                    // The filtered path does not schedule getImChatRelation, so matchState does
                    // not run while a search is active.
                    initConversationLayout(true, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //轮播图
        banner = mBaseView.findViewById(R.id.banner);
        //设置指示器样式
        banner.setIndicator(new RectangleIndicator(getContext()));
        //自定义的图片适配器
        bannerImageAdapter = new BannerImageAdapter<String>(urls) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                Glide.with(holder.itemView)
                        .load(data)
                        .placeholder(R.drawable.placholder_rectangle)
                        .into(holder.imageView);
            }
        };
        banner.setAdapter(bannerImageAdapter);
        ll_unopen = mBaseView.findViewById(R.id.ll_unopen);
        // Decides which panel is visible; onResume runs it again, so on first display it runs
        // twice.
        showViewLogic();

    }

    /**
     * Runs from initView, onResume, onHiddenChanged(false) and the IM login callback. On each run
     * that finds conversations, it re-initialises the layout, rebinds the title and list
     * listeners, rebuilds the popup actions, calls addUnreadWatcher again and refetches the
     * banner.
     */
    private void showViewLogic() {
        CommonLog.d("cycycy", "ConversationManager.getInstance().getConversationList() = " + ConversationManager.getInstance().getConversationList());
        // A null list and an empty list both lead to the placeholder branch; only a list with at
        // least one conversation shows the list panel.
        if (ConversationManager.getInstance().getConversationList() != null && ConversationManager.getInstance().getConversationList().size() > 0) {
            ll_im.setVisibility(View.VISIBLE);
            ll_unopen.setVisibility(View.GONE);
            iv.setVisibility(View.GONE);

            initConversationLayout(false, "");
            initTitleAction();
            initPopMenuAction();
            ConversationManagerKit.getInstance().addUnreadWatcher(this);
            getChatBanner();
        } else {
            ll_im.setVisibility(View.GONE);
            ll_unopen.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
            // The IM holds the user's conversations only once it is logged in.
            if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
                // The Runnable calls showViewLogic again after loginIM. If the IM is already
                // logged in but holds no conversations, nothing retries here, and the placeholder
                // stays until the next resume or show.
                BaseImActivity.loginIM(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        showViewLogic();
                    }
                });
            }
        }
    }

    /**
     * The right button of the title bar toggles mMenu: a visible menu is hidden, otherwise it is
     * shown.
     */
    private void initTitleAction() {
        //会话列表标题右侧按钮的点击事件监听
        mConversationLayout.getTitleBar().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenu.isShowing())
                    mMenu.hide();
                else
                    mMenu.show();
            }
        });
    }

    /**
     * 初始化会话列表界面UI设置
     */
    private void initConversationLayout(boolean fiter, String search_text) {
        CommonLog.d("cjycjy", "initConversationLayout");
        if (fiter) {
            mConversationLayout.initSearchDefault(search_text);
        } else {
            mConversationLayout.initDefault();
            // Each unfiltered call posts its own fetch, so clearing the search box or resuming the
            // fragment repeatedly posts one getImChatRelation per call.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getImChatRelation();
                }
            },500);
        }
        /**
         *  会话列表点击事件
         */
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                // Opens the chat using the state that matchState last wrote into this
                // ConversationInfo.
                startChatActivity(conversationInfo);
            }
        });

        /**
         *  会话列表长按菜单
         */
        mConversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo conversationInfo) {
                // Passes the pressed row view so the popup can be placed beside it.
                startPopShow(view, position, conversationInfo);
            }
        });

        // A 50 dp radius is applied to the avatar corners of every row.
        mConversationLayout.getConversationList().setItemAvatarRadius(SizeUtils.dp2px(50));
    }

    /**
     * Covers fragments switched by hide and show transactions, which do not pass through onResume;
     * showing the fragment again refreshes the visibility and data.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showViewLogic();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showViewLogic();
    }

    /**
     * 初始化长按弹出菜单：置顶以及删除会话。
     */
    private void initPopMenuAction() {
        // Builds the two actions in a local list and copies them into the field, so
        // showItemPopMenu always indexes pin at position 0 and delete at position 1.
        List<PopMenuAction> conversationPopActions = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();

        action.setActionName(getResources().getString(R.string.chat_top));
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                // data is the ConversationInfo captured by showItemPopMenu, and position is that
                // conversation's row index in the list.
                mConversationLayout.setConversationTop(position, (ConversationInfo) data);
            }
        });
        conversationPopActions.add(action);
        action = new PopMenuAction();
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.deleteConversation(position, (ConversationInfo) data);
            }
        });
        action.setActionName(getResources().getString(R.string.chat_delete));
        conversationPopActions.add(action);
        // Clearing first keeps the list at exactly two actions, even though showViewLogic calls
        // this method on every resume.
        mConversationPopActions.clear();
        mConversationPopActions.addAll(conversationPopActions);
    }

    /**
     * Returns without showing anything when no actions exist, for example when only the
     * placeholder branch of showViewLogic has run. Otherwise it inflates a fresh popup, relabels
     * the pin action to match the pressed conversation, and places the popup relative to
     * mBaseView. It closes itself after ten seconds.
     */
    private void showItemPopMenu(final int index, final ConversationInfo conversationInfo, float offsetX, float offsetY) {
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }

        View itemPop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = itemPop.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the row in the popup list, which equals the index in
                // mConversationPopActions because that list is the adapter's data source.
                PopMenuAction action = mConversationPopActions.get(i);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(index, conversationInfo);
                }
                mConversationPopWindow.dismiss();
            }
        });
        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);
            // Only the label changes; the first action's listener always calls setConversationTop.
            // The renamed label persists on the shared action object, e.g. a press on a pinned
            // chat shows the quit_chat_top text, and a later press on an unpinned chat restores
            // the chat_top text.
            if (conversationInfo.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }

        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        // PopWindowUtil.popupWindow receives the offsets truncated to int and anchors the popup
        // against mBaseView.
        mConversationPopWindow = PopWindowUtil.popupWindow(itemPop, mBaseView, (int) offsetX, (int) (offsetY));
        // The local copy makes the delayed dismiss close this exact popup, even if a later long
        // press has replaced mConversationPopWindow.
        final PopupWindow popWindow = mConversationPopWindow;
        // 10 * 1000 ms, so an untouched popup is dismissed after ten seconds.
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popWindow.dismiss();
            }
        }, 10 * 1000);
    }

    private void startPopShow(View view, int position, ConversationInfo conversationInfo) {
        // The popup's vertical offset is the middle of the pressed row, e.g. a row at y = 300 with
        // height 120 gives 300 + 60 = 360; getX and getY are relative to the row's parent.
        showItemPopMenu(position, conversationInfo, view.getX(), view.getY() + view.getHeight() / 2);
    }

    /**
     * 启动会话界面
     *
     * @param conversationInfo 会话
     */
    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        // 2 为群聊，1 为单聊
        chatInfo.setType(conversationInfo.isGroup() ? 2 : 1);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setOpenState(conversationInfo.getMiaoState());
        chatInfo.setChatName(conversationInfo.getTitle());
        Intent intent = new Intent(Utils.getApp(),
                ChatActivity.class);
        intent.putExtra("chat_info", chatInfo);
        // The activity is started from the application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }

    @Override
    public void updateUnread(int count) {

    }

    /**
     * Assigned in initView, before any of the request methods below can run.
     */
    private NetModel netModel;
    /**
     * State rows shared by the request chain and matchState. getServiceProccess2 clears and
     * rebuilds it, while getServiceProccess and getImListSingle only append to it.
     */
    private List<CwiImInfo> cwiImInfos = new ArrayList<>();
    private ImConversationInfo info;

    /**
     * Requests all chat relations of the current profile (queryChatType 0). Single chats (chatType
     * 1) with serviceStatus 2 are dropped, and the rest go to getServiceProccess2. A null or empty
     * response ends the chain, so matchState is not reached.
     */
    private void getImChatRelation() {
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("profileId", UserManager.getInstance(getContext()).getProfile_id());
            put("queryChatType", 0);
        }};
        netModel.getImChatRelation(params, new ProgressSuscriber<List<ImConversationListInfo>>() {
            @Override
            public void onNext(List<ImConversationListInfo> imConversationListInfos) {
                super.onNext(imConversationListInfos);
                if (imConversationListInfos != null && imConversationListInfos.size() > 0) {
                    Iterator<ImConversationListInfo> iterator = imConversationListInfos.iterator();
                    while (iterator.hasNext()) {
                        ImConversationListInfo info = iterator.next();
                        // Removal goes through the iterator to avoid a
                        // ConcurrentModificationException; group chats (chatType 2) are kept
                        // whatever their status.
                        if (info.getChatType() == 1) {
                            if (info.getServiceStatus() == 2) {
                                iterator.remove();
                            }
                        }
                    }
                    getServiceProccess2(imConversationListInfos);
                }
            }
        });
    }

    /**
     * Builds cwiImInfos from the filtered relations plus the service progress entries, then hands
     * off to matchState. For example, relations for single chat A and group G with campGroupId 7,
     * and progress entries with imGroupId 7 and 9, give two rows for A (one per entry) and one row
     * for G (entry 7).
     */
    private void getServiceProccess2(List<ImConversationListInfo> list) {
        netModel.getServiceProccess(new ProgressSuscriber<List<ServiceProccessBean>>() {
            @Override
            public void onNext(List<ServiceProccessBean> serviceProccessBeans) {
                super.onNext(serviceProccessBeans);
                if (serviceProccessBeans != null && serviceProccessBeans.size() > 0) {
                    // A group chat is paired only with the progress entry of its camp group
                    // (imGroupId); other chats are paired with every entry, and matchState reads
                    // only their state.
                    cwiImInfos.clear();
                    for (int i = 0; i < list.size(); i++) {
                        ImConversationListInfo cwi = list.get(i);
                        for (int j = 0; j < serviceProccessBeans.size(); j++) {
                            ServiceProccessBean bean = serviceProccessBeans.get(j);
                            if (cwi.getChatType() == 2 && cwi.getCampGroupId() != bean.getImGroupId()) {
                                continue;
                            }
                            CwiImInfo info = new CwiImInfo();
                            // Group rows use the camp group IM name as both id and name, and
                            // single rows use the health manager IM account as id. matchState
                            // compares groups by name and single chats by id, so both lookups
                            // compare against an IM identifier.
                            info.setChatId(cwi.getChatType() == 2 ? cwi.getCampGroupImName() : cwi.getHealthManagerImAccount());
                            info.setChatName(cwi.getChatType() == 2 ? cwi.getCampGroupImName() : cwi.getName());
                            info.setCurrent(bean.getCurrent());
                            info.setAll(bean.getPeriod());
                            info.setGroup(cwi.getChatType() == 2 ? true : false);
                            info.setState(cwi.getServiceStatus());
                            cwiImInfos.add(info);
                        }
                    }
                } else {
                    // Without progress entries, every relation becomes exactly one row with state
                    // 2, and its day counts come from the relation itself (currentDay and
                    // totalServiceDay).
                    cwiImInfos.clear();
                    for (int i = 0; i < list.size(); i++) {
                        ImConversationListInfo cwi = list.get(i);
                        CwiImInfo info = new CwiImInfo();
                        info.setState(2);
                        info.setChatId(cwi.getChatType() == 1 ? cwi.getHealthManagerImAccount() : cwi.getCampGroupImName());
                        info.setChatName(cwi.getChatType() == 2 ? cwi.getCampGroupImName() : cwi.getName());
                        info.setCurrent(cwi.getCurrentDay());
                        info.setAll(cwi.getTotalServiceDay());
                        info.setGroup(cwi.getChatType() == 2 ? true : false);
                        cwiImInfos.add(info);
                    }
                }
                // Runs after either branch, on the freshly rebuilt rows.
                matchState();
            }
        });
    }

    /**
     * Fetches the first page of up to 50 group records. A non-empty page continues through
     * getServiceProccess and getImListSingle to matchState, appending rows to cwiImInfos without
     * clearing it; an empty page ends the chain.
     */
    private void getImListGroup() {
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("profileId", UserManager.getInstance(getContext()).getProfile_id());
            put("pageNo", 1);
            put("pageSize", 50);
        }};
        netModel.getImListGroup(params, new ProgressSuscriber<ChatListInfo2>() {
            @Override
            public void onNext(ChatListInfo2 chatListInfo2) {
                super.onNext(chatListInfo2);
                if (chatListInfo2 != null && chatListInfo2.getRecordList() != null && chatListInfo2.getRecordList().size() > 0) {
                    getServiceProccess(chatListInfo2.getRecordList());
                }
            }
        });
    }

    /**
     * Fetches single chats with serviceStatus "1", drops any entries still reporting status 2, and
     * appends one non-group row per remaining entry. matchState then runs even when the response
     * is null or empty.
     */
    private void getImListSingle() {
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("profileId", UserManager.getInstance(getContext()).getProfile_id());
            put("serviceStatus", "1");
        }};
        netModel.getImListSingle(params, new ProgressSuscriber<ChatListInfo>() {
            @Override
            public void onNext(ChatListInfo chatListInfo) {
                super.onNext(chatListInfo);
                if (chatListInfo != null && chatListInfo.getRecordList() != null && chatListInfo.getRecordList().size() > 0) {
                    List<RecordListItem> recordList = chatListInfo.getRecordList();
                    Iterator<RecordListItem> iterator = recordList.iterator();
                    while (iterator.hasNext()) {
                        RecordListItem info = iterator.next();
                        if (info.getServiceStatus() == 2) {
                            iterator.remove();
                        }
                    }
                    for (int i = 0; i < recordList.size(); i++) {
                        RecordListItem item = recordList.get(i);
                        CwiImInfo info = new CwiImInfo();
                        // The id is turned into a string by concatenation, because matchState
                        // compares single-chat rows by chatId against the SDK conversation id.
                        info.setChatId(item.getHealthManagerId() + "");
                        info.setChatName(item.getHealthManagerImAccount());
                        info.setGroup(false);
                        info.setState(item.getServiceStatus());
                        cwiImInfos.add(info);
                    }
                }
                matchState();
            }
        });
    }

    /**
     * With progress entries, each group record yields one row per entry: the entry whose imGroupId
     * equals the record's campGroupId keeps the record's status, and every other entry gives state
     * 2 with that entry's days. Without entries, each record yields one row whose current day is
     * serviceDayNo.
     */
    private void getServiceProccess(List<RecordListItem> list) {
        netModel.getServiceProccess(new ProgressSuscriber<List<ServiceProccessBean>>() {
            @Override
            public void onNext(List<ServiceProccessBean> serviceProccessBeans) {
                super.onNext(serviceProccessBeans);
                if (serviceProccessBeans != null && serviceProccessBeans.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        RecordListItem item = list.get(i);
                        for (int j = 0; j < serviceProccessBeans.size(); j++) {
                            ServiceProccessBean bean = serviceProccessBeans.get(j);
                            if (item.getCampGroupId() == bean.getImGroupId()) {
                                CwiImInfo info = new CwiImInfo();
                                info.setState(item.getServiceStatus());
                                info.setChatId(item.getCampGroupImName());
                                info.setChatName(item.getCampGroupImName());
                                info.setCurrent(bean.getCurrent());
                                info.setAll(bean.getPeriod());
                                info.setGroup(true);
                                cwiImInfos.add(info);
                            } else {
                                CwiImInfo info = new CwiImInfo();
                                info.setState(2);
                                info.setChatId(item.getCampGroupImName());
                                info.setChatName(item.getCampGroupImName());
                                info.setCurrent(bean.getCurrent());
                                info.setAll(bean.getPeriod());
                                info.setGroup(true);
                                cwiImInfos.add(info);
                            }
                        }
                    }

                } else {
                    for (int i = 0; i < list.size(); i++) {
                        RecordListItem item = list.get(i);
                        CwiImInfo info = new CwiImInfo();
                        info.setState(item.getServiceStatus());
                        info.setChatId(item.getCampGroupImName());
                        info.setChatName(item.getCampGroupImName());
                        info.setCurrent(item.getServiceDayNo());
                        info.setGroup(true);
                        cwiImInfos.add(info);
                    }
                }
                // Runs after either branch, so single-chat rows always follow the group rows in
                // cwiImInfos.
                getImListSingle();
            }
        });
    }

    /**
     * Loads the SDK conversation list and copies row data onto it. Group conversations match a row
     * by chatName equal to the conversation id, and single chats match by chatId. Every matching
     * row overwrites the previous one, so the last matching row in cwiImInfos decides the values.
     */
    private void matchState() {
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ConversationProvider provider = (ConversationProvider) data;
                List<ConversationInfo> list = provider.getDataSource();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ConversationInfo sdkinfo = list.get(i);
                        // A single chat with no matching row ends at state 2, while a group with
                        // no match keeps whatever state it already had.
                        if (!sdkinfo.isGroup()) {
                            sdkinfo.setMiaoState(2);
                        }
                        for (int j = 0; j < cwiImInfos.size(); j++) {
                            CwiImInfo cwiInfo = cwiImInfos.get(j);
                            // TextUtils.equals tolerates null on either side and treats two nulls
                            // as equal.
                            if (sdkinfo.isGroup() && TextUtils.equals(cwiInfo.getChatName(), sdkinfo.getId())) {
                                sdkinfo.setMiaoState(cwiInfo.getState());
                                sdkinfo.setCurrentDay(cwiInfo.getCurrent());
                                sdkinfo.setAllDay(cwiInfo.getAll());
                                // Each group match replaces the shared static, so after the loop
                                // it holds the last group conversation that matched a row.
                                TUIKitConstants.currentConversationInfo = sdkinfo;
                            } else if (!sdkinfo.isGroup() && TextUtils.equals(cwiInfo.getChatId(), sdkinfo.getId())) {
                                sdkinfo.setMiaoState(cwiInfo.getState());
                            }
                        }
                    }
                }
                CommonLog.d("cjycjy", "zhixing");
            }

            // On a load failure nothing is written, and the conversations keep their previous
            // states.
            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * Requests the first 20 conversation records under the key profile_id, keeps the response in
     * the field info, then loads the SDK conversations and walks them against the records.
     */
    private void getIMConversationInfo() {
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("profile_id", UserManager.getInstance(getContext()).getProfile_id());
            put("pageNo", 1);
            put("pageSize", 20);
        }};
        netModel.getIMConversationInfo(params, new ProgressSuscriber<ImConversationInfo>() {
            @Override
            public void onNext(ImConversationInfo imConversationInfo) {
                super.onNext(imConversationInfo);
                info = imConversationInfo;
                List<RecordListItem> record = info.getRecordList();

                ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        ConversationProvider provider = (ConversationProvider) data;
                        List<ConversationInfo> list = provider.getDataSource();
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                ConversationInfo info = list.get(i);
                                for (int j = 0; j < record.size(); j++) {
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {

                    }
                });
            }
        });
    }

    private void getSdkConversation() {
        ConversationManager.getInstance().getConversationList();
    }

    /**
     * Replaces the banner images only on a non-empty response, so an empty or null result keeps
     * the images already shown; showViewLogic calls this on every run that finds conversations.
     */
    private void getChatBanner() {
        netModel.getChatBanner(new ProgressSuscriber<List<String>>() {
            @Override
            public void onNext(List<String> strings) {
                super.onNext(strings);
                if (strings != null && strings.size() > 0) {
                    urls.clear();
                    urls.addAll(strings);
                    bannerImageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

}
