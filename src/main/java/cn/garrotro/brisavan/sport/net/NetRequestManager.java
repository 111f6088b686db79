/*
 * Builds the app's HTTP requests and queues them. Each public method assembles query or post
 * parameters, mostly adding open_id and access_token through setToken, and wraps them in a
 * GetUtil, PostUtil or UploadUtil task. The GET and POST tasks also get headers that carry a
 * shared running sequence number. Every task goes to the shared NET_THREAD_POOL. Responses are not
 * parsed here: each task is handed an OnHttpResponseListener and a feature listener to report to,
 * and the API_* constants serve as its tag. Callers reach the single instance through getInstance.
 */
package cn.garrotro.brisavan.sport.net;

import android.content.Context;
import android.text.TextUtils;

import cn.jalvovio.core.lib.commons.Constants;
import cn.jalvovio.core.lib.model.NetPostParameter;
import cn.jalvovio.core.lib.net.NetUtils;
import cn.jalvovio.core.lib.net.core.GetUtil;
import cn.jalvovio.core.lib.net.core.OnHttpResponseListener;
import cn.jalvovio.core.lib.net.core.PostUtil;
import cn.jalvovio.core.lib.threadpool.BasePriorityTask;
import cn.jalvovio.core.lib.threadpool.ThreadPoolManager;

import com.brisavan.util.Standardization;

import java.io.File;
import java.util.HashMap;

public class NetRequestManager {
    /**
     * Created lazily; the field stays null until the first getInstance call.
     */
    private static NetRequestManager netRequestManager = null;
    /**
     * These are request tags passed to the tasks so that a response listener can tell which call
     * replied; for example, getSportWay tags its request 10001.
     */
    public static final int API_UPLOAD_FILE = 10002;/** 上传文件 */
    public static final int API_GET_SPORT_WAY = 10001;/** 获取运动类型 */
    public static final int API_GET_DATA_SOURCE = 10004;/** 获取数据来源页面 */
    public static final int API_SAVE_SPORT_DATA = 10003;/** 保存运动 */
    public static final int API_GET_URL_LINKS = 10005;/** 获取协议页面，上传文件规则，touch点 */


    /**
     * This group uses six-digit values, which keeps them apart from the five-digit tags above.
     */
    public static final int API_GET_CURRENT_SPORT = 100006;/** 获取当前正在运动 */
    public static final int API_SET_FAVOURITES_SPORT = 100007;/** 收藏 */
    public static final int API_STANDARD_GET_ALL_DATA = 100008;/** 获取到所有的数据，首页展示 */

    public static final int API_STANDARD_SPORT_DATA_UPLOAD = 100009;/** 统一上传运动接口 */
    public static final int API_STANDARD_BLOODPRESS_DATA_UPLOAD = 100010;/** 统一上传血压接口 */
    public static final int API_STANDARD_SLEEP_DATA_UPLOAD = 100011;/** 统一上传睡眠接口 */
    public static final int API_STANDARD_BLOODGLUCOSE_DATA_UPLOAD = 100012;/** 统一上传血糖接口 */
    public static final int API_STANDARD_WEIGHT_DATA_UPLOAD = 100013;/** 统一上传体重接口 */
    public static final int API_STANDARD_HEART_DATA_UPLOAD = 100014;/** 统一上传心率接口 */
    public static final int API_STANDARD_TEMPERATURE_DATA_UPLOAD = 100015;/** 统一上传体温接口 */







    /**
     * Counter shared by every request method. makeHeader receives the current value, which is then
     * incremented, so the first request sends 0, the next sends 1, and so on.
     */
    private static long sequence_no = 0;
    private NetRequestManager() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static NetRequestManager getInstance() {
        if (netRequestManager == null) {
            netRequestManager = new NetRequestManager();
        }
        return netRequestManager;
    }
    /**
     * 上传文件
     * @param onHttpResponseListener onHttpResponseListener
     */
    public void uploadFile(OnHttpResponseListener onHttpResponseListener, MiaoSportUploadListener listener, String uploadPath,File uploadFile) {
        // Goes to the fixed image endpoint with no token or sequence header; uploadPath and the
        // file are handed to the task as given.
        execute(new UploadUtil(Urls.UPLOAD_IMG, onHttpResponseListener,listener, uploadPath, uploadFile));
    }

