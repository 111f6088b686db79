/*
 * Shows the home screen as a list of health-measurement module rows. Each row carries its latest
 * reading, when it was measured and an expandable drawer of up to four action buttons. initView
 * must run before initData, because initData binds the adapter to the list view and net model that
 * initView prepares. initData takes the starting rows from the presenter and calls loadData, which
 * sends one sport-way request and one home-data request per module key. The presenter answers
 * through onHomeDataCallback, which merges replies into the shared dataList and refreshes the
 * list. Drawer state lives on each bean, so recycled holders rebind correctly; openView, closeView
 * and closeAll animate that state and mark rows for closing.
 */
package cn.priravex.plus.vp.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.baseview.utils.DensityUtil;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.UnFinishSuRenSleepBean;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.calendar.DrawCalendar;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.animator.MPAnimatorUtils;
import cn.priravex.plus.bean.MPDeviceBean;
import cn.priravex.plus.bean.MPHomeBean;
import cn.priravex.plus.bean.MPSportItemsBean;
import cn.priravex.plus.utils.MPJumpUtils;
import cn.priravex.plus.vp.common.main.MPModuleMainActivity;
import cn.priravex.plus.vp.common.voice.MPVoiceInputActivity;
import cn.priravex.plus.vp.device.all.MPAllDeviceActivity;
import cn.priravex.plus.vp.device.explain.DeviceExplainActivity;
import cn.priravex.ui.SuRenSleepMainActivity;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonTimeUtil;
import cn.priravex.utils.CommonUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MPHomeFragment extends MiaoFragment implements MPHomeContract.IMPHomeView, View.OnClickListener, DrawCalendar.OnItemClickListener, AdapterView.OnItemClickListener {

    protected RecyclerView lvHomeContent;
    protected MPHomePresenter present;
    /**
     * The day whose data is shown. It starts at the current time, calenderChoose replaces it, and
     * it is passed to every home-data request.
     */
    protected long milliseconds = System.currentTimeMillis();
    /**
     * loadData sends one home-data request per key. The click handlers below also branch on
     * several of these strings as the row's type code.
     */
    private final String[] modules = new String[]{"bg", "bp", "sport", "sleep", "heart", "fat", "weight", "temperature"};
    private CustomARecyclerViewAdapter<MPHomeBean> adapter;
    /**
     * The same list object is handed to the adapter, and onHomeDataCallback replaces its elements
     * in place. Reassigning the field would leave the adapter showing the old list.
     */
    private ArrayList<MPHomeBean> dataList;
    private LinearLayoutManager layoutManager;
    /**
     * Collapsed row height in pixels. initViewHeight reads it from the first row whose plus button
     * is tapped, and it stays 0 until then. Binding skips setting a row height while it is 0.
     */
    private int startViewHeight;
    /**
     * Drawer height: 80 dp converted to pixels. It serves as the extra row height, the drawer's
     * translationY and the scroll distance. For example, a 300 px row with a 240 px drawer opens
     * to 540 px.
     */
    private int bottomViewHeight;
    private int titleStartHeight;
    private int calendarHeight;
    private NetModel netModel;
    /**
     * Name of the preferences file that backs pageCache.
     */
    public static final String MIAO_PLUS = "miao_plus";
    private SharedPreferencesUtil pageCache;
    /**
     * Set from the binding reply in getSurenSleepInfo on every resume. It stays false, and
     * surenBean stays unset, until a reply arrives.
     */
    private boolean isBindSuRenSleep = false;
    private MPDeviceBean surenBean;
    private boolean isSleeping = false;

    @Override
    public void initData() {
        // Created first so that onSportWayDataBack, triggered by loadData below, has somewhere to
        // write.
        pageCache = SharedPreferencesUtil.getSharedPreferencesUtil(getActivity().getApplicationContext(), MIAO_PLUS);
        createPresenter();
        // The presenter must exist before this call, because the initial rows come from it.
        dataList = present.getHomeData();
        adapter = new CustomARecyclerViewAdapter<MPHomeBean>(dataList) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.mp_view_home_item;
            }

            @Override
            public void convert(final VH holder, final MPHomeBean homeBean, final int position) {
                CommonLog.d("cjycjy", "homeBean : " + homeBean.toString());
                final ImageView ivHomeButtonFirst = (ImageView) holder.getView(R.id.iv_home_button_first);
                final TextView tvHomeButtonFirst = (TextView) holder.getView(R.id.tv_home_button_first);
                final LinearLayout llHomeButtonFirst = (LinearLayout) holder.getView(R.id.ll_home_button_first);
                // Each slot is made visible again on every bind, because the button-count branches
                // below hide some slots and a recycled holder would otherwise keep them hidden.
                llHomeButtonFirst.setVisibility(View.VISIBLE);
                final ImageView ivHomeButtonCenterLeft = (ImageView) holder.getView(R.id.iv_home_button_center_left);
                final TextView tvHomeButtonCenterLeft = (TextView) holder.getView(R.id.tv_home_button_center_left);
                final LinearLayout llHomeButtonCenterLeft = (LinearLayout) holder.getView(R.id.ll_home_button_center_left);
                llHomeButtonCenterLeft.setVisibility(View.VISIBLE);
                final ImageView ivHomeButtonCenterRight = (ImageView) holder.getView(R.id.iv_home_button_center_right);
                final TextView tvHomeButtonCenterRight = (TextView) holder.getView(R.id.tv_home_button_center_right);
                final LinearLayout llHomeButtonCenterRight = (LinearLayout) holder.getView(R.id.ll_home_button_center_right);
                llHomeButtonCenterRight.setVisibility(View.VISIBLE);
                final ImageView ivHomeButtonlast = (ImageView) holder.getView(R.id.iv_home_buttonlast);
                final TextView tvHomeButtonlast = (TextView) holder.getView(R.id.tv_home_buttonlast);
                final LinearLayout llHomeButtonLast = (LinearLayout) holder.getView(R.id.ll_home_button_last);
                llHomeButtonLast.setVisibility(View.VISIBLE);
                final RelativeLayout rlHomeBottom = (RelativeLayout) holder.getView(R.id.rl_home_bottom);
                final ImageView ivHomeItemIcon = (ImageView) holder.getView(R.id.iv_home_item_icon);
                final TextView tvHomeItemName = (TextView) holder.getView(R.id.tv_home_item_name);
                final TextView tvHomeItemData1 = (TextView) holder.getView(R.id.tv_home_item_data1);
                // Reset to the placeholder so a recycled holder never shows the previous row's
                // value.
                tvHomeItemData1.setText("--");
                final TextView tvHomeItemData1Company = (TextView) holder.getView(R.id.tv_home_item_data1_company);
                final TextView tvHomeItemData2 = (TextView) holder.getView(R.id.tv_home_item_data2);
                tvHomeItemData2.setVisibility(View.GONE);
                final TextView tvHomeItemData2Company = (TextView) holder.getView(R.id.tv_home_item_data2_company);
                tvHomeItemData2Company.setVisibility(View.GONE);
                final ImageView ivHomeAdd = (ImageView) holder.getView(R.id.iv_home_add);
                final LinearLayout llHomeAdd = (LinearLayout) holder.getView(R.id.ll_home_add);
                final RelativeLayout llHomeItemTop = (RelativeLayout) holder.getView(R.id.ll_home_item_top);
                final RelativeLayout llMphomeItem = (RelativeLayout) holder.getView(R.id.ll_mphome_item);
                final TextView tvTime = (TextView) holder.getView(R.id.tvTime);
                // Only the first row gets 10 dp of top padding. Every other row is set back to 0
                // explicitly, because holders are reused across positions.
                if (position == 0) {
                    holder.itemView.setPadding(holder.itemView.getPaddingLeft(), DensityUtil.dip2px(getActivity(), 10), holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
                } else {
                    holder.itemView.setPadding(holder.itemView.getPaddingLeft(), 0, holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
                }
                ivHomeItemIcon.setImageResource(homeBean.getIcon());
                tvHomeItemName.setText(homeBean.getName());
                CommonUtils.settingCommonNumberFonts2(getActivity(), tvHomeItemData1);
                // The "--" placeholder is shown as-is with the unit hidden. Any other value is
                // shown with its unit.
                if ("--".equals(homeBean.getData1())) {
                    tvHomeItemData1.setText(homeBean.getData1());
                    tvHomeItemData1Company.setVisibility(View.GONE);
                } else {
                    // "#.#" keeps at most one decimal: "120.0" shows as "120" and "5.67" as "5.7".
                    // A non-numeric or null value makes Double.valueOf throw, and the catch shows
                    // the raw string instead.
                    DecimalFormat df = new DecimalFormat("#.#");
                    try {
                        tvHomeItemData1.setText(df.format(Double.valueOf(homeBean.getData1())));
                    } catch (Throwable e) {
                        tvHomeItemData1.setText(homeBean.getData1());
                    }
                    tvHomeItemData1Company.setVisibility(View.VISIBLE);
                    tvHomeItemData1Company.setText(homeBean.getData1Company());
                }
                // A measure_time of 0 means no measurement, so the time label is hidden.
                if (homeBean.getMeasure_time() == 0) {
                    tvTime.setVisibility(View.GONE);
                } else {
                    tvTime.setVisibility(View.VISIBLE);
                    String measureTime = "" + homeBean.getMeasure_time();
                    String format = "yyyy-MM-dd";
                    String time = CommonTimeUtil.getTime2(measureTime, format);
                    String today = CommonTimeUtil.getCurrentTime(format);
                    // Both values are yyyy-MM-dd strings. A reading from today shows "今天" plus
                    // HH:mm. Otherwise the first four characters, the year, are compared: a
                    // same-year reading shows MM/dd HH:mm and an older one shows the full
                    // yyyy/MM/dd HH:mm.
                    if (time.equals(today)) {
                        String value = CommonTimeUtil.getTime2(measureTime, "HH:mm");
                        tvTime.setText("今天 " + value);
                    } else {
                        // 比较年份
                        if (time.substring(0, 4).equals(today.substring(0, 4))) {
                            String value = CommonTimeUtil.getTime2(measureTime, "MM/dd HH:mm");
                            tvTime.setText(value);
                        } else {
                            String value = CommonTimeUtil.getTime2(measureTime, "yyyy/MM/dd HH:mm");
                            tvTime.setText(value);
                        }
                    }
                }
                // The second value and its unit appear only when data2 is non-empty and not the
                // "--" placeholder. Both are hidden otherwise, so a recycled holder never shows a
                // stale second value.
                if (!TextUtils.isEmpty(homeBean.getData2()) && !"--".equals(homeBean.getData2())) {
                    tvHomeItemData2.setVisibility(View.VISIBLE);
                    CommonUtils.settingCommonNumberFonts2(getActivity(), tvHomeItemData2);
                    tvHomeItemData2.setText(homeBean.getData2());
                    tvHomeItemData2Company.setVisibility(View.VISIBLE);
                    tvHomeItemData2Company.setText(homeBean.getData2Company());
                } else {
                    tvHomeItemData2.setVisibility(View.GONE);
                    tvHomeItemData2Company.setVisibility(View.GONE);
                }

                // A recycled holder may carry another row's drawer state, so it is bound from the
                // bean. A row whose open or close animation is still running (toggle disabled) is
                // left to finish.
                if (llHomeAdd.isEnabled()) {
                    // These end values match those openView animates to: translation
                    // bottomViewHeight, rotation 45 and height start plus bottom. A rebound open
                    // row therefore looks like one whose open animation has finished.
                    rlHomeBottom.setVisibility(homeBean.isBottomOpen() ? View.VISIBLE : View.GONE);
                    rlHomeBottom.setTranslationY(homeBean.isBottomOpen() ? bottomViewHeight : 0);
                    ivHomeAdd.setRotation(homeBean.isBottomOpen() ? 45 : 0);
                    if (startViewHeight > 0) {
                        llMphomeItem.getLayoutParams().height = homeBean.isBottomOpen() ? startViewHeight + bottomViewHeight : startViewHeight;
                        llMphomeItem.requestLayout();
                    }
                }

                // closeAll sets this flag for open rows outside the visible range. Such a row is
                // snapped shut on its next bind with no animation, since it was not on screen.
                if (homeBean.isBottomNeedClose2()) {//如果已经展开 ，需要关闭
                    homeBean.setBottomNeedClose2(false);
                    homeBean.setBottomOpen(false);
                    rlHomeBottom.setVisibility(View.GONE);
                    if (startViewHeight > 0) {
                        llMphomeItem.getLayoutParams().height = startViewHeight;
                        llMphomeItem.requestLayout();
                        ivHomeAdd.setRotation(0);
                    }
                }
                // closeAll sets this flag for open rows inside the visible range. The flag is
                // cleared before closeView starts, so a later rebind does not replay the close
                // animation.
                if (homeBean.isBottomNeedClose()) {//该行需要关闭，关闭后不需要重新刷新
                    homeBean.setBottomNeedClose(false);
                    closeView(homeBean, holder);
                }
                // The number of buttons decides which of the four slots are filled; sizes other
                // than 1 to 4 set no icons or names. Each slot's click handler below is fixed to
                // that slot, not to a button index, so in a three-button row the second button
                // fires the center-right handler.
                if (homeBean.getArrayButton().size() == 1) {
                    llHomeButtonCenterLeft.setVisibility(View.GONE);
                    llHomeButtonCenterRight.setVisibility(View.GONE);
                    llHomeButtonLast.setVisibility(View.GONE);
                    ivHomeButtonFirst.setImageResource(homeBean.getArrayButton().get(0).getIcon());
                    tvHomeButtonFirst.setText(homeBean.getArrayButton().get(0).getName());
                } else if (homeBean.getArrayButton().size() == 2) {
                    llHomeButtonCenterRight.setVisibility(View.GONE);
                    llHomeButtonLast.setVisibility(View.GONE);
                    ivHomeButtonFirst.setImageResource(homeBean.getArrayButton().get(0).getIcon());
                    tvHomeButtonFirst.setText(homeBean.getArrayButton().get(0).getName());
                    ivHomeButtonCenterLeft.setImageResource(homeBean.getArrayButton().get(1).getIcon());
                    tvHomeButtonCenterLeft.setText(homeBean.getArrayButton().get(1).getName());
                } else if (homeBean.getArrayButton().size() == 3) {
                    llHomeButtonCenterLeft.setVisibility(View.GONE);
                    ivHomeButtonFirst.setImageResource(homeBean.getArrayButton().get(0).getIcon());
                    tvHomeButtonFirst.setText(homeBean.getArrayButton().get(0).getName());
                    ivHomeButtonCenterRight.setImageResource(homeBean.getArrayButton().get(1).getIcon());
                    tvHomeButtonCenterRight.setText(homeBean.getArrayButton().get(1).getName());
                    ivHomeButtonlast.setImageResource(homeBean.getArrayButton().get(2).getIcon());
                    tvHomeButtonlast.setText(homeBean.getArrayButton().get(2).getName());
                } else if (homeBean.getArrayButton().size() == 4) {
                    ivHomeButtonFirst.setImageResource(homeBean.getArrayButton().get(0).getIcon());
                    tvHomeButtonFirst.setText(homeBean.getArrayButton().get(0).getName());
                    ivHomeButtonCenterLeft.setImageResource(homeBean.getArrayButton().get(1).getIcon());
                    tvHomeButtonCenterLeft.setText(homeBean.getArrayButton().get(1).getName());
                    ivHomeButtonCenterRight.setImageResource(homeBean.getArrayButton().get(2).getIcon());
                    tvHomeButtonCenterRight.setText(homeBean.getArrayButton().get(2).getName());
                    ivHomeButtonlast.setImageResource(homeBean.getArrayButton().get(3).getIcon());
                    tvHomeButtonlast.setText(homeBean.getArrayButton().get(3).getName());
                }

                //点击+号 展开/收起
                llHomeAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Measures the heights on the first tap, before openView or closeView uses
                        // them as animation bounds.
                        initViewHeight(getActivity(), llMphomeItem);
                        if (rlHomeBottom.getVisibility() == View.VISIBLE) {//关闭
                            closeView(homeBean, holder);
                        } else {//展开
                            //展开时，其他已经打开的关闭
                            closeAll(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                            openView(homeBean, holder);
                        }
                    }
                });
                //点击头部按钮  跳转设备或绑定设备
                llHomeButtonFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A module with bound devices goes to its device page, passing the bound
                        // count. Otherwise the bind-device route opens with the module name as
                        // TypeName.
                        if (homeBean.getBind_count() > 0) {
                            MPJumpUtils.jumpDevice(getActivity(), homeBean.getType(), homeBean.getBind_count());
                        } else {
                            Intent intent = new Intent()
                                    .putExtra("TypeName", homeBean.getName());
                            ModuleJumpUtil_New.toJump(getActivity(), "mjk://bindDevice", intent, false);
                        }
                    }
                });

                llHomeButtonCenterLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the sport and sleep type codes have a route here; taps on other
                        // types do nothing.
                        String type_code = homeBean.getType();
                        if ("sport".equals(type_code)) {
                            ModuleJumpUtil_New.toJump(getActivity(), "cwi://sport-record");
                        } else if ("sleep".equals(type_code)) {
                            ModuleJumpUtil_New.toJump(getActivity(), "cwi://sleep-home");
                        }
                    }
                });
                //语音输入
                llHomeButtonCenterRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String type_code = homeBean.getType();
                        String type_name = homeBean.getName();
                        // Blood-sugar and blood-pressure codes have their own voice routes and
                        // sleep goes to the sleep home. Every other type opens the generic voice
                        // screen with its type code and name.
                        if ("bg".equals(type_code)) {
                            ModuleJumpUtil_New.toJump(getActivity(), "mjk://bg_voice_input");
                        } else if ("bp".equals(type_code)) {
                            ModuleJumpUtil_New.toJump(getActivity(), "mjk://bp_voice_input");
                        } else if ("sleep".equals(type_code)) {
                            ModuleJumpUtil_New.toJump(getActivity(), "cwi://sleep-home");
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("type_code", type_code);
                            intent.putExtra("type_name", type_name);
                            intent.setClass(getActivity(), MPVoiceInputActivity.class);
                            getActivity().startActivity(intent);
                        }
                    }
                });
                //手动输入
                llHomeButtonLast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String type_code = homeBean.getType();
                        // For the sleep row, a bound sleep device first checks for an unfinished
                        // session. Without a binding, the explain page opens with the device bean
                        // from the last binding reply.
                        if ("sleep".equals(type_code)) {
                            if (isBindSuRenSleep) {
                                hasUnFinishSleepInfo();
                            } else {
                                Intent intent = new Intent(getActivity(), DeviceExplainActivity.class);
                                intent.putExtra("data", surenBean);
                                intent.putExtra("type_code", type_code);
                                startActivity(intent);
                            }
                        } else {
                            MPJumpUtils.jumpMaualInput(getActivity(), homeBean.getType());
                        }
                    }
                });
                //点击主item，跳到模块主页
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position was captured at bind time. The guard keeps a shrunk list, or a
                        // null entry, from being read past its end.
                        if (dataList != null && dataList.size() > position && dataList.get(position) != null) {
                            Intent intent = new Intent(getActivity(), MPModuleMainActivity.class);
                            intent.putExtra("type_code", dataList.get(position).getType());
                            intent.putExtra("type_name", dataList.get(position).getName());
                            intent.putExtra("bind_count", dataList.get(position).getBind_count());
                            ModuleJumpUtil_New.toJump(getActivity(), "mjk://plusModuleMain", intent, false);
                        }
                    }
                });
            }
        };
        // The adapter is attached before loading, so every callback from loadData has an adapter
        // to notify.
        lvHomeContent.setAdapter(adapter);
        loadData(milliseconds);
    }

    @Override
    public void createPresenter() {
        present = new MPHomePresenter();
        present.attachView(this);
    }

    /**
     * Does nothing unless the user is logged in. It recreates the presenter when onDestroy has
     * cleared it. Each module request answers separately, so onHomeDataCallback can run once per
     * module key.
     */
    public void loadData(long milliseconds) {
        if (UserManager.getInstance(getActivity()).isLogin()) {
            if (present == null)
                createPresenter();
            present.getSportWayData();
            for (int i = 0; i < modules.length; i++) {
                present.getHomeData(milliseconds, modules[i]);
            }
        }
    }


    /**
     * Both record_id and start_at must be non-zero to count as an unfinished session. The start
     * time, a begun flag and the record id are then passed on; otherwise the sleep screen opens
     * with no extras.
     */
    private void hasUnFinishSleepInfo() {
        netModel.getUnFinishSuRenSleepInfo(new ProgressSuscriber<UnFinishSuRenSleepBean>(new ProgressDialog(getActivity())) {
            @Override
            public void onNext(UnFinishSuRenSleepBean unFinishSuRenSleepBean) {
                super.onNext(unFinishSuRenSleepBean);
                Intent intent = new Intent(getActivity(), SuRenSleepMainActivity.class);
                if (unFinishSuRenSleepBean.getRecord_id() != 0 && unFinishSuRenSleepBean.getStart_at() != 0) {//有未完成的
                    intent.putExtra("startTime", unFinishSuRenSleepBean.getStart_at());
                    intent.putExtra("hasBegin", true);
                    intent.putExtra("record_id", unFinishSuRenSleepBean.getRecord_id());
                    startActivity(intent);
                } else {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Runs on each resume. An is_relation of 1 marks the sleep device as bound, and the bean is
     * kept for the explain page.
     */
    public void getSurenSleepInfo() {
        netModel.isBindSuRenSleep(new ProgressSuscriber<MPDeviceBean>() {
            @Override
            public void onNext(MPDeviceBean bean) {
                super.onNext(bean);
                surenBean = bean;
                isBindSuRenSleep = bean.getIs_relation() == 1;
            }
        });
    }

    @Override
    public void initView() {
        // Both network helpers use this model, so it must be set before any click can reach them.
        netModel = NetModel.getModel();
        lvHomeContent = (RecyclerView) getViewById(R.id.lv_home_content);
        getViewById(R.id.iv_home_top_device).setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        lvHomeContent.setLayoutManager(layoutManager);
        // Lets up to 20 rows that have scrolled off screen be reattached without rebinding.
        lvHomeContent.setItemViewCacheSize(20);
    }

    @Override
    public void showLoding(String msg) {
        showProgressBarDialog();
    }

    @Override
    public void hideLoding() {
        hideProgressBar();
    }

    @Override
    public int getContentViewName() {
        return R.layout.mp_fragment_mphome;
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        // The base fragment handles the click first. Then the device icon opens the all-devices
        // screen, which is asked to offer a back action.
        super.onClick(view);
        if (view.getId() == R.id.iv_home_top_device) {
            Intent intent = new Intent(getActivity(), MPAllDeviceActivity.class);
            intent.putExtra("needBack", true);
            startActivity(intent);
        }
    }

    /**
     * Both calendar callbacks use only the tapped date. The range dates and the close flag are
     * ignored.
     */
    @Override
    public void OnItemClick(Date downDate, Date upDate, Date clickDate) {
        calenderChoose(clickDate.getTime());
    }

    @Override
    public void OnItemClick(Date downDate, Date upDate, Date clickDate, boolean isClose) {
        calenderChoose(clickDate.getTime());
    }

    /**
     * When logged in, the chosen day is stored and every module is reloaded for it. Otherwise the
     * login route opens and the shown day stays the same.
     */
    private void calenderChoose(long date) {
        //点击后重新请求数据
        if (UserManager.getInstance(getActivity()).isLogin()) {
            milliseconds = date;
            loadData(date);
        } else {
            ModuleJumpUtil_New.toJump(getActivity(), "mjk://login");
        }
    }


    /**
     * Two steps run for each incoming bean. First, a non-zero bind_count is copied onto rows of
     * the same type. Second, the whole row is replaced only when data1 is a real reading. A "--"
     * reply therefore keeps the existing row and its drawer flags, while a replacement brings the
     * incoming bean's own flags. A null list shows a network toast and leaves the rows untouched.
     */
    @Override
    public void onHomeDataCallback(ArrayList<MPHomeBean> dataList) {
        hideLoding();
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                MPHomeBean temp = dataList.get(i);
                for (int j = 0; j < this.dataList.size(); j++) {
                    if (this.dataList.get(j).getType().equals(temp.getType()) && temp.getBind_count() != 0) {
                        this.dataList.get(j).setBind_count(temp.getBind_count());
                    }
                }
                if (!TextUtils.isEmpty(temp.getData1()) && !TextUtils.equals("--", temp.getData1())) {
                    for (int j = 0; j < this.dataList.size(); j++) {
                        if (this.dataList.get(j).getType().equals(temp.getType())) {
                            this.dataList.set(j, temp);
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            MToast.showNetToast();
        }
    }

    @Override
    public void onSportWayDataBack(List<MPSportItemsBean.ItemsBean> mDatas) {
        // Only the first item is cached, as its toString text under the "sportWay" key. An empty
        // or null list leaves the cached value unchanged.
        if (mDatas != null && mDatas.size() > 0) {
            pageCache.save("sportWay", mDatas.get(0).toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (dataList != null && dataList.size() > position && dataList.get(position) != null) {
            Intent intent = new Intent(getActivity(), MPModuleMainActivity.class);
            intent.putExtra("type_code", dataList.get(position).getType());
            intent.putExtra("type_name", dataList.get(position).getName());
            intent.putExtra("bind_count", dataList.get(position).getBind_count());
            ModuleJumpUtil_New.toJump(getActivity(), "mjk://plusModuleMain", intent, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the sleep-device binding on every resume, so the sleep row's last button
        // follows binding changes made on other screens.
        getSurenSleepInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is detached and the reference cleared. loadData creates a new presenter if it
        // is called afterwards.
        if (present != null) {
            present.detachView();
            present = null;
        }
    }
    /**
     * 将时间戳转为时间字符串
     *
     * @param milliseconds 毫秒时间戳
     * @param format       格式化样式  yyyy-MM-dd HH:mm:ss
     * @return 时间字符串
     */
    public static String getDate(long milliseconds, String format) {
        // A null or empty format falls back to yyyy-MM-dd. A new formatter is built on every call
        // and uses the default locale and time zone.
        if (TextUtils.isEmpty(format)) format = "yyyy-MM-dd";
        SimpleDateFormat mFormat = new SimpleDateFormat(format);
        java.sql.Date getDate = new java.sql.Date(milliseconds);
        String time = mFormat.format(getDate);
        return time;
    }


    /**
     * The drawer is made visible and the bean marked open before animating, so a rebind during the
     * animation already treats the row as open. Height, drawer translation and plus-icon rotation
     * run together for 500 ms. The toggle stays disabled while they run, which convert checks
     * before rebinding drawer state.
     */
    private void openView(MPHomeBean homeBean, final CustomARecyclerViewAdapter.VH finalViewHolder) {
        finalViewHolder.getView(R.id.rl_home_bottom).setVisibility(View.VISIBLE);
        int duration = 500;
        homeBean.setBottomOpen(true);
        ValueAnimator va = MPAnimatorUtils.changeViewHeight(startViewHeight, startViewHeight + bottomViewHeight, duration, finalViewHolder.getView(R.id.ll_mphome_item), false);
        ObjectAnimator animator = MPAnimatorUtils.translationY(0, bottomViewHeight, finalViewHolder.getView(R.id.rl_home_bottom), duration, false);
        ObjectAnimator rotteAni = MPAnimatorUtils.rotation(0, 45, finalViewHolder.getView(R.id.iv_home_add), duration, false);
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                finalViewHolder.getView(R.id.ll_home_add).setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finalViewHolder.getView(R.id.ll_home_add).setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finalViewHolder.getView(R.id.ll_home_add).setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        MPAnimatorUtils.animatorSetTogether(duration, listener, va, animator, rotteAni);
        // Compares bean identity with the last visible row. When the opened row is that one, a 50
        // ms timer starts a scroll by the drawer height over 800 ms, bringing the new drawer into
        // view.
        if (homeBean == dataList.get(layoutManager.findLastVisibleItemPosition())) {//点开的时最后一个则滑动
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 1);
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    lvHomeContent.smoothScrollBy(bottomViewHeight, 800);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator.setDuration(50);
            valueAnimator.start();
        }
    }

    /**
     * Same three animations as openView, reversed. The bean flag is cleared at once, but the
     * drawer is hidden only when the animation ends, so it stays visible while it slides back.
     */
    private void closeView(MPHomeBean homeBean, final CustomARecyclerViewAdapter.VH finalViewHolder) {
        int duration = 500;
        homeBean.setBottomOpen(false);
        ValueAnimator va = MPAnimatorUtils.changeViewHeight(startViewHeight + bottomViewHeight, startViewHeight, duration, finalViewHolder.getView(R.id.ll_mphome_item), false);
        ObjectAnimator animator = MPAnimatorUtils.translationY(bottomViewHeight, 0, finalViewHolder.getView(R.id.rl_home_bottom), duration, false);
        ObjectAnimator rotteAni = MPAnimatorUtils.rotation(45, 0, finalViewHolder.getView(R.id.iv_home_add), duration, false);
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                finalViewHolder.getView(R.id.ll_home_add).setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finalViewHolder.getView(R.id.rl_home_bottom).setVisibility(View.GONE);
                finalViewHolder.getView(R.id.ll_home_add).setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finalViewHolder.getView(R.id.ll_home_add).setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        MPAnimatorUtils.animatorSetTogether(duration, listener, va, animator, rotteAni);
    }

    /**
     * 关闭所有正在显示的行，
     */
    public boolean closeAll(int startVisible, int endVisible) {
        // Returns true when at least one row was flagged. Rows already carrying either close flag
        // are skipped, so none is flagged twice. For example, with rows 0 to 3 visible, an open
        // row 2 gets the animated flag and an open row 5 gets the instant one.
        boolean needAnim = false;
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isBottomOpen()) {//如果已经打开，且没有标记需要关闭，则关闭
                    if (!dataList.get(i).isBottomNeedClose() && !dataList.get(i).isBottomNeedClose2()) {
                        if (i >= startVisible && i <= endVisible) {
                            dataList.get(i).setBottomNeedClose(true);
                        } else {
                            dataList.get(i).setBottomNeedClose2(true);
                        }
                        adapter.notifyItemChanged(i);
                        needAnim = true;
                    }
                }
            }
        }
        return needAnim;
    }

    /**
     * Each value is fixed once it is non-zero, so later taps reuse the first measurement. The
     * collapsed height comes from the tapped row's current height, and the drawer height is always
     * 80 dp.
     */
    private void initViewHeight(Context context, View v) {
        if (startViewHeight == 0) {
            startViewHeight = v.getHeight();
        }
        if (bottomViewHeight == 0) {
            bottomViewHeight = DensityUtil.dip2px(context, 80);
        }
    }
}
