/*
 * POST request task. The constructors store the body in mData, and the override writes it into the
 * connection before HttpUtil.run reads the status. The listener constructor defaults to a 10000 ms
 * timeout, and the cached-path one to 5000 ms. The body is encoded with mCharset, which every
 * constructor here sets to UTF-8 through HttpUtil.
 */
package cn.jalvovio.core.lib.net.core;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

public class PostUtil extends HttpUtil {
	 /**
	  * uploadPath is passed to HttpUtil as its uploadUrl.
	  */
	 public PostUtil(int APIId,String url,String data,int mark, OnHttpResponseListener onHttpResponseListener,Object dataListener,boolean needCache,String uploadPath) {
        super(APIId,url, 0,10000, mark,
                onHttpResponseListener,dataListener,needCache,uploadPath);
        this.mData = data;
    }


    /**
     * Replay variant with no listener. path names the saved entry that a 200 response deletes.
     */
    public PostUtil(int APIId,String url, String data,int mark,String path,boolean needCache) {
         super(APIId,url, 0,5000, mark,
                path,needCache,null);
        this.mData = data;
    }

	protected PostUtil(int APIId,String url, int priority, int timeout, String data,int mark, boolean needCache) {
        super(APIId,url, priority,timeout, mark,
                null,needCache,null);
        this.mData = data;
    }

	protected PostUtil(int APIId,String url, int priority,int timeout, String data,int mark, OnHttpResponseListener onHttpResponseListener,boolean needCache) {
         super(APIId,url, priority,timeout, mark,
                onHttpResponseListener,null,needCache,null);
        this.mData = data;
    }

    protected PostUtil(int APIId,String url, int priority,int timeout, String data,int mark, String urlPath,boolean needCache) {
         super(APIId,url, priority,timeout, mark,
                urlPath,needCache,null);
        this.mData = data;
    }

    /**
     * The body is written here, before run reads the status; each retry in run opens a new
     * connection, so it is sent again.
     */
    @Override
    protected HttpURLConnection createHttpConnection() throws IOException {
    	// Set before the connection is built, so a failure while opening it is still saved as
    	// "POST".
    	METHOD = "POST";
        HttpURLConnection httpURLConnection = super.createHttpConnection();
        httpURLConnection.setRequestMethod("POST");
		httpURLConnection.setUseCaches(false);
		httpURLConnection.setDoOutput(true);
        // For a null or empty body nothing is written and no Content-Length is set, but doOutput
        // stays true.
        if(!TextUtils.isEmpty(mData)){
        	byte[] buffer = mData.getBytes(mCharset);
    		try {
    			// The length counts encoded bytes, not characters. For example, "a=中" has 3
    			// characters but is 5 bytes in UTF-8.
    			httpURLConnection.setRequestProperty("Content-Length", String.valueOf(buffer.length));
				httpURLConnection.getOutputStream().write(buffer);
				httpURLConnection.getOutputStream().flush();
    			httpURLConnection.getOutputStream().close();
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			// The connection is disconnected and the exception rethrown. run's catch then
    			// reports code 1 and saves the failed request.
    			httpURLConnection.disconnect();
    			throw e;
    		}
        }
		return httpURLConnection;
    }

    /**
     * Same as HttpUtil.addHeaders, typed for chained construction.
     */
    @Override
    public PostUtil addHeaders(java.util.HashMap<String, String> hs) {
        super.addHeaders(hs);
        return this;
    }
}
