/*
 * Keeps a fixed, key-sorted table that maps integer device keys to DeviceBean entries, filled once
 * in the static initializer, and offers three ways to read it. getDevice looks an entry up by key.
 * getDeviceValues renders every entry as a "name==key" string behind a leading placeholder, and
 * getDeviceType turns such a string, or a bare name, back into its key. The table is the only
 * shared state and nothing here changes it after class loading, so the methods can be called in
 * any order. The int category constants and the String name constants are separate from the table:
 * many names appear in both, but not every String constant has a table entry.
 */
package cn.jalvovio.core.lib.bluetooth;

import android.text.TextUtils;

import cn.jalvovio.core.lib.bluetooth.bean.DeviceBean;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeMap;

public class DeviceType {

    /**
     * Category codes run from 1 to 14 with no 6, and FETAL, ECG and BT are declared out of numeric
     * order, so check the existing values rather than the position before adding one.
     */
    public static final int SPORT = 1;
    public static final int SLEEP = 2;
    public static final int BLOOD_PREES = 3;
    public static final int BLOOD_GLUCOSE = 4;
    public static final int TEMPERATURE = 5;
    public static final int SLIMMING = 7;
    public static final int HEART = 8;
    public static final int SPO2 = 9;
    public static final int URINALYSIS = 10;
    public static final int SLEEP_PRO = 11;
    public static final int BT = 14;
    public static final int ECG = 13;//心电
    public static final int FETAL = 12;//胎儿心率

    /**
     * getDeviceType returns this for empty, placeholder or unmatched input. The placeholder branch
     * returns the literal -1, which equals this value, so callers cannot tell those cases apart.
     */
    public static final int ERROR = -1;


    /**
     * A TreeMap keeps its keys in ascending order, so both iterating methods see entries sorted by
     * key whatever the order of the put calls below. Keys are sparse (28, 31 and 33 are absent,
     * for example), and a second put with an existing key would replace the earlier bean without
     * any error.
     */
    private static TreeMap<Integer, DeviceBean> DeviceTypes = new TreeMap<>();

