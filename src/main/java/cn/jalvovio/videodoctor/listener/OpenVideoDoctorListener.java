/*
 * Delivers a URL on success, or an error type and message.
 */
package cn.jalvovio.videodoctor.listener;

public interface OpenVideoDoctorListener {
    
    void onSuccess(String url);
    
    void onError(int type, String message);
}
