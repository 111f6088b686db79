/*
 * Holds one snapshot of the watch's hardware statistics and builds it from the watch's JSON reply.
 * The reply may carry a top-level "version" and must carry "logData", whose optional "count",
 * "date" and "device" sections, plus "errorString" and "resetFlag", fill the fields. Each date
 * arrives as an object with month, day, hour and minute and is stored as text through
 * DeviceInfoStatUtils.getFormatDateString. Any parse error discards the whole snapshot and yields
 * null, never a partly filled object.
 */
package com.velraria.stat;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 收集的硬件信息
* */
public class DeviceStatInfo {

    /**
     * Each field keeps its default when its section or key is absent, so zero or "" can mean
     * either "not reported" or a real zero.
     */
    public int bootCount = 0;//开机次数
    public int disConnectCount = 0;//断开次数
    public int hrErrorCount = 0;//传感器模块错误
    public int lowPowerOffCount = 0;//低电关机次数
    public int rebootCount = 0;//重启次数
    public String bindDate = "";//绑定日期
    public String bootDate = "";//开机时间
    public String lowPowerOffDate = "";//低电关机时间
    public String rebootDate = "";//重启时间
    public String lastChargingDate = "";//上次充电时间
    public int activityTime = 0;//运动时间、
    public int batterChargingTime = 0;//累计充电时间
    public int batterUseTime = 0;//电池使用时间
    public int displayTime = 0;//屏幕显示时间
    public int hrTime = 0;
    public int motorWorkTime = 0;
    public String errorString = "";
    public int resetFlag = 0;
    public int logVersion = 0;//日志版本
    /**
     * Returns null for empty input, a reply without "logData", or any JSON error.
     */
    static DeviceStatInfo parseFromJsonData(String jsonData) {
        if (TextUtils.isEmpty(jsonData))
            return null;

        JSONObject jsonObject;
        DeviceStatInfo deviceStatInfo;
        try {
            deviceStatInfo = new DeviceStatInfo();
            jsonObject = new JSONObject(jsonData);
            if (jsonObject.has("version")) {
                // Read before the "logData" check, but the object is dropped if that check fails.
                deviceStatInfo.logVersion = jsonObject.getInt("version");
            }

            if (!jsonObject.has("logData"))
                return null;

            jsonObject = jsonObject.getJSONObject("logData");
            if (jsonObject.has("count")) {
                // Once "count" is present all five keys are required; a single missing one throws
                // and the method returns null.
                JSONObject countJsonObject = jsonObject.getJSONObject("count");
                deviceStatInfo.bootCount = countJsonObject.getInt("bootCount");
                deviceStatInfo.disConnectCount = countJsonObject.getInt("disConnectCount");
                deviceStatInfo.hrErrorCount = countJsonObject.getInt("hrErrorCount");
                deviceStatInfo.lowPowerOffCount = countJsonObject.getInt("lowPowerOffCount");
                deviceStatInfo.rebootCount = countJsonObject.getInt("rebootCount");
            }

            if (jsonObject.has("date")) {
                JSONObject countJsonObject = jsonObject.getJSONObject("date");
                JSONObject subJsonObject;

                // The four date entries are each optional, but any present one needs all four time
                // fields.
                if (countJsonObject.has("bindDate")) {
                    subJsonObject = countJsonObject.getJSONObject("bindDate");
                    deviceStatInfo.bindDate = getFormatDateFromJsonObject(subJsonObject);
                }

                if (countJsonObject.has("bootDate")) {
                    subJsonObject = countJsonObject.getJSONObject("bootDate");
                    deviceStatInfo.bootDate = getFormatDateFromJsonObject(subJsonObject);
                }

                if (countJsonObject.has("lowPowerOffDate")) {
                    subJsonObject = countJsonObject.getJSONObject("lowPowerOffDate");
                    deviceStatInfo.lowPowerOffDate = getFormatDateFromJsonObject(subJsonObject);
                }

                if (countJsonObject.has("rebootDate")) {
                    subJsonObject = countJsonObject.getJSONObject("rebootDate");
                    deviceStatInfo.rebootDate = getFormatDateFromJsonObject(subJsonObject);
                }
            }

            if (jsonObject.has("device")) {
                JSONObject countJsonObject = jsonObject.getJSONObject("device");
                // Unlike the date entries these six keys are required; note that "battUserTime"
                // fills batterUseTime.
                deviceStatInfo.activityTime = countJsonObject.getInt("activity_time");
                deviceStatInfo.batterChargingTime = countJsonObject.getInt("battChargingTime");
                deviceStatInfo.batterUseTime = countJsonObject.getInt("battUserTime");
                deviceStatInfo.displayTime = countJsonObject.getInt("displayTime");
                deviceStatInfo.hrTime = countJsonObject.getInt("hrTime");
                deviceStatInfo.motorWorkTime = countJsonObject.getInt("motorWorkTime");

                // Reuses countJsonObject for the nested date, which is safe only because no
                // further "device" key is read after it.
                if (countJsonObject.has("lastChargingDate")) {
                    countJsonObject = countJsonObject.getJSONObject("lastChargingDate");
                    deviceStatInfo.lastChargingDate = getFormatDateFromJsonObject(countJsonObject);
                }
            }

            if (jsonObject.has("errorString")) {
                deviceStatInfo.errorString = jsonObject.getString("errorString");
            }
            if (jsonObject.has("resetFlag")) {
                deviceStatInfo.resetFlag = jsonObject.getInt("resetFlag");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return deviceStatInfo;
    }

    /**
     * Throws JSONException when any of month, day, hour or minute is missing, which makes the
     * caller's parse fail as a whole.
     */
    private static String getFormatDateFromJsonObject(JSONObject jsonObject) throws JSONException{
        return DeviceInfoStatUtils.getFormatDateString(jsonObject.getInt("month"),
                jsonObject.getInt("day"), jsonObject.getInt("hour"), jsonObject.getInt("minute"));
    }
}
