// Stand-in for the Volley copy bundled with the MO scale SDK (package com.zalsarel.android.mo.net.volley; the served
// com.android.volley cannot be used under this package name): a small request queue over HttpURLConnection.
package com.zalsarel.android.mo.net.volley.toolbox;

import com.zalsarel.android.mo.net.volley.AuthFailureError;
import com.zalsarel.android.mo.net.volley.NetworkResponse;
import com.zalsarel.android.mo.net.volley.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Performs one blocking HTTP exchange over HttpURLConnection, with timeouts from the retry policy,
 * and returns the status, the first value of each header and the whole body, read from the error
 * stream from 400 up. Any other method value sends GET, where Volley's HurlStack throws; a
 * non-null body is sent for every method, where Volley's sends one only for POST, PUT and PATCH.
 */
public class HurlStack implements HttpStack {

    /** Rewrites URLs before use; null keeps them. */
    public interface UrlRewriter {
        String rewriteUrl(String originalUrl);
    }

    private final UrlRewriter rewriter;
    private final SSLSocketFactory sslSocketFactory;

    public HurlStack() {
        this(null, null);
    }

    public HurlStack(UrlRewriter rewriter, SSLSocketFactory sslSocketFactory) {
        this.rewriter = rewriter;
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws IOException, AuthFailureError {
        String url = rewriter != null ? rewriter.rewriteUrl(request.getUrl()) : request.getUrl();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (sslSocketFactory != null && conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
        }
        int timeout = request.getRetryPolicy().getCurrentTimeout();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
            conn.setRequestProperty(h.getKey(), h.getValue());
        }
        switch (request.getMethod()) {
            case Request.Method.POST:
                conn.setRequestMethod("POST");
                break;
            case Request.Method.PUT:
                conn.setRequestMethod("PUT");
                break;
            case Request.Method.DELETE:
                conn.setRequestMethod("DELETE");
                break;
            default:
                conn.setRequestMethod("GET");
                break;
        }
        byte[] body = request.getBody();
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", request.getBodyContentType());
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
        }
        int code = conn.getResponseCode();
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
            if (h.getKey() != null && !h.getValue().isEmpty()) {
                headers.put(h.getKey(), h.getValue().get(0));
            }
        }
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
        conn.disconnect();
        return new NetworkResponse(code, buf.toByteArray(), headers);
    }
}
