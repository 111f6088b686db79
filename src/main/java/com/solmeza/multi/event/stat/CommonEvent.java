/*
 * Fills a Log with shared context keys: phone OS version, model and time zone, the bound device
 * record read from the database, and the app label. addCommonPara is the entry point and calls the
 * phone, device and app helpers in that order, each adding keys to the same Log passed in. Names
 * that may contain spaces get underscores instead, so "Galaxy S9" is stored as "Galaxy_S9".
 */
package com.solmeza.multi.event.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.model.Log;
import com.solmeza.multi.nativedatabase.BasicInfos;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;

import java.util.TimeZone;

/**
 * Description   公共信息
 */
class CommonEvent {

    /**
     * Looks up the label with the PackageManager of the context held by ProtocolUtils. It returns
     * null when the lookup throws; otherwise it returns the label with spaces replaced, so "My
     * App" becomes "My_App".
     */
    public static String getAppName() {
        Context context = ProtocolUtils.getInstance().getContext();
        PackageManager packageManager = context.getPackageManager();
        String appName;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appName = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return appName.replace(" ", "_");
    }

    /**
     * 手机信息log
     */
    private static void createPhoneInfoLog(Log log) {
        log.PutContent("phone_type", "android");
        log.PutContent("phone_version", android.os.Build.VERSION.RELEASE);
        log.PutContent("phone_name", android.os.Build.MODEL.replace(" ", "_"));
        TimeZone timeZone = TimeZone.getDefault();
        // getID gives the zone name, such as "Asia/Shanghai", rather than an offset.
        log.PutContent("phone_time_zone", timeZone.getID());
    }

    /**
     * app信息
     */
    private static void createAppInfoLog(Log log) {
        // app_name gets whatever getAppName returns, including null when the label lookup failed.
        log.PutContent("app_name", getAppName());
        log.PutContent("sdk_version", "ProtocolUtils-1.22.5");
    }

    /**
     * 设备信息
     */
    private static void createDeviceInfoLog(Log log) {
        // When no device record exists, each of the four device keys is still written as the
        // literal string "null", so the key set is the same in both branches.
        BasicInfos basicInfos = ProtocolUtils.getInstance().getDeviceByDb();
        if (basicInfos != null) {
            log.PutContent("device_mac_address", basicInfos.getMacAddress());
            // Concatenating with "" turns the id into a string whatever its type.
            log.PutContent("device_id", basicInfos.getDeivceId() + "");
            // An empty or null name takes the "null" text before replace is called, so replace is
            // never called on a null name.
            if (TextUtils.isEmpty(basicInfos.getBasicName())) {
                log.PutContent("device_name", "null");
            } else {
                log.PutContent("device_name", basicInfos.getBasicName().replace(" ", "_"));
            }
            log.PutContent("device_version", "" + basicInfos.getFirmwareVersion());
        } else {
            log.PutContent("device_id", "null");
            log.PutContent("device_mac_address", "null");
            log.PutContent("device_version", "null");
            log.PutContent("device_name", "null");
        }
    }

    /**
     * The three helpers write different key names, so the call order does not change the result
     * and no key overwrites another.
     */
    static void addCommonPara(Log log) {
        createPhoneInfoLog(log);
        createDeviceInfoLog(log);
        createAppInfoLog(log);
    }

}
