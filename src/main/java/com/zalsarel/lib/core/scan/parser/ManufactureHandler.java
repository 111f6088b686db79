/*
 * Wraps a V2 manufacturer record, answers a few yes/no questions about its flags, and builds a
 * multi-line debug text. A handler can only be created through wrap, which stores the record as
 * given. The query methods and the debug method all read from that record, so wrapping null makes
 * them throw NullPointerException. toDisplayedDebugString prints each flag as its raw number
 * followed by the text FlagTranslator gives, then power, charge status, the reserved byte, weight,
 * impedance and MAC.
 */
package com.zalsarel.lib.core.scan.parser;

import android.content.Context;

import com.zalsarel.lib.core.scan.protocal.DTOScaleManafactureV2;

@Deprecated
public class ManufactureHandler {

	/**
	 * Set only by wrap; the private constructor leaves wrap as the single way in.
	 */
	private DTOScaleManafactureV2 manufacturer;

	private ManufactureHandler() {

	}

	public static ManufactureHandler wrap(DTOScaleManafactureV2 manufacturer) {
		ManufactureHandler handler = new ManufactureHandler();
		handler.manufacturer = manufacturer;
		return handler;
	}

	public DTOScaleManafactureV2 getManufacturer() {
		return this.manufacturer;
	}

	/**
	 * A connect flag of 0 counts as connectable; FlagTranslator labels that value as no
	 * connection. Any other value, including undefined ones, returns false.
	 */
	public boolean isScaleConnectable() {
		if (manufacturer.getScaleConnectFlag() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Only an exact 1 counts as locked; 0 and any undefined value give false.
	 */
	public boolean isWeightLocked() {
		if (manufacturer.getScaleLockedFlag() == 1) {
			return true;
		}
		return false;
	}

	public boolean isWeighting() {
		if (manufacturer.getScaleWeightFlag() == 1) {
			return true;
		}
		return false;
	}

	/**
	 * A flag that FlagTranslator does not know prints as the word null after its number, because
	 * StringBuffer appends a null String as "null". For example, a mode flag of 1 gives "1 ---
	 * null".
	 */
	public String toDisplayedDebugString(Context context) {
		StringBuffer sb = new StringBuffer();

		sb.append("Displayed Flag:");
		int displayWifiFlag = manufacturer.getDisplayWifiFlag();
		sb.append("\n\t\t==>wifiFlag:");
		sb.append(displayWifiFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transWifiFlag(context, displayWifiFlag));

		int displayUpgradeFlag = manufacturer.getDisplayUpgradeFlag();
		sb.append("\n\t\t==>upgradeFlag:");
		sb.append(displayUpgradeFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transUpgradeFlag(context, displayUpgradeFlag));

		int displayFreshFlag = manufacturer.getDisplayFreshFlag();
		sb.append("\n\t\t==>freshFlag:");
		sb.append(displayFreshFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transFreshFlag(context, displayFreshFlag));

		sb.append("\n\nScale Flag:");
		int scalePairFlag = manufacturer.getScalePairFlag();
		sb.append("\n\t\t==>pairFlag:");
		sb.append(scalePairFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScalePairFlag(scalePairFlag));

		int scaleConnectFlag = manufacturer.getScaleConnectFlag();
		sb.append("\n\t\t==>connectFlag:");
		sb.append(scaleConnectFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleConnectFlag(scaleConnectFlag));

		int scaleRecordFlag = manufacturer.getScaleRecordFlag();
		sb.append("\n\t\t==>recordFlag:");
		sb.append(scaleRecordFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleRecordFlag(scaleRecordFlag));

		int scaleWeightFlag = manufacturer.getScaleWeightFlag();
		sb.append("\n\t\t==>weightFlag:");
		sb.append(scaleWeightFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleWeightFlag(scaleWeightFlag));

		int scaleModeFlag = manufacturer.getScaleModeFlag();
		sb.append("\n\t\t==>modeFlag:");
		sb.append(scaleModeFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleModeFlag(scaleModeFlag));

		int scaleLockedFlag = manufacturer.getScaleLockedFlag();
		sb.append("\n\t\t==>lockedFlag:");
		sb.append(scaleLockedFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleLockedFlag(scaleLockedFlag));

		int scaleImpFlag = manufacturer.getScaleImpedianceFlag();
		sb.append("\n\t\t==>impFlag:");
		sb.append(scaleImpFlag);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleImpFlag(scaleImpFlag));

		int scalePower = manufacturer.getScalePower();
		sb.append("\n\nScale Power==>: ");
		sb.append(scalePower);

		// Reads scaleChargeStatus as a field from another package, so that field must stay public.
		sb.append("\n\nScale Charge status flag (" + manufacturer.scaleChargeStatus + "):");
		int scaleChargeProgress = manufacturer.getScaleChargeProgress();
		sb.append("\n\t\t==>scaleChargeProgress:");
		sb.append(scaleChargeProgress);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleChargeProgressFlag(scaleChargeProgress));

		int scaleChargerPluged = manufacturer.getScaleChargerPluged();
		sb.append("\n\t\t==>scaleChargerPluged:");
		sb.append(scaleChargerPluged);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleChargePlugedFlag(scaleChargerPluged));

		int scaleChargeState = manufacturer.getScaleChargeState();
		sb.append("\n\t\t==>scaleChargeState:");
		sb.append(scaleChargeState);
		sb.append(" --- ");
		sb.append(FlagTranslator.transScaleChargeStateFlag(scaleChargeState));

		byte reservedByte = manufacturer.getReservedByte();
		sb.append("\n\t\t==>reservedByte:");
		sb.append(reservedByte);
		sb.append(" --- ");
		// The decimal append above shows the byte as signed, from -128 to 127, so the hex form
		// from BinaryUtil is added beside it.
		sb.append("0x" + BinaryUtil.byteArrayToHexString(new byte[] {
				reservedByte
		}));

		double weight = manufacturer.getRealWeight();
		sb.append("\nScale Value==>: ");
		sb.append(weight);

		double imp = manufacturer.getRealImp();
		sb.append("\nImpediance Value==>: ");
		sb.append(imp);

		String mac = manufacturer.getMac();
		sb.append("\n\nMac Address: ");
		sb.append(mac);

		return sb.toString();
	}
}
