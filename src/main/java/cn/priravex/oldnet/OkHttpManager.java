/*
 * A singleton wrapper around one OkHttpClient with 20-second connect, read and write timeouts. It
 * builds GET and POST requests that all carry the headers given to setHeader. GET params are
 * encoded into the URL by NetUtils.makeURL. POST params become a form body unless they contain
 * RequestHelper.REQUEST_BODY_TYPE, whose value is sent as JSON instead. Async methods enqueue the
 * call and return it so callers can cancel it; sync methods block the calling thread until the
 * response arrives.
 */
package cn.priravex.oldnet;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpManager {
    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly built instance.
     */
    private static volatile OkHttpManager okHttpManager;
    private HashMap<String, String> header;
    private OkHttpClient okHttpClient;
    private long sequence_no = 0;
    public long getSequence_no() {
        return sequence_no;
    }

    private OkHttpManager() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The unsynchronized first check keeps later calls lock-free. The second check, inside the
     * lock, stops two threads from each creating an instance.
     */
    public static OkHttpManager getInstance() {
        if (okHttpManager == null) {
            synchronized (OkHttpManager.class) {
                if (okHttpManager == null) {
                    okHttpManager = new OkHttpManager();
                }
            }
        }
        return okHttpManager;
    }

    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null)
            okHttpManager = new OkHttpManager();
        return okHttpClient;
    }

    public Call getAsync(String url, Callback callback) {
        return getAsync(url, null, callback);
    }

    public Call getAsync(String url, HashMap<String, Object> params, Callback callback) {
        Request request = getGetRequest(url, params);
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
        return call;
    }

    public Call postAsync(String url, Callback callback) {
        return postAsync(url, null, callback);
    }

    public Call postAsync(String url, HashMap<String, String> params, Callback callback) {
        // A null map is replaced with an empty one, so an empty form body is posted.
        if (params == null) {
            params = new HashMap<>();
        }
        RequestBody mRequestBody;
        // When the key is present, only its value becomes the body and all other entries are
        // dropped. For example, {post_request_type_data: "{\"a\":1}", x: "y"} posts {"a":1} as
        // JSON and never sends x.
        if (params.containsKey(RequestHelper.REQUEST_BODY_TYPE)) {
            mRequestBody = getJsonRequestBody(params.get(RequestHelper.REQUEST_BODY_TYPE));
        } else {
            mRequestBody = getFormRequestBody(params);
        }

        Request mRequest = getRequest()
                .url(url)
                .post(mRequestBody)
                .build();
        Call call = okHttpClient.newCall(mRequest);
        call.enqueue(callback);
        return call;
    }

    private RequestBody getJsonRequestBody(String Json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Json);
    }

    private RequestBody getFormRequestBody(HashMap<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> map : params.entrySet()) {
            // Null or empty values are sent as "", so the form builder never receives null.
            builder.add(map.getKey().toString(),
                    TextUtils.isEmpty(map.getValue()) ? "" : map.getValue());
        }
        return builder.build();
    }

    public Response getSync(String url, HashMap<String, Object> params) throws IOException {
        return getSync(okHttpClient, url, params);
    }

    /**
     * This overload lets the caller supply another client, for example one with different
     * timeouts, while the headers still come from this manager.
     */
    public Response getSync(OkHttpClient okHttpClient, String url, HashMap<String, Object> params) throws IOException {
        Request request = getGetRequest(url, params);
        Call call = okHttpClient.newCall(request);
        return call.execute();
    }

    public Request getGetRequest(String url, HashMap<String, Object> params) {
        return getRequest()
                .url(NetUtils.makeURL(url, params))
                .build();
    }

    public Request getPostRequest(String url, RequestBody requestBody) {
        return getRequest()
                .url(url)
                .post(requestBody)
                .build();
    }

    /**
     * The map is kept by reference and read each time a request is built, so later edits to it
     * affect later requests.
     */
    public void setHeader(HashMap<String, String> header) {
        this.header = header;
    }

    private Request.Builder getRequest() {
        Request.Builder builder = new Request.Builder();
        // Entries with null values are skipped. builder.header replaces any earlier value under
        // the same name.
        if (header != null) {
            for (String key : header.keySet()) {
                if (header.get(key) != null) {
                    builder.header(key, header.get(key));
                }
            }
        }
        return builder;
    }
}
