/*
 * Hosts a single DataFragment in the parent container and loads no data of its own.
 */
package cn.priravex.ui;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;

public class MyDataActivity extends MiaoActivity {
    @Override
    public void initView() {
        titleBarView.setDividerHeight(0);
        // Adds the fragment only when the container is empty, so a recreated activity keeps its
        // restored fragment instead of stacking a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.parent) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.parent, StoreDataFragment.instantiate(this, DataFragment.class.getName())).commit();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_my_data;
    }
}
