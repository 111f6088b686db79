package com.brisavan.util;

/** Result of Standardization.init: the SDK and the flavour's links are ready, or the error. */
public interface MiaoStandardizationInitListener {
    void onSuccess();

    void onError(int code, String message);
}
