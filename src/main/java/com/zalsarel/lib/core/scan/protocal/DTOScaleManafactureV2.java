/*
 * Holds what ScanUtils.parserManufacturerFromAdvertisement decodes from one V2 advertisement,
 * filled through the setters plus a direct write to the public scaleChargeStatus. Getters expose
 * the raw values, getRealWeight and getRealImp rescale them, and getDebugDisplayedString lays out
 * every flag next to its FlagTranslator text. toString defers to the reflective dump in
 * DTOManafactureBase, which lists these private fields when debug mode is on.
 */
package com.zalsarel.lib.core.scan.protocal;

import android.content.Context;

import com.zalsarel.lib.core.scan.parser.BinaryUtil;
import com.zalsarel.lib.core.scan.parser.FlagTranslator;

/**
 * Parsed V2 advertisement. Weight and impedance hold the raw unsigned readings, and getRealWeight
 * and getRealImp scale them. Multi-bit flags keep the binary-read value from ScanUtils, so mode
 * bits "1","0" are stored as 2.
 */
public class DTOScaleManafactureV2 extends DTOManafactureBase {
    private static final long serialVersionUID = 1L;
    
    /**
     * The three display flags come from three-, two- and three-bit groups, so wifi and fresh range
     * from 0 to 7 and upgrade from 0 to 3.
     */
    private int displayWifiFlag;
    private int displayUpgradeFlag;
    private int displayFreshFlag;
    
    /**
     * Each scale flag is one bit, except scaleModeFlag, which holds a two-bit value from 0 to 3.
     */
    private int scalePairFlag;
    private int scaleConnectFlag;
    private int scaleRecordFlag;
    private int scaleWeightFlag;
    private int scaleModeFlag;
    private int scaleLockedFlag;
    private int scaleImpedianceFlag;
    /**
     * Raw unsigned value of bytes 6-7 with byte 7 as the high byte; no scaling is applied anywhere
     * in this class.
     */
    private int scalePower;
    
    private byte reservedByte;
    
    /**
     * Public and written directly by the parser as "0x" plus the hex of byte 8. It stays null if
     * never set, and the debug text then shows null.
     */
    public String scaleChargeStatus;
    private int scaleChargeState;// charged state flag
    private int scaleChargerPluged;// charge plug flag
    private int scaleChargeProgress;// charge progress flag
    
    /**
     * The raw integer reading widened to double, counted in hundredths as getRealWeight shows.
     */
    private double weight;
    
    /**
     * The raw integer reading widened to float, counted in tenths as getRealImp shows.
     */
    private float impedance;
    
    /**
     * The six MAC bytes as hex text, in advertisement order.
     */
    private String mac;

    public int getDisplayWifiFlag() {
        return displayWifiFlag;
    }
    
    public int getDisplayUpgradeFlag() {
        return displayUpgradeFlag;
    }
    public int getDisplayFreshFlag() {
        return displayFreshFlag;
    }
    
    public int getScalePairFlag() {
        return scalePairFlag;
    }
    public int getScaleConnectFlag() {
        return scaleConnectFlag;
    }
    public int getScaleRecordFlag() {
        return scaleRecordFlag;
    }
    public int getScaleWeightFlag() {
        return scaleWeightFlag;
    }
    public int getScaleLockedFlag() {
        return scaleLockedFlag;
    }
    public int getScaleImpedianceFlag() {
        return scaleImpedianceFlag;
    }
    
    public int getScalePower() {
        return scalePower;
    }
    public byte getReservedByte() {
        return reservedByte;
    }
    public int getScaleChargeState() {
        return scaleChargeState;
    }
    public int getScaleChargerPluged() {
        return scaleChargerPluged;
    }
    public int getScaleChargeProgress() {
        return scaleChargeProgress;
    }
    public int getScaleModeFlag() {
        return scaleModeFlag;
    }
    public double getWeight() {
        return weight;
    }
    public float getImpedance() {
        return impedance;
    }
    public String getMac() {
        return mac;
    }
    
