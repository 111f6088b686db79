/*
 * One read takes two steps: readSportStep writes the fixed SPORT_READ frame through the base class
 * send, and handler takes the band's answer, builds a SportData and hands it on. The calorie
 * formula switches on whether any stored band answer marks newCalcSport as supported.
 */
package com.evmero.protocol.operate;

import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * Reads today's step count (0xA8). The answer carries the steps in bytes 2-5, high byte first;
 * distance and calories are worked out from the synced height.
 */
public class SportOperate extends VPOperateAbstarct {

    public void readSportStep(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.send(VPProfile.SPORT_READ, mClient, mac, bleWriteResponse);
    }

    @Override
    public void handler(byte[] value, IListener listener) {
        SportData data = getSportData(value);
        // A short frame yields null and any other listener type is ignored, so nothing is reported
        // in either case.
        if (data != null && listener instanceof ISportDataListener) {
            ((ISportDataListener) listener).onSportDataChange(data);
        }
    }

    SportData getSportData(byte[] value) {
        if (value.length < 6) {
            VPLogger.e("sport answer too short: " + VpBleByteUtil.byte2HexForShow(value));
            return null;
        }
        int[] v = VpBleByteUtil.byte2HexToIntArr(value);
        // Example: bytes 2-5 of 00 00 01 2C give (1 << 8) | 44 = 300 steps.
        int step = (v[2] << 24) | (v[3] << 16) | (v[4] << 8) | v[5];
        // Without a context the height falls back to 170, the same value VpSpGetUtil returns
        // before any height is saved, and the new calculation stays off.
        int height = mContext != null ? VpSpGetUtil.getVpSpVariInstance(mContext).getPersonHeight() : 170;
        boolean newCalc = mContext != null && VpSpGetUtil.getVpSpVariInstance(mContext).isSupportCalcStepNew();
        SportData data = new SportData();
        data.setStep(step);
        data.setDis(SportUtil.getDistance3(step, height));
        data.setKcal(SportUtil.getKcal1(step, height, newCalc));
        return data;
    }
}
