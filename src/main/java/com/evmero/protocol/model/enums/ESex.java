/*
 * Two constants; PersonInfoData keeps one, which is null until set.
 */
package com.evmero.protocol.model.enums;

public enum ESex {
    MAN,
    WOMEN
}
