package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * The answer to one write to the band (0 = written).
 */
public interface IBleWriteResponse extends BleWriteResponse {
}
