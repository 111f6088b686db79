/*
 * Base for REST clients. Each instance builds one Volley request queue, over TLS that trusts a CA
 * certificate bundled as the asset "ca.crt" when isSSLRequired returns true. Subclasses chain its
 * helpers: obtainUrl prefixes the gateway host, the parserRequestBody methods turn parameters into
 * JSON with one shared Gson, appendClientTokenAuthorizationHeader adds a bearer token, and
 * submitRequest logs and enqueues. Field initializers run before the constructor body, so context
 * from MoSDK is already set when the asset is opened.
 */
package com.zalsarel.android.api.net;

import android.content.Context;

import com.google.gson.Gson;
import com.zalsarel.android.api.MoSDK;
import com.zalsarel.android.mo.net.volley.Request;
import com.zalsarel.android.mo.net.volley.RequestQueue;
import com.zalsarel.android.mo.net.volley.toolbox.HttpStack;
import com.zalsarel.android.mo.net.volley.toolbox.HurlStack;
import com.zalsarel.android.mo.net.volley.toolbox.Volley;
import com.zalsarel.lib.core.utils.Trace;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public abstract class BaseClientApi {

    private static final String BASE_HOST_REST_PRODUCTION = "https://api.scales.example:3449";
    protected static final String PROTOCAL_HEADER_AUTHORIZATION = "Authorization";
    protected static final String PROTOCAL_HEADER_AUTHORIZATION_VALUE = "Bearer %s";

    private RequestQueue mRequestQueue;
    private Gson gson = new Gson();
    private SSLSocketFactory sslSocketFactory = null;

    protected Context context = MoSDK.getContext();

    protected BaseClientApi() {
        // 查看是否需要SSL验证
        if (isSSLRequired()) {
            // 初始化必要条件
            if (this.sslSocketFactory == null) {
                try {
                    // If opening the asset or building the factory throws, the exception is only
                    // printed, and sslSocketFactory stays null and is passed to HurlStack as null.
                    InputStream is = context.getAssets().open("ca.crt");
                    this.sslSocketFactory = BaseClientApi.getSslSocketFactory(is);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 初始化一个HttpStack
        HttpStack stack = new HurlStack(null, this.sslSocketFactory);
        mRequestQueue = Volley.newRequestQueue(context, stack);
    }

    protected static String getBasicGatewayUrl() {
        return BASE_HOST_REST_PRODUCTION;
    }

    /**
     * Subclasses may override this to skip loading the CA. It is called from the constructor, so
     * an override runs before the subclass's own field initializers.
     */
    protected boolean isSSLRequired() {
        return true;
    }

    /**
     * For token "abc" this adds "Authorization: Bearer abc"; a null token becomes "Bearer null"
     * through String.format.
     */
    protected void appendClientTokenAuthorizationHeader(GsonRequest<?> request, String token) {
        request.addHeader(PROTOCAL_HEADER_AUTHORIZATION, String.format(PROTOCAL_HEADER_AUTHORIZATION_VALUE, token));
    }

    protected void submitRequest(Request<?> request) {
        // The exact-class comparison means only plain GsonRequest instances are logged, not
        // subclasses. The logged name is the text after the last slash, so ".../sdk/measurement"
        // gives "measurement".
        if (Trace.DEBUG_MODE && request.getClass() == GsonRequest.class) {
            GsonRequest<?> gsonRequest = (GsonRequest<?>) request;
            String url = request.getOriginUrl();
            String apiMethod = url.substring(url.lastIndexOf("/") + 1, url.length());
            Trace.d("Post Url [" + apiMethod + "] with body: " + gsonRequest.getRequestBody());
        }
        mRequestQueue.add(request);
    }

    /**
     * This is plain concatenation, so uri must begin with "/". The full URL is also logged.
     */
    protected static String obtainUrl(String uri) {
        Trace.d(getBasicGatewayUrl() + uri);
        return getBasicGatewayUrl() + uri;
    }

    protected String parserRequestBodyFromMap(Map<String,Object> mParams) {
        return gson.toJson(mParams);
    }

    protected final String parserRequestBodyFromObject(Serializable object) {
        return gson.toJson(object);
    }

    protected String parserRequestBodyFromList(List<Object> mParams) {
        return gson.toJson(mParams);
    }

    /**
     * 使用自签名CA证书创建SSLSocketFactory
     */
    public static SSLSocketFactory getSslSocketFactory(InputStream caInputStream) throws Exception {
        // 生成一个有效的证书
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        InputStream caInput = new BufferedInputStream(caInputStream);

        Certificate ca;
        try {
            // Reads exactly one certificate. The finally block closes the buffered wrapper, which
            // also closes the caller's stream.
            ca = cf.generateCertificate(caInput);
        } finally {
            caInput.close();
        }

        // 创建一个密钥库
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // load(null, null) initializes an empty keystore, which setCertificateEntry requires; the
        // trust manager factory then trusts only this one CA.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        // 创建一个信任管理
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);

        // 包装信任管理
        TrustManager[] wrappedTrustManagers = ignoreExpiredCertificate(tmf);

        // 用TrustManager的SSL上下文
        SSLContext context = SSLContext.getInstance("TLS");
        // No key managers are given, so no client certificate is offered; a null SecureRandom
        // selects the default source.
        context.init(null, wrappedTrustManagers, null);

        // 通过TrustManagerFactory用创建一个SSLSocketFactory
        SSLSocketFactory factory = new NoSSLv3SocketFactory(context.getSocketFactory());
        // Installs a NoSSLv3SocketFactory wrapper as the process-wide HttpsURLConnection default.
        // The factory returned, which this class hands to HurlStack, is the unwrapped one from the
        // context.
        HttpsURLConnection.setDefaultSSLSocketFactory(factory);

        return context.getSocketFactory();
    }

    private static TrustManager[] ignoreExpiredCertificate(TrustManagerFactory tmf) {
        // Uses only the first trust manager from the factory. The wrapper forwards every check and
        // the accepted-issuer list to it unchanged, so validation results are those of that
        // manager.
        final X509TrustManager origTrustmanager = (X509TrustManager) tmf.getTrustManagers()[0];

        TrustManager[] wrappedTrustManagers = new TrustManager[]{new X509TrustManager() {
            public X509Certificate[] getAcceptedIssuers() {
                return origTrustmanager.getAcceptedIssuers();
            }

            public void checkClientTrusted(X509Certificate[] certs, String authType)
                    throws CertificateException {
                origTrustmanager.checkClientTrusted(certs, authType);
            }

            public void checkServerTrusted(X509Certificate[] certs, String authType)
                    throws CertificateException {
                origTrustmanager.checkServerTrusted(certs, authType);
            }
        }};

        return wrappedTrustManagers;
    }

}
