/*
 * Shows one measurement type's screen: a fragment chosen by type_code in the top container, a
 * horizontal list of devices for that type, and a floating add-button group whose entries open
 * recording, binding or device pages. initData reads type_code and type_name from the launching
 * intent, builds the fragment and the button images, then asks the presenter for the first device
 * page and the home data. The results come back through the two contract callbacks, which fill the
 * adapter and update bind_count. bind_count, type_code and surenInfo are shared state read by the
 * add-button handler, and initData uses views created in initView, so initView must run first.
 */
package cn.priravex.plus.vp.common.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.UnFinishSuRenSleepBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPDeviceBean;
import cn.priravex.plus.bean.MPDeviceListBean;
import cn.priravex.plus.bean.MPHomeDataBean;
import cn.priravex.plus.utils.MPJumpUtils;
import cn.priravex.plus.vp.common.fragment.MPCommonMainFragment;
import cn.priravex.plus.vp.common.fragment.MPCommonMainInterface;
import cn.priravex.plus.vp.device.bind.DeviceBindActivity;
import cn.priravex.plus.vp.device.explain.DeviceExplainActivity;
import cn.priravex.plus.vp.sleep.main.MPSleepMainFragment;
import cn.priravex.plus.vp.sport.main.MPSportMainFragment;
import cn.priravex.plus.widget.MPAddButtonGroup;
import cn.priravex.ui.SuRenSleepMainActivity;

public class MPModuleMainActivity extends MiaoActivity implements MPModuleMainContract.IMPModuleMainView, MPModuleMainAdapter.OnItemClickListener, MPAddButtonGroup.MPAddButtonItemClick {
    protected FrameLayout flMpModuleMain;
    protected TextView tvMpModuleMain;
    protected RecyclerView rcMpModuleMain;
    private MPModuleMainPresenter moduleMainPresenter;
    private MPModuleMainAdapter mpModuleMainAdapter;
    //测量名称
    private String type_name = "无";
    /**
     * Selects the fragment, the add-button entries and the routing; "sport" and "sleep" get their
     * own branches and every other code takes the common path.
     */
    private String type_code;
    //当前页码
    private int page_no;
    private int page_size = 20;
    protected RelativeLayout rlMpModuleMain;
    protected MPAddButtonGroup abgModuleMainAdd;
    //绑定设备个数
    private int bind_count;
    private MiaoFragment miaoFragment;
    /**
     * Null until the bind-status request returns; refreshed on every onResume and read by the
     * third add button.
     */
    private MPDeviceBean surenInfo;
    //返回页面时是否需要刷新Fragment
    private boolean needRefresh = false;
    private NetModel netModel;

    @Override
    public void initData() {
        // The presenter must exist before getAddDataTypes and loadData use it below.
        createPresenter();
        type_code = getIntent().getStringExtra("type_code");
        type_name = getIntent().getStringExtra("type_name");
        // Without this extra, bind_count stays 0 until the home data arrives.
        if (getIntent().hasExtra("bind_count"))
            bind_count = getIntent().getIntExtra("bind_count", 0);
        if (!TextUtils.isEmpty(type_name) && type_name.contains("心率")) {
            setHeaderTitleName(R.string.mp_resting_heart_rate);
        } else {
            setHeaderTitleName(type_name + getString(R.string.mp_data));
        }
        titleBarView.setDividerHeight(0);
        // Must run after type_code is read, because the fragment type depends on it.
        setDefaultFragment();
        tvMpModuleMain.setText(getString(R.string.mp_we_provided) + getIntent().getStringExtra("type_name") + getString(R.string.mp_device_join_and_buy));
        // The order of these entries fixes the positions that onAddButtonItemClick handles.
        abgModuleMainAdd.setImageIds(moduleMainPresenter.getAddDataTypes(type_code));
        abgModuleMainAdd.setBackgroundView(rl_base_view);
        abgModuleMainAdd.setMpAddButtonItemClick(this);
        loadData();
    }

    private void loadData() {
        if (moduleMainPresenter != null) {
            showLoding(null);    //1,去拉每一个Module下面的设备 ---需要有分页
            // With page_no at 0 this requests page 1 with 20 items. Both requests run at the same
            // time, and only the device callback hides the loading dialog.
            moduleMainPresenter.getModuleMainDeviceData(type_code, page_no + 1, page_size);
            //2,获取单个Module下面信--用来获取bind_count字段，判断用户类型
            moduleMainPresenter.getHomeData(type_code);
        }
    }

