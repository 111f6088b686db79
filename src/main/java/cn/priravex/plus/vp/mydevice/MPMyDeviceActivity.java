/*
 * Shows the signed-in user's bound devices in a list and reacts to the presenter's replies about
 * loading them, changing their source and unbinding them. initData creates the presenter and an
 * adapter that shares the arrayList field, then loads; each load reply flattens the device groups
 * into that list and redraws. Tapping a device stores its serial in deviceSn and asks the
 * presenter for the device's details, whose reply opens the bind screen. The from extra picks the
 * statistics tag set in onResume and onPause.
 */
package cn.priravex.plus.vp.mydevice;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MToast;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.plus.bean.MPDeviceBean;
import cn.priravex.plus.bean.MPMyDeviceListBean;
import cn.priravex.plus.bean.connectdevice.moduleBean.StatusBean;
import cn.priravex.plus.vp.device.bind.DeviceBindActivity;

import java.util.ArrayList;
import java.util.List;

public class MPMyDeviceActivity extends MiaoActivity implements MPMyDeviceContract.IMPMyDeviceView, MPMyDeviceAdapter.OnItemClickListener {


    protected ListView lvMyDevice;
    private MPMyDeviceAdapter mpMyDeviceAdapter;
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private ArrayList<MPMyDeviceListBean.DeviceListBean> arrayList = new ArrayList<>();
    private MPMyDevicePresenter mpMyDevicePresenter;
    private TextView rightTextView;
    /**
     * Taken from the launching intent, 0 when absent. Values 0 and 1 each pick a statistics tag;
     * any other value leaves statistisTag as it was.
     */
    private int from;

    @Override
    public void initData() {
        from = getIntent().getIntExtra("from", 0);
        createPresenter();
        mpMyDeviceAdapter = new MPMyDeviceAdapter(this, mpMyDevicePresenter);
        mpMyDeviceAdapter.setArrayList(arrayList);
        mpMyDeviceAdapter.setOnItemClickListener(this);
        lvMyDevice.setAdapter(mpMyDeviceAdapter);
        loadData();
    }

    @Override
    public void initView() {
        setHeaderTitleName("我的设备");
        rightTextView = (TextView) titleBarView.addRightText("添加设备", new View.OnClickListener() {
            @Override
            public void onClick(View v) 	{
                            ModuleJumpUtil_New.toJump(context,"mjk://bindDevice");
                    }
    });
        rightTextView.setTextColor(getResources().getColor(R.color.mp_987de6));

        rightTextView.setTextSize(13);
        lvMyDevice = (ListView) findViewById(R.id.lv_my_device);

    }

    @Override
    protected void noDataErrViewOnClick() {
        loadData();
    }

    @Override
    protected void noNetErrViewOnClick() {
        super.noNetErrViewOnClick();
        loadData();
    }

    private void loadData() {
        // The progress dialog opened here is closed by hideLoding, which the load, source-change
        // and unbind callbacks each call first.
        showLoding(null);
            mpMyDevicePresenter.getMyDeyiceData();
    }

    @Override
    public void createPresenter() {
        mpMyDevicePresenter = new MPMyDevicePresenter();
        mpMyDevicePresenter.attachView(this);
    }

    @Override
    public void showLoding(String message) {
        showProgressBarDialog();

    }

    @Override
    public void hideLoding() {
        hideProgressBar();

    }

    @Override
    public int getContentViewName() {
        return R.layout.mp_activity_my_device;
    }

    @Override
    public void onDeviceListBack(MPDeviceBean bean) {
        if (bean != null && !"-1".equals(deviceSn)) {
            Intent intent = new Intent(context, DeviceBindActivity.class);
            intent.putExtra("data", bean);
                intent.putExtra("bind_result",true);
            context.startActivity(intent);
        }

    }

    @Override
    public void onMyDeviceDataCallback(ArrayList<MPMyDeviceListBean> arrayList) {
        hideLoding();
        if (arrayList != null) {
            this.arrayList.clear();
            for (int i = 0; i < arrayList.size(); i++) {
                MPMyDeviceListBean mpMyDeviceListBean = arrayList.get(i);
                if (mpMyDeviceListBean != null) {
                    List<MPMyDeviceListBean.DeviceListBean> device_list = mpMyDeviceListBean.getDevice_list();
                    if (device_list != null) {
                        for (int j = 0; j < device_list.size(); j++) {
                            MPMyDeviceListBean.DeviceListBean deviceListBean = device_list.get(j);
                            deviceListBean.setFunctional_id(mpMyDeviceListBean.getFunctional_id());
                            deviceListBean.setFunctional_name(mpMyDeviceListBean.getFunctional_name());
                            this.arrayList.add(deviceListBean);
                        }
                    }
                }
            }
            if (mpMyDeviceAdapter != null) {
                mpMyDeviceAdapter.setArrayList(this.arrayList);
                mpMyDeviceAdapter.notifyDataSetChanged();
            }
            if(this.arrayList.size()==0){
              showNoDataErrView();
            }
        } else {
            showNoNetErrView();
        }
    }

    @Override
    public void onChangeDeviceSourceCallback(int errorcode,StatusBean statusBean) {
        hideLoding();
        if (statusBean != null && statusBean.getStatus() == 1) {
            setResult(1);
            loadData();
        } else {
            if(errorcode==10081){
                loadData();
                MToast.showToast("你的设备已被其它账号绑定！");
            }else {
                mpMyDeviceAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onUnbundlingCallback(int errorCode, int status) {
        hideLoding();
        if(errorCode==10081){
            loadData();
        }else {
            if (status == 1) {
                setResult(1);
                MToast.showToast(context.getString(R.string.mp_delete_success));
                loadData();
            } else {

                MToast.showToast(context.getString(R.string.mp_operation_error));

            }
        }

    }

    @Override
    protected void onResume() {
        if (from == 0) {
            statistisTag = getString(R.string.mp_my_device);
        } else if (1 == from){
            statistisTag = getString(R.string.mp_miaopluse_my_device);
        }
        super.onResume();

        // Reloads on every resume while logged in, on top of the load started in initData.
        if(UserManager.getInstance(getApplicationContext()).isLogin()){
            loadData();
        }

    }

    @Override
    protected void onPause() {
        if (from == 0) {
            statistisTag = getString(R.string.mp_my_device);
        } else if (1 == from){
            statistisTag = getString(R.string.mp_miaopluse_my_device);
        }
        super.onPause();

    }

    private String deviceSn;

    @Override
    public void onItemClick(MPMyDeviceListBean.DeviceListBean deviceListBean, String functional_id) {
        deviceSn = deviceListBean.getDevice_sn();
        mpMyDevicePresenter.getDeviceList(functional_id, deviceSn);
    }

}
