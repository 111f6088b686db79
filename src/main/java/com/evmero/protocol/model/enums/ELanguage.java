/*
 * Three constants: two languages and UNKONW.
 */
package com.evmero.protocol.model.enums;

public enum ELanguage {
    CHINA,
    ENGLISH,
    UNKONW
}
