/*
 * Holds the outcome of a call: an integer code, an error message and, on success, a SuccessResult
 * with device details, through plain getters and setters with no checks.
 */
package com.cynenix.micms.bean;

/**
 * 返回结果的封装体
 */
public class CallResult {
	private int mCode;//errorCode
	private String mErrorMsg;
	private SuccessResult mSuccessResult;
	public int getCode() {
		return mCode;
	}
	public void setCode(int code) {
		mCode = code;
	}
	public String getErrorMsg() {
		return mErrorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		mErrorMsg = errorMsg;
	}
	public SuccessResult getSuccessResult() {
		return mSuccessResult;
	}
	public void setSuccessResult(SuccessResult successResult) {
		this.mSuccessResult = successResult;
	}
}
