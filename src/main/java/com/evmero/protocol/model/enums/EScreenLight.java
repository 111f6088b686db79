/*
 * Read and setting results plus UNKONW; ScreenLightData stores one.
 */
package com.evmero.protocol.model.enums;

public enum EScreenLight {
    READ_FAIL,
    READ_SUCCESS,
    SETTING_FAIL,
    SETTING_SUCCESS,
    UNKONW
}
