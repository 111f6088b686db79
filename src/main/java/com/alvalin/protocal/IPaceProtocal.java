/*
 * Declares the phone-side API of the watch protocol. Setup methods wire in the BLE link as an
 * IBleDeviceManager, a notification listener and a test listener, and onNotification accepts raw
 * bytes from the watch. Most operations return a Future from com.alvalin.future, so callers chain
 * success, fail, map or flatMap instead of blocking; write methods mostly yield Future<Void>,
 * whose success value is null. msgpack Value types appear for raw command payloads, and multi-page
 * transfers report through an IProgress.
 */
package com.alvalin.protocal;

import com.alvalin.future.Future;
import com.alvalin.protocal.model.DeviceInfos;
import com.alvalin.protocal.model.alarm.AlarmSettings;
import com.alvalin.protocal.model.gps.GpsInfo;
import com.alvalin.protocal.model.gps.PaceGpsResult;
import com.alvalin.protocal.model.health.History;
import com.alvalin.protocal.model.health.StepsInfo;
import com.alvalin.protocal.model.music.PaceMusic;
import com.alvalin.protocal.model.pay.Payment;
import com.alvalin.protocal.model.sport.RunningAlgoParam;
import com.alvalin.protocal.model.sport.SportsHistory;
import com.alvalin.protocal.model.version.Versions;
import com.alvalin.protocal.model.watchid.WatchFaceIdList;

import org.msgpack.value.Value;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The watch protocol: settings written to the watch and data read from it, each answered by a
 * future.
 */
public interface IPaceProtocal {

    /**
     * Sets the IPaceNotificationListener that receives the watch's own events.
     */
    void setNofiticationListener(IPaceNotificationListener nofiticationListener);

    /**
     * Takes a notification as raw bytes; the listener's method of the same name takes a msgpack
     * Value instead.
     */
    void onNotification(byte[] notify);

    /**
     * Mirrors IBleDeviceManager.writeCmd but returns a Future instead of taking an ICallback.
     */
    Future<Void> writeCmd(String command, int cmdNumber, byte[] requestData);

    void setTestListener(IPaceTestListener listener);

    void setBleDeviceManager(IBleDeviceManager ble);

    /**
     * Malformed input surfaces as the declared IOException rather than as a failed future.
     */
    Value unpackReceivedValue(byte[] result) throws IOException ;

    /**
     * The Inner methods take a raw command string: writeListInner sends a list of Values, and
     * readInner yields one Value, which translate turns into a map with String keys.
     */
    Future<Void> writeListInner(String command, List<Value> value);

    Future<Value> readInner(String cmd);

    Map<String, Value> translate(Value value);

    Future<Void> writeSinglePage(String command, Value value);

    /**
     * Takes its own maxbytes limit together with a reserve value and an IProgress.
     */
    Future<Void> writeRichPageInner(String command, byte[] requestData, long reserve, IProgress progress, int maxbytes);

    /**
     * Time arguments are ints; TimeTools.getTimeString(int) reads watch timestamps as seconds
     * since the epoch.
     */
    Future<Void> writeTime(int time, int timezoneOffset);

    Future<Void> writeGmtTime(int time, int timeFlag);

    /**
     * Takes all three time values in one call, where writeTime and writeGmtTime each take two.
     */
    Future<Void> writeAllTime(int time, int timezoneOffset, int gmtTime);

    /**
     * Takes the OsType code along with a free-form os string.
     */
    Future<Void> writeOSType(OsType type, String os);

    Future<Void> writePhoneNetwork(boolean connect, int type);

    /**
     * gender is a Sex constant, while the other measures are plain ints with no units declared
     * here.
     */
    Future<Void> writeUserProfile(int weight, int height, int age, Sex gender);

    Future<Void> writeSedentary(int dayFlags, int endTime, int startTime, int sendentaryTime, int threshold, boolean enable, boolean exclude);

    Future<Void> writeBatchSettings(BatchSettings settings);

    /**
     * Turns one SwtichType feature on or off per call.
     */
    Future<Void> writeSwitch(SwtichType type, boolean open);

    Future<Void> writeTest(int param1, int param2, int param3);

    Future<Void> writeWechatAuth(boolean auth);

    /**
     * Takes an error code and an auth URL, and reports progress like the other multi-page writes.
     */
    Future<Void> writeWechatAuthCode(int error, String authUrl, long reserve, IProgress progress);

    Future<Void> writeWechatRelevancy(boolean action);

    Future<Void> writeWechatStatus(boolean authState, boolean relevencyState);

    Future<Void> writeFactoryReset(int reason);

    Future<Void> writeElectricAccuracy(int acc);

    Future<Void> writeScreenTimeout(int timeout);

