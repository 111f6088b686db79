/*
 * Runs a MessagePack command protocol over BLE. Each operation names a command, the constructor's
 * table turns that name into its wire number, and the packed request goes to the IBleDeviceManager
 * set by setBleDeviceManager; until that is set, every I/O call returns a failed future. Small
 * requests travel as one packet, either {number: data} or [number, params...], while larger ones
 * are split by writeRichPageInner into numbered binary pages sized from getMaxSendSize. A read
 * writes a request, takes the reply through readInner and accepts it only if its single key names
 * the same command, and paged histories fetch page 0 and then each further page in turn on an
 * AsyncTask. Unsolicited packets enter at onNotification and are routed to the notification
 * listener by command name.
 */
package com.alvalin.protocal;

import android.os.AsyncTask;

import com.alvalin.blecore.util.ByteUtils;
import com.alvalin.future.FailCallback;
import com.alvalin.future.FlatMapCallback;
import com.alvalin.future.Future;
import com.alvalin.future.FutureUtils;
import com.alvalin.future.MapCallback;
import com.alvalin.future.Promise;
import com.alvalin.future.SuccessCallback;
import com.alvalin.protocal.exception.NoDataException;
import com.alvalin.protocal.model.DeviceInfos;
import com.alvalin.protocal.model.alarm.AlarmSettings;
import com.alvalin.protocal.model.gps.GpsInfo;
import com.alvalin.protocal.model.gps.PaceGpsResult;
import com.alvalin.protocal.model.health.AutoUpdateData;
import com.alvalin.protocal.model.health.History;
import com.alvalin.protocal.model.health.StepsInfo;
import com.alvalin.protocal.model.music.PaceMusic;
import com.alvalin.protocal.model.pay.Payment;
import com.alvalin.protocal.model.sport.RunningAlgoParam;
import com.alvalin.protocal.model.sport.SportsHistory;
import com.alvalin.protocal.model.version.Versions;
import com.alvalin.protocal.model.watchid.WatchFaceIdList;
import com.alvalin.protocal.utils.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.ArrayValue;
import org.msgpack.value.BinaryValue;
import org.msgpack.value.StringValue;
import org.msgpack.value.Value;
import org.msgpack.value.ValueFactory;

public class AlvalinDeviceProtocal implements IPaceProtocal {
    /**
     * Same number the constructor maps to "factory_test"; getCmdByString resolves commands through
     * the table, not through this constant.
     */
    private static final int CMD_FACTORY_TEST_VALUE = 247;
    private static final int PACE_MAX_RICH_PAGE_HEADER_BYTES = 2;
    private static final int PACE_MAX_RICH_PAGE_MSGPACK_BYTES = 18;
    private static final int PACE_MAX_RICH_PAGE_MSGPACK_HEADER_BYTES = PACE_MAX_RICH_PAGE_HEADER_BYTES;
    public static final boolean PACE_STRING_UNICODE = Boolean.FALSE;
    private static final String TAG = "PaceDeviceProtocol";
    /**
     * Transport for every write and read. It is null until setBleDeviceManager is called, and
     * while null the I/O methods hand back an already-failed future and getMaxSendSize falls back
     * to 20.
     */
    private IBleDeviceManager mBleDeviceManager;
    /**
     * Command table: keys are MessagePack integers exactly as they appear on the wire, values are
     * the command-name strings callers pass. translate looks names up by number through the hash,
     * getCmdByString scans it the other way, so a name entered under two numbers would resolve to
     * whichever entry the scan meets first.
     */
    private Map<Value, Value> mCmdMap = new HashMap();
    /**
     * Receives decoded device notifications from onNotification; when null, onNotification
     * dispatches nothing except the factory-mode raw forward.
     */
    private IPaceNotificationListener mNotificationListener;
    private boolean mOtaMode = Boolean.FALSE;
    /**
     * When set, sees each outgoing packet's Value just before encoding and each read reply just
     * after decoding; it only observes and does not change what is sent.
     */
    private IPaceTestListener mTestListener;
    /**
     * Gates writeFactoryTest, and makes onNotification forward the raw notification bytes to
     * onFactoryTestReturn before any decoding is tried.
     */
    private boolean mFactoryMode = false;

    /**
     * Result holder for readDoublesHistory: timeStamp and intervel come from page 0, groupCount
     * says how many consecutive doubles make one sample (2 unless page 0 says otherwise), and
     * valueList holds every double from the data pages in arrival order.
     */
    public class DoubleTag {
        int groupCount = 0;
        int intervel = 0;
        int timeStamp = 0;
        List<Double> valueList;
    }

    private class ReadPageTag {
        Throwable error;
        int pageCount;
        int readIndex;
        boolean suspend;

        private ReadPageTag() {
        }
    }

    public void setNofiticationListener(IPaceNotificationListener nofiticationListener) {
        this.mNotificationListener = nofiticationListener;
    }

    private Future returnFuture(Promise promise) {
        return promise.getFuture();
    }

    /**
     * Maps an eight-element integer array onto AutoUpdateData: entries 0 and 1 are the two step
     * counts (the one at index 0 goes to setStepsAtBeijinTimezone), entry 2 is the time, and
     * entries 3 to 7 become a five-element short array. A null, non-array or shorter-than-eight
     * value yields an empty AutoUpdateData instead of an error, and entries past the eighth are
     * ignored.
     */
    private AutoUpdateData getAutoUpdateData(Value notify) {
        AutoUpdateData data = new AutoUpdateData();
        if (notify == null) {
            return data;
        }
        if (!notify.isArrayValue()) {
            return data;
        }
        ArrayValue dataArr = notify.asArrayValue();
        if (dataArr == null) {
            return data;
        }
        if (dataArr.size() < 8) {
            return data;
        }
        data.setStepsAtBeijinTimezone(dataArr.get(0).asIntegerValue().asInt());
        data.setStepsAtCurrentTimezone(dataArr.get(1).asIntegerValue().asInt());
        data.setTime(dataArr.get(2).asIntegerValue().asInt());
        data.setHistorySteps(new short[]{dataArr.get(3).asIntegerValue().asShort(), dataArr.get(4).asIntegerValue().asShort(), dataArr.get(5).asIntegerValue().asShort(), dataArr.get(6).asIntegerValue().asShort(), dataArr.get(7).asIntegerValue().asShort()});
        return data;
    }

