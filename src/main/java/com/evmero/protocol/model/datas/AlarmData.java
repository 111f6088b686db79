/*
 * Mutable holder pairing a list of AlarmSetting entries with an AOStatus from AlarmOperater. It
 * has no constructor of its own, so both fields start null.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.operate.AlarmOperater.AOStatus;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class AlarmData {
    private List<AlarmSetting> alarmSettingList;

    public List<AlarmSetting> getAlarmSettingList() {
        return alarmSettingList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through the getter.
     */
    public void setAlarmSettingList(List<AlarmSetting> alarmSettingList) {
        this.alarmSettingList = alarmSettingList;
    }

    private AOStatus status;

    public AOStatus getStatus() {
        return status;
    }

    public void setStatus(AOStatus status) {
        this.status = status;
    }

}
