/*
 * Keeps the heart rate mode as JSON in shared preferences under HeartRateMode_KEY and, when asked,
 * sends it to the device with the SET_HEART_RATE_MODE command.
 */
package com.solmeza.multi.presenter;

import android.text.TextUtils;

import com.solmeza.multi.jsonprotocol.HeartRateMode;
import com.solmeza.multi.nativeprotocol.ProtocolEvt;
import com.solmeza.multi.util.SPUtils;

public class HeartRateModePresenter extends BasePresenter {
    public static final String HeartRateMode_KEY = "HeartRateMode_KEY";



    /**
     * 获取心率模式
     *
     * @return 心率模式
     */
    public HeartRateMode getHeartRateMode() {


        // When nothing is stored, a fresh mode built with getBindId() is returned without being
        // saved.
        String sleepStr = (String) SPUtils.get(HeartRateMode_KEY, "");

        if (TextUtils.isEmpty(sleepStr)) {

            return new HeartRateMode(getBindId());

        } else {

            return gson.fromJson(sleepStr, HeartRateMode.class);
        }


    }


    /**
     * 设置心率模式
     *
     * @param sleepPeriod 心率模式
     * @param isSend      是否发送到设备
     */
    public int setHeartRateMode(HeartRateMode sleepPeriod, boolean isSend) {

        // When sending, the mode is saved only if the device is available, and the command result
        // is returned; otherwise nothing is saved and the availability code comes back. Without
        // sending, the mode is always saved and the availability code is returned.
        if (isSend) {

            if (isAvailable() == SUCCESS) {

                SPUtils.put(HeartRateMode_KEY, gson.toJson(sleepPeriod));

                return sendCmd(sleepPeriod, ProtocolEvt.SET_HEART_RATE_MODE.toIndex());

            } else {

                return isAvailable();
            }
        } else {

            SPUtils.put(HeartRateMode_KEY, gson.toJson(sleepPeriod));

        }
        return isAvailable();

    }

    /**
     * 设置心率模式并发送到设备
     *
     * @param sleepPeriod 心率模式
     */
    public int setHeartRateMode(HeartRateMode sleepPeriod) {
        return setHeartRateMode(sleepPeriod, true);
    }

    /**
     * Builds a new mode with only mode set, so its other fields keep their defaults rather than
     * the stored values.
     */
    public int setHeartRateMode(int mode) {

        HeartRateMode m = new HeartRateMode(getBindId());
        m.mode = mode;

        return setHeartRateMode(m);
    }

    public void removeHeartRateMode() {
        remove(HeartRateMode_KEY);
    }

}