    /**
     * Entry point for packets the device sends on its own. The bytes are unpacked and rekeyed by
     * command name, and only the first key is acted on. Any exception from decoding or from a
     * payload of unexpected shape is caught and logged, so a malformed packet never propagates to
     * the BLE layer that called in.
     */
    public void onNotification(byte[] notify) {
        Logger.e(TAG, "onNotification " + ByteUtils.bytesToHex(notify));
        // Runs before decoding, so in factory mode the raw bytes reach the listener even when they
        // later fail to unpack or translate.
        if (this.mFactoryMode && this.mNotificationListener != null) {
            this.mNotificationListener.onFactoryTestReturn(notify);
        }
        try {
            Value value = unpackReceivedValue(notify);
            // translate throws unless the packet is a map with integer keys, which lands in the
            // catch below. A number missing from mCmdMap becomes the key "null", which still
            // reaches the generic onNotification callback but matches none of the specific
            // branches.
            Map<String, Value> resultMap = translate(value);
            Logger.d(TAG, "notification: value " + value);
            String cmd;
            Value data;
            if (this.mNotificationListener != null) {
                if (!(resultMap == null || resultMap.size() == 0)) {
                    if (resultMap.keySet() == null) {
                        return;
                    }
                    // The map is a HashMap, so with several keys the one handled here is whichever
                    // the key set yields first; the remaining commands in that packet are not
                    // dispatched.
                    Object[] arr = resultMap.keySet().toArray();
                    if (arr == null || arr.length == 0) {
                        return;
                    }
                    if (arr[0] != null) {
                        cmd = arr[0].toString();
                        if (!(cmd == null || cmd.equals(""))) {
                            data = resultMap.get(cmd);
                            Logger.d(TAG, "notification: cmd " + cmd + ", data:" + data);
                            // Every notification with a non-empty command name reaches this
                            // generic callback with the full decoded packet, before and
                            // independently of the command-specific handling that follows.
                            this.mNotificationListener.onNotification(value);
                            // Acknowledgements of writes and extension packets carry a status
                            // code. write_wifi_con has its own layout; all the others share the
                            // first-integer status form handled further down.
                            if (cmd.startsWith("write_") || cmd.equals("PACE_EXTENDS")) {
                                int result;
                                if (cmd.equals("write_wifi_con")) {
                                    // write_wifi_con: a bare integer is reported as the failure
                                    // code, any other value with fewer than two elements as -1. A
                                    // longer array is read as [status, address bytes, integer];
                                    // only status 0 with at least three elements counts as
                                    // connected.
                                    if (!data.isArrayValue() || data.asArrayValue().size() <= 1) {
                                        if (data.isIntegerValue()) {
                                            this.mNotificationListener.onWifiConnectionError(data.asIntegerValue().asInt());
                                        } else {
                                            this.mNotificationListener.onWifiConnectionError(-1);
                                        }
                                    } else {
                                        List<Value> list = data.asArrayValue().list();
                                        result = list.get(0).asIntegerValue().asInt();
                                        if (result != 0 || data.asArrayValue().size() < 3) {
                                            this.mNotificationListener.onWifiConnectionError(result);
                                        } else {
                                            byte[] ip = list.get(1).asBinaryValue().asByteArray();
                                            if (ip == null || ip.length < 4) {
                                                this.mNotificationListener.onWifiConnectionError(-1);
                                            } else {
                                                StringBuilder builder = new StringBuilder();
                                                for (int i = 0; i < 4; i++) {
                                                    builder.append(ip[i] & 255);
                                                    if (i != 3) {
                                                        builder.append(".");
                                                    }
                                                }
                                                this.mNotificationListener.onWifiConnection(builder.toString(), list.get(2).asIntegerValue().asInt());
                                            }
                                        }
                                    }
                                } else if ((data.isArrayValue() && data.asArrayValue().size() > 0) || data.isIntegerValue()) {
                                    if (data.isArrayValue()) {
                                        result = data.asArrayValue().get(0).asIntegerValue().asInt();
                                    } else {
                                        result = data.asIntegerValue().asInt();
                                    }
                                    if (cmd.equals("write_bond")) {
                                        this.mNotificationListener.onUserBondReturn(result);
                                    } else if (cmd.equals("write_musicrefresh")) {
                                        this.mNotificationListener.onMusicRefreshResult(result);
                                    } else if (cmd.equals("write_musicdel")) {
                                        this.mNotificationListener.onMusicDeleteReturn(result);
                                    } else {
                                        // Generic settings acknowledgement: status 0 is reported
                                        // as success and any other value as failure, with cmd
                                        // telling the listener which setting it belonged to.
                                        this.mNotificationListener.onSettingsReturn(cmd, result == 0);
                                    }
                                } else {
                                    return;
                                }
                                return;
                            } else if (!cmd.startsWith("noti_")) {
                                return;
                            } else {
                                List<Value> data_arr;
                                // noti_ payloads are normalised to a list so the cases below can
                                // index the same way: a non-empty array is used as it is, a lone
                                // integer becomes a one-element list, and anything else, including
                                // an empty array, is dropped.
                                if (data.isArrayValue() && data.asArrayValue().size() > 0) {
                                    data_arr = data.asArrayValue().list();
                                } else if (!data.isIntegerValue()) {
                                    return;
                                } else {
                                    data_arr = new ArrayList();
                                    data_arr.add(data);
                                }
                                switch (cmd) {
                                    // Accepted and ignored; this name has no entry in the
                                    // constructor's table, so translate never produces it from a
                                    // wire number.
                                    case "noti_step_update":
                                        return;
                                    case "noti_ota_resp":
                                        // The first element is the status handed to the DFU
                                        // callback; the normalisation above guarantees it exists.
                                        this.mNotificationListener.onDFURespnse(data_arr.get(0).asIntegerValue().asInt());
                                        return;
                                    case "noti_password":
                                        this.mNotificationListener.onRequestPassword();
                                        return;
                                    case "noti_fatch_wechat_pay_codes":
                                        this.mNotificationListener.onRequestFetchWechatPaymentCodes();
                                        return;
                                    case "noti_push_wechat_auth":
                                        this.mNotificationListener.onRequestPushWechatAuthState();
                                        return;
                                    case "noti_open_legal_notice":
                                        this.mNotificationListener.onRequestOpenLegalNotice();
                                        return;
                                    case "noti_wechat_relevant":
                                        if (data_arr.size() < 1) {
                                            return;
                                        }
                                        this.mNotificationListener.onRequestWechatRelevancy(data_arr.get(0).asIntegerValue().asInt());
                                        return;
                                    case "noti_wechat_auth":
                                        if (data_arr.size() < 1) {
                                            return;
                                        }
                                        this.mNotificationListener.onRequestWechatAuth(data_arr.get(0).asIntegerValue().asInt());
                                        return;
                                    case "noti_sync_resp":
                                        // noti_sync_resp is read as [error code, sync type]. Only
                                        // a response whose type equals STORAGY_SYNC_GPS is
                                        // forwarded, with its error code; a list shorter than two
                                        // or any other type is ignored.
                                        if (data_arr.size() > 1) {
                                            int ret = data_arr.get(1).asIntegerValue().asInt();
                                            int errCode = data_arr.get(0).asIntegerValue().asInt();
                                            if (ret == StoragySyncType.STORAGY_SYNC_GPS.getData()) {
                                                this.mNotificationListener.onStorageSyncResponse(StoragySyncType.STORAGY_SYNC_GPS, errCode);
                                                return;
                                            } else {
                                                return;
                                            }
                                        }
                                        return;
                                    default:
                                        return;
                                }
                            }
                        }
                    }
                }
            } else {
                return;
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
            return;
        }
        return;
    }

    /**
     * Writes the 64-bit id least-significant byte first, so 0x0102 becomes {0x02, 0x01, 0, 0, 0,
     * 0, 0, 0}. Negative ids keep their two's-complement bits, and decodeUserId reverses the
     * encoding exactly.
     */
    public static byte[] encodeUserId(long userId) {
        byte[] readUserId = new byte[8];
        for (int i = 0; i < 8; i++) {
            readUserId[i] = (byte) ((int) ((userId >> (i * 8)) & 255));
        }
        return readUserId;
    }

    /**
     * Sends caller-supplied bytes unchanged under the given name and number: no MessagePack
     * packing, no paging, no test-listener hook. The future settles from the manager's success or
     * failure callback.
     */
    public Future<Void> writeCmd(String command, int cmdNumber, byte[] requestData) {
        if (this.mBleDeviceManager == null) {
            return FutureUtils.error(new RuntimeException("invalid ble device"));
        }
        final Promise<Void> promise = new Promise();
        this.mBleDeviceManager.writeCmd(command, cmdNumber, requestData, new ICallback<Void>() {
            public boolean onSucceed(Void value) {
                promise.resolve(value);
                return Boolean.FALSE;
            }

            public void onFailed(Throwable err) {
                promise.reject(err);
            }
        });
        return returnFuture(promise);
    }

    /**
     * Rebuilds an id stored least-significant byte first by walking indices 7 down to 0 and
     * shifting left by 8 each step, so {0x02, 0x01, 0, 0, 0, 0, 0, 0} gives 0x0102. Only the first
     * eight bytes are read, and a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public static long decodeUserId(byte[] userIdArr) {
        long userId = 0;
        for (int i = 0; i < 8; i++) {
            userId = (userId << 8) + (userIdArr[7 - i] & 0xffL);
        }
        return userId;
    }

    public void setTestListener(IPaceTestListener listener) {
        this.mTestListener = listener;
    }

    public void setBleDeviceManager(IBleDeviceManager ble) {
        this.mBleDeviceManager = ble;
    }

    /**
     * Fills the command table. The numbers are what goes on the wire, as map key, list head or
     * page header byte, and the names are what callers pass and what onNotification compares
     * against, so a renamed entry must be renamed in every method that uses the string.
     */
    public AlvalinDeviceProtocal() {
        this.mCmdMap.put(ValueFactory.newInteger(1), ValueFactory.newString("write_time"));
        this.mCmdMap.put(ValueFactory.newInteger(3), ValueFactory.newString("write_user_profile"));
        this.mCmdMap.put(ValueFactory.newInteger(4), ValueFactory.newString("write_sedentary_setting"));
        this.mCmdMap.put(ValueFactory.newInteger(5), ValueFactory.newString("write_os_type"));
        this.mCmdMap.put(ValueFactory.newInteger(6), ValueFactory.newString("write_alltime"));
        this.mCmdMap.put(ValueFactory.newInteger(12), ValueFactory.newString("write_home_plate"));
        this.mCmdMap.put(ValueFactory.newInteger(14), ValueFactory.newString("write_step_auto_report"));
        this.mCmdMap.put(ValueFactory.newInteger(15), ValueFactory.newString("write_gmt_time"));
        this.mCmdMap.put(ValueFactory.newInteger(16), ValueFactory.newString("write_step_aim"));
        this.mCmdMap.put(ValueFactory.newInteger(17), ValueFactory.newString("write_history_interval"));
        this.mCmdMap.put(ValueFactory.newInteger(18), ValueFactory.newString("write_hand"));
        this.mCmdMap.put(ValueFactory.newInteger(20), ValueFactory.newString("write_no_disturb"));
        this.mCmdMap.put(ValueFactory.newInteger(21), ValueFactory.newString("write_bond"));
        this.mCmdMap.put(ValueFactory.newInteger(22), ValueFactory.newString("write_weather"));
        this.mCmdMap.put(ValueFactory.newInteger(23), ValueFactory.newString("write_switch"));
        this.mCmdMap.put(ValueFactory.newInteger(24), ValueFactory.newString("write_pwd"));
        this.mCmdMap.put(ValueFactory.newInteger(25), ValueFactory.newString("write_we_auth"));
        this.mCmdMap.put(ValueFactory.newInteger(26), ValueFactory.newString("write_factory_reset"));
        this.mCmdMap.put(ValueFactory.newInteger(27), ValueFactory.newString("write_screen_timeout"));
        this.mCmdMap.put(ValueFactory.newInteger(28), ValueFactory.newString("write_elec_acc"));
        this.mCmdMap.put(ValueFactory.newInteger(29), ValueFactory.newString("write_we_relevency"));
        this.mCmdMap.put(ValueFactory.newInteger(30), ValueFactory.newString("write_we_state"));
        this.mCmdMap.put(ValueFactory.newInteger(31), ValueFactory.newString("write_delalarm"));
        this.mCmdMap.put(ValueFactory.newInteger(32), ValueFactory.newString("write_network"));
        this.mCmdMap.put(ValueFactory.newInteger(33), ValueFactory.newString("write_wifi_disconn"));
        this.mCmdMap.put(ValueFactory.newInteger(34), ValueFactory.newString("write_we_payment_err"));
        this.mCmdMap.put(ValueFactory.newInteger(35), ValueFactory.newString("write_musicrefresh"));
        this.mCmdMap.put(ValueFactory.newInteger(37), ValueFactory.newString("write_ANCS"));
        this.mCmdMap.put(ValueFactory.newInteger(48), ValueFactory.newString("read_steps_history"));
        this.mCmdMap.put(ValueFactory.newInteger(49), ValueFactory.newString("read_sleep_history"));
        this.mCmdMap.put(ValueFactory.newInteger(50), ValueFactory.newString("read_hrm_history"));
        this.mCmdMap.put(ValueFactory.newInteger(51), ValueFactory.newString("read_sports_history"));
        this.mCmdMap.put(ValueFactory.newInteger(52), ValueFactory.newString("read_steps"));
        this.mCmdMap.put(ValueFactory.newInteger(53), ValueFactory.newString("read_heart_rate"));
        this.mCmdMap.put(ValueFactory.newInteger(54), ValueFactory.newString("read_gps_history"));
        this.mCmdMap.put(ValueFactory.newInteger(55), ValueFactory.newString("read_rthrm_history"));
        this.mCmdMap.put(ValueFactory.newInteger(56), ValueFactory.newString("read_steprate_history"));
        this.mCmdMap.put(ValueFactory.newInteger(57), ValueFactory.newString("read_speed_history"));
        this.mCmdMap.put(ValueFactory.newInteger(58), ValueFactory.newString("read_battery"));
        this.mCmdMap.put(ValueFactory.newInteger(59), ValueFactory.newString("read_sedentary_history"));
        this.mCmdMap.put(ValueFactory.newInteger(60), ValueFactory.newString("read_alarm_switch"));
        this.mCmdMap.put(ValueFactory.newInteger(61), ValueFactory.newString("read_homeplate"));
        this.mCmdMap.put(ValueFactory.newInteger(62), ValueFactory.newString("read_musiclist"));
        this.mCmdMap.put(ValueFactory.newInteger(63), ValueFactory.newString("read_discsurplus"));
        this.mCmdMap.put(ValueFactory.newInteger(64), ValueFactory.newString("read_allwatchid"));
        this.mCmdMap.put(ValueFactory.newInteger(65), ValueFactory.newString("read_devinfos"));
        this.mCmdMap.put(ValueFactory.newInteger(66), ValueFactory.newString("write_sto_sync"));
        this.mCmdMap.put(ValueFactory.newInteger(67), ValueFactory.newString("read_bondstate"));
        this.mCmdMap.put(ValueFactory.newInteger(80), ValueFactory.newString("read_version"));
        this.mCmdMap.put(ValueFactory.newInteger(81), ValueFactory.newString("write_dfu_req"));
        this.mCmdMap.put(ValueFactory.newInteger(98), ValueFactory.newString("noti_fatch_wechat_pay_codes"));
        this.mCmdMap.put(ValueFactory.newInteger(99), ValueFactory.newString("noti_wechat_auth"));
        this.mCmdMap.put(ValueFactory.newInteger(100), ValueFactory.newString("noti_wechat_relevant"));
        this.mCmdMap.put(ValueFactory.newInteger(101), ValueFactory.newString("noti_open_legal_notice"));
        this.mCmdMap.put(ValueFactory.newInteger(102), ValueFactory.newString("noti_password"));
        this.mCmdMap.put(ValueFactory.newInteger(103), ValueFactory.newString("noti_push_wechat_auth"));
        this.mCmdMap.put(ValueFactory.newInteger(105), ValueFactory.newString("noti_ota_resp"));
        this.mCmdMap.put(ValueFactory.newInteger(106), ValueFactory.newString("noti_sync_resp"));
        this.mCmdMap.put(ValueFactory.newInteger(243), ValueFactory.newString("write_batchsettings"));
        this.mCmdMap.put(ValueFactory.newInteger(244), ValueFactory.newString("write_bond_ex"));
        this.mCmdMap.put(ValueFactory.newInteger(245), ValueFactory.newString("write_musicdel"));
        this.mCmdMap.put(ValueFactory.newInteger(246), ValueFactory.newString("read_verification"));
        this.mCmdMap.put(ValueFactory.newInteger(247), ValueFactory.newString("factory_test"));
        this.mCmdMap.put(ValueFactory.newInteger(248), ValueFactory.newString("PACE_EXTENDS"));
        this.mCmdMap.put(ValueFactory.newInteger(249), ValueFactory.newString("write_run_algo_param"));
        this.mCmdMap.put(ValueFactory.newInteger(250), ValueFactory.newString("write_user_account"));
        this.mCmdMap.put(ValueFactory.newInteger(251), ValueFactory.newString("write_wifi_con"));
        this.mCmdMap.put(ValueFactory.newInteger(252), ValueFactory.newString("write_we_auth_code"));
        this.mCmdMap.put(ValueFactory.newInteger(253), ValueFactory.newString("write_msgs"));
        this.mCmdMap.put(ValueFactory.newInteger(254), ValueFactory.newString("write_alarmbatch"));
        this.mCmdMap.put(ValueFactory.newInteger(255), ValueFactory.newString("write_payment"));
        this.mCmdMap.put(ValueFactory.newInteger(153), ValueFactory.newString("test123"));
        this.mCmdMap.put(ValueFactory.newInteger(2184), ValueFactory.newString("ota"));
    }

    /**
     * Reverse lookup by linear scan of the table. It returns -1 for a null or unknown name, and
     * every caller turns -1 into a "No such command found" failure before anything is sent.
     */
    private int getCmdByString(String command) {
        for (Value v : this.mCmdMap.keySet()) {
            if (command != null && command.equals(mCmdMap.get(v).asStringValue().asString())) {
                return v.asIntegerValue().asInt();
            }
        }
        return -1;
    }

    /**
     * Builds the single-packet map form: {number: data}, so writeHand sends {18: [hand]}; when
     * data is null the packet is just the bare number.
     */
    private static Value encodeWriteCommandToMap(int commandNumber, Value data) throws IOException {
        if (data == null) {
            return ValueFactory.newInteger((long) commandNumber);
        }
        ValueFactory.MapBuilder map = ValueFactory.newMapBuilder();
        map.put(ValueFactory.newInteger((long) commandNumber), data);
        return map.build();
    }

    /**
     * List form used for read requests: [number, values...]. readBatteryLevel sends [58], and the
     * request for page 2 of read_musiclist is [62, 2]; a null or empty list leaves just the
     * number.
     */
    private Value encodeWriteCommandToList(int commandNumber, List<Value> values) {
        List<Value> paramsList = new ArrayList();
        paramsList.add(ValueFactory.newInteger((long) commandNumber));
        if (values != null && values.size() > 0) {
            paramsList.addAll(values);
        }
        return ValueFactory.newArray(paramsList);
    }

    /**
     * Serialises one Value into a standalone MessagePack byte array; this is what is handed to the
     * manager or to the paging splitter.
     */
    public static byte[] encodeMsgPackValue(Value value) throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        packer.packValue(value);
        return packer.toByteArray();
    }

