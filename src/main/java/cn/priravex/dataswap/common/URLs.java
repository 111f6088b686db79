/*
 * Builds the app's server endpoint strings by joining an https scheme, a host chosen from
 * AppConfig.isReal, and a path. Most are public constants computed when the class loads. The sport
 * and device endpoints are private fields filled lazily by their getters on first use.
 */
package cn.priravex.dataswap.common;

import android.text.TextUtils;

import cn.priravex.appconfig.AppConfig;

import java.io.Serializable;

public class URLs implements Serializable {

    public static final String HTTP = "http://";

    public static final String HTTPS = "https://";
    /**
     * Read once into a boxed Boolean and unboxed by each ternary below, so every host here follows
     * the same flag value.
     */
    private static final Boolean isReal = AppConfig.isReal;

    /**
     * Host name only, with no scheme and no trailing slash; URL_API_HOST supplies both.
     */
    public static final String HOST = isReal ? "api.priravex.cn" : "apitest.priravex.cn";

    /**
     * The MIAO hosts have no trailing slash, so the paths joined to them start with "/".
     */
    public static final String MIAO_MORE_HOST = HTTPS + (isReal?"imhealth.miaohealthapp.com":"imhealthtest.miaohealthapp.com");

    //imhealth-manager获取用户用户信息接口
    public static final String getImUserinfo = MIAO_MORE_HOST + "/im/user/getUserInfo";

    //imhealth-manager获取医生后台医生信息接口
    public static final String getImManagerInfo = MIAO_MORE_HOST + "/im/third/mjk/customNotify";


    //imhealth-manager获取医生和患者专属群组关系接口
    public static final String getImUserRelationWithManager = MIAO_MORE_HOST + "/im/campGroup/getGroupPrivateRelationList";

    //imhealth-manager创建专属群接口
    public static final String createPrivateChat = MIAO_MORE_HOST + "/im/campGroup/addGroupPrivateRelation";

    //imhealth-manager获取群组成员列表接口
    public static final String getIMGroupManagerInfo = MIAO_MORE_HOST + "/im/campGroup/getCampGroupMemberList";

    public static final String MIAO_CLOUD_HOST = HTTPS + (isReal?"api.miaocloud.net":"apitest.miaocloud.net");

    public static final String URL_SPLITTER = "/";

    public static final String URL_API_HOST = HTTPS + HOST + URL_SPLITTER;

    public static final String URL_UPLOATE_HEART_RATE = URL_API_HOST + "v4/heartrate/upload";


    public static final String ACTION_DEVICE_SOURCE = URL_API_HOST + "v2/device/change/source";

    /**
     * Here the path sits inside each ternary branch, so the live and test values differ in host
     * only.
     */
    public static final String ACTION_SEND_LOG = HTTPS + (isReal ? "log.miaohealthapp.com/add" : "logtest.miaohealthapp.com/add");

    public final static String MiaoCloudCreateTask = MIAO_CLOUD_HOST + "/recommend/cwi/v1/plan/scheduling";

    /**
     * These stay null until their getter runs; read them only through the getters.
     */
    private static String SPORT_V4_DAY;

    private static String SPORT_HISTORY;

    private static String SPORT_ITEM;

    private static String SPORT_DATA_CHECK;

    private static String SPORT_DATA_SAVE;

    private static String ACTION_DEVICE_LIST;

    /**
     * Builds the string on the first call, when the field is null or empty, and returns the cached
     * copy after that. Each call yields the same value because URL_API_HOST is fixed; if two
     * threads race on the first call, both write an equal string.
     */
    public static String getSPORT_V4_DAY() {
        if (TextUtils.isEmpty(SPORT_V4_DAY)) {
            SPORT_V4_DAY = URL_API_HOST + "v1/sport/data/day";
        }
        return SPORT_V4_DAY;
    }

    public static String getSPORT_HISTORY() {
        if (TextUtils.isEmpty(SPORT_HISTORY)) {
            SPORT_HISTORY = URL_API_HOST + "v1/sport/data/history";
        }
        return SPORT_HISTORY;
    }

    public static String getSPORT_ITEM() {
        if (TextUtils.isEmpty(SPORT_ITEM)) {
            SPORT_ITEM = URL_API_HOST + "v1/sport/items/list";
        }
        return SPORT_ITEM;
    }

    public static String getSPORT_DATA_CHECK() {
        if (TextUtils.isEmpty(SPORT_DATA_CHECK)) {
            SPORT_DATA_CHECK = URL_API_HOST + "v1/sport/manual/validate";
        }
        return SPORT_DATA_CHECK;
    }

    public static String getSPORT_DATA_SAVE() {
        if (TextUtils.isEmpty(SPORT_DATA_SAVE)) {
            SPORT_DATA_SAVE = URL_API_HOST + "v1/sport/save/data";
        }
        return SPORT_DATA_SAVE;
    }

    public static String getACTION_DEVICE_LIST() {
        if (TextUtils.isEmpty(ACTION_DEVICE_LIST)) {
            ACTION_DEVICE_LIST = URL_API_HOST + "v1/device/my/list";
        }
        return ACTION_DEVICE_LIST;
    }

}
