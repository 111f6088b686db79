package cn.priravex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.push.ShemeJumpUtil;
import cn.priravex.step.IStepInterface;

/**
 * 首页: the app's main screen, its tabs hosting 今日 (FragmentMain), 场馆 (FragmentStoreMain),
 * 数据 (DataFragment, which reads "child_tab"), 消息 (ConversationFragment) and 我的 (FragmentMy).
 * The "tab" extra picks the tab; a new intent to the running home switches it.
 */
public class HomePage extends MiaoActivity {

    /**
     * The step service's interface, bound by the punch-card sport page and shared across screens.
     */
    public static IStepInterface iStepInterface;

    private static final String[] TAB_FRAGMENTS = {
            "cn.priravex.ui.FragmentMain",
            "cn.priravex.ui.FragmentStoreMain",
            "cn.priravex.ui.DataFragment",
            "cn.priravex.ui.im.ConversationFragment",
            "cn.priravex.ui.FragmentMy"
    };
    private static final int[] TAB_IDS = {R.id.tab_today, R.id.tab_store, R.id.tab_data, R.id.tab_message, R.id.tab_my};

    private final Fragment[] fragments = new Fragment[TAB_FRAGMENTS.length];
    private int currentTab = -1;

    @Override
    public void initView() {
        titleBarView.setVisibility(View.GONE);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        switchTab(getIntent());
        // a tapped push (or reminder) that started the app opens its route once the home is up
        ShemeJumpUtil.updateShemeIntent(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        switchTab(intent);
    }

    private void switchTab(Intent intent) {
        int tab = intent.getIntExtra("tab", 0);
        if (tab < 0 || tab >= TAB_FRAGMENTS.length) {
            tab = 0;
        }
        if (intent.hasExtra("child_tab")) {
            Bundle args = new Bundle();
            args.putInt("child_tab", intent.getIntExtra("child_tab", 0));
            if (fragments[2] == null) {
                fragments[2] = Fragment.instantiate(this, TAB_FRAGMENTS[2], args);
            } else {
                // a data tab opened by a tap has no arguments yet (after onNewIntent's super call its state is not saved)
                fragments[2].setArguments(args);
            }
        }
        showTab(tab);
    }

    public void showTab(int tab) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        if (fragments[tab] == null) {
            fragments[tab] = Fragment.instantiate(this, TAB_FRAGMENTS[tab]);
        }
        if (fragments[tab].isAdded()) {
            ft.show(fragments[tab]);
        } else {
            ft.add(R.id.home_container, fragments[tab], TAB_FRAGMENTS[tab]);
        }
        ft.commitAllowingStateLoss();
        currentTab = tab;
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(i == tab ? getResources().getColor(R.color.color_00c4bf) : Color.parseColor("#9B9B9B"));
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i] && i != currentTab) {
                showTab(i);
            }
        }
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_home_page;
    }
}
