/*
 * Drives a blood-pressure meter through the base class's GATT helpers and turns its notification
 * frames into a JSON reading. After service discovery it enables notifications on the 1002
 * characteristic. Two seconds later, through the handler, it writes a time-stamped command frame
 * to the 1001 characteristic. parse follows the exchange: a device-info frame sets deviceType and
 * triggers the category-1 command, a result frame is cached in tempValueBP and answered with the
 * category-5 command, and a finish frame turns the cached reading into JSON. The handler, the
 * cached reading and deviceType are shared between these calls, so parse must see a result frame
 * before the finish frame.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BioLandBPInfoNew extends DeviceInfo {

    public static final String BP_NAME = "Bioland-BPM";// 设备名称

	/**
	 * 血压仪命令
	 */
	private static final byte CMD_HEAD = 0x5A;
	/**
	 * Total size of every outgoing frame built by getSystemdate; the same value is also written
	 * into the frame's second byte.
	 */
	private static final byte CMD_LENGTH_TEN = 11;
	/**
	 * Category placed in byte 2 of the frame written by sendStartByte.
	 */
	private static final byte CMD_CATEGORY_ONE = 0x01;
	/**
	 * Category placed in byte 2 of the frame written by sendDataByte, both after service discovery
	 * and after each result frame.
	 */
	private static final byte CMD_CATEGORY_FIVE = 0x05;

	/**
	 * 血压计Service UUID
	 */
	private static final String MI_SERVICE_ID = "00001000-0000-1000-8000-00805f9b34fb";

	/**
	 * Notifications are enabled on this characteristic at service discovery, while writes and
	 * reads use MI_SERVICE_CHAR_ID.
	 */
	private static final String CHARACTERISTIC_NOTIFY = "00001002-0000-1000-8000-00805f9b34fb";

	/**
	 * 血压仪特征UUID
	 */
	public static String MI_SERVICE_CHAR_ID = "00001001-0000-1000-8000-00805f9b34fb";

	public static final int BPM =1;

	/**
	 * Overwritten by parse from value 5 of a device-info frame; measurement frames are handled
	 * only while it equals BPM (1).
	 */
	protected int deviceType = BPM;

	protected String  deviceName = BP_NAME;

	private Time time = null;

	private String  tempValueBG;

	/**
	 * Last reading as "high,low,pulse". A result frame sets it and the finish frame consumes and
	 * clears it; null means no reading is pending.
	 */
	private String  tempValueBP;

	private String deviceMac;

	/**
	 * Field initializers have already set deviceType and deviceName, and initDeviceInfo sets them
	 * again; deviceMac is still null when it is passed to setDeviceMac.
	 */
	public BioLandBPInfoNew(Context mContext,MMBluetooth mBluetooth) {
        super(mContext,mBluetooth);
		initDeviceInfo();
		setDeviceName(deviceName);
		setDeviceMac(deviceMac);
	}

	public BioLandBPInfoNew(Context mContext) {
		this(mContext,null);
	}

	public void initDeviceInfo() {
		deviceType =  BPM;
		deviceName = BP_NAME;
	}

	@Override
	public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
		// Stored so the handler's later writes can pass it on to the base class.
		this.mIDeviceCallback = mIDeviceCallback;
		BleLog.e(TAG,"发现服务回调");
		super.enableNotificationOfCharacteristic(mIDeviceCallback, MI_SERVICE_ID,CHARACTERISTIC_NOTIFY);
		// Message 0 makes the handler write the category-5 frame after 2000 ms.
		mUIHandler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback,byte[] value) {
		super.writeDataToCharacteristic(mIDeviceCallback,MI_SERVICE_ID, MI_SERVICE_CHAR_ID,value);
	}

	@Override
	public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback,byte[] value) {

	}

	@Override
	public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
		super.readDataFromCharacteristic(mIDeviceCallback,MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
	}

	@Override
	public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {

	}

	@Override
	public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
		super.enableNotificationOfCharacteristic(mIDeviceCallback,MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
	}

	@Override
	public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {

	}

	/**
	 * Built without a Looper argument, so it runs messages on the thread that constructed this
	 * object. Message 0 writes the category-5 frame and message 1 the category-1 frame, both to
	 * MI_SERVICE_CHAR_ID.
	 */
	private final Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                sendDataByte();
            }else if(msg.what == 1){
                sendStartByte();
            }
        }

    };

    private void sendDataByte(){
        byte[] sendDataByte = getSystemdate(CMD_HEAD, CMD_LENGTH_TEN,CMD_CATEGORY_FIVE);
        writeDataToCharacteristic(mIDeviceCallback,sendDataByte);
    }

    private void sendStartByte(){
        byte[] sendDataByte = getSystemdate(CMD_HEAD, CMD_LENGTH_TEN,CMD_CATEGORY_ONE);
        writeDataToCharacteristic(mIDeviceCallback,sendDataByte);
    }

	@Override
	public String parse(int UUID_TYPE, String data) {
		JSONObject jsonObject = new JSONObject();
		String[] tempString = null;
		// Only UUID_TYPE 4 is decoded and any other type returns null; each space-separated token
		// must be hex or parseInt throws NumberFormatException.
		if (UUID_TYPE == 4) {
			tempString = data.split(" ");
		}
		if (tempString == null) {
			return null;
		}
		int[] notify = new int[tempString.length];
		for (int i = 0; i < tempString.length; i++) {
			notify[i] = Integer.parseInt(tempString[i], 16);
		}
		// 85 is 0x55, the head byte checked on every frame; a frame with any other head returns
		// null.
		if (notify[0] == 85) {
			if (notify.length >= 10&& notify[1] == 16 && notify[2] == 0) {// 设备类型
				deviceType = notify[5];
				mUIHandler.sendEmptyMessage(1);
			}
			if (deviceType == 1) {// 血压计指令
				if (notify.length == 6 && notify[1] == 6) {
					if (notify[2] == 1) {// 开始测量
						mUIHandler.sendEmptyMessage(1);
					} else if (notify[2] == 4) {// 完成测量
						Log.e(TAG,"我收到结束的包了:"+tempValueBP);
						// A finish frame that arrives with no cached result returns null and
						// produces no JSON.
						if (tempValueBP == null) {
							return null;
						}
						String[] resultValue = tempValueBP.split(",");
						tempValueBP = null;
						try {
							// Example: tempValueBP "120,80,72" gives deviceType 3 with gaoya
							// "120", diya "80" and xinlv "72", all stored as strings.
							jsonObject.put("deviceType", 3);
							jsonObject.put("gaoya", resultValue[0]);
							jsonObject.put("diya", resultValue[1]);
							jsonObject.put("xinlv", resultValue[2]);
							return jsonObject.toString();
						} catch (JSONException e1) {
							return null;
						}
					}
				} else if (notify.length >= 13 && notify[1] == 15&& notify[2] == 3) {// 测量结果数据
					// The reading is cached rather than returned, so it is reported only when the
					// finish frame arrives; the category-5 frame is queued at once.
					tempValueBP =getDeviceData(deviceType, notify);
					BleLog.e(TAG,"parse------data="+data);
					mUIHandler.sendEmptyMessage(0);
				}
			}
		} else {
			return null;
		}
			// Every path except a successful finish frame ends with null.
			return null;
	}

    /**
     * Builds an 11-byte frame: head, length, category, then year minus 2000, month (+1 because
     * Time.month counts from 0), day, hour and minute. Bytes 8 to 10 are still zero while the loop
     * runs, so the checksum in byte 8 is the wrapping byte sum of bytes 0 to 7; bytes 9 and 10
     * stay zero.
     */
    private byte[] getSystemdate(byte cmdStart, byte cmdLength, byte cmdSort) {
        time = new Time();
        time.setToNow();
        byte cmdCheck = 0;
        byte[] cmdData = new byte[cmdLength];
        cmdData[0] = cmdStart;
        cmdData[1] = cmdLength;
        cmdData[2] = cmdSort;
        cmdData[3] = (byte) (time.year - 2000);
        cmdData[4] = (byte) ((byte) time.month + 1);
        cmdData[5] = (byte) time.monthDay;
        cmdData[6] = (byte) time.hour;
        cmdData[7] = (byte) time.minute;
        for (int i = 0; i < cmdData.length; i++) {
            cmdCheck += cmdData[i];
        }
        cmdData[8] = cmdCheck;
        cmdData[9] = 0;// empty
        return cmdData;
    }

	/**
	 * For deviceType 1 it returns "high,low,pulse" from values 8-9 (little-endian), 10 and 11; for
	 * any other type it returns null. The caller passes only frames of 13 or more values. Example:
	 * values 8 to 11 of 0x78,0x00,0x50,0x48 give "120,80,72".
	 */
	private String getDeviceData(int deviceType, int[] b) {
		if (deviceType == 1) {// 血压仪返回指定格式
			if (b.length > 8) {
				return (int) getShort(b, 8) + "," + b[10] + "," + b[11];// 高压,低压,心率
			}
		}
		return null;
	}

	/** 血压计逆序发送数据 **/
	private short getShort(int[] b, int index) {
		String tempStr1 = Integer.toHexString(b[index + 1]);
		String tempStr2 = Integer.toHexString(b[index]);
		byte byte1 = (byte) Integer.parseInt(tempStr1, 16);
		byte byte2 = (byte) Integer.parseInt(tempStr2, 16);
		return (short) (((byte1 << 8) | (byte2 & 0xff)));
	}




}
