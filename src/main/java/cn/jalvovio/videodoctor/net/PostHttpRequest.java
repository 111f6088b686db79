/*
 * Sends a form POST. The constructor stores the encoded body, and the overridden connection step
 * takes the connection opened by the superclass, switches it to POST and writes that body before
 * returning it.
 */
package cn.jalvovio.videodoctor.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

public class PostHttpRequest extends HttpRequestTask {

    public PostHttpRequest(int requestCode, String url, String encodedData, int tryTimes, OnHttpResponseListener callback, Object arg,
                           boolean withGZipOn, String responseEncoding) {
        super(requestCode, url, 0, 10000, tryTimes, callback, arg, withGZipOn, responseEncoding);
        Log.d("------", url);
        this.requestData = encodedData;
    }

    @Override
    protected HttpURLConnection openConnection3() throws IOException {
        this.defaultUrl = "POST";
        HttpURLConnection mConnection = super.openConnection3();
        mConnection.setRequestMethod("POST");
        mConnection.setUseCaches(false);
        mConnection.setDoOutput(true);

        // An empty or null body writes nothing, but output stays enabled; openVideo in the client
        // passes "" and carries its data in the URL.
        if (!TextUtils.isEmpty(this.requestData)) {
            // The bytes use the superclass's encoding field, and Content-Length is their count,
            // not the character count; for example, "张三" in UTF-8 gives 6. An encoding failure
            // here sits outside the try, so it reaches the caller as an IOException.
            byte[] bytes = this.requestData.getBytes(this.encoding);
            try {
                mConnection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
                mConnection.getOutputStream().write(bytes);
                mConnection.getOutputStream().flush();
                mConnection.getOutputStream().close();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        return mConnection;
    }
}