    static {
        // The second constructor argument is a plain int, so named constants and literals are
        // interchangeable here: BLOOD_PREES and the literal 3 pass the same value. Entries built
        // with only a name rely on DeviceBean's one-argument constructor for that value.
        DeviceTypes.put(1, new DeviceBean("THREESEVEN_BLUETOOTH", 2));
        DeviceTypes.put(2, new DeviceBean("THS_BLUETOOTH", 3));
        DeviceTypes.put(3, new DeviceBean("EBAN_BLUETOOTH", 3));
        DeviceTypes.put(4, new DeviceBean("HANYOU_BLUETOOTH"));
        DeviceTypes.put(5, new DeviceBean("GJTX_BLUETOOTH"));
        DeviceTypes.put(6, new DeviceBean("KANGK_SIM", TEMPERATURE));
        DeviceTypes.put(7, new DeviceBean("VILIDIC_AUTH2", 4));

        DeviceTypes.put(8, new DeviceBean("AIGO"));
        DeviceTypes.put(9, new DeviceBean("XIAOMI", 4));
        DeviceTypes.put(10, new DeviceBean("XIAOMI_WEIGHT"));
        DeviceTypes.put(11, new DeviceBean("KANGK_BLUETOOTH"));
        DeviceTypes.put(12, new DeviceBean("AIGO_TEMP"));

        DeviceTypes.put(13, new DeviceBean("MIO_LINK"));
        DeviceTypes.put(14, new DeviceBean("MIO_FUSE"));
        DeviceTypes.put(15, new DeviceBean("MIO_ALPHA2"));

        DeviceTypes.put(16, new DeviceBean("WOLAI_WEIGHT"));
        DeviceTypes.put(17, new DeviceBean("FG223LB"));
        DeviceTypes.put(18, new DeviceBean("MYBODY"));
        DeviceTypes.put(19, new DeviceBean("UBUNTA"));

        DeviceTypes.put(20, new DeviceBean("BAOLAITE_TIWENJI"));
        DeviceTypes.put(21, new DeviceBean("BAOLAITE_BLOOD"));

        DeviceTypes.put(22, new DeviceBean("YUWELL_BLOODGLUCOSE"));
        DeviceTypes.put(23, new DeviceBean("YUWELL_BP"));

        DeviceTypes.put(24, new DeviceBean("BIOLAND_BPM"));
        DeviceTypes.put(25, new DeviceBean("BIOLAND_BGM"));
        DeviceTypes.put(26, new DeviceBean("XIMENG_BLOODPRESS"));
        DeviceTypes.put(27, new DeviceBean("SANNUO_BLOODGLUCOSE"));

        DeviceTypes.put(29, new DeviceBean("MUMU_BP"));
        DeviceTypes.put(30, new DeviceBean("KANGTAI_BLOODPRESS"));
        DeviceTypes.put(32, new DeviceBean("KANGXUN_BLOODGLUCOSE", BLOOD_PREES));

        DeviceTypes.put(35, new DeviceBean("MO_SCALE"));
        DeviceTypes.put(36, new DeviceBean("LINK_TOP"));
        DeviceTypes.put(37, new DeviceBean("HEKE_SPORT"));
        DeviceTypes.put(38, new DeviceBean("ANTANG_BLOODGLUCOSE", BLOOD_PREES));

        DeviceTypes.put(40, new DeviceBean("CLINGBAND", 4));


        // Keys 34 and 39 are inserted after 40, but because the map sorts its keys,
        // getDeviceValues still lists 34 between 32 and 35 and lists 39 between 38 and 40.
        DeviceTypes.put(34, new DeviceBean("WOQI_SPORT"));
        DeviceTypes.put(39, new DeviceBean("KIDOO_TEMPERATURE"));

        DeviceTypes.put(41, new DeviceBean("AIGO_BLOODGLUCOSE"));
        DeviceTypes.put(42, new DeviceBean("CARENOVO_BLOODGLUCOSE"));
        DeviceTypes.put(43, new DeviceBean("LEXIN_AUTH2", 4));
        DeviceTypes.put(44, new DeviceBean("TANGPLUS_CODE", SPORT));

        DeviceTypes.put(45, new DeviceBean("MAIBOBO_BLOODGLUCOSE"));

        DeviceTypes.put(50,new DeviceBean("BIOLIGHT_OXIMETER"));
        DeviceTypes.put(52,new DeviceBean("LAKALA_BAND"));
        DeviceTypes.put(54,new DeviceBean("YIAN_BLUETOOTH_BLOODPRESS"));
        DeviceTypes.put(55,new DeviceBean("YIAN_BLUETOOTH_BLOODGLUCOSE"));
        DeviceTypes.put(56,new DeviceBean("BAIJIE_BLOODGLUCOSE"));
        DeviceTypes.put(57,new DeviceBean("LEYU_CHILD_THERMOMETER"));


        DeviceTypes.put(61,new DeviceBean("KANGTAI_OXIMETER"));
        DeviceTypes.put(62,new DeviceBean("SHUQITONG_OXIMETER_BLUETOOTH"));

        DeviceTypes.put(67,new DeviceBean("TONGFANG_SCALE_BLUETOOTH"));
        DeviceTypes.put(68,new DeviceBean("YUNKANGBAO_SCALE_BLUETOOTH"));
        DeviceTypes.put(69,new DeviceBean("BOGUAN_THERMOMETER_BLUETOOTH"));
        DeviceTypes.put(70,new DeviceBean("BOGUAN_SCALE_BLUETOOTH"));
        DeviceTypes.put(71,new DeviceBean("AIAOLE_A666B_BLUETOOTH"));
        DeviceTypes.put(72,new DeviceBean("LEYU2_THERMOMETER_BLUETOOTH"));


        DeviceTypes.put(73,new DeviceBean("JINGHONG_FILO1"));
        DeviceTypes.put(74,new DeviceBean("JINGHONG_FILO2"));
        DeviceTypes.put(75,new DeviceBean("EZON_INFO"));

        DeviceTypes.put(77,new DeviceBean("FEIBITE_CK11S_BT"));
        DeviceTypes.put(78,new DeviceBean("FEIBITE_CK12_BT"));
        DeviceTypes.put(79,new DeviceBean("FEIBITE_CK13_BT"));

        DeviceTypes.put(80,new DeviceBean("HEKE_FILO3_BT"));
        DeviceTypes.put(81,new DeviceBean("MUMU_BLOODPRESS_BT"));
        DeviceTypes.put(82,new DeviceBean("YICHENG_BLOODGLUCOSE_BT"));

        DeviceTypes.put(85,new DeviceBean("PELREREX_DOT"));
        DeviceTypes.put(87,new DeviceBean("XUNZHI_M95"));
        DeviceTypes.put(88,new DeviceBean("XUNZHI_M91"));

        DeviceTypes.put(92,new DeviceBean("PELREREX_REST_ON"));
        DeviceTypes.put(93,new DeviceBean("DONGHA_BAND_BT"));
        DeviceTypes.put(94,new DeviceBean("OMRON_BP_BT"));

        DeviceTypes.put(95,new DeviceBean("SINOCARE_AIR_BG_BT"));
        DeviceTypes.put(96,new DeviceBean("COMPER_TEMP_BT"));
        DeviceTypes.put(97,new DeviceBean("WELLARIX_TEMP_BT"));
        DeviceTypes.put(98,new DeviceBean("WELLARIX_SCALES_BT"));
        DeviceTypes.put(99,new DeviceBean("ZHAOGUAN_BO_BT"));
        DeviceTypes.put(100,new DeviceBean("BODY_CLOTH_BT"));
        DeviceTypes.put(101,new DeviceBean("COMPER_FETAL_HR_BT"));
        DeviceTypes.put(102,new DeviceBean("BIOLIGHT_FETAL_HR_BT"));
        DeviceTypes.put(103,new DeviceBean("WELLARIX_PREG_TEMP_BT"));
        DeviceTypes.put(104,new DeviceBean("DONGHUA_POM_BAND_BT"));
        DeviceTypes.put(105,new DeviceBean("DONGHA_DH115LITE_BAND_BT"));
        DeviceTypes.put(107,new DeviceBean("FERACE_BT"));
        DeviceTypes.put(108,new DeviceBean("BOZLUN_BT"));
        DeviceTypes.put(109,new DeviceBean("SKMEI_BT"));
        DeviceTypes.put(111,new DeviceBean("KAPAQI_THERMOMETER_BT"));
        DeviceTypes.put(112,new DeviceBean("KAPAQI_ECG_BT"));
        DeviceTypes.put(113,new DeviceBean("RUIKANG_ECG_BT"));
        DeviceTypes.put(115,new DeviceBean("BOZLUN_BT_B30"));
        DeviceTypes.put(116,new DeviceBean("FILO2_BT"));

        DeviceTypes.put(120,new DeviceBean("EZONE_INFO"));
        DeviceTypes.put(121,new DeviceBean("ZHENSHI_SPORT"));
        DeviceTypes.put(122,new DeviceBean("ZHENSHI_WATCH"));

        DeviceTypes.put(123,new DeviceBean("MCLOUD_BP"));
        DeviceTypes.put(124,new DeviceBean("AIQIANGUA_API"));
        DeviceTypes.put(125,new DeviceBean("MCLOUD_EAR_TEMP"));
        DeviceTypes.put(126,new DeviceBean("MCLOUD_WEIGHT"));
        DeviceTypes.put(127,new DeviceBean("MCLOUD_TEMP"));
        DeviceTypes.put(128,new DeviceBean("MCLOUD_OXY"));
        DeviceTypes.put(129,new DeviceBean("MCLOUD_BG"));
        DeviceTypes.put(130,new DeviceBean("MCLOUD_URINALYSIS"));
        DeviceTypes.put(131,new DeviceBean("MCLOUD_FETAL"));
        DeviceTypes.put(132,new DeviceBean("MCLOUD_ECG"));
        DeviceTypes.put(133,new DeviceBean("XIEN_BG"));

        DeviceTypes.put(135,new DeviceBean("KANGK_BPW1"));
        DeviceTypes.put(136,new DeviceBean("OMRON_HBF_219T"));

        DeviceTypes.put(137, new DeviceBean("SHIXIN_BP"));
        DeviceTypes.put(138, new DeviceBean("YUWELL_590"));

        DeviceTypes.put(140, new DeviceBean("MYWEAR_ECG"));

        DeviceTypes.put(143, new DeviceBean("CARDIO_BF"));
        DeviceTypes.put(144, new DeviceBean("WOLAI_FG265URB"));
        DeviceTypes.put(146, new DeviceBean("AIAOLE_A221_BLOOD_PRESS"));
        DeviceTypes.put(147, new DeviceBean("LEPU_BAND1"));

        DeviceTypes.put(148, new DeviceBean("KANGSHANG_BO_W01LT"));

        DeviceTypes.put(150, new DeviceBean("YUANXINDANDAO_ECG"));
        DeviceTypes.put(153, new DeviceBean("KANGSHANG_BO_FINGER"));

        DeviceTypes.put(154, new DeviceBean("LEPU_WATCH1"));

    }

