/*
 * Runs HTTP requests off the main thread and hands the outcome back on the main thread. The public
 * entry points only shape the request: get folds the encoded parameters into the query, post and
 * postJson supply a body and its content type, and downloadFile sends a bare GET. All of them end
 * in request. It queues a task on the shared three-thread pool that opens the connection, writes
 * the body, checks the status and lets the callback's parse turn the response stream into a
 * result. It then posts onSuccess, or onFailure through fail, to the main looper.
 */
package com.pelvinix.urlhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The standard task SDK's HTTP calls over HttpURLConnection, each on a worker thread. */
public class UrlHttpUtil {

    /**
     * Three workers: a fourth request waits in the pool's queue until one of them finishes.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Callbacks are posted through this handler, so onSuccess and onFailure run on the main thread
     * even though the request itself runs on a worker.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void get(String url, Map<String, String> params, Map<String, String> headers, CallBackUtil callBack) {
        String query = encode(params);
        if (!query.isEmpty()) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        request("GET", url, null, null, headers, callBack);
    }

    public static void post(String url, Map<String, String> params, Map<String, String> headers, CallBackUtil callBack) {
        request("POST", url, encode(params), "application/x-www-form-urlencoded; charset=UTF-8", headers, callBack);
    }

    public static void postJson(String url, String json, Map<String, String> headers, CallBackUtil callBack) {
        request("POST", url, json, "application/json; charset=UTF-8", headers, callBack);
    }

    public static void downloadFile(String url, CallBackUtil.CallBackFile callBack) {
        request("GET", url, null, null, null, callBack);
    }

    /**
     * Builds "k=v&k=v" in the map's iteration order, URL-encoding both sides as UTF-8; {a="x y",
     * b=null} gives "a=x+y&b=". A null map gives "", so get adds no query and post sends an empty
     * body.
     */
    static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                try {
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                } catch (Exception e) {
                    // Falls back to the raw key and value when encoding throws.
                    sb.append(entry.getKey()).append('=').append(entry.getValue());
                }
            }
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static void request(final String method, final String url, final String body, final String contentType,
                                final Map<String, String> headers, final CallBackUtil callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(20000);
                    conn.setRequestMethod(method);
                    if (headers != null) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            conn.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    // Only post and postJson pass a body. The content type is set after the
                    // caller's headers, so it replaces any Content-Type they gave.
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", contentType);
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    final int code = conn.getResponseCode();
                    // Any 2xx counts as success (200, 204). Everything else, including a redirect
                    // the connection did not follow, goes to onFailure with the status code.
                    if (code / 100 != 2) {
                        InputStream error = conn.getErrorStream();
                        // The server's error body becomes the message; without one, a 404 reads
                        // "HTTP 404".
                        final String message = error == null ? "HTTP " + code
                                : new String(CallBackUtil.readAll(error), StandardCharsets.UTF_8);
                        fail(callBack, code, message);
                        return;
                    }
                    final Object result;
                    try (InputStream in = conn.getInputStream()) {
                        // Parsing happens on the worker while the stream is still open; only the
                        // finished result crosses to the main thread.
                        result = callBack.parse(in);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    // Connection, timeout, I/O and parse exceptions all report code 0, which no
                    // HTTP status uses; an exception without a message gives the text "null".
                    fail(callBack, 0, String.valueOf(e.getMessage()));
                } finally {
                    // Runs after the early return on failure too, so every path releases the
                    // connection.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static void fail(final CallBackUtil callBack, final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(code, message);
            }
        });
    }
}
