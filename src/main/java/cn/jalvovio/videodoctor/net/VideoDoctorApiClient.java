/*
 * Signs requests to the video consultation service, sends them, and routes each reply to the
 * listener of its call. Each public call stores its listener in a field and builds a parameter
 * map. It signs the map with the app id, timestamp and secret kept in SharedPreferences, then
 * queues a PostHttpRequest with this object as callback. The reply comes back through
 * onHttpResponseSuccess or onHttpResponseFail, which pick the listener by request code.
 * Registration saves the open id and token that later calls read back. Call setServerEnvironment
 * first, then getInstance, and only then make requests.
 */
package cn.jalvovio.videodoctor.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.jalvovio.videodoctor.bean.DiagnoseBean;
import cn.jalvovio.videodoctor.bean.OpenResultBean;
import cn.jalvovio.videodoctor.bean.ProductDetailBean;
import cn.jalvovio.videodoctor.bean.UserTokenBean;
import cn.jalvovio.videodoctor.bean.UserTokenBeanImpl;
import cn.jalvovio.videodoctor.json.JsonUtils;
import cn.jalvovio.videodoctor.listener.DiagnoseListListener;
import cn.jalvovio.videodoctor.listener.MiaoRegisterListener;
import cn.jalvovio.videodoctor.listener.OpenVideoDoctorListener;
import cn.jalvovio.videodoctor.listener.ProductDetailListener;
import cn.jalvovio.videodoctor.thread.PriorityTask;
import cn.jalvovio.videodoctor.thread.ThreadPoolManager2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDoctorApiClient implements OnHttpResponseListener {
    private final String TAG = getClass().getSimpleName();
    private static VideoDoctorApiClient sInstance;
    public static DeviceInfo2 deviceInfo;
    private static String tokenUrl;
    private static String baseUrl;
    private static String userAgent;
    private static long index; // 标识POST请求

    /**
     * These are built once, from the baseUrl in effect when the singleton is constructed. A later
     * setServerEnvironment changes tokenUrl for registerUser but not these three. If no
     * environment was set yet, they begin with "null".
     */
    private final String openUrl = baseUrl + "api/video/open"; // 开方
    private final String videoInfoUrl = baseUrl + "api/video/find/videoInfo"; // 开方结果详情查询
    private final String inquiryListUrl = baseUrl + "api/video/find/inquiryList"; // 问诊单列表

    /**
     * Each listener field holds only the latest caller's listener. If a second call of the same
     * kind is made before the first reply arrives, both replies reach the second listener.
     */
    private MiaoRegisterListener registerListener;
    private OpenVideoDoctorListener openListener;
    private ProductDetailListener productDetailListener;
    private DiagnoseListListener diagnoseListener;
    private static SharedPreferences sp;

    private VideoDoctorApiClient() {
    }

    /**
     * Every call replaces deviceInfo and sp with ones built from the given context, even when the
     * instance already exists; the instance itself is created once and then reused.
     */
    public static VideoDoctorApiClient getInstance(Context context) {
        deviceInfo = new DeviceInfo2(context);
        sp = context.getSharedPreferences("MIAO_MORE_SP", Context.MODE_PRIVATE);
        if (null == sInstance) {
            sInstance = new VideoDoctorApiClient();
        }
        return sInstance;
    }

    /**
     * 第三方用户注册，获取open_id与access_token
     *
     * @param userId 用户ID
     */
    public void registerUser(String userId, MiaoRegisterListener registerListener, String open_appId, String secret) {
        this.registerListener = registerListener;
        // This is saved first because buildQuery, sign and buildHeaders read the app id and secret
        // back from sp.
        OpenSdkPreferences.saveAppCredentials(sp, open_appId, secret); // 用户登录、注册时，保存app相关信息
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        // Escape 0 selects the BytesCodec signature, and the query becomes the POST body. The
        // other calls use escape 1 and put the query in the URL.
        String data = buildQuery(params, 0);
        // Request code 10001 selects the registration branch in both callbacks. tokenUrl is read
        // at this moment, so it follows the current environment.
        sendRequest(new PostHttpRequest(10001, tokenUrl, data, 0, this, null, false, null)
                .addHeaders(buildHeaders(index++)));
    }

    /**
     * 开方
     */
    public void openVideo(OpenVideoDoctorListener listener, String productCode, String customer_name, String customer_birth,
                          String customer_sex, String customer_mobile) {
        openListener = listener;
        HashMap<String, Object> params = new HashMap<>();
        // The open id and access token come from the last successful registration, as stored by
        // onHttpResponseSuccess.
        params.put("open_id", OpenSdkPreferences.getOpenId(sp));
        params.put("access_token", OpenSdkPreferences.getAccessToken(sp));
        params.put("customer_name", customer_name);
        params.put("customer_birth", customer_birth);
        params.put("customer_sex", customer_sex);
        params.put("customer_mobile", customer_mobile);
        params.put("product_code", productCode);
        String data = buildQuery(params, 1);
        // The signed query goes in the URL and the body is empty, so PostHttpRequest writes no
        // body; code 10002 routes the reply to openListener.
        sendRequest(new PostHttpRequest(10002, openUrl + "?" + data, "", 0, this, null, false, null)
                .addHeaders(buildHeaders(index++)));
    }

    /**
     * 查询问诊单列表
     *
     * @param listener 列表回调
     * @param hh_uuid  问诊单UUID
     */
    public void queryDiagnoseList(DiagnoseListListener listener, String hh_uuid) {
        diagnoseListener = listener;
        HashMap<String, Object> params = new HashMap<>();
        params.put("open_id", OpenSdkPreferences.getOpenId(sp));
        params.put("access_token", OpenSdkPreferences.getAccessToken(sp));
        params.put("hh_uuid", hh_uuid);
        String data = buildQuery(params, 1);
        // Code 10004 routes the reply to diagnoseListener, which receives the parsed list of
        // DiagnoseBean.
        sendRequest(new PostHttpRequest(10004, inquiryListUrl + "?" + data, "", 0, this, null, false, null)
                .addHeaders(buildHeaders(index++)));
    }

    /**
     * Hands the task to the pool named NET_THREAD_POOL. Results come back through this class's
     * listener methods, because each request is built with this as its callback.
     */
    protected void sendRequest(PriorityTask request) {
        ThreadPoolManager2.getInstance().getPool("NET_THREAD_POOL").execute(request);
    }

    /**
     * Adds open_appid and timestamp to the caller's own map, signs all entries present, and only
     * then adds sign, so the signature never covers itself. The output pairs follow HashMap order,
     * which need not be sorted; only the signature uses sorted keys. Example: {user_id=42} signs
     * "open_appid=A&timestamp=T&user_id=42" followed by the secret, and the result holds four
     * pairs, each value URL-encoded as UTF-8.
     */
    public String buildQuery(HashMap<String, Object> params, int escape) {
        params.put("open_appid", OpenSdkPreferences.getAppId(sp));
        params.put("timestamp", System.currentTimeMillis());
        final String sign = sign(params, escape); // 签名
        params.put("sign", sign);
        StringBuilder builder = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            Log.d(TAG, "makeURL: " + params.keySet());
            for (String key : params.keySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(key);
                builder.append('=');
                try {
                    builder.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    builder.append(String.valueOf(params.get(key)));
                }
            }
        }
        return builder.toString();
    }

    /**
     * 对传给服务器的参数进行签名 <br>
     * 参数名以ASCII码从小到大排序，按 key=value 以&连接（跳过ecg_img参数及空值），末尾追加app_secret<br>
     * escape为0时用BytesCodec编码，为1时取SHA-256的十六进制，结果转为大写
     *
     * @param params 参与签名的参数
     * @param escape 签名方式
     * @return 签名字符串
     */
    public static String sign(HashMap<String, Object> params, int escape) {
        // The signature starts empty. An escape other than 0 or 1, or any exception below,
        // therefore returns an empty signature.
        String sign = "";
        StringBuilder builder = new StringBuilder();
        // 首先对参数的key进行排序
        Set<String> set = params.keySet();
        List<String> keyList = new ArrayList<String>(set);
        Collections.sort(keyList);

        for (int j = 0; j < keyList.size(); j++) {
            String key = keyList.get(j);
            // contains matches any key that holds ecg_img anywhere in its name, not only an exact
            // match.
            if (key != null && key.contains("ecg_img")) {
                continue;
            } else if (TextUtils.isEmpty(String.valueOf(params.get(key)))) {
                continue;
            } else {
                if (builder.length() != 0) {
                    builder.append("&");
                }
                builder.append(key);
                builder.append("=");
                builder.append(params.get(key));
            }
        }

        // 添加自己的app_secret
        String key = OpenSdkPreferences.getAppSecret(sp);
        // The secret is appended with no separator. For {a=1} with secret S, the signed text is
        // "a=1S".
        builder.append(key);

        try {
            Log.d("cxmcxmcxm", escape + "");
            if (escape == 0) {
                byte[] bytes = builder.toString().getBytes("utf-8");
                sign = new String(BytesCodec.encode(bytes));
            } else if (escape == 1) {
                // 使用SHA-256算法计算摘要
                MessageDigest sha = MessageDigest.getInstance("SHA-256");
                sha.update(builder.toString().getBytes("UTF-8"));
                byte[] s = sha.digest();
                StringBuffer sb = new StringBuffer();
                // 循环每个字节 转为两位十六进制
                for (int i = 0; i < s.length; i++) {
                    // Masking maps a signed byte into 0..255: -1 becomes 255, which is "ff", and
                    // 10 becomes "a", which is padded to "0a". Each byte therefore gives exactly
                    // two digits, 64 in all.
                    int value = s[i] & 0xff;
                    String str = Integer.toHexString(value);
                    if (str.length() == 1) {
                        sb.append("0");
                    }
                    sb.append(str);
                }
                sign = sb.toString();
            }
        } catch (Exception e) {
        }
        // Both modes are uppercased, so with escape 1 the digits "0a" go out as "0A".
        return sign.toUpperCase();
    }

    /**
     * 构造网络请求头信息
     *
     * @return HTTP Header信息
     */
    public static HashMap<String, String> buildHeaders(long index) {
        // Reads sp and deviceInfo, which only getInstance sets, so an instance must exist first.
        // The form Content-Type is sent even when a request's data travels in the URL.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("open_appid", OpenSdkPreferences.getAppId(sp));
        headers.put("plat", String.valueOf(1));
        headers.put("sver", String.valueOf(12));
        headers.put("gid", DeviceInfo2.getDeviceCode());
        headers.put("sys", deviceInfo.getOsName());
        headers.put("sysver", deviceInfo.getOsVersion());
        headers.put("mfo", deviceInfo.getManufacturer());
        headers.put("mfov", deviceInfo.getModel());
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headers.put("User-Agent", getUserAgent());
        return headers;
    }

    /**
     * Built once and cached in the static userAgent; later calls return the cached text. An empty
     * model becomes "unknown". Model and brand are URL-encoded, so a model "A B" appears as "A+B".
     */
    private static String getUserAgent() {
        String modle = Build.MODEL;

        if (TextUtils.isEmpty(modle)) {
            modle = "unknown";
        }

        if (TextUtils.isEmpty(userAgent)) {
            userAgent = String.format("Dalvik/2.1.0 (Linux; U; Android %s; %s %s/%s", Build.VERSION.RELEASE, URLEncoder.encode(modle),
                    URLEncoder.encode(Build.BRAND), Build.VERSION.INCREMENTAL);
        }
        return userAgent;
    }

    /**
     * Expects response to be a JSONObject whose "response" entry holds the body text. Status 200
     * in that body dispatches by request code. Any other status goes to onHttpResponseFail with
     * that status as rc and the body's msg. Any exception, including a wrong response type,
     * becomes rc 2.
     */
    @Override
    public void onHttpResponseSuccess(int requestCode, int tryTimes, Object response, Object arg) {
        try {
            String resp = ((JSONObject) response).getString("response");
            JSONObject result = new JSONObject(resp);
            int rc = result.getInt("status");
            switch (rc) {
                case 200:
                    Gson gson = new Gson();
                    switch (requestCode) {
                        case 10001:
                            UserTokenBean userBean = gson.fromJson(String.valueOf(result.optJSONObject("data")), UserTokenBeanImpl.class);
                            // The open id and token are stored before the listener is notified, so
                            // a listener that calls openVideo right away signs with them.
                            OpenSdkPreferences.saveOpenIdAndToken(sp, userBean.getOpen_id(), userBean.getAccess_token());
                            if (registerListener != null) {
                                registerListener.onSuccess();
                            }
                            break;
                        case 10002:
                            JSONObject resultJSON = result.optJSONObject("data");
                            String resultStr = String.valueOf(resultJSON);
                            // Without a data object, String.valueOf gives "null", Gson returns
                            // null for it, and getUuid then throws when a listener is set. This
                            // ends as an rc 2 failure.
                            OpenResultBean diagnoseResultBean = new Gson().fromJson(resultStr, OpenResultBean.class);
                            if (openListener != null) {
                                openListener.onSuccess(diagnoseResultBean.getUuid());
                            }
                            break;
                        case 10003:
                            JSONObject resultJSON2 = result.optJSONObject("data");
                            String resultStr2 = String.valueOf(resultJSON2);
                            ProductDetailBean productBean = new Gson().fromJson(resultStr2, ProductDetailBean.class);
                            if (productDetailListener != null) {
                                productDetailListener.onSuccess(productBean);
                            }
                            break;
                        case 10004:
                            // If data is missing or not an array, toString throws and the result
                            // is an rc 2 failure. If parseList throws JsonSyntaxException, it is
                            // rethrown and also reported as an rc 2 failure.
                            JSONArray resultJSON3 = result.optJSONArray("data");
                            ArrayList<DiagnoseBean> diagnoseList = new ArrayList<DiagnoseBean>();
                            try {
                                diagnoseList = JsonUtils.parseList(resultJSON3.toString(), DiagnoseBean.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                throw e;
                            }
                            if (diagnoseListener != null) {
                                diagnoseListener.onSuccess(diagnoseList);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    String msg = result.optString("msg");
                    onHttpResponseFail(requestCode, tryTimes, rc, msg, arg);
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // The line number is taken from this new Throwable inside the catch block, not from
            // where the error occurred. Every such message carries the same number, and only the
            // exception text tells the cases apart.
            StackTraceElement eLine = new Throwable().getStackTrace()[0];
            String msg = "http:" + eLine.getLineNumber() + ":" + e.toString();
            onHttpResponseFail(requestCode, tryTimes, 2, msg, arg);
        }
    }

    /**
     * This is also called by onHttpResponseSuccess for non-200 status and for exceptions. It
     * routes by request code; an unknown code or a null listener drops the error.
     */
    @Override
    public void onHttpResponseFail(int requestCode, int tryTimes, int rc, String errorMessage, Object arg) {
        switch (requestCode) {
            case 10001:
                if (registerListener != null) {
                    registerListener.onError(rc, errorMessage);
                }
                break;
            case 10002:
                if (openListener != null) {
                    openListener.onError(rc, errorMessage);
                }
                break;
            case 10003:
                if (productDetailListener != null) {
                    productDetailListener.onError(rc, errorMessage);
                }
                break;
            case 10004:
                if (diagnoseListener != null) {
                    diagnoseListener.onError(rc, errorMessage);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpResponseReTry(int requestCode, int tryTimes, int failType, int tryMaxTimes) {

    }

    /**
     * Must run before the first getInstance so that the endpoint fields use the chosen base URL;
     * only tokenUrl follows later switches.
     */
    public static void setServerEnvironment(boolean isTestEnvironment) {
        if (isTestEnvironment) {
            baseUrl = "https://healthapitest.clinic-host.example/health-service-rest/";
            tokenUrl = "https://openapitest.vendor-host.example/v1/user/token";
        } else {
            baseUrl = "https://healthapi.vendor-host.example/health-service-rest/";
            tokenUrl = "https://openapi.vendor-host.example/v1/user/token";
        }
    }
}
