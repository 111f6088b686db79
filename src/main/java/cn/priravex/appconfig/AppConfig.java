package cn.priravex.appconfig;

import cn.priravex.BuildConfig;

/**
 * App-wide settings: environment switch, statistics and open-platform ids, and the OSS upload
 * settings. isReal follows the build type (release builds talk to the live hosts).
 */
public class AppConfig {

    /** true: live hosts; false: the test hosts (api names ending in "test"). */
    public static final boolean isReal = BuildConfig.isReal;

    // Countly statistics (also the machine id of the task SDKs)
    public static final String COUNTLY_APPID = "YOUR_COUNTLY_APPID";
    public static final String COUNTLY_APPKEY = "YOUR_COUNTLY_APPKEY";
    public static final String COUNTLY_SECRET = "YOUR_COUNTLY_SECRET";

    // open platform (device SDK) account
    public static final String MIAO_PLUS_APPID = "YOUR_MIAO_PLUS_APPID";
    public static final String MIAO_PLUS_SECRET = "YOUR_MIAO_PLUS_SECRET";

    /** secret that CommonDeviceSign appends when signing request parameters */
    public static final String PARAMS_SECRET = "YOUR_PARAMS_SECRET";

    // OSS upload: bucket, the public address its objects are read from, and the API that hands
    // out the temporary upload credentials
    public static final String UPLOAD_BUKET = isReal ? "priravex" : "priravex-test";
    public static final String UPLOAD_URL_PATH = "https://" + UPLOAD_BUKET + ".oss-cn-beijing.aliyuncs.com";
    public static final String GET_OSS_UPLOAD_INFO = "https://" + (isReal ? "api.priravex.cn" : "apitest.priravex.cn") + "/v1/oss/sts";

    /** sleep-timer lengths in seconds */
    public static int getTimeMinute15() {
        return 15 * 60;
    }

    public static int getTimeMinute30() {
        return 30 * 60;
    }

    public static int getTimeMinute60() {
        return 60 * 60;
    }
}
