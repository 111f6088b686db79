/*
 * Elder data arrives as an untyped Object; errors carry a state code besides the code.
 */
package cn.jalvovio.lib.listeners;

public interface MiaoElderDataLinstener {

    void onElderDataResponse(int code, Object data);

    void onError(int code, int stateCode, String msg);
}
