/*
 * Singleton client for the scale SDK's REST endpoints. Calls follow one sequence, with differences
 * noted at each: put the parameters into a map or object, serialize them with the inherited JSON
 * helpers, build the URL, and wrap both in a POST GsonRequest typed to the expected response DTO.
 * The bearer token and callback are then attached and the request is submitted to the shared
 * queue. Results arrive asynchronously through RequestCallback. authenticateClient is the one call
 * sent without a token and returns the ClientInfo that holds it.
 */
package com.zalsarel.android.api.net;

import com.zalsarel.android.api.net.dto.BaseObject;
import com.zalsarel.android.api.net.dto.ClientInfo;
import com.zalsarel.android.api.net.dto.DTODevice;
import com.zalsarel.android.api.net.dto.DTODeviceConfig;
import com.zalsarel.android.api.net.dto.DTOGuestInfo;
import com.zalsarel.android.api.net.dto.DTOPersonalAnalyticsData;
import com.zalsarel.android.api.net.dto.Entity;
import com.zalsarel.android.api.net.dto.MeasurementRequest;
import com.zalsarel.android.mo.net.volley.DefaultRetryPolicy;
import com.zalsarel.android.mo.net.volley.Request;

import java.util.HashMap;
import java.util.Map;

public class RestApi extends BaseClientApi {

    private static final String PROTOCAL_HEADER_TYPE = "application/json";

    private static RestApi instance;

    /**
     * Creates the instance on the first call and returns it afterwards, so BaseClientApi's queue
     * and SSL setup happen once, on first use.
     */
    public static RestApi get() {
        if (instance == null) instance = new RestApi();
        return instance;
    }

    private RestApi() {
    }

    /**
     * 准备测量，发送Guest特有属性以完成Guest身份识别
     *
     * @param accessToken    访问REST Api所使用的Token
     * @param scaleMac       待测量体脂秤MAC地址
     * @param externalUserId 被测量用户的第三方ID
     * @param guest          访客信息
     * @param callback       处理回调
     */
    public <T> void prepareMeasurement(String accessToken, String scaleMac, String externalUserId, DTOGuestInfo guest, final RequestCallback<Object> callback) {
        Map<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("scaleMac", scaleMac);
        mParams.put("externalUserId", externalUserId);
        // Gson writes the map as a JSON object with these key names; with Gson's default settings
        // a null value, such as a missing guest, is left out.
        mParams.put("guest", guest);

        final String mPostBody = this.parserRequestBodyFromMap(mParams);
        final String mUrl = this.obtainUrl("/sdk/prepareMeasurement");

        // Decoding to Object.class yields Gson's generic tree of maps, lists, strings and doubles
        // rather than a DTO.
        GsonRequest<Object> mRequest = new GsonRequest<Object>(mUrl, mPostBody, Object.class);
        this.appendClientTokenAuthorizationHeader(mRequest, accessToken);
        mRequest.setRequestCallback(callback);
        this.submitRequest(mRequest);
    }

    /**
     * 准备测量，发送Guest特有属性以完成Guest身份识别
     *
     * @param accessToken 访问REST Api所使用的Token
     * @param scaleMac    待测量体脂秤MAC地址
     * @param target      待测量的Entity
     * @param specified   用户是否已指定
     * @param guest       访客信息
     * @param callback    处理回调
     */
    public <T> void prepareMeasurement(String accessToken, String scaleMac, Entity target, boolean specified, DTOGuestInfo guest, final RequestCallback<Object> callback) {
        Map<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("scaleMac", scaleMac);
        mParams.put("target", target);
        mParams.put("specified", specified);
        mParams.put("guest", guest);

        final String mPostBody = this.parserRequestBodyFromMap(mParams);
        // Builds its URL from a fixed host literal instead of obtainUrl, so it ignores
        // getBasicGatewayUrl, targets the /analytics path and is not logged by obtainUrl.
        final String mUrl = "https://apitest.scales.example:3449" + "/analytics/prepareMeasurement";

        GsonRequest<Object> mRequest = new GsonRequest<Object>(mUrl, mPostBody, Object.class);
        this.appendClientTokenAuthorizationHeader(mRequest, accessToken);
        mRequest.setRequestCallback(callback);
        this.submitRequest(mRequest);
    }