    /**
     * Returns the bean for a key, or null for zero, negative or unknown keys. For example,
     * getDevice(28) is null because 28 was never put, while getDevice(17) returns the FG223LB
     * entry.
     */
    public static DeviceBean getDevice(int type) {
        if (type <= 0)
            return null;
        if (!DeviceTypes.containsKey(type)) {
            return null;
        }
        return DeviceTypes.get(type);
    }

    // Accepts either a bare device name or an entry of getDeviceValues() ("name==type").
    public static int getDeviceType(String name) {
        // TextUtils.isEmpty treats both null and the zero-length string as empty, so neither of
        // them reaches the split below.
        if (TextUtils.isEmpty(name))
            return ERROR;
        // This is the placeholder that getDeviceValues puts first, and it maps to -1, the same
        // value as ERROR.
        if (name.equals("请选择"))
            return -1;
        Set<Integer> keys = DeviceTypes.keySet();
        int type = ERROR;

        // Walks the keys in ascending order and stops at the first bean whose name equals the text
        // before the first "==". split leaves a bare name whole, so both "FG223LB" and
        // "FG223LB==17" resolve to 17. The number after "==" is never read, so "FG223LB==99" also
        // yields 17, and if two beans ever shared a name the smaller key would win. Matching is
        // exact and case-sensitive, and a name with no entry falls through to ERROR.
        for (int c : keys) {
            String deviceName = DeviceTypes.get(c).getName();
            // The logger is called once per key examined, so a late match or a miss produces one
            // call for every entry passed over.
            BleLog.e("getDeviceType", "getDeviceType  " + name);
            if (name.split("==")[0].equals(deviceName)) {
                type = c;
                break;
            }
        }

        return type;
    }


