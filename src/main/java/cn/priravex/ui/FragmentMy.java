package cn.priravex.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.priravex.R;
import cn.priravex.account.User;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.pulltorefresh.PullToRefreshBase;
import cn.priravex.baseview.pulltorefresh.PullToRefreshScrollView;
import cn.priravex.baseview.utils.DensityUtil;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.Address;
import cn.priravex.bean.HomeUnreadBean;
import cn.priravex.bean.LightCommunityBean;
import cn.priravex.bean.MyCardBean;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.bean.eventbus.LoginFlagBean;
import cn.priravex.custom.dialog.CommonMsgDialog;
import cn.priravex.dataswap.common.Constant;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.diet.mvp.analysis.MyPlanActivity;
import cn.priravex.diet.mvp.analysis.QuestionReportActivity;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.ui.card.MyBoughtCardActivity;
import cn.priravex.ui.message.MessageMainActivity;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.YuanXingTransform;
import cn.priravex.webview.H5Activity;
import cn.priravex.widget.pagegridrecyclerview.PageIndicatorView;
import cn.priravex.widget.pagegridrecyclerview.PageRecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brisavan.util.Standardization;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMy extends Fragment implements PullToRefreshBase.OnRefreshListener<ScrollView>, View.OnClickListener {

    private ImageView            iv_setting, iv_scan, iv_person_info, img_call, iv_community;
    private LinearLayout ll_msg;
    private RelativeLayout rl_understand_card, rl_commnuity, rl_my_card, rl_received_card, rl_health_record, rl_punch_card_record, rl_my_device, rl_my_data,rl_my_report, rl_user_guide,rlAdviseReport;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private ScrollView              mRootView;
    private NetModel                netModel;
    private CommonMsgDialog         syncAddressDialog;
    private ViewPager vp_card;
    private CardViewPagerAdapter    adapter;
    private TextView tv_level, tv_privilege, tv_community, tv_received_card_num, tv_my_bought_card_num;
    private ImageView portrait, imageView;
    private LinearLayout      layout_dot;
    private ImageView         imageViews[];
    private RelativeLayout rl_hotline;
    private TextView tv_phone, tv_hotline, tv_period_of_validity;
    private PageRecyclerView rv_privilege;
    private View view;
    private View today_head_msg_tip;
    private long lastClickTime;
    private ArrayList<MyCardBean> card_list = new ArrayList<>();
    private boolean                     isVip      = false;
    private PageRecyclerView.PageAdapter privilegeAdapter;
    private View                         left, right;
    private Address lightCommunityAddress;
    private long card_id;
    private int  isCommunity;
    private User user;

    /**
     * The styling here depends on member value 1 only. It mirrors onHiddenChanged, so the two must
     * change together.
     */
    @Override public void onResume() {
        super.onResume();
        user = UserManager.getInstance(getContext()).geMLoginInfo();
        tv_period_of_validity.setVisibility(user.getMember() == 1 ? View.VISIBLE : View.GONE);
        tv_privilege.setTextColor(getResources().getColor(user.getMember()==1?R.color.color_b79067:R.color.color_4a4a4a));
        left.setBackgroundResource(user.getMember()==1?R.drawable.vip_privilege_left_icon : R.drawable.privilege_left_icon);
        right.setBackgroundResource(user.getMember()==1?R.drawable.vip_privilege_right_icon : R.drawable.privilege_right_icon);
        getInfo();
        getUnReadNum();
        getCardCount();
    }

    private void getInfo() {
        netModel.getSelfInfo(new ProgressSuscriber<User>() {
            @Override
            public void onNext(User selfBean) {
                super.onNext(selfBean);
                if (selfBean == null) {
                    return;
                }
                String portraitUrl=selfBean.getHead_pic();
                UserManager.getInstance(getContext()).setMember(selfBean.getMember());
                UserManager.getInstance(getContext()).setHeadpic(portraitUrl);
                tv_phone.setText(TextUtils.isEmpty(selfBean.getReal_name()) ? selfBean.getMobile() : selfBean.getReal_name());
                if (TextUtils.isEmpty(portraitUrl)) {
                    // Member values 1 and 2 get the VIP default portrait, all others the non-VIP
                    // one.
                    int resId=selfBean.getMember()==1||selfBean.getMember()==2?R.mipmap.portrait_default_vip:R.mipmap.portrait_default_novip;
                    // The current drawable is the placeholder, so the old portrait stays visible
                    // until the new image loads.
                    Picasso.with(getContext()).load(resId).placeholder(portrait.getDrawable()).transform(new YuanXingTransform()).into(portrait);
                } else {
                    Picasso.with(getContext()).load(portraitUrl).placeholder(portrait.getDrawable()).transform(new YuanXingTransform()).into(portrait);
                }
                // The member value and head picture are written to UserManager before the whole
                // bean is saved.
                UserManager.getInstance(getContext()).saveLoginInfo(selfBean);
                // Used by onClick: 0 triggers lightCommunity, any other value opens the community
                // screen.
                isCommunity = selfBean.getLightStatus();
                if (selfBean.getLightStatus() == 0) {
                    tv_community.setBackgroundResource(R.drawable.shape_graywhite_gradient_round4);
                    iv_community.setBackgroundResource(R.drawable.icon_commnunity_gray);
                    tv_community.setText("点亮社区");
                } else {
                    tv_community.setBackgroundResource(R.drawable.shape_greenblue_gradient_round4);
                    iv_community.setBackgroundResource(R.drawable.icon_community2);
                    tv_community.setText("我的社区");
                }
                // checkVip branches on the user field, updated here to selfBean passed to this
                // callback.
                user = selfBean;
                checkVip();
            }
        });
    }

    @Override public void onDestroy() {
        // Unregisters before super so no login event reaches this fragment during or after
        // teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the root view is built once and reused on later calls
        if (view == null) {
            netModel = NetModel.getModel();
            // Registration is inside the once-only block, so it happens once per fragment
            // instance. It is paired with the unregister in onDestroy.
            EventBus.getDefault().register(this);
            user = UserManager.getInstance(getContext()).geMLoginInfo();
            view = inflater.inflate(R.layout.fragment_my, container, false);
            mPullToRefreshScrollView = view.findViewById(R.id.today_my_root);
            mPullToRefreshScrollView.setOnRefreshListener(this);
            // Pulling is disabled, which is why both refresh callbacks are empty.
            mPullToRefreshScrollView.setPullRefreshEnabled(false);
            mRootView = mPullToRefreshScrollView.getRefreshableView();
            mRootView.setFillViewport(true);
            mRootView.setVerticalScrollBarEnabled(false);
            mRootView.setVerticalFadingEdgeEnabled(false);
            // The page content goes inside the scroll view taken from the refresh wrapper, so all
            // later lookups through view find these children.
            View.inflate(getContext(), R.layout.fragment_my_real2, mRootView);
            iv_setting=view.findViewById(R.id.iv_setting);
            rlAdviseReport=view.findViewById(R.id.rl_advise_report);
            iv_setting.setOnClickListener(this);
            iv_scan = view.findViewById(R.id.iv_scan);
            iv_scan.setOnClickListener(this);
            ll_msg=view.findViewById(R.id.ll_msg);
            ll_msg.setOnClickListener(this);
            today_head_msg_tip=view.findViewById(R.id.today_head_msg_tip);
            portrait=view.findViewById(R.id.portrait);
            iv_person_info=view.findViewById(R.id.iv_person_info);
            iv_person_info.setOnClickListener(this);
            tv_phone = view.findViewById(R.id.tv_phone);
            tv_period_of_validity = view.findViewById(R.id.tv_period_of_validity);
            rl_understand_card=(RelativeLayout)view.findViewById(R.id.rl_understand_card);
            rl_understand_card.setOnClickListener(this);
            rlAdviseReport.setOnClickListener(this);
            tv_privilege = view.findViewById(R.id.tv_privilege);
            left = view.findViewById(R.id.left);
            right = view.findViewById(R.id.right);
            rl_commnuity = view.findViewById(R.id.rl_commnuity);
            rl_commnuity.setOnClickListener(this);
            tv_community = view.findViewById(R.id.tv_community);
            iv_community = view.findViewById(R.id.iv_community);
            rl_my_card = view.findViewById(R.id.rl_my_card);
            rl_my_card.setOnClickListener(this);
            tv_my_bought_card_num = view.findViewById(R.id.tv_my_bought_card_num);
            rl_received_card = (RelativeLayout) view.findViewById(R.id.rl_received_card);
            rl_received_card.setOnClickListener(this);
            tv_received_card_num = view.findViewById(R.id.tv_received_card_num);
            rl_health_record = view.findViewById(R.id.rl_health_record);
            rl_health_record.setOnClickListener(this);
            rl_punch_card_record = view.findViewById(R.id.rl_punch_card_record);
            rl_punch_card_record.setOnClickListener(this);
            rl_my_device = view.findViewById(R.id.rl_my_device);
            rl_my_device.setOnClickListener(this);
            rl_my_data=view.findViewById(R.id.rl_my_data);
            rl_my_data.setOnClickListener(this);
            rl_my_report=view.findViewById(R.id.rl_my_report);
            rl_my_report.setOnClickListener(this);
            rl_user_guide=view.findViewById(R.id.rl_user_guide);
            rl_user_guide.setOnClickListener(this);
            String name = user.getReal_name();
            tv_phone.setText(TextUtils.isEmpty(name) ? user.getMobile() : name);
            tv_level=(TextView)view.findViewById(R.id.tv_level);
            rl_hotline = view.findViewById(R.id.rl_hotline);
            tv_hotline = view.findViewById(R.id.tv_hotline);
            img_call = view.findViewById(R.id.img_call);
            if (!TextUtils.isEmpty(Constant.SERVICE_TEL)) {
                tv_hotline.setText("咨询热线：" + Constant.SERVICE_TEL);
            } else {
                // The dial handler strips the label by length, so both branches must keep the same
                // five-character prefix before the number.
                tv_hotline.setText("咨询热线：400-0000-000");
            }
            rl_hotline.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    StatisticsUtil.statisticsOnEvent(getContext(), "2020app-consultationHotline-btn");
                    // the number follows the five-character label prefix
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_hotline.getText().toString().substring(5)));
                    startActivity(dialIntent);
                }
            });
            vp_card = (ViewPager)view.findViewById(R.id.vp_card);
            adapter = new CardViewPagerAdapter(getContext(), card_list);
            vp_card.setAdapter(adapter);
            // 5 dp is converted to pixels so the gap between cards scales with screen density.
            vp_card.setPageMargin(DensityUtil.dip2px(getContext(), 5));
            vp_card.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override public void onPageSelected(final int position) {
                    // Relies on card_list holding an item at every pager position, which holds
                    // while the adapter and card_list share one list.
                    if (!TextUtils.isEmpty(card_list.get(position).getCard_sn())) {
                        tv_level.setText("NO." + card_list.get(position).getCard_sn());
                    }else{
                        tv_level.setText("");
                    }
                    // The end date is shown as year, month and day with Chinese unit characters,
                    // for example 2024年05月01日.
                    tv_period_of_validity.setText("会员到期日" + CommonTimeUtil.fomateTime(card_list.get(position).getEnd_data(), "yyyy年MM月dd日"));
                    card_id = card_list.get(position).getId();
                    setPrivilegeList(card_list.get(position).getInterests());
                    refreshCardDot(position);
                }

                @Override public void onPageScrollStateChanged(int state) {

                }
            });
            layout_dot = (LinearLayout) view.findViewById(R.id.layout_dot);
            rv_privilege = (PageRecyclerView)view. findViewById(R.id.rv_privilege2);
        }
        // The root view is cached across calls, so it may still be attached to the container from
        // an earlier creation. A view can have only one parent, and returning it while still
        // attached would make the framework throw when it adds it again.
        ViewGroup parent = (ViewGroup)view. getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        StatisticsUtil.statisticsOnEvent(getContext(), "2020app-my");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        user = UserManager.getInstance(getContext()).geMLoginInfo();
        getInfo();
    }

    private void getUserCard() {
        netModel.getMyCard(new ProgressSuscriber<ArrayList<MyCardBean>>() {
            @Override
            public void onNext(ArrayList<MyCardBean> myCardBeanList) {
                super.onNext(myCardBeanList);
                // The list is cleared and refilled in place because the pager adapter holds this
                // same ArrayList. Assigning a new list would leave the adapter showing the old
                // one.
                card_list.clear();
                if (myCardBeanList != null) {
                    card_list.addAll(myCardBeanList);
                }
                refreshCardDot(0);
                adapter.notifyDataSetChanged();
                // getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every
                // page. This then jumps back to the first card without animation to match the dot
                // and privilege state set for index 0.
                vp_card.setCurrentItem(0,false);
                if (myCardBeanList != null && myCardBeanList.size() > 0) {
                    // The card number label is updated only when the first card has interests.
                    // Otherwise tv_level keeps its previous text.
                    if(myCardBeanList.get(0).getInterests() != null) {
                        if (!TextUtils.isEmpty(card_list.get(0).getCard_sn())) {
                            tv_level.setText("NO." + card_list.get(0).getCard_sn());
                        }else{
                            tv_level.setText("");
                        }
                    }
                    setPrivilegeList(myCardBeanList.get(0).getInterests());
                    tv_period_of_validity.setText("会员到期日" + CommonTimeUtil.fomateTime(card_list.get(0).getEnd_data(), "yyyy年MM月dd日"));
                    card_id = myCardBeanList.get(0).getId();
                }
            }
        });
    }

    /**
     * Rebuilds the whole indicator row on every call. The selected card gets the solid dot and the
     * others the 40% alpha dot. With zero or one card the row is hidden.
     */
    private void refreshCardDot(int position) {
        if(card_list.size()<=1){
            layout_dot.setVisibility(View.GONE);
            return;
        }
        layout_dot.setVisibility(View.VISIBLE);
        layout_dot.removeAllViews();
        imageViews = new ImageView[card_list.size()];
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.setMargins(15, 0, 0, 0);
        for (int i = 0; i < card_list.size(); i++) {
            imageView = new ImageView(getContext());
            imageView.setLayoutParams(new LinearLayout.LayoutParams(5, 5));
            imageViews[i] = imageView;
            if (i == position) {
                imageViews[i].setBackgroundResource(R.drawable.shape_indicator_rect_white);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.shape_indicator_rect_white_40alpha);
            }
            layout_dot.addView(imageViews[i], margin);
        }
    }

    private void getAllPrivilege() {
        // The dots are hidden because only the single placeholder card is shown in this state.
        if(layout_dot != null && layout_dot.getVisibility() != View.GONE) {
            layout_dot.setVisibility(View.GONE);
        }
        netModel.getAllPrivilege(new ProgressSuscriber<ArrayList<MyCardBean.InterestsBean>>() {
            @Override
            public void onNext(ArrayList<MyCardBean.InterestsBean> interestsBeans) {
                super.onNext(interestsBeans);
                setPrivilegeList(interestsBeans);
            }
        });
    }

    /**
     * Null or empty input returns early and keeps the privileges already shown. Otherwise a new
     * adapter replaces the old one, and the indicator is reset to the first page.
     */
    private void setPrivilegeList(final List<MyCardBean.InterestsBean> list){
        if(list==null||list.isEmpty()){
            return;
        }
        rv_privilege.smoothScrollBy(0, 0);
        PageIndicatorView pageIndicatorView=(PageIndicatorView)view.findViewById(R.id.indicator);
        rv_privilege.setIndicator(pageIndicatorView);
        rv_privilege.setPageSize(1,4);
        rv_privilege.setPageMargin(DensityUtil.dip2px(getContext(),0));
        // list is captured by the callbacks, so clicks hand over the same list that was bound.
        privilegeAdapter = rv_privilege.new PageAdapter(list, new PageRecyclerView.CallBack() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_privilage2, parent, false);
                MyHolder viewHolder = new MyHolder(view);
                return viewHolder;
            }

            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((MyHolder)holder).tv.setText(list.get(position).getName());
                MyCardBean.InterestsBean bean = list.get(position);
                ((MyHolder) holder).iv_use.setVisibility(bean.getInterestsType() == 0 ||
                        (bean.getInterestsType() == 7) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(bean.getIconUrl())) {
                    Picasso.with(getContext()).load(bean.getIconUrl()).transform(new YuanXingTransform()).placeholder(((MyHolder) holder).icon.getDrawable()).error(R.drawable.placeholder_round).fit().into(((MyHolder) holder).icon);
                }
            }

            @Override public void onItemClickListener(View view, int position) {
                StatisticsUtil.statisticsOnEvent(getContext(), "2020app-vipCardEquity-btn");
                Intent intent = new Intent(getActivity(), PrivilegeDetailActivity.class);
                // "index" and "position" both carry the clicked position.
                intent.putExtra("index", position);
                intent.putExtra("card_id", card_id);
                intent.putExtra("position", position);
                // The cast requires the list to be an ArrayList of Parcelable beans. Another List
                // type throws ClassCastException when an item is clicked.
                intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>)list);
                startActivity(intent);
            }

            @Override public void onItemLongClickListener(View view, int position) {

            }
        });
        rv_privilege.setAdapter(privilegeAdapter);
        pageIndicatorView.setSelectedPage(0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    /**
     * Member values: 0 and 2 show a single empty placeholder card plus the full privilege list,
     * and 1 loads the user's own cards. Any other value changes only the hotline styling.
     */
    private void checkVip() {
        if (user.getMember() == 0) {
            rl_hotline.setBackgroundResource(R.drawable.shape_btn_gradient_green);
            img_call.setBackgroundResource(R.drawable.icon_call);
            tv_level.setText(getString(R.string.my_guide_tips));
            card_list.clear();
            // One empty bean gives the pager a single default card page.
            card_list.add(new MyCardBean());
            adapter.notifyDataSetChanged();
            getAllPrivilege();
        } else {
            rl_hotline.setBackgroundResource(R.drawable.shape_btn_gradient_gold);
            img_call.setBackgroundResource(R.drawable.icon_call_member);
            if (user.getMember()==1) {
                getUserCard();
            } else if (user.getMember() == 2) {
                card_list.clear();
                card_list.add(new MyCardBean());
                adapter.notifyDataSetChanged();
                tv_level.setText("过期会员");
                getAllPrivilege();
            }
        }
    }

    @Override public void onClick(View v) {
        long curClickTime = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if (curClickTime - lastClickTime <= 500) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_setting:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.iv_scan:
                startActivity(new Intent(getActivity(), ScanQRCodeActivity.class));
                break;
            case R.id.iv_person_info:
                StatisticsUtil.statisticsOnEvent(getContext(), "2020app-personalInformationModification-btn");
                Intent intentInfo = new Intent(getActivity(), PersonInfoActivity.class);
                // Any member value other than 0, including 2, counts as VIP for the info screen.
                isVip = user.getMember() == 0 ? false : true;
                intentInfo.putExtra("isvip", isVip);
                startActivity(intentInfo);
                break;
            case R.id.rl_commnuity:
                if (isCommunity == 0) {
                    lightCommunity();
                } else {
                    startActivity(new Intent(getContext(),MyCommunityActivity.class));
                }
                break;
            case R.id.rl_my_card:
            // Both card rows open the same screen.
            case R.id.rl_received_card:
                StatisticsUtil.statisticsOnEvent(getContext(), "2020app-myVipCard-btn");
                Intent intent = new Intent(getActivity(), MyBoughtCardActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_msg:
                startActivity(new Intent(getActivity(),MessageMainActivity.class));
                break;
            case R.id.rl_health_record:
                ActivityUtils.startActivity(MyPlanActivity.class);
                break;
            case R.id.rl_punch_card_record:
                startActivity(new Intent(getActivity(),PunchCardListActivity.class));
                break;
            case R.id.rl_my_data:
                Standardization.getInstance().jumpAction(getContext(), Standardization.URL_LINK_TYPE.HOME_MAIN);
                break;
            case R.id.rl_my_report:
                Intent intent3 = new Intent();
                intent3.setClass(getActivity(), MyDataActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_user_guide:
                StatisticsUtil.statisticsOnEvent(getContext(), "2020app-noviceGuide-btn");
                startActivity(new Intent(getContext(),GreenHandsActivity.class));
                break;
            case R.id.rl_understand_card:
                Intent h5Intent = new Intent(getActivity(), H5Activity.class);
                h5Intent.putExtra("url", H5Urls.CWI_UNDERSTAND_CARD + "?fullscreen=1");
                startActivity(h5Intent);
                break;
            case R.id.rl_advise_report:
                ActivityUtils.startActivity(QuestionReportActivity.class);
                break;
            case R.id.rl_my_device:
                StatisticsUtil.statisticsOnEvent(getContext(), "2020app-myEquipment-btn");
                Standardization.getInstance().jumpAction(getContext(), Standardization.URL_LINK_TYPE.MY_DEVICE);
                break;
            default:
                break;
        }
        // The time is recorded after every accepted click, including ids with no case, so any tap
        // starts a new 500 ms window.
        lastClickTime = curClickTime;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginFlagBean flag) {
        if (netModel == null) {
            netModel = NetModel.getModel();
        }
        user = UserManager.getInstance(getContext()).geMLoginInfo();
        getInfo();
    }

    private void getUnReadNum(){
        netModel.getHomeUnreadNum(new ProgressSuscriber<HomeUnreadBean>() {
            @Override
            public void onNext(HomeUnreadBean homeUnreadBean) {
                super.onNext(homeUnreadBean);
                // The unread dot is hidden only at exactly zero.
                today_head_msg_tip.setVisibility(homeUnreadBean.getUnread_num()==0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void getCardCount() {
        netModel.getUserCardCount(new ProgressSuscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                super.onNext(jsonObject);
                // An explicit JSON null count leaves the current label unchanged.
                if(!jsonObject.isJsonNull()) {
                    JsonElement jsonElement=jsonObject.get("count");
                    if(!jsonElement.isJsonNull()) {
                        tv_my_bought_card_num.setText(jsonElement.getAsString());
                    }
                }
            }
        });
    }

    /**
     * Lights the community for the user. On success it applies the same look as a non-zero
     * lightStatus in getInfo and sets isCommunity to 1, so the next tap opens the community
     * screen.
     */
    private void lightCommunity(){
        netModel.lightCommunity(new ProgressSuscriber<LightCommunityBean>() {
            @Override
            public void onNext(LightCommunityBean bean) {
                super.onNext(bean);
                if(bean!=null&&bean.getSuccess()) {
                    // Kept for syncUserAddress if the user accepts the prompt.
                    lightCommunityAddress=bean.getAddress();
                    tv_community.setBackgroundResource(R.drawable.shape_greenblue_gradient_round4);
                    iv_community.setBackgroundResource(R.drawable.icon_community2);
                    tv_community.setText("我的社区");
                    isCommunity=1;
                    MToast.showToast("点亮成功");
                    // The sync prompt appears only when the server reports the address does not
                    // match.
                    if (!bean.getMatchingAddress()) {
                        showChangeAddressDialog();
                    }
                }else{
                    MToast.showToast("您还没有入驻健康社区");
                }
            }
        });
    }

    /**
     * Sends the address saved by lightCommunity. Nothing is sent when no address was saved, and
     * ids equal to 0 are left out of the request.
     */
    private void syncUserAddress() {
        if(lightCommunityAddress != null) {
            HashMap<String, Object> params = new HashMap() {{
                if (lightCommunityAddress.getProvinceId() != 0) {
                    put("province_id", lightCommunityAddress.getProvinceId());
                }
                if (lightCommunityAddress.getCityId() != 0) {
                    put("city_id", lightCommunityAddress.getCityId());
                }
                if (lightCommunityAddress.getAreaId() != 0) {
                    put("area_id", lightCommunityAddress.getAreaId());
                }
            }};
            netModel.syncUserAddress(params, new ProgressSuscriber<PostStatusBean>() {
                @Override
                public void onNext(PostStatusBean postStatusBean) {
                    super.onNext(postStatusBean);
                    // Only status 1 counts as success. Any other value keeps the dialog showing.
                    if (postStatusBean.getStatus() == 1) {
                        MToast.showToast("同步地址成功");
                        closeAddressDialog();
                    } else {
                        MToast.showToast("同步地址失败");
                    }
                }
            });
        }
    }

    private void showChangeAddressDialog() {
        CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(getContext(), "温馨提示","", "检测到您常驻地区与具体住址地区不匹配，是否同步常驻地区信息");
        builder.setNegativeButton("不更改", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("更改", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button does not dismiss the dialog itself. It closes only when the
                // sync reports status 1, so on failure it stays open for another try.
                syncUserAddress();
            }
        });
        // The dialog is built only on the first call. Later calls reuse it with the listeners from
        // that first builder, even though a new builder is made each time.
        if (syncAddressDialog == null) {
            syncAddressDialog = builder.create();
        }
        if (!syncAddressDialog.isShowing()) {
            syncAddressDialog.show();
        }
    }

    private void closeAddressDialog() {
        if (syncAddressDialog != null && syncAddressDialog.isShowing()) {
            syncAddressDialog.dismiss();
        }
    }

    /**
     * Showing a fragment again through hide and show does not call onResume, so the same refresh
     * runs here when it becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            user = UserManager.getInstance(getContext()).geMLoginInfo();
            tv_period_of_validity.setVisibility(user.getMember() == 1 ? View.VISIBLE : View.GONE);
            tv_privilege.setTextColor(getResources().getColor(user.getMember()==1?R.color.color_b79067:R.color.color_4a4a4a));
            left.setBackgroundResource(user.getMember()==1?R.drawable.vip_privilege_left_icon : R.drawable.privilege_left_icon);
            right.setBackgroundResource(user.getMember()==1?R.drawable.vip_privilege_right_icon : R.drawable.privilege_right_icon);
            getInfo();
            getUnReadNum();
            getCardCount();
        }
    }

    /**
     * Pager over the card list shared with the fragment. No page state is saved or restored, and
     * every page is rebuilt when the data set changes.
     */
    public class CardViewPagerAdapter extends PagerAdapter {
        private Context                ctx;
        private ArrayList<MyCardBean>  pagerList;
        public CardViewPagerAdapter(Context ctx, ArrayList<MyCardBean> test) {
            this.ctx = ctx;
            this.pagerList = test;
        }

        @Override public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override public Parcelable saveState() {
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pagerList.size();
        }

        @Override
        public void destroyItem(View container, int position, Object view) {
            ((ViewPager) container).removeView((View) view);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE forces all pages to be recreated on notifyDataSetChanged. Without it,
            // pages for replaced cards would keep their old image and date.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View contentView = null;
            // No parent is passed, so the page root's layout params come from the ViewPager when
            // it is added.
            contentView = LayoutInflater.from(ctx).inflate(R.layout.vp_member_card, null);
            ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_card);
            if (!TextUtils.isEmpty(pagerList.get(position).getImage_url())) {
                Picasso.with(getContext()).load(pagerList.get(position).getImage_url()).placeholder(imageView.getDrawable()).error(R.drawable
                        .placholder_rectangle).fit().into(imageView);
            }else{
                imageView.setBackgroundResource(R.drawable.default_card_bg);
            }
            TextView view = contentView.findViewById(R.id.tv_card_id);
            TextView vip_use_life= contentView.findViewById(R.id.vip_use_life);
            // card_list and pagerList are the same object here, since the adapter is built from
            // card_list.
            if(card_list.get(position).getEnd_data() != 0) {
                vip_use_life.setVisibility(View.VISIBLE);
                vip_use_life.setText("有效期：" + CommonTimeUtil.fomateTime(card_list.get(position).getEnd_data(), "yyyy-MM-dd"));
            }else {
                vip_use_life.setVisibility(View.GONE);
            }
            ((ViewPager) container).addView(contentView);
            return contentView;
        }
    }

    /**
     * Holder for one privilege item, binding the name, icon and use-marker views from
     * item_privilage2.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        public TextView  tv;
        public ImageView icon;
        public ImageView iv_use;

        public MyHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.name);
            icon = (ImageView)itemView.findViewById(R.id.icon);
            iv_use = (ImageView) itemView.findViewById(R.id.iv_use);
        }
    }
}
