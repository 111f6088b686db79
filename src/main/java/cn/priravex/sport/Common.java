/*
 * Holds shared string keys for the sport screens. Some keys tag stored or passed data, and some
 * are SharedPreferences file names. The fields are public static but not final, so any class can
 * reassign them at run time, and every reader then sees the new value.
 */
package cn.priravex.sport;

public class Common {
    /**
     * 运动方式列表
     */
    public static String ACTION_SPOR_WAY = "sport_way";

    public static String DATA_RECORD = "data_record";   //存储运动数据type

    public static String DEVICE_DATA = "device_data";   //存储设备类型type

    public static String SPORT_DAY_DATA = "sport_day_data";   //存储当前日期数据type

    public static String SPORT_POWER_DATA = "sport_power_data";   //存储点击运动计步类型数据type

    public static String SPORT_USER_DATA = "sport_user_data";   //存储用户信息type

    public static String SPORT_HISTORY_DATA = "sport_history_data";   //存储用户历史运动type

    public static String SPORT_HISTORY_DATA_2 = "sport_history_data_2";   //存储用户历史运动type2--判断是否有未登录前数据

    public static String SPORT_UPLOAD_DATA = "upload_data";

    public static String ACTION_BTN_STATE = "btn_state";

    public static String ACTION_RECORD_ONRESUME = "record_on_resume";

    public static String ACTION_RECORD_ONPAUSE = "record_on_pause";

    public static String ACTION_GPS_STATUS = "gps_status";

    /**
     * SharedPreferences filename
     */
    public static String USER_ADRESS_INFO = "user_address_info";//用户位置信息

    /**
     * Has the same text as ACTION_SPOR_WAY, so within any one store a lookup by either key reaches
     * the same entry.
     */
    public static String SP_SPORT_WAY = "sport_way";    // 获取运动方式

    public static String SP_PERSON_INFO = "person_info";    // 获取个人信息

    /**
     * Sits outside the commented groups above, and nothing shown here reads it.
     */
    public static String DATA_TEST = "data_test";


}
