package com.alvalin.blecore.gatt;

public interface ReadCallback {
    void onError(RuntimeException arg0);
}
