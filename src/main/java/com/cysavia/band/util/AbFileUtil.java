package com.cysavia.band.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads of firmware files into the SDK's download folder.
 */
public class AbFileUtil {

    /**
     * Downloads url into the download folder as fileName; an existing file is kept unless
     * overwrite is set. Returns the file length, or -1 on failure.
     */
    public static long downloadUpdateFile(String url, String fileName, Context context, boolean overwrite) {
        File file = new File(AppConfig.getCacheDownloadDir(context), fileName);
        if (file.exists() && !overwrite) {
            return file.length();
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            file.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return file.length();
        } catch (Exception e) {
            file.delete();
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
