package com.wellarix.ble;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The thermometer's answers: CRC-8 checked frames, fields low byte first (realtime reading, history start frame). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleBigDataUtilTest {

    @Test
    public void realtimeReadingAndHistoryStartFrames() {
        // stand-in device: the asked code, 36.52 °C in hundredths, CRC-8
        byte[] answer = BleCommUtil.compriseWriteCmd(BleBaseInfoUtil.rRtTemperature1Cmd()[0], new byte[]{0x44, 0x0E});
        assertEquals("36.52℃", BleBaseInfoUtil.doWithRcvData(answer));
        answer[2]++;
        assertEquals(BleBaseInfoUtil.WRITE_ERROR, BleBaseInfoUtil.doWithRcvData(answer));

        // history of the baby temperature: start time (s), interval (s), number of samples
        byte code = BleBigDataUtil.rStartReadT1Cmd()[0];
        byte[] none = BleCommUtil.compriseWriteCmd(code, new byte[]{0x20, (byte) 0xAA, 0x3F, 0x69, 60, 0, 0, 0, 0, 0});
        assertEquals("end_t1_frame", BleBigDataUtil.doWithRcvData(none));
        assertEquals(1765780000000L, BleBigDataUtil.mT1Data.mStartFrame.getStartTime());
        assertEquals(60, BleBigDataUtil.mT1Data.mStartFrame.getAdoptInterval());
        byte[] some = BleCommUtil.compriseWriteCmd(code, new byte[]{0x20, (byte) 0xAA, 0x3F, 0x69, 60, 0, 3, 0, 0, 0});
        assertEquals("start_t1_frame", BleBigDataUtil.doWithRcvData(some));
        assertEquals(3, BleBigDataUtil.mT1Data.mStartFrame.getDataNumber());
        some[12]++;
        assertEquals("error_t1_frame", BleBigDataUtil.doWithRcvData(some));
    }
}
