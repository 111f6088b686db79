/*
 * Fail and success results of an operation, plus UNKNOW.
 */
package com.evmero.protocol.model.enums;

public enum EOprateStauts {
    OPRATE_FAIL,
    OPRATE_SUCCESS,
    UNKNOW
}
