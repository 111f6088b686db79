/*
 * Uploads local image and audio files to an OSS bucket and returns a URL built from a configured
 * prefix and the stored object key. The constructor builds an OkHttp client and an OSS client. The
 * OSS client's credential provider fetches temporary keys from a given URL through getSync,
 * sending the supplied header map. Each upload method names the object by type folder, current
 * date and the MD5 of a random UUID, then stores the file and returns only after putObject returns
 * or throws. Failures come back as the literal string "unsuccessful" rather than as an exception.
 */
package cn.priravex.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class UploadRequest {
    private static final String endpoint = "oss-cn-beijing.aliyuncs.com";
    /**
     * Only the extension of these names is used, giving "jpg" for images and "amr" for audio; the
     * local file's own name plays no part in the key.
     */
    private static final String fileName = "faceImagelogo.jpg";
    private static final String fileAudioName = "audio.amr";

    private OkHttpClient okHttpClient;
    private OSS oss;
    private String mUploadBuket;
    private String mUploadUrlPath;
    private HashMap<String, String> header;

    public UploadRequest(Context context, HashMap<String, String> header, String uploadBuket, String uploadUrlPath, String get_oss_upload_info) {
        this.header = header;
        mUploadBuket = uploadBuket;
        mUploadUrlPath = uploadUrlPath;
        // These 20-second timeouts apply only to the credential request; OSS transfers use the
        // 15-second limits set below.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // The OSS client calls this provider when it needs credentials. It expects JSON with a
        // "data" object, and optString turns any missing field into an empty string. Any failure,
        // such as a network error or a missing "data" object, returns null.
        OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    Response mResponse = getSync(get_oss_upload_info);
                    String jsonText = mResponse.body().string();
                    JSONObject datajson = new JSONObject(jsonText);
                    JSONObject jsonObjs = datajson.getJSONObject("data");
                    String ak = jsonObjs.optString("access_key_id");
                    String sk = jsonObjs.optString("access_key_secret");
                    String token = jsonObjs.optString("security_token");
                    String expiration = jsonObjs.optString("expiration");

                    OSSFederationToken mToken = new OSSFederationToken(ak, sk, token, expiration);
                    System.out.println("OSSFederationToken expiration:" + expiration);
                    return mToken;
                } catch (Throwable e) {
                    System.out.println("获取OSSFederationToken失败:" + e.toString());
                    return null;
                }
            }
        };
        oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
        OSSLog.enableLog();
    }

    public String putObjectFromLocalFile(String uploadFilePath) {
        // Hashing a random UUID gives a 32-character hex name, so two uploads on the same day get
        // distinct keys in practice.
        String key = MD5(UUID.randomUUID() + "");
        // The key has the shape "img/" + year/month/day + "/" + 32 hex characters + ".jpg", and
        // the returned URL is the prefix, a slash and this key.
        String uploadObject = "img/" + getDate() + "/" + key + "." + getExtensionName(fileName);
        PutObjectRequest put = new PutObjectRequest(mUploadBuket, uploadObject, uploadFilePath);
        try {
            oss.putObject(put);
            return mUploadUrlPath + "/" + uploadObject;
        } catch (Throwable error) {
            // Every error, including a failed credential fetch, is reported as this fixed string,
            // so callers must check for it before treating the result as a URL.
            return "unsuccessful";
        }
    }

    /**
     * Works like putObjectFromLocalFile but stores under the "audio/" folder with an ".amr"
     * extension.
     */
    public String putAudioFromLocalFile(String uploadFilePath) {
        String key = MD5(UUID.randomUUID() + "");
        String uploadObject = "audio/" + getDate() + "/" + key + "." + getExtensionName(fileAudioName);
        PutObjectRequest put = new PutObjectRequest(mUploadBuket, uploadObject, uploadFilePath);
        try {
            oss.putObject(put);
            return mUploadUrlPath + "/" + uploadObject;
        } catch (Throwable error) {
            return "unsuccessful";
        }
    }

    private Response getSync(String url) throws Throwable {
        // "?&" collapses to "?", so a URL built as base + "?&k=v" keeps a valid query.
        String realUrl = url.toString().replace("?&", "?");
        String profile_id = null;
        String token = null;
        Request.Builder builder = new Request.Builder();
        // Every header entry is sent; the profile_id and token values are also kept for the query
        // string.
        if (null != header) {
            for (String headerName : header.keySet()) {
                builder.header(headerName, header.get(headerName));
                if ("profile_id".equals(headerName)) {
                    profile_id = header.get(headerName);
                }
                if ("token".equals(headerName)) {
                    token = header.get(headerName);
                }
            }
        }
        // Both values must be non-empty and the URL must not already contain profile_id; for
        // example "/info" with profile_id 7 and token abc becomes "/info?profile_id=7&token=abc".
        if (!TextUtils.isEmpty(profile_id) && !TextUtils.isEmpty(token)) {
            if (!realUrl.contains("profile_id")) {
                realUrl = realUrl + "?" + "profile_id=" + profile_id + "&" + "token=" + token;
            }
        }
        Request mRequest = builder.url(realUrl).build();
        Call call = okHttpClient.newCall(mRequest);
        // execute() blocks the calling thread until the response arrives or a timeout fires.
        return call.execute();
    }

    /**
     * 获得日期
     */
    private String getDate() {
        // The pattern splits the date into three path segments (year, month, day) in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy/MM/dd");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * 计算字符串的md5摘要
     */
    private String MD5(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and the 16-byte digest yields 32 hex
            // characters.
            byte[] bytes = md5.digest(str.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // OR-ing 0x100 forces a three-digit hex string, so substring(1, 3) keeps a
                // zero-padded byte: 0x0a becomes "10a" then "0a", and -1 becomes "1ff" then "ff".
                String temp = Integer.toHexString(b & 0xff | 0x100);
                result.append(temp.substring(1, 3));
            }
            return result.toString();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 获取文件后缀名
     */
    private String getExtensionName(String filename) {
        // Returns the text after the last dot only when a dot exists and is not the final
        // character. "audio.amr" gives "amr", while "name." or an empty name is returned
        // unchanged, and a null name comes back as null.
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }
}
