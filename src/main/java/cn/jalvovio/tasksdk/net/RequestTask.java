/*
 * Runs one GET or POST on a new thread and routes the result to a ResponseCallback. The
 * constructor adds fixed app parameters and prepares, but does not start, the worker thread; start
 * launches it. Status 200 goes to handleSuccess, and any other status, including 0 after an
 * exception, goes to handleFailure.
 */
package cn.jalvovio.tasksdk.net;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import cn.jalvovio.tasksdk.manager.TaskManager;

class RequestTask {
    private Thread worker;

    RequestTask(String method, final String url, final Map<String, String> params, final Map<String, String> headers, final ResponseCallback callback) {
        // A caller's map is modified in place, and the four fixed keys overwrite any entries with
        // the same names.
        Map<String,String> newParams = (params == null) ? new HashMap<String, String>() : params;
        newParams.put("profile_id", "" + TaskManager.getInstance().getProfileId());
        newParams.put("app_platform", "ANDROID");
        newParams.put("app_version", "1");
        newParams.put("app_channel", "1");

        // Any method other than GET or POST leaves worker null, so start does nothing and the
        // callback is never called.
        switch (method) {
            case "GET":
                getAsync(url, newParams, headers, callback);
                break;
            case "POST":
                // No JSON body is passed, and since newParams is never null, buildBody
                // form-encodes it and contentType returns null.
                postAsync(url, newParams, null, headers, callback);
                break;
        }
    }

    void start() {
        if (worker != null) {
            worker.start();
        }
    }

    /**
     * Joins URL-encoded key=value pairs with '&', so {a: "x y"} becomes "a=x+y"; returns null if
     * UTF-8 is unsupported.
     */
    private String encodeForm(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            boolean isFirst = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    builder.append("&");
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                builder.append("=");
                builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return builder.toString();
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    private String buildUrl(String url, Map<String,String> params) {
        if (params != null) {
            url += "?";
            for (String key : params.keySet()) {
                url += key + "=" + params.get(key) + "&";
            }
            // Drops the last character, which is the trailing '&', or the '?' itself when params
            // is empty, so {a:1,b:2} gives "url?a=1&b=2" and {} gives "url".
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Form parameters take priority over a JSON body; with neither, the post has no body.
     */
    private String buildBody(Map<String,String> params, String jsonBody) {
        if (params != null) {
            return encodeForm(params);
        } else if (!TextUtils.isEmpty(jsonBody)) {
            return jsonBody;
        } else {
            return null;
        }
    }

    private void postAsync(final String url, final Map<String, String> params, final String jsonBody, final Map<String, String> headers, final ResponseCallback callback) {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpConnection connection = new HttpConnection();
                HttpResponse response = connection.post(url, buildBody(params, jsonBody), contentType(params, jsonBody), headers);
                // The callback runs on this worker thread and posts the result to the main thread
                // itself.
                if (response.statusCode == 200) {
                    callback.handleSuccess(response);
                } else {
                    callback.handleFailure(response);
                }
            }
        });
    }

    private void getAsync(final String url, final Map<String, String> params, final Map<String, String> headers, final ResponseCallback callback) {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpConnection connection = new HttpConnection();
                HttpResponse response = connection.get(buildUrl(url, params), headers);
                if (response.statusCode == 200) {
                    callback.handleSuccess(response);
                } else {
                    callback.handleFailure(response);
                }
            }
        });
    }

    /**
     * Only a null params map with a non-empty body yields the JSON content type; otherwise null
     * leaves the header unset.
     */
    private String contentType(Map<String,String> params, String body) {
        String contentType = null;
        if (params == null) {
            if (!TextUtils.isEmpty(body)) {
                contentType = "application/json;charset=utf-8";
            }
        }
        return contentType;
    }
}
