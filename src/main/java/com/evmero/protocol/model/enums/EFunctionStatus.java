/*
 * Five constants; many feature fields in the model classes hold one.
 */
package com.evmero.protocol.model.enums;

public enum EFunctionStatus {
    SUPPORT,
    SUPPORT_CLOSE,
    SUPPORT_OPEN,
    UNKONW,
    UNSUPPORT
}
