/*
 * Runs one HTTP request as a Task and reports the outcome through HttpCallback. run() opens a
 * connection through openConnection4, which subclasses extend to set the method and body, and
 * checks the status. On 200 it hands the connection to readResponse, which reads the body into a
 * JSON object and calls onSuccess. Any other status waits three seconds, calls onRetry and reopens
 * the connection until maxRetries extra attempts are spent; onFailure then gets the last status.
 * Headers added with addHeaders are sent on every reopened connection.
 */
package cn.jalvovio.visitor.function.http;

import android.text.TextUtils;

import cn.jalvovio.visitor.function.thread.Task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求抽象类
 */
public abstract class HttpRequest extends Task
{
	private final String tag;
	protected int requestId;                       // 业务请求ID，回调的ID
	protected String url;                            // 请求URL地址
	protected int type;
	protected String charset;                       // 字符串编码
	protected String userAgent;                       // userAgent信息
	protected int timeout;                                  // 超时时间
	protected HashMap<String, String> headers;              // 请求头部信息
	protected int sequence;                                 // 业务顺序号，随回调返回
	protected int maxRetries;                               // 重试次数
	protected boolean enabled;                              // 请求过程是否有UI
	protected UUID uuid;
	protected Object userData;
	protected String body;
	protected String extra;                                 // 附加信息
	protected HttpCallback listener;                                 // 回调监听
	/**
	 * Static, so one value is shared by every request instance; HttpPostRequest sets it to "POST"
	 * each time it opens a connection.
	 */
	public static String requestMethod = "";                  // 请求方式

	/**
	 * The field defaults set first are overwritten by the parameters, except userAgent (empty) and
	 * maxRetries (2); type is also stored as the inherited priority.
	 */
	protected HttpRequest(int requestId, String url, int type, int timeout, String charset, int sequence, HttpCallback listener, Object userData, String extra, boolean showDialog)
	{
		this.tag = getClass().getSimpleName();
		this.userAgent = "";
		this.url = "";
		this.type = 0;
		this.timeout = 5000;
		this.maxRetries = 2;
		this.enabled = false;
		this.headers = new HashMap<>();
		this.requestId = requestId;
		this.url = url;
		this.type = type;
		this.priority = type;
		this.timeout = timeout;
		this.uuid = UUID.randomUUID();
		this.charset = charset;
		this.sequence = sequence;
		this.listener = listener;
		this.userData = userData;
		this.extra = extra;
		this.enabled = showDialog;
	}

	protected HttpRequest(int requestId, String url, int type, int timeout, int sequence, HttpCallback listener, Object userData, boolean showDialog)
	{
		// Uses UTF-8 and no extra text.
		this(requestId, url, type, timeout, "UTF-8", sequence, listener, userData, null, showDialog);
	}

	/**
	 * Merges into the existing map, so a key given again replaces its earlier value; returns this
	 * for chaining.
	 */
	public HttpRequest addHeaders(HashMap<String, String> headers)
	{
		if(this.headers == null) {
			this.headers = new HashMap<>();
		}
		this.headers.putAll(headers);
		return this;
	}

