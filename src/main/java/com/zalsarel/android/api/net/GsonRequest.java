/*
 * Volley request that sends a UTF-8 JSON (or custom-typed) body, decodes the response into a given
 * class with Gson, and hands results to a RestApi.RequestCallback. Volley calls getHeaders,
 * getBodyContentType and getBody when sending, then parseNetworkResponse, then deliverResponse or
 * deliverError. Without setRequestCallback, deliverResponse does nothing.
 */
package com.zalsarel.android.api.net;

import android.content.Context;

import com.google.gson.Gson;
import com.zalsarel.android.api.MoSDK;
import com.zalsarel.android.api.net.error.NetErrorParser;
import com.zalsarel.android.api.utils.WifiUtil;
import com.zalsarel.android.mo.net.volley.AuthFailureError;
import com.zalsarel.android.mo.net.volley.NetworkResponse;
import com.zalsarel.android.mo.net.volley.ParseError;
import com.zalsarel.android.mo.net.volley.Request;
import com.zalsarel.android.mo.net.volley.Response;
import com.zalsarel.android.mo.net.volley.VolleyError;
import com.zalsarel.android.mo.net.volley.VolleyLog;
import com.zalsarel.android.mo.net.volley.toolbox.HttpHeaderParser;
import com.zalsarel.lib.core.utils.Trace;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * uses Gson to parse response of JSON format to defined object
 */
public class GsonRequest<T> extends Request<T> {

    protected static final String PROTOCAL_HEADER_API_VERSION = "2.0";
    private static final String PROTOCAL_HEADER_TYPE = "application/json";

    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    private RestApi.RequestCallback<T> mCallback;

    private Gson mGson;
    private Map<String, String> mHeaders = new HashMap<String, String>();
    private final String mRequestBody;
    private Class<T> mClass;
    private Context context;
    private String mHeaderType;


    public GsonRequest(String url, String requestBody, Class<T> clazz) {
        this(Method.POST, url, requestBody, clazz);
    }

    /**
     * The error listener passed to Request is null. Errors reach the caller only through mCallback
     * in deliverError.
     */
    public GsonRequest(int method, String url, String requestBody, Class<T> clazz) {
        super(method, url, null);
        mGson = new Gson();
        mClass = clazz;
        context = MoSDK.getContext();
        mRequestBody = requestBody;
    }

    @Override
    public final byte[] getBody() {
        try {
            // A null body yields null. UTF-8 is a charset every Java platform must support, so the
            // catch only satisfies the checked exception.
            return (null == mRequestBody) ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, PROTOCOL_CHARSET);
            return null;
        }
    }
    
    public String getRequestBody() {
    	return mRequestBody;
    }

    public void setHeaderType(String headerType) {
        mHeaderType = headerType;
    }

    public String getHeaderType() {
        return mHeaderType;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // This runs on every call and writes into the same map as addHeader. Content-Type and
        // Accept-Version set through addHeader are therefore overwritten, while other headers such
        // as Authorization persist. An empty header type counts as unset.
        if (mHeaderType != null && mHeaderType.length() > 0) {
            mHeaders.put("Content-Type", mHeaderType);
        } else {
            mHeaders.put("Content-Type", PROTOCAL_HEADER_TYPE);
        }
        mHeaders.put("Accept-Version", PROTOCAL_HEADER_API_VERSION);
        return mHeaders;
    }

    public void addHeader(String tag, String value) {
        mHeaders.put(tag, value);
    }

    @Override
    public String getBodyContentType() {
        //添加 type 字段，不至于破坏原有机制
        if (mHeaderType != null && mHeaderType.length() > 0) {
            // Example: header type "application/json" gives "application/json; charset=utf-8"; an
            // unset or empty type gives the same default string.
            return String.format("%s; charset=%s", mHeaderType, PROTOCOL_CHARSET);
        } else {
            return PROTOCOL_CONTENT_TYPE;
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response headers through HttpHeaderParser, and the cache
            // entry is derived from the same response.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            if (Trace.DEBUG_MODE) {
                String url = getOriginUrl();
                // Logs only the last path segment, such as "authenticateClient".
                String apiMethod = url.substring(url.lastIndexOf("/") + 1, url.length());
                Trace.d("[" + apiMethod + "] Response:" + json);
            }

            return Response.success(mGson.fromJson(json, mClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Delivers the parsed response to the request callback.
     */
    @Override
    protected final void deliverResponse(T response) {
        if (mCallback != null) {
            // The tag passed to onSuccess is the request URL.
            mCallback.onSuccess(getUrl(), response);
        }
    }


    /**
     * Delivers the error to the request callback.
     */
    @Override
    public final void deliverError(VolleyError error) {
        super.deliverError(error);
        if (mCallback != null) {
            // Connectivity is checked only after a failure. With no network the callback gets code
            // 0 and a fixed message; otherwise NetErrorParser derives the code and message from
            // the VolleyError.
            if (!WifiUtil.isNetworkAvailable(context)) {
                mCallback.onResponseError(0, "网络连接不可用");
            } else {
                int appStateCode = NetErrorParser.parseApplicationErrorCode(error);
                String appErrorMsg = NetErrorParser.parseMessageWithVolleyError(error);
                mCallback.onResponseError(appStateCode, appErrorMsg);
            }

            //判断登录
            checkLoginStatus();
        }
    }

    /**
     * Only logs a warning. It runs after every error that is delivered to a callback.
     */
    private void checkLoginStatus(){
        Trace.e("Warning: this request is under un-login status");
    }
    /**
     * Set request callback for Gson.
     */
    public void setRequestCallback(RestApi.RequestCallback<T> callback) {
        // RestApi sets this before submitting each request.
        mCallback = callback;
    }

}
