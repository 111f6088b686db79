/*
 * Reads temperatures from a Bluetooth LE thermometer that uses service FFE0, with characteristic
 * FFE1 carrying every read, write and notification; the descriptor hooks do nothing. After service
 * discovery it subscribes to FFE1. parse turns each notification, given as space-separated hex,
 * into a JSON string with deviceType 5 and a temperature. lastTem carries the previous reading
 * across calls, so packets that aren't temperature frames still report a value.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class BaolaiteInfo extends DeviceInfo {
	private static final String MI_SERVICE_CHAR_ID = "0000FFE1-0000-1000-8000-00805f9b34fb";
	private static final String MI_SERVICE_ID = "0000FFE0-0000-1000-8000-00805f9b34fb";
	private String deviceName = "BLT_MODT";
	private String deviceMac = "";
	/**
	 * The last formatted temperature, reported for packets that aren't temperature frames; it
	 * reads "0.00" until the first real reading arrives.
	 */
	private String lastTem = "0.00";

	public BaolaiteInfo(Context mContext) {
		this(mContext, null);
	}

	public BaolaiteInfo(Context mContext, MMBluetooth mBluetooth) {
		super(mContext, mBluetooth);
		setDeviceName(deviceName);
		setDeviceMac(deviceMac);
	}

	@Override
	public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
		enableNotificationOfCharacteristic(mIDeviceCallback);

	}

	@Override
	public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback,
			byte[] UUID_CHAR_VALUE) {
		super.writeDataToCharacteristic(mIDeviceCallback, MI_SERVICE_ID,
				MI_SERVICE_CHAR_ID, UUID_CHAR_VALUE);
	}

	@Override
	public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback,
			byte[] UUID_DESCRIPTOR_VALUE) {

	}

	@Override
	public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
		super.readDataFromCharacteristic(mIDeviceCallback,
				MI_SERVICE_ID, MI_SERVICE_CHAR_ID);

	}

	@Override
	public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {

	}

	@Override
	public void enableNotificationOfCharacteristic(
			IDeviceCallback mIDeviceCallback) {
		super.enableNotificationOfCharacteristic(mIDeviceCallback,
				MI_SERVICE_ID, MI_SERVICE_CHAR_ID);

	}

	@Override
	public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
	}

	@Override
	public String parse(int UUID_TYPE, String data) {
		JSONObject jsonObject = new JSONObject();
		// Only UUID type 4 is decoded; any other type returns "{}".
		if (UUID_TYPE == 4) {
			String parseResult= data;
			String[] ds = data.split(" ");
			try {
				jsonObject.put("deviceType",5);
				if (ds.length > 3 && ds[2].equals("11")) {
					BleLog.e(TAG, " parse ------ " + parseResult);
					String byte2 = ds[4];
					String byte3;
					// When ds[4] is "AA", the high byte is taken from ds[6] instead of ds[5],
					// while 0xAA itself stays the low byte.
					if(byte2.toUpperCase().equals("AA")){
						byte3 = ds[6];
					}else{
						byte3 = ds[5];
					}
					// The value is little-endian in hundredths of a degree: with byte2 "2C" (44)
					// and byte3 "0E" (14), 14*256+44 = 3628, and times 0.01 that is 36.28,
					// formatted as "36.3".
					float temperature = (Integer.parseInt(byte3, 16)*256+Integer.parseInt(byte2,16)) * 0.01f;
					BleLog.e(TAG, " parse ------ temperature  " + temperature);
					String tem = new DecimalFormat("0.0").format(temperature);//小数点保留一位
					jsonObject.put("temperature", tem);
					lastTem = tem;
				}else {
					jsonObject.put("temperature", lastTem);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonObject.toString();
	}

}
