/*
 * Sends one file as a multipart/form-data POST: a path text field, then the file's bytes, then the
 * closing boundary. The body is written inside createHttpConnection, so the connection comes back
 * with its body fully written.
 */
package cn.garrotro.brisavan.sport.net;

import cn.jalvovio.core.lib.net.core.HttpUtil;
import cn.jalvovio.core.lib.net.core.OnHttpResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.UUID;

/**
 * Uploads one file as a multipart/form-data POST (field "file", with the target "path" as a
 * second field). The answer goes through HttpUtil's handling under API_UPLOAD_FILE, which hands
 * the uploaded file's URL to the MiaoSportUploadListener.
 */
public class UploadUtil extends HttpUtil {
    private final String uploadPath;
    private final File uploadFile;

    public UploadUtil(String url, OnHttpResponseListener onHttpResponseListener, MiaoSportUploadListener listener,
                      String uploadPath, File uploadFile) {
        super(NetRequestManager.API_UPLOAD_FILE, url, 0, 30000, 0, onHttpResponseListener, listener, false, uploadPath);
        this.uploadPath = uploadPath;
        this.uploadFile = uploadFile;
    }

    @Override
    protected HttpURLConnection createHttpConnection() throws IOException {
        METHOD = "POST";
        // A fresh random boundary per request keeps it from matching bytes inside the file.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        addHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
        HttpURLConnection connection = super.createHttpConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        OutputStream out = connection.getOutputStream();
        try {
            // Each part opens with --boundary and CRLF, then its headers, a blank line and its
            // content; a null uploadPath is sent as an empty field.
            String head = "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"path\"\r\n\r\n"
                    + (uploadPath == null ? "" : uploadPath) + "\r\n"
                    + "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + uploadFile.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n";
            out.write(head.getBytes(UTF8));
            InputStream in = new FileInputStream(uploadFile);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // Writes only the n bytes each read returned, so the last partial chunk is not
                // padded.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            // The closing delimiter adds two dashes after the boundary, which ends the multipart
            // body.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(UTF8));
            out.flush();
        } catch (IOException e) {
            // On failure the stream is closed and the connection dropped before the exception is
            // rethrown, so no half-written connection is returned.
            try {
                out.close();
            } catch (IOException ignored) {
            }
            connection.disconnect();
            throw e;
        }
        out.close();
        return connection;
    }
}
