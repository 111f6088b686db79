/*
 * GET request task. The constructors fill HttpUtil's fields with either the default 15 s timeout
 * or one given by the caller, and the override makes the connection a GET with no body.
 * Constructors without a listener argument report nothing until setOnHttpResponseListener is
 * called. Variants that take a urlPath tie the request to a cached entry: a 200 response deletes
 * that entry, and a failure is not saved again.
 */
package cn.jalvovio.core.lib.net.core;

import java.io.IOException;
import java.net.HttpURLConnection;

public class GetUtil extends HttpUtil {
	/**
	 * Applied as both the connect and the read timeout in HttpUtil.createHttpConnection.
	 */
	public static final int mTimeOut=15*1000;
	public GetUtil(int APIId,String url,int mark,OnHttpResponseListener onHttpResponseListener,Object dataListener,boolean needCache) {
		super(APIId,url, 0,mTimeOut,mark,
				onHttpResponseListener,dataListener,needCache,null);
	}

	public GetUtil(int APIId,String url,int priority,int timeout,int mark,OnHttpResponseListener onHttpResponseListener,boolean needCache) {
		super(APIId,url, priority,timeout,mark,
				onHttpResponseListener,null,needCache,null);
	}

	public GetUtil(int APIId,String url,int priority,int timeout,int mark,boolean needCache) {
		super(APIId,url, priority,timeout,mark,
				null,needCache,null);
	}

	public GetUtil(int APIId,String url,int mark,boolean needCache) {
			super(APIId,url, 0, mTimeOut, mark,
					null, needCache, null);
	}

	/**
	 * Replay variant: urlPath names the saved entry that deleteUrl removes after a 200.
	 */
	public GetUtil(int APIId,String url,int mark,String urlPath,boolean needCache) {
		super(APIId,url, 0,mTimeOut,mark,
				urlPath,needCache,null);
	}

	@Override
	protected HttpURLConnection createHttpConnection() throws IOException {
		// Written before super.createHttpConnection, so that if opening the connection throws, run
		// can still save the failed request under "GET" through METHOD.
		METHOD = "GET";
		HttpURLConnection httpURLConnection = super.createHttpConnection();
		httpURLConnection.setRequestMethod("GET");
		httpURLConnection.setDoOutput(false);
		return httpURLConnection;
	}

	/**
	 * Same as HttpUtil.addHeaders, typed for chained construction.
	 */
	@Override
	public GetUtil addHeaders(java.util.HashMap<String, String> hs) {
		super.addHeaders(hs);
		return this;
	}
}
