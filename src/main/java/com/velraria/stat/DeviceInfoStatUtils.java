/*
 * Decides whether statistics should be collected, from a feature flag and from the last collection
 * time kept in BleSharedPreferences. It also pads date fields into the short "MM-dd HH:mm" text
 * used for parsed dates.
 */
package com.velraria.stat;

import android.text.TextUtils;

import com.solmeza.multi.nativedatabase.FunctionInfos;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.share.BleSharedPreferences;

import java.util.Calendar;
import java.util.Date;

class DeviceInfoStatUtils {

    /*
    * 保存最后上传硬件统计的日期
    * */
    static void saveLastCollectInfoTime(long time) {
        BleSharedPreferences.getInstance().saveLastStatDeviceInfoTime(time);
    }

    private static long getLastCollectInfoTime() {
        return BleSharedPreferences.getInstance().getLastStatDeviceInfoTime();
    }

    /*
     * 判断是否支持统计电子记录
     * */
    static boolean isSupportStatLog() {
        FunctionInfos functionInfos = ProtocolUtils.getInstance().getFunctionInfosByDb();
        // A null record counts as unsupported.
        return functionInfos != null && functionInfos.ex_v3_log;
    }

    /*
    * 是否需要统计
    * */
    static boolean isNeedStat() {

        long lastStatTimeMS = getLastCollectInfoTime();
        // Zero is what is read when collection has never been recorded, so the first connection
        // always collects.
        if (lastStatTimeMS == 0)
            return true;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(lastStatTimeMS));

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(new Date(System.currentTimeMillis()));

        // Both values are in the default time zone; comparing the year as well matters because
        // day-of-year 365 of one year and day 1 of the next differ in both fields.
        return calendar.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR)
                || calendar.get(Calendar.DAY_OF_YEAR) != currentCalendar.get(Calendar.DAY_OF_YEAR);

    }

    static String getFormatDateString(int month, int day, int hour, int minute) {
        // A zero month or day marks an unset date and yields an empty string; for example month 3,
        // day 7, hour 9, minute 5 gives "03-07 09:05".
        if (month == 0 || day == 0)
            return "";

        return getFormatTime(month + "") + "-" + getFormatTime(day + "")
                + " " + getFormatTime(hour + "") + ":" + getFormatTime(minute + "");
    }

    private static String getFormatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "00";
        }
        // Only one-character values are padded, so "7" becomes "07" while "12" is kept.
        if (time.length() ==1) {
            return "0" + time;
        }
        return time;
    }
}
