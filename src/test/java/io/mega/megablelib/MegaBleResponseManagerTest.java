package io.mega.megablelib;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import cn.jalvovio.core.lib.bluetooth.ParsedReadings;
import cn.jalvovio.core.lib.bluetooth.device.ZhaoGuanSPO2HSdkInfo;

/** The oximeter ring's live notification (SpO2, pulse, status) read by the driver ZhaoGuanSPO2HSdkInfo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MegaBleResponseManagerTest {

    @Test
    public void liveNotificationsReachTheDriver() throws Exception {
        ZhaoGuanSPO2HSdkInfo driver = new ZhaoGuanSPO2HSdkInfo(RuntimeEnvironment.getApplication());
        ParsedReadings readings = new ParsedReadings();
        driver.onServicesDiscovered(readings);
        Field callback = ZhaoGuanSPO2HSdkInfo.class.getDeclaredField("megaBleCallback");
        callback.setAccessible(true);
        MegaBleResponseManager responses = new MegaBleResponseManager(null, (MegaBleCallback) callback.get(driver));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(MegaBleConfig.NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);

        notify.setValue(new byte[]{(byte) 0xed, 0, 0, 97});
        responses.handleNotifyResponse(notify);
        // stand-in ring: live packet with SpO2 97 %, pulse 72, status 0
        notify.setValue(new byte[]{(byte) 0xed, 0, 0, 97, 72, 0});
        responses.handleNotifyResponse(notify);

        assertEquals(1, readings.size());
        JSONObject live = new JSONObject(readings.get(0));
        assertEquals(97, live.getInt("spO2"));
        assertEquals(72, live.getInt("heartRate"));
    }
}
