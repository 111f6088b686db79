/*
 * Decodes spO2 and heart-rate readings from a BLE device on service FFE0, where FFE1 serves as the
 * characteristic and is also passed as the descriptor UUID. After service discovery it enables
 * notification on both. parse converts each space-separated hex packet to ints and uses the count
 * and is41 fields to follow a frame that starts with AA 4C 41 across calls. Each such header
 * yields at most one JSON result with deviceType 9. StringToByteArray converts the same text
 * format back to bytes.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import org.json.JSONObject;

public class BaolaiteSPO2HInfo extends DeviceInfo {
	
	private String deviceName = "BLT";
	private String deviceMac = "";

	private static final String MI_SERVICE_ID = "0000FFE0-0000-1000-8000-00805f9b34fb";
	private static final String MI_SERVICE_CHAR_ID = "0000FFE1-0000-1000-8000-00805f9b34fb";
	private static final String MI_SERVICE_CHAR_DES_ID = "0000FFE1-0000-1000-8000-00805f9b34fb";
	/**
	 * count and is41 persist across parse calls: count starts as the header packet's token count
	 * and is doubled by each later packet.
	 */
	private int count=0;
	private boolean is41=false;
	public BaolaiteSPO2HInfo(Context mContext) {
		this(mContext, null);
	}
	
	public BaolaiteSPO2HInfo(Context mContext, MMBluetooth mBluetooth) {
		super(mContext, mBluetooth);
		setDeviceName(deviceName);
		setDeviceMac(deviceMac);
		count=0;
	}
	
	 

	@Override
	public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
		enableNotificationOfCharacteristic(mIDeviceCallback);
		enableNotificationOfDescriptor(mIDeviceCallback);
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
		super.writeDataToDescriptor(mIDeviceCallback, MI_SERVICE_ID,
				MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID, UUID_DESCRIPTOR_VALUE);
	}

	@Override
	public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
		super.readDataFromCharacteristic(mIDeviceCallback,MI_SERVICE_ID, MI_SERVICE_CHAR_ID);

	}

	@Override
	public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
		super.readDataFromDescriptor(mIDeviceCallback,MI_SERVICE_ID, MI_SERVICE_CHAR_ID,MI_SERVICE_CHAR_DES_ID);

	}

	@Override
	public void enableNotificationOfCharacteristic(
			IDeviceCallback mIDeviceCallback) {
		BleLog.e(TAG,"enableNotificationOfCharacteristic ------------- ");
		super.enableNotificationOfCharacteristic(mIDeviceCallback,MI_SERVICE_ID, MI_SERVICE_CHAR_ID);

	}

	@Override
	public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
		super.enableNotificationOfDescriptor(mIDeviceCallback,MI_SERVICE_ID, MI_SERVICE_CHAR_ID,MI_SERVICE_CHAR_DES_ID);

	}
	
	@Override
	public String parse(int UUID_TYPE, String data) {
		BleLog.e(TAG,"UUID_TYPE=="+UUID_TYPE+" 数据解析 "+data);
		JSONObject jsonObject=new JSONObject();
		String[] tempString = null;
		int[] notify = null;
		if (UUID_TYPE == 4) {
			
			tempString = data.split(" ");

			notify = new int[tempString.length];
			for (int i = 0; i < tempString.length; i++) {
				// parseInt runs outside the try, so a non-hex token throws NumberFormatException
				// out of parse.
				notify[i] = Integer.parseInt(tempString[i], 16);
			}
			BleLog.e(TAG,"parse------data="+data+"  size ===="+notify.length);
			// A header packet AA 4C 41 resets count to its own length and marks a frame as in
			// progress; any other packet doubles count, and a count of 0 stays at 0.
			if(notify.length>=3&&notify[0]==0xaa&&notify[1]==0x4c&&notify[2]==0x41){
				count=notify.length;
				is41=true;
			}else{
				count+=count;
			}
			// Bytes 16 and 17 are read from the current packet once count is between 21 and 40. A
			// 21-token header qualifies at once, while a 12-token header becomes 24 on the next
			// packet and is read from that packet.
			if(is41&&count>20&&count<=40){
				try{	
					int spO2=notify[16];
					BleLog.e(TAG,"parse------spO2="+spO2);
					int heartRate=notify[17];
					BleLog.e(TAG,"parse------heartRate="+heartRate);
					is41=false;
					// A value of 127 for spO2 or 255 for heart rate counts as no reading and
					// returns "{}" without a deviceType.
					if(spO2==127||heartRate==255){
						return jsonObject.toString();
					}
					

					jsonObject.put("deviceType", 9);
					jsonObject.put("spO2", spO2);
					jsonObject.put("heartRate", heartRate);

					// An index past the packet's end throws an exception that is caught here, and
					// parse falls through to return "{}".
					return jsonObject.toString();}catch(Exception e){
							e.printStackTrace();
						}
			}
		}
		return jsonObject.toString();
	}

	
	
	/**
	 * Converts space-separated hex tokens to bytes, e.g. "AA 4C" gives {-86, 76}, because values
	 * above 7F wrap when cast to byte. An empty string yields one empty token, and parseInt throws
	 * NumberFormatException.
	 */
	public byte[] StringToByteArray(String str){  
	    byte[] bt_ary ;
	    String[]str_ary=str.split(" ");
	    int n=str_ary.length;  
	   bt_ary = new byte[n];        // 根据str_ary的长度声明bt_ary的长度
	    for(int i=0; i<str_ary.length; i++){        
	        bt_ary[i] = (byte) Integer.parseInt(str_ary[i],16);  
	        BleLog.e(TAG,"StringToByteArray　"+i+"  "+bt_ary[i]);
	    }      
	    return bt_ary;  
	}
	

}
