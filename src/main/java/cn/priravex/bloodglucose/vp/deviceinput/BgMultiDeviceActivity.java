/*
 * Lists the open devices reported by the presenter in a two-column grid, and tapping any cell
 * opens BgDeviceInputActivity. initView creates mPresenter and the adapter, so it has to run
 * before initData, which starts the request through getDeviceList. The presenter answers through
 * onDeviceListCallback, which refills the list the adapter was built on and redraws the grid.
 * onDestroy unbinds the presenter and drops it.
 */
package cn.priravex.bloodglucose.vp.deviceinput;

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

public class BgMultiDeviceActivity extends MiaoActivity implements BgMultiDeviceInputContract.IBgMultiDeviceInputView{
    private RecyclerView recyclerView;
    private RelativeLayout top;
    private CustomARecyclerViewAdapter<BgBindDeviceBean> adapter;
    /**
     * Handed to the adapter when it is built. onDeviceListCallback clears and refills this same
     * instance instead of replacing it.
     */
    private ArrayList<BgBindDeviceBean> list=new ArrayList<>();
    private BgMultiDeviceInputPresenter mPresenter;
    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        // The activity is passed both as the Context and as the view that gets the device-list
        // callback.
        mPresenter=new BgMultiDeviceInputPresenter(this,this);
        setHeaderTitleName("记血糖");
        titleBarView.setDividerHeight(1);
        top = findViewById(R.id.top);
         top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        recyclerView=findViewById(R.id.recyclerView);
        // Each cell inflates multi_device_item. Its click listener starts BgDeviceInputActivity
        // with no extras, so the target screen learns nothing about which device was tapped.
        adapter=new CustomARecyclerViewAdapter<BgBindDeviceBean>(list) {
            @Override
            public int getLayoutId(int index) {
                return R.layout.multi_device_item;
            }

            @Override
            public void convert(VH holder, BgBindDeviceBean data, int position) {
                ImageView iv= (ImageView) holder.getView(R.id.icon);
                iv.setImageResource(R.drawable.res_back_black);
                TextView tv_name= (TextView) holder.getView(R.id.device_name);
                tv_name.setText("康康智能血糖仪");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(BgMultiDeviceActivity.this,BgDeviceInputActivity.class);
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        // Adds spacing between the two columns, given as 20dp and converted to pixels for the
        // current screen density.
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(2, DensityUtil.dip2px(this,20),false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getDeviceList();
    }

    private void getDeviceList(){
        // The request parameters are built with double-brace initialization, which makes an
        // anonymous HashMap subclass. Its only entry, functional_id, is fixed at 4.
        HashMap<String, Object> hashMap = new HashMap<String, Object>(){
            {
                put("functional_id", 4);
            }
        };
        mPresenter.getOpenDeviceList(hashMap);
    }

    @Override
    public int getContentViewName() {
        return R.layout.activity_bg_multi_device;
    }

    @Override
    public void setPresenter(BgMultiDeviceInputContract.IBgMultiDeviceInputPresenter presenter) {

    }

    @Override
    public void onDeviceListCallback(List<BgBindDeviceBean> list) {
        // Clears first, so each response fully replaces the previous devices rather than adding to
        // them. An empty response leaves an empty grid.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after unBind means a later call returns here instead of unbinding the
        // same presenter twice.
        if (mPresenter == null) {
            return;
        }
        mPresenter.unBind();
        mPresenter = null;
    }
}
