// Stand-in for the Aliyun Log Service (SLS) Android SDK (com.aliyun.openservices:aliyun-log-android-sdk: the registry lists it but serves no version).
// Asks the given URL for this device's public address (plain text) and hands it to the handler as
// message 1530101.
package com.aliyun.sls.android.sdk.utils;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class IPService {
    public static final int HANDLER_MESSAGE_GETIP_CODE = 1530101;

    private static final IPService INSTANCE = new IPService();
    private final OkHttpClient client = new OkHttpClient();

    public static IPService getInstance() {
        return INSTANCE;
    }

    public void asyncGetIp(String url, final Handler handler) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String ip = response.isSuccessful() && response.body() != null ? response.body().string().trim() : "";
                response.close();
                if (!ip.isEmpty() && handler != null) {
                    Message msg = Message.obtain(handler, HANDLER_MESSAGE_GETIP_CODE, ip);
                    handler.sendMessage(msg);
                }
            }
        });
    }
}