	protected HttpURLConnection openConnection4() throws IOException
	{
		URL url = new URL(this.url);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		if(this.headers != null) {
			// 发送用户定义的http请求头部信息
			Set<String> set = this.headers.keySet();
			for(String key : set) {
				conn.addRequestProperty(key, this.headers.get(key));
			}
		}
		// Default User-Agent and Content-Type headers are added only when the caller's headers
		// lack them; the check matches only the two exact spellings shown.
		if(!TextUtils.isEmpty(userAgent) && !this.headers.containsKey("User-Agent") && !this.headers.containsKey("user-agent")) {
			conn.setRequestProperty("User-Agent", userAgent);
		}
		if(!this.headers.containsKey("Content-Type") && !this.headers.containsKey("content-type")) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		}
		return conn;
	}

	protected void notifyFailure(int stateCode, String message, Object userData)
	{
		if(listener != null) {
			listener.onFailure(requestId, sequence, stateCode, message, userData);
		}
	}

	protected void readResponse(HttpURLConnection conn)
	{
		// stateCode is the code passed to onFailure: the HTTP status for a non-200 reply, 3 for a
		// null connection, 2 for a JSONException and 1 for any other Throwable, whose message
		// carries the source line inside the catch block.
		int stateCode = 1;
		String message = "";
		try {
			JSONObject json = new JSONObject();
			if(conn != null) {
				// 获取返回信息
				int resultCode = conn.getResponseCode();
				if(resultCode == HttpURLConnection.HTTP_OK) {
					json.put("stateCode", resultCode);
					// 获取返回的内容
					InputStream is = conn.getInputStream();
					byte[] buffer = new byte[4096];
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					int length;
					while((length = is.read(buffer)) != -1) {
						outputStream.write(buffer, 0, length);
					}
					is.close();
					// The body is decoded with the request charset; an empty body leaves the JSON
					// with only stateCode.
					String result = outputStream.toString(charset);
					if(!TextUtils.isEmpty(result)) {
						json.put("response", result);
					}
					if(listener != null) {
						listener.onSuccess(requestId, sequence, json, userData);
					}
				} else {
					// 读取返回内容
					InputStream is = conn.getErrorStream();
					byte[] buffer = new byte[4096];
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					int length;
					while((length = is.read(buffer)) != -1) {
						outputStream.write(buffer, 0, length);
					}
					is.close();
					message = outputStream.toString(charset);
					stateCode = resultCode;
					notifyFailure(stateCode, message, userData);
				}
			} else {
				stateCode = 3;
				message = "httpURLConnection NULL";
				notifyFailure(stateCode, message, userData);
			}
		} catch(JSONException e) {
			e.printStackTrace();
			stateCode = 2;
			message = "http:" + new Throwable().getStackTrace()[0].getLineNumber() + ":" + e.toString();
			notifyFailure(stateCode, message, userData);
		} catch(Throwable e) {
			e.printStackTrace();
			stateCode = 1;
			message = "http:" + new Throwable().getStackTrace()[0].getLineNumber() + ":" + e.toString();
			notifyFailure(stateCode, message, userData);
		}
	}

	@Override
	public void run()
	{
		HttpURLConnection httpURLConnection = null;
		try {
			boolean fail = false;
			int retryCount = 0;
			httpURLConnection = openConnection4();
			int stateCode;
			// With maxRetries 2: the first attempt fails and retryCount becomes 1; the second
			// fails and it becomes 2; the third fails and 3 > 2 ends the loop. That gives three
			// attempts, three onRetry calls and three 3-second waits before onFailure.
			do {
				if(retryCount > 0) {
					// The previous connection is dropped and a fresh one opened, since an
					// HttpURLConnection cannot be reused for a second request.
					httpURLConnection.disconnect();
					httpURLConnection = openConnection4();
				}
				stateCode = httpURLConnection.getResponseCode();
				if(stateCode == HttpURLConnection.HTTP_OK) {
					// 读取返回内容
					readResponse(httpURLConnection);
					fail = false;
				} else {
					fail = true;
					try {
						Thread.sleep(3000L);
					} catch(InterruptedException e) {
						e.printStackTrace();
					}
					retryCount++;
					if(listener != null) {
						listener.onRetry(requestId, sequence, retryCount, maxRetries);
					}
				}
			} while(retryCount <= maxRetries && fail);
			if(fail) {
				String message = "网络请求失败";
				notifyFailure(stateCode, message, userData);
			}
		} catch(Throwable e) {
			e.printStackTrace();
			notifyFailure(1, "http:" + new Throwable().getStackTrace()[0].getLineNumber() + ":" + e.toString(), userData);
		}
		// Disconnect runs whatever the outcome, including after readResponse has already closed
		// the stream.
		if(httpURLConnection != null) {
			httpURLConnection.disconnect();
		}
	}
}
