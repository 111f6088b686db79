package cn.galvilio.icdevicemanager.manager.err;

/**
 * Builds the exceptions the BLE layer reports: "code:message" in the message.
 */
public class ICErrorManager {

    public static Exception createError(ICErrorCode code) {
        return new Exception(code.getCode() + ":" + code.name());
    }

    public static Exception createCustomError(int code, String message) {
        return new Exception(code + ":" + message);
    }

    public static Exception createSystemError(int code, String message) {
        return new Exception(code + ":" + message);
    }
}