    /**
     * 获取运动类型
     * @param ctx context
     * @param onHttpResponseListener onHttpResponseListener
     * @param miaoSportWayListener miaoSportWayListener
     */
    public void getSportWay(Context ctx, OnHttpResponseListener onHttpResponseListener, MiaoSportWayListener miaoSportWayListener) {
        HashMap<String, Object> param = new HashMap<>();
        // The token fields end up in the query string that makeURL builds from this map.
        setToken(param);
        execute(new GetUtil(API_GET_SPORT_WAY, NetUtils.makeURL(Urls.GET_SPORT_WAY, param), 0, onHttpResponseListener, miaoSportWayListener, false)
                .addHeaders(NetUtils.makeHeader(ctx,sequence_no++)));
    }

    /**
     * 获取数据来源页面
     * @param ctx ctx
     * @param onHttpResponseListener onHttpResponseListener
     * @param miaoDataSourceListener miaoDataSourceListener
     */
    public void getDataSource(Context ctx, OnHttpResponseListener onHttpResponseListener, MiaoDataSourceListener miaoDataSourceListener) {
        HashMap<String, Object> param = new HashMap<>();
        setToken(param);
        // Added after the token, so the query carries open_id, access_token and functional_type.
        param.put("functional_type",1);
        execute(new GetUtil(API_GET_DATA_SOURCE, NetUtils.makeURL(Urls.GET_DATA_SOURCE, param), 0, onHttpResponseListener, miaoDataSourceListener, false)
                .addHeaders(NetUtils.makeHeader(ctx,sequence_no++)));
    }

    /**
     * 保存运动
     * @param ctx context
     * @param postParameter postParameter
     * @param onHttpResponseListener onHttpResponseListener
     */
    public void saveSportData(Context ctx, NetPostParameter postParameter, MiaoSportSaveListener onHttpResponseListener) {
        // The token is added to the map that getParams returns, before that map is encoded into
        // the post body.
        setToken(postParameter.getParams());
        String param = NetUtils.makePostParameter(postParameter.getParams());
        // The tag, URL and response listener all come from postParameter, so this method can serve
        // any POST endpoint the caller describes.
        execute(new PostUtil(postParameter.getTag(), postParameter.getUrl(), param, 0, postParameter.getOnHttpResponseListener(),onHttpResponseListener , true, null)
                .addHeaders(NetUtils.makeHeader(ctx,sequence_no++)));
    }

    /**
     * 获取协议，规则，touch页面
     * @param ctx context
     * @param onHttpResponseListener onHttpResponseListener
     * @param miaoDataSourceListener miaoDataSourceListener
     */
    public void getUrlLinks(Context ctx, OnHttpResponseListener onHttpResponseListener, MiaoUrlLinksListener miaoDataSourceListener) {
        HashMap<String, Object> param = new HashMap<>();
        // Unlike the other GET requests, this one adds no token and sends only the version.
        param.put("version", Standardization.VERSION);
        execute(new GetUtil(API_GET_URL_LINKS, NetUtils.makeURL(Urls.GET_URL_LINKS, param), 0, onHttpResponseListener, miaoDataSourceListener, false)
                .addHeaders(NetUtils.makeHeader(ctx, sequence_no++)));
    }

    /**
     * 获取当前正在运动的运动方式
     * @param ctx context
     * @param onCurrentDataListener miaoSportDayListener
     */
    public void getCurrentSport(Context ctx, MiaoCurrentDataListener onCurrentDataListener, OnHttpResponseListener onHttpResponseListener ){
        HashMap<String, Object> param = new HashMap<>();
        setToken(param);
        // GetUtil receives the OnHttpResponseListener before the feature listener, as in
        // getSportWay, even though this method takes them in the opposite order.
        execute(new GetUtil(API_GET_CURRENT_SPORT, NetUtils.makeURL(Urls.GET_CURRENT_SPORY, param), 0, onHttpResponseListener,onCurrentDataListener, false)
                .addHeaders(NetUtils.makeHeader(ctx, sequence_no++)));
     }
    /**
     * 收藏  取消收藏
     * @param ctx  context
     * @param onHttpResponseListener
     * @param miaoSportListener miaoSportListener
     */
    public void setFavourites(Context ctx, NetPostParameter onHttpResponseListener, MiaoSportSaveListener miaoSportListener) {
        // Follows the same flow as saveSportData. The NetPostParameter here, named
        // onHttpResponseListener, supplies the tag, URL, params and response listener, and only
        // the MiaoSportSaveListener comes separately.
        setToken(onHttpResponseListener.getParams());
        String param = NetUtils.makePostParameter(onHttpResponseListener.getParams());
        execute(new PostUtil(onHttpResponseListener.getTag(), onHttpResponseListener.getUrl(), param, 0, onHttpResponseListener.getOnHttpResponseListener(),miaoSportListener , true, null)
                .addHeaders(NetUtils.makeHeader(ctx,sequence_no++)));
    }