    // First entry is the "please choose" placeholder, the rest are "name==type".
    public static String[] getDeviceValues() {
        // Builds one more element than the table holds: index 0 is the placeholder and index i
        // holds the entry with the i-th smallest key. Feeding any element back to getDeviceType
        // therefore returns that entry's key, or -1 for index 0. For key 17 the element is
        // "FG223LB==17".
        ArrayList<String> values = new ArrayList<>();
        values.add("请选择");
        Set<Integer> keys = DeviceTypes.keySet();
        for (int k : keys) {
            String v = DeviceTypes.get(k).getName();
            values.add(v + "==" + k);
        }
        return values.toArray(new String[values.size()]);
    }

    /**
     * These are name constants for comparing against DeviceBean names. Most equal the text of
     * their own field name, but DIEBETESPLUS holds "TANGPLUS_CODE" and WOLAI_BODY_FAT holds
     * "FG223LB", so compare by value, not by field name.
     */
    public static final String HANYOU_BLUETOOTH = "HANYOU_BLUETOOTH";
    public static final String GJTX_BLUETOOTH = "GJTX_BLUETOOTH";
    public static final String EBAN_BLUETOOTH = "EBAN_BLUETOOTH";
    public static final String THS_BLUETOOTH = "THS_BLUETOOTH";
    public static final String THREESEVEN_BLUETOOTH = "THREESEVEN_BLUETOOTH";
    public static final String SANNUO_BLOODGLUCOSE = "SANNUO_BLOODGLUCOSE";
    /**
     * SANNUO_GPRS has no entry in the table, so getDeviceType returns ERROR for it. The same holds
     * for MIYOU_BLOODGLUCOSE, YUYUE_TEMP, QINGXIANG_SLEEP, MY_SLEEP_ART_API, FERACE_API and PHONE.
     */
    public static final String SANNUO_GPRS = "SANNUO_GPRS";
    public static final String KANGTAI_BLOODPRESS = "KANGTAI_BLOODPRESS";
    public static final String BAOLAITE_BLOOD = "BAOLAITE_BLOOD";
    public static final String BAOLAITE_TIWENJI = "BAOLAITE_TIWENJI";
    public static final String KANGTAI_OXIMETER = "KANGTAI_OXIMETER";
    public static final String SHUQITONG_OXIMETER_BLUETOOTH = "SHUQITONG_OXIMETER_BLUETOOTH";
    public static final String YUNKANGBAO_SCALE_BLUETOOTH = "YUNKANGBAO_SCALE_BLUETOOTH";
    public static final String TONGFANG_SCALE_BLUETOOTH = "TONGFANG_SCALE_BLUETOOTH";
    public static final String BOGUAN_THERMOMETER_BLUETOOTH = "BOGUAN_THERMOMETER_BLUETOOTH";
    public static final String BOGUAN_SCALE_BLUETOOTH= "BOGUAN_SCALE_BLUETOOTH";
    public static final String AIAOLE_A666B_BLUETOOTH= "AIAOLE_A666B_BLUETOOTH";
    public static final String AIAOLE_A221_BLOOD_PRESS = "AIAOLE_A221_BLOOD_PRESS";
    public static final String LEYU2_THERMOMETER_BLUETOOTH= "LEYU2_THERMOMETER_BLUETOOTH";
    public static final String KIDOO_TEMPERATURE= "KIDOO_TEMPERATURE";

