package com.wellarix.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import cn.jalvovio.core.lib.bluetooth.StandInDevice;
import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.host.Host;

/** The catalogue's Wellarix thermometer, bound and measured through the app; its answers: CRC-8 checked frames, fields low byte first (realtime reading, history start frame). */
@RunWith(RobolectricTestRunner.class)
public class BleBigDataUtilTest {
    private final Host host = new Host();

    @Test
    public void theRealtimeReadingReachesTheAppAndFramesAreChecked() throws Exception {
        StandInDevice.signIn(host, "13900022004");
        // stand-in thermometer: answers each realtime read with the asked code and 36.52 °C in hundredths, CRC-8
        StandInDevice thermometer = new StandInDevice("wellarix", "AA:BB:CC:DD:EE:24").service("34e0", "34e1", "34e2");
        thermometer.onWrite((c, cmd) -> thermometer.notify("34e2", BleCommUtil.compriseWriteCmd(cmd[0], new byte[]{0x44, 0x0E})));
        thermometer.measure(host, thermometer.bind(host, "宜暖舒孕期体温计"), Duration.ofSeconds(3));

        assertEquals(List.of(36.52), StandInDevice.values(host, BleManager.BROADCAST_ACTION_BLE_TEMPERATURE, "temperature"));
        assertTrue(thermometer.uploaded(host, "temperature").contains("temperature=36.52"));

        byte[] answer = BleCommUtil.compriseWriteCmd(BleBaseInfoUtil.rRtTemperature1Cmd()[0], new byte[]{0x44, 0x0E});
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

    @Test
    public void aStartFrameOfAnotherLengthIsRefusedAndTheBuffersStillClear() {
        // a correct CRC but a length byte other than 0x0b (9 payload bytes)
        byte[] shortFrame = BleCommUtil.compriseWriteCmd(BleBigDataUtil.rStartReadT1Cmd()[0], new byte[]{0x20, (byte) 0xAA, 0x3F, 0x69, 60, 0, 3, 0, 0});
        assertEquals("error_t1_frame", BleBigDataUtil.doWithRcvData(shortFrame));
        BleBigDataUtil.clearVar();
        assertEquals(0, BleBigDataUtil.mT1Data.mStartFrame.getDataNumber());
    }
}
