/*
 * Screen where the user types a device serial number and sends it back to the calling screen.
 * Pressing OK rejects an empty field with an inline error and shows a network toast when offline.
 * Otherwise it returns result code 1 with the text in the "scanCode" extra and finishes. The
 * layout comes from getContentViewName and the views are wired in initView.
 */
package cn.priravex.plus.vp.device.devicebind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.dataswap.zxing2.Util;
import cn.priravex.utils.CommonNetUtil;

/**
 * 输入SN码
 */
public class DeviceInputSNActivity extends MiaoActivity implements View.OnClickListener {
    private EditText edtSN;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setHeaderTitleName(R.string.sn_title);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        edtSN = (EditText) findViewById(R.id.edt_sn);
        // Adds a clear button to the field using the given drawable.
        Util.setEditWithClearButton(edtSN, R.drawable.mp_btn_txt_clear);
    }

    @Override
    public void initData() {
    }

    @Override
    public int getContentViewName() {
        return R.layout.mp_activity_input_sn;
    }

    @Override
    public void onClick(View arg0) {
        if (arg0.getId() == R.id.btn_ok) {
            if (!checkEdit(edtSN)) {
                return;
            }
            //增加SN号.
            requestAddMachine(edtSN.getText().toString());
        }
    }

    private boolean checkEdit(EditText edt) {
        String str = edt.getText().toString();
        if (TextUtils.isEmpty(str)) {
            Util.showEditError(edt, "SN号不能为空！");
            return false;
        }
        return true;
    }

    /**
     * 请求绑定设备
     */
    private void requestAddMachine(String code) {
        // The network is checked before returning, so the caller only receives a code while
        // online.
        boolean isNet = CommonNetUtil.checkNetStatus(this);
        if (isNet) {
            Intent intent = new Intent();
            intent.putExtra("scanCode", edtSN.getText().toString());
            // Result code 1 rather than RESULT_OK (-1), so the caller must check for 1.
            setResult(1, intent);
            finish();
        } else {
            MToast.showNetToast();
        }
    }

    /**
     * 返回输入的SN号并关闭页面
     */
    private void toBindDevice(String action, String code) {
        showProgressBarDialog();

        Intent intent = new Intent();
        intent.putExtra("scanCode", edtSN.getText().toString());
        setResult(1, intent);
        finish();
    }

    /**
     * Click handler matching DeviceBindDialog's button ids. Confirm returns the serial number,
     * while cancel and acknowledge just close the screen with no result set.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.button_sure) {
                toBindDevice("to_bind_device", edtSN.getText().toString());

            } else if (i == R.id.button_cancel) {
                finish();

            } else if (i == R.id.i_know) {
                finish();
            }
        }
    };
}