    /**
     * A zero-length reply becomes nil, which decodeReturnMap passes through unchanged. Otherwise
     * exactly one MessagePack value is read from the start of the array, and any trailing bytes
     * are left unread.
     */
    public Value unpackReceivedValue(byte[] result) throws IOException {
        if (result == null || result.length != 0) {
            MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(result);
            return unpacker.unpackValue();
        }
        return ValueFactory.newNil();
    }

    /**
     * Sends one prebuilt packet Value under an explicit command number; writeRichPageInner calls
     * it once per page. Each call is independent, so this method adds no ordering or waiting
     * between successive calls.
     */
    private Future<Void> writeInner(String command, int cmd, Value pack) {
        final byte[] data;
        if (this.mBleDeviceManager == null) {
            return FutureUtils.error(new RuntimeException("invalid ble device"));
        }

        try {
            if (this.mTestListener != null) {
                this.mTestListener.onWriteData(pack);
            }
            data = encodeMsgPackValue(pack);
            Logger.e(TAG, "write cmd " + command + ", len " + (data == null ? 0 : data.length) + " bytes");
        } catch (IOException e) {
            e.printStackTrace();
            return FutureUtils.error(e);
        }
        final Promise<Void> promise = new Promise();
        this.mBleDeviceManager.writeCmd(command, cmd, data, new ICallback<Void>() {
            public boolean onSucceed(Void value) {
                promise.resolve(value);
                return false;
            }

            public void onFailed(Throwable err) {
                promise.reject(err);
            }
        });
        return returnFuture(promise);
    }

    /**
     * Single-packet write in map form: resolves the name to its number, wraps the value as
     * {number: value}, encodes and sends it. An unknown name or a missing transport fails before
     * anything is sent, and no size check is made at this level.
     */
    private Future<Void> writeMapInner(String command, Value value) {
        final byte[] data;
        if (this.mBleDeviceManager == null) {
            return FutureUtils.error(new RuntimeException("invalid ble device"));
        }
        int cmd = getCmdByString(command);
        if (cmd < 0) {
            return FutureUtils.error(new IOException("No such command found: " + command));
        }
        try {
            Value pack = encodeWriteCommandToMap(cmd, value);
            Logger.d(TAG, "write cmd " + command);
            if (this.mTestListener != null) {
                this.mTestListener.onWriteData(pack);
            }
            data = encodeMsgPackValue(pack);
        } catch (IOException e) {
            e.printStackTrace();
            return FutureUtils.error(e);
        }
        final Promise<Void> promise = new Promise();
        this.mBleDeviceManager.writeCmd(command, cmd, data, new ICallback<Void>() {
            public boolean onSucceed(Void value) {
                promise.resolve(value);
                return Boolean.FALSE;
            }

            public void onFailed(Throwable err) {
                promise.reject(err);
            }
        });
        return returnFuture(promise);
    }

    /**
     * Same send path in list form, [number, values...]. It serves as the request half of every
     * small read through readWithSmallParam.
     */
    public Future<Void> writeListInner(String command, List<Value> value) {
        final byte[] data;
        if (this.mBleDeviceManager == null) {
            return FutureUtils.error(new RuntimeException("invalid ble device"));
        }
        int cmd = getCmdByString(command);
        if (cmd < 0) {
            return FutureUtils.error(new IOException("No such command found: " + command));
        }
        try {
            Value pack = encodeWriteCommandToList(cmd, value);
            Logger.e(TAG, "write cmd " + pack);
            if (this.mTestListener != null) {
                this.mTestListener.onWriteData(pack);
            }
            data = encodeMsgPackValue(pack);
        } catch (IOException e) {
            e.printStackTrace();
            return FutureUtils.error(e);
        }
        final Promise<Void> promise = new Promise();
        this.mBleDeviceManager.writeCmd(command, cmd, data, new ICallback<Void>() {
            public boolean onSucceed(Void value) {
                promise.resolve(value);
                return Boolean.FALSE;
            }

            public void onFailed(Throwable err) {
                promise.reject(err);
            }
        });
        return returnFuture(promise);
    }

    /**
     * Asks the manager for the reply to the named command (number argument fixed at 0) and decodes
     * it. Decode errors and a null Value reject the promise, and the test listener sees the
     * decoded value before the promise settles. Which command the reply actually belongs to is
     * checked later by decodeReturnMap.
     */
    public Future<Value> readInner(String cmd) {
        if (this.mBleDeviceManager == null) {
            return FutureUtils.error(new RuntimeException("invalid ble device"));
        }
        final Promise<Value> promise = new Promise();
        this.mBleDeviceManager.readCmd(cmd, 0, new ICallback<byte[]>() {
            public boolean onSucceed(byte[] value) {
                Value data;
                try {
                    data = AlvalinDeviceProtocal.this.unpackReceivedValue(value);
                    if (AlvalinDeviceProtocal.this.mTestListener != null) {
                        AlvalinDeviceProtocal.this.mTestListener.onReadData(data);
                    }
                    Logger.e(TAG, "read cmd " + data);
                } catch (Exception e) {
                    Logger.d(TAG, "", e);
                    promise.reject(e);
                    return Boolean.FALSE;
                }
                if (data == null) {
                    promise.reject(new RuntimeException("read null value"));
                } else {
                    promise.resolve(data);
                }
                return Boolean.FALSE;
            }

            public void onFailed(Throwable err) {
                promise.reject(err);
            }
        });
        return returnFuture(promise);
    }

    /**
     * Rekeys a map from wire numbers to command names via mCmdMap and leaves the values untouched.
     * Non-map input or non-integer keys throw; unknown numbers all become the key "null", so two
     * of them in one map overwrite each other.
     */
    public Map<String, Value> translate(Value value) {
        Map<String, Value> map = new HashMap();
        for (Map.Entry<Value, Value> entry : value.asMapValue().entrySet()) {
            Value key = entry.getKey().asIntegerValue();
            String cmd = String.valueOf(this.mCmdMap.get(key));
            map.put(cmd, entry.getValue());
        }
        return map;
    }

    /**
     * Throws InvalidParameterException for zero or several keys; in decodeReturnMap this is raised
     * from inside the map callback.
     */
    private static <T> T getOnlyKey(Map<T, Value> resultMap) {
        if (resultMap.size() != 1) {
            throw new InvalidParameterException("Not exactly one key!");
        }
        return resultMap.keySet().iterator().next();
    }

    /**
     * Unwraps a read reply. Nil, which comes from an empty payload, passes through unchanged;
     * otherwise the map must have exactly one key naming the command that was read, and that key's
     * value is returned. A reply for a different command raises an exception instead of reaching
     * the wrong parser.
     */
    private Future<Value> decodeReturnMap(final String command, Future<Value> future) {
        return future.map(new MapCallback<Value, Value>() {
            public Value onResult(Value result) throws IOException {
                if (result.isNilValue()) {
                    return result;
                }
                Map<String, Value> resultMap = AlvalinDeviceProtocal.this.translate(result);
                String resultCommand = AlvalinDeviceProtocal.getOnlyKey(resultMap);
                if (command.equals(resultCommand)) {
                    return resultMap.get(resultCommand);
                }
                Logger.e(AlvalinDeviceProtocal.TAG, "Got unexpected reply " + resultCommand + " when reading " + command);
                throw new RuntimeException("Got unexpected reply " + resultCommand + " when reading " + command);
            }
        });
    }

    /**
     * Synchronized, so concurrent single-page writes enter writeMapInner one at a time; the lock
     * covers only the hand-off to the manager, not the completion of the write.
     */
    public synchronized Future<Void> writeSinglePage(String command, Value value) {
        return writeMapInner(command, value);
    }

