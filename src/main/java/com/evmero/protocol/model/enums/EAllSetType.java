/*
 * One constant; AllSetSetting holds it as its type.
 */
package com.evmero.protocol.model.enums;

public enum EAllSetType {
    SPO2H_NIGHT_AUTO_DETECT
}
