/*
 * Builds and dispatches the SDK's HTTP calls (configuration, user creation, device catalogue and
 * search, bind/unbind, data-source setting, health-data queries and uploads) through one lazily
 * created shared instance. Each public request method follows the same path: checkInit confirms
 * the app id and secret are set, most methods then have checkUserToken confirm the open id and
 * access token, and the method then fills a parameter map. User-scoped calls also pass that map
 * through setToken. The map becomes a query string for a GetUtil or a POST body for a PostUtil,
 * and a header carrying the next value of the shared static sequence counter is attached. Most
 * tasks go to the network thread pool through execute, while the two upload methods start their
 * PostUtil directly; results and failures reach the caller only through the listeners passed in.
 */
package cn.jalvovio.core.lib.net;

import android.text.TextUtils;

import cn.jalvovio.core.lib.commons.Constants;
import cn.jalvovio.core.lib.model.NetParameter;
import cn.jalvovio.core.lib.model.NetPostParameter;
import cn.jalvovio.core.lib.net.core.GetUtil;
import cn.jalvovio.core.lib.net.core.OnHttpResponseListener;
import cn.jalvovio.core.lib.net.core.PostUtil;
import cn.jalvovio.core.lib.threadpool.BasePriorityTask;
import cn.jalvovio.core.lib.threadpool.ThreadPoolManager;
import cn.jalvovio.core.lib.utils.MiaoLog;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoCheckBindListener;
import cn.jalvovio.lib.listeners.MiaoDeviceDetailListener;
import cn.jalvovio.lib.listeners.MiaoDeviceListListener;
import cn.jalvovio.lib.listeners.MiaoDeviceTypeListener;
import cn.jalvovio.lib.listeners.MiaoQueryApiHeartDataListener;
import cn.jalvovio.lib.listeners.MiaoSetDataSourceListener;
import cn.jalvovio.lib.listeners.MiaoUnBindAllListener;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class NetRequestManager {

    /**
     * Request tags: each is handed to GetUtil/PostUtil and back to OnHttpResponseListener
     * callbacks (for example as the api argument of onHttpResponseFail), so listeners branch on
     * these numbers to tell responses apart.
     */
    public final static int API_APPLICATION_CONFIG = 10001;
    public final static int API_CREATE_USER = 10002;
    public final static int API_DEVICE_TYPE_LIST = 10003;
    public final static int API_DEVICE_LIST = 10004;
    public final static int API_CHECK_DEVICE_BIND = 10005;
    public final static int API_BIND_DEVICE_LIST = 10006;
    public final static int API_BIND_DEVICE = 10007;
    public final static int API_UNBIND_DEVICE = 10008;

    public final static int API_UPLOAD_BLOOD_GLUCOSE = 10009;
    public final static int API_GET_BLOOD_GLUCOSE = 10010;
    public final static int API_GET_BLOOD_PRESSURE = 10011;
    public final static int API_UPLOAD_BLOOD_PRESSURE = 10012;
    public final static int API_GET_SLIMMING = 10013;
    public final static int API_UPLOAD_SLIMMING = 10014;
    public final static int API_GET_TEMPERAURE = 10015;
    public final static int API_UPLOAD_TEMPERAURE = 10016;
    public final static int API_GET_SPORT = 10017;
    public final static int API_UPLOAD_SPORT = 10018;
    public final static int API_GET_SLEEP = 10019;
    public final static int API_UPLOAD_SLEEP = 10020;
    public final static int API_GET_HEART = 10021;
    public final static int API_UPLOAD_HEART = 10022;
    /**
     * Holds the same value, 10022, as API_UPLOAD_HEART, so a response carrying 10022 cannot be
     * attributed to one of the two by tag alone.
     */
    public final static int API_UPLOAD_DEVICE_DATA = 10022;
    public final static int API_UPLOAD_SP02 = 10023;
    public final static int API_GET_SP02 = 10024;

    public final static int API_GET_HEART_BY_PAGE = 10039;
    public final static int API_GET_DEVICE_DATA = 10039;//和心率分页相同
    public final static int API_GET_DEVICE_DETAIL = 10040;
    public final static int API_GET_URINALYSIS = 10044;//尿检
    public final static int API_UPLOAD_URINALYSIS = 10043;
    public final static int API_GET_SLEEP_PRO = 10042;
    public final static int API_UPLOAD_SLEEP_PRO = 10041;
    public final static int API_GET_FETAL_HR = 10046;
    public final static int API_UPLOAD_FETAL_HR = 10045;


    /**
     * Sits in a separate 20000 range from the 100xx API tags above.
     */
    public final static int API_DOWNLOAD_UPLOAD = 20001;

    /**
     * The family-reminder and search tags from here on reuse numbers also used above (10023–10026
     * and 10038), so the tag alone does not identify which of the two requests produced a
     * callback.
     */
    public final static int ADD_FAMILY_REMINDER = 10023;
    public final static int GET_FAMILY_REMINDER_LIST = 10024;
    public final static int UPDATE_FAMILY_REMINDER = 10025;
    public final static int SEARCH_DEVICE_LIST = 10026;

    public final static int DELETE_FAMILY_REMINDER = 10026;
    public final static int GET_WEAR_INFO = 10028;

    public final static int GET_DAILY_PAPER = 10027;

    public final static int API_GET_ALL_DATA = 10025;

    public final static int API_BIND_EDLER_DEVICE = 10029;
    public final static int API_UNBIND_EDLER_DEVICE = 10030;

    public final static int API_ADD_ELDER_CONTACT = 10031;
    public final static int API_GET_ELDER_CONTACTS = 10032;
    public final static int API_UPDATA_ELDER_CONTACT = 10033;
    public final static int API_DELETE_ELDER_CONTACT = 10034;

    public final static int API_GET_ELDER_POSITION = 10035;
    public final static int API_GET_ELDER_POSITION_LIST = 10036;

    public final static int API_GET_ELDER_ALERT = 10037;
    public final static int API_UNBIND_ALL_DEVICE = 10038;

    public final static int API_ENCOURAGE_ELDERR = 10038;

    public final static int API_GET_BT_DATA = 10051;
    public final static int API_UPLOAD_BT_DATA = 10050;
    public final static int API_GET_ECG_DATA = 10049;
    public final static int API_UPLOAD_ECG_DATA = 10048;

    public final static int API_SET_DATA_SOURCE = 10047;

    /**
     * Single shared instance, created on the first getInstance call and returned on every later
     * call.
     */
    private static NetRequestManager netRequestManager;

    /**
     * Resolves to the simple class name and prefixes every MiaoLog line written by checkInit and
     * checkUserToken.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Fixed page size of 20 sent by every paged catalogue and bound-device request; only the paged
     * requestDate overload takes its page size from the caller instead.
     */
    private final int page_size = 20;

    private NetRequestManager() {
    }

    /**
     * The constructor is private, so this is the only way to get a NetRequestManager; the first
     * call creates it and later calls return the same object.
     */
    public static NetRequestManager getInstance() {
        if (netRequestManager == null) {
            netRequestManager = new NetRequestManager();
        }
        return netRequestManager;
    }

    /**
     * Static counter shared by every request method; each request passes the current value to
     * NetUtils.makeHeader and then increments it, so the first header carries 0, the next 1, and
     * so on.
     */
    private static long sequence_no = 0;

    /**
     * Fetches application configuration with an empty query map and no data listener; unlike the
     * other requests it runs no checkInit or token check, so it can be sent before the app id and
     * secret are set.
     */
    public void requestConfig(OnHttpResponseListener onHttpResponseListener) {
        GetUtil getUtil = new GetUtil(API_APPLICATION_CONFIG, NetUtils.makeURL(Urls.APPLICATION_CONFIG, new HashMap<String, Object>()), 0, onHttpResponseListener, null, false);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        getUtil.addHeaders(header);

        this.execute(getUtil);
    }

    /**
     * Registers a user id by POST; only initialisation is checked, because this call comes before
     * the user has an open id and access token.
     */
    public void requestCreateUser(String user_id,

                                  OnHttpResponseListener onHttpResponseListener) {
        if (!checkInit(API_CREATE_USER, onHttpResponseListener)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", user_id);

        String data = NetUtils.makePostParameter(params);

        PostUtil postUtil = new PostUtil(API_CREATE_USER, Urls.CREATE_USER, data, 0, onHttpResponseListener, null, false, null);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        postUtil.addHeaders(header);

        this.execute(postUtil);
    }

    /**
     * Lists device types; needs initialisation only, and the typed listener is handed to GetUtil
     * alongside the generic response listener.
     */
    public void requestDeviceTypeList(OnHttpResponseListener onHttpResponseListener, MiaoDeviceTypeListener miaoDeviceTypeListener) {
        if (!checkInit(API_DEVICE_TYPE_LIST, onHttpResponseListener)) {
            return;
        }

        GetUtil getUtil = new GetUtil(API_DEVICE_TYPE_LIST, NetUtils.makeURL(Urls.GET_DEVICE_TYPE_LIST, new HashMap<String, Object>()), 0, onHttpResponseListener, miaoDeviceTypeListener, false);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        getUtil.addHeaders(header);

        this.execute(getUtil);
    }

    /**
     * Pages through devices of one type; page_no comes from the caller, while page_size is always
     * the fixed 20.
     */
    public void requestDeviceList(long type_id, int page_no, OnHttpResponseListener onHttpResponseListener, MiaoDeviceListListener miaoDeviceListListener) {
        if (!checkInit(API_DEVICE_LIST, onHttpResponseListener)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type_id", type_id);
        params.put("page_no", page_no);
        params.put("page_size", page_size);

        GetUtil getUtil = new GetUtil(API_DEVICE_LIST, NetUtils.makeURL(Urls.GET_CLASSIFY_DEVICE_LSIT, params), 0, onHttpResponseListener, miaoDeviceListListener, false);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        getUtil.addHeaders(header);

        this.execute(getUtil);
    }

    /**
     * Same device-list tag as requestDeviceList, but filtered by function; a null DataTypeEnum
     * leaves functional_type out of the query entirely rather than sending 0.
     */
    public void requestDeviceListByFunction(DataTypeEnum dataTypeEnum, int page_no, OnHttpResponseListener onHttpResponseListener, MiaoDeviceListListener miaoDeviceListListener) {
        if (!checkInit(API_DEVICE_LIST, onHttpResponseListener)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        if (dataTypeEnum != null) {
            params.put("functional_type", dataTypeEnum.getCode());
        }
        params.put("page_no", page_no);
        params.put("page_size", page_size);

        GetUtil getUtil = new GetUtil(API_DEVICE_LIST, NetUtils.makeURL(Urls.GET_CLASSIFY_FUNCTION_DEVICE_LSIT, params), 0, onHttpResponseListener, miaoDeviceListListener, false);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        getUtil.addHeaders(header);

        this.execute(getUtil);
    }

    /**
     * Searches devices by name; a type_id of 0 leaves the type filter out, and no page_no is sent,
     * only page_size.
     */
    public void requestSearchDevice(long type_id, String name, OnHttpResponseListener onHttpResponseListener, MiaoDeviceListListener miaoDeviceListListener) {
        if (!checkInit(SEARCH_DEVICE_LIST, onHttpResponseListener)) {
            return;
        }

        // The user token is required here, yet setToken is not called below, so open_id and
        // access_token are not added to the query.
        if (!checkUserToken(SEARCH_DEVICE_LIST, onHttpResponseListener)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        if (type_id != 0) {
            params.put("type_id", type_id);
        }
        params.put("name", name);
        params.put("page_size", page_size);

        GetUtil getUtil = new GetUtil(SEARCH_DEVICE_LIST, NetUtils.makeURL(Urls.SEARCH_DEVICE_LSIT, params), 0, onHttpResponseListener, miaoDeviceListListener, false);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        getUtil.addHeaders(header);

        this.execute(getUtil);
    }

    /**
     * Looks up one device by serial number; like the search request it checks the token but does
     * not add token parameters to the query.
     */
    public void getDeviceDetail(String device_sn, OnHttpResponseListener onHttpResponseListener, MiaoDeviceDetailListener miaoDeviceDetailListener) {


        if (!checkInit(API_GET_DEVICE_DETAIL, onHttpResponseListener)) {
            return;
        }

        if (!checkUserToken(API_GET_DEVICE_DETAIL, onHttpResponseListener)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_sn", device_sn);


        GetUtil getUtil = new GetUtil(API_GET_DEVICE_DETAIL, NetUtils.makeURL(Urls.SEARCH_DEVICE_DETAILS, params), 0, onHttpResponseListener, miaoDeviceDetailListener, false);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        getUtil.addHeaders(header);

        this.execute(getUtil);
    }

    /**
     * Asks whether a device is already bound to the current user; unlike the search and detail
     * calls, this one does put open_id and access_token into the query.
     */
    public void requestCheckDeviceBind(String device_sn, String device_no, OnHttpResponseListener onHttpResponseListener, MiaoCheckBindListener miaoCheckBindListener) {
        if (!checkInit(API_CHECK_DEVICE_BIND, onHttpResponseListener)) {
            return;
        }

        if (!checkUserToken(API_CHECK_DEVICE_BIND, onHttpResponseListener)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_sn", device_sn);
        try {
            // device_no is URL-encoded as UTF-8 before it goes into the map; if that call throws,
            // the one-argument URLEncoder.encode, which uses the platform default charset, is
            // tried instead.
            params.put("device_no", URLEncoder.encode(device_no, "UTF-8"));
        } catch (Throwable e) {
            e.printStackTrace();
            params.put("device_no", URLEncoder.encode(device_no));
        }
        // Added last, so the token values overwrite any open_id or access_token keys already in
        // the map.
        setToken(params);

        GetUtil getUtil = new GetUtil(API_CHECK_DEVICE_BIND, NetUtils.makeURL(Urls.CHECK_IF_BIND_DEVICE, params), 0, onHttpResponseListener, miaoCheckBindListener, false);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        getUtil.addHeaders(header);

        this.execute(getUtil);
    }

    /**
     * Delegates signature computation for the given JSON object to NetUtils.getSign; it is exposed
     * here for callers that build their own payloads.
     */
    public String getSign(JSONObject jsonObject) {
        return NetUtils.getSign(jsonObject);
    }

    /**
     * Binds a device to the user by POST; the map, with the encoded device_no and the token, is
     * serialised into the body by NetUtils.makePostParameter.
     */
    public void requestBindDevice(String device_sn, String device_no, OnHttpResponseListener onHttpResponseListener) {
        if (!checkInit(API_BIND_DEVICE, onHttpResponseListener)) {
            return;
        }

        if (!checkUserToken(API_BIND_DEVICE, onHttpResponseListener)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_sn", device_sn);
        try {
            params.put("device_no", URLEncoder.encode(device_no, "UTF-8"));
        } catch (Throwable e) {
            e.printStackTrace();
            params.put("device_no", URLEncoder.encode(device_no));
        }
        setToken(params);

        String data = NetUtils.makePostParameter(params);

        PostUtil postUtil = new PostUtil(API_BIND_DEVICE, Urls.BINDING_DEVICE, data, 0, onHttpResponseListener, null, false, null);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        postUtil.addHeaders(header);

        this.execute(postUtil);
    }

    /**
     * Mirror of requestBindDevice aimed at the unbind URL: same checks, same encoded fields and
     * token, different tag and endpoint.
     */
    public void requestUnBindDevice(String device_sn, String device_no, OnHttpResponseListener onHttpResponseListener) {
        if (!checkInit(API_UNBIND_DEVICE, onHttpResponseListener)) {
            return;
        }

        if (!checkUserToken(API_UNBIND_DEVICE, onHttpResponseListener)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_sn", device_sn);
        try {
            params.put("device_no", URLEncoder.encode(device_no, "UTF-8"));
        } catch (Throwable e) {
            e.printStackTrace();
            params.put("device_no", URLEncoder.encode(device_no));
        }
        setToken(params);

        String data = NetUtils.makePostParameter(params);

        PostUtil postUtil = new PostUtil(API_UNBIND_DEVICE, Urls.UNBIND_DEVICE, data, 0, onHttpResponseListener, null, false, null);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        postUtil.addHeaders(header);

        this.execute(postUtil);
    }

    /**
     * Unbinds every device of the user; the POST body carries only open_id and access_token, and
     * the MiaoUnBindAllListener goes to PostUtil as its data listener.
     */
    public void requestUnBindAllDevice(OnHttpResponseListener onHttpResponseListener, MiaoUnBindAllListener miaoUnBindAllListener) {
        if (!checkInit(API_UNBIND_ALL_DEVICE, onHttpResponseListener)) {
            return;
        }

        if (!checkUserToken(API_UNBIND_ALL_DEVICE, onHttpResponseListener)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();

        setToken(params);

        String data = NetUtils.makePostParameter(params);

        PostUtil postUtil = new PostUtil(API_UNBIND_ALL_DEVICE, Urls.UNBIND_ALL_DEVICE, data, 0, onHttpResponseListener, miaoUnBindAllListener, false, null);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        postUtil.addHeaders(header);

        this.execute(postUtil);
    }

    /**
     * Pages through the user's bound devices with no function filter; no data listener is passed,
     * so only OnHttpResponseListener receives the result.
     */
    public void requestBindDeviceList(int page_no, OnHttpResponseListener onHttpResponseListener) {
        if (!checkInit(API_BIND_DEVICE_LIST, onHttpResponseListener)) {
            return;
        }

        if (!checkUserToken(API_BIND_DEVICE_LIST, onHttpResponseListener)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page_no", page_no);
        params.put("page_size", page_size);

        setToken(params);

        GetUtil getUtil = new GetUtil(API_BIND_DEVICE_LIST, NetUtils.makeURL(Urls.MY_DEICE_LIST, params), 0, onHttpResponseListener, null, false);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        getUtil.addHeaders(header);

        this.execute(getUtil);
    }

    /**
     * Same URL and tag as requestBindDeviceList, but a null DataTypeEnum is sent as
     * functional_type 0, whereas requestDeviceListByFunction omits the key.
     */
    public void requestBindListByFunction(DataTypeEnum dataTypeEnum, int page_no, OnHttpResponseListener onHttpResponseListener) {

        if (!checkInit(API_BIND_DEVICE_LIST, onHttpResponseListener)) {
            return;
        }

        if (!checkUserToken(API_BIND_DEVICE_LIST, onHttpResponseListener)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();

        if (dataTypeEnum != null) {
            params.put("functional_type", dataTypeEnum.getCode());
        } else {
            params.put("functional_type", 0);
        }
        params.put("page_no", page_no);
        params.put("page_size", page_size);

        setToken(params);

        GetUtil getUtil = new GetUtil(API_BIND_DEVICE_LIST, NetUtils.makeURL(Urls.MY_DEICE_LIST, params), 0, onHttpResponseListener, null, false);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        getUtil.addHeaders(header);

        this.execute(getUtil);
    }

    /**
     * Sets which source supplies one data type for a device; dataSource is sent as the trigger
     * field and a null DataTypeEnum becomes functional_type 0.
     */
    public void setDeviceDataSource(String device_sn, String device_no, DataTypeEnum dataTypeEnum, int dataSource, OnHttpResponseListener onHttpResponseListener, MiaoSetDataSourceListener miaoSetDataSourceListener) {

        if (!checkInit(API_SET_DATA_SOURCE, onHttpResponseListener)) {
            return;
        }

        if (!checkUserToken(API_SET_DATA_SOURCE, onHttpResponseListener)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        if (dataTypeEnum != null) {
            params.put("functional_type", dataTypeEnum.getCode());
        } else {
            params.put("functional_type", 0);
        }
        params.put("device_sn", device_sn);
        // device_no is put in raw here, without the URL encoding that the bind and unbind requests
        // apply.
        params.put("device_no", device_no);
        params.put("trigger", dataSource);
        setToken(params);

        String data = NetUtils.makePostParameter(params);

        PostUtil postUtil = new PostUtil(API_SET_DATA_SOURCE, Urls.SET_DATA_SOURCE, data, 0, onHttpResponseListener, miaoSetDataSourceListener, false, null);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        postUtil.addHeaders(header);

        this.execute(postUtil);
    }

    /**
     * Calls the bound-device list URL with only the token parameters and reuses the
     * API_BIND_DEVICE_LIST tag, so its callbacks look like a bound-device list response.
     */
    public void requestAllApiData(OnHttpResponseListener onHttpResponseListener) {
        if (!checkInit(API_BIND_DEVICE_LIST, onHttpResponseListener)) {
            return;
        }

        if (!checkUserToken(API_BIND_DEVICE_LIST, onHttpResponseListener)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();

        setToken(params);

        GetUtil getUtil = new GetUtil(API_BIND_DEVICE_LIST, NetUtils.makeURL(Urls.MY_DEICE_LIST, params), 0, onHttpResponseListener, null, false);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        getUtil.addHeaders(header);

        this.execute(getUtil);
    }

    /**
     * Generic health-data query: the URL, tag and listeners come from the NetParameter, and the
     * device and time range go into the query string.
     */
    public void requestDate(NetParameter netParameter) {

        // Both checks report failure through the parameter's own response listener using its tag,
        // so callers see the failure under the tag of the request they made.
        if (!checkInit(netParameter.getTag(), netParameter.getOnHttpResponseListener())) {
            return;
        }

        if (!checkUserToken(netParameter.getTag(), netParameter.getOnHttpResponseListener())) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_sn", netParameter.getDevice_sn());

        try {
            params.put("device_no", URLEncoder.encode(netParameter.getDevice_no(), "UTF-8"));
        } catch (Throwable e) {
            e.printStackTrace();
            params.put("device_no", URLEncoder.encode(netParameter.getDevice_no()));
        }
        params.put("start_time", netParameter.getStart_time());
        params.put("end_time", netParameter.getEnd_time());

        // tag 10 sends only the token parameters
        if (netParameter.getTag() == 10) {
            // The device and time entries built above are thrown away, so the resulting URL holds
            // only open_id and access_token.
            params = new HashMap<String, Object>();
        }
        setToken(params);

        GetUtil getUtil = new GetUtil(netParameter.getTag(), NetUtils.makeURL(netParameter.getUrl(), params), 0, netParameter.getOnHttpResponseListener(), netParameter.getDataListener(), false);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        getUtil.addHeaders(header);

        this.execute(getUtil);
    }

    /**
     * Paged variant of requestDate: page_no and page_size come from the NetParameter, and the
     * heart-data listener is passed to GetUtil in place of netParameter.getDataListener().
     */
    public void requestDate(NetParameter netParameter, MiaoQueryApiHeartDataListener miaoQueryApiHeartDataListener) {

        if (!checkInit(netParameter.getTag(), netParameter.getOnHttpResponseListener())) {
            return;
        }

        if (!checkUserToken(netParameter.getTag(), netParameter.getOnHttpResponseListener())) {
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("device_sn", netParameter.getDevice_sn());

        try {
            params.put("device_no", URLEncoder.encode(netParameter.getDevice_no(), "UTF-8"));
        } catch (Throwable e) {
            e.printStackTrace();
            params.put("device_no", URLEncoder.encode(netParameter.getDevice_no()));
        }

        params.put("start_time", netParameter.getStart_time());
        params.put("end_time", netParameter.getEnd_time());

        params.put("page_no", netParameter.getPageNo());
        params.put("page_size", netParameter.getPageSize());

        setToken(params);

        GetUtil getUtil = new GetUtil(netParameter.getTag(), NetUtils.makeURL(netParameter.getUrl(), params), 0, netParameter.getOnHttpResponseListener(), miaoQueryApiHeartDataListener, false);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        getUtil.addHeaders(header);

        this.execute(getUtil);
    }

    /**
     * Uploads caller-built data by POST; the caller's own params map receives open_id and
     * access_token, so the same NetPostParameter keeps them on reuse.
     */
    public void requestUploadData(NetPostParameter postParameter, String url) {
        if (!checkInit(postParameter.getTag(), postParameter.getOnHttpResponseListener())) {
            return;
        }

        if (!checkUserToken(postParameter.getTag(), postParameter.getOnHttpResponseListener())) {
            return;
        }
        setToken(postParameter.getParams());

        String data = NetUtils.makePostParameter(postParameter.getParams());

        // The separate url argument goes in as PostUtil's last argument and the flag is true,
        // while the endpoint is taken from postParameter.getUrl(); no data listener is attached.
        PostUtil postUtil = new PostUtil(postParameter.getTag(), postParameter.getUrl(), data, 0, postParameter.getOnHttpResponseListener(), null, true, url);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);

        // The task is started directly on what addHeaders returns instead of being submitted to
        // the network pool through execute.
        postUtil.addHeaders(header).start();

    }


    /**
     * Writes the current open_id and access_token from Constants into the given map, replacing any
     * values already held under those keys; it changes the map passed in.
     */
    private void setToken(HashMap<String, Object> params) {
        params.put("open_id", Constants.getOpenId());
        params.put("access_token", Constants.getAccessToken());
    }

    /**
     * Gate run first by every request except requestConfig: logs the app id and a masked secret,
     * and when either is empty reports error 1001 (a prompt to initialise first) to the listener
     * and returns false. The listener is called on this path, so it must not be null.
     */
    private boolean checkInit(int api, OnHttpResponseListener onHttpResponseListener) {
        MiaoLog.e(TAG, "OpenAppId=== " + Constants.getOpenAppId());
        MiaoLog.e(TAG, "OpenSecret=== " + (TextUtils.isEmpty(Constants.getOpenSecret()) ? "" : "***"));
        if (TextUtils.isEmpty(Constants.getOpenAppId()) || TextUtils.isEmpty(Constants.getOpenSecret())) {
            onHttpResponseListener.onHttpResponseFail(api, 0, 1001, "请先初始化", null);
            MiaoLog.e(TAG, "未初始化 ");
            return false;
        }
        MiaoLog.e(TAG, "已初始化 ");
        return true;
    }

    /**
     * Second gate: when the open id or access token is empty it reports error 1002 (a prompt to
     * fetch the user token first) and returns false. Because checkInit runs first, a caller
     * missing both gets only error 1001.
     */
    private boolean checkUserToken(int api, OnHttpResponseListener onHttpResponseListener) {

        if (TextUtils.isEmpty(Constants.getOpenId()) || TextUtils.isEmpty(Constants.getAccessToken())) {
            onHttpResponseListener.onHttpResponseFail(api, 0, 1002, "请先获取用户token", null);
            MiaoLog.e(TAG, "未注册 ");
            return false;
        } else {
            MiaoLog.e(TAG, "已注册 ");
            return true;
        }
    }

    /**
     * Submits the task to the thread pool named NET_THREAD_POOL, so the request runs off the
     * calling thread and its outcome arrives through the listeners.
     */
    protected void execute(BasePriorityTask runnable) {
        ThreadPoolManager.getInstance().getThreadPoolEntity("NET_THREAD_POOL").execute(runnable);
    }


    /**
     * Elder-device query sent as GET even though it takes a NetPostParameter: device_sn, the
     * encoded device_no and the token are written into the parameter's own map, which then forms
     * the query string.
     */
    public void requestElderDate(NetPostParameter netParameter) {

        if (!checkInit(netParameter.getTag(), netParameter.getOnHttpResponseListener())) {
            return;
        }

        if (!checkUserToken(netParameter.getTag(), netParameter.getOnHttpResponseListener())) {
            return;
        }


        // This overwrites any device_sn the caller placed in the map, and the changes stay in the
        // NetPostParameter after the call.
        netParameter.getParams().put("device_sn", netParameter.getDevice_sn());

        try {
            netParameter.getParams().put("device_no", URLEncoder.encode(netParameter.getDevice_no(), "UTF-8"));
        } catch (Throwable e) {
            e.printStackTrace();
            netParameter.getParams().put("device_no", URLEncoder.encode(netParameter.getDevice_no()));
        }

        setToken(netParameter.getParams());

        GetUtil getUtil = new GetUtil(netParameter.getTag(), NetUtils.makeURL(netParameter.getUrl(), netParameter.getParams()), 0, netParameter.getOnHttpResponseListener(), netParameter.getDataListener(), false);

        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);
        getUtil.addHeaders(header);

        this.execute(getUtil);
    }

    /**
     * Elder-device upload: like requestElderDate it writes device_sn, the encoded device_no and
     * the token into the caller's map, but it serialises that map into a POST body, passes the
     * data listener and a null url, and starts the task directly rather than through execute.
     */
    public void uploadElderDate(NetPostParameter postParameter) {
        if (!checkInit(postParameter.getTag(), postParameter.getOnHttpResponseListener())) {
            return;
        }

        if (!checkUserToken(postParameter.getTag(), postParameter.getOnHttpResponseListener())) {
            return;
        }
        postParameter.getParams().put("device_sn", postParameter.getDevice_sn());

        try {
            postParameter.getParams().put("device_no", URLEncoder.encode(postParameter.getDevice_no(), "UTF-8"));
        } catch (Throwable e) {
            e.printStackTrace();
            postParameter.getParams().put("device_no", URLEncoder.encode(postParameter.getDevice_no()));
        }

        setToken(postParameter.getParams());

        String data = NetUtils.makePostParameter(postParameter.getParams());

        PostUtil postUtil = new PostUtil(postParameter.getTag(), postParameter.getUrl(), data, 0, postParameter.getOnHttpResponseListener(), postParameter.getDataListener(), true, null);


        HashMap<String, String> header = NetUtils.makeHeader(sequence_no++);

        postUtil.addHeaders(header).start();
    }

}
