/*
 * Holds one status report from a scale: pairing, connection, record, weight, mode, lock and
 * impedance flags, battery power, charging values, Wi-Fi and BLE upgrade flags, a precise-mode
 * body fat and BMI pair, raw weight, raw impedance and the MAC address. Callers fill it through
 * the setters, since nothing here reads bytes itself. getRealWeight and getRealImp scale the raw
 * numbers into display units. getDebugDisplayedString reads the fields back in a fixed order and
 * prints each flag's number beside the text FlagTranslator returns for it.
 */
package com.zalsarel.lib.core.scan.protocal;

import android.content.Context;

import com.zalsarel.lib.core.scan.parser.BinaryUtil;
import com.zalsarel.lib.core.scan.parser.FlagTranslator;

public class DTOScaleManafactureV3 extends DTOManafactureBase {
	private static final long serialVersionUID = 1L;
	private int scalePairFlag;// 配对状态
	private int scaleConnectFlag;// 连接状态
	private int scaleRecordFlag;// 是否有记录
	private int scaleWeightFlag;// 体重标志
	private int scaleModeFlag;// 工作模式
	private int scaleLockedFlag;// 是否锁定
	private int scaleImpedianceFlag;// 阻抗模式
	private int scalePower;// 电量
	/**
	 * Carried as a raw byte; the debug text shows it both as a signed decimal and in hex.
	 */
	private byte reservedByte;
	private int scaleChargeState;// 充电状态
	private int scaleChargerPluged;// 充电器状态
	private int scaleChargeProgress;// 充电进度
	private boolean isWechatMode;// 是否为精准模式
	private float bfpForWechat;// 精准模式下的脂肪率
	private float bmiForWechat;// 精准模式下的BMI值
	
	
	
	private int scaleWifiConfigFlag;// WIFI配置状态
	private int scaleWifiUpgradeFlag;// WIFI升级状态
	private int scaleBleUpgradeFlag;// BLE升级状态
	/**
	 * Public, and also read directly by getDebugDisplayedString in the charge section header,
	 * where a null value prints as "null".
	 */
	public String scaleChargeStatus;// 充电状态
	
	
	/**
	 * Raw value in hundredths, divided by 100 in getRealWeight, so 6530 stored here reads as 65.3.
	 */
	private double weight;
	/**
	 * Raw value in tenths, divided by 10 in getRealImp, so 5123 stored here reads as 512.3.
	 */
	private float impedance;
	private String mac;
	
	public int getScaleWifiConfigFlag() {
		return scaleWifiConfigFlag;
	}

	public int getScaleWifiUpgradeFlag() {
		return scaleWifiUpgradeFlag;
	}

	public int getScaleBleUpgradeFlag() {
		return scaleBleUpgradeFlag;
	}

	public String getScaleChargeStatus() {
		return scaleChargeStatus;
	}

	
	public void setScaleWifiConfigFlag(int scaleWifiConfigFlag) {
		this.scaleWifiConfigFlag = scaleWifiConfigFlag;
	}

	public void setScaleWifiUpgradeFlag(int scaleWifiUpgradeFlag) {
		this.scaleWifiUpgradeFlag = scaleWifiUpgradeFlag;
	}

	public void setScaleBleUpgradeFlag(int scaleBleUpgradeFlag) {
		this.scaleBleUpgradeFlag = scaleBleUpgradeFlag;
	}

