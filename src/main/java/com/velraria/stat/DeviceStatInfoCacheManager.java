/*
 * Stores individual hardware-statistics values in BleSharedPreferences under fixed keys, one key
 * per DeviceStatInfo field. Reads return 0 or an empty string when nothing is stored. Writes of
 * empty strings are skipped, so a string keeps its earlier value when a new snapshot lacks it.
 */
package com.velraria.stat;

import android.text.TextUtils;

import com.solmeza.multi.share.BleSharedPreferences;

/*
* 缓存历史硬件信息
* */
class DeviceStatInfoCacheManager {

    /**
     * Every key is "hard_ware" joined with no separator to a snake-case field name; changing a
     * string here leaves values already saved under the old key unreadable.
     */
    final static String KEY_STAT_DEVICE_INFO_BOOT_COUNT = "hard_wareboot_count"; //开机次数
    final static String KEY_STAT_DEVICE_INFO_DISCONNECT_COUNT = "hard_waredisconnect_count";//断开次数
    final static String KEY_STAT_DEVICE_INFO_HR_ERROR_COUNT = "hard_warehr_error_count";//传感器模块错误
    final static String KEY_STAT_DEVICE_INFO_LOW_POWER_OFF_COUNT = "hard_warelow_power_off_count";//低电关机次数
    final static String KEY_STAT_DEVICE_INFO_REBOOT_COUNT = "hard_warereboot_count";//重启次数
    final static String KEY_STAT_DEVICE_INFO_BIND_DATE = "hard_warebind_date";//绑定日期
    final static String KEY_STAT_DEVICE_INFO_BOOT_DATE = "hard_wareboot_date";//开机时间
    final static String KEY_STAT_DEVICE_INFO_LOW_POWER_OFF_DATE = "hard_warelow_power_off_date";//低电关机时间
    final static String KEY_STAT_DEVICE_INFO_REBOOT_DATE = "hard_warereboot_date";//重启时间
    final static String KEY_STAT_DEVICE_INFO_LAST_CHARGING_DATE = "hard_warelast_charging_date";//上次充电时间
    final static String KEY_STAT_DEVICE_INFO_ACTIVITY_TIME = "hard_wareactivity_time";//运动时间
    final static String KEY_STAT_DEVICE_INFO_BATTER_CHARGING_TIME = "hard_warebatter_charging_time";//电池充电时间
    /**
     * The constant says USER but the stored key says use; code must refer to the constant, not
     * rebuild the key.
     */
    final static String KEY_STAT_DEVICE_INFO_BATTER_USER_TIME = "hard_warebatter_use_time";//电池使用时间
    final static String KEY_STAT_DEVICE_INFO_DISPLAY_TIME = "hard_waredisplay_time";//屏幕显示时间
    final static String KEY_STAT_DEVICE_INFO_HR_TIME = "hard_warehr_time";
    final static String KEY_STAT_DEVICE_INFO_MOTOR_WORK_TIME = "hard_waremotor_work_time";
    final static String KEY_STAT_DEVICE_INFO_ERROR_STRING = "hard_wareerror_string";
    final static String KEY_STAT_DEVICE_INFO_RESET_FLAG = "hard_warereset_flag";
    final static String KEY_STAT_DEVICE_INFO_LOG_VERSION = "hard_warelog_version";

    private final static String KEY_STAT_DEVICE_PREFIX = "hard_ware";

    static int getIntValue(String key) {
        // A missing key and a stored 0 both return 0 and cannot be told apart.
        return BleSharedPreferences.getInstance().getIntValue(key, 0);
    }

    static void saveIntValue(String key, int value) {
        BleSharedPreferences.getInstance().saveIntValue(key, value);
    }

    static String getStringValue(String key) {
        return BleSharedPreferences.getInstance().getStringValue(key, "");
    }

    static void saveStringValue(String key, String value) {
        // Null or empty values are dropped, so there is no way to clear a stored string through
        // this method.
        if (TextUtils.isEmpty(value))
            return;

        BleSharedPreferences.getInstance().saveStringValue(key, value);
    }
}
