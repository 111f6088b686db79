/*
 * Robolectric tests for the band's Bluetooth path through the app. The two measuring tests bind a
 * StandInDevice band and answer each request written to it: AlvalinDeviceProtocal decodes the
 * MessagePack request, and the answer is set on the RX_TX characteristic as a map from the
 * request's command number to the reply. The tests then check the values in the sport broadcast
 * and in the upload. The other tests drive the SmartBle singleton directly: one state-off
 * broadcast after two inits, reconnecting to a second band after the first link drops, and the
 * order of the MTU change and the subscription.
 */
package com.alvalin.protocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alvalin.SmartBle;
import com.alvalin.blecore.exception.BleException;
import com.alvalin.blecore.listener.AConnectionListener;
import com.alvalin.blecore.model.BluetoothLeDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.value.Value;
import org.msgpack.value.ValueFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jalvovio.core.lib.bluetooth.StandInDevice;
import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.host.Host;

/** The catalogue's Zhenshi band, bound and measured through the app: MessagePack requests by command number, answers keyed by that number, history in pages. */
@RunWith(RobolectricTestRunner.class)
public class AlvalinDeviceProtocalTest {
    /**
     * The characteristic that requests are written to and that answers are set on; it is the
     * middle of the three characteristics in the service.
     */
    private static final String RX_TX = "e0262760-08c2-11e1-9073-0e8ac72e1981";
    private final Host host = new Host();

    private static Value n(long v) {
        return ValueFactory.newInteger(v);
    }

    /** Stand-in band: its answer to a request [command number, page, params...], keyed by the command number; null: none. */
    private static Value answer(List<Value> asked) {
        // Element 0 of a request is the command number; for the history command, element 1 is the
        // page.
        long cmd = asked.get(0).asIntegerValue().asLong();
        // Timestamps in the answers are epoch seconds.
        long now = System.currentTimeMillis() / 1000;
        if (cmd == 52) { // steps here, in Beijing, time
            // Answer to command 52: 6000 is the step figure the test expects to reach the app,
            // followed by 5800 and the current time.
            return ValueFactory.newArray(n(6000), n(5800), n(now));
        }
        if (cmd == 51) { // sports history: page 0 (2 pages), page 1: a walk of today: 3000 m, 150 kcal, 4200 steps
            // Page 0 answers [0, 2], a header for two pages; page 1 answers [1, walk]. The walk
            // starts now-1800, ends now-600 and records 3000 m, 150 kcal and 4200 steps.
            return asked.get(1).asIntegerValue().asLong() == 0 ? ValueFactory.newArray(n(0), n(2)) : ValueFactory.newArray(n(1),
                    ValueFactory.newArray(n(1), n(0), n(now - 1800), n(now - 600), n(3000), n(1200), n(150), n(9), n(4200), n(96),
                            ValueFactory.newArray(), ValueFactory.newArray(), n(0)));
        }
        // Any other command gets no answer, and the characteristic keeps its previous value.
        return null;
    }

