/*
 * Sends HTTP POST requests and returns the text answer through an AbStringHttpResponseListener.
 * onStart runs on the calling thread. The request runs on a new thread. onSuccess or onFailure,
 * followed by onFinish, is then posted to the main looper. One shared instance serves all callers
 * and holds only the main-thread handler.
 */
package com.cysavia.band.util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a request body on a worker thread and reports the text answer on the main thread.
 */
public class AbHttpUtil {

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static AbHttpUtil instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Synchronised, so concurrent first calls still create only one instance.
     */
    public static synchronized AbHttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AbHttpUtil();
        }
        return instance;
    }

    public void post(final String url, final AbRequestParams params, final AbStringHttpResponseListener listener) {
        // Runs on the caller's thread before the worker thread starts, unlike the other three
        // callbacks.
        listener.onStart();
        // Each call starts its own thread, so concurrent posts run in parallel and may finish in
        // any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String content = null;
                Throwable error = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Without params or an entity, the POST is sent with an empty body and no
                    // Content-Type header.
                    StringEntity entity = params != null ? params.getmStringEntity() : null;
                    if (entity != null) {
                        Header type = entity.getContentType();
                        if (type != null) {
                            conn.setRequestProperty("Content-Type", type.getValue());
                        }
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(EntityUtils.toByteArray(entity));
                        }
                    }
                    code = conn.getResponseCode();
                    // For codes 400 and up the body is read from the error stream, which can be
                    // null; the check below covers that case.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] b = new byte[4096];
                        int n;
                        while ((n = in.read(b)) > 0) {
                            buf.write(b, 0, n);
                        }
                        in.close();
                    }
                    // Decoded as UTF-8 whatever charset the server declares. An empty or missing
                    // body gives "".
                    content = new String(buf.toByteArray(), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    error = e;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Copied into final locals so the main-thread Runnable can capture them.
                final int fCode = code;
                final String fContent = content;
                final Throwable fError = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a 2xx code with no exception counts as success. Example: a 404 goes
                        // to onFailure with the error body, and a failed connect goes there with
                        // code -1.
                        if (fError == null && fCode >= 200 && fCode < 300) {
                            listener.onSuccess(fCode, fContent);
                        } else {
                            // When no body was read, the exception's text stands in as the failure
                            // content.
                            listener.onFailure(fCode, fContent != null ? fContent : String.valueOf(fError), fError);
                        }
                        // Always runs after either outcome, on the main thread.
                        listener.onFinish();
                    }
                });
            }
        }).start();
    }
}
