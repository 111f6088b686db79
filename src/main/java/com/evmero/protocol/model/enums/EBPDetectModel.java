/*
 * Two constants, one private and one public detect model.
 */
package com.evmero.protocol.model.enums;

public enum EBPDetectModel {
    DETECT_MODEL_PRIVATE,
    DETECT_MODEL_PUBLIC
}
