/*
 * Stateless helpers used across the device manager: MAC address comparison and formatting,
 * byte-order swapping, bit get, set and clear on ints, recursive conversion between org.json
 * objects and Java maps and lists, a display rendering of nested maps and lists, hex dumping,
 * random identifiers, and decimal rounding used by the kilogram to pound conversion. Methods do
 * not call each other except the recursive converters and kg2lb, which rounds through
 * prettyFloatPrecision.
 */
package cn.galvilio.icdevicemanager.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ICCommon {


    /**
     * After removing colons and upper-casing, two addresses match when both are 12 characters and
     * are either identical or the same six bytes in reverse order, e.g. AA:BB:CC:DD:EE:FF matches
     * FFEEDDCCBBAA; a null argument throws from replaceAll.
     */
    public static boolean isEqualMac(String mac1, String mac2) {
        String macAddr1 = mac1.replaceAll(":", "").toUpperCase();
        String macAddr2 = mac2.replaceAll(":", "").toUpperCase();

        // mac has a length of 12
        if (macAddr1.length() != 12 || macAddr2.length() != 12) {
            return false;
        }

        // same
        if (macAddr1.equalsIgnoreCase(macAddr2)) {
            return true;
        }

        // check for the same bytes in reversed order
        for (int i = 0; i < 6; i++) {
            String m1 = macAddr1.substring(i * 2, i * 2 + 2);
            String m2 = macAddr2.substring((5 - i) * 2, (5 - i) * 2 + 2);
            if (!m1.equalsIgnoreCase(m2)) {
                return false;
            }
        }

        return true;
    }


    /**
     * Swaps the two low bytes and discards higher bits: 0x1234 becomes 0x3412.
     */
    public static int ConvertShortEndian(int s) {
        s = s & 0xffff;
        int s1 = (0xff00 & s) >> 8;
        int s2 = (0x00ff & s) << 8;
        return s1 | s2;
    }

    /**
     * Reverses all four bytes by swapping within each half and exchanging the halves: 0x12345678
     * gives n1 0x3412 and n2 0x7856, so the result is 0x78563412; the arithmetic shift can copy
     * the sign bit into n1, but ConvertShortEndian masks it to 16 bits.
     */
    public static int ConvertIntEndian(int n) {
        int n1 = (0xffff0000 & n) >> 16;
        int n2 = 0x0000ffff & n;
        n1 = ConvertShortEndian(n1);
        n2 = ConvertShortEndian(n2);
        int ret = n1;
        ret = ret | (n2 << 16);
        return ret;
    }

    /**
     * Renders a list as [a,b,c] and expands nested maps and lists recursively; elements use their
     * toString without quoting, so the text is for display and is not JSON, and a null list gives
     * [].
     */
    public static String convertArrayToString(List arrs) {
        if (arrs == null) {
            return "[]";
        }else{
            StringBuffer temp = new StringBuffer(32);
            temp.append("[");
            Integer index = 0;
            Integer count = arrs.size();
            for (Object value : arrs) {
                Object v = value;
                if (value instanceof Map){
                    v = convertDictToString((Map)value);
                } else if (value instanceof List) {
                    v = convertArrayToString((List)value);
                }
                temp.append(v);
                if (index != (count - 1)){
                    temp.append(",");
                }
                index++;
            }
            temp.append("]");
            return temp.toString();
        }
    }

    /**
     * Keys must be Strings or the cast throws; they appear in the map's own iteration order, each
     * as key:value.
     */
    public static String convertDictToString(Map dicts){
        if (dicts == null){
            return "{}";
        }
        else {
            StringBuffer temp = new StringBuffer(32);
            temp.append("{");
            Integer index = 0;
            Integer count = dicts.size();
            for (Object key : dicts.keySet()) {
                String key2 = (String)key;
                Object value = dicts.get(key2);
                if (value instanceof Map){
                    value = convertDictToString((Map)value);
                } else if (value instanceof List) {
                    value = convertArrayToString((List)value);
                }

                temp.append(key2+":"+value);

                if (index != (count - 1)){
                    temp.append(",");
                }
                index++;
            }
            temp.append("}");
            return temp.toString();
        }
    }

    /**
     * Upper-cases the address and puts a colon after every two characters, e.g. aabbccddeeff gives
     * AA:BB:CC:DD:EE:FF; an odd final character is dropped, and input with fewer than two
     * characters leaves the buffer empty, so deleteCharAt throws.
     */
    public static String prettyMacAddr(String macAddr) {

        // mac addr
        String macAddr1 = macAddr.replaceAll(":", "").toUpperCase();

        // format mac addr
        StringBuffer buffer = new StringBuffer(16);
        int size = macAddr1.length() / 2;
        for (int i = 0; i < size; i++) {
            String m = macAddr1.substring(i * 2, (i + 1) * 2);
            buffer.append(m);
            buffer.append(":");
        }
        buffer.deleteCharAt(buffer.length() - 1);

        // return mac addr
        return buffer.toString();
    }

    public static String generateUUID() {
        String uuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        return uuid;
    }

    public static String byte2hex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            sb.append(String.format("%02X", data[i] & 0xff));
            // A space follows every fourth byte, including after the last when the length is a
            // multiple of four: five bytes 01 to 05 give 01020304 05.
            if ((i + 1) % 4 == 0) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Walks the object's keys and converts nested objects and arrays recursively; a key whose
     * lookup throws is skipped, and a null object gives an empty map.
     */
    public static Map<String, Object> json2map(JSONObject object) {
        HashMap<String, Object> result = new HashMap<>();
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object v = null;
                try {
                    Object obj = object.get(key);
                    if (obj instanceof JSONObject) {
                        v = ICCommon.json2map((JSONObject) obj);
                    } else if (obj instanceof JSONArray) {
                        v = ICCommon.json2list((JSONArray) obj);
                    } else {
                        v = obj;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (v != null) {
                    result.put(key, v);
                }
            }
        }
        return result;
    }

    public static List<Object> json2list(JSONArray array) {
        ArrayList<Object> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object v = null;
            try {
                Object obj = array.get(i);
                if (obj instanceof JSONObject) {
                    v = ICCommon.json2map((JSONObject) obj);
                } else if (obj instanceof JSONArray) {
                    v = ICCommon.json2list((JSONArray) obj);
                } else {
                    v = obj;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (v != null) {
                result.add(v);
            }
        }
        return result;
    }

    public static Integer GetBit(Integer value, Integer bit) {

        // Java uses only the low five bits of an int shift count, so bit 32 acts as bit 0.
        Integer b1 = 1 << bit;
        if ((value & b1) ==0){
            return 0;
        }else{
            return 1;
        }
    }

    public static Integer SetBit(Integer value, Integer bit) {
        Integer b1 = 1 << bit;
        Integer v = value | b1;
        return v;
    }

    public static Integer ClearBit(Integer value, Integer bit) {
        Integer b1 = 1 << bit;
        // XOR with all ones inverts the mask, leaving every bit set except the one to clear.
        b1 ^= 0xffffffff;
        Integer v = value & b1;
        return v;
    }

    public static double prettyFloatPrecision(double d, int count)
    {
        // Scales by 10^count, truncates toward zero, then rounds up when the fraction is at least
        // 0.49: 1.236 with count 2 gives 123.6, temp becomes 124, and the result is 1.24.
        int p = (int) Math.pow(10,count);
        double f = d*p;
        int temp = (int) f;
        if (f-temp>=0.49f){
            temp++;
        }
        double rf = (temp/(p*1.0));
        return rf;
    }

    public static String randomString(int length)
    {
        String str="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<length;i++){
            int number=random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    public static double kg2lb(double kg, int count) {
        // 70 kg with count 1: about 154.32, scaled to 1543.2 with fraction 0.2, so the result is
        // 154.3.
        double f = kg * 2.2046225f;
        return prettyFloatPrecision(f, count);
    }



}
