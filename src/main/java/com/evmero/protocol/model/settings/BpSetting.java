/*
 * Holds a high and a low int with two boolean switches. All start at 0 or false and change only
 * through their setters.
 */
package com.evmero.protocol.model.settings;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class BpSetting {
    /**
     * No check keeps high above low. A high of 80 with a low of 120 is stored as is.
     */
    private int high;

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    private int low;

    public int getLow() {
        return low;
    }

    public void setLow(int low) {
        this.low = low;
    }

    private boolean openPrivateModel;

    public boolean isOpenPrivateModel() {
        return openPrivateModel;
    }

    public void setOpenPrivateModel(boolean openPrivateModel) {
        this.openPrivateModel = openPrivateModel;
    }

    /**
     * The accessors stay lowercase after their prefix: isangiocheck and setangiocheck.
     */
    private boolean angiocheck;

    public boolean isangiocheck() {
        return angiocheck;
    }

    public void setangiocheck(boolean angiocheck) {
        this.angiocheck = angiocheck;
    }

}
