/*
 * Performs one blocking HTTP GET or POST with HttpURLConnection and packs the outcome into an
 * HttpResponse. Both verbs open the connection with fixed timeouts, add the caller's headers plus
 * a shared cookie, and connect. They then either read the status and streams or, on any exception,
 * disconnect and return a response holding only the exception. The streams in a successful result
 * stay open for the caller to read.
 */
package cn.jalvovio.tasksdk.net;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import cn.jalvovio.tasksdk.session.CookieHelper;

class HttpConnection {
    private HttpURLConnection openConnection2(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Waits up to 10 s to connect and 15 s for each read before throwing, which lands in
        // buildErrorResponse.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(method);
        return connection;
    }

    private static final String boundary = UUID.randomUUID().toString();

    private HttpResponse readResponse(HttpURLConnection connection) throws IOException {
        HttpResponse response = new HttpResponse();
        response.statusCode = connection.getResponseCode();
        response.contentLength = connection.getContentLength();
        // Only statuses below 400 get the body stream, because getInputStream throws for error
        // statuses; the error stream is fetched for every status and may be null.
        response.inputStream = response.statusCode < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : null;
        response.errorStream = connection.getErrorStream();
        return response;
    }

    private HttpResponse buildErrorResponse(HttpURLConnection connection, Exception e) {
        if (connection != null) {
            connection.disconnect();
        }
        e.printStackTrace();
        HttpResponse response = new HttpResponse();
        // statusCode stays 0 and both streams stay null, so callers see a failure whose only
        // detail is the exception.
        response.exception = e;
        return response;
    }

    /**
     * The shared cookie is set after the caller's entries, so it replaces any cookie value the map
     * carried.
     */
    private void applyHeaders(HttpURLConnection connection, Map<String,String> headers) {
        if (headers != null) {
            for(String key : headers.keySet()) {
                connection.setRequestProperty(key, headers.get(key));
            }
        }

        //公共的cookie
        connection.setRequestProperty("cookie", CookieHelper.getInstance().createCookie());
    }

    HttpResponse post(String url, String body, String contentType, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = openConnection2(url, "POST");
            connection.setDoOutput(true); // 设置允许输出
            connection.setDoInput(true);
            connection.setUseCaches(false); // 不设置缓存
            if (!TextUtils.isEmpty(contentType)) {
                // Set before applyHeaders, so a Content-Type key in the headers map overrides it.
                connection.setRequestProperty("Content-Type", contentType);
            }
            applyHeaders(connection, headers);
            // The body is written after connect; a null or empty body sends no content.
            connection.connect();
            if (!TextUtils.isEmpty(body)) {
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                writer.write(body);
                writer.close();
            }
            return readResponse(connection);
        } catch (Exception e) {
            return buildErrorResponse(connection, e);
        }
    }

    HttpResponse get(String url, Map<String,String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = openConnection2(url, "GET");
            connection.setDoInput(true);
            applyHeaders(connection, headers);
            connection.connect();
            return readResponse(connection);
        } catch (Exception e) {
            return buildErrorResponse(connection, e);
        }
    }
}
