/*
 * Holds a high and a low heart value and an open flag; a new instance starts with both values 0
 * and the flag false, and nothing checks that heartLow is below heartHigh.
 */
package com.evmero.protocol.model.settings;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class HeartWaringSetting {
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

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

}
