// Stand-in for the Volley copy bundled with the MO scale SDK (package com.zalsarel.android.mo.net.volley; the served
// com.android.volley cannot be used under this package name): a small request queue over HttpURLConnection.
package com.zalsarel.android.mo.net.volley.toolbox;

import com.zalsarel.android.mo.net.volley.Cache;
import com.zalsarel.android.mo.net.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {

    /** The charset of the Content-Type header, ISO-8859-1 when none is given. */
    public static String parseCharset(Map<String, String> headers) {
        String type = null;
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if ("content-type".equalsIgnoreCase(e.getKey())) {
                    type = e.getValue();
                }
            }
        }
        if (type != null) {
            for (String p : type.split(";")) {
                String[] kv = p.trim().split("=");
                if (kv.length == 2 && kv[0].equalsIgnoreCase("charset")) {
                    return kv[1];
                }
            }
        }
        return "ISO-8859-1";
    }

    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        entry.responseHeaders = response.headers;
        entry.etag = response.headers.get("ETag");
        return entry;
    }
}
