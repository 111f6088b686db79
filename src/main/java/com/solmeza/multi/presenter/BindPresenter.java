/*
 * Handles the device's replies while binding. requestBindDeviceReply records whether a bind code
 * is needed and then asks listeners for the code, completes the bind or reports failure.
 * bindAuthReply checks the code result for a device not yet bound. Both success paths go through
 * bindSuccessHandle, which saves the bound state and device address in BleSharedPreferences before
 * bindSuccess is posted on mHandler. A refusal drops the Bluetooth connection and marks
 * ProtocolUtils as refused.
 */
package com.solmeza.multi.presenter;

import android.text.TextUtils;

import com.solmeza.multi.ble.BleManager;
import com.solmeza.multi.entity.DeviceAuthReply;
import com.solmeza.multi.entity.DeviceBindReply;
import com.solmeza.multi.inter.IBindCodeCallBack;
import com.solmeza.multi.nativeprotocol.BaseRunnable;
import com.solmeza.multi.nativeprotocol.Protocol;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.share.BleSharedPreferences;
import com.solmeza.multi.util.GsonUtil;

public class BindPresenter extends BaseRunnable {
    /**
     * Created lazily by the synchronized getInstance, so every reply goes through one shared
     * presenter.
     */
    private static BindPresenter instance = null;

    private BindPresenter() {
    }

    public static synchronized BindPresenter getInstance() {
        if (instance == null) {
            instance = new BindPresenter();
        }
        return instance;
    }

    /**
     * Read from Protocol on each use, including inside the posted runnables, so the listener
     * registered when a runnable runs is the one called.
     */
    private IBindCodeCallBack getIBindCodeCallBack() {
        return Protocol.getInstance().getIBindCodeCallBack();
    }

    public void requestBindDeviceReply(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        DeviceBindReply replyData = GsonUtil.analysisJsonToObject(json, DeviceBindReply.class);
        // The request is marked as answered before the result code is checked, so this flag is set
        // for failed binds too.
        BleSharedPreferences.getInstance().setBindCmdRequestResult(true);
        BleSharedPreferences.getInstance().getBindCmdRequestResult();

        if (replyData.getBind_ret_code() == 0) {
            // A nonzero auth_length means the device wants a bind code: for example, length 4
            // leads to bindAuth and waits for bindAuthReply, while 0 binds at once.
            boolean isHaveBindCode = replyData.getAuth_length() != 0;
            BleSharedPreferences.getInstance().setBindCode(isHaveBindCode);

            if (isHaveBindCode) {
                // 弹出绑定码界面
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getIBindCodeCallBack() != null) {
                            getIBindCodeCallBack().bindAuth();
                        }
                    }
                });
            } else {
                //跟新配对标识
                bindSuccessHandle();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getIBindCodeCallBack() != null) {
                            getIBindCodeCallBack().bindSuccess();
                        }
                    }
                });
            }

        } else {
            // 绑定失败
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getIBindCodeCallBack() != null) {
                        getIBindCodeCallBack().bindFail();
                    }
                }
            });
        }

    }

    /**
     * The address must be written to preferences before addUserDeivce reads it back from there;
     * the offset reset and the cleared isFirst flag are part of marking the device as bound.
     */
    private void bindSuccessHandle() {
        ProtocolUtils.getInstance().resetOffset();
        BleSharedPreferences.getInstance().setIsBind(true);
        BleSharedPreferences.getInstance().setBindDeviceAddr(BleManager.getInstance().getMac());
        BleSharedPreferences.getInstance().setIsFirst(false);
        ProtocolUtils.getInstance().addUserDeivce(BleSharedPreferences.getInstance().getBindDeviceAddr());
        BleSharedPreferences.getInstance().setIsBindRemoveHande(true);
    }

    public void bindAuthReply(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        DeviceAuthReply replyData = GsonUtil.analysisJsonToObject(json, DeviceAuthReply.class);
        // For a device already marked bound, no preference changes and no callback is posted,
        // whatever the result code.
        if (BleSharedPreferences.getInstance().getIsBind()) {// 此处无论验证码是否正确,都可以连接进行操作
            replyData.getAuth_ret_code();
        } else {
            // isCanConnect follows the code check: true after a correct code and false after a
            // wrong one.
            if (replyData.getAuth_ret_code() == 0) {
                bindSuccessHandle();
                BleSharedPreferences.getInstance().setIsCanConnect(true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getIBindCodeCallBack() != null) {
                            getIBindCodeCallBack().bindSuccess();
                        }
                    }
                });
            } else {
                // 配对码错误
                BleSharedPreferences.getInstance().setIsCanConnect(false);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getIBindCodeCallBack() != null) {
                            getIBindCodeCallBack().bindFail();
                        }
                    }
                });
            }
        }
    }

    /**
     * Drops the link to the device and leaves ProtocolUtils.isRefused set; nothing in this class
     * clears it.
     */
    public void bindRefuseReply() {
        BleManager.getInstance().disconnectBluethoothConnection();
        ProtocolUtils.getInstance().isRefused = true;
    }
}