    /**
     * -1 is readWithSmallParam's "no parameter" marker, so the request is just [number].
     */
    private Future<Value> readWithNoParam(String command) {
        return readWithSmallParam(command, -1, null);
    }

    /**
     * Sends [number, param, values...] as one packet, then yields the reply after the
     * decodeReturnMap check. The write and the read request are both issued at once, and flatMap
     * hands back the read's future once the write has succeeded. param -1 is left out, so -1 can
     * never be sent as a page index. Page 0 of a step history for times 100 to 200 goes out as
     * [48, 0, 100, 200].
     */
    private synchronized Future<Value> readWithSmallParam(String command, int param, List<Value> value) {
        int commandNumber = getCmdByString(command);
        if (commandNumber < 0) {
            return FutureUtils.error(new IOException("No such command found: " + command));
        }
        List<Value> writeTarget = new ArrayList();
        if (param != -1) {
            writeTarget.add(ValueFactory.newInteger((long) param));
        }
        if (value != null) {
            writeTarget.addAll(value);
        }
        final Future<Void> writeFuture = writeListInner(command, writeTarget);
        final Future<Value> readFuture = readInner(command);
        return decodeReturnMap(command, writeFuture.flatMap(new FlatMapCallback<Void, Value>() {
            public Future<Value> onResult(Void result) throws Exception {
                return readFuture;
            }
        }));
    }

    /**
     * Variant for requests too big for one packet: the parameter array, without the command
     * number, is MessagePack-encoded and split into pages by writeRichPageInner with a 512-byte
     * limit, then the reply is read and checked in the same way.
     */
    private synchronized Future<Value> readWithRichParam(String command, int param, List<Value> value) {
        int commandNumber = getCmdByString(command);
        if (commandNumber < 0) {
            return FutureUtils.error(new IOException("No such command found: " + command));
        }
        List<Value> writeTarget = new ArrayList();
        if (param != -1) {
            writeTarget.add(ValueFactory.newInteger((long) param));
        }
        if (value != null) {
            writeTarget.addAll(value);
        }
        final Future<Void> writeFuture = writeRichPageInner(command, ValueFactory.newArray(writeTarget), 0, null, 512);
        final Future<Value> readFuture = readInner(command);
        return decodeReturnMap(command, writeFuture.flatMap(new FlatMapCallback<Void, Value>() {
            public Future<Value> onResult(Void result) throws Exception {
                return readFuture;
            }
        }));
    }

    /**
     * Synchronized entry point for paged writes of a Value; the lock is held only while the pages
     * are encoded and handed to the manager.
     */
    private synchronized Future<Void> writeRichPage(String command, Value requestData, long reserve, IProgress progress, int maxbytes) {
        return writeRichPageInner(command, requestData, reserve, progress, maxbytes);
    }

    /**
     * Paged write of bytes the caller has already encoded; reserve is fixed at 0.
     */
    private synchronized Future<Void> writeRichPageEx(String command, byte[] requestData, IProgress progress, int maxbytes) {
        return writeRichPageInner(command, requestData, 0, progress, maxbytes);
    }

    /**
     * Encodes the Value first; an encoding failure becomes a failed future and no page is sent.
     */
    private Future<Void> writeRichPageInner(String command, Value requestData, long reserve, IProgress progress, int maxbytes) {
        byte[] data;
        try {
            data = encodeMsgPackValue(requestData);
            Logger.e(TAG, "writeRichPage " + command + ", bytes : " + (data == null ? 0 : data.length));
        } catch (IOException e) {
            e.printStackTrace();
            return FutureUtils.error(e);
        }
        return writeRichPageInner(command, data, reserve, progress, maxbytes);
    }

    /**
     * Splits an encoded payload into pages and sends them. A null, oversized or empty payload
     * fails up front. Each page is a binary whose byte 0 is the command number cast to byte and
     * byte 1 is the page index; page 0 also carries the total page count in byte 2, so it holds
     * one payload byte fewer. The result is the merge of all page writes, mapped to null.
     */
    public Future<Void> writeRichPageInner(String command, byte[] requestData, long reserve, IProgress progress, int maxbytes) {
        if (requestData == null || requestData.length > maxbytes) {
            return FutureUtils.error(new IOException("payload is larger than " + maxbytes + " bytes"));
        }
        int remindSize;
        byte[] msgpackBin;
        byte[] firstBin;

        byte[] data = requestData;
        // Bytes per page: the transfer size minus 2. With the default 20 that is 18, which leaves
        // 15 payload bytes on page 0 behind its 3-byte header and 16 on later pages behind their
        // 2-byte header.
        int sendSize = getMaxSendSize() - 2;
        int cmd = getCmdByString(command);
        if (cmd < 0) {
            return FutureUtils.error(new IOException("No such command found: " + command));
        }
        int firstStartIndex = 0;

        int size = data.length;
        if (size <= 0) {
            return FutureUtils.error(new Exception());
        }
        msgpackBin = new byte[sendSize];
        firstBin = new byte[sendSize];
        int index = 0;
        int copyIndex = 0;
        int firstPayloadSize = 0;
        remindSize = size;

        List<Future<Void>> cmdList = new ArrayList();
        List<Value> cmdValueList = new ArrayList();
        // Every page starts with the command and its page index; the first page also carries the page count.
        while (remindSize > 0) {
            int startIndex;
            int payloadSize;
            if (index == 0) {
                payloadSize = sendSize - 3;
                startIndex = 3;
                firstStartIndex = 3;
                firstBin[0] = (byte) cmd;
                firstBin[1] = (byte) index;
            } else {
                msgpackBin[0] = (byte) cmd;
                msgpackBin[1] = (byte) index;
                payloadSize = sendSize - 2;
                startIndex = 2;
            }
            // The final page shrinks to what remains. With 18-byte pages and a 40-byte payload,
            // page 0 takes 15, page 1 takes 16 and page 2 the last 9, giving binaries of 18, 18
            // and 11 bytes.
            if (payloadSize > remindSize) {
                payloadSize = remindSize;
            }
            if (index == 0) {
                System.arraycopy(data, copyIndex, firstBin, startIndex, payloadSize);
                firstPayloadSize = payloadSize;
            } else {
                System.arraycopy(data, copyIndex, msgpackBin, startIndex, payloadSize);
                cmdValueList.add(ValueFactory.newBinary(msgpackBin, 0, payloadSize + startIndex));
            }
            remindSize -= payloadSize;
            copyIndex += payloadSize;
            index++;
            // The page count is known only after the last slice, so page 0 is completed and
            // inserted at the front of the list only at this point; in the 40-byte example its
            // byte 2 becomes 3.
            if (remindSize == 0) {
                firstBin[2] = (byte) index;
                cmdValueList.add(0, ValueFactory.newBinary(firstBin, 0, firstPayloadSize + firstStartIndex));
            }
        }
        // Pages go to writeInner in index order, each as a MessagePack binary, without waiting for
        // the previous page's write to finish.
        for (Value v : cmdValueList) {
            cmdList.add(writeInner(command, cmd, v));
        }
        return FutureUtils.merge(cmdList).map(new MapCallback<List<Void>, Void>() {
            public Void onResult(List<Void> result) throws IOException {
                return null;
            }
        });
    }

