package com.pelvinix.interfaces;

/** A reply of the standard task SDK's server, as text. */
public interface StandDataCallback {

    void onSuccess(String response);

    void onFailure(int code, String errorMessage);
}
