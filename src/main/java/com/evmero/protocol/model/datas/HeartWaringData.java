/*
 * Mutable holder with ints heartHigh and heartLow, a boolean open and an HWStatus from
 * HeartWarningOperate. It has no constructor of its own, so open starts false, status starts null
 * and both ints start at 0.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.operate.HeartWarningOperate.HWStatus;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class HeartWaringData {
    /**
     * Nothing ensures heartHigh is above heartLow, and each setter stores its value independently.
     */
    private int heartHigh;

    public int getHeartHigh() {
        return heartHigh;
    }

    public void setHeartHigh(int heartHigh) {
        this.heartHigh = heartHigh;
    }

    private int heartLow;

    public int getHeartLow() {
        return heartLow;
    }

    public void setHeartLow(int heartLow) {
        this.heartLow = heartLow;
    }

    private boolean open;

    public boolean getOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    private HWStatus status;

    public HWStatus getStatus() {
        return status;
    }

    public void setStatus(HWStatus status) {
        this.status = status;
    }

}