    public <T> Request<?> measurement(String accessToken, MeasurementRequest measurementRequest, final RequestCallback<DTOPersonalAnalyticsData> callback) {
        // Serializes the MeasurementRequest object directly instead of a parameter map.
        final String mPostBody = this.parserRequestBodyFromObject(measurementRequest);
        final String mUrl = this.obtainUrl("/sdk/measurement");

        GsonRequest<DTOPersonalAnalyticsData> mRequest = new GsonRequest<DTOPersonalAnalyticsData>(mUrl, mPostBody, DTOPersonalAnalyticsData.class);
        this.appendClientTokenAuthorizationHeader(mRequest, accessToken);
        mRequest.setRequestCallback(callback);

        this.submitRequest(mRequest);
        // Returns the submitted request; no other method here hands it back.
        return mRequest;
    }

    public <T> void retrieveConfigurations(String accessToken, String macAddress, final RequestCallback<DTODeviceConfig> callback) {
        // Only the MAC address is sent. The response is decoded into DTODeviceConfig, the type
        // updateConfigurations sends back under the key "deviceConfig".
        final String mUrl = this.obtainUrl("/sdk/retrieveConfigurations");

        Map<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("macAddress", macAddress);

        final String mPostBody = this.parserRequestBodyFromMap(mParams);

        GsonRequest<DTODeviceConfig> mRequest = new GsonRequest<DTODeviceConfig>(mUrl, mPostBody, DTODeviceConfig.class);
        this.appendClientTokenAuthorizationHeader(mRequest, accessToken);
        mRequest.setRequestCallback(callback);
        this.submitRequest(mRequest);
    }

    public <T> void updateConfigurations(String accessToken, DTODeviceConfig deviceConfig, final RequestCallback<Long> callback) {
        final String mUrl = this.obtainUrl("/sdk/updateConfigurations");

        Map<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("deviceConfig", deviceConfig);

        final String mPostBody = this.parserRequestBodyFromMap(mParams);

        // Gson decodes the response body as a Long.
        GsonRequest<Long> mRequest = new GsonRequest<Long>(mUrl, mPostBody, Long.class);
        this.appendClientTokenAuthorizationHeader(mRequest, accessToken);
        mRequest.setRequestCallback(callback);
        this.submitRequest(mRequest);
    }

    public <T> void updateScaleBattery(String accessToken, String macAddress, float voltage, final RequestCallback<BaseObject> callback) {
        Map<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("macAddress", macAddress);
        // The float is boxed and written as a JSON number.
        mParams.put("voltage", voltage);

        final String mPostBody = this.parserRequestBodyFromMap(mParams);
        final String mUrl = this.obtainUrl("/sdk/updateScaleBattery");
        GsonRequest<BaseObject> mRequest = new GsonRequest<BaseObject>(mUrl, mPostBody, BaseObject.class);
        this.appendClientTokenAuthorizationHeader(mRequest, accessToken);
        mRequest.setRequestCallback(callback);
        this.submitRequest(mRequest);
    }

    public <T> void retrieveDeviceByMacAddress(String accessToken, String scaleMacAddress, final RequestCallback<DTODevice> callback) {
        Map<String, Object> mParams = new HashMap<String, Object>();
        // Sent under the key "macAddress", the same key that retrieveConfigurations and
        // updateScaleBattery use.
        mParams.put("macAddress", scaleMacAddress);

        final String mPostBody = this.parserRequestBodyFromMap(mParams);
        final String mUrl = this.obtainUrl("/sdk/retrieveDeviceByMacAddress");

        GsonRequest<DTODevice> mRequest = new GsonRequest<DTODevice>(mUrl, mPostBody, DTODevice.class);
        this.appendClientTokenAuthorizationHeader(mRequest, accessToken);
        // Sets the header type to "application/json", which yields the same Content-Type and body
        // content type strings as the default.
        mRequest.setHeaderType(PROTOCAL_HEADER_TYPE);
        mRequest.setRequestCallback(callback);
        this.submitRequest(mRequest);
    }

    public <T> void authenticateClient(String clientId, String clientSecret, final RequestCallback<ClientInfo> callback) {
        Map<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("clientId", clientId);
        mParams.put("clientSecret", clientSecret);

        final String mPostBody = this.parserRequestBodyFromMap(mParams);
        final String mUrl = this.obtainUrl("/sdk/authenticateClient");
        GsonRequest<ClientInfo> mRequest = new GsonRequest<ClientInfo>(mUrl, mPostBody, ClientInfo.class);
        // Gives DefaultRetryPolicy a 10000 ms initial timeout, 3 retries and backoff multiplier
        // 1.0; the other calls keep the request's default policy. No Authorization header is added
        // because this call is what obtains the token.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(5000 * 2, 3, 1.0F));
        mRequest.setRequestCallback(callback);
        this.submitRequest(mRequest);
    }

    @SuppressWarnings("rawtypes")
    public interface RequestCallback<T> {
        void onResponseError(final int stateCode, final String errorInfo);

        void onSuccess(Object tag, final T data);
    }

}
