// Stand-in for the Volley copy bundled with the MO scale SDK (package com.zalsarel.android.mo.net.volley; the served
// com.android.volley cannot be used under this package name): a small request queue over HttpURLConnection.
package com.zalsarel.android.mo.net.volley.toolbox;

import com.zalsarel.android.mo.net.volley.AuthFailureError;
import com.zalsarel.android.mo.net.volley.NetworkResponse;
import com.zalsarel.android.mo.net.volley.Request;

import java.io.IOException;

public interface HttpStack {

    NetworkResponse performRequest(Request<?> request) throws IOException, AuthFailureError;
}
