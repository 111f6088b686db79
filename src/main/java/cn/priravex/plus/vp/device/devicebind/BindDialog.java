/*
 * Bluetooth binding dialog that moves through scanning, no-device, pick, binding, fail and success
 * panels. Each settingXxxStateView method records a state code, hides every switchable view, then
 * shows its own set. The host feeds scan results in through setDeviceList and reports the outcome
 * through bindFail or bindSuccess. Picking a row, pressing rebind or calling setBindDeviceId
 * passes a device map to BindDialogListener.bindDevice. Scans are started and stopped through the
 * CommonServiceManager fetched with the application context, and the callbacks given to scanBle do
 * nothing, so results arrive only through setDeviceList.
 */
package cn.priravex.plus.vp.device.devicebind;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.dataswap.service.CommonServiceManager;

import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.HashMap;

public class BindDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    protected TextView tvNewScanBluetoothDialogName;
    protected TextView tvNewScanBluetoothDialogCenter;
    protected RippleBackground srNewScanBluetoothDialogCenterSr;
    protected ImageView ivNewScanBluetoothDialogCenterSr;
    protected RelativeLayout rlNewScanBluetoothDialogCenterSr;
    protected ImageView ivNewScanBluetoothDialogCenter;
    protected ListView lvNewScanBluetoothDialogCenterSelect;
    protected Button btnNewScanBluetoothDialogCancelBind, btnNewScanBluetoothDialogScanButtonCancelBind, btnNewScanBluetoothDialogScanButtonScan;
    protected LinearLayout llNewScanBluetoothDialogScanButton;
    protected Button btnNewScanBluetoothDialogBindButtonCancelBind, btnNewScanBluetoothDialogBindButtonRebind, btnNewScanBluetoothDialogBindFinish;
    protected LinearLayout llNewScanBluetoothDialogBindButton;

    protected FrameLayout flNewScanBluetoothDialogBottom;

    private Context context;

    private String deviceName;//绑定的设备名字

    private LeDeviceListAdapter leDeviceListAdapter;

    private BindDialogListener bindDialogListener;


    /**
     * Last non-empty scan result accepted by setDeviceList. onItemClick indexes it by row
     * position, so it must keep the same order as the adapter's copy.
     */
    private ArrayList<HashMap<String, String>> deviceList = new ArrayList<HashMap<String, String>>();

    /**
     * Connect type, passed unchanged to scanBle when the user presses scan again.
     */
    private int type;
    /**
     * Picks the opening panel in initView: 1 shows scanning, 2 shows binding. Any other value
     * keeps the layout's own visibility with state still 0.
     */
    private int deviceType;
    /**
     * The service manager is always fetched with this application context, while context is used
     * for strings, colours and the finish broadcast.
     */
    private Context app;
    /**
     * Device handed to the listener. A list pick or setBindDeviceId sets it, and until then it is
     * null, which is what the rebind button would pass.
     */
    private HashMap<String, String> selectDevice;

    public BindDialog(Context context, int type, String deviceNmae, int deviceType, BindDialogListener bindDialogListener) {
        super(context, R.style.unbindDialog);
        this.context = context;
        this.type = type;
        // The opening panel follows the connect type: the only caller, DeviceExplainActivity,
        // passes its own bind-mode flag (always 0) as deviceType.
        this.deviceType = type;
        this.deviceName = deviceNmae;
        this.bindDialogListener = bindDialogListener;
        app = context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp_new_scan_bluetooth_dialog_layout);
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The ripple is also started in initView; onStop stops it before the base class stops the
        // dialog.
        srNewScanBluetoothDialogCenterSr.startRippleAnimation();
    }

    @Override
    protected void onStop() {
        srNewScanBluetoothDialogCenterSr.stopRippleAnimation();
        super.onStop();
    }

    /**
     * Only setDeviceList reads this, and each settingXxxStateView method writes its own code.
     */
    private int state = 0;//0 扫描中 1 没有数据 2 选择连接 3连接中 4连接失败 5 连接成功

    @Override
    public void onClick(View view) {
        // The cancel buttons of the scanning, scan-button and bind-button panels all stop any
        // running scan before dismissing.
        if (view.getId() == R.id.btn_new_scan_bluetooth_dialog_cancel_bind) {
            //取消绑定
            CommonServiceManager.getInstance(app).stopScanBle();
            dismiss();
        } else if (view.getId() == R.id.btn_new_scan_bluetooth_dialog_scan_button_cancel_bind) {
            //取消绑定
            CommonServiceManager.getInstance(app).stopScanBle();
            dismiss();
        } else if (view.getId() == R.id.btn_new_scan_bluetooth_dialog_scan_button_scan) {
            //开始扫描
            CommonServiceManager.getInstance(app).scanBle(type, new CommonServiceManager.BleManagerCallBack() {
                @Override
                public void scanCallBack(int status) {
                }

                @Override
                public void connectCallBack(int status) {

                }
            });
            settingScanStateView();
        } else if (view.getId() == R.id.btn_new_scan_bluetooth_dialog_bind_button_cancel_bind) {
            //绑定取消绑定
            CommonServiceManager.getInstance(app).stopScanBle();
            dismiss();
        } else if (view.getId() == R.id.btn_new_scan_bluetooth_dialog_bind_button_rebind) {
            //绑定旧设备
            CommonServiceManager.getInstance(app).stopScanBle();
            bindDialogListener.bindDevice(selectDevice);
            settingBindingStateView();
        } else if (view.getId() == R.id.btn_new_scan_bluetooth_dialog_bind_finish) {
            CommonServiceManager.getInstance(app).stopScanBle();
            // Every receiver registered for this action is notified before the dialog closes.
            Intent finishActIntent = new Intent("device_bind_success_finish_activity");
            context.sendBroadcast(finishActIntent);
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Scanning stops before the bind request. The new state 3 makes later setDeviceList calls
        // be ignored.
        CommonServiceManager.getInstance(app).stopScanBle();
        // The position is valid for deviceList because the adapter holds a copy of it in the same
        // order.
        selectDevice = deviceList.get(position);
        bindDialogListener.bindDevice(selectDevice);
        settingBindingStateView();
    }

    /**
     * Shows the fail panel with the bind-button row, so the user can cancel or rebind
     * selectDevice.
     */
    public void bindFail() {
        settingBindFailStateView();
    }

    /**
     * Shows the success panel, whose only button is the finish button that broadcasts and closes.
     */
    public void bindSuccess() {
        settingBindSuccessStateView();
    }

    private void initView() {
        tvNewScanBluetoothDialogName = (TextView) findViewById(R.id.tv_new_scan_bluetooth_dialog_name);
        tvNewScanBluetoothDialogCenter = (TextView) findViewById(R.id.tv_new_scan_bluetooth_dialog_center);
        srNewScanBluetoothDialogCenterSr = (RippleBackground) findViewById(R.id.sr_new_scan_bluetooth_dialog_center_sr);
        ivNewScanBluetoothDialogCenterSr = (ImageView) findViewById(R.id.iv_new_scan_bluetooth_dialog_center_sr);
        rlNewScanBluetoothDialogCenterSr = (RelativeLayout) findViewById(R.id.rl_new_scan_bluetooth_dialog_center_sr);
        lvNewScanBluetoothDialogCenterSelect = (ListView) findViewById(R.id.lv_new_scan_bluetooth_dialog_center_select);
        lvNewScanBluetoothDialogCenterSelect.setOnItemClickListener(this);
        ivNewScanBluetoothDialogCenter = (ImageView) findViewById(R.id.iv_new_scan_bluetooth_dialog_center);
        btnNewScanBluetoothDialogCancelBind = (Button) findViewById(R.id.btn_new_scan_bluetooth_dialog_cancel_bind);
        btnNewScanBluetoothDialogCancelBind.setOnClickListener(this);
        btnNewScanBluetoothDialogScanButtonCancelBind = (Button) findViewById(R.id.btn_new_scan_bluetooth_dialog_scan_button_cancel_bind);
        btnNewScanBluetoothDialogScanButtonCancelBind.setOnClickListener(this);
        btnNewScanBluetoothDialogScanButtonScan = (Button) findViewById(R.id.btn_new_scan_bluetooth_dialog_scan_button_scan);
        btnNewScanBluetoothDialogScanButtonScan.setOnClickListener(this);
        llNewScanBluetoothDialogScanButton = (LinearLayout) findViewById(R.id.ll_new_scan_bluetooth_dialog_scan_button);
        btnNewScanBluetoothDialogBindButtonCancelBind = (Button) findViewById(R.id.btn_new_scan_bluetooth_dialog_bind_button_cancel_bind);
        btnNewScanBluetoothDialogBindButtonCancelBind.setOnClickListener(this);
        btnNewScanBluetoothDialogBindButtonRebind = (Button) findViewById(R.id.btn_new_scan_bluetooth_dialog_bind_button_rebind);
        btnNewScanBluetoothDialogBindButtonRebind.setOnClickListener(this);
        llNewScanBluetoothDialogBindButton = (LinearLayout) findViewById(R.id.ll_new_scan_bluetooth_dialog_bind_button);
        btnNewScanBluetoothDialogBindFinish = (Button) findViewById(R.id.btn_new_scan_bluetooth_dialog_bind_finish);
        btnNewScanBluetoothDialogBindFinish.setOnClickListener(this);
        flNewScanBluetoothDialogBottom = (FrameLayout) findViewById(R.id.fl_new_scan_bluetooth_dialog_bottom);
        // The ripple runs while the dialog is shown. State changes only toggle visibility and
        // never stop it.
        srNewScanBluetoothDialogCenterSr.startRippleAnimation();
        tvNewScanBluetoothDialogName.setText(deviceName);
        leDeviceListAdapter = new LeDeviceListAdapter();
        lvNewScanBluetoothDialogCenterSelect.setAdapter(leDeviceListAdapter);
        // Must run after the views are found, since the panel methods touch every switchable view.
        if (deviceType == 1) {
            settingScanStateView();
        } else if (deviceType == 2) {
            settingBindingStateView();
        }
    }

    private void initData() {
    }

    /**
     * Acts only while scanning (state 0). A non-empty list switches to the pick panel and replaces
     * the rows, while null or empty shows the no-device panel. For example, a 3-device result
     * while scanning gives state 2 and 3 rows, and a later 5-device result is ignored until scan
     * is pressed again.
     */
    public void setDeviceList(ArrayList<HashMap<String, String>> deviceList) {
        if (state == 0) {
            if (deviceList != null && deviceList.size() > 0) {
                settingSelectDeviceStateView();
                // The list is stored as given, and the adapter then copies its contents.
                this.deviceList = deviceList;
                if (leDeviceListAdapter != null) {
                    leDeviceListAdapter.addDeviceList(this.deviceList);
                    leDeviceListAdapter.notifyDataSetChanged();
                }
            } else {
                settingNoDeviceStateView();
            }
        }
    }

    /**
     * Builds a map holding only the "mac" key and keeps it as selectDevice, so rebind resends it.
     * It neither stops scanning nor changes the panel.
     */
    public void setBindDeviceId(String bindID) {
        selectDevice = new HashMap<String, String>();
        selectDevice.put("mac", bindID);
        bindDialogListener.bindDevice(selectDevice);
    }

    /**
     * Scanning panel: ripple area with the search icon and a single cancel button.
     */
    private void settingScanStateView() {
        state = 0;
        settingGoneAllView();
        rlNewScanBluetoothDialogCenterSr.setVisibility(View.VISIBLE);
        ivNewScanBluetoothDialogCenterSr.setImageResource(R.drawable.mp_ic_ssly);
        btnNewScanBluetoothDialogCancelBind.setVisibility(View.VISIBLE);
    }

    /**
     * No-device panel: message with icon, plus the scan-button row so the user can cancel or scan
     * again.
     */
    private void settingNoDeviceStateView() {
        state = 1;
        settingGoneAllView();
        tvNewScanBluetoothDialogCenter.setVisibility(View.VISIBLE);
        tvNewScanBluetoothDialogCenter.setText(context.getString(R.string.ble_bind_scan_none_device));
        tvNewScanBluetoothDialogCenter.setTextColor(context.getResources().getColor(R.color.mp_525c6e));
        ivNewScanBluetoothDialogCenter.setVisibility(View.VISIBLE);
        ivNewScanBluetoothDialogCenter.setImageResource(R.drawable.mp_ic_weifaxian);
        llNewScanBluetoothDialogScanButton.setVisibility(View.VISIBLE);
    }

    /**
     * Pick panel: prompt text, the device list and the scan-button row.
     */
    private void settingSelectDeviceStateView() {
        state = 2;
        settingGoneAllView();
        tvNewScanBluetoothDialogCenter.setVisibility(View.VISIBLE);
        tvNewScanBluetoothDialogCenter.setText(context.getString(R.string.ble_bind_select_bind));
        tvNewScanBluetoothDialogCenter.setTextColor(context.getResources().getColor(R.color.mp_444444));
        lvNewScanBluetoothDialogCenterSelect.setVisibility(View.VISIBLE);
        llNewScanBluetoothDialogScanButton.setVisibility(View.VISIBLE);
        llNewScanBluetoothDialogScanButton.setVisibility(View.VISIBLE);
    }

    /**
     * Binding panel: ripple area with the Bluetooth icon and the bind-button row (cancel, rebind).
     */
    private void settingBindingStateView() {
        state = 3;
        settingGoneAllView();
        tvNewScanBluetoothDialogCenter.setVisibility(View.VISIBLE);
        tvNewScanBluetoothDialogCenter.setText(context.getString(R.string.ble_binding_device));
        tvNewScanBluetoothDialogCenter.setTextColor(context.getResources().getColor(R.color.mp_444444));
        rlNewScanBluetoothDialogCenterSr.setVisibility(View.VISIBLE);
        ivNewScanBluetoothDialogCenterSr.setImageResource(R.drawable.mp_ic_bluetooth_w);
        llNewScanBluetoothDialogBindButton.setVisibility(View.VISIBLE);
    }

    private void settingBindFailStateView() {
        state = 4;
        settingGoneAllView();
        tvNewScanBluetoothDialogCenter.setVisibility(View.VISIBLE);
        tvNewScanBluetoothDialogCenter.setText(context.getString(R.string.ble_bind_fail));
        tvNewScanBluetoothDialogCenter.setTextColor(context.getResources().getColor(R.color.mp_fd5f5e));
        ivNewScanBluetoothDialogCenter.setVisibility(View.VISIBLE);
        ivNewScanBluetoothDialogCenter.setImageResource(R.drawable.mp_ic_shibai);
        llNewScanBluetoothDialogBindButton.setVisibility(View.VISIBLE);
    }

    private void settingBindSuccessStateView() {
        state = 5;
        settingGoneAllView();
        tvNewScanBluetoothDialogCenter.setVisibility(View.VISIBLE);
        tvNewScanBluetoothDialogCenter.setText(context.getString(R.string.ble_bind_success));
        tvNewScanBluetoothDialogCenter.setTextColor(context.getResources().getColor(R.color.mp_669900));
        ivNewScanBluetoothDialogCenter.setVisibility(View.VISIBLE);
        ivNewScanBluetoothDialogCenter.setImageResource(R.drawable.mp_ic_chenggong);
        btnNewScanBluetoothDialogBindFinish.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every view any panel may show, so each panel method only has to show its own. A view
     * added to a panel must also be hidden here or it will stay visible in other panels.
     */
    private void settingGoneAllView() {
        tvNewScanBluetoothDialogCenter.setVisibility(View.GONE);
        rlNewScanBluetoothDialogCenterSr.setVisibility(View.GONE);
        lvNewScanBluetoothDialogCenterSelect.setVisibility(View.GONE);
        ivNewScanBluetoothDialogCenter.setVisibility(View.GONE);
        btnNewScanBluetoothDialogCancelBind.setVisibility(View.GONE);
        llNewScanBluetoothDialogScanButton.setVisibility(View.GONE);
        llNewScanBluetoothDialogBindButton.setVisibility(View.GONE);
        btnNewScanBluetoothDialogBindFinish.setVisibility(View.GONE);
    }

    /**
     * Caches the name TextView of a recycled row so findViewById runs only when the row is
     * inflated.
     */
    static class ViewHolder {
        TextView deviceName;
    }

    private class LeDeviceListAdapter extends BaseAdapter {
        private ArrayList<HashMap<String, String>> mLeDevices;

        public LeDeviceListAdapter() {
            super();
            mLeDevices = new ArrayList<HashMap<String, String>>();
        }

        /**
         * Replaces rather than appends: clears, then copies every map, keeping the order of the
         * given list.
         */
        public void addDeviceList(ArrayList<HashMap<String, String>> deviceList) {
            if (mLeDevices == null) {
                mLeDevices = new ArrayList<HashMap<String, String>>();
            }
            mLeDevices.clear();
            mLeDevices.addAll(deviceList);
        }

        /**
         * contains compares maps by their key/value pairs, so a map equal to one already held is
         * skipped.
         */
        public void addDevice(HashMap<String, String> device) {
            if (!mLeDevices.contains(device)) {
                mLeDevices.add(device);
            }
        }

        public HashMap<String, String> getDevice(int position) {
            return mLeDevices.get(position);
        }

        public void clear() {
            mLeDevices.clear();
        }

        @Override
        public int getCount() {
            return mLeDevices.size();
        }

        @Override
        public Object getItem(int i) {
            return mLeDevices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;

            // General ListView optimization code.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.mp_new_list_item_device, null);
                viewHolder = new ViewHolder();
                viewHolder.deviceName = (TextView) view.findViewById(R.id.device_name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            HashMap<String, String> device = mLeDevices.get(i);
            final String deviceName = device.get("name");

            // Turns raw names into display labels, tested in order so the first match wins.
            // "yunguanjia" must match exactly; then "TMP-" or the thermometer text anywhere, then
            // "LinkTC" anywhere, then a "BCD" prefix. For example "TMP-01" gets the second label,
            // and other names are shown unchanged.
            String device_name = deviceName;
            if (!TextUtils.isEmpty(device_name) && device_name.equals("yunguanjia")) {
                device_name = "蓝牙智能体温计";
            } else if (!TextUtils.isEmpty(device_name) && (device_name.contains("TMP-") || device_name.contains("智能体温计"))) {
                device_name = "智能体温计";
            } else if (!TextUtils.isEmpty(device_name) && device_name.contains("LinkTC")) {
                device_name = "邦邦熊云体温计";
            } else if (!TextUtils.isEmpty(device_name) && device_name.startsWith("BCD")) {
                device_name = "智能手环HK-06";
            }

            // A missing or empty name shows the unknown-device label.
            if (device_name != null && device_name.length() > 0) {
                viewHolder.deviceName.setText(device_name);
            } else {
                viewHolder.deviceName.setText("未知设备");
            }
            return view;
        }
    }

    /**
     * Receives a scan-result map from a list pick or rebind, or a map with only "mac" from
     * setBindDeviceId.
     */
    public interface BindDialogListener {
        void bindDevice(HashMap<String, String> mapDevice);
    }
}
