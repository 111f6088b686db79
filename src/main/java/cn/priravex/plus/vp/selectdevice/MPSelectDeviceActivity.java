/*
 * Screen where the user picks which of their devices of one type was used for a measurement.
 * initData reads the type name from the intent, sets three titles from it, binds an empty list to
 * SelectDeviceAdapter, then has MPSelectDevicePresent fetch the devices, which arrive in
 * onDataSourceOpenData. Tapping the my-device row or a device row opens another screen with
 * request code 1, and a result code of 1 closes this one.
 */
package cn.priravex.plus.vp.selectdevice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.plus.bean.MPMyDeviceListBean;
import cn.priravex.plus.vp.connectdevice.MPDeviceType;
import cn.priravex.plus.vp.mydevice.MPMyDeviceActivity;
import cn.priravex.plus.vp.selectdevice.adapter.MyItemDecoration;
import cn.priravex.plus.vp.selectdevice.adapter.SelectDeviceAdapter;

import java.util.ArrayList;
import java.util.List;

public class MPSelectDeviceActivity extends MiaoActivity implements ISelectDeviceContract.IDeviceSelectView {

    private RelativeLayout rlMyDevice;
    private RecyclerView rvDevice;
    private Context mContext;
    private ArrayList<MPMyDeviceListBean.DeviceListBean> mRvData;
    private SelectDeviceAdapter adapter;
    private MPSelectDevicePresent mPresent;
    /**
     * Fallback type name, replaced in initData by any non-empty "type" extra.
     */
    private String defaultType = MPDeviceType.getDeviceTypeName(1);
    private MPDeviceType deviceType;
    private TextView tvTitle2;
    private TextView tvTitle3;

    /**
     * The three title arrays are indexed by MPDeviceType.getDeviceCode; entries 0 and 1 are empty,
     * so a code of 2 selects the third string of each.
     */
    String[] titles = new String[]{"", "", "记录血压", "记录血糖", "记录体温", "记录体重", "记录心率", "记录体脂"};
    String[] titles2 = new String[]{"", "", "我的血压设备", "我的血糖设备", "我的智能体温设备", "我的智能体重设备", "我的智能心率设备", "我的智能体脂设备"};
    String[] titles3 = new String[]{"", "", "血压计", "血糖仪", "体温计", "体重秤", "心率", "体脂秤"};

    @Override
    public int getContentViewName() {
        return R.layout.mp_activity_selectdevice;
    }

    @Override
    public void initView() {
        mContext = getApplicationContext();
        rvDevice = (RecyclerView) getViewById(R.id.rvDevice);
        tvTitle2 = (TextView) getViewById(R.id.tvTitle2);
        tvTitle3 = (TextView) getViewById(R.id.tvTitle3);
        rlMyDevice = (RelativeLayout) getViewById(R.id.rlMyDevice);

        // The activity itself is the listener, and its clicks are handled in onNoDoubleClick.
        rlMyDevice.setOnClickListener(this);
    }

    @Override
    public void initData() {
        String temp = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(temp)) {
            defaultType = temp;
        }
        deviceType = MPDeviceType.getDeviceType(defaultType);
        titleBarView.setTitleText(titles[MPDeviceType.getDeviceCode(defaultType)]);
        tvTitle2.setText(titles2[MPDeviceType.getDeviceCode(defaultType)]);
        tvTitle3.setText("请选择您本次测量使用的" + titles3[MPDeviceType.getDeviceCode(defaultType)]);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rvDevice.setLayoutManager(manager);
        mRvData = new ArrayList<MPMyDeviceListBean.DeviceListBean>();
        // The activity's own context is passed, not mContext, because the adapter casts it to
        // Activity to start the next screen.
        adapter = new SelectDeviceAdapter(context, mRvData, defaultType);
        rvDevice.setAdapter(adapter);
        rvDevice.addItemDecoration(new MyItemDecoration());

        mPresent = new MPSelectDevicePresent(mContext);
        // Attach before fetching so the reply has a view to reach.
        mPresent.attachView(this);
        mPresent.getDeviceData(deviceType);

    }

    @Override
    public void onDataSourceOpenData(List<MPMyDeviceListBean.DeviceListBean> data) {
        // The adapter holds this same list, so it is refilled in place rather than replaced.
        mRvData.clear();
        mRvData.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * 错误
     *
     * @param erro 错误码
     * @param msg  错误信息
     */
    @Override
    public void onError(int erro, String msg) {

    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void showLoding(String msg) {

    }

    @Override
    public void hideLoding() {

    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int vid = v.getId();
        if (vid == R.id.rlMyDevice) {
            Intent intent = new Intent(mContext, MPMyDeviceActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is also used by the adapter's rows, so a result code 1 from either
        // MPMyDeviceActivity or MPDeviceInputActivity ends the selection.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
    }
}
