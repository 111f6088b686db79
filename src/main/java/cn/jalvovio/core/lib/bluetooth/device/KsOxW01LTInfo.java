/*
 * Measures blood oxygen and pulse from notifications rather than reads. On service discovery it
 * clears old samples, enables notification on one characteristic, then writes a clock-sync packet
 * built by synTime. Incoming packets reach parse, which stores ten valid samples and, on the next
 * valid one, reports their average and closes the connection. Reads and descriptor operations do
 * nothing for this device.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;
import android.text.TextUtils;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.bean.Spo2Info;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/** 血氧 M6200P */
public class KsOxW01LTInfo extends DeviceInfo {

    private static final String MI_SERVICE_ID = "0783B03E-8535-B5A0-7140-A304D2495CB7";
    private static final String MI_SERVICE_WRITE_ID = "0783B03E-8535-B5A0-7140-A304D2495CBA";
    private static final String MI_SERVICE_CHAR_NOTIFICATION_ID = "0783B03E-8535-B5A0-7140-A304D2495CB8";
    private String deviceName = "KS M6200P";
    /**
     * Holds at most ten samples, because a sample is added only while the size is below ten.
     */
    private ArrayList<Spo2Info> spoInfos = new ArrayList<>();

    public KsOxW01LTInfo(Context mContext) {
        this(mContext, null);
    }

    public KsOxW01LTInfo(Context mContext, MMBluetooth mBlutoothInfo) {
        super(mContext, mBlutoothInfo);

        this.setDeviceName(deviceName);
        this.setDeviceMac(deviceMac);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mDeviceCallback) {
        spoInfos.clear();
        // Each connection stores the callback again (a finished measurement replaced it) and
        // enables notifications on the new link.
        this.mIDeviceCallback = mDeviceCallback;
        // No reads are ever issued for this device, so all measurement data must arrive through
        // this notification.
        enableNotificationOfCharacteristic(mDeviceCallback);
        writeDataToCharacteristic(mDeviceCallback,synTime());
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mDeviceCallback, byte[] result) {
        super.writeDataToCharacteristic(mDeviceCallback, MI_SERVICE_ID, MI_SERVICE_WRITE_ID, result);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mDeviceCallback, byte[] result) {

    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mDeviceCallback) {
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mDeviceCallback) {
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mDeviceCallback) {
        super.enableNotificationOfCharacteristic(mDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_NOTIFICATION_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mDeviceCallback) {
    }

    @Override
    public String parse(int handlerWhat, String deivceInfo) {
        if(!TextUtils.isEmpty(deivceInfo)){
            String[] tempString = deivceInfo.split(" ");
            // A packet counts only with at least eleven tokens, "0B" then "02" first, and tokens 3
            // and 4 (spO2 and heart rate in hex) not "FF". A non-hex token throws inside the try,
            // and the packet is silently dropped.
            if (tempString != null && tempString.length >= 11 && "0B".equals(tempString[0]) && "02".equals(tempString[1]) && !"FF".equals(tempString[3]) && !"FF".equals(tempString[4])) {
                int spO2 = 0;
                int heartRate = 0;
                try {
                    Spo2Info spo2Info = new Spo2Info();
                    spo2Info.spO2 = Integer.parseInt(tempString[3], 16);
                    spo2Info.heartRate = Integer.parseInt(tempString[4], 16);

                    // The eleventh valid packet triggers the result, averaged over the ten stored
                    // samples without itself; integer division floors, so heart rates summing to
                    // 725 give 72. With no callback set the list stays full and nothing is
                    // reported.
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

    /**
     * Builds a 9-byte packet: two fixed header bytes, then year, month, day, weekday, hour, minute
     * and second from the local clock, one byte each.
     */
    private byte[] synTime() {
        byte[] timeArr = new byte[9];
        try {
            timeArr[0] = (byte) 0x09;
            timeArr[1] = (byte) 0x07;

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so adding 1 sends 1 for January and 12 for December.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so this sends Sunday as 0 and
            // Monday through Saturday as 1 through 6.
            week = week == Calendar.SUNDAY ? 0 : week - 1;
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            int sec = calendar.get(Calendar.SECOND); //秒(0~59)

            // The year goes out as its offset from 2000, so a year 2000 + n is sent as n.
            timeArr[2] = (byte) (year - 2000);
            timeArr[3] = (byte) month;
            timeArr[4] = (byte) day;
            timeArr[5] = (byte) week;
            timeArr[6] = (byte) hour;
            timeArr[7] = (byte) min;
            timeArr[8] = (byte) sec;
        } catch (Exception e) {

        }

        return timeArr;
    }
}
