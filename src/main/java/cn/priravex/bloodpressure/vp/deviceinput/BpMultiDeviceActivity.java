/*
 * Shows the user's opened devices as a two-column grid. initData asks the presenter for the list
 * with functional_id 4. onDeviceListCallback refills the backing list and refreshes the adapter.
 * Tapping any tile opens BpDeviceInputActivity without extras, so that screen runs its own device
 * lookup and has no earlier reading to send.
 */
package cn.priravex.bloodpressure.vp.deviceinput;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.baseview.utils.DensityUtil;
import cn.priravex.bloodglucose.bean.BgBindDeviceBean;
import cn.priravex.bloodglucose.customview.GridSpacingItemDecoration;
import cn.priravex.custom.activity.MiaoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BpMultiDeviceActivity extends MiaoActivity implements BpMultiDeviceInputContract.IBpMultiDeviceInputView {

    private RelativeLayout top;
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter at construction and refilled in place by onDeviceListCallback before
     * notifyDataSetChanged.
     */
    private ArrayList<BgBindDeviceBean> list = new ArrayList<>();
    private CustomARecyclerViewAdapter<BgBindDeviceBean> adapter;
    private BpMultiDeviceInputPresenter mPresenter;


    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        mPresenter = new BpMultiDeviceInputPresenter(this, this);
        setHeaderTitleName("记血糖");
        titleBarView.setDividerHeight(1);
        top = findViewById(R.id.top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new CustomARecyclerViewAdapter<BgBindDeviceBean>(list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.multi_device_item;
            }

            @Override
            public void convert(VH holder, BgBindDeviceBean bgBindDeviceBean, int position) {
                ImageView icon = (ImageView) holder.getView(R.id.icon);
                icon.setImageResource(R.drawable.res_back_black);
                TextView device_name = (TextView) holder.getView(R.id.device_name);
                device_name.setText("康康智能血糖仪");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BpMultiDeviceActivity.this, BpDeviceInputActivity.class);
                        startActivity(intent);
                    }
                });
            }
        };
        // Two columns with 20 dp spacing converted to pixels; the decoration gets the same span
        // count and false for its last flag.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtil.dip2px(this, 20), false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getDeviceList();
    }

    private void getDeviceList() {
        HashMap<String, Object> params = new HashMap<String, Object>() {{
            put("functional_id", 4);
        }};
        mPresenter.getOpenDeviceList(params);
    }


    @Override
    public int getContentViewName() {
        return R.layout.activity_bp_multi_device;
    }

    @Override
    public void setPresenter(BpMultiDeviceInputContract.IBpMultiDeviceInputPresenter presenter) {

    }

    @Override
    public void onDeviceListCallback(List<BgBindDeviceBean> bgBindDeviceBeen) {
        list.clear();
        list.addAll(bgBindDeviceBeen);
        adapter.notifyDataSetChanged();
    }
}
