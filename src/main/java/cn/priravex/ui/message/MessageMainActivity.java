/*
 * Hosts three message pages in a ViewPager with a tab strip: FragmentSystemMessage,
 * FragmentOrderMessage and FragmentRemindMessage, in that index order. The "tab" intent extra
 * picks the starting page. The all-read button calls NetModel.msgAllRead and, on success, shows a
 * toast and reloads the system and reminder fragments through their getMsgList. The order fragment
 * is created inline with no field holding it, so it is not reloaded. Tab clicks move the pager to
 * the matching page.
 */
package cn.priravex.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.basevp.NetModel;
import cn.priravex.bean.PostStatusBean;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.xtablayout.XTabLayout;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.widget.adapter.CommonFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageMainActivity extends MiaoActivity {

    private XTabLayout tablayout;
    private ViewPager vp;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab titles, matched by index to fragmentList: 0 system, 1 order, 2 remind.
     */
    private List<String> listTitle = new ArrayList<String>() {{
        add("系统通知");
        add("预约信息");
        add("提醒消息");
    }};
    private CommonFragmentPagerAdapter vp_adapter;
    private TextView tv_tip;
    private TextView all_read;
    private ImageView iv_back;
    private NetModel model;
    private Map<Integer, Boolean> map = new HashMap<>();
    private FragmentRemindMessage fragmentRemindMessage;
    private FragmentSystemMessage fragmentSystemMessage;

    /**
     * Index of the page shown first, read from the "tab" extra with 0 as the default.
     */
    private int tab;

    @Override
    public int getContentViewName() {
        return R.layout.activity_message_main;
    }

    @Override
    public void initView() {
        tab = getIntent().getIntExtra("tab", 0);
        model = NetModel.getModel();
        titleBarView.setDividerHeight(0);
        titleBarView.setVisibility(View.GONE);
        all_read = (TextView) findViewById(R.id.all_read);

        all_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.msgAllRead(new ProgressSuscriber<PostStatusBean>() {
                    @Override
                    public void onNext(PostStatusBean postStatusBean) {
                        super.onNext(postStatusBean);
                        MToast.showToast("已全部已读");
                        // Both fragment fields are assigned later in initView, which finishes
                        // before any click can reach this callback.
                        fragmentSystemMessage.getMsgList();
                        fragmentRemindMessage.getMsgList();
                    }
                });
            }
        });

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tablayout = (XTabLayout) findViewById(R.id.tablayout);
        vp = (ViewPager) findViewById(R.id.vp);
        // A limit of 2 with three pages keeps every fragment alive from any position, so the
        // all-read reload also reaches pages that are off screen.
        vp.setOffscreenPageLimit(2);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The fragments that all-read reloads are kept in fields; FragmentOrderMessage is only
        // added to the list.
        fragmentSystemMessage = new FragmentSystemMessage();
        fragmentRemindMessage = new FragmentRemindMessage();
        fragmentList.add(fragmentSystemMessage);
        fragmentList.add(new FragmentOrderMessage());
        fragmentList.add(fragmentRemindMessage);
        vp_adapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, listTitle);
        vp.setAdapter(vp_adapter);

        // The selection below runs after this link between the tab strip and the pager's pages is
        // made; with tab 2, for example, the remind page opens first.
        tablayout.setupWithViewPager(vp);
        tablayout.getTabAt(tab).select();

        tablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Keeps the pager in step with the tapped tab's position.
                vp.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initData() {
    }
}