    /**
     * Hours are bytes, so each value must fit in -128..127; an hour of the day from 0 to 23 fits.
     */
    Future<Void> writeNoDisturbModeParams(byte dayFlags, byte endHour, byte startHour, boolean open);

    Future<Void> writeHand(Hand hand);

    Future<Integer> readBatteryLevel();

    Future<Integer> readHomePlate();

    Future<Integer> readDiscSurplus();

    /**
     * Takes encryption and auth as the WifiEncryption and WifiAuth enums.
     */
    Future<Void> writeWifiConnection(String ssid, String password, WifiEncryption encryption, WifiAuth auth, long reserve);

    /**
     * Takes encryption and auth as raw ints instead of enums.
     */
    Future<Void> writeWifiConnectionEx(String ssid, String password, int encryption, int auth, long reserve);

    Future<Void> writeWifiDisconnect();

    Future<Void> writeUserAccount(String account);

    Future<Void> writeRunningAlgoParams(RunningAlgoParam walkAlgo, RunningAlgoParam runAlgo, long reserve);

    Future<Void> writeWeather(WeatherType weatherType, int temperature);

    /**
     * Both alarm writers take full AlarmSettings lists with a reserve value and an IProgress.
     */
    Future<Void> replaceAllAlarms(ArrayList<AlarmSettings> alarms, long reserve, IProgress progress);

    Future<Void> addOrUpdateAlarms(ArrayList<AlarmSettings> alarms, long reserve, IProgress progress);

    /**
     * Identifies the alarms to remove by Byte id only.
     */
    Future<Void> removeAlarms(ArrayList<Byte> alarmIds);

    Future<Void> writeHomePlate(int id);

    Future<Void> writeStepAutoReport(boolean enable, int timeInterval, int stepInterval);

    Future<Void> writeStepAim(int aim);

    Future<Void> writeAncsReq(int reqType);

    Future<Void> writeDfuRequest();

    Future<Void> writeHistoryIntervel(int stepInterval, int sleepInterval, int hrmInterval);

    Future<PaceGpsResult> readGPSHistoryEx(int startTime, int endTime, int reserve, IProgress progress);

    /**
     * All history readers share one parameter shape (start time, end time, reserve, progress);
     * this one also names the command as a string.
     */
    Future<History> readBytesHistory(String cmdStr, int startTime, int endTime, int reserve, IProgress progress);

    Future<History> readSleepHistory(int startTime, int endTime, int reserve, IProgress progress);

    Future<History> readStepHistory(int startTime, int endTime, int reserve, IProgress progress);

    Future<History> readHrmHistory(int startTime, int endTime, int reserve, IProgress progress);

    Future<History> readRTHrmHistory(int startTime, int endTime, int reserve, IProgress progress);

    Future<History> readRTSpeedHistory(int startTime, int endTime, int reserve, IProgress progress);

    Future<History> readSteprateHistory(int startTime, int endTime, int reserve, IProgress progress);

    Future<History> readSedentaryHistory(int startTime, int endTime, int reserve, IProgress progress);

    /**
     * Sports and GPS histories come back as lists, where the readers above yield one History.
     */
    Future<List<SportsHistory>> readSportsHistory(int startTime, int endTime, int reserve, IProgress progress);

    Future<List<GpsInfo>> readGPSHistory(int startTime, int endTime, int reserve, IProgress progress);

    Future<List<Boolean>> readAlarmSwitch();

    /**
     * Both overloads take a separate count together with the arrays; the second also takes a crcs
     * array.
     */
    Future<Void> deleteMusics(int[] ids, int count);

    Future<Void> deleteMusics(int[] ids, int[] crcs, int count);

    Future<StepsInfo> readStepsTarget();

    Future<Integer> readHeartRate();

    Future<Void> writeBond(byte[] id, int accountType);

    Future<Void> writeBondEx(byte[] id, int accountType, String userAccount);

    /**
     * Yields versions as a list of strings, where readVersionEx yields a Versions object.
     */
    Future<List<String>> readVersion();

    Future<Versions> readVersionEx();

    Future<Void> writeMessage(String contact, String content, MessageType type, long reserve, IProgress progress);

    Future<Void> writePassword(byte[] pwd, int type);

    Future<Void> writePayment(int error, Payment[] payments, int timestamp, long reserve, IProgress progress);

    Future<Void> writeWechatPaymentError(int errorCode);

    /**
     * Unlike the other writes, its future carries an Integer.
     */
    Future<Integer> writeTestData(int sendSize);

    Future<Void> writeExtendMessage(byte[] data, IProgress progress);

    Future<Void> writeFactoryTest(byte[] data, IProgress progress);

    Future<String> readWechatVerification(String verifyCode);

