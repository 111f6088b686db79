/*
 * Posts logs to a remote log store with the Aliyun SLS Android SDK. uploadLog puts one Log in a
 * LogGroup tagged with a source IP; the IP falls back from the in-memory value to the saved one,
 * then to a fixed text. Each post builds a new LOGClient with the shared configuration and reports
 * the outcome to an optional callback. The IP lookup runs asynchronously, and the main-thread
 * handler stores its result in memory and in StatParaUtils. init creates conf; uploads made before
 * init pass a null configuration to the client.
 */
package com.solmeza.multi.event.stat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ExportJarFileConfig;
import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.aliyun.sls.android.sdk.utils.IPService;

class EventUpload {

    /**
     * Built once by initConfig and shared by every client created in asyncUploadLog.
     */
    private static ClientConfiguration conf;
    private static final String AK = "YOUR_ACCESS_KEY_ID";
    private static final String SK = "YOUR_ACCESS_KEY_SECRET";
    private static final String endpoint = "cn-hongkong.log.aliyuncs.com";
    private static final String project = "veryfitlog";
    private static final String logStore = "test1";
    /**
     * Stays empty until the handler receives an IP. While it is empty, each upload starts another
     * lookup and uses the saved IP.
     */
    private static String source_ip = "";

    /**
     * Bound to the main looper, so source_ip and the saved IP are written on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            // 获取IP成功
            if (msg.what == 1530101) {
                source_ip = (String) msg.obj;
                StatParaUtils.getInstance().saveLastIP(source_ip);
            }
        }
    };

    static void init() {
        initConfig();
    }

    /**
     * init config
     */
    private static void initConfig() {
        // Later calls keep the first configuration.
        if (conf != null) {
            return;
        }

        conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        // Turns off the SDK's own logging.
        SLSLog.disableLog();

    }

    private static void asyncUploadLog(LogGroup logGroup, final IEventStatCallBack iEventStatCallBack) {
        // 日志上报开关
        if (!ExportJarFileConfig.isOpenLogEvent()) {
            return;
        }

        // The lookup is asynchronous and the group's IP was fixed before this call, so a fetched
        // IP only applies to later uploads.
        getSourceIp();
        PlainTextAKSKCredentialProvider credentialProvider = new PlainTextAKSKCredentialProvider(AK, SK);
        LOGClient logClient = new LOGClient(endpoint, credentialProvider, conf);
        try {
            PostLogRequest request = new PostLogRequest(project, logStore, logGroup);
            logClient.asyncPostLog(request, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onSuccess(PostLogRequest request, PostLogResult result) {
                    if (iEventStatCallBack != null) {
                        iEventStatCallBack.onSuccess();
                    }
                }

                @Override
                public void onFailure(PostLogRequest request, LogException exception) {
                    if (iEventStatCallBack != null) {
                        iEventStatCallBack.onFailed();
                    }
                }
            });
        } catch (LogException e) {
            // A LogException thrown while building or posting the request is reported through the
            // same onFailed path as an asynchronous failure.
            e.printStackTrace();
            if (iEventStatCallBack != null) {
                iEventStatCallBack.onFailed();
            }
        }
    }

    private static void asyncUploadLog(Log log, String in_source_ip, IEventStatCallBack iEventStatCallBack) {
        // Falls back in this order: the passed IP, then the saved IP, then " no ip ". On a first
        // run with nothing saved, the group source is " no ip ".
        if (TextUtils.isEmpty(in_source_ip)) {
            in_source_ip = StatParaUtils.getInstance().getLastIP();
            if (TextUtils.isEmpty(in_source_ip)) {
                in_source_ip = " no ip ";
            }
        }
        // Each group created here holds exactly one log.
        LogGroup logGroup = new LogGroup("IDO_BLE_LIB", in_source_ip);
        logGroup.PutLog(log);
        asyncUploadLog(logGroup, iEventStatCallBack);
    }

    private static void asyncUploadLog(Log log, IEventStatCallBack iEventStatCallBack) {
        // Reads source_ip at call time, so a value stored by the handler after a lookup applies
        // from the next upload on.
        asyncUploadLog(log, source_ip, iEventStatCallBack);
    }

    private static void getSourceIp() {
        // A lookup is requested only while no IP is held in memory.
        if (!TextUtils.isEmpty(source_ip)) {
            return;
        }
        try {
            IPService.getInstance()
                    .asyncGetIp("https://api.ipify.org?format=text", handler);
        } catch (Exception e) {
            // Lookup errors are printed and swallowed, and the upload continues with the IP
            // already chosen.
            e.printStackTrace();
        }
    }

    static void uploadLog(Log log) {
        uploadLog(log, null);
    }

    static void uploadLog(Log log, IEventStatCallBack iEventStatCallBack) {
        asyncUploadLog(log, iEventStatCallBack);
    }

    /**
     * Sends the caller's group as is, with no IP fallback, no single-log wrapping and no callback;
     * the switch check and the IP lookup still run.
     */
    static void uploadLogGroup(LogGroup logGroup) {
        asyncUploadLog(logGroup, null);
    }

}