	public void setScaleChargeStatus(String scaleChargeStatus) {
		this.scaleChargeStatus = scaleChargeStatus;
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

	public boolean isWechatMode() {
		return isWechatMode;
	}

	public void setWechatMode(boolean isWechatMode) {
		this.isWechatMode = isWechatMode;
	}

	public float getBfpForWechat() {
		return bfpForWechat;
	}

	public float getBmiForWechat() {
		return bmiForWechat;
	}

	public void setBfpForWechat(float bfpForWechat) {
		this.bfpForWechat = bfpForWechat;
	}

	public void setBmiForWechat(float bmiForWechat) {
		this.bmiForWechat = bmiForWechat;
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
	 * Only delegates to the base class, so none of the fields declared here appear in the result.
	 */
	@Override
	public String toString() {
		return super.toString();
	} 
	
	/**
	 * Floating-point division of the raw hundredths, for example 7205 gives 72.05.
	 */
	public double getRealWeight(){
		return getWeight() / 100.0;
	}
	
	/**
	 * Float division of the raw tenths, for example 4870 gives 487.0.
	 */
	public float getRealImp(){
		return getImpedance() / 10.0f;
	}

	/**
	 * Builds the text in four blocks: Wi-Fi and upgrade flags with precise-mode values, scale
	 * status flags, power and charging, then weight, impedance and MAC. Each flag line has the
	 * form "name:number --- translation".
	 */
	@Override
	public String getDebugDisplayedString(Context context) {
		StringBuffer sb = new StringBuffer();
		
		//WIFI Flag
		sb.append("Wifi Flag:");
		// The three Wi-Fi and BLE translators take the Context, while the scale status and charge
		// translators below are called without it.
		int displayWifiFlag = getScaleWifiConfigFlag();
		sb.append("\n ==>wifiFlag:");
		sb.append(displayWifiFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transWifiFlag(context, displayWifiFlag));
		
		int wifiUpgradeFlag = getScaleWifiUpgradeFlag();
		sb.append("\n ==>wifiUpgradeFlag:");
		sb.append(wifiUpgradeFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transWifiUpgradeFlag(context, wifiUpgradeFlag));
		
		int bleUpgradeFlag = getScaleBleUpgradeFlag();
		sb.append("\n ==>bleUpgradeFlag:");
		sb.append(bleUpgradeFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transBLEUpgradeFlag(context, bleUpgradeFlag));	
		
		boolean wechatMode = isWechatMode();
		// The boolean is rendered as YES or NO, and the two precise-mode floats are printed as
		// stored, with no check that the mode is on.
		sb.append("\n ==>WechatMode(BFP/BMI): " + (wechatMode ? "YES" : "NO"));
		sb.append("\n ==>BFPForWechat: " + getBfpForWechat());
		sb.append("\n ==>BmiForWechat: " + getBmiForWechat());
		
		//Scale Status Flag
		sb.append("\n\nScale Status Flag:");
		
		int scalePairFlag = getScalePairFlag();
		sb.append("\n ==>pairFlag:");
		sb.append(scalePairFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScalePairFlag(scalePairFlag));
		
		
		int scaleConnectFlag = getScaleConnectFlag();
		sb.append("\n ==>connectFlag:");
		sb.append(scaleConnectFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleConnectFlag(scaleConnectFlag));
		
		
		int scaleRecordFlag = getScaleRecordFlag();
		sb.append("\n ==>recordFlag:");
		sb.append(scaleRecordFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleRecordFlag(scaleRecordFlag));
		
		
		int scaleWeightFlag = getScaleWeightFlag();
		sb.append("\n ==>weightFlag:");
		sb.append(scaleWeightFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleWeightFlag(scaleWeightFlag));
		
		
		int scaleModeFlag = getScaleModeFlag();
		sb.append("\n ==>modeFlag:");
		sb.append(scaleModeFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleModeFlag(scaleModeFlag));
		
		
		int scaleLockedFlag = getScaleLockedFlag();
		sb.append("\n ==>lockedFlag:");
		sb.append(scaleLockedFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleLockedFlag(scaleLockedFlag));
		
		
		int scaleImpFlag = getScaleImpedianceFlag();
		sb.append("\n ==>impFlag:");
		sb.append(scaleImpFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleImpFlag(scaleImpFlag));
		
		
		// Power is printed as the raw integer with no translation, unlike the flags around it.
		int scalePower = getScalePower();
		sb.append("\n\nScale Power==>: ");
		sb.append(scalePower);
		
		
		//Scale Charge status flag
		sb.append("\n\nScale Charge status flag ("+scaleChargeStatus+"):");
		
		// Charge lines are printed in this order: progress, charger plugged, then charge state,
		// each passed through its own translator.
		int scaleChargeProgress = getScaleChargeProgress();
		sb.append("\n ==>scaleChargeProgress:");
		sb.append(scaleChargeProgress);		
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleChargeProgressFlag(scaleChargeProgress));		
		
		int scaleChargerPluged = getScaleChargerPluged();
		sb.append("\n ==>scaleChargerPluged:");
		sb.append(scaleChargerPluged);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleChargePlugedFlag(scaleChargerPluged));
		

		int scaleChargeState = getScaleChargeState();
		sb.append("\n ==>scaleChargeState:");
		sb.append(scaleChargeState);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleChargeStateFlag(scaleChargeState));
		
		
		// Appending a byte prints it signed, so a stored 0xF0 shows as -16 before the hex form
		// that follows.
		byte reservedByte = getReservedByte();
		sb.append("\n ==>reservedByte:");
		sb.append(reservedByte);
		sb.append(" --- ");
		
		// The hex helper takes an array, so the single byte is wrapped in a one-element array.
		sb.append("0x" + BinaryUtil.byteArrayToHexString(new byte[]{reservedByte}));
		
		//Scale value		
		double weight = getRealWeight();
		// The value appended comes from getRealWeight, not the raw field, so it is already divided
		// by 100.
		sb.append("\n Scale Value==>: ");
		sb.append(weight);
		
		// Same for impedance: the value is already divided by 10.
		float imp = getRealImp();
		sb.append("\n Impediance Value==>: ");
		sb.append(imp);
		
		
		// A MAC that was never set appends the text "null".
		String mac = getMac();
		sb.append("\n\n Mac Address: ");
		sb.append(mac);
		return sb.toString();
	}
}