    public void setDisplayWifiFlag(int displayWifiFlag) {
        this.displayWifiFlag = displayWifiFlag;
    }
    
    public void setDisplayUpgradeFlag(int displayUpgradeFlag) {
        this.displayUpgradeFlag = displayUpgradeFlag;
    }
    
    public void setDisplayFreshFlag(int displayFreshFlag) {
        this.displayFreshFlag = displayFreshFlag;
    }
    
    public void setScalePairFlag(int scalePairFlag) {
        this.scalePairFlag = scalePairFlag;
    }
    public void setScaleConnectFlag(int scaleConnectFlag) {
        this.scaleConnectFlag = scaleConnectFlag;
    }
    public void setScaleRecordFlag(int scaleRecordFlag) {
        this.scaleRecordFlag = scaleRecordFlag;
    }
    public void setScaleWeightFlag(int scaleWeightFlag) {
        this.scaleWeightFlag = scaleWeightFlag;
    }
    public void setScaleLockedFlag(int scaleLockedFlag) {
        this.scaleLockedFlag = scaleLockedFlag;
    }
    public void setScaleImpedianceFlag(int scaleImpedianceFlag) {
        this.scaleImpedianceFlag = scaleImpedianceFlag;
    }
    
    public void setScalePower(int scalePower) {
        this.scalePower = scalePower;
    }
    public void setReservedByte(byte reservedByte) {
        this.reservedByte = reservedByte;
    }
    public void setScaleChargeState(int scaleChargeState) {
        this.scaleChargeState = scaleChargeState;
    }
    public void setScaleChargerPluged(int scaleChargerPluged) {
        this.scaleChargerPluged = scaleChargerPluged;
    }
    public void setScaleChargeProgress(int scaleChargeProgress) {
        this.scaleChargeProgress = scaleChargeProgress;
    }
    public void setScaleModeFlag(int scaleModeFlag) {
        this.scaleModeFlag = scaleModeFlag;
    }
    /**
     * The parser passes its int result here, and Java widens it to double automatically.
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }
    public void setImpedance(float impedance) {
        this.impedance = impedance;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    
    /**
     * Kept so the base class's reflective dump is used; the dump reads getClass(), so the fields
     * it lists are the ones declared here.
     */
    @Override
    public String toString() {
        return super.toString();
    }
    
    /**
     * A raw reading of 10000 gives 100.0.
     */
    public double getRealWeight() {
        return getWeight() / 100.0d;
    }
    
    /**
     * A raw reading of 5000 gives 500.0.
     */
    public float getRealImp() {
        return getImpedance() / 10.0f;
    }

