package cn.priravex.dataswap;

import android.text.TextUtils;

import cn.priravex.utils.CommonNetUtil;
import cn.priravex.utils.CommonPackageUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offline answers for requests that ask for caching: a request whose Cache-Control header is a
 * number of hours (e.g. "Cache-Control:2") has its answer kept that long in the HTTP cache, and
 * without a network such a request is answered from the cache.
 */
public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int hours = cacheHours(request.header("Cache-Control"));
        if (hours <= 0) {
            return chain.proceed(request);
        }
        boolean online = CommonPackageUtil.context == null || CommonNetUtil.checkNetStatus(CommonPackageUtil.context);
        if (!online) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            return chain.proceed(request);
        }
        Response response = chain.proceed(request);
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + hours * 3600)
                .build();
    }

    private static int cacheHours(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
