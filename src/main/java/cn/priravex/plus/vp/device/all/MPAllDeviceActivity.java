/*
 * Hosts a tabbed pager of DeviceListFragment pages, one per device type, under a search header.
 * initData first builds placeholder tabs from names cached in SharedPreferences, falling back to
 * the built-in names. Each onResume shows the progress dialog and asks the presenter for the type
 * list and the hot-search data. onTypeDataCallback replaces the fragments with the returned types,
 * caches their names by index, and picks the tab to show. That tab comes from the intent extras or
 * from the last tab the user selected.
 */
package cn.priravex.plus.vp.device.all;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.searchview.SearchHeaderView;
import cn.priravex.custom.xtablayout.XTabLayout;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.plus.bean.MPDeviceHotBean;
import cn.priravex.plus.bean.MPDeviceTypeBean;
import cn.priravex.plus.vp.device.all.fragment.DeviceListFragment;
import cn.priravex.plus.vp.device.search.BrisaVanSearchActivity;
import cn.priravex.plus.vp.mydevice.MPMyDeviceActivity;

import java.util.ArrayList;
import java.util.List;

public class MPAllDeviceActivity extends MiaoActivity implements SearchHeaderView.SearchJumpListener,
        SearchHeaderView.SearchHeaderRightViewListener, MPAllDeviceContract.IMPAllDeviceView {
    protected ImageView ivAllDeviceBack;
    protected SearchHeaderView svAllDeviceSearch;
    protected ViewPager vpAllDevice;
    protected XTabLayout xtl_all_device_tab;
    private ViewPagerAdapter vpAdapter;
    /**
     * This list is handed to ViewPagerAdapter, and every change to it here is followed by
     * notifyDataSetChanged.
     */
    private List<DeviceListFragment> fragments;
    private static final String[] tabNames = {"运动", "体重", "体脂", "睡眠", "血压", "血糖", "体温"};
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Holds the tab name of the last selected page, written by the page listener. It stays null
     * until a page is selected.
     */
    private String mCurrentViewPagerName;

    private MPAllDevicePresenter present;
    private MPDeviceHotBean deviceHotBean;
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public void initData() {
        // The presenter must exist before loadData runs, since loadData does nothing while present
        // is null.
        createPresenter();
        fragments = new ArrayList<>();
        getLocalData();
        vpAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, this);
        vpAllDevice.setAdapter(vpAdapter);
        xtl_all_device_tab.setupWithViewPager(vpAllDevice);
        xtl_all_device_tab.setTabGravity(TabLayout.GRAVITY_CENTER);
        xtl_all_device_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The limit matches the page count so every tab stays alive, e.g. 7 for the built-in
        // names.
        vpAllDevice.setOffscreenPageLimit(fragments.size());
        vpAllDevice.setCurrentItem(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets getCurrentViewPagerPosition read fresh TypeName/TypeCode
        // extras when the reload from onResume returns.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Type and hot data are requested again on every resume, so tabs rebuild each time the
        // screen returns.
        loadData();
    }


    @Override
    public void createPresenter() {
        present = new MPAllDevicePresenter();
        present.attachView(this);
    }

    @Override
    public void showLoding(String msg) {
        showProgressBarDialog();
    }

    @Override
    public void hideLoding() {
        hideProgressBar();
    }

    private void loadData() {
        if (present != null) {
            showLoding(null);
            present.getTypeData();
            present.getHotDevice();
        }
    }

    /**
     * 获取本地数据
     */
    private void getLocalData() {
        svAllDeviceSearch.setSearchDefaultText("搜索");
        sharedPreferencesUtil = SharedPreferencesUtil.getSharedPreferencesUtil(MPAllDeviceActivity.this, "common");
        for (int i = 0; i < tabNames.length; i++) {
            // Keys are indexed, e.g. "tabNames0" falls back to "运动". onTypeDataCallback overwrites
            // these values.
            String name = sharedPreferencesUtil.read("tabNames" + i, tabNames[i]);
            DeviceListFragment fragment = new DeviceListFragment();
            fragment.setTabName(name);
            fragments.add(fragment);
        }
    }


    /**
     * 搜索框点击事件
     */
    @Override
    public void searchjumpListener() {
        if (UserManager.getInstance(getApplicationContext()).isLogin()) {
            Intent intent = new Intent(MPAllDeviceActivity.this, BrisaVanSearchActivity.class);
            // deviceHotBean is null until onHotDeviceCallback has delivered a non-null bean.
            intent.putExtra("data", deviceHotBean);
            startActivity(intent);
        } else {
            // Users who are not logged in are routed to the login page instead of search.
            ModuleJumpUtil_New.toJump(MPAllDeviceActivity.this, "mjk://login");
        }
    }

    /**
     * 搜索框右侧按钮点击事件
     */
    @Override
    public void rightTextClickListener() {
        Intent intent = new Intent();
        //进入我的设备 from=1
        intent.putExtra("from", 1);
        intent.setClass(MPAllDeviceActivity.this, MPMyDeviceActivity.class);
        startActivity(intent);
    }


    @Override
    public void onTypeDataCallback(ArrayList<MPDeviceTypeBean> list) {
        hideLoding();
        if (list != null) {
            // Only a non-empty list clears the tabs; an empty list keeps the current ones.
            if (list.size() > 0) {
                fragments.clear();
            }
            for (int i = 0; i < list.size(); i++) {
                MPDeviceTypeBean deviceInfo = list.get(i);
                DeviceListFragment fragment = new DeviceListFragment();
                fragment.setTabName(deviceInfo.getType_name());
                // Names are cached by index. If 5 types arrive, tabNames0 to tabNames4 are
                // overwritten and tabNames5 and tabNames6 keep their older values.
                sharedPreferencesUtil.save("tabNames" + i, deviceInfo.getType_name());
                // Only fragments built here get a type code; the placeholders from getLocalData
                // have none.
                fragment.setType_code(deviceInfo.getType_code());
                fragments.add(fragment);
            }
            vpAdapter.notifyDataSetChanged();
            vpAllDevice.setOffscreenPageLimit(fragments.size());
            // The listener is added once, because setPageChangeListener returns early when it is
            // already set.
            setPageChangeListener();
            int currentViewPagerPosition = getCurrentViewPagerPosition();
            vpAllDevice.setCurrentItem(currentViewPagerPosition, true);
        } else {
            // A null list is what the presenter sends on a request error.
            MToast.showNetToast();
        }
    }

    @Override
    public void onHotDeviceCallback(MPDeviceHotBean mpDeviceHotBean) {
        if (mpDeviceHotBean != null) {
            deviceHotBean = mpDeviceHotBean;
            String keyword = mpDeviceHotBean.getKeyword();
            // A null bean or an empty keyword falls back to the default hint "搜索".
            if (!TextUtils.isEmpty(keyword)) {
                svAllDeviceSearch.setSearchDefaultText(keyword);
            } else {
                svAllDeviceSearch.setSearchDefaultText("搜索");
            }
        } else {
            svAllDeviceSearch.setSearchDefaultText("搜索");
        }
    }

    private int getCurrentViewPagerPosition() {
        int position = 0;
        //接收其他页面传递过来的参数，判断当前Fragment显示哪一个
        String curTypeName = getIntent().getStringExtra("TypeName");
        String curTypeCode = getIntent().getStringExtra("TypeCode");
        // Intent extras win over the remembered tab. Without extras and with no remembered name,
        // the result is 0.
        if (mCurrentViewPagerName == null || !TextUtils.isEmpty(curTypeName) || !TextUtils.isEmpty(curTypeCode)) {
            if (!TextUtils.isEmpty(curTypeName) || !TextUtils.isEmpty(curTypeCode)) {
                for (int i = 0; i < fragments.size(); i++) {
                    String tempTabName = fragments.get(i).getTabName();
                    String tempTabCode = fragments.get(i).getType_code();
                    // The name matches by substring and the code by equality, and the first hit
                    // wins. E.g. with tabs 运动, 体重, 体脂 and TypeName "体", index 1 is chosen.
                    if ((!TextUtils.isEmpty(tempTabName) && !TextUtils.isEmpty(curTypeName) && tempTabName.contains(curTypeName)) ||
                            (!TextUtils.isEmpty(tempTabCode) && tempTabCode.equals(curTypeCode))) {
                        position = i;
                        break;
                    }
                }
            } else {
                position = 0;
            }
        } else {
            for (int i = 0; i < fragments.size(); i++) {
                // There is no break, so the last tab with that exact name is chosen; with no match
                // the position stays 0.
                if (mCurrentViewPagerName.equals(fragments.get(i).getTabName())) {
                    position = i;
                }
            }
        }
        return position;
    }

    /**
     * 添加滑动监听
     */
    private void setPageChangeListener() {
        if (pageChangeListener != null) {
            return;
        }
        vpAllDevice
                .addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // The name is remembered so the next type reload reselects the same tab by
                        // name.
                        mCurrentViewPagerName = fragments.get(position).getTabName();
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
    }

    @Override
    public void initView() {
        ivAllDeviceBack = (ImageView) findViewById(R.id.iv_all_device_back);
        svAllDeviceSearch = (SearchHeaderView) findViewById(R.id.sv_all_device_search);
        vpAllDevice = (ViewPager) findViewById(R.id.vp_all_device);
        xtl_all_device_tab = (XTabLayout) findViewById(R.id.xtl_all_device_tab);

        svAllDeviceSearch.setRightText("我的设备");
        svAllDeviceSearch.setRightTextColor(getResources().getColor(R.color.mp_68bd49));
        svAllDeviceSearch.setInputFocus(false);
        svAllDeviceSearch.setSearchJumpListener(this);
        svAllDeviceSearch.setSearchHeaderRightViewListener(this);

        // The left button is shown here so the back listener is set, then shown or hidden below by
        // the needBack extra, which defaults to false and hides it.
        svAllDeviceSearch.setLeftButtonVisible();
        svAllDeviceSearch.setBackFinishListener(new SearchHeaderView.HeaderFinishListener() {
            @Override
            public void backFinish() {
                MPAllDeviceActivity.this.finish();
            }
        });
        boolean isNeedBack = getIntent().getBooleanExtra("needBack", false);
        if (isNeedBack) {
            svAllDeviceSearch.setLeftButtonVisible();
        } else {
            svAllDeviceSearch.setLeftButtonGone();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching makes the presenter dispose pending requests, so no callback reaches this
        // destroyed view.
        if (present != null) {
            present.detachView();
            present = null;
        }
    }

    @Override
    public int getContentViewName() {
        return R.layout.mp_activity_mpall_device;
    }

    @Override
    public int getHeaderViewName() {
        return 0;
    }
}