    public static final String ANTANG_BLOODGLUCOSE = "ANTANG_BLOODGLUCOSE";
    public static final String KANGXUN_BLOODGLUCOSE = "KANGXUN_BLOODGLUCOSE";
    public static final String MIYOU_BLOODGLUCOSE = "MIYOU_BLOODGLUCOSE";
    public static final String BAIJIE_BLOODGLUCOSE = "BAIJIE_BLOODGLUCOSE";
    public static final String XIMENG_BLOODPRESS = "XIMENG_BLOODPRESS";
    public static final String YUWELL_BLOODGLUCOSE = "YUWELL_BLOODGLUCOSE";
    public static final String YUWELL_BP = "YUWELL_BP";
    public static final String YUWELL_590 = "YUWELL_590";
    public static final String YUYUE_TEMP =  "YUYUE_TEMP";
    public static final String BIOLAND_BPM = "BIOLAND_BPM";
    public static final String BIOLAND_BGM = "BIOLAND_BGM";
    public static final String BIOLIGHT_OXIMETER = "BIOLIGHT_OXIMETER";
    public static final String MUMU_BP = "MUMU_BP";
    public static final String MUMU_BLOODPRESS_BT = "MUMU_BLOODPRESS_BT";
    public static final String AIGO = "AIGO";
    public static final String AIGO_TEMP = "AIGO_TEMP";
    public static final String MIO_LINK = "MIO_LINK";
    public static final String MIO_FUSE = "MIO_FUSE";
    public static final String MIO_ALPHA2 = "MIO_ALPHA2";

