package com.cysavia.band.util.http;

/**
 * Callbacks of one HTTP request whose answer is read as text.
 */
public abstract class AbStringHttpResponseListener {

    public abstract void onStart();

    public abstract void onSuccess(int statusCode, String content);

    public abstract void onFailure(int statusCode, String content, Throwable error);

    public abstract void onFinish();
}
