/*
 * Uploads a local image or audio file to an Alibaba Cloud OSS bucket and returns its URL under the
 * configured domain. Credentials come lazily from an STS endpoint: the OSS client asks the
 * credential provider, which fetches JSON over OkHttp with the stored headers. Object keys combine
 * a type folder, the current year/month/day path, and the profile and mission ids from
 * TaskManager. Uploads block the calling thread and return the string "unsuccessful" on any error.
 */
package cn.jalvovio.tasksdk.net;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import cn.jalvovio.tasksdk.manager.TaskManager;

// 上传图片和音频到阿里OSS（图片和audio有单独的文件夹）
public class OssUploader {

    private OSS ossClient;
    private String domain;
    private String bucket;
    private OkHttpClient httpClient;
    private HashMap<String, String> headers;

    public OssUploader(Context context, HashMap<String, String> headers, String bucket, String domain, final String stsUrl){
        this.headers = headers;
        this.bucket = bucket;
        this.domain = domain;

        httpClient = new OkHttpClient();
        // This client is used only for STS token fetches, with 20 s limits for connect, read and
        // write.
        httpClient = httpClient.newBuilder().connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS).build();

        ClientConfiguration conf = new ClientConfiguration();
        // OSS transfers time out after 15 s, run at most 5 at once, and retry a failed request up
        // to 2 times.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                // Expects a JSON object whose "data" member holds accessKeyId, accessKeySecret,
                // securityToken and expiration; any failure, including a missing field or a
                // non-JSON body, returns null instead of throwing.
                try {
                    ResponseBody body = callStsServer(stsUrl).body();
                    String str = body.string();
                    JSONObject jsonObject = new JSONObject(str).getJSONObject("data");
                    String access_key_id = jsonObject.getString("accessKeyId");
                    String access_key_secret = jsonObject.getString("accessKeySecret");
                    String security_token = jsonObject.getString("securityToken");
                    String expiration = jsonObject.getString("expiration");
                    OSSFederationToken token = new OSSFederationToken(access_key_id,access_key_secret,security_token,expiration);
                    System.out.println("OSSFederationToken:"+expiration);
                    return token;
                } catch (Throwable e) {
                    System.out.println("获取OSSFederationToken失败:"+e.toString());
                    return null;
                }
            }
        };
        ossClient = new OSSClient(context.getApplicationContext(), "oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
        OSSLog.enableLog();

    }

    /**
     * Uses the device's default time zone, so the day folder follows local time.
     */
    private String datePath() {
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        dateFormat.applyPattern("yyyy/MM/dd");
        return dateFormat.format(new Date());
    }

    //调用获取token
    private Response callStsServer(String params) throws Throwable {
        // Every "?&" becomes "?", so "x?&a=1" requests "x?a=1"; execute blocks until the STS
        // server answers.
        params = params.toString();
        String url = params.replace("?&", "?");
        Request.Builder builder = new Request.Builder();
        // Each stored header is set with header(), which replaces any earlier value for the same
        // name.
        if (headers != null) {
            for (String key : headers.keySet()) {
                builder.header(key, headers.get(key));
            }
        }
        Request request = builder.url(url).build();
        Call mcall = httpClient.newCall(request);
        Response response = mcall.execute();
        return response;
    }

    /**
     * Returns the text after the last dot, so "audio.mp3" gives "mp3"; with no dot, a trailing dot
     * or an empty string, the input comes back unchanged, so "a." stays "a.".
     */
    private String extensionOf(String path) {
        if (path == null) { return path; }
        if (path.length() > 0) {
            int dot = path.lastIndexOf('.');
            if ((dot >-1) && (dot < (path.length() - 1))) {
                return path.substring(dot + 1);
            }
        }
        return path;
    }

    public String uploadImage(String path) {
        String fileUrl;
        String imgName = "faceImagelogo.jpg";
        // The extension comes from the fixed name, not from path, so every image is stored as
        // .jpg.
        String extension = extensionOf(imgName);
        String date = datePath();
        long profileId = TaskManager.getInstance().getProfileId();
        long missionId = TaskManager.getInstance().getMissionId();
        // The key is the same for one profile and mission on one day, so a repeat upload that day
        // replaces the earlier object.
        String ossImgName = "img/sdk/" + date + "/" + profileId + "_" + missionId + "." + extension;
        PutObjectRequest put = new PutObjectRequest(bucket, ossImgName, path);
        try {
            // Blocks until the upload finishes or throws.
            ossClient.putObject(put);
            fileUrl = domain + "/" + ossImgName;
        } catch (Throwable e) {
            fileUrl = "unsuccessful";
        }
        return fileUrl;
    }

    public String uploadAudio(String path) {

        String fileUrl;
        String audioName = "audio.mp3";
        // As with images, every audio file gets the .mp3 extension whatever the source file is.
        String extension = extensionOf(audioName);
        String date = datePath();
        long profileId = TaskManager.getInstance().getProfileId();
        long missionId = TaskManager.getInstance().getMissionId();

        String ossAudioName = "audio/sdk/" + date + "/" + profileId + "_" + missionId + "." + extension;
        PutObjectRequest put = new PutObjectRequest(bucket, ossAudioName, path);
        try {
            ossClient.putObject(put);
            fileUrl = domain + "/" + ossAudioName;
        } catch (Throwable e) {
            fileUrl = "unsuccessful";
        }
        return fileUrl;
    }

}
