/*
 * Builds signed request queries: fillCommonParams adds the app id, gid and a millisecond timestamp
 * to the caller's map, signs it and adds the signature, then buildQuery URL-encodes every entry
 * into key=value pairs. The signature is an uppercase MD5 over sorted key=value pairs followed by
 * the secret.
 */
package cn.jalvovio.visitor.function.request;

import android.content.Context;
import android.text.TextUtils;

import cn.jalvovio.visitor.function.DeviceUtils;
import cn.jalvovio.visitor.function.MiaoVisitorCacheUtils;
import cn.jalvovio.visitor.function.MiaoVisitorHexUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class RequestSigner {

    /**
     * params must not be null, since fillCommonParams writes into it first; the caller's map
     * changes in place, and its own appId, gid, timeStamp or sign entries are replaced.
     */
    public static String buildQuery(Context context, HashMap<String, Object> params) {
        fillCommonParams(context, params);
        final StringBuilder encodedParams = new StringBuilder();
        if (params != null && params.size() > 0) {
            // Pairs follow HashMap iteration order, not the sorted order used for signing.
            for (final String key : params.keySet()) {
                if (encodedParams.length() > 0) {
                    encodedParams.append('&');
                }
                encodedParams.append(key).append('=');
                try {
                    encodedParams.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
                } catch (Throwable e) {// should never happen, but fall back to the unencoded value
                    e.printStackTrace();
                    encodedParams.append(String.valueOf(params.get(key)));
                }
            }
        }

        return encodedParams.toString();
    }
    public static String sign(String secret,HashMap<String, Object> params) {
        StringBuilder signStringBuilder = new StringBuilder();
        Set<String> keys = params.keySet();
        List<String> keyList = new ArrayList<String>(keys);
        // Keys sort by String natural order, e.g. appId, gid, timeStamp.
        Collections.sort(keyList);
        //1. 根据key的ascii表做升序排序；
        //2. 遍历key生成key1=value1&key2=value2&key3=value3的字符串。
        //3. 字符串拼接secret
        for (int i = 0;i<keyList.size();i++){
            // Only empty values are skipped; a null value becomes "null" through String.valueOf
            // and is signed as that text.
            if (!TextUtils.isEmpty(String.valueOf(params.get(keyList.get(i))))){
                if (signStringBuilder.length() != 0){
                    signStringBuilder.append("&");
                }
                signStringBuilder.append(keyList.get(i))
                        .append("=").append(params.get(keyList.get(i)));
            }
        }
        // The secret is appended with no separator, e.g. "appId=a&gid=g" and secret "s" digest
        // "appId=a&gid=gs".
        signStringBuilder.append(secret);
        String targetString = "";
        try {
            byte[] md5Bytes = MessageDigest.getInstance("MD5")
                    .digest(signStringBuilder.toString().getBytes("utf-8"));
            targetString = new String(MiaoVisitorHexUtils.encodeHex(md5Bytes));
        } catch (Exception e) {
        }
        // If hashing fails, the empty string is returned.
        return targetString.toUpperCase();
    }

    public static HashMap<String, String> getHeaders() {
        final HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", " application/x-www-form-urlencoded");
        return headers;
    }

    private static void fillCommonParams(Context context, HashMap<String, Object> params) {
        params.put("appId", MiaoVisitorCacheUtils.readString(context, MiaoVisitorCacheUtils.SP_KET_APPID));
        params.put("gid", DeviceUtils.getGid(context));
        params.put("timeStamp", System.currentTimeMillis());
        // sign is put last, so its own key is left out of the digest while appId, gid and
        // timeStamp are included.
        params.put("sign", sign(MiaoVisitorCacheUtils.readString(context, MiaoVisitorCacheUtils.SP_KET_SECRET),params));
    }

}
