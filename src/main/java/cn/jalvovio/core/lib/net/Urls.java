/*
 * Builds absolute HTTPS endpoint strings for the backend API. Each one joins the scheme, a host
 * chosen from a flag, a slash and a versioned path. Every public constant is a String fixed during
 * static initialization, so the flag must hold its final value before anything first touches this
 * class. Changing the flag afterwards does not change any endpoint. The request tasks in the core
 * package take such strings as their url argument, and the caller's choice of GetUtil or PostUtil,
 * not this class, decides the HTTP method.
 */
package cn.jalvovio.core.lib.net;

import cn.jalvovio.core.lib.MiaoCoreApplication;

public class Urls {

	private static final String URL_SPLITTER = "/";
	private static final String HTTPS = "https://";

	/**
	 * When MiaoCoreApplication.isReal is true the first host is used, otherwise the second. The
	 * flag is read once, when this static final field is initialized.
	 */
	private static final String HOST = MiaoCoreApplication.isReal ? "api.vendor.example/plus" : "apitest.vendor.example/plus";
	private static final String TAG = "Urls";
	private static final String URL_API_HOST = HTTPS + HOST + URL_SPLITTER;

	//初始化
	public final static String APPLICATION_CONFIG =URL_API_HOST+"v1/application/config";

	//用户注册
	public final static String CREATE_USER =URL_API_HOST+"v1/user/token";

	//获取设备类型集合
	public final static String GET_DEVICE_TYPE_LIST = URL_API_HOST+"v1/device/type/list";

	//根据分类获取设备集合
	public final static String GET_CLASSIFY_DEVICE_LSIT = URL_API_HOST+"v1/device/list";

	//根据分类获取设备集合
	public final static String GET_CLASSIFY_FUNCTION_DEVICE_LSIT = URL_API_HOST+"v1/function/device/list";

	//搜索设备
	public final static String SEARCH_DEVICE_LSIT = URL_API_HOST+"v1/device/search";
	//搜索设备详情
	public final static String SEARCH_DEVICE_DETAILS = URL_API_HOST+"v1/device/details";

	//检查设备是否绑定
	public final static String CHECK_IF_BIND_DEVICE = URL_API_HOST+"v1/device/check/bind";

	//绑定设备绑定设备
	public final static String BINDING_DEVICE = URL_API_HOST+"v1/device/bind";

	//解绑设备
	public final static String UNBIND_DEVICE = URL_API_HOST+"v1/device/unbind";

	//解绑绑定设备
	public final static String UNBIND_ALL_DEVICE = URL_API_HOST+"v1/device/unbind/all";

	//获取本人绑定的设备
	public final static String MY_DEICE_LIST = URL_API_HOST+"v1/device/my/list";

	//获取availablesource
	public final static String SET_DATA_SOURCE = URL_API_HOST+"v1/device/data_source";

	//授权绑定设备
	public final static String AUTH_BIND_DEVICE = URL_API_HOST+"v1/device/auth2/bind";

	//血糖数据获取
	public static final String GET_BG_DATE =URL_API_HOST+"v1/data/bloodglucose";

	/**
	 * Upload path for blood glucose, paired with GET_BG_DATE. The reading pairs below follow the
	 * same pattern: "v1/data/<kind>" to read and "v1/upload/<kind>" to submit one record.
	 */
	public static final String ACTION_GETBGLUCOSE_UPLOAD =URL_API_HOST+"v1/upload/bloodglucose";

	//体温数据获取
	public static final String GET_TP_DATE =URL_API_HOST+"v1/data/temperature";

	//提交体温一条数据
	public static final String ACTION_UPLOAD_TP=URL_API_HOST+"v1/upload/temperature";

	//血压数据获取
	public static final String GET_BP_DATE =URL_API_HOST+"v1/data/bloodpress";

	//提交血压一条数据
	public static final String ACTION_UPLOAD_BP=URL_API_HOST+"v1/upload/bloodpress";

	//体重数据获取
	public static final String GET_SM_DATE =URL_API_HOST+"v1/data/weight";

	//提交体重一条数据
	public static final String ACTION_UPLOAD_SM=URL_API_HOST+"v1/upload/weight";


	//运动数据获取
	public static final String GET_SP_DATE =URL_API_HOST+"v1/data/sport";

	//提交运动一条数据
	public static final String ACTION_UPLOAD_SP=URL_API_HOST+"v1/upload/sport";


	//血氧一条数据
	public static final String ACTION_UPLOAD_SP02=URL_API_HOST+"v1/upload/bloodoxygen";

	//血氧数据获取
	public static final String GET_SP02_DATA=URL_API_HOST+"v1/data/bloodoxygen";

