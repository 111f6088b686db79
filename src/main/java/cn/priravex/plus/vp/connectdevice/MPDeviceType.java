package cn.priravex.plus.vp.connectdevice;

/**
 * Measure types of the health-data hub. The code indexes the per-type arrays (titles, units,
 * page texts); the name is the "type" extra the screens pass; the function id is the server's
 * functional_id of that measure.
 */
public enum MPDeviceType {
    SPORT(0, "sport", 1),
    SLEEP(1, "sleep", 2),
    BLOOD_PRESSURE(2, "bp", 3),
    BLOOD_GLUCOSE(3, "bg", 4),
    TEMPERATURE(4, "temperature", 5),
    SLIMMING(5, "weight", 7),
    HEART(6, "heart", 8),
    BODY_FAT(7, "fat", 7);

    private final int code;
    private final String name;
    private final int functionId;

    MPDeviceType(int code, String name, int functionId) {
        this.code = code;
        this.name = name;
        this.functionId = functionId;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getFunctionId() {
        return functionId;
    }

    /** The type with this "type" name; blood pressure when the name is unknown. */
    public static MPDeviceType getDeviceType(String name) {
        for (MPDeviceType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return BLOOD_PRESSURE;
    }

    public static int getDeviceCode(String name) {
        return getDeviceType(name).code;
    }

    public static String getDeviceTypeName(int code) {
        for (MPDeviceType type : values()) {
            if (type.code == code) {
                return type.name;
            }
        }
        return BLOOD_PRESSURE.name;
    }
}
