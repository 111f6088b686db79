/*
 * Measures blood oxygen and pulse by polling one characteristic. After service discovery it writes
 * a start command, and every parse call schedules the next read 500 ms later, so reads and parses
 * form a loop. Valid packets are buffered until ten samples are held; the next valid one sends
 * their average to the device callback and closes the connection.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;
import android.text.TextUtils;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.bean.Spo2Info;

import java.util.ArrayList;

import org.json.JSONObject;

/** 血氧 M6100P */
public class KsOxF01LTInfo extends DeviceInfo {

    private static final String MI_SERVICE_ID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID = "0000fff1-0000-1000-8000-00805f9b34fb";
    private String deviceName = "KS M6100P";

    /**
     * Samples of the current connection only; onServicesDiscovered clears it so averages never mix
     * two sessions.
     */
    private ArrayList<Spo2Info> spoInfos = new ArrayList<>();

    public KsOxF01LTInfo(Context mContext) {
        this(mContext, null);
    }

    public KsOxF01LTInfo(Context mContext, MMBluetooth mBlutoothInfo) {
        super(mContext, mBlutoothInfo);

        this.setDeviceName(deviceName);
        this.setDeviceMac(deviceMac);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mDeviceCallback) {
        // Each connection stores the callback again, since a finished measurement replaced it.
        this.mIDeviceCallback = mDeviceCallback;
        spoInfos.clear();
        writeDataToCharacteristic(mDeviceCallback, new byte[]{1,2});
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mDeviceCallback, byte[] result) {
        super.writeDataToCharacteristic(mDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, result);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mDeviceCallback, byte[] result) {

    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mDeviceCallback) {
        super.readDataFromCharacteristic(mDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mDeviceCallback) {
        //没有
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mDeviceCallback) {
        //Spo2没有特征通知
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mDeviceCallback) {
        //Spo2没有描述通知
    }

    @Override
    public String parse(int handlerWhat, String deivceInfo) {
        // The read is scheduled before the packet is checked, so it happens on every call,
        // including empty or invalid input and the call that reports the result.
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                readDataFromCharacteristic(mIDeviceCallback);
            }
        }, 500);
        if(!TextUtils.isEmpty(deivceInfo)){
            String[] tempString = deivceInfo.split(" ");
            // Input is space-separated hex bytes; a packet counts only with at least seven tokens,
            // "07" then "02" first, and tokens 3 and 4 not "FF". A token that is not hex throws
            // inside the try, and the packet is dropped without notice.
            if (tempString != null && tempString.length >= 7 && "07".equals(tempString[0]) && "02".equals(tempString[1]) && !"FF".equals(tempString[3]) && !"FF".equals(tempString[4])) {
                int spO2 = 0;
                int heartRate = 0;
                try {
                    Spo2Info spo2Info = new Spo2Info();
                    spo2Info.spO2 = Integer.parseInt(tempString[3], 16);
                    spo2Info.heartRate = Integer.parseInt(tempString[4], 16);
                    // The eleventh valid packet triggers the result, averaged over the ten stored
                    // samples without itself; integer division floors, so spO2 samples summing to
                    // 975 report 97. With no callback set the list stays at ten and no result is
                    // sent.
                    if(spoInfos.size() == 10){
                        for (Spo2Info spo2Infos : spoInfos){
                            spO2 = spO2 + spo2Infos.spO2;
                            heartRate = heartRate + spo2Infos.heartRate;
                        }
                        spO2 = spO2 / 10;
                        heartRate = heartRate / 10;
                        if(mIDeviceCallback != null) {
                            JSONObject params = new JSONObject();
                            params.put("deviceType", 9);
                            params.put("spO2", spO2);
                            params.put("heartRate", heartRate);
                            mIDeviceCallback.onParseCallback(handlerWhat, params.toString(), true);
                            // The measurement ends after one result, so the link is dropped once
                            // the average is delivered.
                            delectConnectLinstance();
                            closeBluetoothGatt();
                        }
                    }else{
                        spoInfos.add(spo2Info);
                    }
                } catch (Exception e) {

                }
            }
        }

        return null;
    }

}
