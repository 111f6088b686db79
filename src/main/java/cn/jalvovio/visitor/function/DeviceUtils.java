/*
 * Derives a device identifier from build properties and the hardware serial, scores a risk level
 * from a few device checks, and joins both into a gid string. getGid calls getRiskLevel and
 * getDeviceId, and both lead to buildDeviceId, so the identifier is recomputed on each call rather
 * than stored. Only the risk checks read system services, which is why getGid needs a Context.
 */
package cn.jalvovio.visitor.function;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

@SuppressWarnings({"SpellCheckingInspection"})
public class DeviceUtils {
    public static String buildDeviceId() {
        // Each appended digit is a field length mod 10, so the builder ends as 15 digits; for
        // example BRAND "samsung" (7 letters) adds 7 and a 12-letter MODEL adds 2.
        StringBuilder id = new StringBuilder("35");

        id.append(Build.BOARD.length() % 10)
                .append(Build.BRAND.length() % 10)
                .append(Build.CPU_ABI.length() % 10)
                .append(Build.DEVICE.length() % 10)
                .append(Build.DISPLAY.length() % 10)
                .append(Build.HOST.length() % 10)
                .append(Build.ID.length() % 10)
                .append(Build.MANUFACTURER.length() % 10)
                .append(Build.MODEL.length() % 10)
                .append(Build.PRODUCT.length() % 10)
                .append(Build.TAGS.length() % 10)
                .append(Build.TYPE.length() % 10)
                .append(Build.USER.length() % 10);

        String serial;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 the field is read by reflection; any exception, including toString
                // on a null value, goes to the catch branch, which hashes the literal "serial"
                // instead.
                serial = Build.class.getField("SERIAL").get(null).toString();
            } else {
                serial = Build.SERIAL;
            }

            // Both int hash codes are widened to long with sign extension to form the two UUID
            // halves, so the same build fields and serial always give the same 36-character
            // string.
            return new UUID(id.toString().hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            return new UUID(id.toString().hashCode(), "serial".hashCode()).toString();
        }
    }
    public static String getGid(Context context) {
        // The result is "02", then the risk digit 0 or 2, then 32 lowercase hex characters of the
        // MD5; a device judged risky gives "022" followed by the hash.
        return "02"+getRiskLevel(context)+MiaoVisitorUtils.md5(getDeviceId(context));
    }

    protected static String getDeviceId(Context context) {
        return buildDeviceId();
    }

    protected static boolean hasValidSerial() {
        // From API 26 the serial is not readable by ordinary apps, so it is not judged there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) return true;
        final String serial = Build.SERIAL;
        return !TextUtils.isEmpty(serial) && !serial.equals("unknown");
    }

    // Returns 2 if any of these holds: empty MAC, no GPS provider, a serial that is empty or
    // "unknown" (checked below API 26 only), or "sdk" in the model. Any exception yields 0.
    protected static int getRiskLevel(Context context) {
        try {
            String androidId = getDeviceId(context);
            String mac = getMacAddress4(context);
            boolean gps = hasGpsProvider(context);
            boolean serial = hasValidSerial();
            String model = Build.MODEL;
            if ("000000000000000".equals(androidId)
                    || TextUtils.isEmpty(mac)
                    || !gps
                    || !serial
                    || model.contains("sdk")) {
                return 2;
            }
            return 0;
        } catch (Throwable e) {
            return 0;
        }
    }


    protected static String getMacAddress4(Context context) {
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The MAC is read only when ACCESS_WIFI_STATE is granted; otherwise the empty string makes
        // getRiskLevel return 2.
        if (MiaoVisitorUtils.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return wifiManager.getConnectionInfo().getMacAddress();
        }
        return "";
    }


    protected static boolean hasGpsProvider(Context context) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return false;

        final List<String> providers = manager.getAllProviders();
        if (providers == null) return false;

        // A device whose location service lists no GPS provider counts as risky in getRiskLevel.
        return providers.contains(LocationManager.GPS_PROVIDER);
    }
}
