/*
 * Holds one process-wide Retrofit and hands out API proxies from it. Builder.build creates that
 * Retrofit from a base URL, the extra interceptors, an error handler and a log switch, and it also
 * registers the handler with RxErrorHandlerProxy. build must run before createService, which
 * otherwise throws. Running build again replaces the Retrofit for later services only, while
 * proxies made earlier keep the old one.
 */
package cn.priravex.net;

import android.content.Context;

import cn.priravex.utils.CommonLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the app's Retrofit once (at start, through Builder) and creates the API proxies.
 */
public class ServerFactory {
    /**
     * 10 MiB of OkHttp disk cache, stored in the app's cache directory.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private static Retrofit retrofit;

    public static <T> T createService(Class<T> service) {
        // Stops API use before the start-up build has run.
        if (retrofit == null) {
            throw new IllegalStateException("ServerFactory.Builder.build() has not run");
        }
        return retrofit.create(service);
    }

    public static class Builder {
        private final Context context;
        private String baseUrl;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private RxErrorHandler erroHandler;
        private boolean log;

        private Builder(Context context) {
            // Keeping the application context means the builder never holds an activity passed in;
            // build uses only its cache directory.
            this.context = context.getApplicationContext();
        }

        public static Builder builder(Context context) {
            return new Builder(context);
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder interceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder erroHandler(RxErrorHandler handler) {
            this.erroHandler = handler;
            return this;
        }

        public Builder log(boolean log) {
            this.log = log;
            return this;
        }

        public void build() {
            // Runs on every build, so a build without erroHandler clears any earlier handler.
            RxErrorHandlerProxy.getInstance().setHandler(erroHandler);
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .cache(new Cache(context.getCacheDir(), CACHE_SIZE));
            // Caller interceptors run in the order they were added, all before the log
            // interceptor. The log therefore sees the request as they changed it.
            for (Interceptor interceptor : interceptors) {
                client.addInterceptor(interceptor);
            }
            if (log) {
                client.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The measured time covers only the network part below this interceptor.
                        // It is cut to whole milliseconds, so 12,345,678 ns is logged as 12 ms.
                        long start = System.nanoTime();
                        Response response = chain.proceed(request);
                        CommonLog.d("ServerFactory", request.method() + " " + request.url() + " -> "
                                + response.code() + " (" + (System.nanoTime() - start) / 1000000 + " ms)");
                        return response;
                    }
                });
            }
            // Retrofit rejects a base URL whose path doesn't end in "/", so one is added:
            // ".../api" becomes ".../api/". A null baseUrl throws here.
            String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
            // The scalars converter is added first so String and primitive results are read as raw
            // text; every other type falls through to Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client.build())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
    }
}
