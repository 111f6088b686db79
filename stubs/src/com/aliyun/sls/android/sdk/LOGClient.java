// Stand-in for the Aliyun Log Service (SLS) Android SDK (com.aliyun.openservices:aliyun-log-android-sdk: the registry lists it but serves no version).
// Posts a log group as JSON over HTTPS to https://<project>.<endpoint>/logstores/<store>/shards/lb
// with OkHttp, on OkHttp's own threads, and reports the outcome to the callback.
package com.aliyun.sls.android.sdk;

import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LOGClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String endpoint;
    private final PlainTextAKSKCredentialProvider credentials;
    private final OkHttpClient client;

    public LOGClient(String endpoint, PlainTextAKSKCredentialProvider credentials, ClientConfiguration conf) {
        this.endpoint = endpoint.replaceFirst("^https?://", "");
        this.credentials = credentials;
        ClientConfiguration c = conf == null ? new ClientConfiguration() : conf;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(c.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(c.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(c.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    public void asyncPostLog(final PostLogRequest request, final CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        if (request == null || request.mLogGroup == null) {
            throw new LogException("InvalidRequest", "no log group", null);
        }
        String url = "https://" + request.mProject + "." + endpoint + "/logstores/" + request.mLogStoreName + "/shards/lb";
        Request http = new Request.Builder()
                .url(url)
                .header("x-log-apiversion", "0.6.0")
                .header("x-acs-security-token", "")
                .header("Authorization", "LOG " + credentials.getAccessKeyId())
                .post(RequestBody.create(JSON, request.mLogGroup.LogGroupToJsonString()))
                .build();
        client.newCall(http).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(request, new LogException("NetworkError", e.getMessage(), e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                response.close();
                if (callback == null) {
                    return;
                }
                if (code >= 200 && code < 300) {
                    callback.onSuccess(request, new PostLogResult(code));
                } else {
                    callback.onFailure(request, new LogException(String.valueOf(code), "HTTP " + code, null));
                }
            }
        });
    }
}
