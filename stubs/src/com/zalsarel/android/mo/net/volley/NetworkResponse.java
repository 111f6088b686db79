// Stand-in for the Volley copy bundled with the MO scale SDK (package com.zalsarel.android.mo.net.volley; the served
// com.android.volley cannot be used under this package name): a small request queue over HttpURLConnection.
package com.zalsarel.android.mo.net.volley;

import java.util.Collections;
import java.util.Map;

public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers != null ? headers : Collections.<String, String>emptyMap();
    }
}
