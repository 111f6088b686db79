/*
 * Base task for one HTTP request. Subclasses choose the method and body in createHttpConnection.
 * run sends the request with retries, and handleResponse reads the body and reports it through
 * OnHttpResponseListener as a JSON object with "stateCode" and "response". When retries run out or
 * an exception occurs, onHttpResponseFail is called. If caching is on and no urlPath was given,
 * the request is also saved through FileManager. A task built with a urlPath deletes that saved
 * entry once it succeeds. Headers and the user agent must be set before run starts.
 */
package cn.jalvovio.core.lib.net.core;

import android.text.TextUtils;

import cn.jalvovio.core.lib.cache.CacheDataRequestManager;
import cn.jalvovio.core.lib.cache.FileManager;
import cn.jalvovio.core.lib.threadpool.BasePriorityTask;
import cn.jalvovio.core.lib.utils.MiaoLog;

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

public abstract class HttpUtil extends BasePriorityTask{
	private final String TAG = getClass().getSimpleName();
	protected int mAPIId ;
	protected String mUserAgent = "";
	protected String mUrl = "";
	protected int mPriority = 0;
	/**
	 * In milliseconds, used for both the connect and the read timeout.
	 */
	protected int mTimeout = 10 * 1000;
	/**
	 * run's loop condition is tryCount <= mRetryNumber, so a value of 2 allows up to three
	 * attempts.
	 */
	protected int mRetryNumber = 2;
	protected UUID mId;
	protected String mCharset;
	protected OnHttpResponseListener mOnHttpResponseListener;
	protected Object mDataListener;
	protected int mMark = 0;
	protected String mUrlPath;
	protected boolean mNeedCache = false;
	protected String uploadUrl = "";
    protected static final String UTF8 = "UTF-8";
	protected HashMap<String,String> headers = new HashMap<String, String>();

	public static final int HTTP_RESPONSE_FAIL_STATECODE_IOEXCEPTION = 1;

	public static final int HTTP_RESPONSE_FAIL_STATECODE_JSONEXCEPTION = 2;

	public static final int HTTP_RESPONSE_FAIL_HTTPURLCONNECTION_NULL = 3;
	/**
	 * Static and shared by every task. run uses it only as the method name for saveFailUrl when no
	 * connection object exists.
	 */
	public static String METHOD = "";
	/**
	 * Request body set by PostUtil. getUrlData stores it only when the type is "POST".
	 */
	protected String mData ;

	/**
	 * Copies priority both to mPriority and to the inherited priority field. mId gets a fresh
	 * random UUID for each task.
	 */
	protected HttpUtil(int APIId,String url, int priority,int timeout, String charset, int mark, OnHttpResponseListener onHttpResponseListener, Object dataListener, String urlPath, boolean needCache,String uploadUrl){
		super();
		mAPIId = APIId;
		mUrl = url;
		mPriority = priority;
		this.priority = priority;
		mTimeout = timeout;
		mId = UUID.randomUUID();
		mCharset = charset;
		mMark = mark;
		mDataListener = dataListener;
		mOnHttpResponseListener = onHttpResponseListener;
		mUrlPath = urlPath;
		mNeedCache = needCache;
		this.uploadUrl = uploadUrl;
	}

    /**
     * Sets no listener, so results are reported only if setOnHttpResponseListener is called before
     * run.
     */
    protected HttpUtil(int APIId,String url, int priority,int timeout, int mark, String urlPath, boolean needCache,String uploadUrl){
        this(APIId,url, priority, timeout, "UTF-8", mark, null,null, urlPath, needCache,null);
    }

	protected HttpUtil(int APIId,String url, int priority,int timeout, int mark, OnHttpResponseListener onHttpResponseListener, Object dataListener, boolean needCache,String uploadUrl){
		this(APIId,url, priority, timeout, "UTF-8", mark, onHttpResponseListener,dataListener, null, needCache,uploadUrl);
	}



	public HttpUtil setUserAgent(String userAgent){
		this.mUserAgent = userAgent;
		return this;
	}

	public void setOnHttpResponseListener(OnHttpResponseListener onHttpResponseListener){
		mOnHttpResponseListener = onHttpResponseListener;
	}

	public OnHttpResponseListener getOnHttpResponseListener(){
		return mOnHttpResponseListener;
	}

