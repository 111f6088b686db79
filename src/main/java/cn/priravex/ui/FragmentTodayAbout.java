/*
 * Shows a simple promotional screen whose background image and detail text both log an event and
 * open W10Activity. After launching, it saves the read_cwi flag as true in the read_cwi_sp
 * preferences, recording that the page was opened.
 */
package cn.priravex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.fragment.MiaoFragment;
import cn.priravex.statistis.StatisticsUtil;

public class FragmentTodayAbout extends MiaoFragment {

    private ImageView iv_bg;
    private TextView tv_detail;

    @Override
    public void initView() {
        titleBarView.setVisibility(View.GONE);
        iv_bg = getViewById(R.id.iv_bg);
        iv_bg.setOnClickListener(this);
        tv_detail = getViewById(R.id.tv_detail);
        tv_detail.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.iv_bg:
            case R.id.tv_detail:
                StatisticsUtil.statisticsOnEvent(getContext(),"2020app-w10Details-btn");
                Intent intent = new Intent(getActivity(), W10Activity.class);
                startActivity(intent);
                // The flag is saved after startActivity is called, but within the same click, so
                // every tap writes it again.
                SharedPreferencesUtil.getSharedPreferencesUtil(getContext(),"read_cwi_sp").save("read_cwi",true);
                break;
        }
    }

    @Override
    public int getContentViewName() {
        return R.layout.fragment_today_about;
    }
}
