package com.evmero.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.operate.PwdComfirmOperater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.jalvovio.core.lib.bluetooth.StandInDevice;
import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.host.Host;

/** The catalogue's watch, bound and measured through the app: the band's commands, and its answers routed by function code to the parsers. */
@RunWith(RobolectricTestRunner.class)
public class VPOperateManagerTest {
    private final Host host = new Host();

    @Test
    public void theWatchsStepsReachTheAppAndAnswersAreRouted() throws Exception {
        StandInDevice.signIn(host, "13900022006");
        // stand-in watch: person info set; 10000 steps; no sleep kept (the last package of the asked day)
        StandInDevice watch = new StandInDevice("B16", "AA:BB:CC:DD:EE:26")
                .service("f0080001-0451-4000-b000-000000000000", "f0080002-0451-4000-b000-000000000000", "f0080003-0451-4000-b000-000000000000");
        watch.onWrite((c, cmd) -> {
            // Chosen by the first command byte: 0xA3 gets a single accept byte, 0xA8 gets steps in
            // bytes 4-5 (0x2710 = 10000), and 0xE0 gets a 20-byte frame echoing the day asked in
            // byte 3. Any other command gets no answer.
            byte[] answer = cmd[0] == (byte) 0xA3 ? new byte[]{(byte) 0xA3, 1} : cmd[0] == (byte) 0xA8 ? new byte[]{(byte) 0xA8, 0, 0, 0, 0x27, 0x10}
                    : cmd[0] == (byte) 0xE0 ? Arrays.copyOf(new byte[]{(byte) 0xE0, 0, 0, cmd[1]}, 20) : null;
            if (answer != null) {
                watch.notify("f0080002-0451-4000-b000-000000000000", answer);
            }
        });
        watch.measure(host, watch.bind(host, "泊中伦手表"), Duration.ofSeconds(8));

        assertEquals(List.of(10000.0), StandInDevice.values(host, BleManager.BROADCAST_ACTION_BLE_SPORT, "step"));
        assertTrue(watch.uploaded(host, "sport").contains("steps=10000"));

        byte[] cmd = new PwdComfirmOperater().pwdTrans("1234", (byte) 0, true, new DeviceTimeSetting(2026, 12, 15, 8, 30, 5));
        // The password 1234 is sent little-endian (0xD2, 0x04, since 0x04D2 = 1234) and the year
        // 2026 big-endian (0x07EA), followed by month, day, hour, minute and second.
        assertArrayEquals(new byte[]{(byte) 0xA1, (byte) 0xD2, 0x04, 0, 0x07, (byte) 0xEA, 12, 15, 8, 30, 5, 1, 1}, cmd);
        VPOperateManager manager = VPOperateManager.getMangerInstance(host.app());
        // A one-element array lets the lambda store the parsed PwdData for the asserts.
        PwdData[] pwd = new PwdData[1];
        manager.confirmDevicePwd(code -> { }, d -> pwd[0] = d, null, null, null, "1234", true);
        // the band answers the command: status 1 (checked), device 300, version 1.2.3.4, find phone on, wear check off
        byte[] answer = Arrays.copyOf(cmd, 20);
        // Byte 3 set to 1 marks the check as passed.
        answer[3] = 1;
        // Bytes 4-5 hold the device number big-endian (0x012C = 300) and bytes 6-9 the version;
        // the expected version string uses only the first three, each padded to two digits.
        System.arraycopy(new byte[]{0x01, 0x2C, 1, 2, 3, 4, 1, 2}, 0, answer, 4, 8);
        // Value 1 reads as SUPPORT_OPEN and value 2 as SUPPORT_CLOSE, as the asserts below show.
        answer[18] = 1;
        answer[19] = 2;
        manager.dispatch(answer);
        assertEquals(EPwdStatus.CHECK_SUCCESS, pwd[0].getmStatus());
        assertEquals(300, pwd[0].getDeviceNumber());
        assertEquals("01.02.03", pwd[0].getDeviceVersion());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, pwd[0].getFindPhoneFunction());
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, pwd[0].getWearDetectFunction());
        assertEquals(EFunctionStatus.UNSUPPORT, pwd[0].getOpenNightTurnWriste());
        // Cut to twelve bytes, the same frame no longer parses as a check result and the status
        // falls back to UNKNOW.
        manager.dispatch(Arrays.copyOf(answer, 12));
        assertEquals(EPwdStatus.UNKNOW, pwd[0].getmStatus());
    }

    @Test
    public void aShortFunctionListFromTheWatchStillReachesItsListener() {
        VPOperateManager manager = VPOperateManager.getMangerInstance(host.app());
        FunctionDeviceSupportData[] functions = new FunctionDeviceSupportData[1];
        manager.confirmDevicePwd(code -> { }, d -> { }, d -> functions[0] = d, null, null, "1234", true);
        // the watch's function list cut short: it ends before byte 19
        manager.dispatch(new byte[]{(byte) 0xA7, 1, 3, 0, 1, 1});
        assertNotNull(functions[0]);
    }
}
