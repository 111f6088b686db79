package com.pelrerex.sdk.interfs;

import com.pelrerex.sdk.manager.CallbackData;

/** Receives the result of one request of the sleep-device SDK. */
public interface IResultCallback<T> {
	void onResultCallback(CallbackData<T> cd);
}
