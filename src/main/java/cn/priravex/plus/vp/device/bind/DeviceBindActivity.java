/*
 * Shows either one to three function buttons for a device or a rebind panel, chosen by the
 * "bind_result" extra. In the background it loads the user's device list and keeps, in
 * dataSourceBean, the entries whose serial matches this device, each tagged with its group's
 * functional id. A button press looks up the entry for that function. If the entry exists but its
 * status is not 2, a dialog offers to open it, and on success changeDeviceSource reloads the list.
 * The reload then replays the remembered click through clickView. Otherwise the press routes by
 * functional id. onDestroy disposes both requests.
 */
package cn.priravex.plus.vp.device.bind;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.CommonMsgDialog;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPDeviceBean;
import cn.priravex.plus.bean.MPHomeBean;
import cn.priravex.plus.bean.MPMyDeviceListBean;
import cn.priravex.plus.bean.connectdevice.DataSourceOpenData;
import cn.priravex.plus.bean.connectdevice.moduleBean.StatusBean;
import cn.priravex.plus.model.MPModel;
import cn.priravex.plus.vp.connectdevice.MPDeviceInputActivity;
import cn.priravex.plus.vp.device.explain.DeviceExplainActivity;
import cn.priravex.ui.SuRenSleepMainActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DeviceBindActivity extends MiaoActivity {
    private Button btnBind1, btnBind2, btnBind3, btnRebind;
    private RelativeLayout parentBind, parentRebind;
    private MPDeviceBean info;
    /**
     * Number of function buttons laid out; onNoDoubleClick uses it to map btnBind2 to function
     * index 1 or 0.
     */
    int functionInfoSize;
    /**
     * Entries of the user's device list whose serial equals info's; refilled from scratch on each
     * reload.
     */
    private List<MPMyDeviceListBean.DeviceListBean> dataSourceBean;
    /**
     * Last pressed button, replayed after the device list loads; btnJump clears it once a jump
     * goes ahead.
     */
    private View clickView;
    private Disposable disposable;
    private Disposable disposable2;
    private List<MPMyDeviceListBean> mMyDeviceListBeans = new ArrayList<>();

    @Override
    public void initView() {
        parentBind = (RelativeLayout) findViewById(R.id.parent_bind);
        parentRebind = (RelativeLayout) findViewById(R.id.parent_rebind);
        btnBind1 = (Button) findViewById(R.id.btn_bind1);
        btnBind1.setOnClickListener(this);
        btnBind2 = (Button) findViewById(R.id.btn_bind2);
        btnBind2.setOnClickListener(this);
        btnBind3 = (Button) findViewById(R.id.btn_bind3);
        btnBind3.setOnClickListener(this);
        btnRebind = (Button) findViewById(R.id.btn_rebind);
        btnRebind.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Defaults to true, so the rebind panel appears only when the extra is explicitly false.
        boolean bind_result = getIntent().getBooleanExtra("bind_result", true);
        info = getIntent().getParcelableExtra("data");
        // Started before the buttons are configured; if a button is pressed before the response,
        // clickView lets onNext replay that press.
        getMyDeyiceData();
        if (null != info) {
            setHeaderTitleName(info.getDevice_name());
        }
        if (bind_result && null != info) {
            parentBind.setVisibility(View.VISIBLE);
            parentRebind.setVisibility(View.GONE);
            List<MPDeviceBean.FunctionInfoBean> list = info.getFunction_info();
            // Two functions use buttons 1 and 2, and button 3 is made invisible rather than gone.
            if (null != list && list.size() == 2) {
                functionInfoSize = 2;
                btnBind2.setVisibility(View.VISIBLE);
                btnBind1.setVisibility(View.VISIBLE);
                btnBind3.setVisibility(View.INVISIBLE);
                btnBind1.setText(list.get(0).getFunctional_name());
                btnBind2.setText(list.get(1).getFunctional_name());
                setBtnText(btnBind1, list.get(0));
                setBtnText(btnBind2, list.get(1));
            } else if (null != list && list.size() == 3) {
                functionInfoSize = 3;
                btnBind2.setVisibility(View.VISIBLE);
                btnBind1.setVisibility(View.VISIBLE);
                btnBind3.setVisibility(View.VISIBLE);
                btnBind1.setText(list.get(0).getFunctional_name());
                btnBind2.setText(list.get(1).getFunctional_name());
                btnBind3.setText(list.get(2).getFunctional_name());
                setBtnText(btnBind1, list.get(0));
                setBtnText(btnBind2, list.get(1));
                setBtnText(btnBind3, list.get(2));
            } else {
                // Lists that are null, empty or longer than three all land here and use only the
                // middle button. An empty or null list leaves that button without function text.
                functionInfoSize = 1;
                btnBind1.setVisibility(View.INVISIBLE);
                btnBind3.setVisibility(View.INVISIBLE);
                btnBind2.setVisibility(View.VISIBLE);
                btnBind2.setBackgroundResource(R.drawable.mp_shape_btn_orange);
                if (null != list && !list.isEmpty()) {
                    btnBind2.setText(list.get(0).getFunctional_name());
                    setBtnText(btnBind2, list.get(0));
                }
            }
        } else {
            parentBind.setVisibility(View.GONE);
            parentRebind.setVisibility(View.VISIBLE);
        }
    }

    protected void getMyDeyiceData() {
        // Cleared before each request so a reload replaces the matches instead of adding
        // duplicates.
        dataSourceBean = new ArrayList<>();
        disposable2 = MPModel.getInstance().getMyDeviceList(new ProgressSuscriber<ArrayList<MPMyDeviceListBean>>() {

            @Override
            public void onNext(ArrayList<MPMyDeviceListBean> mpMyDeviceListBeans) {
                super.onNext(mpMyDeviceListBeans);
                mMyDeviceListBeans = mpMyDeviceListBeans;
                for (int i = 0; i < mpMyDeviceListBeans.size(); i++) {
                    List<MPMyDeviceListBean.DeviceListBean> temp = mpMyDeviceListBeans.get(i).getDevice_list();
                    for (int j = 0; j < temp.size(); j++) {
                        if (null != info && temp.get(j).getDevice_sn().equals(info.getDevice_sn())) {
                            // Copies the group's functional id onto the device entry so
                            // getDeviceMsg and judgeDataSourceOpen can find it by function.
                            temp.get(j).setFunctional_id(mMyDeviceListBeans.get(i).getFunctional_id());
                            dataSourceBean.add(temp.get(j));
                        }
                    }
                }
                // Replay the last button click now that the device data is loaded
                if (null != clickView) {
                    clickView.callOnClick();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

        });
    }

    /**
     * Overrides the name set in initData: a name containing "瘦身" becomes "体重", and "数据" is
     * appended.
     */
    private void setBtnText(Button btn, MPDeviceBean.FunctionInfoBean entity) {
        String name = entity.getFunctional_name();
        if (name.contains("瘦身")) {
            name = "体重";
        }
        btn.setText(name + "数据");

    }

    private void btnJump(Context context, MPDeviceBean.FunctionInfoBean functionInfoBean) {
        // A null result (no matching entry yet) still proceeds to the jump with an empty
        // DataSourceOpenData.
        MPMyDeviceListBean.DeviceListBean data = getDeviceMsg(functionInfoBean.getFunctional_id());
        Intent intent = new Intent(context, MPDeviceInputActivity.class);
        DataSourceOpenData dataSourceOpenData = new DataSourceOpenData();
        if (null != data) {
            String device_sn = data.getDevice_sn();
            String device_no = data.getDevice_no();
            String device_name = data.getDevice_name();
            int connect_type = data.getConnect_type();
            int link = data.getLink_type();
            dataSourceOpenData.setDevice_sn(device_sn);
            dataSourceOpenData.setDevice_name(device_name);
            dataSourceOpenData.setLink_type(link);
            dataSourceOpenData.setDevice_no(device_no);
            dataSourceOpenData.setConnect_type(connect_type);
        }
        intent.putExtra("data", dataSourceOpenData);
        intent.putExtra("type", MPHomeBean.getTypeCode(functionInfoBean.getFunctional_id()));
        // Only an existing entry that is not open shows the dialog; clickView stays set so the
        // press is replayed after the source is opened.
        if (null != data && !judgeDataSourceOpen(data.getFunctional_id())) {
            showHintDialog(data);
        } else {
            clickView = null;
            // Ids 1 and 2 use route strings, 3–9 open the input screen, and 10 opens the sleep
            // screen with the same extras; any other id does nothing.
            switch (functionInfoBean.getFunctional_id()) {
                case 1:
                    ModuleJumpUtil_New.toJump(context, "mjk://motion");
                    break;
                case 2:
                    ModuleJumpUtil_New.toJump(context, "cwi://sleep-home");
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    startActivity(intent);
                    break;
                case 10:
                    intent.setClass(this, SuRenSleepMainActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * The first entry with this functional id decides, and status 2 counts as open; with no entry
     * the result is false.
     */
    private boolean judgeDataSourceOpen(int id) {
        for (int i = 0; i < dataSourceBean.size(); i++) {
            if (dataSourceBean.get(i).getFunctional_id() == id) {
                return dataSourceBean.get(i).getStatus() == 2;
            }
        }
        return false;
    }

    private MPMyDeviceListBean.DeviceListBean getDeviceMsg(int id) {
        for (int i = 0; i < dataSourceBean.size(); i++) {
            if (dataSourceBean.get(i).getFunctional_id() == id) {
                return dataSourceBean.get(i);
            }
        }
        return null;
    }

    @Override
    public int getContentViewName() {
        return R.layout.mp_activity_device_bind;
    }

    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        int i = v.getId();
        // Recorded before the jump so the click can be replayed once the device list reloads
        // after the source has been opened.
        clickView = v;
        if (i == R.id.btn_bind1) {
            // The first and third buttons always use function indexes 0 and 2; button 3 is visible
            // only in the three-function layout.
            btnJump(this, info.getFunction_info().get(0));

        } else if (i == R.id.btn_bind2) {
            // In the one-function layout the middle button stands for function 0.
            if (functionInfoSize >= 2) {
                btnJump(this, info.getFunction_info().get(1));
            } else {
                btnJump(this, info.getFunction_info().get(0));
            }

        } else if (i == R.id.btn_bind3) {
            btnJump(this, info.getFunction_info().get(2));

        } else if (i == R.id.btn_rebind) {
            // Rebinding goes to the explain screen with the same device bean and closes this one.
            Intent intent = new Intent(this, DeviceExplainActivity.class);
            intent.putExtra("data", info);
            startActivity(intent);
            finish();
        }
    }

    public void showHintDialog(final MPMyDeviceListBean.DeviceListBean data) {
        CommonMsgDialog.Builder builder = new CommonMsgDialog.Builder(context, "", "当前设备处于关闭状态，开启后才能测量，现在开启么？", null);
        // The dialog cannot be cancelled, so the user must choose one of the two buttons.
        builder.setCanCancel(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (null != data) {
                    // Requests the change with display 1 for this entry's id, functional id and
                    // serial.
                    changeDeviceSource(data.getId(), data.getFunctional_id(), 1, data.getDevice_sn());
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CommonMsgDialog mLoading = builder.create();
        if (null != context)
            mLoading.show();
    }

    /**
     * On success the device list reloads, and its onNext replays clickView; the fresh status then
     * decides whether the jump happens or the dialog shows again.
     */
    protected void changeDeviceSource(long id, long add_functional_id, final int display, String device_sn) {
        disposable = MPModel.getInstance().changeDeviceSource(id, add_functional_id, display, device_sn, new ProgressSuscriber<StatusBean>() {
            @Override
            public void onNext(StatusBean statusBean) {
                super.onNext(statusBean);
                getMyDeyiceData();
            }

            @Override
            protected void onErro(int code, String msg) {
                super.onErro(code, msg);
                MToast.showToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing both requests stops their callbacks from reaching the activity after it is
        // destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
        if (disposable2 != null) {
            disposable2.dispose();
        }
    }
}
