/*
 * Shows a DeviceBindWebView given the SN of the MPDeviceBean passed as "deviceInfo", and turns its
 * bind result into this activity's result. The activity forwards resume, pause and destroy to the
 * view, and the back key walks the view's history before leaving.
 */
package cn.priravex.plus.vp.device.devicebind;

import android.content.Intent;

import cn.jalvovio.lib.DeviceBindWebView;
import cn.jalvovio.lib.listeners.WebBindResultNewListener;
import cn.priravex.R;
import cn.priravex.baseview.MToast;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.plus.bean.MPDeviceBean;

/**
 * Binds a device through the device platform's web page. On success the page's device number goes
 * back to the caller as "scanCode" with result code 2 (already bound).
 */
public class WebViewBindDeviceActivity extends MiaoActivity {
    private DeviceBindWebView bindWebView;

    @Override
    public int getContentViewName() {
        return R.layout.mp_activity_webview_bind;
    }

    @Override
    public void initView() {
        // deviceInfo may be absent; the title then falls back to the default text and no SN is set
        // on the view.
        MPDeviceBean info = getIntent().getParcelableExtra("deviceInfo");
        setHeaderTitleName(info != null && info.getDevice_name() != null ? info.getDevice_name() : "绑定设备");
        bindWebView = (DeviceBindWebView) findViewById(R.id.bind_webview);
        bindWebView.setBindResultNewListener(new WebBindResultNewListener() {
            @Override
            public void setBindResult(int bindResult, String deviceNo) {
                // Any result other than 1 shows the failure toast and keeps the page open, so the
                // user can try again.
                if (bindResult == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("scanCode", deviceNo);
                    setResult(2, intent);
                    finish();
                } else {
                    MToast.showToast(getString(R.string.ble_bind_fail));
                }
            }
        });
        if (info != null) {
            bindWebView.setDeviceSn(info.getDevice_sn());
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onBackPressed() {
        if (bindWebView != null && bindWebView.canGoBack()) {
            bindWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bindWebView != null) {
            bindWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bindWebView != null) {
            bindWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed before super.onDestroy, while the activity is still alive.
        if (bindWebView != null) {
            bindWebView.destroy();
        }
        super.onDestroy();
    }
}
