/*
 * Hosts the device list for one functional type, 4 by default, with a footer that offers adding a
 * device and viewing history data. initView builds the RecyclerView and the footer, and initData
 * creates the presenter and requests the list. Each presenter result either fills the adapter or,
 * after a data-source change or an unbind, calls loadData again so the rows follow the server
 * state. The adapter calls back into showLoding, hideLoading and onUnbundlingCallback.
 */
package cn.priravex.bloodglucose.vp.more;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.FooterAdapterWrapper;
import cn.priravex.bloodglucose.bean.BloodGlucoseDeviceListBean;
import cn.priravex.bloodglucose.bean.BloodGlucoseDeviceListBean.DataEntity;
import cn.priravex.bloodglucose.bean.BloodGlucoseStatusBean;
import cn.priravex.bloodglucose.vp.bloodglucosehistory.BloodGlucoseHistory;
import cn.priravex.bloodglucose.vp.more.MoreContract.IMoreContractPresenter;
import cn.priravex.bloodglucose.vp.more.MoreContract.IMoreContractView;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreActivity extends MiaoActivity implements IMoreContractView {
    protected TextView tv_title;
    protected RecyclerView recyclerView;
    protected DeviceListAdapter adapter;
    protected FooterAdapterWrapper adapterWrapper;
    protected View footListView;
    protected TextView tv_footer_title;
    protected MorePresenter presenter;
    /**
     * Sent as functional_id in the list query and passed to the adapter, which matches it against
     * each device's function info and uses it to pick the icon.
     */
    protected int bind_functional_type = 4;

    @Override
    public int getContentViewName() {
        return R.layout.activity_more;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Inflated against recyclerView without attaching, so it gets the right layout params but
        // is added only later, through the footer wrapper in setData.
        footListView = LayoutInflater.from(this).inflate(R.layout.activity_more_footer, recyclerView,false);
        // The activity is the click listener, and onNoDoubleClick routes these footer clicks by
        // view id.
        footListView.findViewById(R.id.rl_add).setOnClickListener(this);
        footListView.findViewById(R.id.rl_history_data).setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_left2_txt);
        tv_footer_title = (TextView) footListView.findViewById(R.id.tv_footer_title);
    }

    @Override
    public void initData() {
        // The presenter's constructor calls setPresenter back on this view, which ignores it; the
        // field is assigned here instead.
        presenter = new MorePresenter(this, context);
        setHeaderTitleName("更多");
        loadData();
    }

    private void loadData() {
        HashMap<String, Object> param = new HashMap<String, Object>() {
            {
                put("functional_id", bind_functional_type);
                // Asks for a single page of up to 1000 devices; no further pages are requested.
                put("page_size", 1000);
            }
        };
        presenter.getData(param);
    }

    @Override
    public void setPresenter(IMoreContractPresenter presenter) {

    }

    /**
     * Needs initView to have run, because it uses recyclerView and footListView. A null response
     * is ignored and a null list becomes an empty one. The first result creates the adapter and
     * the footer wrapper; later results swap the list and notify the wrapper, which is the adapter
     * the RecyclerView observes.
     */
    @Override
    public void setData(BloodGlucoseDeviceListBean data) {
        if (data == null) {
            return;
        }
        List<DataEntity> list = data.getData();
        if (list == null) {
            list = new ArrayList<DataEntity>();
        }

        if (adapter == null) {
            adapter = new DeviceListAdapter(context, list,presenter, bind_functional_type);
            adapterWrapper = new FooterAdapterWrapper(adapter);
            adapterWrapper.addFooterView(footListView);
            recyclerView.setAdapter(adapterWrapper);
        } else {
            adapter.setList(list);
            adapterWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setChangeDataSourceResult(BloodGlucoseStatusBean data) {
        if (data == null) {
            return;
        }
        // Any other status leaves the list as it is.
        if (1 == data.getStatus()) {//设置成功
            loadData();
        }
    }

    @Override
    public void onError(int code, String msg) {
        
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int id = v.getId();
        if (id == R.id.rl_history_data) {//历史数据
            jumpHistory();
        } else if (id == R.id.rl_add) {//添加设备
            jumpBrisaVan();
        }
    }

    protected void jumpHistory() {
        startActivity(new Intent(context, BloodGlucoseHistory.class));
    }

    protected  void jumpBrisaVan(){
        Intent intent = new Intent();
        intent.putExtra("TypeName","血糖");
        // Routed by URI through ModuleJumpUtil_New using the application context, with the type
        // name added as an extra.
        ModuleJumpUtil_New.toJump(getApplication(),"mjk://bindDevice",intent,false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a presenter that was never created or was already released; unBind also
        // clears the presenter's view reference.
        if (presenter == null) {
            return;
        }
        presenter.unBind();
        presenter = null;
    }

    /**
     * Reloads the list whatever code the unbind returned.
     */
    public void onUnbundlingCallback(int code) {
        loadData();
    }

    public void showLoding(){
        showProgressBarDialog();
    }

    public void hideLoading(){
        hideProgressBar();
    }
}