    Future<WatchFaceIdList> readAllWatchfaceId();

    Future<Void> writeMusicRefresh();

    Future<Void> writeMusicRefresh(MusicRefreshPeriod period);

    /**
     * Takes the time window in seconds along with the StoragySyncType.
     */
    Future<Void> writeStorageSync(int startTimeInSeconds, int endTimeInSeconds, StoragySyncType type);

    Future<List<PaceMusic>> readMusicList(IProgress progress);

    Future<DeviceInfos> readDeviceInfos();

    Future<Boolean> readBondState();

    /**
     * Also declared on IBleDeviceManager.
     */
    int getMaxSendSize();

    /**
     * A plain flag read and written through this pair; the listener's onFactoryTestReturn and
     * writeFactoryTest are the related calls.
     */
    boolean isFactoryTestMode();

    void setFactoryTestMode(boolean isFactoryTestMode);

    /** Progress of a multi-page transfer: pages done of the total, then the page count at the end. */
    interface IProgress {
        /**
         * total comes first and current second.
         */
        void onProgress(int total, int current);

        void onEnd(int size);
    }

    /** Values are sent as their data code. */
    enum Hand {
        /**
         * The codes come from the constructor arguments, not from declaration order, so reordering
         * the constants leaves the sent values unchanged; a new constant needs its own code.
         */
        LEFT(0),
        RIGHT(1);

        private final int data;

        Hand(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    /** Values are sent as their data code. */
    enum MessageType {
        /**
         * Codes run 0 to 4 in declaration order.
         */
        CALL(0),
        SMS(1),
        WECHAT(2),
        QQ(3),
        OTHER(4);

        private final int data;

        MessageType(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    /** Values are sent as their data code. */
    enum MusicRefreshPeriod {
        PERIOD_START(0),
        PERIOD_PROCESS(1),
        PERIOD_END(2);

        private final int data;

        MusicRefreshPeriod(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    /** Values are sent as their data code. */
    enum OsType {
        ANDROID(0),
        IOS(1);

        private final int data;

        OsType(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    /** Values are sent as their data code. */
    enum Sex {
        MALE(0),
        FEMALE(1);

        private final int data;

        Sex(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    /** Values are sent as their data code. */
    enum StoragySyncType {
        /**
         * The same type is echoed back in IPaceNotificationListener.onStorageSyncResponse.
         */
        STORAGY_SYNC_GPS(0),
        STORAGY_SYNC_MUSIC(1),
        STORAGY_SYNC_WATCH_FACE(2);

        private final int data;

        StoragySyncType(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    /** Values are sent as their data code. */
    enum SwtichType {
        /**
         * Codes run 0 to 5; each constant is one switch that writeSwitch turns on or off.
         */
        RAISE_WRIST(0),
        HEART_RATE(1),
        NO_DISTURB(2),
        SEDENTARY(3),
        CALL_REMIND(4),
        MESSAGE_REMIND(5);

        private final int data;

        SwtichType(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    /** Values are sent as their data code. */
    enum WeatherType {
        /**
         * Codes run 0 to 6; writeWeather sends one of them with a temperature.
         */
        SUNNY(0),
        CLOUDY(1),
        OVERCAST(2),
        RAIN(3),
        SNOW(4),
        FOG(5),
        WIND(6);

        private final int data;

        WeatherType(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    /** Values are sent as their data code. */
    enum WifiAuth {
        /**
         * Used by writeWifiConnection; writeWifiConnectionEx takes a raw int instead.
         */
        OPEN(0),
        WEP(1),
        WPA(2),
        WPA2(3);

        private final int data;

        WifiAuth(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    /** Values are sent as their data code. */
    enum WifiEncryption {
        NONE(0),
        TKIP(1),
        AES(2);

        private final int data;

        WifiEncryption(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    /** The BLE link the protocol writes its commands through. */
    interface IBleDeviceManager {
        /**
         * Reports completion through the callback instead of returning a Future.
         */
        void writeCmd(String command, int cmd, byte[] data, ICallback<Void> callback);

        /**
         * Takes no payload; the bytes read arrive through ICallback<byte[]>.
         */
        void readCmd(String command, int cmd, ICallback<byte[]> callback);

        /** Largest payload of one write. */
        int getMaxSendSize();
    }

    /** Result of one link operation; onSucceed returns whether it consumed the value. */
    interface ICallback<T> {
        /**
         * The boolean result is the callee's answer to the link, not a status of the operation.
         */
        boolean onSucceed(T value);

        void onFailed(Throwable error);
    }

    /**
     * Receives the Values read and written, and is set through setTestListener.
     */
    interface IPaceTestListener {
        void onReadData(Value arg0);
        void onWriteData(Value arg0);
    }
}
