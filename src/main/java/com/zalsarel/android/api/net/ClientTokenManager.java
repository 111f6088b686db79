/*
 * Caches a client access token in PrefAccessor under "client_info" and fetches a new one from the
 * server when none is usable. checkClientToken answers synchronously from the cache when the
 * stored ClientInfo passes isClientTokenAvailable. Otherwise it calls RestApi.authenticateClient,
 * saves the returned ClientInfo and only then notifies the listener, so getClientToken called
 * inside onTokenAvailable reads the new token.
 */
package com.zalsarel.android.api.net;

import com.zalsarel.android.api.net.dto.ClientInfo;
import com.zalsarel.android.api.utils.PrefAccessor;
import com.zalsarel.android.api.utils.TextUtil;
import com.zalsarel.lib.core.utils.Trace;

public class ClientTokenManager {

    public static final String SESSION_KEY_CLIENT_INFO = "client_info";

    public static void checkClientToken(String clientId, String clientSecret, final OnClientTokenExpirationListener callback) {
        // The cached path calls callback without the null check that the network path makes, so
        // callers must pass a listener.
        if (isClientTokenAvailable()) {
            callback.onTokenAvailable();
        } else {
            requestClientTokenFromCloud(clientId, clientSecret, callback);
        }
    }

    private static void requestClientTokenFromCloud(String clientId, String clientSecret, final OnClientTokenExpirationListener
            expirationListener) {
        Trace.d("requestDeviceToken......");
        // 第三方使用 SDK 时配置的 AppId 和 AppSecret
        String appId = clientId;
        String secret = clientSecret;
        RestApi.get().authenticateClient(appId, secret, new RestApi.RequestCallback<ClientInfo>() {

            @Override
            public void onSuccess(Object tag, ClientInfo clientToken) {
                saveClientInfo(clientToken);
                Trace.i("Read client token success and saved: " + clientToken.getAccessToken());
                //获取到TOKEN,通知回调
                if (null != expirationListener) {
                    expirationListener.onTokenAvailable();
                }
            }

            @Override
            public void onResponseError(int statusCode, String errorMessage) {
                //获取不到TOKEN,提示错误
                if (null != expirationListener) {
                    // A failure saves nothing, so any ClientInfo stored earlier stays and is
                    // checked again on the next call.
                    expirationListener.onTokenInvalid(statusCode, errorMessage);
                }
            }
        });
    }


    public static String getClientToken() {
        //读取保存的客户端信息
        ClientInfo clientInfo = getClientInfo();
        return null == clientInfo ? null : clientInfo.getAccessToken();
    }

    private static ClientInfo getClientInfo() {
        return (ClientInfo) PrefAccessor.getInstance().getObject(SESSION_KEY_CLIENT_INFO);
    }

    /**
     * 客户端TOKEN是否可以用
     */
    private static boolean isClientTokenAvailable() {
        ClientInfo mClientInfo = getClientInfo();
        // The token is usable only if info is stored, its token passes TextUtil.isValidate and
        // ClientInfo does not report it out of date. If any condition fails, checkClientToken
        // makes a network request.
        return null != mClientInfo && TextUtil.isValidate(mClientInfo.getAccessToken()) && !mClientInfo.isOutOfDate();
    }

    /**
     * 保存TOKEN
     */
    private static void saveClientInfo(ClientInfo clientInfo) {
        PrefAccessor.getInstance().saveObject(SESSION_KEY_CLIENT_INFO, clientInfo);
    }


    /**
     * onTokenInvalid defaults to doing nothing, so only onTokenAvailable must be implemented.
     */
    public static abstract class OnClientTokenExpirationListener {

        public void onTokenInvalid(int stateCode,String errorInfo){

        }
        public abstract void onTokenAvailable();
    }
}
