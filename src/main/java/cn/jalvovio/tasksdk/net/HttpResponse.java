/*
 * Plain holder filled by HttpConnection with status, length, body or error streams, or the caught
 * exception.
 */
package cn.jalvovio.tasksdk.net;

import java.io.InputStream;

public class HttpResponse {
    public int statusCode;
    public long contentLength;
    public InputStream inputStream;
    public InputStream errorStream;
    public Exception exception;
}
