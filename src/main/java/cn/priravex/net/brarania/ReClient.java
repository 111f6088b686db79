/*
 * Lazily builds one shared OkHttp client that runs CommonParamsInterceptor on every call and,
 * while AppConfig.isReal is false, logs each call. create builds API proxies on that client.
 * Retrofit instances are cached by the exact baseUrl string, so all services for one host share
 * one Retrofit over the same client.
 */
package cn.priravex.net.brarania;

import cn.priravex.appconfig.AppConfig;
import cn.priravex.dataswap.CommonParamsInterceptor;
import cn.priravex.utils.CommonLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the coroutine API (ApiService): one OkHttp client with the common headers
 * and parameters, one Retrofit per base URL.
 */
public class ReClient {
    /**
     * volatile, so the double-checked getInstance never hands another thread a partly built
     * client.
     */
    private static volatile ReClient instance;
    private final OkHttpClient client;
    /**
     * Keyed by baseUrl as passed, before any slash is added, so "x" and "x/" make two Retrofits
     * over the same client.
     */
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    private ReClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new CommonParamsInterceptor());
        // Read once, when the instance is built; changing isReal later doesn't add or remove the
        // log.
        if (!AppConfig.isReal) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // The log line is written only after an answer arrives. A call that throws
                    // from proceed logs nothing.
                    Response response = chain.proceed(request);
                    CommonLog.d("ReClient", request.method() + " " + request.url() + " -> " + response.code());
                    return response;
                }
            });
        }
        client = builder.build();
    }

    public static ReClient getInstance() {
        // The second null check, inside the lock, stops two threads that both saw null from each
        // building a client.
        if (instance == null) {
            synchronized (ReClient.class) {
                if (instance == null) {
                    instance = new ReClient();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized because the HashMap is shared between callers. No call adapter factory is
     * added, so service methods can't return RxJava types.
     */
    public synchronized <T> T create(Class<T> service, String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(service);
    }
}
