package com.evmero.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.operate.PwdComfirmOperater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The band's password command, and its answers routed by function code to the parsers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VPOperateManagerTest {

    @Test
    public void passwordCommandAndAnswersOfTheBand() {
        byte[] cmd = new PwdComfirmOperater().pwdTrans("1234", (byte) 0, true, new DeviceTimeSetting(2026, 12, 15, 8, 30, 5));
        assertArrayEquals(new byte[]{(byte) 0xA1, (byte) 0xD2, 0x04, 0, 0x07, (byte) 0xEA, 12, 15, 8, 30, 5, 1, 1}, cmd);

        VPOperateManager manager = VPOperateManager.getMangerInstance(RuntimeEnvironment.getApplication());
        PwdData[] pwd = new PwdData[1];
        int[] steps = new int[1];
        manager.confirmDevicePwd(code -> { }, d -> pwd[0] = d, null, null, null, "1234", true);
        manager.readSportStep(code -> { }, d -> steps[0] = d.getStep());

        // the band answers the command: status 1 (checked), device 300, version 1.2.3.4, find phone on, wear check off
        byte[] answer = Arrays.copyOf(cmd, 20);
        answer[3] = 1;
        System.arraycopy(new byte[]{0x01, 0x2C, 1, 2, 3, 4, 1, 2}, 0, answer, 4, 8);
        answer[18] = 1;
        answer[19] = 2;
        manager.dispatch(answer);
        assertEquals(EPwdStatus.CHECK_SUCCESS, pwd[0].getmStatus());
        assertEquals(300, pwd[0].getDeviceNumber());
        assertEquals("01.02.03", pwd[0].getDeviceVersion());
        assertEquals(EFunctionStatus.SUPPORT_OPEN, pwd[0].getFindPhoneFunction());
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, pwd[0].getWearDetectFunction());
        assertEquals(EFunctionStatus.UNSUPPORT, pwd[0].getOpenNightTurnWriste());

        manager.dispatch(Arrays.copyOf(answer, 12));
        assertEquals(EPwdStatus.UNKNOW, pwd[0].getmStatus());
        manager.dispatch(new byte[]{(byte) 0xA8, 0, 0, 0, 0x27, 0x10});
        assertEquals(10000, steps[0]);
    }
}