    //加载单个Type的Device列表
    @Override
    public void onModuleMainDeviceCallback(MPDeviceListBean deviceListBean) {
        // Runs even when the presenter passes null after an error, so the dialog never stays up.
        hideLoding();
        if (mpModuleMainAdapter != null && deviceListBean != null && deviceListBean.getData() != null) {
            page_no = deviceListBean.getPage_no();
            //获取当前的页码,没处理上滑加载
            mpModuleMainAdapter.setDeviceBeans(deviceListBean.getData());
            mpModuleMainAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHomeDataCallback(MPHomeDataBean homeData) {
        // A null result from a failed request keeps the previous bind_count.
        if (homeData != null)
            bind_count = homeData.getBindCount();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (null != mpModuleMainAdapter) {
            long id = UserManager.getInstance(context).getProfile_id();
            // A profile id of 0 is treated as not logged in, so the user is sent to login instead
            // of the device page.
            if (0 == id) {
                ModuleJumpUtil_New.toJump(context, "mjk://login");
            } else {
                // The position comes from the tag the adapter set on the row in onBindViewHolder.
                MPDeviceBean mpDeviceBean = mpModuleMainAdapter.getDeviceBeans().get(position);
                Intent intent = new Intent();
                int is_relation = mpDeviceBean.getIs_relation();
                // An is_relation of 0 opens the explain page and any other value opens the bind
                // page; the bean travels as the "data" extra.
                if (is_relation == 0) {
                    intent.setClass(this, DeviceExplainActivity.class);
                } else {
                    intent.setClass(this, DeviceBindActivity.class);
                }
                intent.putExtra("data", mpDeviceBean);
                startActivity(intent);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (null != abgModuleMainAdd)
                    if (abgModuleMainAdd.isOpenState()) {
                        abgModuleMainAdd.closeButtonAnimator();
                        return true;
                    }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void createPresenter() {
        moduleMainPresenter = new MPModuleMainPresenter();
        moduleMainPresenter.attachView(this);
        // Kept for hasUnFinishSleepInfo.
        netModel = NetModel.getModel();
    }

    @Override
    public void showLoding(String content) {
        showProgressBarDialog();
    }

    @Override
    public void hideLoding() {
        hideProgressBar();
    }

    @Override
    public int getContentViewName() {
        return R.layout.mp_activity_mpmodule_main;
    }

    @Override
    public void initView() {
        flMpModuleMain = (FrameLayout) findViewById(R.id.fl_mp_module_main);
        tvMpModuleMain = (TextView) findViewById(R.id.tv_mp_module_main);
        rcMpModuleMain = (RecyclerView) findViewById(R.id.rc_mp_module_main);
        mpModuleMainAdapter = new MPModuleMainAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcMpModuleMain.setLayoutManager(layoutManager);
        rcMpModuleMain.setAdapter(mpModuleMainAdapter);
        mpModuleMainAdapter.setOnItemClickListener(this);
        rlMpModuleMain = (RelativeLayout) findViewById(R.id.rl_mp_module_main);
        // Created in code and added to the root layout at full size, so the group overlays the
        // whole screen.
        abgModuleMainAdd = new MPAddButtonGroup(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        abgModuleMainAdd.setLayoutParams(params);
        rl_base_root_view.addView(abgModuleMainAdd);
    }

    /**
     * 设置默认显示的Fragment
     */
    private void setDefaultFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Sport and sleep get their own fragments. Any other code, including null, gets the common
        // fragment with type_code passed in.
        if ("sport".equals(type_code)) {
            miaoFragment = new MPSportMainFragment();
        } else if ("sleep".equals(type_code)) {
            miaoFragment = new MPSleepMainFragment();
        } else {
            MPCommonMainFragment mpCommonMainFragment = new MPCommonMainFragment();
            mpCommonMainFragment.setType_code(type_code);
            miaoFragment = mpCommonMainFragment;
        }
        // Uses replace, so a fragment restored after recreation is removed and the container holds
        // a single fragment.
        transaction.replace(R.id.fl_mp_module_main, miaoFragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (moduleMainPresenter != null)
            moduleMainPresenter.detachView();
    }

    @Override
    public void onAddButtonItemClick(View v, int position) {
        // Any tap marks the fragment for one refresh when this screen resumes.
        needRefresh = true;
        Intent intent = new Intent();
        intent.putExtra("type_code", type_code);
        intent.putExtra("type_name", type_name);
        Boolean forResult = false;
        // Position 0 opens the type's own route for sport and sleep; for other types it acts like
        // position 1. For example, bind_count 2 calls jumpDevice with 2, and bind_count 0 opens
        // the bind route with TypeName.
        if (position == 0) {
            if ("sport".equals(type_code)) {
                ModuleJumpUtil_New.toJump(this, "cwi://sport-record");
            } else if ("sleep".equals(type_code)) {
                ModuleJumpUtil_New.toJump(this, "cwi://sleep-home");
            } else {
                //bind_count 表示绑定设备的个数
                if (bind_count > 0) {
                    //跳转到对应的type页面
                    MPJumpUtils.jumpDevice(context, type_code, bind_count);
                } else {
                    Intent intent1 = new Intent();
                    intent1.putExtra("TypeName", type_name);
                    ModuleJumpUtil_New.toJump(context, "mjk://bindDevice", intent1, forResult);
                }
            }
        } else if (position == 1) {
            if (bind_count > 0) {
                //跳转到对应的type页面
                MPJumpUtils.jumpDevice(context, type_code, bind_count);
            } else {
                Intent intent1 = new Intent();
                intent1.putExtra("TypeName", type_name);
                ModuleJumpUtil_New.toJump(context, "mjk://bindDevice", intent1, forResult);
            }
        } else if (position == 2) {
            // Position 2 acts only for sleep. A bound device (is_relation 1) first checks for a
            // sleep in progress; otherwise the explain page opens with surenInfo, which is still
            // null if the status request has not returned.
            if ("sleep".equals(type_code)) {
                if (surenInfo != null && surenInfo.getIs_relation() == 1) {
                    hasUnFinishSleepInfo();
                } else {
                    Intent intent3 = new Intent(this, DeviceExplainActivity.class);
                    intent3.putExtra("data", surenInfo);
                    startActivity(intent3);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume, so a bind made on another screen is seen on return.
        getSurenSleepInfo();
        if (needRefresh) {
            MPCommonMainInterface mpCommonMainInterface = (MPCommonMainInterface) miaoFragment;
            mpCommonMainInterface.refresh();
            needRefresh = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNetChanged(boolean isNetAvailable) {
        super.onNetChanged(isNetAvailable);
        // With no network the add group is hidden, and it is shown again when the network comes
        // back.
        if (!isNetAvailable) {
            showNoNetErrView();
            abgModuleMainAdd.setVisibility(View.GONE);
        } else {
            hideNoNetErrView();
            abgModuleMainAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查看是否已经绑定苏仁睡眠
     */
    private void getSurenSleepInfo() {
        // Only onNext is overridden, so after an error surenInfo keeps its previous value.
        NetModel.getModel().isBindSuRenSleep(new ProgressSuscriber<MPDeviceBean>() {
            @Override
            public void onNext(MPDeviceBean mpDeviceBean) {
                super.onNext(mpDeviceBean);
                surenInfo = mpDeviceBean;
            }
        });
    }


    /**
     * 查询苏仁睡眠有无进行中的睡眠
     */
    private void hasUnFinishSleepInfo() {
        netModel.getUnFinishSuRenSleepInfo(new ProgressSuscriber<UnFinishSuRenSleepBean>() {
            @Override
            public void onNext(UnFinishSuRenSleepBean unFinishSuRenSleepBean) {
                super.onNext(unFinishSuRenSleepBean);
                Intent intent = new Intent(MPModuleMainActivity.this, SuRenSleepMainActivity.class);
                // A record id or start time of 0 means no sleep is in progress, so the plain
                // screen opens. Otherwise the start time, record id and hasBegin=true are passed
                // so the screen resumes that sleep.
                if (0 == unFinishSuRenSleepBean.getRecord_id() || 0 == unFinishSuRenSleepBean.getStart_at()) {
                    //无进行中睡眠
                    startActivity(intent);
                } else {
                    intent.putExtra("startTime", unFinishSuRenSleepBean.getStart_at());
                    intent.putExtra("hasBegin", true);
                    intent.putExtra("record_id", unFinishSuRenSleepBean.getRecord_id());
                    startActivity(intent);
                }
            }
        });
    }
}