	//睡眠
	public static final String GET_SL_DATE =URL_API_HOST+"v1/data/sleep";

	////提交睡眠一条数据
	public static final String ACTION_UPLOAD_SL=URL_API_HOST+"v1/upload/sleep";

	//心率

	public static final String GET_H_DATE =URL_API_HOST+"v1/data/heart";

	//提交心率一条数据
	public static final String ACTION_UPLOAD_H=URL_API_HOST+"v1/upload/heart";

	//提交手环睡眠一条数据
	public static final String ACTION_UPLOAD_SLEEP_PRO=URL_API_HOST+"v1/upload/sleep/pro";

	//获取手环睡眠数据
	public static final String ACTION_GET_SLEEP_PRO=URL_API_HOST+"v1/data/sleep/pro";

	//胎心数据上传//胎心数据获取
	public static final String ACTION_UPLOAD_FETAL_HR=URL_API_HOST+"v1/fetal_heart_rate/upload";

	/**
	 * The fetal heart rate paths differ from the other readings. Reading has no "data" segment,
	 * and upload puts "upload" after the kind instead of before it.
	 */
	public static final String ACTION_GET_FETAL_HR =URL_API_HOST+"v1/fetal_heart_rate";

	/**
	 * Urinalysis follows the usual data/upload pairing with the next constant.
	 */
	public static final String ACTION_GET_URINALYSIS =URL_API_HOST+"v1/data/urinalysis";

	public static final String ACTION_UPLOAD_URINALYSIS =URL_API_HOST+"v1/upload/urinalysis";

	public static final String ACTION_GET_ECGDATA =URL_API_HOST+"v1/data/ecg";

	/**
	 * Unlike the other uploads, the ECG upload path has an extra "base64" segment after the kind.
	 */
	public static final String ACTION_UPLOAD_ECGDATA =URL_API_HOST+"v1/upload/ecg/base64";

	//血脂数据上传
	public static final String ACTION_UPLOAD_BT =URL_API_HOST+"v1/upload/bloodfat";

	//血脂数据获取
	public static final String ACTION_GET_BT =URL_API_HOST+"v1/data/bloodfat";

	/**
	 * Holds the same path string as AUTH_BIND_DEVICE, so both constants address one endpoint.
	 */
	public static final String ACTION_WEBVIEW_BIND_URL = URL_API_HOST+"v1/device/auth2/bind";

	/**
	 * Reads the "v1/data/all" path, with no kind segment.
	 */
	public static final String GET_DATE_ALL =URL_API_HOST+"v1/data/all";

	/**
	 * The elder reminder endpoints share the shape "v1/remind/<action>/elder", with actions add,
	 * list, edit and delete.
	 */
	public static final String ADD_FAMILY_REMIND=URL_API_HOST+"v1/remind/add/elder";

	public static final String GET_FAMILY_REMIND_LIST=URL_API_HOST+"v1/remind/list/elder";

	public static final String UPDATE_FAMILY_REMIND=URL_API_HOST+"v1/remind/edit/elder";

	public static final String DELETE_FAMILY_REMIND=URL_API_HOST+"v1/remind/delete/elder";

	public static final String GET_DAILY_PAPER=URL_API_HOST+"v1/report/day/elder";

	public static final String GET_WEAR_INFO=URL_API_HOST+"v1/wear/info/elder";

	public static final String BIND_ELDER_DEVICE=URL_API_HOST+"v1/bind/elder";

	public static final String UNBIND_ELDER_DEVICE=URL_API_HOST+"v1/unbind/elder";

	/**
	 * Adding a contact uses the "v1/elder/sos_number" path. Listing, editing and deleting contacts
	 * use the "v1/relation/.../elder" paths below.
	 */
	public static final String ADD_ELDER_CONTACT=URL_API_HOST+"v1/elder/sos_number";

	public static final String GET_ELDER_CONTACTS=URL_API_HOST+"v1/relation/list/elder";

	public static final String UPDATA_ELDER_CONTACT=URL_API_HOST+"v1/relation/edit/elder";

	public static final String DELETE_ELDER_CONTACT=URL_API_HOST+"v1/relation/delete/elder";

	public static final String GET_ELDER_POSITION=URL_API_HOST+"v1/elder/location";

	/**
	 * Location history sits one segment under the current-location path above.
	 */
	public static final String GET_ELDER_POSITION_LIST=URL_API_HOST+"v1/elder/location/history";

	public static final String GET_ELDER_ALERT=URL_API_HOST+"v1/elder/sos/list";

	public static final String ENCOURAGE_ELDER=URL_API_HOST+"v1/health/encourage/elder";

}
