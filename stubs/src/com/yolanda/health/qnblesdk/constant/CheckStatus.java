// Stand-in for the Yolanda QN scale SDK (not served by any registry): scans with the platform adapter; no QN scale answers a connection here.
package com.yolanda.health.qnblesdk.constant;

public enum CheckStatus {
    OK(0), ERROR_BLUETOOTH_CLOSED(1), ERROR_CONNECT_FAIL(2);

    private final int code;

    CheckStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
