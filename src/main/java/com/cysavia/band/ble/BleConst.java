/*
 * Holds the constants for talking to the band over Bluetooth LE: action strings, key names, and
 * the GATT service, characteristic and descriptor UUIDs, with display labels for connection state.
 * Each UUID field is built at class load by passing text to getFullLenUUID and then to
 * UUID.fromString. getFullLenUUID reads no static field, so field order does not affect it.
 */
package com.cysavia.band.ble;

import android.text.TextUtils;

import java.util.UUID;

public final class BleConst {
	
	/**
	 * Both action strings start with the same text as PACKAGENAME.
	 */
	public static final String CHECKUP_DATA_AVIAL_ACTION = "com.cysavia.band.ble.CHECKUP_DATA_AVIAL_ACTION";
	public static final String REPORT_DATA_AVIAL_ACTION = "com.cysavia.band.ble.REPORT_DATA_AVIAL_ACTION";
	public static final String PACKAGENAME = "com.cysavia.band";
	
	/**
	 * Each key's string is the same as its field name.
	 */
	public static final String BLE_DEVICE_NAME = "BLE_DEVICE_NAME";
	public static final String BLE_DEVICE_ADDRESS = "BLE_DEVICE_ADDRESS";
	
	/** 蓝牙服务UUID列表start **/
	//Device Information Service
	public static final UUID DEVICE_INFO_SERVICE_UUID = UUID.fromString(getFullLenUUID("E08A2FC0-9C89-5F50-BC0C-D5E703357348"));
	/**
	 * The short id is expanded on its own into the Bluetooth base UUID, e.g. "2FC1" becomes
	 * 00002fc1-0000-1000-8000-00805f9b34fb; it takes nothing from the service UUID above.
	 */
	public static final UUID DEVICE_INFO_NAME_CHA_UUID = UUID.fromString(getFullLenUUID("2FC1"));
	public static final UUID DEVICE_BASISINFO_CHA_UUID = UUID.fromString(getFullLenUUID("2FC2"));
	public static final UUID DEVICE_INFO_ELECTRONIC_QUANTITY_UUID = UUID.fromString(getFullLenUUID("2FC3"));
	public static final UUID DEVICE_INFO_CURRENT_TIME_UUID = UUID.fromString(getFullLenUUID("2FC4"));

	//Device CheckUP param Service
	public static final UUID CHECKUP_SERVICE_UUID = UUID.fromString(getFullLenUUID("08972311-02D9-76E0-158B-BA4AFB434F30"));
	/**
	 * These are also short ids, so they are expanded into the base UUID the same way.
	 */
	public static final UUID CHECKUP_PARAM_CHA_UUID = UUID.fromString(getFullLenUUID("2312"));
	public static final UUID CHECKUP_DATA_UPDATE_CHA_UUID = UUID.fromString(getFullLenUUID("2313"));

	/** Firmware Service */
	public static final UUID FIRMWARE_SERVICE_UUID = UUID.fromString(getFullLenUUID("6ED920F3-82D9-B34C-7197-C7B7E659125D"));
	/**
	 * Declared out of numeric order, but each field keeps its own short id, so order does not
	 * matter.
	 */
	public static final UUID FIRMWARE_UPDATE_CHA_UUID = UUID.fromString(getFullLenUUID("20F5"));
	public static final UUID DEVICELOG_CHA_UUID = UUID.fromString(getFullLenUUID("20F4"));

	/**
	 *  Data Sync Service
	 */
	public static final UUID DATA_SYNC_SERVICE_UUID = UUID.fromString(getFullLenUUID("D5D60CE6-482D-E535-2DC4-0B31BDA46F33"));
	/**
	 * Three short ids in one run: switch, data and done.
	 */
	public static final UUID DATA_SYNC_SWITCH_CHA_UUID = UUID.fromString(getFullLenUUID("0CE7"));
	public static final UUID DATA_SYNC_DATA_CHA_UUID = UUID.fromString(getFullLenUUID("0CE8"));
	public static final UUID DATA_SYNC_DONE_CHA_UUID = UUID.fromString(getFullLenUUID("0CE9"));

	/**
	 *  Monitor Template Service
	 */
	public static final UUID MONITOR_TEMPLATE_SERVICE_UUID = UUID.fromString(getFullLenUUID("4E2ADA6A-010E-8B61-0183-D8F8E52BE592"));
	/**
	 * Set and result characteristics for the template service, both short ids.
	 */
	public static final UUID MONITOR_TEMPLATE_SET_CHA_UUID = UUID.fromString(getFullLenUUID("DA6B"));
	public static final UUID MONITOR_TEMPLATE_RESULT_CHA_UUID = UUID.fromString(getFullLenUUID("DA6C"));

