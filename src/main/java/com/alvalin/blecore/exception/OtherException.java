/*
 * A BleException whose type is always OTHER_ERR, so callers only supply the description.
 */
package com.alvalin.blecore.exception;

import com.alvalin.blecore.common.BleExceptionType;

public class OtherException extends BleException {
    public OtherException(String description) {
        super(BleExceptionType.OTHER_ERR, description);
    }
}
