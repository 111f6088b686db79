/*
 * Adds the given header map to every request that passes through OkHttp.
 */
package cn.priravex.net.brarania.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 说明:用于添加网络请求的headers
 */
class BaseInterceptor(private val headers: Map<String, String>?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val requestBuilder = originRequest.newBuilder()
        // A null or empty map skips this loop, and the request is rebuilt unchanged.
        if (!headers.isNullOrEmpty()) {
            for (headMap in headers) {
                requestBuilder
                    .addHeader(headMap.key, headMap.value)
                    .build()
            }
        }
        return chain.proceed(requestBuilder.build())
    }
}
