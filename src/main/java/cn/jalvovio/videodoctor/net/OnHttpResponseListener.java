/*
 * Callbacks that HttpRequestTask uses to report success, failure with a state code, and each retry
 * attempt.
 */
package cn.jalvovio.videodoctor.net;

public interface OnHttpResponseListener {

	public void onHttpResponseSuccess(int requestId, int type, Object response, Object userData);

	public void onHttpResponseFail(int requestId, int type, int stateCode, String error, Object userData);
	
	public void onHttpResponseReTry(int requestId, int type, int currentTryCount, int maxTryCount);
}
