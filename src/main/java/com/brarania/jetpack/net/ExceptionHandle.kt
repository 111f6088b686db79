/*
 * Turns any Throwable from a request into a ResponseThrowable with a code and a message, so
 * callers handle a single error type. The checks run in order and the first match wins. HTTP,
 * JSON-parse, connection, SSL, timeout and unknown-host failures map to ERROR entries, and
 * anything else falls through to a generic code.
 */
package com.brarania.jetpack.net

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import org.json.JSONException
import retrofit2.HttpException

object ExceptionHandle {

    fun handleException(e: Throwable): ResponseThrowable {
        val ex: ResponseThrowable
        if (e is ResponseThrowable) {
            // Passing an existing ResponseThrowable through unchanged avoids wrapping it twice and
            // keeps its code.
            ex = e
        } else if (e is HttpException) {//请求错误
            ex = ResponseThrowable(ERROR.HTTP_ERROR, e)
        } else if (e is JsonParseException
            || e is JSONException
            || e is ParseException
            || e is MalformedJsonException
        ) {  //解析错误
            ex = ResponseThrowable(ERROR.PARSE_ERROR, e)
        } else if (e is ConnectException) {//连接错误
            ex = ResponseThrowable(ERROR.NETWORD_ERROR, e)
        } else if (e is SSLException) { //证书错误
            ex = ResponseThrowable(ERROR.SSL_ERROR, e)
        } else if (e is SocketTimeoutException) {//连接超时
            ex = ResponseThrowable(ERROR.TIMEOUT_ERROR, e)
        } else if (e is UnknownHostException) {//主机地址未找到
            // Unknown hosts share NETWORD_ERROR with refused connections, so callers cannot tell
            // the two apart by code.
            ex = ResponseThrowable(ERROR.NETWORD_ERROR, e)
        } else if (!e.message.isNullOrEmpty()) {  //未知错误
            // An unmatched throwable that has a message keeps it under code 1000. For example,
            // IllegalStateException("closed") becomes code 1000 with "closed". Only throwables
            // without a message get ERROR.UNKNOWN.
            ex = ResponseThrowable(1000, e.message!!, e)
        } else {  //未知错误
            ex = ResponseThrowable(ERROR.UNKNOWN, e)
        }
        return ex
    }
}
