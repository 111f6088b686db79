package com.melsavia.blemidautumn.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.protobuf.CodedOutputStream;
import com.melsavia.blemidautumn.bluetooth.cmdimpl.ProtoBufSendBluetoothCmdImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import cn.jalvovio.core.lib.bluetooth.ParsedReadings;
import cn.jalvovio.core.lib.bluetooth.device.DeviceInfo;
import cn.jalvovio.core.lib.bluetooth.device.LePuWatch1Info;

/** The watch's ProtoBuf frames (command in the head, payload after it) read by the driver LePuWatch1Info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseBleReceiverTest {

    /** Stand-in watch: one answer frame, the given varint fields numbered from 1. */
    private static void answer(Application app, int cmd, long... fields) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        for (int i = 0; i < fields.length; i++) {
            out.writeUInt64(i + 1, fields[i]);
        }
        out.flush();
        byte[] frame = ProtoBufSendBluetoothCmdImpl.pack(cmd, bytes.toByteArray());
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.melsavia.sdk.ble.characteristic_changed").putExtra("VALUE", frame));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void realTimeDataReachesTheDriver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LePuWatch1Info driver = new LePuWatch1Info(app, null);
        ParsedReadings readings = new ParsedReadings();
        Field callback = DeviceInfo.class.getDeclaredField("mIDeviceCallback");
        callback.setAccessible(true);
        callback.set(driver, readings);
        // steps 4321, 3000 m, 152.5 kcal (in 0.1 kcal), pulse 72; then a frame without steps
        answer(app, ProtoBufSendBluetoothCmdImpl.CMD_REAL_TIME, 4321, 3000, 1525, 72);
        answer(app, ProtoBufSendBluetoothCmdImpl.CMD_REAL_TIME, 0, 0, 0, 70);
        assertEquals(List.of("{\"deviceType\":1,\"step\":4321,\"calorie\":152.5,\"dist\":3000}"), readings);
    }
}