    public static final String XIAOMI = "XIAOMI";
    /**
     * The field name differs from its value; the value is the name stored under key 44, and that
     * value is what getDeviceType matches.
     */
    public static final String DIEBETESPLUS = "TANGPLUS_CODE";
    public static final String XIAOMI_WEIGHT = "XIAOMI_WEIGHT";
    public static final String KANGK_BLUETOOTH = "KANGK_BLUETOOTH";
    public static final String KANGK_SIM = "KANGK_SIM";
    public static final String KANGK_BPW1 = "KANGK_BPW1";
    public static final String MO_SCALE = "MO_SCALE";
    public static final String AIQIANGUA_API = "AIQIANGUA_API";
    public static final String SINOCARE_AIR_BG_BT = "SINOCARE_AIR_BG_BT";
    public static final String COMPER_TEMP_BT = "COMPER_TEMP_BT";
    public static final String WELLARIX_TEMP_BT = "WELLARIX_TEMP_BT";
    public static final String WELLARIX_SCALES_BT = "WELLARIX_SCALES_BT";
    public static final String ZHAOGUAN_BO_BT = "ZHAOGUAN_BO_BT";
    public static final String BODY_CLOTH_BT = "BODY_CLOTH_BT";
    public static final String COMPER_FETAL_HR_BT = "COMPER_FETAL_HR_BT";
    public static final String WELLARIX_PREG_TEMP_BT = "WELLARIX_PREG_TEMP_BT";
    public static final String FERACE_BT = "FERACE_BT";
    public static final String BOZLUN_BT = "BOZLUN_BT";
    public static final String BOZLUN_BT_B30 = "BOZLUN_BT_B30";
    public static final String FILO2_BT = "FILO2_BT";
    public static final String HEKE_FILO3_BT = "HEKE_FILO3_BT";
    public static final String JINGHONG_FILO1 = "JINGHONG_FILO1";
    public static final String JINGHONG_FILO2 = "JINGHONG_FILO2";
    public static final String FEIBITE_CK11S_BT = "FEIBITE_CK11S_BT";
    public static final String FEIBITE_CK12_BT = "FEIBITE_CK12_BT";
    public static final String FEIBITE_CK13_BT = "FEIBITE_CK13_BT";

    public static final String WOQI_SPORT =  "WOQI_SPORT";
    public static final String BIOLIGHT_FETAL_HR_BT = "BIOLIGHT_FETAL_HR_BT";

    /**
     * The field name is mixed case, but its value is the upper-case name stored under key 42,
     * which is what getDeviceType matches against.
     */
    public static final String Carenovo_BLOODGLUCOSE =   "CARENOVO_BLOODGLUCOSE";
    public static final String LEXIN_AUTH2 = "LEXIN_AUTH2";
    public static final String VILIDIC_AUTH2 = "VILIDIC_AUTH2";
    public static final String MAIBOBO_BLOODGLUCOSE = "MAIBOBO_BLOODGLUCOSE";

    public static final String CLINGBAND = "CLINGBAND";

    public static final String LINK_TOP = "LINK_TOP";
    public static final String HEKE_SPORT = "HEKE_SPORT";

    public static final String PELREREX_DOT = "PELREREX_DOT";
    public static final String PELREREX_REST_ON = "PELREREX_REST_ON";
    public static final String QINGXIANG_SLEEP = "QINGXIANG_SLEEP";
    public static final String MY_SLEEP_ART_API = "MY_SLEEP_ART_API";
    public static final String FERACE_API = "FERACE_API";
    public static final String WOLAI_WEIGHT = "WOLAI_WEIGHT";
    /**
     * Holds the name stored under key 17, which is not derived from the field name.
     */
    public static final String WOLAI_BODY_FAT = "FG223LB";
    public static final String WOLAI_FG265URB = "WOLAI_FG265URB";

    public static final String UBUNTA = "UBUNTA";

