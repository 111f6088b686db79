/*
 * Sends a POST request: the constructor fixes type 0 and a 20000 ms timeout, and opening the
 * connection also writes the body, so each connection reopened during a retry sends the body
 * again.
 */
package cn.jalvovio.visitor.function.http;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

/**
 * Post请求
 */
public class HttpPostRequest extends HttpRequest
{
	public HttpPostRequest(int requestId, String url, String body, int sequence, HttpCallback listener, Object userData, boolean showDialog)
	{
		super(requestId, url, 0, 20000, sequence, listener, userData, showDialog);
		this.body = body;
	}

	@Override protected HttpURLConnection openConnection4() throws IOException
	{
		requestMethod = "POST";
		HttpURLConnection conn = super.openConnection4();
		conn.setRequestMethod("POST");
		conn.setUseCaches(false);
		conn.setDoOutput(true);
		if(!TextUtils.isEmpty(body)) {
			// The body is encoded with the request charset (UTF-8 by default), and Content-Length
			// is its byte count, e.g. "a=1" gives 3.
			byte[] bypes = body.getBytes(charset);
			try {
				// 设置Content-Length
				conn.setRequestProperty("Content-Length", String.valueOf(bypes.length));
				conn.getOutputStream().write(bypes);
				conn.getOutputStream().flush();
				conn.getOutputStream().close();
			} catch(UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return conn;
	}
}
