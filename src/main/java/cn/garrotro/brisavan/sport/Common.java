/*
 * Collects the string keys that the sport code uses to label actions, data records and saved
 * preference entries; it holds only constants and no logic.
 */
package cn.garrotro.brisavan.sport;

/**
 * 类描述: 通用Key类
 */

public class Common {


    /**
     * These keys are static but not final, so any code can reassign one at run time and every
     * later read of the field gets the new string.
     */
    public static String ACTION_SPOR_WAY         =   "sport_way";

    public static String DATA_RECORD         =   "data_record";
    public static String DEVICE_DATA         =   "device_data";
    public static String SPORT_DAY_DATA         =   "sport_day_data";
    public static String SPORT_POWER_DATA         =   "sport_power_data";
    public static String SPORT_USER_DATA         =   "sport_user_data";
    public static String SPORT_HISTORY_DATA         =   "sport_history_data";
    public static String SPORT_HISTORY_DATA_2         =   "sport_history_data_2";
    public static String SPORT_UPLOAD_DATA         =   "upload_data";
    public static String  ACTION_BTN_STATE= "btn_state";
    public static String  ACTION_RECORD_ONRESUME= "record_on_resume";
    public static String  ACTION_RECORD_ONPAUSE= "record_on_pause";
    //gps状态
    public static String  ACTION_GPS_STATUS= "gps_status";
    //用户地址信息
    public static String  USER_ADRESS_INFO= "user_address_info";


    /**
     * Holds the same string as ACTION_SPOR_WAY, so the two keys compare equal wherever both are
     * used.
     */
    public static String  SP_SPORT_WAY= "sport_way";
    public static String  SP_PERSON_INFO= "person_info";

    public static String  DATA_TEST= "data_test";
}
