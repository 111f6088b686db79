/*
 * Holds the endpoint addresses used by the network layer. The host is chosen from
 * MiaoCoreApplication.isReal when this class is initialized, and every API address below is HTTPS
 * plus that host plus a versioned path. Because these are static final fields, a later change to
 * the flag does not alter them.
 */
package cn.garrotro.brisavan.sport.net;

import cn.jalvovio.core.lib.MiaoCoreApplication;

public class Urls {
    private static final String HOST = MiaoCoreApplication.isReal ? "api.service.example/plus" : "apitest.service.example/plus";
    private static final String URL_SPLITTER = "/";
    private static final String HTTPS = "https://";
    /**
     * Ends with a slash, so each path below is appended without a leading one.
     */
    private static final String URL_API_HOST = HTTPS + HOST + URL_SPLITTER;
    public static final String UPLOAD_IMG = URL_API_HOST + "v1/standard/image";/** 上传文件 */
    public static final String GET_SPORT_WAY = URL_API_HOST + "v2/standard/sport/types";/** 获取运动类型 */
    public static final String SAVE_SPORT_DATA = URL_API_HOST + "v1/standard/sport";/** 保存运动 */
    public static final String GET_DATA_SOURCE = URL_API_HOST + "v1/device/data_source";/** 获取数据来源页面 */
    public static final String GET_URL_LINKS = URL_API_HOST + "v1/standard/page/links";/** 获取协议页面，上传文件规则，touch点 */

    public static final String GET_CURRENT_SPORY = URL_API_HOST + "v1/standard/current/sport";/** 获取当前正在运动 */
    public static final String SET_FAVOURITES_TYPE = URL_API_HOST + "v2/standard/sport/favourites_type";/** 收藏 */


    public static final String STANDARD_GET_ALL_DATA = URL_API_HOST + "v3/standard/index"; /** 获取到所有的数据，首页展示 */

    /**
     * Same address as SAVE_SPORT_DATA, so both names reach one endpoint.
     */
    public static final String STANDARD_SPORT_DATA_UPLOAD = URL_API_HOST + "v1/standard/sport"; /** 统一上传运动接口 */
    public static final String STANDARD_BLOODPRESS_DATA_UPLOAD = URL_API_HOST + "v1/manual/upload/bloodpress"; /** 统一上传血压接口 */
    public static final String STANDARD_SLEEP_DATA_UPLOAD = URL_API_HOST + "v3/standard/sleep/manual/upload"; /** 统一上传睡眠接口 */
    public static final String STANDARD_BLOODGLUCOSE_DATA_UPLOAD = URL_API_HOST + "v1/manual/upload/bloodglucose"; /** 统一上传血糖接口 */
    public static final String STANDARD_WEIGHT_DATA_UPLOAD = URL_API_HOST + "v3/standard/weight/manual/upload"; /** 统一上传体重接口 */
    public static final String STANDARD_HEART_DATA_UPLOAD = URL_API_HOST + "v1/manual/upload/heart"; /** 统一上传心率接口 */
    public static final String STANDARD_TEMPERATURE_DATA_UPLOAD = URL_API_HOST + "v1/manual/upload/temperature"; /** 统一上传体温接口 */


    /**
     * The device page address is chosen by the same isReal flag but is written out in full rather
     * than built from HOST.
     */
    public static final String URL_H5_MY_DEVICE = MiaoCoreApplication.isReal ? "https://deviceweb.health.example/v2/h5-data-view/#/updateDevice" :
            "https://devicewebtest.health.example/v2/h5-data-view/#/updateDevice";

}
