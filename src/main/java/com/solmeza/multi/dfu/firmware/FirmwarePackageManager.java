/*
 * Downloads a firmware package over HTTP and reports each stage to a listener, while version
 * checks go straight to CheckNewVersionRequest. The download runs synchronously with OkHttp on the
 * calling thread. It writes the body in 512-byte chunks to downloadDirectory/newFileName and
 * raises onStart, then onProgress, then either onSuccess or onFailed.
 */
package com.solmeza.multi.dfu.firmware;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Make the following possible:
 * 1、Check whether there are new versions on the Server
 * 2、Download firmware package from server
 */
public class FirmwarePackageManager {

    public static void checkNewVersion(
            CheckNewVersionPara para,
            FirmwareListener.ICheckNewVersionListener listener

    ) {
        CheckNewVersionRequest.check(para, listener);
    }

    //Download firmware package from server////////////////////////////////////////////////////////////////////////////////
    public static void downloadFirmwarePackage(
            String url,
            String downloadDirectory,
            String newFileName,
            final FirmwareListener.IDownloadListener iDownloadListener
    )  {
        OkHttpClient mHttpClient = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            String downloadFilePath = downloadDirectory + File.separator + newFileName;
            File directoryFile = new File(downloadDirectory);
            if (!directoryFile.exists()){
                directoryFile.mkdirs();
            }
            iDownloadListener.onStart();

            InputStream is = null;
            OutputStream os = null;
            byte[] buf = new byte[512];
            int len = 0;
            long cur = 0;
            Call call = mHttpClient.newCall(request);
            // execute() blocks until the response headers arrive. An I/O failure here bypasses the
            // inner finally and reaches the outer catch, which calls onFailed.
            Response response = call.execute();
            try {
            if (!response.isSuccessful()) {
                iDownloadListener.onFailed();
                return;
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the server sends no length, and that suppresses the
            // progress reports below.
            long sum = body.contentLength();
            is = body.byteStream();
            os = new FileOutputStream(downloadFilePath);
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                cur += len;
                if (sum > 0) {
                    // 100 * cur is computed as a long before the float division. For example, 256
                    // bytes of 1024 gives 25600 / 1024.0 = 25.
                    int progress = Math.round(100 * cur / (sum * 1.0f));
                    iDownloadListener.onProgress(progress);
                }
            }
            os.close();
            iDownloadListener.onSuccess();
            } finally {
                // This also runs on the early non-success return, so the response is released on
                // every path through the inner try.
                response.close();
                if (os != null) {
                    os.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            iDownloadListener.onFailed();
        }
    }

}
