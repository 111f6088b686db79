// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (the served SDK is the newer
// com.tencent.mm.opensdk package): the two calls the app makes.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean openWXApp();
}
