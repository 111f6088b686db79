/*
 * Performs one HTTP request as a prioritized task and reports the outcome through an
 * OnHttpResponseListener. run() opens a connection with openConnection3 and retries non-200
 * answers after a pause. It then hands the final connection to handleResponse, which either reads
 * the body into a JSONObject for the listener or reports failure through notifyFailure. Headers
 * added with addHeaders before run() are applied to every attempt. A failure's state code is the
 * HTTP status, or 1 for any thrown error, 2 for a JSON error and 3 for a missing connection.
 */
package cn.jalvovio.videodoctor.net;

import cn.jalvovio.videodoctor.thread.PriorityTask;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpRequestTask extends PriorityTask {


  private final String TAG = this.getClass().getSimpleName();
  protected String userAgent = "";
  protected String url = "";
  protected int requestType = 0;
  protected int requestId;
  protected int type;
  /**
   * Both constructors overwrite this default with their timeout argument.
   */
  protected int timeout = 1000 * 10;
  /**
   * run() keeps retrying while the failure count is at most this value.
   */
  protected int maxRetries = 2;
  protected boolean keepAlive = false;
  protected String requestData;
  protected String encoding;
  protected Object userData;
  protected OnHttpResponseListener listener;
  protected UUID uuid;
  protected String requestParams;
  protected String extra = "";
  protected HashMap<String, String> headers = new HashMap<>();
  public static String defaultUrl = "";

  protected HttpRequestTask(int requestId, String url, int requestType,
                            int timeout, String encoding, int type,
                            OnHttpResponseListener listener, Object userData,
                            String params, boolean keepAlive,
                            String extra) {
    super();
    this.requestId = requestId;
    this.url = url;
    this.requestType = requestType;
    // The request type doubles as the inherited scheduling priority.
    this.priority = requestType;
    this.timeout = timeout;
    this.uuid = UUID.randomUUID();
    this.encoding = encoding;
    this.type = type;
    this.userData = userData;
    this.listener = listener;
    this.requestParams = params;
    this.keepAlive = keepAlive;
    this.extra = extra;
  }

  protected HttpRequestTask(int requestId, String url, int requestType,
                            int timeout, int type,
                            OnHttpResponseListener listener, Object userData,
                            boolean keepAlive, String extra) {
    // Defaults the encoding to UTF-8 and leaves the request parameters null.
    this(requestId, url, requestType, timeout, "UTF-8", type, listener, userData,
        null, keepAlive, extra);
  }

  /**
   * Merges into the existing headers, so a repeated key overwrites the earlier value. It returns
   * this for chaining and only affects connections opened after the call.
   */
  public HttpRequestTask addHeaders(HashMap<String, String> headers) {
    if (this.headers == null) {
      this.headers = new HashMap<String, String>();
    }
    this.headers.putAll(headers);
    return this;
  }

  /**
   * Builds a fresh connection for each attempt, using one value for both connect and read
   * timeouts. No method or body is set here, so HttpURLConnection's default GET applies.
   */
  protected HttpURLConnection openConnection3() throws IOException {
    HttpURLConnection httpConn = (HttpURLConnection) (new URL(url)).openConnection();
    httpConn.setConnectTimeout(timeout);
    httpConn.setReadTimeout(timeout);
    httpConn.setDoInput(true);
    httpConn.setUseCaches(false);

    if (headers != null) {
      for (String key : headers.keySet()) {
        httpConn.addRequestProperty(key, headers.get(key));
      }
    }

    // Caller headers take precedence: the user agent and the form-encoded content type are only
    // defaults, and each header name is checked in two spellings.
    if (!TextUtils.isEmpty(userAgent) && !headers.containsKey("User-Agent") && !headers.containsKey("user-agent")) {
      httpConn.setRequestProperty("User-Agent", userAgent);
    }
    if (!headers.containsKey("Content-Type") && !headers.containsKey("content-type")) {
      httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
    }
    // setRequestProperty replaces any caller-supplied Accept-Charset with UTF-8.
    httpConn.setRequestProperty("Accept-Charset", "UTF-8");


    return httpConn;
  }


  @Override
  public void run() {
    HttpURLConnection httpConn = null;
    int retryId = 0;
    boolean retry = false;
    try {
      // With maxRetries 2, a server that never answers 200 is tried three times. The failure count
      // reaches 1 and 2 with the loop continuing, then 3 and the loop ends; each failure sleeps 3
      // s and calls onHttpResponseReTry with 1, 2 and 3 against max 2.
      do {
        if (httpConn != null) {
          // Releases the previous failed attempt's connection before opening a new one.
          httpConn.disconnect();
        }
        httpConn = openConnection3();
        int responseCode = httpConn.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
          this.handleResponse(httpConn);
          // Clearing retry ends the loop and skips the post-loop failure report, since
          // handleResponse has already notified the listener.
          retry = false;
        } else {
          try {
            // The fixed 3-second pause blocks this worker thread; an interruption is only printed,
            // and the retry goes ahead.
            Thread.sleep(3000);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          retry = true;
          retryId++;
          if (listener != null) {
            listener.onHttpResponseReTry(this.requestId, this.type, retryId, this.maxRetries);
          }
        }
      } while (retryId <= maxRetries && retry);
      if (retry) {
        // Retries are exhausted here, so handleResponse sees the non-200 code on the last
        // connection and reports it with the error-stream text.
        this.handleResponse(httpConn);
      }
    } catch (Throwable e) {
      // Any throw from connecting or reading, including a timeout, becomes state code 1 with the
      // exception text.
      e.printStackTrace();
      notifyFailure(1, "http:" + (new Throwable().getStackTrace())[0].getLineNumber() + ":" + e.toString(), this.userData);
    }
    if (httpConn != null) {
      // Runs on both the normal and the exception path, because the catch swallows every
      // Throwable.
      httpConn.disconnect();
    }
  }

  /**
   * Reads the whole body line by line and rejoins the lines with CRLF, so the text ends with CRLF.
   * On 200 the listener gets a JSONObject such as {stateCode:200, response:"...\r\n"}. Any other
   * code sends the error-stream text as the failure message, with the status as the state code.
   */
  protected void handleResponse(HttpURLConnection httpURLConnection) {
    InputStream in = null;
    String res = null;
    StringBuffer sb = new StringBuffer();
    try {
      JSONObject response = new JSONObject();
      if (httpURLConnection != null) {
        int responseCode = httpURLConnection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
          response.put("stateCode", responseCode);
          in = httpURLConnection.getInputStream();
          BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
          StringBuffer backString = new StringBuffer();
          String line = reader.readLine();
          while (line != null) {
            backString.append(line);
            backString.append("\r\n");
            line = reader.readLine();
          }
          in.close();
          reader.close();
          res = new String(backString.toString());
          // An empty body yields a JSONObject holding only stateCode.
          if (!TextUtils.isEmpty(res)) {
            response.put("response", res);
          }
          Log.i(TAG, "response====ok===" + httpURLConnection.getURL() + "     result============" + res);
          if (listener != null) {
            listener.onHttpResponseSuccess(this.requestId, this.type, response, this.userData);
          }
        } else {
          in = httpURLConnection.getErrorStream();
          BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
          StringBuffer backString = new StringBuffer();
          String line = reader.readLine();
          while (line != null) {
            backString.append(line);
            backString.append("\r\n");
            line = reader.readLine();
          }
          in.close();
          reader.close();
          res = new String(backString.toString());
          Log.i(TAG, "response====error===" + res);
          notifyFailure(responseCode, res, userData);
        }
      } else {
        notifyFailure(3, "httpURLConnection NULL", userData);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      notifyFailure(2, "http:" + (new Throwable().getStackTrace())[0].getLineNumber() + ":" + e.toString(), this.userData);
    } catch (Throwable e) {
      e.printStackTrace();
      notifyFailure(1, "http:" + (new Throwable().getStackTrace())[0].getLineNumber() + ":" + e.toString(), this.userData);
    }
  }

  protected void notifyFailure(int stateCode, String error, Object userData) {
    // Failures reach the listener only through this method, so without a listener, failures go
    // unreported.
    if (this.listener != null) {
      this.listener.onHttpResponseFail(this.requestId, this.type, stateCode, error, userData);
    }
  }
}
