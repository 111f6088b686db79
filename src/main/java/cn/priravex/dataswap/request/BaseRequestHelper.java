/*
 * Base class for request helpers that builds on RequestHelper for a logged-in user. It adds
 * profile_id and token to GET and POST parameters, reading them from the "common"
 * SharedPreferences cache before passing the parameters to the superclass. It then sorts each JSON
 * response by its status field: some statuses go to disposeResponse, and the rest go to disposeErr
 * plus an on-screen tip. handleMessage reacts to message code 1 by opening UserLoginActivity, then
 * passes the message on as code 2.
 */
package cn.priravex.dataswap.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import cn.priravex.R;
import cn.priravex.baseactivity.AppManager;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import com.brarania.jetpack.net.CommonCookieUtil;
import cn.priravex.oldnet.OkHttpManager;
import cn.priravex.oldnet.RequestHelper;
import cn.priravex.ui.login.UserLoginActivity;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonPackageUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestHelper extends RequestHelper {
    /**
     * Defaults to true. It only silences the generic error tip; the status 10008 path shows its
     * tip regardless of this flag.
     */
    private boolean isShowToast = true;

    public BaseRequestHelper(Context context, String tag) {
        super(context, tag);
        // Sets the header on the shared OkHttpManager singleton each time a helper is built, using
        // the sequence number current at that moment.
        OkHttpManager.getInstance().setHeader(CommonCookieUtil.makeHeader(OkHttpManager.getInstance().getSequence_no()));
        no_net_err = context.getString(R.string.no_net_err);
        // The cache is opened with CommonPackageUtil.context, not with the context passed to this
        // constructor.
        cacheManagerInterface = SharedPreferencesUtil.getSharedPreferencesUtil(CommonPackageUtil.context, "common");
    }

    /**
     * Assigned in the constructor. getToken and getProfileId skip the null check because
     * settingUserData only calls them after geMLoginState has returned true, which needs this
     * field to be non-null.
     */
    private SharedPreferencesUtil cacheManagerInterface;

    public boolean isShowToast() {
        return isShowToast;
    }

    public void setShowToast(boolean showToast) {
        isShowToast = showToast;
    }

    /**
     * 发起Get请求
     *
     * @param url      BASE_URL+url
     */
    @Override
    public void sendGETRequest(String url, HashMap<String, Object> datas) {
        super.sendGETRequest(url, settingUserData(datas));
    }

    /**
     * 发起Post请求
     *
     * @param url      BASE_URL+url
     */
    @Override
    public void sendPOSTRequest(String url, HashMap<String, String> datas) {
        super.sendPOSTRequest(url, settingUserData(datas));
    }

    /**
     * 统一添加保鉴权字段
     */
    @SuppressWarnings("rawtypes")
    private HashMap settingUserData(HashMap params) {
        // When not logged in, params is returned as given, including null, so no auth fields are
        // added.
        if (geMLoginState()) {
            if (params == null) {
                params = new HashMap<>();
            }
            String tempProfileId = null;
            // A non-empty profile_id already supplied by the caller takes precedence over the
            // cached one.
            if(params.containsKey("profile_id")){
                tempProfileId = String.valueOf(params.get("profile_id"));
            }
            if(TextUtils.isEmpty(tempProfileId)){
                tempProfileId = getProfileId();
            }

            // "0" is treated as absent. With nothing cached, getProfileId yields "0" and the key
            // is not added. A caller-supplied "0" is left in the map, because it is neither
            // replaced nor removed.
            if (!TextUtils.isEmpty(tempProfileId) && !"0".equals(tempProfileId)) {
                params.put("profile_id", tempProfileId);
            }

            String tempToken = null;
            if(params.containsKey("token")){
                // The cast expects a String; any other value type under "token" throws
                // ClassCastException here.
                tempToken = (String) params.get("token");
            }
            if(TextUtils.isEmpty(tempToken)){
                tempToken = getToken();
            }
            if (!TextUtils.isEmpty(tempToken) && !"0".equals(tempToken)) {
                params.put("token", tempToken);
            }
        }
        return params;
    }

    /**
     * 获取用户是否登录状态
     */
    private boolean geMLoginState() {
        boolean loginStatus = false;
        if (null != cacheManagerInterface) {
            loginStatus = cacheManagerInterface.read("login", false);
        }
        return loginStatus;
    }

    /**
     * 获取用户Token
     */
    private String getToken() {
        return cacheManagerInterface.read("token", "");
    }

    /**
     * 获取ProfileId
     */
    private String getProfileId() {
        // Falls back to 0L when nothing is stored, which turns into the string "0".
        long profileId = cacheManagerInterface.read("profile_id", 0L);
        return "" + profileId;
    }


    @Override
    protected void disposeResponseBody(String responseBody) {
        try {

            CommonLog.d(TAG, "disposeResponseBody " + responseBody);
            JSONObject jsonObject = new JSONObject(responseBody);
            // Used whenever "msg" is missing or empty.
            String msgStr = "服务器异常";
            if (jsonObject.has("msg")) {
                String tempMsg = jsonObject.getString("msg");
                if (!TextUtils.isEmpty(tempMsg)) {
                    msgStr = tempMsg;
                }
            }

            // A missing or non-numeric status throws JSONException, as does an unparsable body,
            // and both end in the catch below.
            int status = jsonObject.getInt("status");
            if (status == 200) {
                disposeResponse(tag, responseBody);
            } else {
                // 针对返回的错误码检查处理,比如10000～50000的错误码和拦截组返回错误优化显示
                if ((10000 <= status && status <= 50000) && status != 10030 && status != 40428) {
                    // disposeErr runs before any tip is shown, in both branches.
                    disposeErr(tag, msgStr);
                    if (status == 10008) {
                        // 1: 跳转登录
                        showNetTip(1, msgStr);
                    } else {
                        if (isShowToast) {
                            showNetTip(msgStr);
                        }
                    }
                } else {
                    disposeResponse(tag, responseBody);
                }
            }
        } catch (JSONException e) {
            disposeErr(tag, "Json解析异常");
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Intent intent = new Intent(context, UserLoginActivity.class);
                Activity mCurrentActivity = AppManager.getAppManager().currentActivity();
                // Without a current Activity the launch goes through the helper's context, and
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an Activity from a non-Activity
                // context.
                if (mCurrentActivity == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    String mCurrentActivityStr = mCurrentActivity.getClass().getName();
                    if (TextUtils.isEmpty(mCurrentActivityStr)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        // Nothing is started when the current class name holds both "UserLogin"
                        // and ".ui.login.".
                        if (!(mCurrentActivityStr.contains("UserLogin") && mCurrentActivityStr.contains(".ui.login."))) {
                            // CLEAR_TOP lets an existing login screen in the task be reused
                            // instead of stacking a new one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mCurrentActivity.startActivity(intent);
                        }
                    }
                }
                // Code 2 is set whether or not a login screen was started, so the superclass
                // always handles this message as code 2.
                msg.what = 2;
                super.handleMessage(msg);
                break;
            default:
                super.handleMessage(msg);
        }
    }

}
