package com.pelrerex.sdk.core.heartbreath;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pelrerex.sdk.interfs.IBaseCallback;
import com.pelrerex.sdk.interfs.IDeviceManager;
import com.pelrerex.sdk.manager.CONNECTION_STATE;
import com.pelrerex.sdk.manager.CallbackData;
import com.pelrerex.sdk.manager.ble.DataPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The RestOn monitor's receive path: frame heads found in a byte stream, CRC checked, pushes reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeartBreathDeviceManagerTest {

    @Test
    public void pushedFramesAreFoundCheckedAndReported() {
        HeartBreathDeviceManager manager = HeartBreathDeviceManager.getInstance(RuntimeEnvironment.getApplication());
        List<CallbackData> got = new ArrayList<>();
        manager.registCallBack(new IBaseCallback() {
            @Override
            public void onStateChanged(IDeviceManager m, CONNECTION_STATE state) {
            }

            @Override
            public void onResultCallback(CallbackData cd) {
                got.add(cd);
            }
        });
        // a battery push (message 28: charging, percent) as the monitor sends it
        byte[] frame = manager.buildDataPacket((byte) 1, (byte) 28, new DataPacket.CommonReq(new byte[]{0, 87})).toBytes();
        byte[] bad = frame.clone();
        bad[bad.length - 1] ^= 1;
        manager.handleData(new byte[]{0x55, 0x12});
        manager.handleData(bad);
        manager.handleData(Arrays.copyOfRange(frame, 0, 5));
        manager.handleData(Arrays.copyOfRange(frame, 5, frame.length));
        assertEquals(1, got.size());
        assertEquals(2008, got.get(0).getCallbackType());
        assertEquals((byte) 87, got.get(0).getResult());
    }
}
