/*
 * Collects the band's service and characteristic UUIDs, the function codes and ready-made command
 * frames. frame builds each frame once at class load: the code in byte 0, each argument cast to a
 * byte from byte 1 on, every other byte left 0. The static frames are shared arrays, so changing
 * the contents of one changes it for every later send.
 */
package com.evmero.protocol.profile;

import java.util.UUID;

/**
 * GATT layout and fixed command frames of the band. Every frame is 20 bytes: byte 0 is the
 * function code (the same code heads the band's answer), byte 1 the operation (1 set or open, 2
 * read, 0 close or stop), the rest arguments.
 */
public class VPProfile {

    public static final UUID SERVICE_UUID = UUID.fromString("f0080001-0451-4000-b000-000000000000");
    public static final UUID WRITE_UUID = UUID.fromString("f0080003-0451-4000-b000-000000000000");
    public static final UUID NOTIFY_UUID = UUID.fromString("f0080002-0451-4000-b000-000000000000");

    // Function codes.
    public static final byte CODE_PERSON_INFO = (byte) 0xA3;
    /**
     * Each code must stay distinct from the others, since an answer is told apart by the code in
     * its first byte.
     */
    public static final byte CODE_PWD = (byte) 0xA1;
    public static final byte CODE_DEVICE_FUNCTION = (byte) 0xA7;
    public static final byte CODE_SPORT = (byte) 0xA8;
    public static final byte CODE_BATTERY = (byte) 0xA9;
    public static final byte CODE_SLEEP = (byte) 0xE0;
    public static final byte CODE_ALARM = (byte) 0xAB;
    public static final byte CODE_HEART_WARING = (byte) 0xAC;
    public static final byte CODE_SOCIAL_MSG = (byte) 0xAD;
    public static final byte CODE_HEART = (byte) 0xD0;
    public static final byte CODE_ORIGIN = (byte) 0xD7;
    public static final byte CODE_HRV_ORIGIN = (byte) 0xD9;
    public static final byte CODE_SPO2H_ORIGIN = (byte) 0xDA;
    public static final byte CODE_BP_MODEL = (byte) 0x91;
    public static final byte CODE_SCREEN_LIGHT = (byte) 0xB1;
    public static final byte CODE_DRINK = (byte) 0xB6;
    public static final byte CODE_CUSTOM_SETTING = (byte) 0xB8;
    public static final byte CODE_FIND_WATCH = (byte) 0xB9;
    public static final byte CODE_FATIGUE = (byte) 0xBA;
    public static final byte CODE_SPO2H = (byte) 0xBB;
    public static final byte CODE_PHONE_CONTROL = (byte) 0xC1;
    public static final byte CODE_SCREEN_STYLE = (byte) 0xC7;
    public static final byte CODE_WATCH_CONTROL = (byte) 0xF1;

    /**
     * More than 19 arguments would write past byte 19 and throw ArrayIndexOutOfBoundsException
     * during class initialisation; values above 255 keep only their low 8 bits, e.g. 0x185 becomes
     * 0x85.
     */
    private static byte[] frame(byte code, int... args) {
        byte[] f = new byte[20];
        f[0] = code;
        for (int i = 0; i < args.length; i++) {
            f[i + 1] = (byte) args[i];
        }
        return f;
    }

    /**
     * Example: ALARM_READ is AB 02 followed by eighteen zero bytes.
     */
    public static final byte[] ALARM_READ = frame(CODE_ALARM, 2);
    public static final byte[] BP_MODEL_READ = frame(CODE_BP_MODEL, 2);
    public static final byte[] CUSTOM_SETTING_READ = frame(CODE_CUSTOM_SETTING, 2);
    public static final byte[] DEVICE_MSG_FUNCTION_READ = frame(CODE_SOCIAL_MSG, 2);
    public static final byte[] DRINK_READ = frame(CODE_DRINK, 2);
    /**
     * Each start/stop pair differs only in byte 1, so a stop frame is its start frame with byte 1
     * cleared.
     */
    public static final byte[] FATIGUE_READ_START = frame(CODE_FATIGUE, 1);
    public static final byte[] FATIGUE_READ_STOP = frame(CODE_FATIGUE, 0);
    public static final byte[] FIND_WATCH_BY_PHONE_OPEN = frame(CODE_FIND_WATCH, 1);
    public static final byte[] FIND_WATCH_BY_PHONE_CLOSE = frame(CODE_FIND_WATCH, 0);
    public static final byte[] FIND_WATCH_BY_PHONE_READ = frame(CODE_FIND_WATCH, 2);
    public static final byte[] HEART_WARING_READ = frame(CODE_HEART_WARING, 2);
    public static final byte[] SPO2H_READ_START = frame(CODE_SPO2H, 1);
    public static final byte[] SPO2H_READ_STOP = frame(CODE_SPO2H, 0);
    public static final byte[] HEART_READ_START = frame(CODE_HEART, 1);
    public static final byte[] HEART_READ_STOP = frame(CODE_HEART, 0);
    public static final byte[] SPORT_READ = frame(CODE_SPORT, 2);
    public static final byte[] BATTERY_READ = frame(CODE_BATTERY, 2);
    public static final byte[] DEVICE_FUNCTION_READ = frame(CODE_DEVICE_FUNCTION, 2);
    /** Watch control: 0x80 clear data (LanguageOperate), 0x81/0x82 language, 0x83 hang up, 0x85 disconnect. */
    public static final byte[] DISCONNECT_WATCH = frame(CODE_WATCH_CONTROL, 0x85);
    /**
     * Unlike the other watch-control frames, the two language frames also set byte 2, to 1 here
     * and 2 in the English frame.
     */
    public static final byte[] CHANGE_WATCH_LANGUAGE_ZH = frame(CODE_WATCH_CONTROL, 0x81, 1);
    public static final byte[] CHANGE_WATCH_LANGUAGE_EN = frame(CODE_WATCH_CONTROL, 0x82, 2);
    public static final byte[] MSG_PHONE_CLOSE_CMD = frame(CODE_WATCH_CONTROL, 0x83);
}
