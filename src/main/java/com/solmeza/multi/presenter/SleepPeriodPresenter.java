/*
 * Stores one SleepPeriod as a Gson JSON string under a single SPUtils key and, when asked, also
 * sends it to the device as a JSON_SET_SLEEP_PERIOD command through the inherited sendCmd.
 */
package com.solmeza.multi.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solmeza.multi.jsonprotocol.SleepPeriod;
import com.solmeza.multi.nativeprotocol.ProtocolEvt;
import com.solmeza.multi.util.SPUtils;

public class SleepPeriodPresenter extends BasePresenter{

    private Gson gson = new Gson();
    public final static String SleepPeriod_KEY = "SleepPeriod_KEY";

    public SleepPeriod getSleepPeriod(){
        String sleepStr = (String) SPUtils.get(SleepPeriod_KEY, "");

        // A missing or empty stored string gives a default SleepPeriod instead of null.
        if (TextUtils.isEmpty(sleepStr)){
            return new SleepPeriod();
        }

        return gson.fromJson(sleepStr, SleepPeriod.class);
    }

    public void addSleepPeriod(SleepPeriod sleepPeriod, boolean isSend){
        if (isSend){
            // When sending is requested but isAvailable() does not report SUCCESS, nothing is
            // stored or sent.
            if (isAvailable() == SUCCESS){
                SPUtils.put(SleepPeriod_KEY, gson.toJson(sleepPeriod));
                sendCmd(sleepPeriod, ProtocolEvt.JSON_SET_SLEEP_PERIOD.toIndex());
            }
            return;
        }

        SPUtils.put(SleepPeriod_KEY, gson.toJson(sleepPeriod));
    }



    public void addSleepPeriod(SleepPeriod sleepPeriod){
       addSleepPeriod(sleepPeriod, true);
    }

    public void removeSleepPeriod(){
        remove(SleepPeriod_KEY);
    }

}
