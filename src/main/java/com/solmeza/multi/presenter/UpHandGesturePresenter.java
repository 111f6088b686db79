/*
 * Stores the raise-hand gesture setting as JSON in preferences under UpHandGestrue_KEY and sends
 * it to the device. Reads return a fresh default object when nothing is stored. When sending, the
 * setting is saved only if isAvailable reports SUCCESS, so an unavailable device keeps the old
 * stored value. Passing isSend false stores it without sending.
 */
package com.solmeza.multi.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solmeza.multi.jsonprotocol.UpHandGestrue;
import com.solmeza.multi.nativeprotocol.ProtocolEvt;
import com.solmeza.multi.util.SPUtils;

public class UpHandGesturePresenter extends BasePresenter {

    public static final String UpHandGestrue_KEY = "UpHandGestrue_KEY";


    private Gson gson = new Gson();

    public UpHandGestrue getUpHandGestrue() {
        String sleepStr = (String) SPUtils.get(UpHandGestrue_KEY,"");
        if (TextUtils.isEmpty(sleepStr)) {
            UpHandGestrue upHandGestrue = new UpHandGestrue();
            return upHandGestrue;
        } else {
            return gson.fromJson(sleepStr,UpHandGestrue.class);
        }
    }


    public void setUpHandGestrue(UpHandGestrue sleepPeriod, boolean isSend) {
        if (isSend) {
            if (isAvailable() == SUCCESS) {

                SPUtils.put(UpHandGestrue_KEY,gson.toJson(sleepPeriod));
                // The send result is discarded here, whereas setUPHandGestrue returns it.
                sendCmd(sleepPeriod, ProtocolEvt.SET_UP_HAND_GESTURE.toIndex());
            }
        } else {
            SPUtils.put(UpHandGestrue_KEY,gson.toJson(sleepPeriod));
        }
    }

    public void setUpHandGestrue(UpHandGestrue sleepPeriod) {
        setUpHandGestrue(sleepPeriod, true);
    }



    public int setUPHandGestrue(boolean isOn, int second) {
        UpHandGestrue upHandGestrue = new UpHandGestrue();
        // The on/off state is encoded as 0xaa for on and 0x55 for off.
        upHandGestrue.onOff = (isOn) ? 0xaa : 0x55;
        upHandGestrue.showSecond = second;
        if (isAvailable() == SUCCESS) {
            SPUtils.put(UpHandGestrue_KEY,gson.toJson(upHandGestrue));
            return sendCmd(upHandGestrue, ProtocolEvt.SET_UP_HAND_GESTURE.toIndex());
        } else {
            return isAvailable();
        }
    }


    public void removeUpHandGestrue() {
        remove(UpHandGestrue_KEY);
    }
}
