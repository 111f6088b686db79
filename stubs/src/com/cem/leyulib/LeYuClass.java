// Stand-in for the LEYU thermometer decoder library (com.cem.leyulib, not served by any registry).
// Frames of the stand-in thermometer: 0xAA, kind (0x01 live, 0x02 stored), temperature in
// 1/100 degC as a little-endian 16-bit value.
package com.cem.leyulib;

import java.io.ByteArrayOutputStream;

public class LeYuClass {

    private static final int HEADER = 0xAA;
    private static final int FRAME_LENGTH = 4;

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private LeYuDataCallback callback;

    public void setMultimeterDataCallback(LeYuDataCallback callback) {
        this.callback = callback;
    }

    public synchronized void AddMeterBuffer(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        buffer.write(bytes, 0, bytes.length);
        byte[] data = buffer.toByteArray();
        int i = 0;
        while (i + FRAME_LENGTH <= data.length) {
            if ((data[i] & 0xFF) != HEADER) {
                i++;
                continue;
            }
            int kind = data[i + 1] & 0xFF;
            float temp = ((data[i + 2] & 0xFF) | ((data[i + 3] & 0xFF) << 8)) / 100f;
            i += FRAME_LENGTH;
            Object reading;
            if (kind == 0x02) {
                LeYuDataLog log = new LeYuDataLog();
                log.Temp = temp;
                reading = log;
            } else {
                LeYuRealData real = new LeYuRealData();
                real.Temp = temp;
                reading = real;
            }
            if (callback != null) {
                callback.onData(reading);
            }
        }
        buffer.reset();
        buffer.write(data, i, data.length - i);
    }
}