	/**
	 * HashMap keys are case sensitive. Adding the same key again replaces its value, but
	 * "Content-Type" and "content-type" stay as two separate entries.
	 */
	public HttpUtil addHeader(String key,String vlue){
		if(headers == null){
			headers = new HashMap<String, String>();
		}
		headers.put(key, vlue);
		return this;
	}

	public HttpUtil addHeaders(HashMap<String,String> hs){
		if(headers == null){
			headers = new HashMap<String, String>();
		}
		headers.putAll(hs);
		return this;
	}



	/**
	 * openConnection does not yet connect. Timeouts and headers set here take effect when run
	 * first calls getResponseCode, or when a subclass writes to the output stream.
	 */
	protected HttpURLConnection createHttpConnection() throws IOException {
		URL httpUrl = new URL(mUrl);
		HttpURLConnection httpURLConnection = (HttpURLConnection) httpUrl.openConnection();
		httpURLConnection.setConnectTimeout(mTimeout);
		httpURLConnection.setReadTimeout(mTimeout);
		httpURLConnection.setDoInput(true);
		httpURLConnection.setUseCaches(false);
		if(headers!=null){
			for(String key:headers.keySet()){
				httpURLConnection.addRequestProperty(key, headers.get(key));
			}
		}

		// The user agent is applied only if neither spelling of the User-Agent header was added by
		// the caller.
		if(!TextUtils.isEmpty(mUserAgent)){
			if(!headers.containsKey("User-Agent") && !headers.containsKey("user-agent"))
				httpURLConnection.setRequestProperty("User-Agent",mUserAgent);
		}
		// Defaults to a form-urlencoded UTF-8 content type unless the caller supplied one in
		// either spelling.
		if(!headers.containsKey("Content-Type") && !headers.containsKey("content-type"))
			httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		httpURLConnection.setRequestProperty("Accept-Charset", "UTF-8");
		return httpURLConnection;
	}

