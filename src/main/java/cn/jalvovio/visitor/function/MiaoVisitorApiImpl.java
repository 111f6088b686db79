/*
 * Implements the visitor API as a process-wide singleton that keeps the application context and
 * stores every setting through MiaoVisitorCacheUtils. init saves the app id and secret, then
 * either reports a profile id already cached under that app id or requests one through
 * RequestManager and caches it on success. The getters and setters only read or write stored
 * values, returning an empty string or -1, or doing nothing, when no context was captured.
 */
package cn.jalvovio.visitor.function;

import android.content.Context;

import cn.jalvovio.visitor.MiaoVisitiorAPI;
import cn.jalvovio.visitor.OnMiaoInitCallback;
import cn.jalvovio.visitor.function.request.RequestManager;
import cn.jalvovio.visitor.function.http.HttpCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MiaoVisitorApiImpl implements MiaoVisitiorAPI {

    private static final Object LOCK = new Object();
    /**
     * Set once by the first getInstance call; contexts passed on later calls are ignored, so a
     * null first context keeps every method on its no-context path for the life of the process.
     */
    private static MiaoVisitorApiImpl instance = null;
    private Context context = null;


    private MiaoVisitorApiImpl(Context sContext) {
        if (sContext != null) {
            // The application context is kept instead of the passed one, so the singleton does not
            // hold an Activity alive.
            this.context = sContext.getApplicationContext();
        }
    }

    public static MiaoVisitorApiImpl getInstance(Context sContext) {
        synchronized (LOCK) {
            if (instance == null) {
                synchronized (LOCK) {
                    if (instance == null) {
                        instance = new MiaoVisitorApiImpl(sContext);
                    }
                }
            }
        }
        return instance;
    }
    /**
     * 获取虚拟设备号
     *
     * @return
     */
    @Override
    public String getGID() {
        if (context !=null){
            return DeviceUtils.getGid(context);
        }
        return "";
    }
    /**
     * 获取设置的大产品号
     *
     * @return
     */
    @Override
    public String getPN() {
        if (context !=null){
            return MiaoVisitorCacheUtils.readString(context,MiaoVisitorCacheUtils.SP_KET_PN);
        }
        return "";
    }
    /**
     * 获取设置的自定义的用户标识
     *
     * @return
     */
    @Override
    public String getPlatform_id() {
        if (context !=null){
            return MiaoVisitorCacheUtils.readString(context,MiaoVisitorCacheUtils.SP_PLATFORM_ID);
        }
        return "";
    }
    /**
     * 获取ProfileId
     *
     * @return
     */
    @Override
    public long getProfileId() {
        if (context !=null){
            // The key is the profile id prefix plus the stored app id, e.g. app id "abc" reads
            // "profileid_abc"; -1 is the cache default and means no id is stored for that app id.
            return MiaoVisitorCacheUtils.readLong(context,
                    MiaoVisitorCacheUtils.SP_KET_PROFILEID+"_"+
                            MiaoVisitorCacheUtils.readString(context,MiaoVisitorCacheUtils.SP_KET_APPID));
        }
        return -1;
    }
    /**
     * 初始化
     *
     * @param secret
     * @param appid
     */
    @Override
    public void init(String appid, String secret, OnMiaoInitCallback onMiaoInitCallback) {
        if (context !=null){
            // These are saved before anything else because getProfileId builds its key from the
            // stored app id.
            MiaoVisitorCacheUtils.saveString(context,MiaoVisitorCacheUtils.SP_KET_SECRET,secret);
            MiaoVisitorCacheUtils.saveString(context,MiaoVisitorCacheUtils.SP_KET_APPID,appid);
            // A request is made only when no profile id is cached for this app id, so later init
            // calls with the same app id answer from storage.
            if (getProfileId() == -1){
                RequestManager.getInstance().request(context, new HashMap<String, Object>(), new HttpCallback() {
                    @Override
                    public void onProgress(int requestCode, int totalBytesSent, int totalBytesExpectedToSend, int currentBytesSent) {

                    }

                    @Override
                    public void onFailure(int requestCode, int responseCode, int errorType, String message, Object extra) {
                        if (onMiaoInitCallback != null){
                            onMiaoInitCallback.onError(errorType,message);
                        }
                    }

                    @Override
                    public void onResponse(int requestCode, int responseCode, Object resp, Object extra) {
                        int status = 0;
                        long data = -1;
                        String msg = "解析失败";
                        // The body must be a JSONObject whose "stateCode" is 200 and whose
                        // "response" field is itself a JSON string, parsed again to reach status,
                        // message and the long data.
                        if (resp != null && resp instanceof JSONObject) {
                            try {
                                JSONObject json = (JSONObject) resp;
                                int stateCode = json.getInt("stateCode");
                                if (200 != stateCode){
                                    if (onMiaoInitCallback == null){
                                        return;
                                    }
                                    // the generic parse error below is reported as well
                                    onMiaoInitCallback.onError(stateCode,"服务异常");
                                } else {
                                    JSONObject response = new JSONObject(json.getString("response"));
                                    status = response.getInt("status");
                                    msg = response.getString("message");

                                    if (200 == status){
                                        data = response.getLong("data");
                                        // Stored under the same app-specific key getProfileId
                                        // reads.
                                        MiaoVisitorCacheUtils.saveLong(context,
                                                MiaoVisitorCacheUtils.SP_KET_PROFILEID+"_"+
                                                        MiaoVisitorCacheUtils.readString(context,MiaoVisitorCacheUtils.SP_KET_APPID),data);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (onMiaoInitCallback != null){
                            // data stays -1 unless status was 200 and data parsed, so a parse
                            // failure, a non-200 status or a non-JSONObject body ends here as an
                            // error, with status 0 and 解析失败 when nothing was parsed.
                            if (data == -1){
                                onMiaoInitCallback.onError(status,msg);
                            }else{
                                onMiaoInitCallback.onSuccess(status,data);
                            }
                        }
                    }
                });
            }else{
                if (onMiaoInitCallback != null){
                    onMiaoInitCallback.onSuccess(200,getProfileId());
                }
            }
        }else{
            if (onMiaoInitCallback != null){
                onMiaoInitCallback.onError(20025,"context为null");
            }
        }
    }
    /**
     * 自定义的用户标识
     *
     * @param platform_id
     */
    @Override
    public void setPlatform_id(String platform_id) {
        if (context !=null){
            MiaoVisitorCacheUtils.saveString(context,MiaoVisitorCacheUtils.SP_PLATFORM_ID,platform_id);
        }
    }
    /**
     * 大产品号
     *
     * @param pn
     */
    @Override
    public void setPN(String pn) {
        if (context !=null){
            MiaoVisitorCacheUtils.saveString(context,MiaoVisitorCacheUtils.SP_KET_PN,pn);
        }
    }

}
