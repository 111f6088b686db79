// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band reports its status codes as the
// driver reads them (20 connected, 6 time set, 8 settings taken, 2 steps, 5 sleep, 23 heart rates
// synchronised) and a synchronisation stores its readings (StepInfo, StepOneDayAllInfo, SleepTimeInfo,
// RateOneDayInfo) in the SDK's database, today's date for sleep and heart rate.
package com.yc.pedometer.sdk;

import android.content.Context;

import com.yc.pedometer.info.RateOneDayInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.utils.CalendarUtils;

import standin.StandInDevices;

/** Commands to the connected band; with none connected nothing is sent. */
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

    private static StandInDevices.Device band() {
        return BLEServiceOperate.getInstance(null).band;
    }

    private static void report(int status) {
        BLEServiceOperate.getInstance(null).getBleService().report(status);
    }

    public void syncAllStepData() {
        StandInDevices.Device band = band();
        if (band == null) {
            return;
        }
        for (StepInfo day : band.readings(StepInfo.class)) {
            UTESQLOperate.getInstance(null).steps.put(day.getDate(), day);
        }
        StandInDevices.later(() -> {
            StepChangeListener listener = DataProcessing.getInstance(null).stepListener;
            for (StepOneDayAllInfo day : band.readings(StepOneDayAllInfo.class)) {
                if (listener != null) {
                    listener.onStepChange(day);
                }
            }
        });
        report(2);
    }

    public void syncAllSleepData() {
        StandInDevices.Device band = band();
        if (band == null) {
            return;
        }
        for (SleepTimeInfo night : band.readings(SleepTimeInfo.class)) {
            UTESQLOperate.getInstance(null).sleeps.put(CalendarUtils.getCalendar(0), night);
        }
        StandInDevices.later(() -> {
            if (DataProcessing.getInstance(null).sleepListener != null) {
                DataProcessing.getInstance(null).sleepListener.onSleepChange();
            }
        });
        report(5);
    }

    public void syncAllRateData() {
        StandInDevices.Device band = band();
        if (band == null) {
            return;
        }
        for (RateOneDayInfo day : band.readings(RateOneDayInfo.class)) {
            UTESQLOperate.getInstance(null).rates.put(CalendarUtils.getCalendar(0), day);
        }
        report(23);
    }
    public void sendRateTestCommand(int command) { }
    public void sendQQWeChatVibrationCommand(int times) { }
    public void sendAPDUToBLE(byte[] apdu) { }
    public void closeBLEchannel() { }
    public void sendStepLenAndWeightToBLE(int height, int weight, int offScreenTime, int stepTask, boolean isHighestRateOpen, boolean isRaiseHandBrightScreen, int highestRate) {
        if (band() != null) {
            report(8);
        }
    }
}
