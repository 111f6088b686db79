/*
 * Maps numeric device codes to enum constants that each carry a mutable material value, and offers
 * static predicates that group constants into product families. getDeviceType(String) parses a
 * "type-material" code and falls through to getDeviceType(short,int), which scans the constants in
 * declaration order and validates the pair with DeviceMaterial.checkDeviceMaterial. Material and,
 * for DEVICE_TYPE_CUSTOM, the code itself are stored on the enum singletons, so a lookup or
 * customType call changes the value seen by every holder of that constant.
 */
package com.pelrerex.sdk.manager;

import com.pelrerex.sdk.util.StringUtil;

public enum DeviceType {
	DEVICE_TYPE_PHONE(-1),                     // 手机

	DEVICE_TYPE_NOX1(2),
	DEVICE_TYPE_PILLOW(3),                     // 颈动脉智能枕
	DEVICE_TYPE_Z3(4),                         // 睿速3型
	DEVICE_TYPE_M600(8),
	DEVICE_TYPE_Z2(9),                         // 睿速2型 BT
	DEVICE_TYPE_SLEEPDOT(10),                  // 小睡眠
	DEVICE_TYPE_NOX_2B(11),
	DEVICE_TYPE_NOX_2W(12),
	DEVICE_TYPE_SLEEPDOT_502(16),              // 小睡眠 502
	DEVICE_TYPE_SLEEPDOT_502T(17),                  // 小睡眠T 17
	
	/**
	 * Starts with material 4, inside the 3–4 range that DeviceMaterial accepts for code 22.
	 */
	DEVICE_TYPE_Z4(22,4),//温湿度的睿速3
	DEVICE_TYPE_NOX_SAW(23),                    // 睡眠呼吸仪  wifi
	DEVICE_TYPE_NOX_SAB(24),
	DEVICE_TYPE_Z4_TWB(26),                    // 无温湿度 BT
	DEVICE_TYPE_Z4_TWP(27),                    // 无温湿度 wifiP

	DEVICE_TYPE_EW_B(29),                    // 踝关节仪
	DEVICE_TYPE_EW_W(30),

	DEVICE_TYPE_BINATONE(0x21),
	DEVICE_TYPE_BINATONE_MTU(0x2A),
	
	/**
	 * Code 34 has no range in DeviceMaterial, so any material passes the check for this constant.
	 */
	DEVICE_TYPE_P3(34,DeviceMaterial.Pillow.MATERIAL_CHEMICAL_FIBER_PIEZOELECTRIC_PIECE),
	DEVICE_TYPE_BIO(32777),          //生理仪设备
	
	DEVICE_TYPE_CUSTOM(0),                      // 自定义
	;

	/**
	 * Codes are narrowed to short, so 32777 (BIO) is stored as 32777 − 65536 = −32759, and a
	 * lookup must pass that negative value to match it.
	 */
	private short deviceType;
	/**
	 * Stays 0 for constants built with the one-argument constructor until a lookup or
	 * setCustomType writes it.
	 */
	private int material;
	DeviceType(int deviceType){
		this.deviceType = (short)deviceType;
	}

	DeviceType(int deviceType,int material){
		this.deviceType = (short)deviceType;
		this.material = material;
	}


	public short getType() {
		return deviceType;
	}

	public void setMaterial(int material){
		this.material = material;
	}

	public int getMaterial(){
		return material;
	}

	// 判断是否监护设备（睿速 枕头）
	public static boolean isMonitorDevice(DeviceType deviceType) {
		// Covers the same constants as isBleDevice: the four Reston variants, the pillow and the
		// three sleep-dot variants.
		return isReston(deviceType) || isPillow(deviceType) || isSleepDot(deviceType);
	}

	// 判断是否有呼吸心率设备
	public static boolean isHeartBreathDevice(DeviceType deviceType) {
		return isReston(deviceType) || isPillow(deviceType);
	}

	// 判断是否BLE设备
	public static boolean isBleDevice(DeviceType deviceType) {
		return isReston(deviceType) || isPillow(deviceType) || isSleepDot(deviceType);
	}

	// 判断是否睿速设备
	public static boolean isReston(DeviceType deviceType) {
		return isZ2(deviceType) || isZ3(deviceType) || isZ4(deviceType)|| isZ4TW(deviceType);
	}

	// 判断是否Z2设备
	public static boolean isZ2(DeviceType deviceType) {
		return deviceType == DEVICE_TYPE_Z2;
	}

	// 判断是否Z3设备
	public static boolean isZ3(DeviceType deviceType) {
		return deviceType == DEVICE_TYPE_Z3;
	}

	// 判断是否Z4设备
	public static boolean isZ4(DeviceType deviceType) {
		return deviceType == DEVICE_TYPE_Z4;
	}

	// 判断是否无温湿度设备
	public static boolean isZ4TW(DeviceType deviceType) {
		return isZ4TWB(deviceType)|| isZ4TWP(deviceType);
	}

	// 判断是否无温湿度BT设备
	public static boolean isZ4TWB(DeviceType deviceType) {
		return deviceType == DEVICE_TYPE_Z4_TWB;
	}
	// 判断是否无温湿度WIFIP设备
	public static boolean isZ4TWP(DeviceType deviceType) {
		return deviceType == DEVICE_TYPE_Z4_TWP;
	}

