// Stand-in for the Aliyun Log Service (SLS) Android SDK (com.aliyun.openservices:aliyun-log-android-sdk: the registry lists it but serves no version).
package com.aliyun.sls.android.sdk.core.callback;

import com.aliyun.sls.android.sdk.LogException;

public interface CompletedCallback<Request, Result> {
    void onSuccess(Request request, Result result);

    void onFailure(Request request, LogException exception);
}
