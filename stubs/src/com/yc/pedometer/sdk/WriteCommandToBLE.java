// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): scans with the platform adapter; no band answers a connection here, and the SDK database is empty.
package com.yc.pedometer.sdk;

import android.content.Context;

/** Commands to the band; none is connected here, so nothing is sent. */
public class WriteCommandToBLE {
    private static WriteCommandToBLE instance;

    public static synchronized WriteCommandToBLE getInstance(Context context) {
        if (instance == null) {
            instance = new WriteCommandToBLE();
        }
        return instance;
    }

    public static byte[] hexString2Bytes(String hex) {
        hex = hex.replace(" ", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public void syncAllStepData() { }
    public void syncAllSleepData() { }
    public void syncAllRateData() { }
    public void sendRateTestCommand(int command) { }
    public void sendQQWeChatVibrationCommand(int times) { }
    public void sendAPDUToBLE(byte[] apdu) { }
    public void closeBLEchannel() { }
    public void sendStepLenAndWeightToBLE(int height, int weight, int offScreenTime, int stepTask, boolean isHighestRateOpen, boolean isRaiseHandBrightScreen, int highestRate) { }
}
