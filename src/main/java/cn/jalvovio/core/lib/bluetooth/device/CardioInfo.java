/*
 * Reads a lipid test report that arrives as notifications and turns it into one JSON record.
 * onServicesDiscovered resets the state and enables notifications on the fff4 characteristic and
 * its two descriptors; the parameterless GATT overrides do nothing. Each parse call with UUID_TYPE
 * 4 decodes space-separated hex bytes into text and appends it to result. Once the accumulated
 * text contains "TC/HDL ", the quoted fields are read and the cholesterol values are stored in
 * jsonObject, only once per connection. Every parse call returns jsonObject as a string.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;
import android.util.Log;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CardioInfo extends DeviceInfo {
    private String deviceName = "Cardio";
    private static final String MI_SERVICE_ID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID = "0000fff4-0000-1000-8000-00805f9b34fb";
    /**
     * 2901 and 2902 are the standard Bluetooth descriptor UUIDs for the user description and the
     * client characteristic configuration.
     */
    private static final String MI_SERVICE_CHAR_DES_ID_1 = "00002901-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_DES_ID_2 = "00002902-0000-1000-8000-00805f9b34fb";
    JSONObject jsonObject = new JSONObject();
    /**
     * Accumulates decoded text across notifications, because a report spans several of them.
     */
    private String result ="";
    /**
     * Keeps the report from being parsed again after the marker has been seen.
     */
    private boolean isFrist = false;

    public CardioInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public CardioInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        // State is reset before notifications are enabled, so text from an earlier connection
        // cannot mix into the new report.
        result = "";
        isFrist = false;
        jsonObject = new JSONObject();
        super.enableNotificationOfCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
        super.enableNotificationOfDescriptor(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID_1);
        super.enableNotificationOfDescriptor(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, MI_SERVICE_CHAR_DES_ID_2);
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {

    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {

    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        Log.e(TAG, "parse ===== UUID_TYPE : " + UUID_TYPE);
        Log.e(TAG, "parse ===== data : " + data);
        // Any other UUID_TYPE leaves the state untouched and just returns the current JSON.
        if(UUID_TYPE == 4){
            String[] ds = data.split(" ");
            for (int i = 0; i < ds.length; i++) {
                // Each token is read as base-16 and becomes one char; for example "54 43 2F"
                // appends "TC/". A token that is not hex throws NumberFormatException.
                String s = String.valueOf((char) Integer.parseInt(ds[i], 16));
                result = result + s;
            }
            // The marker is checked on the accumulated text, so a marker split across
            // notifications still matches.
            if (!isFrist && result.contains("TC/HDL ") ) {
                isFrist =true;
                String regexChol = "\"(.*?)\"";
                Pattern p1 = Pattern.compile(regexChol);
                Matcher m = p1.matcher(result);
                StringBuilder sb = new StringBuilder();
                ArrayList<String> list = new ArrayList<String>();
                while (m.find()) {
                    // The non-greedy pattern takes each quoted segment. Quotes are stripped, the
                    // text is trimmed and a space appended, so "CHOL    :  4.12mmol/L" becomes
                    // CHOL    :  4.12mmol/L followed by a space.
                    list.add(m.group().trim().replace("\"", "") + " ");
                }
                float chol = 0;
                float hdl = 0;
                float trig = 0;
                float calc = 0;
                int sy = 0;
                int sy1 = 0;
                int sy2 = 0;
                for (String s : list) {
                    Log.e(TAG, "tss :   " + s);
                    System.out.println("tss        " + s);
                    if (s.contains("CHOL    :  ")) {
                        // The number lies between the 11-character label and "mmol". In the
                        // example above, substring(11, indexOf("mmol")) is "4.12", giving 4.12.
                        chol = Float.parseFloat(s.substring("CHOL    :  ".length(), s.indexOf("mmol")));
                    } else if (s.contains("CHOL    : <")) {
                        // A "<" or ">" reading stores a fixed value, with -1 or 1 in the matching
                        // symbol field. sy pairs with tc, sy1 with hdl_c and sy2 with tg.
                        sy = -1;
                        chol = 2.59f;
                    } else if (s.contains("CHOL    : >")) {
                        sy = 1;
                        chol = 10.36f;
                    }
                    if (s.contains("HDL CHOL:  ")) {
                        hdl = Float.parseFloat(s.substring("HDL CHOL:  ".length(), s.indexOf("mmol")));
                    } else if (s.contains("HDL CHOL: <")) {
                        sy1 = -1;
                        hdl = 0.39f;
                    } else if (s.contains("HDL CHOL: >")) {
                        sy1 = 1;
                        hdl = 2.59f;
                    }
                    if (s.contains("TRIG    :  ")) {
                        trig = Float.parseFloat(s.substring("TRIG    :  ".length(), s.indexOf("mmol")));
                    } else if (s.contains("TRIG    : <")) {
                        sy2 = -1;
                        trig = 0.57f;
                    } else if (s.contains("TRIG    : >")) {
                        sy2 = 1;
                        trig = 5.65f;
                    }
                    if (s.contains("CALC LDL:  ")) {
                        calc = Float.parseFloat(s.substring("CALC LDL:  ".length(), s.indexOf("mmol")));
                    } else if (s.contains("CALC LDL: ----")) {
                        // LDL has no symbol field, and a "----" reading is stored as 0.
                        calc = 0;
                    }
                }
                try {
                    jsonObject.put("deviceType", 14);
                    jsonObject.put("tc", chol);
                    jsonObject.put("hdl_c", hdl);
                    jsonObject.put("ldl_c", calc);
                    jsonObject.put("tg", trig);
                    jsonObject.put("symbol", sy);
                    jsonObject.put("symbol1", sy1);
                    jsonObject.put("symbol2", sy2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // jsonObject is cleared per connection. Calls before the marker return this connection's
        // parsed result, or "{}" if there is none.
        return jsonObject.toString();
    }
}
