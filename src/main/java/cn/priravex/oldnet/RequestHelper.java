/*
 * Base class for a network request. Each send runs on the "NET_THREAD_POOL" pool and checks
 * connectivity there. When online, it sends through OkHttpManager with this object as the OkHttp
 * callback. When offline, it can replay the cached body and then reports no_net_err. Responses are
 * read as strings, optionally cached under tag, and handed to the subclass's disposeResponse.
 * Failures reach disposeErr as a timeout or unknown-error message. Subclasses push results to the
 * UI through notifyDataChanged and notifyErrorHappened, which post to a main-looper handler.
 * showNetTip uses the same handler to show a toast.
 */
package cn.priravex.oldnet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.priravex.baseview.MToast;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.threadpool.BasePriorityTask;
import cn.priravex.threadpool.ThreadPoolManager;
import cn.priravex.utils.CommonLog;
import cn.priravex.utils.CommonNetUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * network access code template. used to get service URL filling parameters and rendering data
 */
public abstract class RequestHelper implements okhttp3.Callback {
    // POST params key whose value is sent as a JSON request body
    public static final String REQUEST_BODY_TYPE = "post_request_type_data";

    /**
     * Serves both as the cache key in shared preferences and as the first argument of every
     * callback.
     */
    protected String tag;

    /** 
     *  contexts
     */
    protected Context context;

    /**
     * Log tag
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * is cache the server's result?
     */
    protected boolean isCache = false;


    /**
     * The text passed to showNetTip and disposeErr when the device has no network.
     */
    protected String no_net_err;

    /**
     * Holds only the most recent call. A second send overwrites it, so cancelRequest can cancel
     * only the latest one.
     */
    protected Call call;

    /**
     *  preferences stored the cache we use it
     */
    protected SharedPreferencesUtil sharedPreferencesUtil;


    /**
     * used for retransmitting the result to the UI thread
     */
    protected DomCallbackListener callbackListener;

    /**
     *  whether the cache server results
     *
     * @param isCache
     */
    public void setCache(boolean isCache) {
        this.isCache = isCache;
    }

    /**
     * data processing when receiving the response body
     *
     * @param tag
     * @param responseBody
     */
    protected abstract void disposeResponse(String tag, String responseBody);

    /**
     *A request error to deal with
     *
     * @param tag
     * @param errorMessage
     */
    protected abstract void disposeErr(String tag, String errorMessage);

    /**
     * Bound to the main looper, so handleMessage and posted runnables run on the UI thread
     * whichever thread sends them.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            RequestHelper.this.handleMessage(msg);
        }
    };


    public RequestHelper(Context context, String tag) {
        this.context = context;
        this.tag = tag;
        // All helpers share the "common" preferences file, and entries are told apart only by tag.
        sharedPreferencesUtil = SharedPreferencesUtil.getSharedPreferencesUtil(context, "common");
    }

    public Context getContext() {
        return context;
    }


    public void sendGETRequest(final String url, final HashMap<String, Object> params) {

        execute(new BasePriorityTask() {
            @Override
            public void run() {
                // Connectivity is checked on the pool thread, not on the caller's thread.
                if (CommonNetUtil.checkNetStatus(context)) {
                    CommonLog.d(TAG, "sendGETRequest : " + url);
                        call = OkHttpManager.getInstance().getAsync(url, params, RequestHelper.this);
                } else {//本地从缓存中拿东西
                    // With caching on, disposeResponse gets the stored body ("" if nothing was
                    // saved) and then disposeErr still runs, so a subclass sees both the cached
                    // data and the error.
                    if (isCache) {
                        disposeResponse(tag, sharedPreferencesUtil.read(tag, ""));
                    }
                    showNetTip(no_net_err);
                    disposeErr(tag, no_net_err);
                }

            }
        });
    }

    public void sendPOSTRequest(final String url, final HashMap<String, String> params) {
        execute(new BasePriorityTask() {
            @Override
            public void run() {
                if (CommonNetUtil.checkNetStatus(context)) {
                    CommonLog.d(TAG, "sendPOSTRequest : " + url + " params:" + String.valueOf(params));
                    // call is assigned on the pool thread. A cancelRequest issued before this task
                    // runs finds null or the previous call.
                    call = OkHttpManager.getInstance().postAsync(url, params, RequestHelper.this);
                } else {
                    if (isCache) {
                        disposeResponse(tag, sharedPreferencesUtil.read(tag, ""));
                    }
                    showNetTip(no_net_err);
                    disposeErr(tag, no_net_err);
                }
            }
        });
    }



    public void cancelRequest() {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * cancel the request
     *
     * @param tag
     */
    public void cancelRequest(String tag) {
        // The tag argument is ignored; this cancels whichever call was stored last.
        cancelRequest();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CommonLog.d(TAG, "onFailure  " + e);
        // Only SocketTimeoutException gets the timeout text. Any other IOException, including the
        // one from a cancelled call, gets the generic message.
        if(e!=null && e instanceof SocketTimeoutException)disposeErr(tag, "连接超时~");
        else disposeErr(tag, "未知异常~");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
            // Runs on OkHttp's callback thread. The HTTP status is not checked, so any response
            // body is read whole and passed on.
            String responseBody = response.body().string();

            if (isCache&&sharedPreferencesUtil!=null) {
                // The third argument is 12 hours in milliseconds: 12*60*60*1000 = 43,200,000. The
                // trailing l makes the product a long.
                sharedPreferencesUtil.save(tag, responseBody, 12 * 60 * 60 * 1000l);
            }
            disposeResponseBody(responseBody);
    }


    /**
     * Overridable step between reading the body and disposeResponse, letting subclasses preprocess
     * or log the raw text.
     */
    protected void disposeResponseBody(String responseBody){
        CommonLog.d(TAG,"disposeResponseBody   "+responseBody);
            disposeResponse(tag, responseBody);
    }

    // we dont know the type of data returned from server ,so we set the data type is Object
    public void setUiDataListener(DomCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }


    /**
     * Delivers on the main thread. If no listener was set, the data is silently dropped.
     */
    protected void notifyDataChanged(final String tag, final Object data) {
        if (callbackListener != null && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbackListener.onDataChanged(tag, data);
                }
            });
        }
    }

    protected void notifyErrorHappened(final String tag, final String errorMessage) {
            if (callbackListener != null && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbackListener.onError(tag, errorMessage);
                }
            });
        }
    }

    protected void execute(BasePriorityTask runnable) {
        // Every request from every helper shares the same named pool.
        ThreadPoolManager.getInstance().getThreadPoolEntity("NET_THREAD_POOL").execute(runnable);
    }


    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // what 1 does nothing. what 2 shows a toast and falls through to default, which only
            // breaks.
            case 1:
                break;
            case 2:
                MToast.showToast(context, (String) msg.obj);
            default:
                break;
        }
    }

    protected void showNetTip(String errText) {
        showNetTip(2, errText);
    }

    /**
     * messageSign selects the branch in handleMessage. The one-argument overload passes 2, the
     * toast branch.
     */
    protected void showNetTip(int messageSign, String errText) {
        Message message = new Message();
        message.what = messageSign;
        message.obj = errText;
        handler.sendMessage(message);
    }

}