    public static final String AIGO_BLOODGLUCOSE = "AIGO_BLOODGLUCOSE";

    /**
     * Has no table entry, so it never appears in getDeviceValues and getDeviceType maps it to
     * ERROR.
     */
    public static final String PHONE ="PHONE";
    public static final String LEYU_CHILD_THERMOMETER ="LEYU_CHILD_THERMOMETER";

    public static final String YIAN_BLUETOOTH_BLOODPRESS = "YIAN_BLUETOOTH_BLOODPRESS";
    public static final String YIAN_BLUETOOTH_BLOODGLUCOSE = "YIAN_BLUETOOTH_BLOODGLUCOSE";
    public static final String XUNZHI_M91 = "XUNZHI_M91";
    public static final String XUNZHI_M95 = "XUNZHI_M95";

    public static final String DONGHA_BAND_BT = "DONGHA_BAND_BT";
    public static final String DONGHA_DH115LITE_BAND_BT = "DONGHA_DH115LITE_BAND_BT";
    public static final String DONGHUA_POM_BAND_BT = "DONGHUA_POM_BAND_BT";
    public static final String OMRON_BP_BT = "OMRON_BP_BT";
    public static final String OMRON_HBF_219T = "OMRON_HBF_219T";
    public static final String KAPAQI_THERMOMETER_BT = "KAPAQI_THERMOMETER_BT";
    public static final String KAPAQI_ECG_BT = "KAPAQI_ECG_BT";
    public static final String RUIKANG_ECG_BT = "RUIKANG_ECG_BT";
    public static final String YICHENG_BLOODGLUCOSE_BT = "YICHENG_BLOODGLUCOSE_BT";
    public static final String SKMEI_BT = "SKMEI_BT";
    public static final String LAKALA_BAND="LAKALA_BAND";
    /**
     * EZONE_INFO (key 120) and EZON_INFO (key 75) differ by one letter and resolve to different
     * keys, so pick the constant by its exact value.
     */
    public static final String EZONE_INFO = "EZONE_INFO";
    public static final String EZON_INFO = "EZON_INFO";
    public static final String ZHENSHI_SPORT = "ZHENSHI_SPORT";
    public static final String ZHENSHI_WATCH = "ZHENSHI_WATCH";
    public static final String XIEN_BG = "XIEN_BG";

    public static final String MCLOUD_BP = "MCLOUD_BP";
    public static final String MCLOUD_EAR_TEMP = "MCLOUD_EAR_TEMP";
    public static final String MCLOUD_TEMP = "MCLOUD_TEMP";
    public static final String MCLOUD_WEIGHT = "MCLOUD_WEIGHT";
    public static final String MCLOUD_OXY = "MCLOUD_OXY";
    public static final String MCLOUD_BG = "MCLOUD_BG";
    public static final String MCLOUD_URINALYSIS = "MCLOUD_URINALYSIS";
    public static final String MCLOUD_ECG = "MCLOUD_ECG";
    public static final String MCLOUD_FETAL = "MCLOUD_FETAL";

    public static final String SHIXIN_BP = "SHIXIN_BP";
    public static final String CARDIO_BF = "CARDIO_BF";
    public static final String LEPU_BAND1 = "LEPU_BAND1";
    /**
     * LEPU_WATCH1 has the highest key, 154, so its entry is the last element of getDeviceValues.
     */
    public static final String LEPU_WATCH1 = "LEPU_WATCH1";
    public static final String KANGSHANG_BO_W01LT = "KANGSHANG_BO_W01LT";
    public static final String KANGSHANG_BO_FINGER = "KANGSHANG_BO_FINGER";
    public static final String YUANXINDANDAO_ECG = "YUANXINDANDAO_ECG";

    public static final String MYWEAR_ECG = "MYWEAR_ECG";
    /**
     * MYBODY matches key 18, near the start of the table even though its constant comes last here;
     * the order of these constants has no bearing on lookup or listing.
     */
    public static final String MYBODY = "MYBODY";

}
