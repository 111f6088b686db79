/*
 * Holds one alarm as an int alarmTime and an open flag. They are set through the two-argument
 * constructor or through the setters.
 */
package com.evmero.protocol.model.settings;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class AlarmSetting {
    public AlarmSetting() {
    }

    public AlarmSetting(int alarmTime, boolean open) {
        this.alarmTime = alarmTime;
        this.open = open;
    }

    /**
     * A single int. The code here neither splits it into parts nor bounds it, so any value is
     * kept.
     */
    private int alarmTime;

    public int getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(int alarmTime) {
        this.alarmTime = alarmTime;
    }

    private boolean open;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

}
