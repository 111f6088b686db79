/*
 * Holds what a device reports about itself: a number, two version strings, a drink-data flag,
 * three function statuses and an EPwdStatus result. There is only the implicit no-argument
 * constructor, so each field starts at its default (0, false or null) until a setter fills it.
 */
package com.evmero.protocol.model.datas;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class PwdData {
    private int deviceNumber;

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    private String deviceTestVersion;

    public String getDeviceTestVersion() {
        return deviceTestVersion;
    }

    public void setDeviceTestVersion(String deviceTestVersion) {
        this.deviceTestVersion = deviceTestVersion;
    }

    private String deviceVersion;

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    /**
     * Starts false, so a false read here cannot tell a reported false from a field that was never
     * set.
     */
    private boolean haveDrinkData;

    public boolean getHaveDrinkData() {
        return haveDrinkData;
    }

    public void setHaveDrinkData(boolean haveDrinkData) {
        this.haveDrinkData = haveDrinkData;
    }

    /**
     * This and the next two EFunctionStatus fields are null until set. Null is distinct from the
     * enum's own UNKONW constant.
     */
    private EFunctionStatus findPhoneFunction;

    public EFunctionStatus getFindPhoneFunction() {
        return findPhoneFunction;
    }

    public void setFindPhoneFunction(EFunctionStatus findPhoneFunction) {
        this.findPhoneFunction = findPhoneFunction;
    }

    private EFunctionStatus openNightTurnWriste;

    public EFunctionStatus getOpenNightTurnWriste() {
        return openNightTurnWriste;
    }

    public void setOpenNightTurnWriste(EFunctionStatus openNightTurnWriste) {
        this.openNightTurnWriste = openNightTurnWriste;
    }

    private EFunctionStatus wearDetectFunction;

    public EFunctionStatus getWearDetectFunction() {
        return wearDetectFunction;
    }

    public void setWearDetectFunction(EFunctionStatus wearDetectFunction) {
        this.wearDetectFunction = wearDetectFunction;
    }

    /**
     * The accessors keep the m prefix (getmStatus, setmStatus), unlike the other fields'
     * accessors.
     */
    private EPwdStatus mStatus;

    public EPwdStatus getmStatus() {
        return mStatus;
    }

    public void setmStatus(EPwdStatus mStatus) {
        this.mStatus = mStatus;
    }

}
