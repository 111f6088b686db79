package com.melsavia.blemidautumn.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.CodedOutputStream;
import com.melsavia.blemidautumn.bluetooth.cmdimpl.ProtoBufSendBluetoothCmdImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import cn.jalvovio.core.lib.bluetooth.StandInDevice;
import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.host.Host;

/** The catalogue's LePu watch, bound and measured through the app: its ProtoBuf frames (command in the head, payload after it) read by the driver LePuWatch1Info. */
@RunWith(RobolectricTestRunner.class)
public class BaseBleReceiverTest {
    private final Host host = new Host();

    /** Stand-in watch: one answer frame, the given varint fields numbered from 1. */
    private static byte[] answer(int cmd, long... fields) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            for (int i = 0; i < fields.length; i++) {
                out.writeUInt64(i + 1, fields[i]);
            }
            out.flush();
            return ProtoBufSendBluetoothCmdImpl.pack(cmd, bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void realTimeDataReachesTheApp() throws Exception {
        StandInDevice.signIn(host, "13900022007");
        StandInDevice watch = new StandInDevice("le W1-0001", "AA:BB:CC:DD:EE:27").service("fd00", "fd01", "fd02");
        // asked for real-time data: steps 4321, 3000 m, 152.5 kcal (in 0.1 kcal), pulse 72; then a frame without steps
        watch.onWrite((c, cmd) -> {
            if (java.util.Arrays.equals(cmd, ProtoBufSendBluetoothCmdImpl.getInstance().getRealHealthData())) {
                watch.notify("fd02", answer(ProtoBufSendBluetoothCmdImpl.CMD_REAL_TIME, 4321, 3000, 1525, 72));
                watch.notify("fd02", answer(ProtoBufSendBluetoothCmdImpl.CMD_REAL_TIME, 0, 0, 0, 70));
            }
        });
        watch.measure(host, watch.bind(host, "乐普手表"), Duration.ofSeconds(8));

        assertEquals(List.of(4321.0), StandInDevice.values(host, BleManager.BROADCAST_ACTION_BLE_SPORT, "step"));
        assertEquals(List.of(152.5), StandInDevice.values(host, BleManager.BROADCAST_ACTION_BLE_SPORT, "calorie"));
        String upload = watch.uploaded(host, "sport");
        assertTrue(upload, upload.contains("steps=4321") && upload.contains("distance=3000"));
    }
}
