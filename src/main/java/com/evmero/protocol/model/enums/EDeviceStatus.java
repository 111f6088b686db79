/*
 * Six constants; Spo2hData holds one as its device state.
 */
package com.evmero.protocol.model.enums;

public enum EDeviceStatus {
    DETECT_AUTO_FIVE,
    DETECT_BP,
    DETECT_FTG,
    DETECT_HEART,
    DETECT_SP,
    FREE
}