	/**
	 * Alarm Service
	 */
	public static final UUID ALARM_SERVICE_UUID = UUID.fromString(getFullLenUUID("CA853B90-4EF6-C04B-3B26-7691BEE88AAF"));
	/**
	 * This is the only characteristic listed under the alarm service.
	 */
	public static final UUID WARNING_CHA_UUID = UUID.fromString(getFullLenUUID("3B91"));

	
	/**
	 * Settings Service
	 */
	public static final UUID SETTINGS_SERVICE_UUID = UUID.fromString(getFullLenUUID("47F2DD12-3FC0-E119-43DD-0082B196D53A"));
	/**
	 * These 128-bit strings are only lowercased, and UUID.fromString parses either case.
	 */
	public static final UUID SETTINGS_TEMPERATURE_LIMIT_CHA_UUID = UUID.fromString(getFullLenUUID("7C5AEBDF-D6E0-E8F6-EF72-2088ADB493D5"));
	public static final UUID SETTINGS_HEARTRATE_LIMIT_CHA_UUID = UUID.fromString(getFullLenUUID("14B0CFE9-40FE-59C5-FBDB-18F237514FF6"));
	public static final UUID SETTINGS_SPO2_LIMIT_CHA_UUID = UUID.fromString(getFullLenUUID("EA914A8D-BB39-7812-5F2D-7E60393B8F00"));
	/**
	 * This is a short id even though the other limit characteristics here are full 128-bit values.
	 */
	public static final UUID SETTINGS_THRESHOLD_LIMIT_CHA_UUID = UUID.fromString(getFullLenUUID("DD13"));

	/** Authentication Service */
	public static final UUID AUTHENTICATION_SERVICE_UUID = UUID.fromString(getFullLenUUID("C3888939-ADFA-D623-5AA0-CA5BD7AC1A22"));
	/**
	 * The result id 8941 lies numerically between the stored-password id and the input-password
	 * id.
	 */
	public static final UUID AUTHENTICATION_PWD_UUID = UUID.fromString(getFullLenUUID("8940"));
	public static final UUID AUTHENTICATION_INPUTPWD_UUID = UUID.fromString(getFullLenUUID("8942"));
	public static final UUID AUTHENTICATION_RESULT_UUID = UUID.fromString(getFullLenUUID("8941"));

	//Cha Descriptor
	public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString(getFullLenUUID("2902"));

	//Sports service
	public static final UUID SPORTS_SERVICE_UUID = UUID.fromString(getFullLenUUID("70C8CACD-CD32-28FF-178D-139F830BCB32"));
	/**
	 * This holds the same value as AUTHENTICATION_SERVICE_UUID, so the two compare equal with
	 * equals().
	 */
	public static final UUID BLE_CAST_UUID = UUID.fromString(getFullLenUUID("C3888939-ADFA-D623-5AA0-CA5BD7AC1A22"));
	
	/*血压特征值*/
	public static final UUID BP_SERVICE_UUID = UUID.fromString(getFullLenUUID("FFF0"));
	/**
	 * The write characteristic is FFF2 and the read characteristic is FFF1, both under service
	 * FFF0.
	 */
	public static final UUID BP_WRT_UUID = UUID.fromString(getFullLenUUID("FFF2"));
	public static final UUID BP_READ_UUID = UUID.fromString(getFullLenUUID("FFF1"));
	/** 蓝牙服务UUID列表end **/
	
	public interface CHECKUPID {
		/**
		 * Check-up kinds are kept as decimal strings, not ints.
		 */
		public static final String TEMPERATURE_ID = "1";
		public static final String HEARTRATE_ID = "2";
		public static final String GENO2_ID = "3";
	}
	
	/**
	 * The values are Chinese display text; FINDED_YES's text means "not connected".
	 */
	public interface OperateState {
		public static final String FINDED_YES = "未连接";
		public static final String CONNECTING = "连接中";
		public static final String CONNECTED = "已连接";
	}
	
	// Packs pairs of the UUID's hex characters into bytes and returns their decimal text reversed
	private static String getReverseUUID(UUID uuid) {
		// With the hyphens removed, 32 hex characters remain.
		String uuidHex = uuid.toString().replace("-", "");
		// getBytes gives character codes, not hex values, e.g. '0' becomes 48 and 'a' becomes 97.
		byte[] sbByte = uuidHex.getBytes();
		StringBuffer sbReverse = new StringBuffer();
		for(int i=0; i< sbByte.length; i+=2){
			byte[] tmpByteArr = ByteUtil.cutByte(sbByte, i, i+2);
			// The two character codes are combined as first*16+second and the cast wraps; "a0"
			// gives 97*16+48 = 1600, and 1600 - 6*256 = 64.
			byte tmpByte = (byte) ((tmpByteArr[0]&0xFF)*16+(tmpByteArr[1]&0xFF));
			// append(byte) adds signed decimal text, so a negative byte adds a '-' and its digits.
			sbReverse.append(tmpByte);
		}
		// The whole decimal text is reversed character by character, not byte by byte.
		return sbReverse.reverse().toString();
	}
	
	/**
	 * 获取完整长度的UUID
	 * <p>说明：</p>
	 * <li>4位短UUID补全为蓝牙基础UUID，其余直接转小写</li>
	 */
	public static String getFullLenUUID(String customUuid) {
		// Null or empty input returns null.
		if (TextUtils.isEmpty(customUuid)) {
			return null;
		}
		
		// Exactly four characters count as a 16-bit short id; the length is checked before the
		// trim.
		if (4 == customUuid.length()) {
			StringBuffer strBuf = new StringBuffer("0000");
			strBuf.append(customUuid.trim());
			strBuf.append("-0000-1000-8000-00805F9B34FB");
			return strBuf.toString().toLowerCase();
		} else {
			// Any other length is passed through lowercased without checks, so a bad format shows
			// up only in UUID.fromString.
			return customUuid.toLowerCase();
		}
	}
}