    @Test
    public void theBandsStepsAndWalkReachTheApp() throws Exception {
        StandInDevice.signIn(host, "13900022010");
        AlvalinDeviceProtocal codec = new AlvalinDeviceProtocal();
        StandInDevice band = new StandInDevice("Alvalin-B1", "AA:BB:CC:DD:EE:30")
                .service("e0262760-08c2-11e1-9073-0e8ac72e1980", RX_TX, "e0262760-08c2-11e1-9073-0e8ac72e1982");
        band.onWrite((c, request) -> {
            try {
                Value asked = codec.unpackReceivedValue(request);
                // A request that isn't an array gets no answer.
                Value answer = asked.isArrayValue() ? answer(asked.asArrayValue().list()) : null;
                if (answer != null) { // what the next read of the characteristic gives
                    // The answer is wrapped in a one-entry map keyed by the request's own command
                    // value, then encoded back to MessagePack.
                    band.characteristic(RX_TX).setValue(AlvalinDeviceProtocal.encodeMsgPackValue(
                            ValueFactory.newMap(asked.asArrayValue().get(0), answer)));
                }
            } catch (IOException e) {
                // The write callback can't throw checked exceptions, so decoding failures are
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        // Binds the band under its catalogue name, then measures it for up to eight seconds.
        band.measure(host, band.bind(host, "真石手环"), Duration.ofSeconds(8));

        // Steps come from command 52 (6000), not from the walk's 4200; distance comes from the
        // walk (3000 m).
        assertEquals(List.of(6000.0), StandInDevice.values(host, BleManager.BROADCAST_ACTION_BLE_SPORT, "step"));
        assertEquals(List.of(3000.0), StandInDevice.values(host, BleManager.BROADCAST_ACTION_BLE_SPORT, "dist"));
        String upload = band.uploaded(host, "sport");
        // The upload must carry 6000 steps from command 52 and 150 kcal from the walk.
        assertTrue(upload, upload.contains("steps=6000") && upload.contains("calories=150"));
    }

    /** A walk as the band sends it: type 1, start, end, metres, kcal, steps; the app counts it when its end is today. */
    private static Value walk(long start, long end, long metres, long kcal, long steps) {
        // Fields in order: type 1, 0, start, end, metres, 1200, kcal, 9, steps, 96, two empty
        // arrays, 0.
        return ValueFactory.newArray(n(1), n(0), n(start), n(end), n(metres), n(1200), n(kcal), n(9), n(steps), n(96),
                ValueFactory.newArray(), ValueFactory.newArray(), n(0));
    }

    @Test
    public void twoWalksOnOnePageAreEachCountedOnce() throws Exception {
        StandInDevice.signIn(host, "13900022011");
        AlvalinDeviceProtocal codec = new AlvalinDeviceProtocal();
        StandInDevice band = new StandInDevice("Alvalin-B1", "AA:BB:CC:DD:EE:31")
                .service("e0262760-08c2-11e1-9073-0e8ac72e1980", RX_TX, "e0262760-08c2-11e1-9073-0e8ac72e1982");
        long now = System.currentTimeMillis() / 1000;
        band.onWrite((c, request) -> {
            try {
                Value asked = codec.unpackReceivedValue(request);
                List<Value> a = asked.isArrayValue() ? asked.asArrayValue().list() : null;
                // sports history: page 1 holds two walks of today, 3000 m and 1000 m
                Value answer = a == null ? null : a.get(0).asIntegerValue().asLong() != 51 ? answer(a)
                        : a.get(1).asIntegerValue().asLong() == 0 ? ValueFactory.newArray(n(0), n(2))
                        : ValueFactory.newArray(n(1), walk(now - 2400, now, 3000, 150, 4200), walk(now - 600, now, 1000, 50, 1400));
                if (answer != null) {
                    band.characteristic(RX_TX).setValue(AlvalinDeviceProtocal.encodeMsgPackValue(
                            ValueFactory.newMap(asked.asArrayValue().get(0), answer)));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        band.measure(host, band.bind(host, "真石手环"), Duration.ofSeconds(8));

        // 3000 + 1000 = 4000 m; counting either walk twice would give 7000 or 5000.
        assertEquals(List.of(4000.0), StandInDevice.values(host, BleManager.BROADCAST_ACTION_BLE_SPORT, "dist"));
    }

    @Test
    public void bluetoothSwitchedOffIsReportedOnceWhenTheBandIsSetUpTwice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SmartBle ble = SmartBle.getInstance();
        ble.init(app);
        // init runs twice on the same singleton before the listener is registered.
        ble.init(app);
        int[] disconnected = {0};
        ble.registerListener(new AConnectionListener() {
            @Override public void onConnecting() {}
            @Override public void onConnected() {}
            @Override public void onDisconnected() { disconnected[0]++; }
            @Override public void onConnectFailure(BleException exception) {}
            @Override public void onHardToConnect() {}
            @Override public void onMtuChanged(int mtu, int status) {}
        });
        // The broadcast reports the adapter going from on to off.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_ON));
        // Idling the main looper delivers the broadcast to the receivers before the count is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Exactly one disconnect is expected, even though init ran twice.
        assertEquals(1, disconnected[0]);
    }

    @Test
    public void aBandSavedAfterTheLinkDroppedIsTheOneConnected() throws Exception {
        // The adapter is switched on so that connect goes ahead.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInDevice first = new StandInDevice("Alvalin-B1", "AA:BB:CC:DD:EE:32")
                .service("e0262760-08c2-11e1-9073-0e8ac72e1980", RX_TX, "e0262760-08c2-11e1-9073-0e8ac72e1982");
        StandInDevice second = new StandInDevice("Alvalin-B1", "AA:BB:CC:DD:EE:33")
                .service("e0262760-08c2-11e1-9073-0e8ac72e1980", RX_TX, "e0262760-08c2-11e1-9073-0e8ac72e1982");
        SmartBle ble = SmartBle.getInstance();
        ble.init(RuntimeEnvironment.getApplication());
        ble.setBluetoothLeDevice(new BluetoothLeDevice(first.device));
        ble.connect();
        first.run(Duration.ofSeconds(2));
        // Dropping the link and running again lets the app handle the loss before the second band
        // is set.
        first.disconnect(); // out of range: the link drops
        first.run(Duration.ofSeconds(1));

        ble.setBluetoothLeDevice(new BluetoothLeDevice(second.device));
        ble.connect();
        second.run(Duration.ofSeconds(2));
        // The device control must point at the second band's address, not the first one's.
        assertEquals(second.mac, ble.getDeviceControl().getAddress());
    }

    @Test
    public void theBandIsSubscribedOnlyAfterItAnsweredTheMtuRequest() throws Exception {
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        List<String> events = new ArrayList<>();
        StandInDevice band = new StandInDevice("Alvalin-B1", "AA:BB:CC:DD:EE:34")
                .service("e0262760-08c2-11e1-9073-0e8ac72e1980", RX_TX, "e0262760-08c2-11e1-9073-0e8ac72e1982")
                .onSubscribe(c -> events.add("subscribed"));
        SmartBle ble = SmartBle.getInstance();
        ble.init(RuntimeEnvironment.getApplication());
        ble.registerListener(new AConnectionListener() {
            @Override public void onConnecting() {}
            @Override public void onConnected() {}
            @Override public void onDisconnected() {}
            @Override public void onConnectFailure(BleException exception) {}
            @Override public void onHardToConnect() {}
            @Override public void onMtuChanged(int mtu, int status) { events.add("mtu " + mtu); }
        });
        ble.setBluetoothLeDevice(new BluetoothLeDevice(band.device));
        ble.connect();
        band.run(Duration.ofSeconds(2));

        // The MTU change to 512 must come first, followed by the subscription.
        assertEquals(List.of("mtu 512", "subscribed"), events);
    }
}
