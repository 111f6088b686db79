// Stand-in for the Volley copy bundled with the MO scale SDK (package com.zalsarel.android.mo.net.volley; the served
// com.android.volley cannot be used under this package name): a small request queue over HttpURLConnection.
package com.zalsarel.android.mo.net.volley;

import java.util.Map;

public interface Cache {

    /** Cache metadata of a response (this stand-in does not cache). */
    class Entry {
        public String etag;
        public long serverDate;
        public Map<String, String> responseHeaders;
    }
}
