/*
 * Sends watch-control commands (disconnect, phone hang-up/idle, clear data and language change).
 * handler(value, listener) stores the listener, and handler(value) decodes every packet it gets as
 * a language-change reply in handlerChangeLanguage before calling the listener.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.model.datas.LanguageData;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.profile.VPProfile;

/**
 * 语言设置，对手表的一些控制
 */
public class LanguageOperate extends VPOperateAbstarct {

    /**
     * Replaced on each handler(value, listener) call and used by handler(value).
     */
    ILanguageDataListener languageDataListener;

    @Override
    public void disconnectDevice(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.send(VPProfile.DISCONNECT_WATCH, mClient, mac, bleWriteResponse);
    }

    @Override
    public void offhookOrIdlePhone(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.send(VPProfile.MSG_PHONE_CLOSE_CMD, mClient, mac, bleWriteResponse);
    }

    @Override
    public void clearDeviceData(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.send(getClearBytes(), mClient, mac, bleWriteResponse);
    }

    /**
     * 清除手表数据的命令
     *
     * @return
     */
    private byte[] getClearBytes() {
        // A 20-byte command: only bytes 0 and 1 are set, and the other 18 stay zero from Java's
        // array initialisation.
        byte[] cmd = new byte[20];
        cmd[0] = (byte) 0xf1;
        cmd[1] = (byte) 0x80;
        return cmd;
    }

    /**
     * 设置手表语言
     *
     * @param mClient
     * @param mac
     * @param bleWriteResponse
     * @param languagType
     */
    @Override
    public void settingDeviceLanguage(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, ELanguage languagType) {
        // The Chinese command is the default, so any language other than ENGLISH, including
        // UNKONW, sends Chinese. A null languagType throws NullPointerException at the switch.
        byte[] cmd = VPProfile.CHANGE_WATCH_LANGUAGE_ZH;
        switch (languagType) {
            case CHINA:
                cmd = VPProfile.CHANGE_WATCH_LANGUAGE_ZH;
                break;
            case ENGLISH:
                cmd = VPProfile.CHANGE_WATCH_LANGUAGE_EN;
                break;
        }

        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * 收到特定uuid，作回调处理
     *
     * @param value
     * @param languageDataListener
     */
    @Override
    public void handler(byte[] value, IListener languageDataListener) {
        this.languageDataListener = (ILanguageDataListener) languageDataListener;
        handler(value);
    }


    /**
     * 数据处理
     *
     * @param value
     */
    @Override
    public void handler(byte[] value) {
        LanguageData languageData = handlerChangeLanguage(value);
        languageDataListener.onLanguageDataChange(languageData);
    }

    private LanguageData handlerChangeLanguage(byte[] value) {
        LanguageData languageData = new LanguageData();
        // Under 3 bytes, only the status is set (UNKNOW), and the language is left unset.
        if (value.length < 3) {
            languageData.setStauts(EOprateStauts.UNKNOW);
            return languageData;
        }
        byte oprate = value[1];//0-失败，1-成功
        byte language = value[2];//0-中文，1-英文

        byte fail = 0x00;
        byte success = 0x01;

        byte china = 0x00;
        byte english = 0x01;

        // The status and the language are decoded separately. For example, [x, 1, 1] gives
        // OPRATE_SUCCESS with ENGLISH, and [x, 1, 5] gives OPRATE_SUCCESS with UNKONW.
        if (oprate == fail) {
            languageData.setStauts(EOprateStauts.OPRATE_FAIL);
        } else if (oprate == success) {
            languageData.setStauts(EOprateStauts.OPRATE_SUCCESS);
        } else {
            languageData.setStauts(EOprateStauts.UNKNOW);
        }

        if (language == china) {
            languageData.setLanguage(ELanguage.CHINA);
        } else if (language == english) {
            languageData.setLanguage(ELanguage.ENGLISH);
        } else {
            languageData.setLanguage(ELanguage.UNKONW);
        }
        return languageData;

    }
}
