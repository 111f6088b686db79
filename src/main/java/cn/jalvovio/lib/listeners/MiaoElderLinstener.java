/*
 * Elder action status as two ints, or an error with code, state code and message.
 */
package cn.jalvovio.lib.listeners;

public interface MiaoElderLinstener {

    void onStatus(int code, int status);

    void onError(int code, int stateCode, String msg);
}