	// 判断是否枕头设备
	public static boolean isPillow(DeviceType deviceType) {
		return deviceType == DEVICE_TYPE_PILLOW;
	}
	
	//判断是否小睡眠设备
	public static boolean isSleepDot(DeviceType deviceType) {

		return (deviceType == DEVICE_TYPE_SLEEPDOT || deviceType ==DEVICE_TYPE_SLEEPDOT_502 ||deviceType == DEVICE_TYPE_SLEEPDOT_502T);
	}

	// 判断是否NOX1
	public static boolean isNox1(DeviceType deviceType) {
		return deviceType == DEVICE_TYPE_NOX1;
	}
	// 判断是否NOX2
	public static boolean isNox2(DeviceType deviceType) {
		return isNox2B(deviceType) || isNox2W(deviceType);
	}
	// 判断是否NOX2B
	public static boolean isNox2B(DeviceType deviceType) {
		return deviceType == DEVICE_TYPE_NOX_2B;
	}
	// 判断是否NOX2W
	public static boolean isNox2W(DeviceType deviceType) {
		return deviceType == DEVICE_TYPE_NOX_2W;
	}

	// 判断是否睡眠呼吸仪
	public static boolean isNoxSA(DeviceType deviceType) {
		return isNoxSAB(deviceType) || isNoxSAW(deviceType);
	}
	// 判断是否睡眠呼吸仪BT
	public static boolean isNoxSAB(DeviceType deviceType) {
		return deviceType == DEVICE_TYPE_NOX_SAB;
	}
	// 判断是否睡眠呼吸仪WiFi
	public static boolean isNoxSAW(DeviceType deviceType) {
		return deviceType == DEVICE_TYPE_NOX_SAW;
	}

	// 判断是否P3
	public static boolean isP3(DeviceType deviceType) {
		return deviceType == DEVICE_TYPE_P3;
	}
	// 判断是否是踝关节仪BT
	public static boolean isEWB(DeviceType deviceType){
		return deviceType == DEVICE_TYPE_EW_B;
	}

	// 判断是否是踝关节仪WiFi
	public static boolean isEWW(DeviceType deviceType){
		return deviceType == DEVICE_TYPE_EW_W;
	}
	
	
	// 判断是否是生理仪WiFi
	public static boolean isBIO(DeviceType deviceType){
		return deviceType == DEVICE_TYPE_BIO;
	}


	// 判断是否是Binatone设备
	public static boolean isBinatoneDevice(DeviceType deviceType){
		return deviceType == DEVICE_TYPE_BINATONE;
	}
	
	// 判断是否是Binatone_M设备
	public static boolean isBinatoneMTUDevice(DeviceType deviceType){
		return deviceType == DEVICE_TYPE_BINATONE_MTU;
	}
	//判断是否是M600
	public static boolean isM600(DeviceType deviceType){
		return deviceType == DEVICE_TYPE_M600;
	}


	/**
	 * Splitting relies on StringUtil.checkDeviceCode having accepted the string; for "3-2" the
	 * type is 3 and the material 2, giving DEVICE_TYPE_PILLOW with its material set to 2. A
	 * rejected code yields null.
	 */
	public static DeviceType getDeviceType(String deviceCode) {
		if (StringUtil.checkDeviceCode(deviceCode)) {
			String[] ss = deviceCode.split("-");
			short dType = Short.valueOf(ss[0]);
			int material = Integer.valueOf(ss[1]);
			return getDeviceType(dType,material);
		}
		return null;
	}
	/**
	 * Passes material 0, which leaves a matching constant's stored material unchanged but fails
	 * the Z4 range check, so Z4 cannot be found this way.
	 */
	public static DeviceType getDeviceType(short deviceType) {
		return getDeviceType(deviceType, 0);
	}
	/**
	 * The first constant in declaration order with this code wins, and its material is overwritten
	 * before return when a nonzero material is given. Returns null when no code matches or the
	 * material check fails.
	 */
	public static DeviceType getDeviceType(short deviceType, int material) {
		DeviceType[] types = DeviceType.values();
		for (DeviceType type : types) {
			if (type.getType() == deviceType && DeviceMaterial.checkDeviceMaterial(deviceType,material)) {
				// Zero means "keep what is stored", so the result may still carry a material
				// written by an earlier lookup.
				if (material != 0) {
					type.setMaterial(material);
				}
				return type;
			}
		}
		return null;
	}

	/**
	 * Returns the single DEVICE_TYPE_CUSTOM instance after setting its material to 0.
	 */
	public static DeviceType customType(short deviceType) {
		return customType(deviceType,0);
	}

	/**
	 * 自定义类型
	 */
	public static DeviceType customType(short deviceType, int material) {
		// Every call hands back the same constant, so a second call overwrites the code and
		// material seen by callers of the first.
		DeviceType type = DEVICE_TYPE_CUSTOM;
		type.setCustomType(deviceType,material);
		return type;
	}

	public void setCustomType(short deviceType){
		setCustomType(deviceType,0);
	}

	/**
	 * 设置自定义类型
	 */
	public void setCustomType(short deviceType, int material){
		// Calls on any other constant do nothing, so only DEVICE_TYPE_CUSTOM can take an arbitrary
		// code.
		if(this == DEVICE_TYPE_CUSTOM){
			this.deviceType = deviceType;
			this.material = material;
		}

	}


}