    /**
     * Returns true when a permit was taken within the timeout, and false on timeout or
     * interruption. The callers in readAlvalinPages ignore the result and detect a timeout through
     * mResult still being null.
     */
    private boolean waitTimeout(Semaphore semaphone, long timeoutMs) {
        boolean ret = Boolean.FALSE;
        try {
            ret = semaphone.tryAcquire(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads a multi-page reply. Page 0 is requested with index 0 plus params and must come back as
     * [0, pageCount, props...]; a count of 1 or less fails with NoDataException. Pages 1 to
     * pageCount-1 are then fetched one after another. The resolved Value is an array whose element
     * 0 is the props array and element k holds page k's entries after its index, so pageCount 3
     * yields [props, page1, page2].
     */
    private Future<Value> readAlvalinPages(String command, List<Value> params, long reserve, final IProgress progress) {
        final List<Value> pages = new ArrayList();
        // One-permit semaphore shared with the background task, used to signal from the page-read
        // callbacks to the loop waiting in doInBackground.
        Semaphore tmpSemaphore = new Semaphore(1);
        final Promise<Value> promise = new Promise();
        Future<Value> firstPageRead = readWithSmallParam(command, 0, params).success(new SuccessCallback<Value>() {
            public void onSuccess(Value result) {
                Throwable error = null;
                int page_count = 0;
                List<Value> propPages = new ArrayList();

                try {
                    ArrayValue data = result.asArrayValue();
                    for (int i = 0; i < data.size(); i++) {
                        if (i == 0) {
                            int pageIndex = data.get(i).asIntegerValue().asInt();
                            if (pageIndex != 0) {
                                error = new RuntimeException("read page index error");
                                break;
                            }
                        } else if (i == 1) {
                            page_count = data.get(i).asIntegerValue().asInt();
                            if (page_count <= 1) {
                                error = new NoDataException("read page no data");
                                break;
                            }
                        } else {
                            propPages.add(data.get(i));
                        }
                    }
                } catch (Exception e) {
                    promise.reject(e);
                    return;
                }
                if (error != null) {
                    promise.reject(error);
                    return;
                }
                pages.add(ValueFactory.newArray(propPages));
                final int pageCountFinal = page_count;
                // Progress is reported as (total pages, pages received), starting at 1 once page 0
                // has arrived.
                if (progress != null) {
                    progress.onProgress(page_count, 1);
                }
                final Semaphore semaphone = tmpSemaphore;
                new AsyncTask<Void, Integer, Throwable>() {
                    Throwable mError = null;
                    Value mResult = null;

                    // Runs on the UI thread, not the background thread: it issues the read for the
                    // requested page, and the read's callbacks store the outcome in mResult or
                    // mError and then release the semaphore to wake doInBackground.
                    protected void onProgressUpdate(Integer... values) {
                        super.onProgressUpdate(values);
                        final int index = values[0].intValue();
                        if (progress != null) {
                            progress.onProgress(pageCountFinal, index + 1);
                        }
                        AlvalinDeviceProtocal.this.readWithSmallParam(command, index, null).success(new SuccessCallback<Value>() {
                            public void onSuccess(Value result) {
                                mResult = result;
                                mError = null;
                                semaphone.release();
                            }
                        }).fail(new FailCallback() {
                            public void onFail(Throwable error) {
                                mResult = null;
                                mError = error;
                                semaphone.release();
                            }
                        });
                    }

                    // Takes the initial permit first with a 1 ms try, so each later wait blocks
                    // until a page callback releases. For i from 0 to pageCount-2 it requests page
                    // i+1, waits up to 20 s, and stops at the first error, a null result (which is
                    // also how a timeout shows), or a reply whose first element is not i+1. With
                    // pageCount 3 it requests pages 1 and 2, then returns null for success.
                    protected Throwable doInBackground(Void... params) {
                        AlvalinDeviceProtocal.this.waitTimeout(semaphone, 1);
                        int i = 0;
                        while (true) {
                            try {
                                if (i < pageCountFinal - 1) {
                                    mResult = null;
                                    mError = null;
                                    publishProgress(new Integer[]{Integer.valueOf(i + 1)});
                                    AlvalinDeviceProtocal.this.waitTimeout(semaphone, 20000);
                                    if (mError != null) {
                                        return mError;
                                    }
                                    if (mResult == null) {
                                        return new RuntimeException("read page index " + i + " return null result");
                                    }
                                    int pageIndex = mResult.asArrayValue().get(0).asIntegerValue().asInt();
                                    if (pageIndex != i + 1) {
                                        return new RuntimeException("read page index error");
                                    }
                                    List<Value> dataPage = new ArrayList();
                                    for (int j = 1; j < mResult.asArrayValue().size(); j++) {
                                        dataPage.add(mResult.asArrayValue().get(j));
                                    }
                                    // Pages arrive strictly in order, so pageIndex equals
                                    // pages.size() at this point and the insert appends.
                                    pages.add(pageIndex, ValueFactory.newArray(dataPage));
                                    i++;
                                } else {
                                    return null;
                                }
                            } catch (Exception e) {
                                return e;
                            }
                        }
                    }

                    // Back on the UI thread: an error rejects the promise; on success onEnd gets
                    // the number of pages including page 0, and the promise resolves with all
                    // pages.
                    protected void onPostExecute(Throwable throwable) {
                        super.onPostExecute(throwable);
                        if (throwable != null) {
                            promise.reject(throwable);
                        } else {
                            if (progress != null) {
                                progress.onEnd(pages.size());
                            }
                            promise.resolve(ValueFactory.newArray(pages));
                        }
                    }
                }.execute(new Void[0]);
            }
        });
        // A failure of the page-0 read itself (no transport, unknown command, a reply for another
        // command) rejects the outer promise here; parse errors inside the success callback reject
        // it there instead.
        firstPageRead.fail(new FailCallback() {
            public void onFail(Throwable error) {
                promise.reject(error);
            }
        });
        return promise.getFuture();
    }

    /**
     * Sends [time, timezoneOffset] as one map-form packet.
     */
    public Future<Void> writeTime(int time, int timezoneOffset) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) time));
        listValue.add(ValueFactory.newInteger((long) timezoneOffset));
        return writeSinglePage("write_time", ValueFactory.newArray(listValue));
    }

    /**
     * The wire order differs from writeTime: the flag goes first, then the time.
     */
    public Future<Void> writeGmtTime(int time, int timeFlag) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) timeFlag));
        listValue.add(ValueFactory.newInteger((long) time));
        return writeSinglePage("write_gmt_time", ValueFactory.newArray(listValue));
    }

    /**
     * Sends [time, timezoneOffset, gmtTime] in that order.
     */
    public Future<Void> writeAllTime(int time, int timezoneOffset, int gmtTime) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) time));
        listValue.add(ValueFactory.newInteger((long) timezoneOffset));
        listValue.add(ValueFactory.newInteger((long) gmtTime));
        return writeSinglePage("write_alltime", ValueFactory.newArray(listValue));
    }

    /**
     * The OS string is cut to at most 14 bytes of the platform default charset by getStringValue
     * before it is sent.
     */
    public Future<Void> writeOSType(OsType type, String os) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) type.getData()));
        listValue.add(getStringValue(os, 14));
        return writeSinglePage("write_os_type", ValueFactory.newArray(listValue));
    }

    public Future<Void> writePhoneNetwork(boolean connect, int type) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) (connect ? 1 : 0)));
        listValue.add(ValueFactory.newInteger((long) type));
        return writeSinglePage("write_network", ValueFactory.newArray(listValue));
    }

    /**
     * Appends weight, height, age and the gender code in this fixed order; writeUserProfile sends
     * exactly that list, and package-level code can build the same layout with it.
     */
    static void addProfileParams(List<Value> listValue, int weight, int height, int age, Sex gender) {
        listValue.add(ValueFactory.newInteger((long) weight));
        listValue.add(ValueFactory.newInteger((long) height));
        listValue.add(ValueFactory.newInteger((long) age));
        listValue.add(ValueFactory.newInteger((long) gender.getData()));
    }

    public Future<Void> writeUserProfile(int weight, int height, int age, Sex gender) {
        List<Value> listValue = new ArrayList();
        addProfileParams(listValue, weight, height, age, gender);
        return writeSinglePage("write_user_profile", ValueFactory.newArray(listValue));
    }

    /**
     * Appends the seven sedentary fields in the order the write expects, with end time before
     * start time and both booleans encoded as 1 or 0.
     */
    static void addSedentaryParams(List<Value> listValue, int dayFlags, int endTime, int startTime, int sendentaryTime, int threshold, boolean enable, boolean exclude) {
        listValue.add(ValueFactory.newInteger((long) dayFlags));
        listValue.add(ValueFactory.newInteger((long) endTime));
        listValue.add(ValueFactory.newInteger((long) startTime));
        listValue.add(ValueFactory.newInteger((long) sendentaryTime));
        listValue.add(ValueFactory.newInteger((long) threshold));
        listValue.add(ValueFactory.newInteger((long) (enable ? 1 : 0)));
        listValue.add(ValueFactory.newInteger((long) (exclude ? 1 : 0)));
    }

    public Future<Void> writeSedentary(int dayFlags, int endTime, int startTime, int sendentaryTime, int threshold, boolean enable, boolean exclude) {
        List<Value> listValue = new ArrayList();
        addSedentaryParams(listValue, dayFlags, endTime, startTime, sendentaryTime, threshold, enable, exclude);
        return writeSinglePage("write_sedentary_setting", ValueFactory.newArray(listValue));
    }

    /**
     * Sends whatever settings.fromParams() returns, paged, with a 512-byte limit on the encoded
     * value.
     */
    public Future<Void> writeBatchSettings(BatchSettings settings) {
        return writeRichPage("write_batchsettings", settings.fromParams(), 0, null, 512);
    }

    public Future<Void> writeSwitch(SwtichType type, boolean open) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) type.getData()));
        listValue.add(ValueFactory.newInteger((long) (open ? 1 : 0)));
        return writeSinglePage("write_switch", ValueFactory.newArray(listValue));
    }

    public Future<Void> writeTest(int param1, int param2, int param3) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) param1));
        listValue.add(ValueFactory.newInteger((long) param2));
        listValue.add(ValueFactory.newInteger((long) param3));
        return writeSinglePage("test123", ValueFactory.newArray(listValue));
    }
    /**
     * Sends [1 or 0, 0]; the second element is always the constant 0.
     */
    public Future<Void> writeWechatAuth(boolean auth) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) (auth ? 1 : 0)));
        listValue.add(ValueFactory.newInteger(0));
        return writeSinglePage("write_we_auth", ValueFactory.newArray(listValue));
    }

    /**
     * Sends the error code followed by the URL cut to 100 bytes, paged with a 256-byte limit on
     * the whole encoded array.
     */
    public Future<Void> writeWechatAuthCode(int error, String authUrl, long reserve, IProgress progress) {
        List<Value> values = new ArrayList();
        Value url = getStringValue(authUrl, 100);
        values.add(ValueFactory.newInteger(error));
        values.add(url);
        return writeRichPage("write_we_auth_code", ValueFactory.newArray(values), reserve, progress, 256);
    }

    public Future<Void> writeWechatRelevancy(boolean action) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) (action ? 1 : 0)));
        listValue.add(ValueFactory.newInteger(0));
        return writeSinglePage("write_we_relevency", ValueFactory.newArray(listValue));
    }

    public Future<Void> writeWechatStatus(boolean authState, boolean relevencyState) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) (authState ? 1 : 0)));
        listValue.add(ValueFactory.newInteger((long) (relevencyState ? 1 : 0)));
        return writeSinglePage("write_we_state", ValueFactory.newArray(listValue));
    }

    public Future<Void> writeFactoryReset(int reason) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) reason));
        return writeSinglePage("write_factory_reset", ValueFactory.newArray(listValue));
    }

    public Future<Void> writeElectricAccuracy(int acc) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) acc));
        return writeSinglePage("write_elec_acc", ValueFactory.newArray(listValue));
    }

    public Future<Void> writeScreenTimeout(int timeout) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) timeout));
        return writeSinglePage("write_screen_timeout", ValueFactory.newArray(listValue));
    }

    public Future<Void> writeNoDisturbModeParams(byte dayFlags, byte endHour, byte startHour, boolean open) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) dayFlags));
        listValue.add(ValueFactory.newInteger((long) endHour));
        listValue.add(ValueFactory.newInteger((long) startHour));
        listValue.add(ValueFactory.newInteger((long) (open ? 1 : 0)));
        return writeSinglePage("write_no_disturb", ValueFactory.newArray(listValue));
    }

    public Future<Void> writeHand(Hand hand) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) hand.getData()));
        return writeSinglePage("write_hand", ValueFactory.newArray(listValue));
    }

    /**
     * The reply value is read as a bare integer; the same pattern serves readHomePlate,
     * readDiscSurplus and readHeartRate below.
     */
    public Future<Integer> readBatteryLevel() {
        return readWithNoParam("read_battery").map(new MapCallback<Value, Integer>() {
            public Integer onResult(Value result) {
                return Integer.valueOf(result.asIntegerValue().asInt());
            }
        });
    }

    public Future<Integer> readHomePlate() {
        return readWithNoParam("read_homeplate").map(new MapCallback<Value, Integer>() {
            public Integer onResult(Value result) {
                return Integer.valueOf(result.asIntegerValue().asInt());
            }
        });
    }

    public Future<Integer> readDiscSurplus() {
        return readWithNoParam("read_discsurplus").map(new MapCallback<Value, Integer>() {
            public Integer onResult(Value result) {
                return Integer.valueOf(result.asIntegerValue().asInt());
            }
        });
    }

    public Future<Void> writeWifiConnection(String ssid, String password, WifiEncryption encryption, WifiAuth auth, long reserve) {
        return writeWifiConnectionEx(ssid, password, encryption.getData(), auth.getData(), reserve);
    }

    /**
     * Wire order is ssid, password, auth, encryption, so auth comes before encryption even though
     * the parameters are ordered the other way. Neither string is truncated, so the whole encoded
     * array must stay within 256 bytes or the write fails before sending.
     */
    public Future<Void> writeWifiConnectionEx(String ssid, String password, int encryption, int auth, long reserve) {
        List<Value> pages = new ArrayList();
        pages.add(ValueFactory.newString(ssid));
        pages.add(ValueFactory.newString(password));
        pages.add(ValueFactory.newInteger((long) auth));
        pages.add(ValueFactory.newInteger((long) encryption));
        return writeRichPage("write_wifi_con", ValueFactory.newArray(pages), reserve, null, 256);
    }

    public Future<Void> writeWifiDisconnect() {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger(0));
        return writeSinglePage("write_wifi_disconn", ValueFactory.newArray(listValue));
    }

    public Future<Void> writeUserAccount(String account) {
        List<Value> pages = new ArrayList();
        pages.add(ValueFactory.newString(account));
        return writeRichPage("write_user_account", ValueFactory.newArray(pages), 0, null, 256);
    }

    /**
     * Sends two seven-number arrays, walk first and run second, each in the order sigma1, sigma2,
     * mu1, mu2, c, b, a; every value is widened to double before packing, and the encoded result
     * must fit 256 bytes.
     */
    public Future<Void> writeRunningAlgoParams(RunningAlgoParam walkAlgo, RunningAlgoParam runAlgo, long reserve) {
        List<Value> pages = new ArrayList();
        List<Value> params = new ArrayList();
        params.add(ValueFactory.newFloat((double) walkAlgo.getSigma1()));
        params.add(ValueFactory.newFloat((double) walkAlgo.getSigma2()));
        params.add(ValueFactory.newFloat((double) walkAlgo.getMu1()));
        params.add(ValueFactory.newFloat((double) walkAlgo.getMu2()));
        params.add(ValueFactory.newFloat((double) walkAlgo.getC()));
        params.add(ValueFactory.newFloat((double) walkAlgo.getB()));
        params.add(ValueFactory.newFloat((double) walkAlgo.getA()));
        pages.add(ValueFactory.newArray(params));
        params = new ArrayList();
        params.add(ValueFactory.newFloat((double) runAlgo.getSigma1()));
        params.add(ValueFactory.newFloat((double) runAlgo.getSigma2()));
        params.add(ValueFactory.newFloat((double) runAlgo.getMu1()));
        params.add(ValueFactory.newFloat((double) runAlgo.getMu2()));
        params.add(ValueFactory.newFloat((double) runAlgo.getC()));
        params.add(ValueFactory.newFloat((double) runAlgo.getB()));
        params.add(ValueFactory.newFloat((double) runAlgo.getA()));
        pages.add(ValueFactory.newArray(params));
        return writeRichPage("write_run_algo_param", ValueFactory.newArray(pages), 0, null, 256);
    }

    public Future<Void> writeWeather(WeatherType weatherType, int temperature) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) weatherType.getData()));
        listValue.add(ValueFactory.newInteger((long) temperature));
        return writeSinglePage("write_weather", ValueFactory.newArray(listValue));
    }

    /**
     * Builds [type, alarm0, alarm1, ...], where each alarm's array is filled by
     * AlarmSettings.fillList with its list position as the index. The two public callers pass type
     * 1 and type 2; the result is paged with a 512-byte limit.
     */
    Future<Void> doWriteAlarms(int type, ArrayList<AlarmSettings> alarms, long reserve, IProgress progress) {
        List<Value> pages = new ArrayList();
        pages.add(ValueFactory.newInteger((long) type));
        for (int i = 0; i < alarms.size(); i++) {
            List<Value> child = new ArrayList();
            alarms.get(i).fillList(child, i);
            pages.add(ValueFactory.newArray(child));
        }
        return writeRichPage("write_alarmbatch", ValueFactory.newArray(pages), reserve, progress, 512);
    }

    public Future<Void> replaceAllAlarms(ArrayList<AlarmSettings> alarms, long reserve, IProgress progress) {
        return doWriteAlarms(1, alarms, reserve, progress);
    }

    public Future<Void> addOrUpdateAlarms(ArrayList<AlarmSettings> alarms, long reserve, IProgress progress) {
        return doWriteAlarms(2, alarms, reserve, progress);
    }

    /**
     * Accepts ids 0 to 9 and sends at most ten of them. The range check runs before the count cap,
     * so an out-of-range id among the first eleven fails the whole call with nothing sent, and ids
     * after the eleventh are neither checked nor sent.
     */
    public Future<Void> removeAlarms(ArrayList<Byte> alarmIds) {
        List<Value> listValue = new ArrayList();
        int count = 0;
        for (Byte id : alarmIds) {
            if (id.byteValue() < (byte) 0 || id.byteValue() > (byte) 9) {
                return FutureUtils.error(new RuntimeException("invalid id"));
            } else if (count > 9) {
                break;
            } else {
                listValue.add(ValueFactory.newInteger((long) id.byteValue()));
                count++;
            }
        }
        return writeSinglePage("write_delalarm", ValueFactory.newArray(listValue));
    }

    public Future<Void> writeHomePlate(int id) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) id));
        return writeSinglePage("write_home_plate", ValueFactory.newArray(listValue));
    }

    public Future<Void> writeStepAutoReport(boolean enable, int timeInterval, int stepInterval) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) (enable ? 1 : 0)));
        listValue.add(ValueFactory.newInteger((long) timeInterval));
        listValue.add(ValueFactory.newInteger((long) stepInterval));
        return writeSinglePage("write_step_auto_report", ValueFactory.newArray(listValue));
    }

    public Future<Void> writeStepAim(int aim) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) aim));
        return writeSinglePage("write_step_aim", ValueFactory.newArray(listValue));
    }

    public Future<Void> writeAncsReq(int reqType) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) reqType));
        return writeSinglePage("write_ANCS", ValueFactory.newArray(listValue));
    }

    public Future<Void> writeDfuRequest() {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger(0));
        return writeSinglePage("write_dfu_req", ValueFactory.newArray(listValue));
    }

    /**
     * Sends the three history intervals in the order steps, sleep, heart rate.
     */
    public Future<Void> writeHistoryIntervel(int stepInterval, int sleepInterval, int hrmInterval) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) stepInterval));
        listValue.add(ValueFactory.newInteger((long) sleepInterval));
        listValue.add(ValueFactory.newInteger((long) hrmInterval));
        return writeSinglePage("write_history_interval", ValueFactory.newArray(listValue));
    }

    /**
     * Decodes a paged history of unsigned 16-bit samples. Page 0's props supply timeStamp and
     * intervel; each later page's first element is a binary read as little-endian shorts masked to
     * 0 to 65535. Bytes 0x10 0x27 0xFF 0xFF give 10000 and 65535, and an odd trailing byte is
     * ignored. Pages that are empty are skipped, and dataArray stays null when no samples arrive.
     */
    protected Future<History> readShortsHistory(String cmdStr, int startTime, int endTime, int reserve, IProgress progress) {
        List<Value> params = new ArrayList();
        params.add(ValueFactory.newInteger((long) startTime));
        params.add(ValueFactory.newInteger((long) endTime));
        return readAlvalinPages(cmdStr, params, (long) reserve, progress).map(new MapCallback<Value, History>() {
            public History onResult(Value result) throws IOException {
                History history = new History();
                ArrayValue pages = result.asArrayValue();
                ArrayList<Integer> resultList = new ArrayList();
                for (int i = 0; i < pages.size(); i++) {
                    int j;
                    if (i == 0) {
                        ArrayValue props = pages.get(i).asArrayValue();
                        history.timeStamp = props.get(0).asIntegerValue().asLong();
                        history.intervel = props.get(1).asIntegerValue().asInt();
                    } else {
                        ArrayValue v = pages.get(i).asArrayValue();
                        if (!(v == null || v.size() <= 0)) {
                            BinaryValue pageBytes = v.get(0).asBinaryValue();
                            int len = pageBytes.asByteArray().length / 2;
                            if (len > 0) {
                                ByteBuffer data = pageBytes.asByteBuffer();
                                data.order(ByteOrder.LITTLE_ENDIAN);
                                for (j = 0; j < len; j++) {
                                    resultList.add(Integer.valueOf(65535 & data.getShort()));
                                }
                            }
                        }
                    }
                }
                history.item_count = resultList.size();
                if (history.item_count > 0) {
                    history.dataArray = new int[history.item_count];
                    for (int j = 0; j < history.item_count; j++) {
                        history.dataArray[j] = resultList.get(j).intValue();
                    }
                }
                return history;
            }
        });
    }

    /**
     * Groups the flat double list into points: groupCount 2 gives latitude and longitude with
     * altitude 0, 3 adds altitude, and any other count falls back to 2. A point is built whenever
     * (i+1) is a multiple of the group size, so with 3 and seven values the points come from
     * indices 0 to 2 and 3 to 5, and the seventh value is dropped.
     */
    public Future<PaceGpsResult> readGPSHistoryEx(int startTime, int endTime, int reserve, IProgress progress) {
        return readDoublesHistory("read_gps_history", startTime, endTime, reserve, progress).map(new MapCallback<DoubleTag, PaceGpsResult>() {
            public PaceGpsResult onResult(DoubleTag result) throws IOException {
                PaceGpsResult gpsresult = new PaceGpsResult();
                if (result.valueList == null) {
                    return gpsresult;
                }
                List<GpsInfo> infos = new ArrayList();
                int groupCount = result.groupCount;
                if (!(groupCount == 2 || groupCount == 3)) {
                    groupCount = 2;
                }
                for (int i = 0; i < result.valueList.size(); i++) {
                    if (i > 0 && (i + 1) % groupCount == 0) {
                        GpsInfo gps = new GpsInfo();
                        if (groupCount == 2) {
                            gps.setLatitude(result.valueList.get(i - 1).doubleValue());
                            gps.setLongitude(result.valueList.get(i).doubleValue());
                            gps.setAltitude(0.0d);
                        } else {
                            gps.setLatitude(result.valueList.get(i - 2).doubleValue());
                            gps.setLongitude(result.valueList.get(i - 1).doubleValue());
                            gps.setAltitude(result.valueList.get(i).doubleValue());
                        }
                        infos.add(gps);
                    }
                }
                gpsresult.setGpsList(infos);
                gpsresult.setIntervel(result.intervel);
                gpsresult.setTimeStamp(result.timeStamp);
                return gpsresult;
            }
        });
    }

    /**
     * Page 0's props are read as [timestamp, interval, a third integer, optional groupCount], with
     * groupCount left at 2 when only three entries exist. Each data page's first element holds
     * little-endian 8-byte doubles, so a 20-byte binary yields two values and its last 4 bytes are
     * ignored.
     */
    protected Future<DoubleTag> readDoublesHistory(String cmdStr, int startTime, int endTime, int reserve, IProgress progress) {
        List<Value> params = new ArrayList();
        params.add(ValueFactory.newInteger((long) startTime));
        params.add(ValueFactory.newInteger((long) endTime));
        final DoubleTag tag = new DoubleTag();
        tag.valueList = new ArrayList();
        return readAlvalinPages(cmdStr, params, (long) reserve, progress).map(new MapCallback<Value, DoubleTag>() {
            public DoubleTag onResult(Value result) throws IOException {
                ArrayValue pages = result.asArrayValue();
                int j;
                ArrayValue v;
                int len;
                ByteBuffer data;
                tag.groupCount = 2;
                for (int i = 0; i < pages.size(); i++) {
                    if (i == 0) {
                        ArrayValue props = pages.get(i).asArrayValue();
                        tag.timeStamp = (int) props.get(0).asIntegerValue().asLong();
                        tag.intervel = props.get(1).asIntegerValue().asInt();
                        j = props.get(2).asIntegerValue().asInt();
                        if (props.size() > 3) {
                            tag.groupCount = props.get(3).asIntegerValue().asInt();
                        } else {
                            tag.groupCount = 2;
                        }
                    } else {
                        v = pages.get(i).asArrayValue();
                        if (!(v == null || v.size() <= 0)) {
                            BinaryValue pageBytes = v.get(0).asBinaryValue();
                            len = pageBytes.asByteArray().length / 8;
                            if (len > 0) {
                                data = pageBytes.asByteBuffer();
                                data.order(ByteOrder.LITTLE_ENDIAN);
                                for (j = 0; j < len; j++) {
                                    tag.valueList.add(Double.valueOf(data.getDouble()));
                                }
                            }
                        }
                    }
                }
                return tag;
            }
        });
    }

    /**
     * Same page layout as readShortsHistory, but each byte of a data page is one unsigned sample,
     * so 0xC8 becomes 200.
     */
    public Future<History> readBytesHistory(String cmdStr, int startTime, int endTime, int reserve, IProgress progress) {
        List<Value> params = new ArrayList();
        params.add(ValueFactory.newInteger((long) startTime));
        params.add(ValueFactory.newInteger((long) endTime));
        return readAlvalinPages(cmdStr, params, (long) reserve, progress).map(new MapCallback<Value, History>() {
            public History onResult(Value result) throws IOException {
                History history = new History();
                ArrayValue pages = result.asArrayValue();
                ArrayList<Integer> resultList = new ArrayList();
                for (int i = 0; i < pages.size(); i++) {
                    int j;
                    if (i == 0) {
                        ArrayValue props = pages.get(i).asArrayValue();
                        history.timeStamp = props.get(0).asIntegerValue().asLong();
                        history.intervel = props.get(1).asIntegerValue().asInt();
                    } else {
                        ArrayValue v = pages.get(i).asArrayValue();
                        if (!(v == null || v.size() <= 0)) {
                            BinaryValue pageBytes = v.get(0).asBinaryValue();
                            int len = pageBytes.asByteArray().length;
                            if (len > 0) {
                                for (j = 0; j < len; j++) {
                                    resultList.add(Integer.valueOf(pageBytes.asByteArray()[j] & 255));
                                }
                            }
                        }
                    }
                }
                history.item_count = resultList.size();
                if (history.item_count > 0) {
                    history.dataArray = new int[history.item_count];
                    for (int j = 0; j < history.item_count; j++) {
                        history.dataArray[j] = resultList.get(j).intValue();
                    }
                }
                return history;
            }
        });
    }

    public Future<History> readSleepHistory(int startTime, int endTime, int reserve, IProgress progress) {
        return readBytesHistory("read_sleep_history", startTime, endTime, reserve, progress);
    }

    public Future<History> readStepHistory(int startTime, int endTime, int reserve, IProgress progress) {
        return readShortsHistory("read_steps_history", startTime, endTime, reserve, progress);
    }

    public Future<History> readHrmHistory(int startTime, int endTime, int reserve, IProgress progress) {
        return readBytesHistory("read_hrm_history", startTime, endTime, reserve, progress);
    }

    public Future<History> readRTHrmHistory(int startTime, int endTime, int reserve, IProgress progress) {
        return readBytesHistory("read_rthrm_history", startTime, endTime, reserve, progress);
    }

    public Future<History> readRTSpeedHistory(int startTime, int endTime, int reserve, IProgress progress) {
        return readShortsHistory("read_speed_history", startTime, endTime, reserve, progress);
    }

    public Future<History> readSteprateHistory(int startTime, int endTime, int reserve, IProgress progress) {
        return readShortsHistory("read_steprate_history", startTime, endTime, reserve, progress);
    }

    public Future<History> readSedentaryHistory(int startTime, int endTime, int reserve, IProgress progress) {
        return readBytesHistory("read_sedentary_history", startTime, endTime, reserve, progress);
    }

    /**
     * Page 0 is skipped. Every array entry of the later pages is wrapped in a one-element array
     * (the varargs form of ValueFactory.newArray) and passed to SportsHistory.addToResult, and the
     * collected list is then sorted by SportsHistory's natural order. Non-array entries are
     * dropped.
     */
    public Future<List<SportsHistory>> readSportsHistory(int startTime, int endTime, int reserve, IProgress progress) {
        List<Value> params = new ArrayList();
        params.add(ValueFactory.newInteger((long) startTime));
        params.add(ValueFactory.newInteger((long) endTime));
        return readAlvalinPages("read_sports_history", params, (long) reserve, progress).map(new MapCallback<Value, List<Value>>() {
            public List<Value> onResult(Value result) throws IOException {
                ArrayValue pages = result.asArrayValue();
                List<Value> resultList = new ArrayList();
                for (int i = 0; i < pages.size(); i++) {
                    if (i != 0) {
                        ArrayValue datas = pages.get(i).asArrayValue();
                        if (datas != null && datas.size() > 0) {
                            for (int j = 0; j < datas.size(); j++) {
                                if (datas.get(j).isArrayValue()) {
                                    resultList.add(ValueFactory.newArray(datas.get(j)));
                                }
                            }
                        }
                    }
                }
                return resultList;
            }
        }).map(new MapCallback<List<Value>, List<SportsHistory>>() {
            public List<SportsHistory> onResult(List<Value> result) throws IOException {
                List<SportsHistory> resultList = new ArrayList();
                for (Value v : result) {
                    SportsHistory.addToResult(v, resultList);
                }
                Collections.sort(resultList);
                return resultList;
            }
        });
    }

    /**
     * Always returns a failed future; GPS points are read through readGPSHistoryEx.
     */
    public Future<List<GpsInfo>> readGPSHistory(int startTime, int endTime, int reserve, IProgress progress) {
        return FutureUtils.error(new RuntimeException("this funcion is out-date"));
    }

    /**
     * Each array element must be a MessagePack boolean; a reply that is not an array gives an
     * empty list.
     */
    public Future<List<Boolean>> readAlarmSwitch() {
        return readWithNoParam("read_alarm_switch").map(new MapCallback<Value, List<Boolean>>() {
            public List<Boolean> onResult(Value result) {
                List<Boolean> swArr = new ArrayList();
                if (result.isArrayValue()) {
                    for (Value v : result.asArrayValue().list()) {
                        swArr.add(Boolean.valueOf(v.asBooleanValue().getBoolean()));
                    }
                }
                return swArr;
            }
        });
    }

    /**
     * Sends at most 100 ids, capping a larger count; count must not exceed ids.length, and a zero
     * count or null array fails before sending.
     */
    public Future<Void> deleteMusics(int[] ids, int count) {
        if (ids == null || count == 0) {
            return FutureUtils.error(new RuntimeException("Error params"));
        }
        if (count > 100) {
            count = 100;
        }
        List<Value> list = new ArrayList();
        for (int i = 0; i < count; i++) {
            list.add(ValueFactory.newInteger((long) ids[i]));
        }
        return writeRichPage("write_musicdel", ValueFactory.newArray(list), 0, null, 512);
    }

    /**
     * Interleaves ids and checksums as [id0, crc0, id1, crc1, ...], capped at 50 pairs, so at most
     * 100 integers go out; both arrays must hold at least count entries.
     */
    public Future<Void> deleteMusics(int[] ids, int[] crcs, int count) {
        if (ids == null || count == 0 || crcs == null) {
            return FutureUtils.error(new RuntimeException("Error params"));
        }
        if (count > 50) {
            count = 50;
        }
        List<Value> list = new ArrayList();
        for (int i = 0; i < count; i++) {
            list.add(ValueFactory.newInteger((long) ids[i]));
            list.add(ValueFactory.newInteger((long) crcs[i]));
        }
        return writeRichPage("write_musicdel", ValueFactory.newArray(list), 0, null, 512);
    }

    /**
     * Reply is [current-timezone steps, other-timezone steps, optional GMT time]. Index 0 goes to
     * setStepCurrentTimezone here, whereas getAutoUpdateData puts index 0 into the Beijin-named
     * setter.
     */
    public Future<StepsInfo> readStepsTarget() {
        return readWithNoParam("read_steps").map(new MapCallback<Value, StepsInfo>() {
            public StepsInfo onResult(Value result) {
                ArrayValue arr = result.asArrayValue();
                StepsInfo info = new StepsInfo();
                info.setStepCurrentTimezone(arr.get(0).asIntegerValue().asInt());
                info.setStepBeijinTimezone(arr.get(1).asIntegerValue().asInt());
                if (arr.size() > 2) {
                    long time = arr.get(2).asIntegerValue().asLong();
                    info.setGmtTime((int) time);
                }
                return info;
            }
        });
    }

    public Future<Integer> readHeartRate() {
        return readWithNoParam("read_heart_rate").map(new MapCallback<Value, Integer>() {
            public Integer onResult(Value result) {
                return Integer.valueOf(result.asIntegerValue().asInt());
            }
        });
    }

    /**
     * Cuts by raw bytes of the platform default charset, so a 20-byte string with maxLen 14 keeps
     * bytes 0 to 13; a null str throws.
     */
    private Value getStringValue(String str, int maxLen) {
        byte[] strData = str.getBytes();
        int size = strData.length;
        return ValueFactory.newString(str.getBytes(), 0, size < maxLen ? size : maxLen);
    }

    /**
     * id must hold at least 8 bytes and is sent whole as binary, followed by the account type. The
     * device's answer comes back through onNotification as write_bond and is passed to
     * onUserBondReturn.
     */
    public Future<Void> writeBond(byte[] id, int accountType) {
        if (id == null || id.length < 8) {
            return FutureUtils.error(new Exception("Invalid param"));
        }
        String cmd = "write_bond";
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newBinary(id));
        listValue.add(ValueFactory.newInteger((long) accountType));
        return writeSinglePage(cmd, ValueFactory.newArray(listValue));
    }

    /**
     * Sends the account string first, limited by getStringValueEx to 30 bytes plus a possible
     * "...", then the id and type, paged with a 256-byte limit.
     */
    public Future<Void> writeBondEx(byte[] id, int accountType, String userAccount) {
        List<Value> values = new ArrayList();
        try {
            values.add(getStringValueEx(userAccount, 30));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return FutureUtils.error(e);
        }
        values.add(ValueFactory.newBinary(id));
        values.add(ValueFactory.newInteger((long) accountType));
        return writeRichPage("write_bond_ex", ValueFactory.newArray(values), 0, null, 256);
    }

    /**
     * Keeps the string elements of the reply array in their original order and skips every other
     * type.
     */
    public Future<List<String>> readVersion() {
        return readWithNoParam("read_version").map(new MapCallback<Value, List<String>>() {
            public List<String> onResult(Value result) throws IOException {
                ArrayValue pages = result.asArrayValue();
                ArrayList<String> versions = new ArrayList();
                for (Value v : pages) {
                    if (v instanceof StringValue) {
                        versions.add(v.asStringValue().asString());
                    }
                }
                return versions;
            }
        });
    }

    public Future<Versions> readVersionEx() {
        return readVersion().map(new MapCallback<List<String>, Versions>() {
            public Versions onResult(List<String> result) throws IOException {
                Versions versions = new Versions();
                versions.from(result);
                return versions;
            }
        });
    }

    /**
     * A null string becomes an empty string; otherwise substring trims it to the byte budget.
     */
    static Value getStringValueEx(String str, int maxBytesLen) throws UnsupportedEncodingException {
        if (str == null) {
            return ValueFactory.newString("");
        }
        str = substring(str, maxBytesLen);
        if (str == null) {
            return ValueFactory.newString("");
        }
        return ValueFactory.newString(str);
    }

    /**
     * Adds chars while the running byte count, measured per char in the platform default charset,
     * stays within maxBytesLen, then appends "..." in place of the rest. The ellipsis is extra, so
     * "abcdef" with a budget of 4 gives "abcd...", 7 bytes. A string that fits is returned
     * unchanged.
     */
    public static String substring(String text, int maxBytesLen) throws UnsupportedEncodingException {
        if (text != null) {
            StringBuilder sb = new StringBuilder();
            int currentLength = 0;
            for (char c : text.toCharArray()) {
                currentLength += String.valueOf(c).getBytes().length;
                if (currentLength > maxBytesLen) {
                    sb.append("...");
                    break;
                }
                sb.append(c);
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * Sends [type, contact of at most 40 bytes, content of at most 160 bytes, current Unix time in
     * seconds]. substring can add three bytes to each part, and the whole encoded array must still
     * fit the 256-byte limit.
     */
    public Future<Void> writeMessage(String contact, String content, MessageType type, long reserve, IProgress progress) {
        Value contactTmp;
        Value contentTmp;
        List<Value> values = new ArrayList();
        try {
            contactTmp = getStringValueEx(contact, 40);
            contentTmp = getStringValueEx(content, 160);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return FutureUtils.error(e);
        }
        values.add(ValueFactory.newInteger((long) type.getData()));
        values.add(contactTmp);
        values.add(contentTmp);
        long time = System.currentTimeMillis() / 1000;
        values.add(ValueFactory.newInteger(time));
        return writeRichPage("write_msgs", ValueFactory.newArray(values), reserve, progress, 256);
    }

    /**
     * The password must be exactly four bytes and is sent as [pwd, 0].
     */
    public Future<Void> writePassword(byte[] pwd, int type) {
        if (pwd == null || pwd.length != 4) {
            return FutureUtils.error(new Exception("Invalid param"));
        }
        String cmd = "write_pwd";
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newBinary(pwd));
        listValue.add(ValueFactory.newInteger(0));
        return writeSinglePage(cmd, ValueFactory.newArray(listValue));
    }

    /**
     * Sends [error, timestamp, payment fields...], with each non-null Payment appending its own
     * fields in array order; the encoded result must fit 340 bytes.
     */
    public Future<Void> writePayment(int error, Payment[] payments, int timestamp, long reserve, IProgress progress) {
        Logger.e(TAG, "writePayment time " + timestamp);
        List<Value> values = new ArrayList();
        values.add(ValueFactory.newInteger((long) error));
        values.add(ValueFactory.newInteger((long) timestamp));
        for (Payment p : payments) {
            if (p != null) {
                p.addToMsgpack(values);
            }
        }
        return writeRichPage("write_payment", ValueFactory.newArray(values), reserve, progress, 340);
    }

    public Future<Void> writeWechatPaymentError(int errorCode) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) errorCode));
        return writeSinglePage("write_we_payment_err", ValueFactory.newArray(listValue));
    }

    /**
     * Throughput probe: sends sendSize zero bytes raw, under an empty name and number 0, and
     * resolves with bytes per second from the elapsed time, so 2000 bytes in 500 ms gives 4000.
     */
    public Future<Integer> writeTestData(final int sendSize) {
        if (this.mBleDeviceManager == null) {
            return FutureUtils.error(new RuntimeException("invalid ble device"));
        }
        final Promise<Integer> promise = new Promise();
        byte[] requestData = new byte[sendSize];
        for (int i = 0; i < requestData.length; i++) {
            requestData[i] = (byte) 0;
        }
        final long startTimeMills = System.currentTimeMillis();
        this.mBleDeviceManager.writeCmd("", 0, requestData, new ICallback<Void>() {
            public boolean onSucceed(Void value) {
                int speed = (int) ((sendSize * 1000) / (System.currentTimeMillis() - startTimeMills));
                promise.resolve(Integer.valueOf(speed));
                return Boolean.FALSE;
            }

            public void onFailed(Throwable err) {
                promise.reject(err);
            }
        });
        return returnFuture(promise);
    }

    /**
     * Raw bytes are paged under PACE_EXTENDS with a 512-byte limit; the device's acknowledgement
     * is handled in onNotification like a write reply.
     */
    public Future<Void> writeExtendMessage(byte[] data, IProgress progress) {
        return writeRichPageEx("PACE_EXTENDS", data, progress, 512);
    }

    /**
     * Allowed only after setFactoryTestMode(true); otherwise a failed future is returned and
     * nothing is sent.
     */
    public Future<Void> writeFactoryTest(byte[] data, IProgress progress) {
        if (this.mFactoryMode) {
            return writeRichPageEx("factory_test", data, progress, 256);
        }
        return FutureUtils.error(new RuntimeException("Not Factory Test Mode"));
    }

    /**
     * The code string goes through the paged request path, so the encoded request may span several
     * packets up to 512 bytes; a reply that is not a string yields "".
     */
    public Future<String> readWechatVerification(String verifyCode) {
        ArrayList<Value> params = new ArrayList();
        params.add(ValueFactory.newString(verifyCode));
        return readWithRichParam("read_verification", -1, params).map(new MapCallback<Value, String>() {
            public String onResult(Value result) throws IOException {
                if (result.isStringValue()) {
                    return result.asStringValue().asString();
                }
                return "";
            }
        });
    }

    /**
     * Reply is [current id, all ids...]: the first element becomes the current face and the rest
     * form the full list; a non-array reply gives an empty WatchFaceIdList.
     */
    public Future<WatchFaceIdList> readAllWatchfaceId() {
        return readWithNoParam("read_allwatchid").map(new MapCallback<Value, WatchFaceIdList>() {
            public WatchFaceIdList onResult(Value result) throws IOException {
                WatchFaceIdList list = new WatchFaceIdList();
                if (result.isArrayValue()) {
                    List<Value> watchIdList = result.asArrayValue().list();
                    if (watchIdList.size() > 0) {
                        list.setCurrentWatchfaceId(watchIdList.get(0).asIntegerValue().asInt());
                    }
                    List<Integer> allIdList = new ArrayList();
                    for (int i = 1; i < watchIdList.size(); i++) {
                        allIdList.add(Integer.valueOf(watchIdList.get(i).asIntegerValue().asInt()));
                    }
                    list.setAllWatchfaceId(allIdList);
                }
                return list;
            }
        });
    }

    /**
     * Defaults to MusicRefreshPeriod.PERIOD_START.
     */
    public Future<Void> writeMusicRefresh() {
        return writeMusicRefresh(MusicRefreshPeriod.PERIOD_START);
    }

    public Future<Void> writeMusicRefresh(MusicRefreshPeriod period) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) period.getData()));
        return writeSinglePage("write_musicrefresh", ValueFactory.newArray(listValue));
    }

    public Future<Void> writeStorageSync(int startTimeInSeconds, int endTimeInSeconds, StoragySyncType type) {
        List<Value> listValue = new ArrayList();
        listValue.add(ValueFactory.newInteger((long) startTimeInSeconds));
        listValue.add(ValueFactory.newInteger((long) endTimeInSeconds));
        listValue.add(ValueFactory.newInteger((long) type.getData()));
        return writeSinglePage("write_sto_sync", ValueFactory.newArray(listValue));
    }

    /**
     * Decodes the string's raw bytes as GB2312 instead of MessagePack's UTF-8; if that charset is
     * unsupported the result is "".
     */
    private String getMusicStr(StringValue str) {
        String value;
        byte[] data = str.asByteArray();
        try {
            value = new String(data, "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * Page 0 is requested as [62, 0, 0, 0]: the page index, then two zero params. Array entries of
     * later pages with at least four items become PaceMusic as name, artist, file size and id, and
     * shorter entries are skipped.
     */
    public Future<List<PaceMusic>> readMusicList(IProgress progress) {
        List<Value> params = new ArrayList();
        params.add(ValueFactory.newInteger(0));
        params.add(ValueFactory.newInteger(0));
        return readAlvalinPages("read_musiclist", params, 0, progress).map(new MapCallback<Value, List<Value>>() {
            public List<Value> onResult(Value result) throws IOException {
                ArrayValue pages = result.asArrayValue();
                List<Value> resultList = new ArrayList();
                for (int i = 0; i < pages.size(); i++) {
                    int j;
                    if (i != 0) {
                        ArrayValue datas = pages.get(i).asArrayValue();
                        if (datas != null && datas.size() > 0) {
                            for (j = 0; j < datas.size(); j++) {
                                if (datas.get(j).isArrayValue()) {
                                    resultList.add(datas.get(j));
                                }
                            }
                        }
                    }
                }
                return resultList;
            }
        }).map(new MapCallback<List<Value>, List<PaceMusic>>() {
            public List<PaceMusic> onResult(List<Value> result) throws IOException {
                List<PaceMusic> resultList = new ArrayList();
                for (Value v : result) {
                    if (v.isArrayValue()) {
                        List<Value> musiDetail = v.asArrayValue().list();
                        if (musiDetail.size() >= 4) {
                            PaceMusic music = new PaceMusic();
                            StringValue str = musiDetail.get(0).asStringValue();
                            music.setMusicName(AlvalinDeviceProtocal.this.getMusicStr(str));
                            str = musiDetail.get(1).asStringValue();
                            music.setArtistName(AlvalinDeviceProtocal.this.getMusicStr(str));
                            music.setFileSize((int) musiDetail.get(2).asIntegerValue().asLong());
                            music.setId(musiDetail.get(3).asIntegerValue().asInt());
                            resultList.add(music);
                        }
                    }
                }
                return resultList;
            }
        });
    }

    /**
     * Reads up to three strings as machine type, serial number and brand; missing trailing entries
     * leave those fields unset.
     */
    public Future<DeviceInfos> readDeviceInfos() {
        return readWithNoParam("read_devinfos").map(new MapCallback<Value, DeviceInfos>() {
            public DeviceInfos onResult(Value result) throws IOException {
                DeviceInfos infos = new DeviceInfos();
                if (result.isArrayValue()) {
                    List<Value> devInfoList = result.asArrayValue().list();
                    if (devInfoList.size() > 0) {
                        infos.setMachineType(devInfoList.get(0).asStringValue().asString());
                    }
                    if (devInfoList.size() > 1) {
                        infos.setSn(devInfoList.get(1).asStringValue().asString());
                    }
                    if (devInfoList.size() > 2) {
                        infos.setBrandName(devInfoList.get(2).asStringValue().asString());
                    }
                }
                return infos;
            }
        });
    }

    /**
     * Only an integer reply of 1 means bonded; any other integer gives false.
     */
    public Future<Boolean> readBondState() {
        return readWithNoParam("read_bondstate").map(new MapCallback<Value, Boolean>() {
            public Boolean onResult(Value result) {
                if (result.asIntegerValue().asInt() == 1) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        });
    }

    /**
     * Per-transfer byte budget that writeRichPageInner uses to size pages; 20 when no manager is
     * attached.
     */
    public int getMaxSendSize() {
        if (this.mBleDeviceManager == null) {
            return 20;
        }
        return this.mBleDeviceManager.getMaxSendSize();
    }

    public boolean isFactoryTestMode() {
        return this.mFactoryMode;
    }

    /**
     * Takes effect on the next writeFactoryTest call and the next notification received.
     */
    public void setFactoryTestMode(boolean isFactoryTestMode) {
        this.mFactoryMode = isFactoryTestMode;
    }
}
