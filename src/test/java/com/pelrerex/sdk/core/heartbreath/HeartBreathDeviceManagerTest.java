/*
 * Plays a sleep monitor that gathers written parts into whole request frames and answers each by
 * message type. The answers are built with the manager's own buildDataPacket and notified back in
 * 20-byte pieces. The first test pushes stray bytes and a frame with a broken check ahead of the
 * history answer, and expects the night summary upload to carry the analysed durations and
 * averages. The second test, after binding, delays every write confirmation by 50 ms and checks
 * that a version request is still written only once.
 */
package com.pelrerex.sdk.core.heartbreath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import com.pelrerex.sdk.manager.ble.DataPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.jalvovio.core.lib.bluetooth.StandInDevice;
import cn.priravex.host.Host;

/** The catalogue's RestOn monitor, bound and measured through the app: frame heads found in its byte stream, CRC checked, its night analysed. */
@RunWith(RobolectricTestRunner.class)
public class HeartBreathDeviceManagerTest {
    /**
     * This start time is shared by the summary answer, so the records of that night are asked from
     * it.
     */
    private static final int NIGHT = 1797300000;
    private final Host host = new Host();

    /** Content of the stand-in monitor's answer to a request (message type, request content). */
    private static byte[] answer(byte type, byte[] request) {
        switch (type) {
            case 27: // product info: id, hardware version
                // Fifteen bytes: thirteen id characters, a hardware letter and a version number.
                return ByteBuffer.allocate(15).put("Z2A1B2C3D4E5F".getBytes()).put((byte) 'A').put((byte) 1).array();
            case 9: // history query (summaries): one night of 7 records from NIGHT
                // Twelve bytes: a leading zero, a night count of 1, the start, a record count of 7
                // and a trailing zero.
                return ByteBuffer.allocate(12).put((byte) 0).putShort((short) 1).putInt(NIGHT).putInt(7).put((byte) 0).array();
            case 11: { // the records asked, in the fields asked (breath, heart, status, alarm)
                // The request content carries the first record index wanted at offset 4 and its
                // field descriptor from offset 10; the answer echoes the descriptor, then the
                // count.
                int from = ByteBuffer.wrap(request).getInt(4);
                byte[] desc = Arrays.copyOfRange(request, 10, request.length);
                // Sized to what is sent: from = 0 gives the descriptor + 2 + 28 bytes for seven
                // four-byte records.
                ByteBuffer records = ByteBuffer.allocate(desc.length + 2 + 4 * (7 - from)).put(desc).putShort((short) (7 - from));
                for (int i = from; i < 7; i++) {
                    // Breath stays 16, while heart cycles 60, 62, 64, 66, 60, 62, 64, summing to
                    // 438 for a mean of about 62.6; the upload check looks for avg_heart_rate=62.
                    records.put((byte) 16).put((byte) (60 + 2 * (i % 4))).put((byte) 0).put((byte) 0);
                }
                return records.array();
            }
            default: // login, settings: done
                return new byte[0];
        }
    }

