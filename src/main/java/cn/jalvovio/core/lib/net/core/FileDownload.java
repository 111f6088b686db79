/*
 * Downloads a URL's body into a local file by reusing HttpUtil's run loop with a GET request. Only
 * the handling of a 200 response is replaced. run opens the connection, retries non-200 statuses
 * and calls handleResponse only on 200. This override streams the body to filePath and reports the
 * path, not the content, under "response". Timeouts are fixed at 5000 ms.
 */
package cn.jalvovio.core.lib.net.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class FileDownload extends HttpUtil{

	String filePath;

	/**
	 * Both constructors pass priority 0, mark 0, a null data listener and a null url path. The
	 * second also leaves the listener null, so nothing is reported unless
	 * setOnHttpResponseListener is called before run.
	 */
	public FileDownload(int APIId,String url,String filePath,OnHttpResponseListener onHttpResponseListener,boolean needCache) {
		super(APIId,url, 0,5000,"UTF-8", 0,
				onHttpResponseListener,null,null,needCache,null);
		this.filePath = filePath;
	}
	public FileDownload(int APIId,String url,String filePath,boolean needCache) {
		super(APIId,url, 0,5000,"UTF-8", 0,
				null,null,null,needCache,null);
		this.filePath = filePath;
	}

	@Override
	protected HttpURLConnection createHttpConnection() throws IOException {
		HttpURLConnection httpURLConnection = super.createHttpConnection();
		httpURLConnection.setRequestMethod("GET");
		httpURLConnection.setDoOutput(false);

		return httpURLConnection;
	}

	@Override
	protected void handleResponse(HttpURLConnection httpURLConnection) {
		JSONObject result = null;
		try {
			result = new JSONObject();
			if(httpURLConnection != null) {
				int responseCode = httpURLConnection.getResponseCode();
				result.put("stateCode", responseCode);

				InputStream inputStream  = null;
				FileOutputStream fos = null;
				// Set only after both streams close normally. If it stays false, the finally block
				// deletes the partly written file.
				boolean done = false;
				try {
					inputStream = httpURLConnection.getInputStream();
					// FileOutputStream truncates any existing file at filePath.
					fos = new FileOutputStream(filePath);
					int len;
					byte[] bytes = new byte[1024];
					while ((len = inputStream.read(bytes)) != -1) {
						fos.write(bytes, 0, len);
					}
					inputStream.close();
					fos.close();
					done = true;
				} finally {
					try {
						if (fos != null) {
							fos.close();
							// Deletion runs only when fos was opened. If getInputStream throws
							// first, no file has been created.
							if (!done) {
								new File(filePath).delete();
							}
						}
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
					}
				}

				result.put("response",filePath);
				if (mOnHttpResponseListener != null) {
					mOnHttpResponseListener.onHttpResponseSuccess(mAPIId,mMark,result,mDataListener);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handleException(HttpUtil.HTTP_RESPONSE_FAIL_STATECODE_JSONEXCEPTION, "http:" + new Throwable().getStackTrace()[0].getLineNumber()+":" +e.toString(),mDataListener);
		} catch (IOException e) {
			e.printStackTrace();
			handleException(HttpUtil.HTTP_RESPONSE_FAIL_STATECODE_IOEXCEPTION, "http:" + new Throwable().getStackTrace()[0].getLineNumber()+":" +e.toString(),mDataListener);
		}
	}

}
