/*
 * Static entry point that starts a POST on its own background thread; the three-argument form
 * sends no extra headers.
 */
package cn.jalvovio.tasksdk.net;

import java.util.Map;

public class RequestSender {
    public static void post(String url, Map<String, String> params, ResponseCallback callback) {
        post(url, params, null, callback);
    }

    public static void post(String url, Map<String, String> params, Map<String, String> headers, ResponseCallback callback) {
        new RequestTask("POST", url, params, headers, callback).start();
    }
}
