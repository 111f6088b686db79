/*
 * Reports the registration outcome as success, or as an error code and message.
 */
package cn.jalvovio.videodoctor.listener;

public interface MiaoRegisterListener {
    
    void onSuccess();
    
    void onError(int code, String msg);

}
