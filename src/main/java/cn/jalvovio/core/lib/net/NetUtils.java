/*
 * makeHeader builds the header map from fixed identity fields plus the caller's sequence number.
 * makePostParameter stamps the parameter map, signs it through sign and joins it into a form body,
 * and makeURL appends that body to a URL as its query. getSign runs JSON fields through the same
 * sign routine, so request maps and JSON payloads are signed identically.
 */
package cn.jalvovio.core.lib.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jalvovio.core.lib.commons.Constants;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds the open-platform requests: signed query strings and form bodies, and the request header.
 * Every request carries open_appid, timestamp and sign; the sign is the SHA-256 (upper-case hex)
 * of the non-empty parameters sorted by name as key=value joined by '&', followed by the app
 * secret.
 */
public class NetUtils {

    private NetUtils() {
    }

    /**
     * The seq header is the caller's number as decimal text. The other headers are constants or
     * Build fields, and Content-Type announces the url-encoded form that makePostParameter
     * produces.
     */
    public static HashMap<String, String> makeHeader(long sequenceNo) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("open_appid", Constants.getOpenAppId());
        headers.put("plat", String.valueOf(Constants.PLAT));
        headers.put("sver", String.valueOf(Constants.SDK_VERSION));
        headers.put("subver", Constants.SUBVERSION);
        headers.put("seq", String.valueOf(sequenceNo));
        headers.put("sys", "Android");
        headers.put("sysver", String.valueOf(Build.VERSION.RELEASE));
        headers.put("mfo", String.valueOf(Build.MANUFACTURER));
        headers.put("mfov", String.valueOf(Build.MODEL));
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return headers;
    }

    /**
     * Adds pkg only when a Context is given; with null the result equals makeHeader(sequenceNo).
     */
    public static HashMap<String, String> makeHeader(Context context, long sequenceNo) {
        HashMap<String, String> headers = makeHeader(sequenceNo);
        if (context != null) {
            headers.put("pkg", context.getPackageName());
        }
        return headers;
    }

    /**
     * url?query with the signed parameters.
     */
    public static String makeURL(String url, HashMap<String, Object> params) {
        String query = makePostParameter(params);
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        // If the URL already has a query part, the signed pairs are joined to it with '&';
        // otherwise '?' starts one. For example, a/b?x=1 becomes a/b?x=1&open_appid=...
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * Form body: adds open_appid, timestamp and sign to the given map and joins it url-encoded.
     */
    public static String makePostParameter(HashMap<String, Object> params) {
        // A null map is replaced by a local one, so the call still yields a signed body. A
        // non-null map is changed in place and keeps the added entries afterwards.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        params.put("open_appid", Constants.getOpenAppId());
        // Whole seconds since the epoch: 1700000000123 ms becomes 1700000000.
        params.put("timestamp", System.currentTimeMillis() / 1000);
        // The old sign is dropped before signing, and put then stores the fresh hash under that
        // key.
        params.remove("sign");
        params.put("sign", sign(params));
        StringBuilder builder = new StringBuilder();
        // Pairs follow HashMap iteration order, not the sorted order sign uses. Values that sign
        // skipped are still sent, and a null value goes out as the text null.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=');
            try {
                // Values are url-encoded as UTF-8 while the signature uses the raw values. If
                // encoding throws, the raw value is appended instead.
                builder.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (Exception e) {
                builder.append(entry.getValue());
            }
        }
        return builder.toString();
    }

    /**
     * Sign of a JSON object's fields (same rule as the request sign).
     */
    public static String getSign(JSONObject jsonObject) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt returns JSONObject.NULL for JSON nulls, which is not Java null and prints as
                // null, so such fields are signed as key=null. Nested objects and arrays sign as
                // their JSON text.
                params.put(key, jsonObject.opt(key));
            }
        }
        return sign(params);
    }

    static String sign(HashMap<String, Object> params) {
        // Keys sort in natural String order, so uppercase letters come before lowercase. For
        // example, {b=2, a=1, c=""} gives a=1&b=2, and then the secret follows with no separator.
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            Object value = params.get(key);
            // Skips the sign key and any value that is null or prints as an empty string, so
            // adding an empty parameter leaves the signature unchanged.
            if ("sign".equals(key) || value == null || TextUtils.isEmpty(String.valueOf(value))) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(key).append('=').append(value);
        }
        builder.append(Constants.getOpenSecret());
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] digest = sha.digest(builder.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes positive, so each byte gives exactly two
                // uppercase hex digits and the 32-byte digest gives 64 characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, such as a missing digest or charset, yields an empty sign instead of an
            // exception.
            return "";
        }
    }
}
