/*
 * Reads a scale over a GATT weight measurement characteristic and turns each notification into a
 * weight JSON record. onServicesDiscovered first enables notification on the characteristic and
 * then on its descriptor, and each GATT override passes the fixed service, characteristic and
 * descriptor UUIDs to the base class. parse reads a 16-bit raw weight from bytes 1 and 2 of the
 * hex string and scales it by 0.005. The first byte selects the conversion and operationType, and
 * a BMI is added from personBean's height.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MiScaleInfo extends DeviceInfo {

    /**
     * Bluetooth SIG Weight Scale service.
     */
    private static final String MI_SERVICE_ID = "0000181d-0000-1000-8000-00805f9b34fb";

    /**
     * Bluetooth SIG Weight Measurement characteristic, which carries the weight notifications.
     */
    private static final String MI_SERVICE_CHAR_ID = "00002a9d-0000-1000-8000-00805f9b34fb";

    /**
     * Client Characteristic Configuration descriptor, written to switch notifications on.
     */
    private static final String MI_SERVICE_CHAR_DES_ID = "00002902-0000-1000-8000-00805f9b34fb";

    public MiScaleInfo(Context context, MMBluetooth mmBluetooth) {
        super(context, mmBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public MiScaleInfo(Context context) {
        this(context, null);
    }

    private String deviceName = "MI_SCALE";

    private String deviceMac = "";

    @Override
    public void onServicesDiscovered(IDeviceCallback ideviceCallback) {
        // The characteristic is enabled before its descriptor is written.
        enableNotificationOfCharacteristic(ideviceCallback);
        enableNotificationOfDescriptor(ideviceCallback);
    }

    public void writeDataToCharacteristic(IDeviceCallback ideviceCallback, byte[] bytes) {
        super.writeDataToCharacteristic(ideviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, bytes);
    }

    public void writeDataToDescriptor(IDeviceCallback ideviceCallback, byte[] bytes) {
        super.writeDataToDescriptor(ideviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID,
                MI_SERVICE_CHAR_DES_ID, bytes);
    }

    public void readDataFromCharacteristic(IDeviceCallback ideviceCallback) {
        super.readDataFromCharacteristic(ideviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);

    }

    public void readDataFromDescriptor(IDeviceCallback ideviceCallback) {
        super.readDataFromDescriptor(ideviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID,
                MI_SERVICE_CHAR_DES_ID);
    }

    public void enableNotificationOfCharacteristic(IDeviceCallback ideviceCallback) {
        // 打开开关
        BleLog.e(TAG,"enableNotificationOfCharacteristic ------------- ");
        super.enableNotificationOfCharacteristic(ideviceCallback, MI_SERVICE_ID,
                MI_SERVICE_CHAR_ID);
    }

    public void enableNotificationOfDescriptor(IDeviceCallback ideviceCallback) {
        super.enableNotificationOfDescriptor(ideviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID,
                MI_SERVICE_CHAR_DES_ID);
    }


    public String parse(int taskId, String hex) {
        BleLog.e(TAG," 小米体重秤 数据解析 " + hex);
        JSONObject jsonObject = new JSONObject();
        // Only taskId 4 carries a weight; any other task returns the empty object {}.
        if (taskId == 4) {

            // hex holds space-separated bytes such as 22 A0 28, and the first byte selects the
            // case below.
            String[] head_temp = hex.split(" ");
            String head = head_temp[0];        //开头


            String dict = displayData(hex);

            float tempBygMin = Float.parseFloat(dict);

            BigDecimal weightBg = new BigDecimal(tempBygMin);
            // Rounded half up to two decimals, so 52.0 stays 52.0.
            tempBygMin = weightBg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

            String personal_value = "0";

            // First byte 22 or 32 gives operationType 1 with the weight unchanged; any value other
            // than these and 23 leaves operationType 0.
            if ("22".equals(head)) {

                personal_value="1";


            } else if ("32".equals(head)) {

                personal_value="1";
            } else if ("23".equals(head)) {
                // For 23 the value is multiplied by 0.45 and rounded, e.g. 115.0 becomes 51.75.
                float bytedata = (float) (tempBygMin * 0.45);

                BigDecimal weightBg2 = new BigDecimal(bytedata);
                tempBygMin = weightBg2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                personal_value="1";
            }
            BleLog.e(TAG," 小米体重秤 数据解析 体重 " +tempBygMin);


            try {
                jsonObject.put("bodyFat", 0);
                jsonObject.put("deviceType", 7);
				// operationType is stored as the string 0 or 1, not as a number.
				jsonObject.put("operationType", personal_value);
                jsonObject.put("weight", tempBygMin + "");
                // BMI is weight over height in metres squared: 52.0 kg at 170 cm gives about
                // 17.99, and a height of 0 gives the string Infinity.
                jsonObject.put("bmi", ((float)(tempBygMin/((float) personBean.getHeight()/100.0*((float) personBean.getHeight()/100.0)))) + "");
                jsonObject.put("unit", "kg");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return jsonObject.toString();
    }

    private String displayData(String value) {
        String result = "0.0";
        // A null value gives 0.0; otherwise at least three bytes are needed.
        if (value != null) {
            String[] data_arr = value.split(" ");

            // Bytes 2 and 1 are joined high byte first, as a little-endian 16-bit value: 22 A0 28
            // gives 28A0, which is 10400, times 0.005 is 52.0.
            result = data_arr[2] + data_arr[1];

            // One decimal with a US decimal point, so Float.parseFloat in parse reads it back in
            // any locale.
            DecimalFormat df = new DecimalFormat("###.0", DecimalFormatSymbols.getInstance(Locale.US));
            double tempWeight;
            // 原始值每单位 0.005
            tempWeight = Long.parseLong(result, 16) * 0.005f;
            result =df.format(tempWeight)+"";
        }
        return result;
    }

}
