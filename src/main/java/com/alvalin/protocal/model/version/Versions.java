/*
 * Holds the firmware and MCU version strings of a band device plus its OTA update state, filled
 * from a positional list of strings. from copies entries 0 to 7 into the version fields and an
 * optional entry 8 into the OTA state, which starts as "-1". getOtaState and getOtaStateEx return
 * that state either as the raw code or as an OTAState constant. toString prints the fields.
 */
package com.alvalin.protocal.model.version;

import java.util.List;

public class Versions {
	private String romVersion;//手环固件rom版本号
	private String hardwareVersion;//手环固件硬件版本号
	private String channelNumber;//手环固件渠道号
	private String algoVersion;//手环固件算法版本号
	private String protocolVersion;//手环固件协议版本号
	
	private String mcuRomVersion;//MCU rom版本号
	private String mcuAlgoVersion;//MCU 算法版本号
	private String mcuHardwareVersion;//MCU 硬件版本号
	
	private String otaState;
	
	/**
	 * Each constant wraps the string code that may arrive at list position 8; getOtaStateEx
	 * matches the stored state against these codes.
	 */
	public enum OTAState {
		OTA_UPDATE_UNKNOWN("-1"),
		OTA_UPDATE_SUCCESS("0"),
		OTA_UPDATE_FAILED("1"),
		OTA_UPDATE_UPDATING("2"),
		OTA_UPDATE_NONE("3");
		
		String data;
		
		OTAState(String data) {
			this.data = data;
		}
		
		public String getData() {
			return data;
		}
	};
	
	/**
	 * Starting at the unknown code keeps getOtaStateEx returning OTA_UPDATE_UNKNOWN until a list
	 * with a ninth entry is read.
	 */
	public Versions() {
		otaState = OTAState.OTA_UPDATE_UNKNOWN.getData();
	}
	
	/**
	 * A null list changes nothing. A list shorter than eight entries throws
	 * IndexOutOfBoundsException at the first missing index, and the exception is caught. With five
	 * entries, for example, only the first five fields are set, while the MCU fields and the OTA
	 * state keep their earlier values.
	 */
	public void from(List<String> list) {
		if (list == null) return;
		
		try {
			romVersion = list.get(0);
			hardwareVersion = list.get(1);
			channelNumber = list.get(2);
			algoVersion = list.get(3);
			protocolVersion = list.get(4);
			
			mcuRomVersion = list.get(5);
			mcuAlgoVersion = list.get(6);
			mcuHardwareVersion = list.get(7);
			
			if (list.size() > 8) {
				// Stores null if the list holds null here; getOtaState then reports the unknown
				// code instead.
				otaState = list.get(8);
			}
		} catch (Exception e) {
		}
	}
	
	public String getRomVersion() {
		return romVersion;
	}
	
	public String getHardwareVersion() {
		return hardwareVersion;
	}
	
	public String getChannelNumber() {
		return channelNumber;
	}
	
	public String getAlgoVersion() {
		return algoVersion;
	}
	
	public String getProtocolVersion() {
		return protocolVersion;
	}
	
	public String getMcuRomVersion() {
		return mcuRomVersion;
	}
	
	public String getMcuAlgoVersion() {
		return mcuAlgoVersion;
	}
	
	public String getMcuHardwareVersion() {
		return mcuHardwareVersion;
	}
	
	public String getOtaState() {
	    if (otaState == null) return OTAState.OTA_UPDATE_UNKNOWN.getData();
		return otaState;
	}
	
	/**
	 * Compares each code with equals, so "2" yields OTA_UPDATE_UPDATING, while null or an
	 * unmatched string such as "4" yields OTA_UPDATE_UNKNOWN.
	 */
	public OTAState getOtaStateEx() {
		if (OTAState.OTA_UPDATE_SUCCESS.getData().equals(otaState)) {
			return OTAState.OTA_UPDATE_SUCCESS;
		} else if (OTAState.OTA_UPDATE_FAILED.getData().equals(otaState)) {
			return OTAState.OTA_UPDATE_FAILED;
		} else if (OTAState.OTA_UPDATE_UPDATING.getData().equals(otaState)) {
			return OTAState.OTA_UPDATE_UPDATING;
		} else if (OTAState.OTA_UPDATE_NONE.getData().equals(otaState)) {
			return OTAState.OTA_UPDATE_NONE;
		} else {
			return OTAState.OTA_UPDATE_UNKNOWN;
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("rom版本号:");
		builder.append(romVersion);
		builder.append("; ");
		builder.append("硬件版本号:");
		builder.append(hardwareVersion);
		builder.append("; ");
		builder.append("渠道号:");
		builder.append(channelNumber);
		builder.append("; ");
		builder.append("算法版本号:");
		builder.append(algoVersion);
		builder.append("; ");
		builder.append("协议版本号:");
		builder.append(protocolVersion);
		builder.append("; ");
		// The five firmware fields above are printed even when null, while the MCU fields and the
		// OTA state are printed only when set.
		if (mcuRomVersion != null) {
			builder.append("MCU rom版本号:");
			builder.append(mcuRomVersion);
			builder.append("; ");
		}
		if (mcuAlgoVersion != null) {
			builder.append("MCU算法版本号:");
			builder.append(mcuAlgoVersion);
			builder.append("; ");
		}
		if (mcuHardwareVersion != null) {
			builder.append("MCU硬件版本号:");
			builder.append(mcuHardwareVersion);
			builder.append("; ");
		}
		if (otaState != null) {
			builder.append("OTA状态:");
			builder.append(otaState);
			builder.append("; ");
		}
		return builder.toString();
	}
}
