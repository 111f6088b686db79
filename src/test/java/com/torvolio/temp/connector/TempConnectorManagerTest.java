/*
 * Runs the Health Thermometer driver against a Robolectric Bluetooth link. Each test enables the
 * shadow adapter and has the driver connect to a fixed address. It then fetches the BluetoothGatt
 * that connect created and fires GATT callbacks on it by hand, idling the main looper after each
 * so the driver's posted work runs. One test sends two indicated measurements and checks the
 * Celsius JSON the driver emits. The other offers the service without its measurement
 * characteristic and checks the order of the connect callbacks.
 */
package com.torvolio.temp.connector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.ParsedReadings;
import cn.jalvovio.core.lib.bluetooth.exception.BleException;
import cn.jalvovio.core.lib.bluetooth.device.ZhiZiKeJiThermometerSdkInfo;

/** The thermometer's Temperature Measurement (flags, IEEE-11073 FLOAT) indicated to the driver ZhiZiKeJiThermometerSdkInfo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TempConnectorManagerTest {
    /**
     * Used both to set the driver's address and to look up the shadow remote device, so the two
     * lookups find the same link only while they share this literal.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:06";

    @Test
    public void indicatedTemperaturesReachTheDriverInCelsius() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before connecting so that permission checks on the connect path do not stop the
        // connection.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        ZhiZiKeJiThermometerSdkInfo driver = new ZhiZiKeJiThermometerSdkInfo(app);
        driver.setDeviceMac(MAC);
        ParsedReadings readings = new ParsedReadings();
        // The readings object is handed to the driver before connecting and compared afterwards
        // with the expected JSON strings, so it is where the emitted readings collect.
        driver.onServicesDiscovered(readings);
        driver.connectDevice(ParsedReadings.NO_LINK_CALLBACK, null, null, null);
        // Runs the tasks connectDevice posted, so the BluetoothGatt exists in the shadow device's
        // list before the get(0) below.
        shadowOf(Looper.getMainLooper()).idle();

        // stand-in thermometer: Health Thermometer service, indicating its measurement
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        // The shadow lets the test register the services the link will offer and call the driver's
        // GATT callback directly.
        ShadowBluetoothGatt link = shadowOf(gatt);
        // 0x1809, 0x2A1C and 0x2902 are the Bluetooth SIG's Health Thermometer service,
        // Temperature Measurement characteristic and Client Characteristic Configuration
        // descriptor; the second test leaves the characteristic out to reach the failure path.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001809-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measure = new BluetoothGattCharacteristic(UUID.fromString("00002a1c-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        // Under the GATT standard a client enables indications by writing the 0x2902 descriptor,
        // so the characteristic carries it here.
        measure.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measure);
        link.addDiscoverableService(service);
        // Lets the shadow accept a request to enable notification on this characteristic.
        link.allowCharacteristicNotification(measure);
        // Hands the driver the connected state; the two seconds of looper time that follow let its
        // delayed follow-up tasks run before any value is sent.
        link.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // 3660 × 10^-2 °C, then 986 × 10^-1 °F
        for (byte[] value : new byte[][]{{0, 0x4C, 0x0E, 0, -2}, {1, (byte) 0xDA, 0x03, 0, -1}}) {
            measure.setValue(value);
            // Setting the value and then calling onCharacteristicChanged imitates an arriving
            // indication; the one-second idle lets the driver finish before the next value
            // overwrites the characteristic.
            link.getGattCallback().onCharacteristicChanged(gatt, measure);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Both strings carry deviceType 5 and the temperature as text with one decimal, in the
        // order the values were sent.
        assertEquals(List.of("{\"deviceType\":5,\"temperature\":\"36.6\"}", "{\"deviceType\":5,\"temperature\":\"37.0\"}"), readings);
    }

    @Test
    public void aThermometerWithoutTheMeasurementIsReportedLost() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        ZhiZiKeJiThermometerSdkInfo driver = new ZhiZiKeJiThermometerSdkInfo(app);
        driver.setDeviceMac("AA:BB:CC:DD:EE:07");
        // Only the success and failure callbacks append, so discovery itself leaves no entry and
        // the list shows just the connect outcome order.
        final List<String> link = new ArrayList<>();
        driver.connectDevice(new MMBleGattCallback() {
            public void onConnectSuccess(BluetoothGatt gatt, int status) {
                link.add("connected");
            }

            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            }

            public void onConnectFailure(BleException exception) {
                link.add("lost");
            }
        }, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        // stand-in thermometer: Health Thermometer service without its measurement
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice("AA:BB:CC:DD:EE:07")).getBluetoothGatts().get(0);
        // The service is added empty, without the Temperature Measurement characteristic.
        shadowOf(gatt).addDiscoverableService(new BluetoothGattService(UUID.fromString("00001809-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The driver is expected to report the connection first and then, with no measurement
        // characteristic found, a failure.
        assertEquals(List.of("connected", "lost"), link);
    }
}
