/*
 * Hosts a GreenHandsView from activity_green_hands with the title-bar divider removed. initData
 * does nothing, so the screen's behaviour comes from that view.
 */
package cn.priravex.ui;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.widget.GreenHandsView;

public class GreenHandsActivity extends MiaoActivity {
    private GreenHandsView greenHandsView;

    @Override
    public void initView() {
        titleBarView.setDividerHeight(0);
        greenHandsView = findViewById(R.id.green_hands_view);
    }

    @Override
    public void initData() {

    }

   @Override
    public int getContentViewName() {
        return R.layout.activity_green_hands;
    }
}