	@Override
	public void run() {
		HttpURLConnection httpURLConnection = null;
		// Starts at 1, the same value as the IO failure code. After retries run out, it holds the
		// last HTTP status.
		int stateCode = 1;
		try {
			httpURLConnection = createHttpConnection();
			int tryCount = 0;
			boolean retry = false;
			do{
				retry = false;
				// Each retry disconnects and builds a new connection, because an HttpURLConnection
				// cannot send a second request.
				if(tryCount > 0){
					httpURLConnection.disconnect();
					httpURLConnection = createHttpConnection();
				}
				stateCode = httpURLConnection.getResponseCode();
				// Only exactly 200 counts as success, so any other status, even another 2xx such
				// as 204, is retried.
				if(stateCode == 200){
					handleResponse(httpURLConnection);
					deleteUrl(mUrlPath);
				}else{
					try {
						// Example with mRetryNumber 2 and every attempt failing: tryCount goes 1,
						// 2, 3. The loop stops at 3 because 3 > 2. That gives three attempts,
						// three 3 s sleeps and onHttpResponseReTry calls with counts 1, 2 and 3.
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					tryCount ++;
					retry = true;
					if(mOnHttpResponseListener != null) mOnHttpResponseListener.onHttpResponseReTry(mAPIId,mMark,tryCount, mRetryNumber);
				}
			}while(tryCount <= mRetryNumber && retry);

			// retry is still true only if the last attempt was non-200. That status is then
			// reported as the failure code.
			if(retry){
				handleException(stateCode, "网络请求失败", mDataListener);
				if(httpURLConnection!=null){
					saveFailUrl(httpURLConnection.getRequestMethod());
				}else {
					saveFailUrl(METHOD);
				}
			}
		} catch (Throwable e) {
			// Any throwable is reported as code 1. The message is "http:", then the location where
			// the new Throwable was created, then the exception text.
			e.printStackTrace();
			handleException(HTTP_RESPONSE_FAIL_STATECODE_IOEXCEPTION, "http:" + new Throwable().getStackTrace()[0].getLineNumber()+":" +e.toString(),mDataListener);
			if(httpURLConnection!=null){
				saveFailUrl(httpURLConnection.getRequestMethod());
			}else {
				saveFailUrl(METHOD);
			}
		}
		// Runs after success and failure alike.
		if(httpURLConnection != null){
			httpURLConnection.disconnect();
		}

	}

	/**处理请求的相应结果
	 * @param httpURLConnection
	 */
	protected void handleResponse(HttpURLConnection httpURLConnection) {
		// Joins the body's lines with "\r\n", so the result ends with a trailing CRLF. For
		// example, a body of {"a":1} becomes {"a":1}\r\n.
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		StringBuffer temp = new StringBuffer();
		String response = "";
		JSONObject result = null;
		try {
			result = new JSONObject();
			if(httpURLConnection != null) {
				int responseCode = httpURLConnection.getResponseCode();
				if(responseCode==200){
					result.put("stateCode", responseCode);
					inputStream = httpURLConnection.getInputStream();
					bufferedReader = 	new BufferedReader(new InputStreamReader(inputStream, UTF8));
					String readBuffer = bufferedReader.readLine();
					while (readBuffer != null) {
						temp.append(readBuffer);
						temp.append("\r\n");
						readBuffer = bufferedReader.readLine();
					}
					inputStream.close();
					bufferedReader.close();
					response = new String(temp.toString());
					// For an empty body the "response" key is omitted, so listeners must handle
					// its absence.
					if(!TextUtils.isEmpty(response)){
						result.put("response", response);
					}
					MiaoLog.i(TAG, "response====ok===" + httpURLConnection.getURL()+"     result============"+response);
					if (mOnHttpResponseListener != null) {
						mOnHttpResponseListener.onHttpResponseSuccess(mAPIId,mMark,result,mDataListener);
					}
				} else{
	            	// getErrorStream can return null when there is no error body. The reader
	            	// constructor then throws, and the Throwable catch reports code 1.
	            	inputStream = httpURLConnection.getErrorStream();
					bufferedReader = 	new BufferedReader(new InputStreamReader(inputStream, UTF8));
					String readBuffer = bufferedReader.readLine();
					while (readBuffer != null) {
						temp.append(readBuffer);
						temp.append("\r\n");
						readBuffer = bufferedReader.readLine();
					}
					inputStream.close();
					bufferedReader.close();
					response = new String(temp.toString());
					MiaoLog.i(TAG, "response====error===" + response);
					handleException(responseCode, response,mDataListener);
				}
			}
			else {
				handleException(HTTP_RESPONSE_FAIL_HTTPURLCONNECTION_NULL,"httpURLConnection NULL",mDataListener);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handleException(HTTP_RESPONSE_FAIL_STATECODE_JSONEXCEPTION, "http:" + new Throwable().getStackTrace()[0].getLineNumber()+":" +e.toString(),mDataListener);
		} catch (Throwable e) {
			e.printStackTrace();
			handleException(HTTP_RESPONSE_FAIL_STATECODE_IOEXCEPTION, "http:" + new Throwable().getStackTrace()[0].getLineNumber()+":" +e.toString(),mDataListener);
		}
	}

	/**
	 * Serializes the request as JSON with its type, url, headers, APIId and mark, adding param
	 * only for POST. A JSONException is swallowed, and whatever had already been put is returned.
	 */
	public String getUrlData(String type){
		JSONObject dataObject=new JSONObject();
		try {
			dataObject.put("type",type);
			dataObject.put("url",mUrl);
			dataObject.put("headers", CacheDataRequestManager.getInstance().hashMapToJson(headers));
			dataObject.put("APIId", mAPIId);
			dataObject.put("mark", mMark);
			if("POST".equals(type)){
				dataObject.put("param",mData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataObject.toString();
	}

	/**
	 * Saves only when the task has no urlPath and caching is on. This keeps a replayed request
	 * from being saved a second time.
	 */
	public void saveFailUrl(String type){
		if (TextUtils.isEmpty(mUrlPath)) {
			if(mNeedCache){
				FileManager fileManager = FileManager.getInstance();
				String data=getUrlData(type);
				fileManager.saveUrl(data,type);
			}
		}
	}


	public void deleteUrl(String urlPath){
		// The test uses the field mUrlPath while the deletion uses the argument. run passes
		// mUrlPath, so the two are the same there.
		if(!TextUtils.isEmpty(mUrlPath)){
			if(mNeedCache){
				FileManager fileManager = FileManager.getInstance();
				fileManager.deleteDirectory(urlPath);
			}
		}
	}

	/**
	 * With no listener set, failures are dropped without any report.
	 */
	protected void handleException(int stateCode,String msg,Object listener) {
		if(mOnHttpResponseListener != null) mOnHttpResponseListener.onHttpResponseFail(mAPIId,mMark,stateCode, msg,listener);
	}

	/**在新线程中发起http请求
	 */
	public void start() {
		// Runs the task on a plain new thread instead of the priority pool.
		new Thread(this).start();
	}

}