    /**
     * 统一获取首页数据API
     * @param ctx ctx
     * @param onHttpResponseListener onHttpResponseListener
     * @param miaoDataSourceListener miaoDataSourceListener
     */
    public void getAllData(Context ctx, MiaoHomeAllDataListener onHttpResponseListener, OnHttpResponseListener miaoDataSourceListener) {
        HashMap<String, Object> param = new HashMap<>();
        setToken(param);
        // The parameter names are swapped against their types: miaoDataSourceListener is the
        // OnHttpResponseListener and goes first, while onHttpResponseListener is the
        // MiaoHomeAllDataListener.
        execute(new GetUtil(API_STANDARD_GET_ALL_DATA, NetUtils.makeURL(Urls.STANDARD_GET_ALL_DATA, param), 0, miaoDataSourceListener, onHttpResponseListener, false)
                .addHeaders(NetUtils.makeHeader(ctx,sequence_no++)));
    }


    /**
     * api上传所有的数据
     * @param ctx context
     * @param postParameter postParameter
     * @param onHttpResponseListener onHttpResponseListener
     */
    public void uploadDataStandard(Context ctx, NetPostParameter postParameter, MiaoSportSaveListener onHttpResponseListener) {
        // The body is the same as saveSportData. Which kind of data is uploaded depends only on
        // the URL and tag carried inside postParameter.
        setToken(postParameter.getParams());
        String param = NetUtils.makePostParameter(postParameter.getParams());
        execute(new PostUtil(postParameter.getTag(), postParameter.getUrl(), param, 0, postParameter.getOnHttpResponseListener(),onHttpResponseListener , true, null)
                .addHeaders(NetUtils.makeHeader(ctx,sequence_no++)));
    }

    /**
     * Every request method hands its task here, to the pool registered under the name
     * NET_THREAD_POOL.
     */
    protected void execute(BasePriorityTask runnable) {
        ThreadPoolManager.getInstance().getThreadPoolEntity("NET_THREAD_POOL").execute(runnable);
    }

    /**
     * When the app id or secret is empty, reports failure with code 1001 through
     * onHttpResponseFail using the given mark and returns false; otherwise returns true and
     * reports nothing.
     */
    private boolean checkInit(int mark, OnHttpResponseListener onHttpResponseListener) {
        if (TextUtils.isEmpty(Constants.getOpenAppId()) || TextUtils.isEmpty(Constants.getOpenSecret())) {
            onHttpResponseListener.onHttpResponseFail(mark, 0, 1001, "请先初始化", null);
            return false;
        }
        return true;
    }
    /**
     * Same pattern for the user identity: an empty open id or access token reports code 1002 and
     * returns false.
     */
    private boolean checkUserToken(int mark, OnHttpResponseListener onHttpResponseListener) {
        if (TextUtils.isEmpty(Constants.getOpenId()) || TextUtils.isEmpty(Constants.getAccessToken())) {
            onHttpResponseListener.onHttpResponseFail(mark, 0, 1002, "请先获取用户token", null);
            return false;
        }
        return true;
    }

    /**
     * Reads both values at call time, so a token set later applies to the next request. Empty
     * values are still put into the map.
     */
    private void setToken(HashMap<String, Object> params) {
        params.put("open_id", Constants.getOpenId());
        params.put("access_token", Constants.getAccessToken());
    }
}
