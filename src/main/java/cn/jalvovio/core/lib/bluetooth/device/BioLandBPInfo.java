/*
 * Drives Bioland meters over BLE service 1000: notifications arrive on 1002, and commands,
 * including a time packet, are written to 1001. onServicesDiscovered saves the callback,
 * subscribes to 1002 and schedules the time packet through mUIHandler. parse reads frames that
 * start with 0x55, learns the meter type from an info frame, and turns result frames into JSON
 * with deviceType 3 on the BPM branch or 4 on the BGM branch. deviceType, tempValueBP and the
 * saved callback are shared across these calls.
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

import java.math.RoundingMode;
import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class BioLandBPInfo extends DeviceInfo {
    /**
     * Starts as BPM, or as whatever initDeviceInfo sets, and is overwritten by the type byte of
     * the device's info frame, so the connected meter decides which branch parse takes.
     */
    protected int deviceType = BPM;
    protected String deviceName = BP_NAME;
    private String deviceMac;
    public static final String BP_NAME = "Bioland-BPM";
    public static final String BG_NAME = "Bioland-BGM";
    public static final int BPM = 1;
    public static final int BGM = 2;   

    private static final String MI_SERVICE_ID = "00001000-0000-1000-8000-00805f9b34fb";
    public static String MI_SERVICE_CHAR_ID = "00001001-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTIC_NOTIFY = "00001002-0000-1000-8000-00805f9b34fb";

    private static final byte CMD_HEAD = 0X5A;
    private static final byte CMD_CATEGORY_FIVE = 0X05;
    private static final byte CMD_LENGTH_TEN = 0X0B;
    /**
     * A Handler built without a Looper binds to the creating thread's Looper. Message 0 writes the
     * time packet, which parse also requests on info frames, on 0x01 requests and after each
     * reading.
     */
    private final Handler mUIHandler = new Handler() { //用来发送时间指令
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                sendDataByte();
            }
        }
    };
    private String tempValueBP;
    private String tempValueBG;
    private Time time = null;


    public BioLandBPInfo(Context mContext) {
        this(mContext, null);
    }

    public BioLandBPInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        initDeviceInfo();
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }
    
    /**
     * 设置初始的上传数据格式与名字，注意如果是血压计，需要设置BPM与对应名字，否则都为血糖仪
     */
    public void initDeviceInfo(){
    	this.deviceType = BPM;
        this.deviceName = BP_NAME;
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
    	this.mIDeviceCallback = mIDeviceCallback;
    	BleLog.e(TAG, "发现服务回调");
        super.enableNotificationOfCharacteristic(mIDeviceCallback,MI_SERVICE_ID,CHARACTERISTIC_NOTIFY );
        // Sends the first time packet two seconds after subscribing. sendDataByte writes with the
        // callback saved above, so that assignment must come first.
        mUIHandler.sendEmptyMessageDelayed(0, 2000);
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
		super.readDataFromCharacteristic(mIDeviceCallback, MI_SERVICE_ID,
				MI_SERVICE_CHAR_ID);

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

    private void sendDataByte() {
        byte[] sendDataByte = getSystemdate(CMD_HEAD, CMD_LENGTH_TEN, CMD_CATEGORY_FIVE);
       writeDataToCharacteristic(mIDeviceCallback, sendDataByte);
    }

    @Override
    public String parse(int UUID_TYPE ,String data) {
    	JSONObject jsonObject = new JSONObject();
    	int[] notify = null;
        String[] tempString = null;
        if (UUID_TYPE == 4) {
            tempString = data.split(" ");
        }
        
        // Only UUID type 4 is decoded; other types return null.
        if (tempString == null) return null;
        
        notify = new int[tempString.length];
        for (int i = 0; i < tempString.length; i++) {
            notify[i] = Integer.parseInt(tempString[i], 16);
        }

        BleLog.e(TAG, "parse------data=" + data);
        if (notify[0] == 0x55) {
            // An info frame has at least 10 bytes and starts 55 10 00; its byte 5 becomes the
            // device type, and the time packet is sent in reply.
            if (notify.length >= 10 && notify[1] == 0x10 && notify[2] == 0x00) {
                deviceType = notify[5];
                mUIHandler.sendEmptyMessage(0);
            }
            if (deviceType == BPM) {
                if (notify.length == 6 && notify[1] == 0x06) {
                    // 0x01 asks for the time command again. 0x04 is the end packet and reports
                    // tempValueBP only if no result frame has already reported it.
                    if (notify[2] == 0x01) {
                        mUIHandler.sendEmptyMessage(0);
                    } else if (notify[2] == 0x04) {
                        Log.e(TAG, "我收到结束的包了:" + tempValueBP);
                        if (tempValueBP == null) return null;
                        String[] resultValue = tempValueBP.split(",");
                        try {
                    	    jsonObject.put("deviceType", 3);
                        	jsonObject.put("gaoya", resultValue[0]);
                        	jsonObject.put("diya", resultValue[1]);
                        	jsonObject.put("xinlv", resultValue[2]);
                        	return jsonObject.toString();
                    	} catch (JSONException e) {
						    return null;
					    }
                    }
                } else if (notify.length >= 13 && notify[1] == 0x0F && notify[2] == 0x03) {

                    tempValueBP = getDeviceData(deviceType, notify);
                    Log.e(TAG, "血压结果值:" + tempValueBP);
                    mUIHandler.sendEmptyMessage(0);
                    String[] resultValue = tempValueBP.split(",");
                    tempValueBP = null;
                    try {
                    	jsonObject.put("deviceType", 3);
                        jsonObject.put("gaoya", resultValue[0]);
                        jsonObject.put("diya", resultValue[1]);
                        jsonObject.put("xinlv", resultValue[2]);
                        return jsonObject.toString();
					} catch (JSONException e) {
						return null;
					}
                }
            } else if (deviceType == BGM) {
                // BGM results are matched on byte 2 alone; the value comes from byte 9 (low) and
                // byte 10 (high).
                if (notify[2] == 0x03) {
                    tempValueBG = getDeviceData(deviceType, notify);
                    Log.e(TAG, "血糖结果值:" + tempValueBG);
                    try {
                    	jsonObject.put("deviceType", 4);
                    	jsonObject.put("glucoseValue",  tempValueBG);
                    	return jsonObject.toString();
					} catch (JSONException e) {
						e.printStackTrace();
						mUIHandler.sendEmptyMessage(0);
						return null;
					}
                    
                }
            }
        }
		return null;
    }

    /**
     * Builds the 11-byte time packet: 5A 0B 05, then year minus 2000, month plus one (Time.month
     * counts from 0), day, hour and minute. Byte 8 holds the byte-wrapped sum of the array taken
     * while bytes 8 to 10 are still zero, so it covers bytes 0 to 7; bytes 9 and 10 stay 0.
     */
    private byte[] getSystemdate(final byte cmdStart, final byte cmdLength, final byte cmdSort) {
        byte checkByte = 0;
        time = new Time();
        time.setToNow();
        final byte[] cmdData = new byte[cmdLength];
        cmdData[0] = cmdStart;
        cmdData[1] = cmdLength;
        cmdData[2] = cmdSort;
        cmdData[3] = (byte) (time.year - 2000);
        cmdData[4] = (byte) ((byte) time.month + 1);
        cmdData[5] = (byte) time.monthDay;
        cmdData[6] = (byte) time.hour;
        cmdData[7] = (byte) time.minute;

        for (int i = 0; i < cmdData.length; i++) {
            checkByte += cmdData[i];
        }
        cmdData[8] = checkByte;
        cmdData[9] = (byte) 0;
        return cmdData;
    }

    /**
     * Returns "a,b,c" for BPM when the array has more than 8 entries, a one-decimal string for
     * BGM, and null otherwise.
     */
    private String getDeviceData(int type, final int[] b) {
        if (type == BPM) {
            if (b.length > 8) {
                final String result = (getShort(b, 8)) + "" + "," + b[10] + "," + b[11];
                return result;
            }

        } else if (type == BGM) {
            final String result = getShort(b, 9) + "";
            return swithXueTang(result);
        }
        return null;
    }

    /**
     * Little-endian: b[index] is the low byte and b[index+1] the high byte, so 78 00 gives 120.
     * The short cast makes results above 0x7FFF negative.
     */
    private short getShort(final int[] b, final int index) {
        final String tempStr1 = Integer.toHexString(b[index + 1]);
        final String tempStr2 = Integer.toHexString(b[index]);
        final byte byte1 = (byte) (Integer.parseInt(tempStr1, 16));
        final byte byte2 = (byte) (Integer.parseInt(tempStr2, 16));
        return (short) (((byte1 & 0xff) << 8) | (byte2 & 0xff));
    }

    /**
     * Divides the raw value by 18 and keeps exactly one decimal, rounding half up: raw bytes 64 00
     * give 100, then 5.555…, then "5.6". NumberFormat.getInstance uses the default locale, so the
     * decimal separator can vary.
     */
    private String swithXueTang(final String result) {
        final double resultValue = Double.parseDouble(result) / 18.0000;
        final NumberFormat nf = NumberFormat.getInstance();
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setMinimumFractionDigits(1);
        nf.setMaximumFractionDigits(1);
        return nf.format(resultValue);
    }

}
