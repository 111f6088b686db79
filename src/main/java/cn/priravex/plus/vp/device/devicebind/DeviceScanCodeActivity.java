/*
 * Extends CaptureActivity so that it ends with one string: either a decoded code or an SN typed on
 * a second screen. Both paths meet in returnCode, which sets result code 1 with the "scanCode"
 * extra and finishes.
 */
package cn.priravex.plus.vp.device.devicebind;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.dataswap.zxing2.CaptureActivity;

/**
 * Scans the code on a device (from a picked image) or takes its SN typed in DeviceInputSNActivity,
 * and returns it to the caller as "scanCode" with result code 1, which DeviceExplainActivity then
 * checks and binds.
 */
public class DeviceScanCodeActivity extends CaptureActivity implements View.OnClickListener {
    /**
     * Request code for the SN entry screen, checked in onActivityResult.
     */
    private static final int REQUEST_INPUT_SN = 2;

    @Override
    public int getContentViewName() {
        return R.layout.mp_activity_scan_code;
    }

    @Override
    public void initView() {
        setHeaderTitleName("扫描设备二维码");
        findViewById(R.id.tv_scan_album).setOnClickListener(this);
        findViewById(R.id.tv_scan_input_sn).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_scan_album) {
            chooseAlbum();
        } else if (id == R.id.tv_scan_input_sn) {
            // Opens SN entry for a result; its answer arrives in onActivityResult under
            // REQUEST_INPUT_SN.
            startActivityForResult(new Intent(this, DeviceInputSNActivity.class), REQUEST_INPUT_SN);
        }
    }

    @Override
    public void handleDecode(String result, Bitmap bitmap) {
        // An empty decode only shows a toast, and the scanner stays open for another try.
        if (TextUtils.isEmpty(result)) {
            handleError("未发现二维码");
            return;
        }
        returnCode(result);
    }

    @Override
    public void handleError(String errorMessage) {
        MToast.showToast(errorMessage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data is forwarded, so a cancelled SN entry leaves this screen
        // open. A missing extra passes on as null.
        if (requestCode == REQUEST_INPUT_SN && resultCode == 1 && data != null) {
            returnCode(data.getStringExtra("scanCode"));
        }
    }

    private void returnCode(String code) {
        Intent intent = new Intent();
        intent.putExtra("scanCode", code);
        setResult(1, intent);
        finish();
    }
}