    @Test
    public void theNightOfTheMonitorReachesTheServer() throws Exception {
        StandInDevice.signIn(host, "13900022011");
        HeartBreathDeviceManager manager = HeartBreathDeviceManager.getInstance(host.app());
        StandInDevice monitor = new StandInDevice("Z2-RestOn", "AA:BB:CC:DD:EE:31").service("ffe0", "ffe4").service("ffe5", "ffe9");
        // its name, and its broadcast name in the maker data
        monitor.advertise(new byte[]{10, 0x09, 'Z', '2', '-', 'R', 'e', 's', 't', 'O', 'n', 14, (byte) 0xFF,
                'Z', '2', 'A', '1', 'B', '2', 'C', '3', 'D', '4', 'E', '5', 'F'});
        ByteBuffer request = ByteBuffer.allocate(256);
        monitor.onWrite((c, part) -> {
            // Writes may arrive split, so parts are appended until the length in bytes 2-3, read
            // unsigned, is reached; fewer than four bytes cannot hold that length yet.
            request.put(part);
            if (request.position() < 4 || request.position() < (request.getShort(2) & 0xFFFF)) {
                return;
            }
            byte[] frame = Arrays.copyOf(request.array(), request.position());
            // The buffer is cleared before answering so the next request starts at offset zero.
            request.clear();
            // Content runs from byte 11 up to the last four bytes, which are left out; byte 8 is
            // the message type, and byte 6 is passed back unchanged into the answer.
            byte[] content = Arrays.copyOfRange(frame, 11, frame.length - 4);
            byte[] answer = manager.buildDataPacket((byte) 3, frame[6], frame[8], (short) 0,
                    new DataPacket.CommonReq(answer(frame[8], content))).toBytes();
            if (frame[8] == 9) { // stray bytes and a frame whose CRC fails go first
                byte[] bad = answer.clone();
                // Flipping one bit of the last byte breaks the frame's check without changing its
                // length.
                bad[bad.length - 1] ^= 1;
                monitor.notify("ffe4", new byte[]{0x55, 0x12});
                monitor.notify("ffe4", bad);
            }
            // A 45-byte answer, for example, goes out as 20, 20 and 5 bytes, so the receiver must
            // join notifications into frames.
            for (int off = 0; off < answer.length; off += 20) { // in 20-byte notifications
                monitor.notify("ffe4", Arrays.copyOfRange(answer, off, Math.min(answer.length, off + 20)));
            }
        });
        monitor.measure(host, monitor.bind(host, "Pelrerex心率呼吸监测仪"), Duration.ofSeconds(12));

        String upload = monitor.uploaded(host, "sleep/pro");
        assertTrue(upload, upload.contains("light_duration=420") && upload.contains("avg_heart_rate=62") && upload.contains("avg_breath=16"));
    }

    @Test
    public void aRequestIsWrittenOnceWhenItsConfirmationIsSlow() throws Exception {
        StandInDevice.signIn(host, "13900022012");
        HeartBreathDeviceManager manager = HeartBreathDeviceManager.getInstance(host.app());
        StandInDevice monitor = new StandInDevice("Z2-RestOn", "AA:BB:CC:DD:EE:32").service("ffe0", "ffe4").service("ffe5", "ffe9");
        monitor.advertise(new byte[]{10, 0x09, 'Z', '2', '-', 'R', 'e', 's', 't', 'O', 'n', 14, (byte) 0xFF,
                'Z', '2', 'A', '1', 'B', '2', 'C', '3', 'D', '4', 'E', '5', 'F'});
        ByteBuffer request = ByteBuffer.allocate(256);
        // Counts type-20 frames over the whole test, binding included; an array lets the lambda
        // change it.
        int[] versionAsked = {0};
        monitor.onWrite((c, part) -> {
            request.put(part);
            if (request.position() < 4 || request.position() < (request.getShort(2) & 0xFFFF)) {
                return;
            }
            byte[] frame = Arrays.copyOf(request.array(), request.position());
            request.clear();
            versionAsked[0] += frame[8] == 20 ? 1 : 0;
            byte[] answer = manager.buildDataPacket((byte) 3, frame[6], frame[8], (short) 0,
                    new DataPacket.CommonReq(answer(frame[8], Arrays.copyOfRange(frame, 11, frame.length - 4)))).toBytes();
            for (int off = 0; off < answer.length; off += 20) {
                monitor.notify("ffe4", Arrays.copyOfRange(answer, off, Math.min(answer.length, off + 20)));
            }
        });
        monitor.measure(host, monitor.bind(host, "Pelrerex心率呼吸监测仪"), Duration.ofSeconds(12));

        // from now on the monitor takes each write and confirms it 50 ms later
        List<BluetoothGatt> links = shadowOf(monitor.device).getBluetoothGatts();
        // The last GATT the shadow recorded is the live link the manager uses.
        BluetoothGatt link = links.get(links.size() - 1);
        BluetoothGattCallback now = shadowOf(link).getGattCallback();
        Handler main = new Handler(Looper.getMainLooper());
        // Wraps the app's callback: each write confirmation is held back 50 ms on the main looper.
        shadowOf(link).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // The characteristic object is shared, and a later write could overwrite its value
                // before the delayed call. The value is therefore copied now and put back just
                // before forwarding.
                byte[] part = c.getValue().clone();
                main.postDelayed(() -> {
                    c.setValue(part);
                    now.onCharacteristicWrite(g, c, status);
                }, 50);
            }
        });
        // Asks for the version with a 3000 ms limit, and two seconds of settling cover the delayed
        // confirmations. More than one type-20 frame would mean the request was written again.
        manager.getDeviceVersion(3000);
        host.settle(Duration.ofSeconds(2));

        assertEquals(1, versionAsked[0]);
    }
}
