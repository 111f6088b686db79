package com.cysavia.band.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.cysavia.band.ble.BleConst;
import com.cysavia.band.ble.BluetoothLeService;
import com.cysavia.band.model.BodyInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The band's checkup answer: time, item (as a bit), value in text up to '#'. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BandServiceTest {

    private static Field field(String name) throws Exception {
        Field f = BandService.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void aCheckupAnswerBecomesAReading() throws Exception {
        BandService band = BandService.getInstance();
        List<BodyInfoBean> readings = new ArrayList<>();
        field("collectDatas").set(band, new ArrayList<BodyInfoBean>());
        field("mICTBandMeasureListener").set(band, (IBandService.ICTBandMeasureListener) readings::addAll);

        // stand-in band: length (up to the '#'), 2026-12-15 08:30:05, item 2 (blood oxygen), 0, "97", '#'
        byte[] answer = {0, 13, 20, 26, 12, 15, 8, 30, 5, 2, 0, '9', '7', '#'};
        ((BroadcastReceiver) field("mGattUpdateReceiver").get(band)).onReceive(RuntimeEnvironment.getApplication(),
                new Intent(BluetoothLeService.ACTION_DATA_AVAILABLE).putExtra(BluetoothLeService.EXTRA_DATA, answer)
                        .putExtra(BluetoothLeService.EXTRA_UUID, BleConst.CHECKUP_DATA_UPDATE_CHA_UUID.toString()));

        assertEquals(1, readings.size());
        assertEquals(2, readings.get(0).getBodyParID());
        assertEquals(97.0, readings.get(0).getBodyParValues(), 1e-9);
        assertEquals(new java.util.GregorianCalendar(2026, 11, 15, 8, 30, 5).getTimeInMillis() / 1000.0, readings.get(0).getGatherTime(), 1e-3);
    }
}
