package cn.jalvovio.core.lib.net.core;

/**
 * Answer of one HttpUtil task; APIId is the request tag, mark the caller's mark, dataListener the
 * object handed in with the request.
 */
public interface OnHttpResponseListener {

    void onHttpResponseSuccess(int APIId, int mark, Object httpResponse, Object dataListener);

    void onHttpResponseFail(int APIId, int mark, int stateCode, String msg, Object dataListener);

    void onHttpResponseReTry(int APIId, int mark, int currentCount, int maxCount);
}
