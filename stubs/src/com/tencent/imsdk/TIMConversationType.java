// Stand-in for the Tencent IM SDK (not served by any registry; its engine is native and needs Tencent's servers): messages and conversations are kept in memory on this device.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid(0), C2C(1), Group(2), System(3);

    private final int value;

    TIMConversationType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
