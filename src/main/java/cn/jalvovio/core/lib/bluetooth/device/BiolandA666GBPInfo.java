/*
 * Connects to a blood-pressure meter through the ZBleManager singleton instead of the base class's
 * GATT calls, and reports each finished reading as JSON to the IDeviceCallback passed to
 * onServicesDiscovered. connectDevice stores the gatt callback and connects to deviceMac. On
 * success it reports the device as connected with its services discovered, subscribes once to
 * indications and, when that subscription succeeds, writes a command frame. An indicated frame
 * that is 14 bytes long with type 3 in its third byte is decoded in getValueData3 and pushed to
 * the callback. The static hex helpers and the string-based parse read the same value positions
 * without the manager, and the remaining overrides send reads and writes through the base class
 * with this class's UUIDs.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import cn.inuker.bluetooth.library.model.BleGattProfile;
import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;
import cn.jalvovio.core.lib.bluetooth.utils.ZHexUtil;
import cn.jalvovio.core.lib.bluetooth.utils.ZTimeTool;

import com.bioland.Contast;
import com.bioland.ZBleManager;
import com.bioland.ZDataUtil;
import com.bioland.interFace.IBleConnectStatusListener;
import com.bioland.interFace.IBleIndicateListener;
import com.bioland.interFace.IBleWriteListener;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class BiolandA666GBPInfo extends DeviceInfo {

    /**
     * 血压计Service UUID
     */
    private static final String MI_SERVICE_ID = "00001000-0000-1000-8000-00805f9b34fb";

    /**
     * 血压仪特征UUID
     */
    private static final String MI_SERVICE_CHAR_ID = "00001001-0000-1000-8000-00805f9b34fb";

    /**
     * The descriptor overrides use it as the descriptor UUID, and
     * enableNotificationOfCharacteristic uses it as the characteristic.
     */
    private static final String MI_SERVICE_CHAR_DES_ID = "00001002-0000-1000-8000-00805f9b34fb";

    /**
     * Fetched from the library singleton in connect and null until connectDevice runs, which is
     * why closeBluetoothGatt checks it.
     */
    private ZBleManager mBleManager;

    /**
     * Last decoded reading as decimal strings, rewritten by every 14-byte result frame; mHighValue
     * is also echoed in the connection logs.
     */
    private String  mHighValue;

    private String  mmLowValue;

    private String  mHeratValue;

    private String deviceName = "Bioland-BPM";
    
    /**
     * Address passed to every manager call. It stays empty until setDeviceMac supplies one, so it
     * must be set before connectDevice.
     */
    private String deviceMac = "";

    /**
     * Set only in onServicesDiscovered; decoded readings are not delivered while it is null.
     */
    private IDeviceCallback mIDeviceCallback;

    private MMBleGattCallback callback;

    /**
     * Ensures the indicate subscription happens only once per connection. It is reset on
     * disconnect and in closeBluetoothGatt, so later reconnects subscribe again.
     */
    private boolean isEnableGetValue = false;

    /**
     * The field initializer has already set deviceMac to an empty string, so the base class also
     * receives an empty address here.
     */
    public BiolandA666GBPInfo(Context mContext,MMBluetooth mBluetooth) {
        super(mContext,mBluetooth);
        setDeviceName("Bioland-BPM");
        setDeviceMac(deviceMac);
    }

    public BiolandA666GBPInfo(Context mContext) {
        this(mContext,null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void connectDevice(MMBleGattCallback mMMBleGattCallback, IScanCallback mIScanCallback, Activity activity, View view) {
        // Kept so the listener created in connect can report later connection events.
        callback = mMMBleGattCallback;
        connect();
    }

    private void connect(){
        // initBle runs again with the stored context on every connect, before the connection by
        // address starts.
        mBleManager = ZBleManager.getInstance();
        mBleManager.initBle(mContext);
        Log.e("zdw","connect＝＝"+deviceMac);
        mBleManager.connect(deviceMac, new IBleConnectStatusListener() {
            @Override
            public void onStartConnect() {
                Log.e("zdw","onStartConnect＝＝"+mHighValue);
            }

            @Override
            public void onConnectFail() {
                if(callback != null){
                    callback.onConnectFailure(null);
                }
                Log.e("zdw","onConnectFail＝＝"+mHighValue);
            }

            @Override
            public void onConnectSuccess(int i, BleGattProfile bleGattProfile, String ad) {
                if(callback != null){
                    callback.onConnectSuccess(null, 2);
                    callback.onServicesDiscovered(null, 3);
                }
                Log.e("zdw","onConnectSuccess＝＝"+mHighValue);
                if(!isEnableGetValue){
                    indicate();
                }
                isEnableGetValue = true;
            }

            @Override
            public void onDisConnected(String ad) {
                Log.e("zdw","onDisConnected＝＝"+mHighValue);
                isEnableGetValue = false;
                if(callback != null){
                    callback.onConnectFailure(null);
                }
            }
        });
    }

    @Override
    public void setDeviceName(String mDeviceName) {
        super.setDeviceName(mDeviceName);
        deviceName = mDeviceName;
    }

    @Override
    public void setDeviceMac(String deviceMac) {
        super.setDeviceMac(deviceMac);
        this.deviceMac = deviceMac;
    }

    /**
     * Subscribes to the library's readable characteristic. Each indicated frame longer than 3
     * bytes with a nonzero third byte goes to getValueData3.
     */
    private void indicate(){
        Log.e("zdw","indicate==="+deviceMac);

        mBleManager.indicate(deviceMac, Contast.GATT_SERVICE_PRIMARY, Contast.CHARACTERISTIC_READABLE, new IBleIndicateListener() {
            @Override
            public void onIndicateSuccess() {
                Log.e("zdw","onIndicateSuccess");
                try {
                    // Waits 500 ms on the listener's thread, then writes the frame built by
                    // ZDataUtil.getSendHex(1); an interrupt is only logged and the write still
                    // happens.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                byte[] data_01 = ZHexUtil.hexStringToBytes(ZDataUtil.getSendHex(1));
                write(deviceMac,data_01);
            }

            @Override
            public void onIndicateFailure(int i) {
                Log.e("zdw","indicate失败");
            }

            @Override
            public void onCharacteristicChanged(byte[] bytes) {
                Log.e("zdw","onCharacteristicChanged＝＝"+ Arrays.toString(bytes));
                /*** 解析血压计数据***/
                Log.e("zdw","\n血压计返回："+Arrays.toString(ZHexUtil.setStr(ZHexUtil.bytes2HexString(bytes, bytes.length))));
                if(bytes.length>3){
                    if(bytes[2]!=0x00){
                        getValueData3(bytes);
                    }
                }
            }
        });
    }

    /**
     * 读取第5、6字节组成的数值
     * */
    private void setPreValue(byte[] bytes) {
        // Byte 6 is encoded first, so it is the high byte: 0x01 at index 6 and 0x2C at index 5
        // read as 300.
        byte[] valueArr = {bytes[6],bytes[5]};
        try {
            String ss = ZHexUtil.encodeHexStr(valueArr);
            int str= Integer.valueOf(ss,16);
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    /**
     * Dispatches on the frame type in byte 2. Type 2 frames of 8 bytes go to setPreValue and type
     * 3 frames of exactly 14 bytes become a reading; other types and lengths are ignored.
     */
    private void getValueData3(byte[] bytes){
        if(bytes == null){
            return;
        }
        if(bytes.length <3){
            return;
        }
        switch (bytes[2]) {
            case 2:
                if(bytes.length ==8){
                    setPreValue(bytes);
                }
                break;
            case -18:
                int len= bytes.length;
                break;
            case 3:
                if(bytes.length ==14){
                    try {
                        // Bytes 3 to 7 are formatted into dd as a two-digit-year time stamp, each
                        // field padded to two digits.
                        byte yy=bytes[3];
                        byte mm=bytes[4];
                        byte MM=bytes[5];
                        byte hh=bytes[6];
                        byte mi=bytes[7];
                        byte second=bytes[8];
                        // The high value is little-endian over bytes 9 and 10, and hex-encoding
                        // before parsing keeps each byte unsigned. Example: bytes 9 to 12 of
                        // 0x78,0x00,0x50,0x48 give high 120, low 80 and pulse 72.
                        byte[] valueArr = {bytes[10],bytes[9]};
                        String ss = ZHexUtil.encodeHexStr(valueArr);
                        int ls = Integer.valueOf(ss,16);
                        byte[] valueArr1 = {bytes[11]};
                        String ss1 = ZHexUtil.encodeHexStr(valueArr1);
                        int ls1 = Integer.valueOf(ss1,16);
                        byte[] valueArr2 = {bytes[12]};
                        String ss2 = ZHexUtil.encodeHexStr(valueArr2);
                        int ls2 = Integer.valueOf(ss2,16);
                        String dd =String.format("20%s-%s-%s %s:%s：",String.format("%02d",yy),String.format("%02d",mm),String.format("%02d",MM),
                                String.format("%02d",hh),String.format("%02d",mi));
                        mHighValue = String.valueOf(ls);
                        mmLowValue = String.valueOf(ls1);
                        mHeratValue = String.valueOf(ls2);
                        Log.e("zdw","mHighValue＝＝"+mHighValue);
                        Log.e("zdw","mmLowValue＝＝"+mmLowValue);
                        Log.e("zdw","mHeratValue＝＝"+mHeratValue);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("deviceType", 3);
                            jsonObject.put("gaoya", mHighValue);
                            jsonObject.put("diya", mmLowValue);
                            jsonObject.put("xinlv",mHeratValue);
                            BleLog.e(TAG,"onResultDataChanged " + jsonObject.toString());
                            if(mIDeviceCallback!=null){
                                // The reading is pushed as a JSON string with the same keys as
                                // parse, but with string values.
                                mIDeviceCallback.onParseCallback(0,jsonObject.toString(),true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        // Any decoding error is logged and that frame is skipped.
                        Log.e("zdw007", e.toString());
                    }
                }
                break;
        }
    }

    /**
     * Writes to the library's writeable characteristic. Results are only logged, so a failed write
     * is neither retried nor reported to a callback.
     */
    private void write(String deviceMac,byte[] data){
        Log.e("zdw","写入数据"+ Arrays.toString(data));
        mBleManager.write(deviceMac, Contast.GATT_SERVICE_PRIMARY, Contast.CHARACTERISTIC_WRITEABLE, data, new IBleWriteListener() {
            @Override
            public void onWriteSuccess() {
                Log.e("zdw","写入成功=="+ Arrays.toString(data));
            }

            @Override
            public void onWriteFailure(int i) {
                Log.e("zdw","写入失败=="+ Arrays.toString(data));
            }
        });
    }

    /**
     * Builds a 10-byte command as an uppercase hex string: head 0x5A, length 10, the command, then
     * two-digit year, month, day, hour, minute and second, followed by a checksum. The checksum is
     * the sum of those nine values plus 2, reduced modulo 255 when it exceeds 255; for example, a
     * sum of 300 becomes 45 and is sent as "2D".
     */
    public static String getSendHex(int  sendPack){
        int head = 0x5A;
        String currentDateTime = ZTimeTool.getCurrentDateTime("yy-MM-dd-HH-mm-ss");
        String[] arrTime = currentDateTime.split("-");

        // The time must split into exactly six parts; otherwise an empty string is returned.
        if(arrTime.length == 6) {
            int length = 10;
            int command = sendPack;
            int year = Integer.parseInt(arrTime[0]);
            int month = Integer.parseInt(arrTime[1]);
            int day = Integer.parseInt(arrTime[2]);
            int hour = Integer.parseInt(arrTime[3]);
            int minute = Integer.parseInt(arrTime[4]);
            int second = Integer.parseInt(arrTime[5]);
            int checkOffset = 2;
            int sum = head + length + command + year + month + day + hour + minute + second + checkOffset;
            if (sum > 0xFF) {
                sum = sum % 0xFF;
            }
            int checksum = sum;

            byte[] send=new byte[] {(byte)head,(byte)length,(byte)command,(byte)year,(byte)month,(byte)day,(byte)hour,(byte)minute,(byte)second};

            String hexSend = ZHexUtil.encodeHexStr(send);
            String hexChecksum = ZHexUtil.encodeHexStr(new byte[]{(byte) checksum});
            int len = hexChecksum.length();
            // Keeps the last two hex digits of the encoded checksum byte.
            String hexChecksumLow = hexChecksum.substring(len - 2, len);
            String hex = String.format("%s%s", hexSend, hexChecksumLow);
            return hex.toUpperCase();
        }
        return "";
    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        isEnableGetValue = false;
        if(mBleManager!=null){
            mBleManager.disConnectDevice(deviceMac);
            mBleManager.destroy(deviceMac);
        }
    }

    /**
     * Decodes pairs of hex digits after uppercasing, so "5a0a" gives 0x5A,0x0A. An odd final digit
     * is dropped, and null or empty input returns null.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }


        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Returns the digit's value 0 to 15 from its position in the uppercase digit string, or -1 for
     * any other character.
     */
    public static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback,byte[] value) {
        super.writeDataToCharacteristic(mIDeviceCallback,MI_SERVICE_ID, MI_SERVICE_CHAR_ID,value);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback,byte[] value) {
        // The descriptor overrides address descriptor MI_SERVICE_CHAR_DES_ID under characteristic
        // MI_SERVICE_CHAR_ID.
        super.writeDataToDescriptor(mIDeviceCallback,MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID,value);
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.readDataFromCharacteristic(mIDeviceCallback,MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
        super.readDataFromDescriptor(mIDeviceCallback,MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        BleLog.e(TAG,"enableNotificationOfCharacteristic ------------- ");
        super.enableNotificationOfCharacteristic(mIDeviceCallback,MI_SERVICE_ID, MI_SERVICE_CHAR_DES_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfDescriptor(mIDeviceCallback,MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID);
    }

    /**
     * UUID_TYPE is ignored, and every token must be hex or NumberFormatException is thrown. A
     * frame of 13 or more values with head 0x55 and type 3 gives high as the little-endian value
     * of values 9 (low) and 10 (high), low from value 11 and pulse from value 12. Every other
     * frame returns the empty JSON
     * object "{}", never null.
     */
    @Override
    public String parse(int UUID_TYPE, String data) {
        JSONObject jsonObject = new JSONObject();
        String[] bp = data.split(" ");
        int[] notify = new int[bp.length];
        for (int i = 0; i < bp.length; i++) {
            notify[i] = Integer.parseInt(bp[i], 16);
        }
        BleLog.e(TAG,"parse---111---data="+data);
        if (notify.length > 12) {
            if (notify[0] == 0x55&& notify[2] == 0x03) {// 血压计
                try {
                    jsonObject.put("deviceType", 3);
                    // Example: values 9 and 10 of 0x78 and 0x00 give gaoya 120. Unlike
                    // getValueData3, these values are stored as numbers, not strings.
                    jsonObject.put("gaoya", notify[9] + (notify[10] << 8));
                    jsonObject.put("diya", notify[11]);
                    jsonObject.put("xinlv",notify[12]);
                    return jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            return jsonObject.toString();
        }
        return jsonObject.toString();
    }

    /**
     * Splits on single spaces and narrows each hex token to a byte, so "FF" becomes -1; a non-hex
     * token throws NumberFormatException.
     */
    public byte[] StringToByteArray(String str) {
        String[] str_ary = str.split(" ");
        int n = str_ary.length;
        byte[] bt_ary = new byte[n];
        for(int i=0; i<n; i++) {
            bt_ary[i] = (byte)Integer.parseInt(str_ary[i], 16);
            BleLog.e(TAG,"StringToByteArray　"+i+"  "+bt_ary[i]);
        }
        return bt_ary;
    }


}
