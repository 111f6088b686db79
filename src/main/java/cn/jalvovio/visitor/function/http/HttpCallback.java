package cn.jalvovio.visitor.function.http;

/**
 * Result of a visitor SDK request. A 200 reply comes to onResponse as a JSON object holding
 * "stateCode" and the body text under "response".
 */
public interface HttpCallback {

    void onProgress(int requestCode, int totalBytesSent, int totalBytesExpectedToSend, int currentBytesSent);

    void onFailure(int requestCode, int responseCode, int errorType, String message, Object extra);

    void onResponse(int requestCode, int responseCode, Object resp, Object extra);

    /** Called by the request on a 200 reply: hands on to onResponse. */
    default void onSuccess(int requestCode, int sequence, Object resp, Object extra) {
        onResponse(requestCode, 200, resp, extra);
    }

    /** Called before each retry of a failed request. */
    default void onRetry(int requestCode, int sequence, int retryCount, int maxRetries) {
    }
}
