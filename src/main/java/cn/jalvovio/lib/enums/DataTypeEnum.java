/*
 * Gives each data category a fixed integer code, with a linear reverse lookup from code to
 * constant.
 */
package cn.jalvovio.lib.enums;

public enum DataTypeEnum {

	DATA_SPORT(1), DATA_SLEEP(2), DATA_BLOOD_PRESSURE(3), DATA_BLOOD_GLUCOSE(4),
	DATA_TEMPERATURE(5), DATA_ELDER(6), DATA_SLIMMING(7), DATA_HEART(8),
	DATA_SPO2(9), DATA_URINALYSIS(10), DATA_SLEEP_PRO(11), DATA_FETAL_HR(12), DATA_ECG_DATA(13), DATA_BT_DATA(14),
	DATA_ALL(101), SEND_DATA_SPO2(102);


	private int code;


	public int getCode() {
		return this.code;
	}

	DataTypeEnum(Integer code) {
		this.code = code;
	}

	/**
	 * Null or 0 returns null, as does any unmatched code such as 15; 101 returns DATA_ALL.
	 */
	public static DataTypeEnum getDataTypeEnumType(Integer type) {
		if (type == null || type == 0) {
			return null;
		}
		for (DataTypeEnum c : DataTypeEnum.values()) {
			if (c.getCode() == type) {
				return c;
			}
		}
		return null;
	}


}
