/*
 * Shows the more-options sport screen with links to the device and history screens and a
 * data-source switch. Every resume asks the presenter for the device map; onDataBack copies its
 * binding and source flags into fields and uses them to lock or unlock the switch, set the device
 * label and check the box. Tapping the checkbox clears the cached sport way and posts the new
 * display status, and the reply reloads the device map so the screen follows the server.
 */
package cn.priravex.sport.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.cache.sharedPreferences.SharedPreferencesManager;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.dataswap.common.URLs;
import cn.priravex.oldnet.DomCallbackListener;
import cn.priravex.sport.Common;
import cn.priravex.sport.bean.DeviceStatusUpload;
import cn.priravex.sport.mvp.BaseMvpActivity;
import cn.priravex.sport.mvp.base.MvpInteface;
import cn.priravex.sport.mvp.sportmore.SportMoreModel;
import cn.priravex.sport.mvp.sportmore.SportMorePresent;
import cn.priravex.sport.net.DataSourceUploadeHelper;
import cn.priravex.sport.utils.SportUtils;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonNetUtil;

import java.util.HashMap;

public class SportMore extends BaseMvpActivity<SportMorePresent, SportMoreModel> implements MvpInteface.View{
    private LinearLayout history,device,dataSource;
    /**
     * Flags copied from the device map in onDataBack; when no map arrives they keep their previous
     * values.
     */
    public boolean dataSourceState;
    public boolean localSourceSate;
    public boolean bindState;
    /**
     * Preferences under Common.SP_SPORT_WAY, cleared whenever the checkbox is tapped.
     */
    private SharedPreferencesUtil cache;
    private CheckBox cbDataSource;
    private HashMap deviceInfo;
    private String device_name;
    private TextView tv_device_name;
    /**
     * Id of the user's device, sent as usr_device_id when the switch changes.
     */
    private int deviceId;

    @Override
    public int getContentViewName() {
        return R.layout.sport_more;
    }

    @Override
    public void initView() {
        setStatusBarBackgroundColor(Color.WHITE);
        setHeaderTitleName("更多");
        device=(LinearLayout) getViewById(R.id.ll_device);
        history=(LinearLayout) getViewById(R.id.ll_history);
        dataSource=(LinearLayout) getViewById(R.id.ll_dataSource);
        cbDataSource= (CheckBox) getViewById(R.id.cb_data_source);
        tv_device_name= (TextView) getViewById(R.id.tv_device_name);

        device.setOnClickListener(this);
        history.setOnClickListener(this);
        dataSource.setOnClickListener(this);
        dataSource.setSelected(true);
        cbDataSource.setOnClickListener(this);

        SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
        cache=sp.getSharedPreferencesUtil(context,Common.SP_SPORT_WAY);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        statistisTag="运动－更多页面";
        super.onResume();
        // Reloaded on each resume so changes made on the device screen show up on return.
        mPresenter.getData(SportMore.this,Common.DEVICE_DATA);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDataBack(String tag, Object data) {
        if(tag==Common.DEVICE_DATA){
            deviceInfo= (HashMap) data;
            if (deviceInfo!=null){
                // The map must hold all five keys: the casts unbox Boolean and Integer values.
                bindState = (boolean) deviceInfo.get("bindState");
                device_name = (String) deviceInfo.get("deviceName");
                dataSourceState = (boolean) deviceInfo.get("dataSourceSate");
                localSourceSate = (boolean) deviceInfo.get("localSourceSate");
                deviceId = (int) deviceInfo.get("id");
            }
            // A bound device that is the data source locks the row and checkbox and shows its
            // name; otherwise both stay tappable under the generic label.
            if (bindState && dataSourceState){
                dataSource.setClickable(false);
                cbDataSource.setClickable(false);
                tv_device_name.setText(device_name);
            } else {
                dataSource.setClickable(true);
                cbDataSource.setClickable(true);
                tv_device_name.setText("智能硬件");
            }
            if (localSourceSate) {
                cbDataSource.setChecked(true);
            } else {
                cbDataSource.setChecked(false);
            }
        }
        CommonLog.e("sport_tag","数据源："+cbDataSource.isChecked());
    }

    @Override
    public void onDataError(String tag, String err) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.ll_device) {
            mPresenter.jumpToDevice();
        } else if (i == R.id.ll_history) {
            mPresenter.jumpToHistory();
        } else if (i == R.id.ll_dataSource) {
            mPresenter.cahangeDataSource(dataSource);
        } else if (i == R.id.cb_data_source) {
            // By the time the click listener runs the CheckBox has already toggled, so isChecked
            // is the new state: checked sends display 1, unchecked 2, with device_sn -1.
            SportUtils.clearSportWay(cache);
            if (cbDataSource.isChecked()) {
                uploadeDataSourceState("" + deviceId, "1", "-1");//数据源开关
            } else {
                uploadeDataSourceState("" + deviceId, "2", "-1");//数据源开关
            }
        }
    }

    /**
     * Posts the display status for one device. Both success and failure replies hide the loading
     * dialog and reload the device map, status 1 being logged as success; a transport error only
     * hides the dialog. Nothing is sent, and no dialog shown, while the network is unavailable.
     */
    private void uploadeDataSourceState(final String deviceId, final String status, final String device_sn){
        DataSourceUploadeHelper helper = new DataSourceUploadeHelper(this, "mycenter_device_upload");
        helper.setUiDataListener(new DomCallbackListener() {
            @Override
            public void onDataChanged(String tag, Object ob) {
                DeviceStatusUpload deviceStatusUpload = (DeviceStatusUpload) ob;
                String state = "";
                if (deviceStatusUpload.getStatus() ==  1) {
                    state = "数据源改变成功";
                } else {
                    state = "数据源改变失败";
                }
                CommonLog.e("sport_tag", state);
                hideProgressBar();
                mPresenter.getData(SportMore.this, Common.DEVICE_DATA);
            }

            @Override
            public void onError(String tag, String msg) {
                hideProgressBar();
            }
        });
        // Built as an anonymous HashMap subclass whose initializer fills the four request fields;
        // bind_functional_type is fixed at 1.
        HashMap<String, String> params = new HashMap<String, String>() {
            {
                put("usr_device_id",deviceId);
                put("bind_functional_type","1");
                put("display",""+status);
                put("device_sn",""+device_sn);
            }
        };
        // Cancels any pending request under the mycenter_device_data tag before sending.
        helper.cancelRequest("mycenter_device_data");
        if (CommonNetUtil.checkNetStatus(context)) {
            showProgressBarDialog();//添加loading显示
            helper.sendPOSTRequest(URLs.ACTION_DEVICE_SOURCE, params);
        }
    }
}
