// Host side of the vendor device SDK stand-ins (no vendor's code): the devices the host presents.
// A test presents a device by its type (the name it goes by, as a scan shows it), its address and
// its readings (objects of the SDK's own types, or frames); an SDK stand-in finds its device here,
// by address or, where the SDK is given none, by name, and hands the readings to its driver
// through the SDK's own callbacks. One set per process: a new process starts with none.
package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class StandInDevices {
    private static StandInDevices presented;
    private final List<Device> devices = new ArrayList<>();

    /** A device the host presents. */
    public static final class Device {
        public final String type;
        public final String address;
        private final List<Object> readings;

        Device(String type, String address, List<Object> readings) {
            this.type = type;
            this.address = address;
            this.readings = readings;
        }

        /** Its readings of one SDK type, in the order given. */
        public <T> List<T> readings(Class<T> kind) {
            List<T> found = new ArrayList<>();
            for (Object reading : readings) {
                if (kind.isInstance(reading)) {
                    found.add(kind.cast(reading));
                }
            }
            return found;
        }

        /** Its first reading of one SDK type, or null. */
        public <T> T reading(Class<T> kind) {
            List<T> found = readings(kind);
            return found.isEmpty() ? null : found.get(0);
        }
    }

    private static synchronized StandInDevices get() {
        return presented == null ? presented = new StandInDevices() : presented;
    }

    public static synchronized Device present(String type, String address, Object... readings) {
        Device device = new Device(type, address, new ArrayList<>(java.util.Arrays.asList(readings)));
        get().devices.add(device);
        return device;
    }

    public static synchronized List<Device> all() {
        return new ArrayList<>(get().devices);
    }

    /** The device at an address, or null. */
    public static synchronized Device at(String address) {
        for (Device device : get().devices) {
            if (device.address.equalsIgnoreCase(String.valueOf(address))) {
                return device;
            }
        }
        return null;
    }

    /** The first device whose name holds {@code part}, or null. */
    public static synchronized Device named(String part) {
        for (Device device : get().devices) {
            if (device.type.contains(part)) {
                return device;
            }
        }
        return null;
    }

    /** Runs a device's answer on the main thread, after the call that asked for it returns. */
    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
