package cn.jalvovio.core.lib.bluetooth.exception;

/**
 * A GATT operation finished with a status other than success.
 */
public class GattException extends BleException {

    private int gattStatus;

    public GattException(int gattStatus) {
        super(ERROR_CODE_GATT, "Gatt Exception Occurred! ");
        this.gattStatus = gattStatus;
    }

    public int getGattStatus() {
        return gattStatus;
    }
}
