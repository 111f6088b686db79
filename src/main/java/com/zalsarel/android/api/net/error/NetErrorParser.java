/*
 * Turns a failed Volley request into a user-facing message. parseMessageWithVolleyError checks the
 * failure in a fixed order: an IOException cause, then a timeout, then an HTTP response, and
 * otherwise a generic message. For a response, parseInvalidResponse chooses by status code; for
 * 400 it reads the application code from the JSON body with parseApplicationErrorCode and resolves
 * it through ErrorCodeParser. Each message comes from a string resource through TextUtil.trans.
 */
package com.zalsarel.android.api.net.error;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalsarel.android.api.R;
import com.zalsarel.android.api.utils.TextUtil;
import com.zalsarel.android.mo.net.volley.TimeoutError;
import com.zalsarel.android.mo.net.volley.VolleyError;
import com.zalsarel.android.mo.net.volley.toolbox.HttpHeaderParser;
import com.zalsarel.lib.core.utils.Trace;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class NetErrorParser {

    /**
     * Does not throw: exceptions are printed and the generic message returned. For statuses other
     * than 400, 401, 404 and 502 the null from parseInvalidResponse is returned as is.
     */
    public static String parseMessageWithVolleyError(VolleyError error) {
        try {
            if (error != null && error.getCause() != null) {// 打印请求异常的原因
                Trace.e("Volley Request Error Caused By: " + error.getCause().getClass().getSimpleName() + ", message: " + error.getMessage());
                error.printStackTrace();
            }
            // Checked before the timeout case, so a TimeoutError caused by an IOException gets
            // this message; the cause's class name fills the format argument, e.g.
            // UnknownHostException becomes UnknownHostError.
            if (error != null && error.getCause() != null && error.getCause() instanceof IOException) {
                return TextUtil.trans(R.string.net_error_host_not_resolved, error.getCause().getClass().getSimpleName().replace("Exception", "Error"));
            } else if (error != null && error instanceof TimeoutError) {
                return TextUtil.trans(R.string.net_error_connection_timeout);
            } else if (error != null && error.networkResponse != null) {
                return parseInvalidResponse(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return TextUtil.trans(R.string.net_error_message_without_code);
    }

    private static String parseInvalidResponse(VolleyError error)
            throws Exception {
        if (error != null && error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            // 400 is the only status whose body is read; a missing or unmapped code gives the
            // generic message.
            if (statusCode == 400) {
                int appCode = parseApplicationErrorCode(error);
                if (appCode != 0) {
                    int errorMsgRes = ErrorCodeParser.getI18NMessageResourceWithErrorCode(appCode);
                    return TextUtil.trans(errorMsgRes != 0 ? errorMsgRes : R.string.net_error_message_without_code);
                } else {
                    return TextUtil.trans(R.string.net_error_message_without_code);
                }
            } else if (statusCode == 401) {
                return TextUtil.trans(R.string.unauthorized_error);
            } else if (statusCode == 404) {
                return TextUtil.trans(R.string.net_error_resouce_not_found);
            } else if (statusCode == 502) {
                return TextUtil.trans(R.string.net_error_service_not_accessable);
            }
        }
        // Reached for any other status, e.g. 500 or 403.
        return null;
    }

    /**
     * Returns 0 when no HTTP response arrived, e.g. when the connection failed.
     */
    public static int parseHttpResponseStatusCode(VolleyError error) {
        if (error != null && error.networkResponse != null) {
            return error.networkResponse.statusCode;
        }
        return 0;
    }

    /**
     * Expects a JSON object whose values are DTOApiError objects and returns the code of the first
     * entry that HashMap iteration yields. It returns 0 when there is no body, the map is empty,
     * or parsing fails.
     */
    public static int parseApplicationErrorCode(VolleyError error) {
        try {
            if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                // Decodes the body with the charset named in the response headers.
                String errorMessage = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                if (Trace.DEBUG_MODE) {
                    Trace.e("Error API Response:" + errorMessage);
                }
                Gson gson = new Gson();
                HashMap<String, DTOApiError> errorCache = gson.fromJson(errorMessage,
                        new TypeToken<HashMap<String, DTOApiError>>() {
                        }.getType());
                // An empty body makes fromJson return null, so keySet throws; the final catch
                // turns this into 0.
                Set<String> errorKey = errorCache.keySet();
                Iterator<String> ir = errorKey.iterator();
                if (ir.hasNext()) {
                    String key = ir.next();
                    DTOApiError apiError = errorCache.get(key);
                    return apiError.getCode();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return 0;
    }

}
