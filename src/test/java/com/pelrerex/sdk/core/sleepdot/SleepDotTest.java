/*
 * Plays a sleep dot that collects written parts until an end mark and answers each request by
 * message type. The answer frames come from the manager's buildDataPacket and are sent back in
 * 20-byte notifications. The first test binds and measures the dot, sends a frame with a broken
 * check ahead of the night summary, and expects the upload to carry the night's deep sleep,
 * duration and end time. The second test hands the same seven records straight to
 * AnalysisUtil.analysData, checks each stage count and derived field, and checks that a night
 * without detail yields null.
 */
package com.pelrerex.sdk.core.sleepdot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.pelrerex.sdk.core.sleepdot.domain.Analysis;
import com.pelrerex.sdk.core.sleepdot.domain.Detail;
import com.pelrerex.sdk.core.sleepdot.domain.HistoryData;
import com.pelrerex.sdk.core.sleepdot.domain.Summary;
import com.pelrerex.sdk.core.sleepdot.util.AnalysisUtil;
import com.pelrerex.sdk.manager.ble.DataPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;

import cn.jalvovio.core.lib.bluetooth.StandInDevice;
import cn.priravex.host.Host;

/** The catalogue's sleep dot, bound and measured through the app: its frames on the receive path (checked, split), and its night analysis. */
@RunWith(RobolectricTestRunner.class)
public class SleepDotTest {
    /**
     * Start time in seconds: the upload's end_at is (NIGHT + 7 × 60) × 1000, seven minutes later
     * in milliseconds.
     */
    private static final int NIGHT = 1797300000;
    private final Host host = new Host();

    /** Content of the stand-in dot's answer to a request (message type, request content). */
    private static byte[] answer(byte type, ByteBuffer request) {
        switch (type) {
            case 17: // device id and version
                // Thirteen id characters, then a short version, fill the 15 bytes.
                return ByteBuffer.allocate(15).put("B5A1B2C3D4E5F".getBytes()).putShort((short) 3).array();
            case 64: // battery
                return new byte[]{87};
            case 80: // one night: start, 7 records, stop mode
                // Eleven bytes: a night count of 1, the start, a record count of 7 and stop mode
                // 0.
                return ByteBuffer.allocate(11).putShort((short) 1).putInt(NIGHT).putInt(7).put((byte) 0).array();
            case 81: // the records asked: feature 1, feature 2, status flag
                // Index of the first record asked; with from = 2, the answer holds 3 + 15 bytes
                // for five records.
                int from = request.getShort(4);
                // These are the same feature and status values as the analysis test below, so both
                // see the same night.
                int[] feature = {50, 5, 20, 0, 40, 0, 5};
                int[] status = {1, 4, 0, 1, 0, 2, 0};
                // A leading 3, then the count of records that follow, each three bytes long.
                ByteBuffer records = ByteBuffer.allocate(3 + 3 * (7 - from)).put((byte) 3).putShort((short) (7 - from));
                for (int i = from; i < 7; i++) {
                    records.put((byte) feature[i]).put((byte) 0).put((byte) status[i]);
                }
                return records.array();
            default: // settings done
                return new byte[0];
        }
    }

    @Test
    public void theNightOfTheDotReachesTheServer() throws Exception {
        StandInDevice.signIn(host, "13900022008");
        SleepDotManager manager = SleepDotManager.getInstance(host.app());
        StandInDevice dot = new StandInDevice("B5", "AA:BB:CC:DD:EE:28").service("ffe0", "ffe4").service("ffe5", "ffe9");
        // its broadcast name in the maker data
        dot.advertise(new byte[]{2, 0x01, 0x06, 13, (byte) 0xFF, 'B', '5', 'A', '1', 'B', '2', 'C', '3', 'D', '4', 'E', '5', 'F'});
        ByteBuffer request = ByteBuffer.allocate(256);
        dot.onWrite((c, part) -> {
            pause(30); // each write takes the device a connection interval, as over the air
            request.put(part);
            // A frame is complete once it has at least 13 bytes and its last four equal the end
            // mark; parts before that are only buffered.
            if (request.position() < 13 || request.getInt(request.position() - 4) != SleepDotPacket.END_MARK) {
                return;
            }
            // Content is taken between the first five and the last eight bytes using the current
            // position, so it must be read before clear resets that position.
            ByteBuffer content = ByteBuffer.wrap(Arrays.copyOfRange(request.array(), 5, request.position() - 8));
            // Byte 1 is passed back as is, and byte 2 is the message type that picks the answer.
            byte[] frame = manager.buildDataPacket((byte) 3, request.get(1), request.get(2), (short) 0,
                    new DataPacket.CommonReq(answer(request.get(2), content))).toBytes();
            request.clear();
            // The bad frame is sent whole and before the good one, so the good frame must still be
            // found after the bad one is dropped.
            if (frame[2] == 80) { // a frame whose CRC fails goes first
                byte[] bad = frame.clone();
                bad[6] = 9;
                dot.notify("ffe4", bad);
            }
            for (int off = 0; off < frame.length; off += 20) { // in 20-byte notifications
                dot.notify("ffe4", Arrays.copyOfRange(frame, off, Math.min(frame.length, off + 20)));
            }
        });
        dot.measure(host, dot.bind(host, "Pelrerex睡眠监测仪"), Duration.ofSeconds(12));

        String upload = dot.uploaded(host, "sleep/pro");
        // 120 equals the two deep-sleep records counted by the analysis test times 60; contains
        // matches each field as a substring.
        assertTrue(upload, upload.contains("deep_duration=120") && upload.contains("duration=300") && upload.contains("end_at=" + (NIGHT + 7 * 60) * 1000L));
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep cleared when it threw.
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void nightAnalysisCountsStagesFromTheFirstSleepingMinute() {
        Summary summary = new Summary();
        // Start at 1000 s with seven records, so the expected wake-up time is 1000 + 7 × 60.
        summary.setStartTime(1000);
        summary.setRecordCount(7);
        Detail detail = new Detail();
        detail.setFeature1(new int[]{50, 5, 20, 0, 40, 0, 5});
        detail.setStatusFlag(new int[]{1, 4, 0, 1, 0, 2, 0});
        HistoryData night = new HistoryData();
        night.setSummary(summary);
        night.setDetail(detail);

        // The duration is 6 although seven records are given, so one record is not counted, and
        // the two deep records make up 50 percent.
        Analysis a = AnalysisUtil.analysData(night);
        assertEquals(2, a.getDeepSleepAllTime());
        assertEquals(1, a.getLightSleepAllTime());
        assertEquals(1, a.getInSleepAllTime());
        assertEquals(1, a.getWakeAllTime());
        assertEquals(1, a.getLeaveBedAllTime());
        assertEquals(1, a.getBodyMovementTimes());
        assertEquals(1, a.getFallAlseepAllTime());
        assertEquals(6, a.getDuration());
        assertEquals(50, a.getDeepSleepPerc());
        assertEquals(1000 + 7 * 60, a.getWakeupTimeStamp());
        assertEquals(2, a.getReportFlag());

        // Without detail there is nothing to analyse, and analysData returns null instead of a
        // partial result.
        night.setDetail(null);
        assertNull(AnalysisUtil.analysData(night));
    }
}
