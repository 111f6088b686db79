package com.pelrerex.sdk.core.sleepdot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.pelrerex.sdk.core.sleepdot.domain.Analysis;
import com.pelrerex.sdk.core.sleepdot.domain.Detail;
import com.pelrerex.sdk.core.sleepdot.domain.HistoryData;
import com.pelrerex.sdk.core.sleepdot.domain.SleepStatus;
import com.pelrerex.sdk.core.sleepdot.domain.Summary;
import com.pelrerex.sdk.core.sleepdot.util.AnalysisUtil;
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

/** The sleep dot's frame codec on the receive path, and its night analysis. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SleepDotTest {

    @Test
    public void receivedFramesAreCheckedSplitAndParsed() {
        SleepDotManager manager = SleepDotManager.getInstance(RuntimeEnvironment.getApplication());
        List<SleepStatus> got = new ArrayList<>();
        manager.registCallBack(new IBaseCallback() {
            @Override
            public void onStateChanged(IDeviceManager m, CONNECTION_STATE state) {
            }

            @Override
            public void onResultCallback(CallbackData cd) {
                got.add((SleepStatus) cd.getResult());
            }
        });
        byte[] frame = manager.buildDataPacket((byte) 3, (byte) 7, (byte) 65, (short) 0,
                new DataPacket.CommonReq(new byte[]{1, 2})).toBytes();
        byte[] bad = frame.clone();
        bad[5] = 9;
        manager.handleData(bad);
        manager.handleData(Arrays.copyOfRange(frame, 0, 6));
        manager.handleData(Arrays.copyOfRange(frame, 6, frame.length));
        assertEquals(1, got.size());
        assertEquals(1, got.get(0).getSleepStatus());
        assertEquals(2, got.get(0).getWakeupStatus());
    }

    @Test
    public void nightAnalysisCountsStagesFromTheFirstSleepingMinute() {
        Summary summary = new Summary();
        summary.setStartTime(1000);
        summary.setRecordCount(7);
        Detail detail = new Detail();
        detail.setFeature1(new int[]{50, 5, 20, 0, 40, 0, 5});
        detail.setStatusFlag(new int[]{1, 4, 0, 1, 0, 2, 0});
        HistoryData night = new HistoryData();
        night.setSummary(summary);
        night.setDetail(detail);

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

        night.setDetail(null);
        assertNull(AnalysisUtil.analysData(night));
    }
}