    @Override
    public String getDebugDisplayedString(Context context) {
        // The report runs display flags, scale flags, power, charge flags and reserved byte, then
        // scaled weight and impedance, then the MAC. Each flag line shows the raw number followed
        // by its translation.
        StringBuffer sb = new StringBuffer();
        
        sb.append("Displayed Flag:");
        int displayWifiFlag = getDisplayWifiFlag();
        sb.append("\n\t\t==>wifiFlag:");
        sb.append(displayWifiFlag);
        sb.append(" --- ");
        // Only the three display-flag translations take the context; the scale and charge
        // translations are called without it.
        sb.append(FlagTranslator.transWifiFlag(context, displayWifiFlag));
        
        int displayUpgradeFlag = getDisplayUpgradeFlag();
        sb.append("\n\t\t==>upgradeFlag:");
        sb.append(displayUpgradeFlag);
        sb.append(" --- ");
        sb.append(FlagTranslator.transUpgradeFlag(context, displayUpgradeFlag));
        
        int displayFreshFlag = getDisplayFreshFlag();
        sb.append("\n\t\t==>freshFlag:");
        sb.append(displayFreshFlag);
        sb.append(" --- ");
        sb.append(FlagTranslator.transFreshFlag(context, displayFreshFlag));
        
        sb.append("\n\nScale Flag:");
        int scalePairFlag = getScalePairFlag();
        sb.append("\n\t\t==>pairFlag:");
        sb.append(scalePairFlag);
        sb.append(" --- ");
        sb.append(FlagTranslator.transScalePairFlag(scalePairFlag));
        
        int scaleConnectFlag = getScaleConnectFlag();
        sb.append("\n\t\t==>connectFlag:");
        sb.append(scaleConnectFlag);
        sb.append(" --- ");
        sb.append(FlagTranslator.transScaleConnectFlag(scaleConnectFlag));
        
        int scaleRecordFlag = getScaleRecordFlag();
        sb.append("\n\t\t==>recordFlag:");
        sb.append(scaleRecordFlag);
        sb.append(" --- ");
        sb.append(FlagTranslator.transScaleRecordFlag(scaleRecordFlag));
        
        int scaleWeightFlag = getScaleWeightFlag();
        sb.append("\n\t\t==>weightFlag:");
        sb.append(scaleWeightFlag);
        sb.append(" --- ");
        sb.append(FlagTranslator.transScaleWeightFlag(scaleWeightFlag));
        
        int scaleModeFlag = getScaleModeFlag();
        sb.append("\n\t\t==>modeFlag:");
        sb.append(scaleModeFlag);
        sb.append(" --- ");
        sb.append(FlagTranslator.transScaleModeFlag(scaleModeFlag));
        
        int scaleLockedFlag = getScaleLockedFlag();
        sb.append("\n\t\t==>lockedFlag:");
        sb.append(scaleLockedFlag);
        sb.append(" --- ");
        sb.append(FlagTranslator.transScaleLockedFlag(scaleLockedFlag));
        
        int scaleImpFlag = getScaleImpedianceFlag();
        sb.append("\n\t\t==>impFlag:");
        sb.append(scaleImpFlag);
        sb.append(" --- ");
        sb.append(FlagTranslator.transScaleImpFlag(scaleImpFlag));
        
        // Power is printed as the raw unsigned reading, unlike weight and impedance below.
        int scalePower = getScalePower();
        sb.append("\n\nScale Power==>: ");
        sb.append(scalePower);
        
        // The heading embeds the hex text of the whole charge byte, which the parser sets
        // alongside the three bit fields that follow.
        sb.append("\n\nScale Charge status flag (" + scaleChargeStatus + "):");
        int scaleChargeProgress = getScaleChargeProgress();
        sb.append("\n\t\t==>scaleChargeProgress:");
        sb.append(scaleChargeProgress);
        sb.append(" --- ");
        sb.append(FlagTranslator.transScaleChargeProgressFlag(scaleChargeProgress));
        
        int scaleChargerPluged = getScaleChargerPluged();
        sb.append("\n\t\t==>scaleChargerPluged:");
        sb.append(scaleChargerPluged);
        sb.append(" --- ");
        sb.append(FlagTranslator.transScaleChargePlugedFlag(scaleChargerPluged));
        
        int scaleChargeState = getScaleChargeState();
        sb.append("\n\t\t==>scaleChargeState:");
        sb.append(scaleChargeState);
        sb.append(" --- ");
        sb.append(FlagTranslator.transScaleChargeStateFlag(scaleChargeState));
        
        byte reservedByte = getReservedByte();
        sb.append("\n\t\t==>reservedByte:");
        // The byte is appended as a signed decimal, so 0xF0 prints as -16, and the hex form that
        // follows shows the raw bits.
        sb.append(reservedByte);
        sb.append(" --- ");
        sb.append("0x" + BinaryUtil.byteArrayToHexString(new byte[]{reservedByte}));
        
        // Uses the scaled value, so a raw 10000 prints as 100.0.
        double weight = getRealWeight();
        sb.append("\nScale Value==>: ");
        sb.append(weight);
        
        float imp = getRealImp();
        sb.append("\nImpediance Value==>: ");
        sb.append(imp);
        
        String mac = getMac();
        sb.append("\n\nMac Address: ");
        sb.append(mac);
        
        return sb.toString();
    }
}
