package cn.jalvovio.visitor.function.request;

import android.content.Context;

import cn.jalvovio.visitor.MiaoVisitorManager;
import cn.jalvovio.visitor.function.http.HttpCallback;
import cn.jalvovio.visitor.function.http.HttpPostRequest;
import cn.jalvovio.visitor.function.thread.pool.NetPool;

import java.util.HashMap;

/**
 * Sends the visitor SDK's signed requests on its network pool. The visitor's profile id comes
 * from the open platform's host (the test host in debug mode).
 */
public class RequestManager {

    private static final String VISITOR_URL = "https://openapi.vendor-host.example/v1/visitor/profile";
    private static final String VISITOR_URL_TEST = "https://openapitest.vendor-host.example/v1/visitor/profile";

    private static RequestManager instance;
    private final NetPool pool = new NetPool();
    private int requestId = 0;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /** Posts the params (with appId, gid, timeStamp and sign added) and reports to callback. */
    public void request(Context context, HashMap<String, Object> params, HttpCallback callback) {
        String body = RequestSigner.buildQuery(context, params);
        String url = MiaoVisitorManager.Debug ? VISITOR_URL_TEST : VISITOR_URL;
        HttpPostRequest request = new HttpPostRequest(++requestId, url, body, 0, callback, null, false);
        request.addHeaders(RequestSigner.getHeaders());
        pool.execute(request);
    }
}
