/*
 * Parses, sorts, joins, appends the secret and hashes in one pass. A null jsonStr is signed as an
 * empty object and a null secret adds nothing. Unparsable JSON or a failing digest returns an
 * empty string instead of throwing.
 */
package com.brisavan.basewebview.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Signature of the open platform's page calls: the JSON's keys in ASCII order as key=value joined
 * by '&' (empty values left out), the secret appended, then MD5 (sign type 0) or SHA-256 (sign
 * type 1) as uppercase hex.
 */
public class SignUtil {

    public static String getSign(String jsonStr, String secret, int signType) {
        StringBuilder builder = new StringBuilder();
        try {
            JSONObject json = new JSONObject(jsonStr == null ? "{}" : jsonStr);
            List<String> keys = new ArrayList<>();
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                keys.add(it.next());
            }
            // Strings sort by UTF-16 code unit, so uppercase keys come first: B before a. Example:
            // {b:"2", a:"1", c:""} with secret s hashes a=1&b=2s.
            Collections.sort(keys);
            for (String key : keys) {
                String value = json.optString(key);
                if (value.isEmpty()) {
                    continue;
                }
                // The separator goes only between kept pairs, so a skipped empty value leaves no
                // stray '&'.
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(key).append('=').append(value);
            }
        } catch (JSONException e) {
            return "";
        }
        builder.append(secret == null ? "" : secret);
        try {
            // Any sign type but 1, such as 0 or 2, falls back to MD5.
            MessageDigest digest = MessageDigest.getInstance(signType == 1 ? "SHA-256" : "MD5");
            byte[] bytes = digest.digest(builder.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking to 0..255 gives every byte exactly two digits: 32 characters for MD5, 64
                // for SHA-256.
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
