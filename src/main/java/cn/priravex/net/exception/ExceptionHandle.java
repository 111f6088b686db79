/*
 * Maps any request error to a ResponeThrowable that carries a numeric code and a message the user
 * can read. Server failures keep the server's own status and message. HTTP, parse, connection, SSL
 * and timeout errors get codes 1003, 1001, 1002, 1005 and 1006, and anything else gets 1000.
 * ErroResumeFunc applies this mapping to each stream the main ReClient runs.
 */
package cn.priravex.net.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Turns any request error into a ResponeThrowable with a code and a message the user can read;
 * the original error stays reachable through getThrowable().
 */
public class ExceptionHandle {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORD_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int SSL_ERROR = 1005;
    public static final int TIMEOUT_ERROR = 1006;

    public static ResponeThrowable handleException(Throwable e) {
        // An error that is already mapped passes through unchanged, so mapping it twice never
        // wraps a wrapper.
        if (e instanceof ResponeThrowable) {
            return (ResponeThrowable) e;
        }
        if (e instanceof ApiException) {
            // The server's status becomes the code, so status 401 with message m gives code 401
            // and message m.
            return new ResponeThrowable(e, ((ApiException) e).getErroCode(), e.getMessage());
        }
        if (e instanceof HttpException) {
            // For an answer with a non-2xx HTTP status, the status appears only in the message,
            // such as 网络错误(404). The code is always 1003.
            return new ResponeThrowable(e, HTTP_ERROR, "网络错误(" + ((HttpException) e).code() + ")");
        }
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            return new ResponeThrowable(e, PARSE_ERROR, "解析错误");
        }
        // The checks run in this order. SocketTimeoutException is not a ConnectException, so
        // timeouts reach their own branch below.
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponeThrowable(e, NETWORD_ERROR, "连接失败，请检查网络");
        }
        if (e instanceof SSLException) {
            return new ResponeThrowable(e, SSL_ERROR, "证书验证失败");
        }
        if (e instanceof SocketTimeoutException) {
            return new ResponeThrowable(e, TIMEOUT_ERROR, "连接超时");
        }
        // Everything not matched above, such as other IOExceptions or a NullPointerException, gets
        // code 1000.
        return new ResponeThrowable(e, UNKNOWN, "未知错误");
    }

    public static class ResponeThrowable extends Exception {
        private final Throwable throwable;
        private final int code;

        public ResponeThrowable(Throwable throwable, int code, String message) {
            // The error is both the cause and the stored throwable, so getThrowable and getCause
            // return the same object.
            super(message, throwable);
            this.throwable = throwable;
            this.code = code;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        public int getCode() {
            return code;
        }
    }
}
