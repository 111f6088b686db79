package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

/**
 * Driver of a device that sends its readings through a standard Bluetooth SIG profile: one
 * measurement characteristic whose notifications (or indications) carry the reading. Subclasses
 * name the service and characteristic and parse the measurement frame; values arrive as the
 * hex text DeviceInfo builds ("0A 1B ...").
 */
public abstract class StandardProfileInfo extends DeviceInfo {

    protected static final String CCC_DESCRIPTOR_ID = "00002902-0000-1000-8000-00805f9b34fb";

    private final String serviceId;
    private final String charId;
    private final boolean indicate;

    protected StandardProfileInfo(Context context, MMBluetooth bluetooth, String deviceName, String serviceId, String charId, boolean indicate) {
        super(context, bluetooth);
        this.serviceId = serviceId;
        this.charId = charId;
        this.indicate = indicate;
        setDeviceName(deviceName);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        if (this.mIDeviceCallback == null) {
            this.mIDeviceCallback = mIDeviceCallback;
            if (indicate) {
                enableIndicateOfCharacteristic(mIDeviceCallback, serviceId, charId);
            } else {
                enableNotificationOfCharacteristic(mIDeviceCallback);
            }
        }
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] writeData) {
        super.writeDataToCharacteristic(mIDeviceCallback, serviceId, charId, writeData);
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfCharacteristic(mIDeviceCallback, serviceId, charId);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] writeData) {
        super.writeDataToDescriptor(mIDeviceCallback, serviceId, charId, CCC_DESCRIPTOR_ID, writeData);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfDescriptor(mIDeviceCallback, serviceId, charId, CCC_DESCRIPTOR_ID);
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.readDataFromCharacteristic(mIDeviceCallback, serviceId, charId);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
        super.readDataFromDescriptor(mIDeviceCallback, serviceId, charId, CCC_DESCRIPTOR_ID);
    }

    /**
     * Notifications (4) and indications (6) carry the measurement; other results are not readings.
     */
    @Override
    public String parse(int UUID_TYPE, String dataValue) {
        if ((UUID_TYPE != 4 && UUID_TYPE != 6) || dataValue == null) {
            return null;
        }
        try {
            return parseMeasurement(toBytes(dataValue));
        } catch (RuntimeException e) {
            BleLog.e(TAG, "parse failed: " + dataValue + " " + e);
            return null;
        }
    }

    /**
     * JSON text of the reading in the form MiaoBleManager reads ("deviceType" and the values), or
     * null when the frame holds no reading.
     */
    protected abstract String parseMeasurement(int[] frame);

    protected static int[] toBytes(String hex) {
        String[] parts = hex.trim().split("\\s+");
        int[] bytes = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    protected static int uint16(int[] b, int offset) {
        return b[offset] | (b[offset + 1] << 8);
    }

    /**
     * IEEE-11073 16-bit SFLOAT: 12-bit mantissa, 4-bit exponent (both signed).
     */
    protected static double sfloat(int[] b, int offset) {
        int raw = uint16(b, offset);
        int mantissa = raw & 0x0FFF;
        int exponent = raw >> 12;
        if (mantissa >= 0x0800) {
            mantissa -= 0x1000;
        }
        if (exponent >= 0x8) {
            exponent -= 0x10;
        }
        return mantissa * Math.pow(10, exponent);
    }

    /**
     * IEEE-11073 32-bit FLOAT: 24-bit mantissa, 8-bit exponent (both signed).
     */
    protected static double float32(int[] b, int offset) {
        int mantissa = b[offset] | (b[offset + 1] << 8) | (b[offset + 2] << 16);
        int exponent = (byte) b[offset + 3];
        if (mantissa >= 0x800000) {
            mantissa -= 0x1000000;
        }
        return mantissa * Math.pow(10, exponent);
    }
}
