/*
 * Reports the init result: a code and profile id on success, or a code and message on failure.
 */
package cn.jalvovio.visitor;

/**
 * 初始化回调接口
 */

public interface OnMiaoInitCallback {
    void onSuccess(int code, long profile_id);

    void onError(int code, String errorMessage);
}
