/*
 * Turns local Bluetooth LE broadcasts into callbacks on one IDataReceiveHandler. The callbacks
 * cover connection events, scan results, service and characteristic discovery, writes and, above
 * all, notification packets from the band. Each notified packet that reaches decoding is first
 * handed over raw. It is then decoded by the protocol family that BleFactory.readSdkType selects,
 * turned into model objects or JSON text, and passed on through onDataArrived with a protocol
 * number and a packet type. Packets that arrive in pieces are collected by shared parsers and
 * reported only when the last piece is seen. For protocol 3 the class also drives the connect
 * handshake: set connect mode, answer the pairing reply with a mode query, and on an Android-mode
 * reply request firmware information and report the band ready.
 */
package com.melsavia.blemidautumn.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melsavia.blemidautumn.alarm_clock.ZGAlarmClockScheduleHandler;
import com.melsavia.blemidautumn.alarm_clock.MelsaviaAlarmClockScheduleHandler;
import com.melsavia.blemidautumn.bean.WristBand;
import com.melsavia.blemidautumn.bluetooth.cmdimpl.ProtoBufReceiverCmd;
import com.melsavia.blemidautumn.bluetooth.cmdimpl.ZGSendBluetoothCmdImpl;
import com.melsavia.blemidautumn.bluetooth.impl.BleService;
import com.melsavia.blemidautumn.bluetooth.model.AgpsType;
import com.melsavia.blemidautumn.bluetooth.model.BleSpeed;
import com.melsavia.blemidautumn.bluetooth.model.C100AgpsData;
import com.melsavia.blemidautumn.bluetooth.model.DeviceSetting;
import com.melsavia.blemidautumn.bluetooth.model.DeviceTime;
import com.melsavia.blemidautumn.bluetooth.model.ECG_Data;
import com.melsavia.blemidautumn.bluetooth.model.FMdeviceInfo;
import com.melsavia.blemidautumn.bluetooth.model.GnssMinData;
import com.melsavia.blemidautumn.bluetooth.model.HealthDailyData;
import com.melsavia.blemidautumn.bluetooth.model.HealthMinData;
import com.melsavia.blemidautumn.bluetooth.model.IWBleParams;
import com.melsavia.blemidautumn.bluetooth.model.IWDevSetting;
import com.melsavia.blemidautumn.bluetooth.model.IWHeartWarning;
import com.melsavia.blemidautumn.bluetooth.model.IWUserInfo;
import com.melsavia.blemidautumn.bluetooth.model.IndexTable;
import com.melsavia.blemidautumn.bluetooth.model.KeyModel;
import com.melsavia.blemidautumn.bluetooth.model.Power;
import com.melsavia.blemidautumn.bluetooth.model.ProtoBufHardwareInfo;
import com.melsavia.blemidautumn.bluetooth.model.ProtoBufRealTimeData;
import com.melsavia.blemidautumn.bluetooth.model.QuietModeInfo;
import com.melsavia.blemidautumn.bluetooth.model.R1HealthMinuteData;
import com.melsavia.blemidautumn.bluetooth.model.Result;
import com.melsavia.blemidautumn.bluetooth.model.SedentaryInfo;
import com.melsavia.blemidautumn.bluetooth.model.SportGoal;
import com.melsavia.blemidautumn.bluetooth.model.SportModeUpdateInfo;
import com.melsavia.blemidautumn.bluetooth.model.SportType;
import com.melsavia.blemidautumn.bluetooth.model.StoredDataInfoTotal;
import com.melsavia.blemidautumn.bluetooth.model.WelcomeBloodParse;
import com.melsavia.blemidautumn.bluetooth.model.ZGConnectionMode;
import com.melsavia.blemidautumn.bluetooth.model.ZGHardwareInfo;
import com.melsavia.blemidautumn.bluetooth.model.ZG_TimeAndWeather;
import com.melsavia.blemidautumn.bluetooth.model.ZgAgpsData;
import com.melsavia.blemidautumn.bluetooth.model.ZgAgpsParse;
import com.melsavia.blemidautumn.bluetooth.model.ZgBPDetailParse;
import com.melsavia.blemidautumn.bluetooth.model.ZgGpsDetailParse;
import com.melsavia.blemidautumn.bluetooth.model.ZgGpsTotalParse;
import com.melsavia.blemidautumn.bluetooth.model.bh_totalinfo;
import com.melsavia.blemidautumn.heart.impl.ZGHeartHandler;
import com.melsavia.blemidautumn.heart.impl.MelsaviaHeartHandler;
import com.melsavia.blemidautumn.heart.model.zg.DataDate;
import com.melsavia.blemidautumn.heart.model.zg.SevenDayStore;
import com.melsavia.blemidautumn.library.KLog;
import com.melsavia.blemidautumn.output.detail_sport.Melsavia28Base;
import com.melsavia.blemidautumn.output.detail_sport.impl.MelsaviaDetailSportParse;
import com.melsavia.blemidautumn.output.detail_sport.impl.ZgDetailSportParse;
import com.melsavia.blemidautumn.output.detail_sport.impl.ZgDetailWalkParse;
import com.melsavia.blemidautumn.output.sleep.impl.MelsaviaSleepParse;
import com.melsavia.blemidautumn.output.sleep.impl.ZgSleepParse;
import com.melsavia.blemidautumn.output.total_sport.impl.MelsaviaTotalsportParse;
import com.melsavia.blemidautumn.task.BackgroundThreadManager;
import com.melsavia.blemidautumn.task.BleWriteDataTask;
import com.melsavia.blemidautumn.utils.ByteUtil;
import com.melsavia.blemidautumn.utils.JsonTool;
import com.melsavia.blemidautumn.utils.Util;

import java.util.Arrays;

/**
 * Registers itself in its constructor, so every instance created stays subscribed to the local
 * broadcast manager for the filter BleService supplies; getInstance keeps that to one instance.
 */
public class BaseBleReceiver extends BroadcastReceiver {
    /**
     * Lazily created shared receiver, built on the first getInstance call and never reset in this
     * class.
     */
    private static BaseBleReceiver instance;
    /**
     * Overwritten with the Context of each received broadcast. The runnables and
     * onCharacteristicWriteData read it later, so it holds the context of the latest broadcast and
     * is null before the first one.
     */
    protected Context context;
    /**
     * Time in milliseconds of the last pairing reply (type 0x01) that triggered a connect-mode
     * query. It starts at 0, so the first such reply always passes the 5-second check.
     */
    private long pre01time;
    /**
     * Name of the last scanned device, taken from the device itself or, when that is empty, from
     * its scan record.
     */
    private String deviceName;
    /**
     * Only printed in the log line of the 0x0f agps check packets; nothing in this class sets it.
     */
    private static boolean isCheck = false;

    /**
     * Receiver of every callback, fixed by the first getInstance call because later calls return
     * the existing instance without replacing it.
     */
    private IDataReceiveHandler mIDataReceiveHandler;

    /**
     * Registration happens here, before the handler is stored. The context argument is used only
     * for registration and is not kept in the context field.
     */
    private BaseBleReceiver(Context context, IDataReceiveHandler iDataReceiveHandler) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, BleService.getIntentFilter());
        this.mIDataReceiveHandler = iDataReceiveHandler;
    }

    /**
     * Returns the one shared receiver, building and registering it on first use. Arguments of
     * later calls are ignored: for example, a second call with a different handler still returns
     * the instance bound to the first handler.
     */
    protected static BaseBleReceiver getInstance(Context context, IDataReceiveHandler iDataReceiveHandler) {

        if (instance == null) {
            instance = new BaseBleReceiver(context, iDataReceiveHandler);
        }
        return instance;
    }


    /**
     * Dispatches on the broadcast action. The whole body runs in one try block, so any exception
     * is printed and the rest of that broadcast is dropped without reaching the handler. Examples
     * are an index past the end of a short packet or null extras.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Stored first so that the connect-mode writes queued below, and any runnable run
            // later, use this broadcast's context.
            this.context = context;

            String action = intent.getAction();
            // Each branch tests one action string; an action that matches none of them does
            // nothing.
            if ("com.melsavia.sdk.ble.start_connect".equals(action)) {
                onPreConnect();
            } else if ("com.melsavia.sdk.ble.BLE_NO_CALLBACK".equals(action)) {
                noCallback();
            } else if ("com.melsavia.sdk.ble.gatt_connected".equals(action)) {
                connectStatue(true);
            } else if ("com.melsavia.sdk.ble.gatt_disconnected".equals(action)) {
                connectStatue(false);
            } else if ("com.melsavia.sdk.ble.characteristic_notification".equals(action)) {
                // CONNECTED defaults to false when the extra is absent, so only an explicit true
                // starts the post-connect sequence.
                boolean connected = intent.getBooleanExtra("CONNECTED", false);
                if (connected) {
                    // For protocol 3 this queues the set-connect-mode command; for any other
                    // protocol it reports the band ready at once.
                    onCharacteristicWriteData();
                }
                // The characteristic UUID is reported whenever present, whatever the CONNECTED
                // flag says.
                String characterUuid = intent.getStringExtra("CHARACTER_UUID");
                if (characterUuid != null) {
                    onDiscoverCharacter(characterUuid);
                }
            } else if ("com.melsavia.sdk.ble.device_found".equals(action)) {
                // getExtras may return null, which throws inside the try and drops the scan
                // result.
                Bundle extras = intent.getExtras();
                BluetoothDevice device = extras.getParcelable("DEVICE");
                byte[] bytes = extras.getByteArray("SCAN_RECORD");
                int rssi = extras.getInt("RSSI");
                if (device != null) {
                    String devName = device.getName();
                    // When the system has no name for the device, the name is taken from the raw
                    // scan record instead. A missing record becomes an empty array, so
                    // Util.isDevNameNULl is never passed null.
                    if (TextUtils.isEmpty(devName)) {
                        if (bytes == null) {
                            bytes = new byte[0];
                        }
                        devName = Util.isDevNameNULl(bytes);
                    }

                    // Kept on the instance. The reported WristBand carries the same name, the
                    // device address and the RSSI from the extras, which is 0 when absent.
                    deviceName = devName;
                    WristBand dev = new WristBand(devName, device.getAddress(), rssi);
                    onScanResult(dev);
                }
            } else if ("com.melsavia.sdk.ble.characteristic_changed".equals(action)) {
                // A heart value sent as text takes priority. It is reported as protocol 3, type
                // 0x41F, and the raw VALUE bytes of the same intent are neither forwarded nor
                // parsed.
                String heart = intent.getStringExtra("EXTRA_HEART");
                byte[] data = intent.getByteArrayExtra("VALUE");
                if (!TextUtils.isEmpty(heart)) {
                    KLog.d("R1 Heart " + heart);
                    onDataArrived(3, 0x41F, heart);
                    return;
                }
                // Without bytes there is nothing to forward or decode, so neither
                // onCharacteristicChange nor onCmdReceive is called.
                if (data == null) {
                    KLog.e(" data  is null ");
                    return;
                }
                String address = intent.getStringExtra("ADDRESS");
                // The address and the raw bytes go to the handler before decoding. This happens
                // for every protocol, including packets that the length checks below reject.
                onCharacteristicChange(address);
                onCmdReceive(data);

                // readSdkType is read again for each branch test. Its value picks the packet
                // layout: protocols 1 and 2 carry the type at index 2, protocol 3 at index 0, and
                // protocols 4 and 5 in bytes 6 and 7.
                if (BleFactory.readSdkType(context) == 1) {
                    // Packets of 3 bytes or fewer are logged and dropped. A 4-byte packet passes,
                    // although some cases below read further: case 0x28 reads index 9 and so needs
                    // at least 10 bytes.
                    if (data != null && data.length <= 3) {
                        KLog.e(" data error  length is lower " + ByteUtil.bytesToString1(data));
                        return;
                    }
                    // The byte at index 2 is sign-extended; every case label here is below 0x80,
                    // for example 0x28 is 40.
                    int new_type = data[2];
                    // The default result is the packet's text form from ByteUtil.bytesToString1,
                    // so a type that no case matches is still reported with its raw bytes.
                    String result = ByteUtil.bytesToString1(data);
                    // Decimal and hex labels are mixed: 17 is 0x11, 25 is 0x19, 26 is 0x1a, 29 is
                    // 0x1d and 30 is 0x1e. Each model's parseData is passed 1, the protocol
                    // number.
                    switch (new_type) {
                        case 0:
                            FMdeviceInfo fMdeviceInfo = new FMdeviceInfo();
                            fMdeviceInfo.parseData(1, data);
                            result = JsonTool.toJson(fMdeviceInfo);
                            break;
                        case 1:
                            Power power = new Power();
                            power.parseData(1, data);
                            result = JsonTool.toJson(power);
                            break;
                        case 0x06:
                            QuietModeInfo quietModeInfo = new QuietModeInfo();
                            quietModeInfo.parseData(1, data);
                            result = JsonTool.toJson(quietModeInfo);
                            break;
                        case 8:
                            StoredDataInfoTotal storedDataInfoTotal = new StoredDataInfoTotal();
                            storedDataInfoTotal.parseData(1, data);
                            result = JsonTool.toJson(storedDataInfoTotal);
                            break;
                        case 17:
                            DeviceTime deviceTime = new DeviceTime();
                            deviceTime.parseData(1, data);
                            result = JsonTool.toJson(deviceTime);
                            break;
                        case 0x13:
                            IWBleParams iwBleParams = new IWBleParams();
                            iwBleParams.parseData(1, data);
                            result = JsonTool.toJson(iwBleParams);
                            break;
                        case 0x15:
                            // Alarm clock replies (0x15) and the schedule replies 29 and 30 are
                            // turned into text by MelsaviaAlarmClockScheduleHandler instead of a
                            // model object.
                            result = MelsaviaAlarmClockScheduleHandler.parseAlarmClock(data);
                            break;
                        case 0x17:
                            SedentaryInfo sedentaryInfo = new SedentaryInfo();
                            sedentaryInfo.parseData(1, data);
                            result = JsonTool.toJson(sedentaryInfo);
                            break;
                        case 0x1c:
                            SportGoal sportGoal = new SportGoal();
                            sportGoal.parseData(1, data);
                            result = JsonTool.toJson(sportGoal);
                            break;
                        case 0x21:
                            IWUserInfo iwUserInfo = new IWUserInfo();
                            iwUserInfo.parseData(1, data);
                            result = JsonTool.toJson(iwUserInfo);
                            break;
                        case 0x24:
                            IWHeartWarning iwHeartWarning = new IWHeartWarning();
                            iwHeartWarning.parseData(1, data);
                            result = JsonTool.toJson(iwHeartWarning);
                            break;
                        case 29:
                            result = MelsaviaAlarmClockScheduleHandler.parseSetScheduleResponse(data);
                            break;
                        case 30:
                            result = MelsaviaAlarmClockScheduleHandler.parseSchedule(data);
                            break;
                        case 25:
                            IWDevSetting iwDevSetting = new IWDevSetting();
                            iwDevSetting.parseData(1, data);
                            result = JsonTool.toJson(iwDevSetting);

                            break;
                        case 26:
                            //sport type
                            SportType sportType = new SportType();
                            sportType.parseData(1, data);
                            result = JsonTool.toJson(sportType);
                            break;
                        // The byte at index 9 picks the parser for type 0x28. A value of 0 goes to
                        // the sleep parser, 0xff to Melsavia28Base, and any other value to the
                        // detail sport parser.
                        case 0x28:
                            // (byte) 0 and (byte) 0xff compare as 0 and -1, matching the signed
                            // byte read from the array.
                            if (data[9] == (byte) 0) {
                                result = MelsaviaSleepParse.parse(data);
                            } else if (data[9] == (byte) 0xff) {
                                result = Melsavia28Base.parseBase(data);
                            } else {
                                result = MelsaviaDetailSportParse.parse(data);
                            }
                            break;
                        case 0x29:
                            result = MelsaviaTotalsportParse.parse(data);
                            break;
                        // (byte) 0x40 is still 64, so the cast does not change which packets
                        // match.
                        case (byte) 0x40:
                            //key model
                            KeyModel keyModel = new KeyModel();
                            keyModel.parseData(1, data);
                            result = JsonTool.toJson(keyModel);
                            break;
                        case 0x51:
                            result = MelsaviaHeartHandler.parseDetail(data);
                            break;
                        case 0x53:
                            result = MelsaviaHeartHandler.parseHour(data);
                            break;
                        // Unmatched types keep the raw text set above.
                        default:
                            break;
                    }
                    KLog.e("result " + result);
                    // The handler is called directly rather than through onDataArrived, with no
                    // empty-result check. The packet type passed is the signed byte from index 2.
                    if (mIDataReceiveHandler != null) {
                        mIDataReceiveHandler.onDataArrived(1, new_type, result);
                    }
                } else if (BleFactory.readSdkType(context) == 3) {
                    if (data != null && data.length <= 3) {
                        KLog.e(" data error  length is lower " + ByteUtil.bytesToString1(data));
                        return;
                    }
                    String result = "";
                    // Sign-extended, so a byte 0x88 gives -120; the comparisons against (byte)
                    // casts below match because the cast yields the same -120.
                    int new_type = data[0];
                    // type reported to the handler; the raw packet type stays in new_type
                    int report_type = new_type;
                    // Type 0x88 arrives in pieces. DataDate collects each one, and only the piece
                    // with 0x83 at index 2 turns the collected days into SevenDayStore JSON. Until
                    // then the result stays empty and nothing is reported. report_type keeps
                    // new_type, so the handler receives -120.
                    if (new_type == (byte) 0x88) {
                        //总数据  体积过大  需要拆分  组装完毕后  解析  02 长度 批次 累计包次
                        DataDate dateObj = DataDate.getInstance();
                        // DataDate.setData receives the packet together with its byte 2; the 0x83
                        // value of that byte is also the end signal checked next.
                        dateObj.setData(data, data[2]);
                        if (data[2] == (byte) 0x83) {
                            SevenDayStore storeDate = dateObj.getDataDateObject();
                            result = JsonTool.toJson(storeDate);
                        }
                    } else if (new_type == (byte) 0x89) {
                        // The low four bits of byte 1 pick the history kind. For example, 0x21 &
                        // 15 is 1 and goes to ZgDetailWalkParse, 2 goes to the heart handler, 3 to
                        // the sleep parser and 4 to the detail sport parser.
                        int type = data[1] & 15;
                        // A piece with 0x81 at index 2 and 0x10 at index 3 is the totals record.
                        // Its 16 bytes from index 4 to 19 are copied out, so the packet needs at
                        // least 20 bytes. It is reported under 0x59 instead of the raw type.
                        if (data[2] == (byte) 0x81 && data[3] == (byte) 0x10) {
                            byte[] totaldataBinary = new byte[16];
                            for (int i = 4; i < 20; i++) {
                                totaldataBinary[i - 4] = data[i];
                            }
                            // bh_totalinfo is built from the copied 16 bytes alone; header bytes 0
                            // to 3 are left out.
                            bh_totalinfo totalData = bh_totalinfo.GetInstanceFromBytes(totaldataBinary);
                            result = JsonTool.toJson(totalData);
                            report_type = 0x59;
                        } else {

                            // Every history kind except heart follows one pattern: each piece is
                            // added to its parser. The end piece is added first and then parsed,
                            // so the result includes it. The end piece is 0xdb or 0x90 at index 2,
                            // or whatever ZgDetailSportParse.isOver accepts. Earlier pieces leave
                            // the result empty, so nothing is reported for them.
                            if (type == 1) {
                                if (data[2] == (byte) 0xdb) {
                                    ZgDetailWalkParse.addList(data);
                                    result = ZgDetailWalkParse.parse();
                                } else {
                                    ZgDetailWalkParse.addList(data);
                                }
                                // The report type is set even for pieces that produce no result;
                                // it only matters once the result is filled.
                                report_type = 0x5a;
                            } else if (type == 3) {
                                if (data[2] == (byte) 0x90) {
                                    ZgSleepParse.getInstance().addList(data);
                                    result = ZgSleepParse.getInstance().parse();
                                } else {
                                    ZgSleepParse.getInstance().addList(data);
                                }
                                report_type = 0x5c;
                            } else if (type == 4) {
                                // For detail sport, the end of the transfer is decided by
                                // ZgDetailSportParse.isOver from byte 2 rather than a fixed
                                // marker.
                                if (ZgDetailSportParse.getInstance().isOver(data[2])) {
                                    ZgDetailSportParse.getInstance().addList(data);
                                    result = ZgDetailSportParse.getInstance().parse();
                                } else {
                                    ZgDetailSportParse.getInstance().addList(data);
                                }
                                report_type = 0x5d;
                            } else if (type == 2) {
                                // Heart packets are parsed one at a time, without collecting.
                                result = ZGHeartHandler.parseBaseHeart(data);
                                report_type = 0x5b;
                            }
                        }

                    } else if (new_type == (byte) 0x84) {
                        // 设置闹钟
                        if (data[2] == (byte) 0x81 && data[3] == (byte) 0x02) {
                            // This alarm reply is only logged; the result stays empty, so nothing
                            // reaches the handler.
                            KLog.e("alarm clock  return 0x02  incorrect order ");
                        } else if (data[1] == (byte) 0x00) {
                            // Other alarm replies are parsed only when byte 1 is 0; anything else
                            // is dropped without a log.
                            result = ZGAlarmClockScheduleHandler.parseAlarmClock(data);
                        }
                    } else if (new_type == (byte) 0x82) {
                        // 主题模块的天气时间
                        ZG_TimeAndWeather timeAndWeather = new ZG_TimeAndWeather();
                        // initDataInfo reads the result code first, and the full parseData runs
                        // only when that code is 0. An error reply still produces text from an
                        // object that parseData never filled. Types 0x86 and 0x83 below follow the
                        // same pattern.
                        timeAndWeather.initDataInfo(3, data);
                        if (timeAndWeather.getResult_code() == 0) {
                            timeAndWeather.parseData(3, data);
                        }
                        result = timeAndWeather.toString();
                    } else if (new_type == (byte) 0x86) {
                        // 硬件信息
                        ZGHardwareInfo hardwareInfo = new ZGHardwareInfo();
                        hardwareInfo.initDataInfo(3, data);
                        if (hardwareInfo.getResult_code() == 0) {
                            hardwareInfo.parseData(3, data);
                        }
                        result = JsonTool.toJson(hardwareInfo);
                    } else if (new_type == (byte) 0x87) {
                        // Replies of type 0x87, 0x8A and 0x06 are read only through
                        // Result.initDataInfo.
                        Result result1 = new Result();
                        result1.initDataInfo(3, data);
                        result = JsonTool.toJson(result1);
                        KLog.e("87 " + result);
                    } else if (new_type == (byte) 0x83) {
                        // 固件升级状态
                        BleSpeed bleSpeed = new BleSpeed();
                        bleSpeed.initDataInfo(3, data);
                        if (bleSpeed.getResult_code() == 0) {
                            bleSpeed.parseData(3, data);
                        }
                        result = bleSpeed.toString();
                    } else if (new_type == (byte) 0x01) {
                        // On a pairing reply (type 0x01) the write queue is emptied when it holds
                        // more than one task, and the worker is woken. Pending posts of the three
                        // connect-mode runnables are then cancelled, so they do not send again.
                        if (BackgroundThreadManager.getInstance().getQueueSize() > 1) {
                            BackgroundThreadManager.getInstance().clearQueue();
                        }
                        BackgroundThreadManager.getInstance().wakeUp();
                        mHandler.removeCallbacks(cmd_runnable);
                        mHandler.removeCallbacks(cmd_runnable1);
                        mHandler.removeCallbacks(cmd_runnable2);
                        // A byte 4 of 0 triggers the connect-mode query at most once per 5
                        // seconds. With pre01time at 10000, a reply at 13000 is ignored because
                        // 3000 is not above 5000. A reply at 15001 sends the query and moves
                        // pre01time to 15001.
                        if (data[4] == (byte) 0x00) {
                            //设备配对成功
                            long time = System.currentTimeMillis();
                            if (time - pre01time > 5 * 1000) {
                                pre01time = time;
                                KLog.e("------- " + ByteUtil.bytesToString1(data));
                                // The connect-mode query is written through addWriteData; the
                                // band's 0x81 reply to it is handled in the next branch.
                                byte[] bytes = ZGSendBluetoothCmdImpl.getInstance().queryConnectMode();
                                BackgroundThreadManager.getInstance().addWriteData(context, bytes);
                            }
                        }
                    } else if (new_type == (byte) 0x81) {
                        // isOk records whether the band reported Android mode; every other mode
                        // leads to a fresh set-connect-mode write.
                        boolean isOk = false;
                        //设备连接方式
                        ZGConnectionMode connMode = ZGConnectionMode.NotSupport;
                        // Byte 5 holds the mode: 0x01 is Direct, 0x02 iOS, 0x03 Android, and
                        // anything else NotSupport.
                        switch (data[5]) {
                            case 0x01:
                                connMode = ZGConnectionMode.Direct;
                                break;
                            case 0x02:
                                connMode = ZGConnectionMode.iOS;
                                break;
                            case 0x03:
                                connMode = ZGConnectionMode.Android;
                                // 连接模式  查询版本信息
                                byte[] bytes = ZGSendBluetoothCmdImpl.getInstance().getFirmwareInformation();
                                // Only the Android mode completes the handshake: firmware
                                // information is requested and the handler is told the band is
                                // ready.
                                BackgroundThreadManager.getInstance().addWriteData(context, bytes);
                                mIDataReceiveHandler.onBluetoothInit();
                                isOk = true;
                                break;
                            default:
                                connMode = ZGConnectionMode.NotSupport;
                                break;
                        }
                        // Direct, iOS and unknown modes send setConnectMode again. It is wrapped
                        // in a BleWriteDataTask and passed to addTask rather than addWriteData, so
                        // the band is asked to set the mode once more.
                        if (!isOk) {
                            //reset the connect mode
                            byte[] bytes = ZGSendBluetoothCmdImpl.getInstance().setConnectMode();
                            BleWriteDataTask task = new BleWriteDataTask(context, bytes);
                            BackgroundThreadManager.getInstance().addTask(task);
                        }
                        // The mode is reported as JSON in every case, Android included.
                        result = JsonTool.toJson(connMode);
                    } else if (new_type == (byte) 0x8A) {
                        Result result1 = new Result();
                        result1.initDataInfo(3, data);
                        result = result1.toString();
                    } else if (new_type == (byte) 0x06) {
                        // 手环回复 电源
                        Result result1 = new Result();
                        result1.initDataInfo(3, data);
                        result = result1.toString();
                    } else if (new_type == (byte) 0x8d) {
                        // 血氧数据
                        if (data[2] != 1) {
                            // A byte 2 of 1 is handed to parseWelcome, whose return value is not
                            // kept, so nothing is reported for it. Any other value yields blood
                            // data text.
                            result = WelcomeBloodParse.getInstance().parseBlood(data);
                        } else {
                            WelcomeBloodParse.getInstance().parseWelcome(data);
                        }
                    } else if (new_type == (byte) 0x8c) {
                        // 位置
                        if (data[1] == (byte) 0x5a) {
                            // gps状态
                            KLog.e("no2855--> 收到的数据: " + ByteUtil.bytesToHex(data));
                            // Byte 1 picks the location message: 0x5a is GPS status, 0x00 the
                            // history summary, and anything else history detail.
                            result = ZgGpsTotalParse.getInstance().parseGpsStatue(data);
                        } else if (data[1] == (byte) 0x00) {
                            // 历史汇总
                            if (ZgGpsTotalParse.getInstance().isOver(data[2])) {
                                // For the summary, the final piece is passed straight to
                                // parse(data) rather than added first; earlier pieces are
                                // collected with addList.
                                result = ZgGpsTotalParse.getInstance().parse(data);
                            } else {
                                ZgGpsTotalParse.getInstance().addList(data);
                            }
                        } else {
                            // 历史详情
                            if (data[2] == (byte) 0x81 && data[4] == (byte) 0xff) {
                                // A piece with 0x81 at index 2 and 0xff at index 4 ends the detail
                                // transfer. That piece itself is not added, and parseOver produces
                                // the result. Other detail pieces follow the same
                                // collect-until-isOver pattern as the summary.
                                result = ZgGpsDetailParse.getInstance().parseOver();
                            } else {
                                if (ZgGpsDetailParse.getInstance().isOver(data[2])) {
                                    result = ZgGpsDetailParse.getInstance().parse(data);
                                } else {
                                    ZgGpsDetailParse.getInstance().addList(data);
                                }
                            }
                        }

                    } else if (new_type == (byte) 0x0e) {
                        // agps
                        KLog.e("no2855--> 收到的数据: " + ByteUtil.bytesToHex(data));
                        // Status (0x5a) and write (0x55) replies are only logged and leave the
                        // result empty. A byte 1 of 0x00 goes to parseStart, and any other value
                        // to parseWrite.
                        if (data.length > 2) {
                            if (data[1] == (byte) 0x5a) {
                                // agps 状态 查询
                                KLog.e(Util.bytesToString(data, true));
                            } else if (data[1] == (byte) 0x55) {
                                // write cmd
                                KLog.e(Util.bytesToString(data, true));
                            } else if (data[1] == (byte) 0x00) {
                                // start
                                result = ZgAgpsParse.getInstance().parseStart(data);
                            } else {
                                // agps数据写入
                                result = ZgAgpsParse.getInstance().parseWrite(data);
                            }
                        }
                        // Logs the result even when no branch filled it.
                        KLog.e("no2855--> 转出的数据 : " + result);
                    } else if (new_type == (byte) 0x0f) {
                        //agps 校验
                        KLog.e(Util.bytesToString(data, true) + isCheck);
                        // Needs at least 5 bytes because byte 4 is the status. A byte 1 of 0x5a or
                        // 0x55 with status 0 gives num 0 and isStatus 0, and a byte 1 of 0x00 does
                        // nothing. Any other byte 1 with status 0 gives num equal to byte 1 and
                        // isStatus 1: for example, 0x07 gives num 7. A non-zero status is only
                        // logged.
                        if (data.length > 4) {
                            if (data[1] == (byte) 0x5a || data[1] == (byte) 0x55) {
                                if (data[4] == (byte) 0x00) {
                                    C100AgpsData agpsData = new C100AgpsData();
                                    agpsData.setNum(0);
                                    agpsData.setCode(0);
                                    agpsData.setIsStatus(0);
                                    result = JsonTool.toJson(agpsData);
                                }
                            } else if (data[1] == (byte) 0x00) {
                                // 开始校验
                            } else {
                                if (data[4] == (byte) 0x00) {
                                    C100AgpsData agpsData = new C100AgpsData();
                                    agpsData.setNum(data[1]);
                                    agpsData.setCode(0);
                                    agpsData.setIsStatus(1);
                                    result = JsonTool.toJson(agpsData);
                                } else {
                                    KLog.e("yyyyy等待..");
                                }
                            }
                        }

                    } else if (new_type == (byte) 0x8e) {
                        KLog.e(Util.bytesToString(data, true));
                        // agps校验完成返回状态码
                        if (data[1] == (byte) 0x5a) {
                            // A byte 1 of 0x5a gives the check result and 0x02 the check status;
                            // other values leave the result empty.
                            result = ZgAgpsParse.getInstance().parseCheck(data);
                            KLog.e("no2855--> 收到校验的agps : " + result);
                        } else if (data[1] == (byte) 0x02) {
                            result = ZgAgpsParse.getInstance().parseCheckStatue(data);
                        }
                    } else if (new_type == (byte) 0x8f) {
                        KLog.e(Util.bytesToString(data, true));
                        // 请求status状态 agps接收
                        if (data.length >= 6) {
                            // Needs 6 bytes because byte 5 is read. With byte 1 at 0x5A, code is 0
                            // when byte 5 is 0 and 1 for any other value. With byte 1 at 0x03,
                            // byte 5 is passed unchanged as the status code.
                            if (data[1] == (byte) 0x5A) {
                                ZgAgpsData agpsData = new ZgAgpsData();
                                if (data[5] == 0) {
                                    // 收到或者超时
                                    agpsData.setCode(0);
                                    result = JsonTool.toJson(agpsData);
                                } else {
                                    // 升级已提交
                                    agpsData.setCode(1);
                                    result = JsonTool.toJson(agpsData);
                                }
                            } else if (data[1] == (byte) 0x03) {
                                AgpsType agpsType = new AgpsType();
                                agpsType.setStatusCode(data[5]);
                                result = JsonTool.toJson(agpsType);
                            }
                        }
                    } else if (new_type == (byte) 0x8b) {
                        // 运动状态接口
                        if (data[1] == (byte) 0x06) {
                            // A byte 1 of 0x06 is a single sport mode update. Anything else is a
                            // blood pressure detail piece, collected until
                            // ZgBPDetailParse.isDataOver accepts byte 2; the last piece is added
                            // before parseBPData runs.
                            SportModeUpdateInfo info = new SportModeUpdateInfo();
                            info.parseData(data);
                            result = JsonTool.toJson(info);
                        } else {
                            if (ZgBPDetailParse.getInstance().isDataOver(data[2])) {
                                ZgBPDetailParse.getInstance().addToArrays(data);
                                result = ZgBPDetailParse.getInstance().parseBPData();
                            } else {
                                ZgBPDetailParse.getInstance().addToArrays(data);
                            }
                        }

                    }
                    // 数据监听
                    if (new_type != (byte) 0x0E && new_type != (byte) 0x0f && (new_type & 0x80) == 0x00) {
                        KLog.d("dataType & 0x80");
                        // Types with the high bit clear, other than 0x0E and 0x0F, have their
                        // result replaced here by generic Result text. So 0x01, 0x06 and any
                        // unhandled low type all get Result text. For example, 0x01 & 0x80 is 0,
                        // while -120 (0x88) & 0x80 is 0x80, so 0x88 keeps its parsed result.
                        Result result1 = new Result();
                        result1.initDataInfo(3, data);
                        result = result1.toString();
                    }


                    // Device settings (0x85) arrive in three pieces, filled into the DeviceSetting
                    // singleton according to byte 2: first 1, then 0x02, then 0x83 or 0x03. Only
                    // the last stage saves the settings through BleFactory and sets the result, so
                    // the first two pieces report nothing.
                    if (new_type == (byte) 0x85) {
                        try {
                            // The inner catch keeps a failure in one piece from escaping; the
                            // result then keeps its earlier value.
                            DeviceSetting deviceSetting = DeviceSetting.getInstance();
                            if (data[2] == 1) {
                                deviceSetting.init_01_data(data);
                            } else if (data[2] == (byte) 0x02) {
                                deviceSetting.init_82_data(data);
                            } else if (data[2] == (byte) 0x83 || data[2] == (byte) 0x03) {
                                deviceSetting.init_83_data(data);
                                BleFactory.saveFirmwareInformation(context, JsonTool.toJson(deviceSetting));
                                result = JsonTool.toJson(deviceSetting);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Empty results, from pieces still being collected or from ignored replies,
                    // are not reported. The type passed is report_type, which differs from the raw
                    // byte only for 0x89 pieces.
                    if (!TextUtils.isEmpty(result)) {
                        onDataArrived(3, report_type, result);
                    }

                } else if (BleFactory.readSdkType(context) == 2) {
                    // Protocol 2 shares the index-2 type and the raw-text default with protocol 1,
                    // but every model gets protocol number 2. Its case set differs: it adds 0x60,
                    // 0x61, 0x62, 0x64 and 0x68, and has no 0x08, 0x28, 0x29, 0x51 or 0x53.
                    if (data != null && data.length <= 3) {
                        KLog.e(" data error  length is lower " + ByteUtil.bytesToString1(data));
                        return;
                    }
                    // The same signed index-2 type as in protocol 1; here a parser that returns
                    // empty text suppresses the report below.
                    int new_type = data[2];
                    String result = ByteUtil.bytesToString1(data);
                    switch (new_type) {
                        case 0:
                            FMdeviceInfo fMdeviceInfo = new FMdeviceInfo();
                            fMdeviceInfo.parseData(2, data);
                            result = JsonTool.toJson(fMdeviceInfo);
                            break;
                        case 1:
                            Power power = new Power();
                            power.parseData(2, data);
                            result = JsonTool.toJson(power);
                            break;
                        case 0x06:
                            QuietModeInfo quietModeInfo = new QuietModeInfo();
                            quietModeInfo.parseData(2, data);
                            result = JsonTool.toJson(quietModeInfo);
                            break;
                        case 0x11:
                            //设置时间
                            DeviceTime deviceTime = new DeviceTime();
                            deviceTime.parseData(2, data);
                            result = JsonTool.toJson(deviceTime);
                            break;
                        case 0x13:
                            //获取手环参数
                            IWBleParams iwBleParams = new IWBleParams();
                            iwBleParams.parseData(2, data);
                            result = JsonTool.toJson(iwBleParams);
                            break;
                        case 0x15:
                            result = MelsaviaAlarmClockScheduleHandler.parseAlarmClock(data);
                            break;
                        case 0x17:
                            //久坐
                            SedentaryInfo sedentaryInfo = new SedentaryInfo();
                            sedentaryInfo.parseData(2, data);
                            result = JsonTool.toJson(sedentaryInfo);
                            break;
                        case 0x1c:
                            SportGoal sportGoal = new SportGoal();
                            sportGoal.parseData(2, data);
                            result = JsonTool.toJson(sportGoal);
                            break;
                        case 0x1d:
                            result = MelsaviaAlarmClockScheduleHandler.parseSetScheduleResponse(data);
                            break;
                        case 0x1e:
                            result = MelsaviaAlarmClockScheduleHandler.parseSchedule(data);
                            break;
                        case 25:
                            IWDevSetting iwDevSetting = new IWDevSetting();
                            iwDevSetting.parseData(2, data);
                            result = JsonTool.toJson(iwDevSetting);

                            break;
                        case 26:
                            //sport type
                            SportType sportType = new SportType();
                            sportType.parseData(2, data);
                            result = JsonTool.toJson(sportType);
                            break;
                        case 0x21:
                            IWUserInfo iwUserInfo = new IWUserInfo();
                            iwUserInfo.parseData(2, data);
                            result = JsonTool.toJson(iwUserInfo);
                            break;
                        case 0x24:
                            // 心跳设置回复
                            IWHeartWarning iwHeartWarning = new IWHeartWarning();
                            iwHeartWarning.parseData(2, data);
                            result = JsonTool.toJson(iwHeartWarning);
                            break;
                        case (byte) 0x40:
                            //key model
                            KeyModel keyModel = new KeyModel();
                            keyModel.parseData(2, data);
                            result = JsonTool.toJson(keyModel);
                            break;
                        case 0x60:
                            //每日健康总数据
                            HealthDailyData healthDailyData = new HealthDailyData();
                            healthDailyData.parseData(2, data);
                            result = JsonTool.toJson(healthDailyData);
                            break;
                        case 0x61:
                            // Byte 4 is a control byte, read through a one-byte copy by
                            // ByteUtil.bytesToInt. A value of 0 means the packet is an index table
                            // and 1 means a detail record; any other value keeps the raw text
                            // default. Types 0x62, 0x68 and 0x64 use the same split.
                            int ctrl1 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                            if (ctrl1 == 0) {
                                //健康数据索引表
                                IndexTable indexTable = new IndexTable();
                                indexTable.parseData(2, data);
                                result = JsonTool.toJson(indexTable);
                            } else if (ctrl1 == 1) {
                                //健康数据详情
                                HealthMinData healthMinData = new HealthMinData();
                                healthMinData.parseData(2, data);
                                result = JsonTool.toJson(healthMinData);
                            }
                            break;
                        case 0x62:
                            int ctrl2 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                            if (ctrl2 == 0) {
                                // 健康数据索引表
                                IndexTable indexTable = new IndexTable();
                                indexTable.parseData(2, data);
                                result = JsonTool.toJson(indexTable);
                            } else if (ctrl2 == 1) {
                                // gnss数据详情
                                GnssMinData gnssMinData = new GnssMinData();
                                gnssMinData.parseData(2, data);
                                result = JsonTool.toJson(gnssMinData);
                            }
                            break;
                        case 0x68:
                            int ctrl3 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                            if (ctrl3 == 0) {
                                // 健康数据索引表
                                IndexTable indexTable = new IndexTable();
                                indexTable.parseData(2, data);
                                result = JsonTool.toJson(indexTable);
                                KLog.e("R1_DATA", "0---------" + result);
                            } else if (ctrl3 == 1) {
                                // R1 健康数据详情
                                R1HealthMinuteData healthMinData = new R1HealthMinuteData();
                                // The R1 detail parser takes no protocol number, unlike the other
                                // models here.
                                healthMinData.parseData(data);
                                result = JsonTool.toJson(healthMinData);
                                KLog.e("R1_DATA", "1---------" + result);
                            }
                            break;
                        case 0x64:
                            int ctrl4 = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
                            if (ctrl4 == 0) {
                                // 健康数据索引表
                                IndexTable indexTable = new IndexTable();
                                indexTable.parseData(2, data);
                                result = JsonTool.toJson(indexTable);
                            } else if (ctrl4 == 1) {
                                //  ecg详情
                                ECG_Data ecg_data = new ECG_Data();
                                ecg_data.parseData(2, data);
                                result = JsonTool.toJson(ecg_data);
                            }
                            break;
                        default:
                            break;
                    }

                    // Reported through onDataArrived, which checks for a handler, with protocol 2
                    // and the raw type byte, unless a parser returned empty text.
                    if (!TextUtils.isEmpty(result)) {
                        onDataArrived(2, new_type, result);
                    }

                } else if (BleFactory.readSdkType(context) == 4 || BleFactory.readSdkType(context) == 5) {
                    // A 2-byte packet is a short status and is reported as protocol 5. Byte 0 with
                    // its high four bits forced on becomes the type: for example, 0x03 gives 0xF3
                    // (243). Byte 1, read unsigned, is the value: for example, 0xC8 gives "200".
                    if (data.length == 2) {
                        int type = data[0] | 0xf0;
                        int result = data[1] & 0xff;
                        onDataArrived(5, type, String.valueOf(result));
                    } else if (data.length >= 8) {
                        // Longer packets carry a little-endian 16-bit type in bytes 6 and 7: bytes
                        // 0x70 0x00 give 0x0070. Packets of 3 to 7 bytes match neither branch and
                        // are only forwarded raw above.
                        int temp_l = data[6] & 0xff;
                        int temp_h = data[7] & 0xff;
                        int type = (temp_h << 8) | temp_l;

                        // payload after the 8-byte header
                        byte[] result = {};
                        // The payload is everything after the 8-byte header; it is an empty array
                        // when the packet is exactly 8 bytes.
                        result = Arrays.copyOfRange(data, 8, data.length);
                        KLog.e(Util.bytesToString(data, false));
                        String resultStr = "";
                        KLog.e(Util.bytesToString(data, false).getBytes());

                        // Each known type goes to its ProtoBufReceiverCmd parser; unknown types
                        // leave resultStr empty and are not reported.
                        switch (type) {
                            // 0xFFFF is reached only when header bytes 6 and 7 are both 0xFF,
                            // since the type is built from two unsigned bytes.
                            case 0xFFFF:
                                //device connect params
                                resultStr = ProtoBufReceiverCmd.parseFFConnectParmas(result);
                                break;
                            case 0x00:
                                //device info
                                ProtoBufHardwareInfo i7BHardwareInfo = ProtoBufReceiverCmd.parse00DeviceInfo(result);
                                resultStr = JsonTool.toJson(i7BHardwareInfo);
                                break;
                            case 0x01:
                                //setting user info
                                resultStr = ProtoBufReceiverCmd.parse01PeerInfo(result);
                                break;
                            case 0x02:
                                //消息提醒设置
                                resultStr = ProtoBufReceiverCmd.parse02MsgNotify(result);
                                break;
                            case 0x03:
                                //天气设置
                                resultStr = ProtoBufReceiverCmd.parse03Weather(result);
                                break;
                            case 0x04:
                                //设置闹钟
                                resultStr = ProtoBufReceiverCmd.parse04Alarm(result);
                                break;
                            case 0x05:
                                //久坐
                                resultStr = ProtoBufReceiverCmd.parse05Sedentariness(result);
                                break;
                            case 0x06:
                                //获取设置信息
                                ProtoBufReceiverCmd.parse06DeviceConf(result);
                                break;
                            case 0x08:
                                //马达设置
                                resultStr = ProtoBufReceiverCmd.parse08MotorConf(result);
                                break;
                            case 0x07:
                                //日历
                                resultStr = ProtoBufReceiverCmd.parse07Calendar(result);
                                break;
                            case 0x09:
                                //data info
                                resultStr = ProtoBufReceiverCmd.parse09DataInfo(result);
                                break;
                            case 0x80:
                                //history data info
                                resultStr = ProtoBufReceiverCmd.parse80HisData(result);
                                break;
                            case 0x90:
                                //文件描述更新
                                resultStr = ProtoBufReceiverCmd.parse90FileDescUpdate(result);
                                break;
                            case 0x70:
                                //realTimeData
                                ProtoBufRealTimeData protoBufRealTimeData = ProtoBufReceiverCmd.parse70RealInfo(result);
                                resultStr = JsonTool.toJson(protoBufRealTimeData);
                                break;
                            default:
                                resultStr = "";
                                break;
                        }
                        // Reported as protocol 4 with the 16-bit type, whether readSdkType
                        // returned 4 or 5.
                        if (!TextUtils.isEmpty(resultStr)) {
                            onDataArrived(4, type, resultStr);
                        }
                    }
                }
            } else if ("com.melsavia.sdk.ble.BLE_NO_CALLBACK".equals(action)) {
                connectStatue(false);
            } else if ("com.melsavia.sdk.ble.service_discovered".equals(action)) {
                // The service UUID is passed on as read, null when the extra is missing.
                String uuid = intent.getStringExtra("SERVICE_UUID");
                onDiscoverService(uuid);
            } else if ("com.melsavia.sdk.ble.characteristic_notification".equals(action)) {
                String uuid = intent.getStringExtra("CHARACTER_UUID");
                onDiscoverCharacter(uuid);
            } else if ("com.melsavia.sdk.ble.characteristic_write".equals(action)) {
                // Reports the bytes carried under DATA for a characteristic write.
                byte[] data = intent.getByteArrayExtra("DATA");
                onCommonSend(data);
            } else if ("com.melsavia.sdk.ble.BLE_CONNECT_ERROR_257".equals(action)) {
                onBluetoothError();
            } else if ("com.melsavia.sdk.ble.characteristic_changed".equals(action)) {
                String address = intent.getStringExtra("ADDRESS");
                onCharacteristicChange(address);
            } else if ("com.melsavia.sdk.ble.BLE_CONNECTION_STATE_CHANGE".equals(action)) {
                // Both statuses default to -1 when the extras are absent.
                int state = intent.getIntExtra("STATUS", -1);
                int new_sate = intent.getIntExtra("NEW_STATUS", -1);
                connectStateChange(state, new_sate);
            } else if ("com.melsavia.sdk.ble.BLE_RECONNECT_TIMES_OUT".equals(action)) {
                sdkAutoReconnectTimesOut();
            }
        } catch (Exception e) {
            // Exceptions from any branch end here; the rest of the broadcast's work is skipped and
            // nothing is rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Forwards one scan hit; it is skipped when no handler is set.
     */
    protected void onScanResult(WristBand dev) {
        if (mIDataReceiveHandler != null) {
            mIDataReceiveHandler.onScanResult(dev);
        }
    }

    /**
     * Starts the post-connect sequence. For protocol 3 the set-connect-mode command goes to the
     * write queue, and the band is reported ready only later, when a 0x81 reply shows Android
     * mode. Other protocols are reported ready immediately.
     */
    protected void onCharacteristicWriteData() {
        if (BleFactory.readSdkType(context) == 3) {
            KLog.i("getQueueSize()" + BackgroundThreadManager.getInstance().getQueueSize());
            //设置连接方式
            byte[] bytes = ZGSendBluetoothCmdImpl.getInstance().setConnectMode();
            BackgroundThreadManager.getInstance().addWriteData(context, bytes);
        } else {
            // No null check on the handler here; with none set, the exception is caught in
            // onReceive.
            mIDataReceiveHandler.onBluetoothInit();

        }
    }

    /**
     * Forwards connect and disconnect; the handler is used without a null check, so one must be
     * set.
     */
    protected void connectStatue(boolean isConnect) {
        mIDataReceiveHandler.connectStatue(isConnect);
    }

    /**
     * Passes the raw status and new status from the broadcast, -1 where missing.
     */
    protected void connectStateChange(int state, int newState) {
        if (mIDataReceiveHandler != null) {
            mIDataReceiveHandler.onConnectionStateChanged(state, newState);
        }
    }

    /**
     * Forwarded for the reconnect-times-out broadcast when a handler is set.
     */
    protected void sdkAutoReconnectTimesOut() {
        if (mIDataReceiveHandler != null) {
            mIDataReceiveHandler.onSdkAutoReconnectTimesOut();
        }
    }

    /**
     * The forwarding methods from here through onBluetoothError call the handler without a null
     * check, so each requires a handler to be set.
     */
    protected void onCommonSend(byte[] data) {
        mIDataReceiveHandler.onCommonSend(data);
    }

    /**
     * Receives every non-null notified packet, before any length check or decoding.
     */
    protected void onCmdReceive(byte[] data) {
        mIDataReceiveHandler.onCmdReceive(data);
    }

    /**
     * Forwards the discovered service UUID unchanged.
     */
    protected void onDiscoverService(String serviceUUID) {
        mIDataReceiveHandler.onDiscoverService(serviceUUID);
    }

    /**
     * Called both for the notification action and, with the same UUID extra, from its first branch
     * in onReceive.
     */
    protected void onDiscoverCharacter(String characterUUID) {
        mIDataReceiveHandler.onDiscoverCharacter(characterUUID);
    }

    /**
     * Called for every non-null notified packet, just before onCmdReceive.
     */
    protected void onCharacteristicChange(String address) {
        mIDataReceiveHandler.onCharacteristicChange(address);
    }

    /**
     * Forwarded for the connect-error broadcast.
     */
    protected void onBluetoothError() {
        mIDataReceiveHandler.onBluetoothError();
    }

    /**
     * noCallback and onPreConnect both check for a handler and do nothing without one.
     */
    protected void noCallback() {
        if (mIDataReceiveHandler != null) {
            mIDataReceiveHandler.noCallback();
        }
    }

    protected void onPreConnect() {
        if (mIDataReceiveHandler != null) {
            mIDataReceiveHandler.onPreConnect();
        }
    }

    /**
     * Single exit for decoded results. It logs and drops the result when no handler exists;
     * otherwise it passes the protocol number, packet type and text through unchanged.
     */
    protected void onDataArrived(int ble_sdk_type, int dataType, String data) {
        if (mIDataReceiveHandler == null) {
            KLog.e("mIDataReceiveHandler is null");
            return;
        }
        // For protocol 3 the type may be negative, for example -120 for 0x88, because it comes
        // from a signed byte.
        mIDataReceiveHandler.onDataArrived(ble_sdk_type, dataType, data);
    }


    /**
     * Posts to the main looper, so the runnables below run on the main thread; receiving a 0x01
     * pairing reply removes any of them still pending.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Each of the three runnables does the same work: it wakes the worker, then queues
     * setConnectMode as a BleWriteDataTask. It uses the context field as it stands at run time,
     * not when posted.
     */
    private Runnable cmd_runnable = new Runnable() {
        @Override
        public void run() {
            //设置连接方式
            BackgroundThreadManager.getInstance().wakeUp();
            byte[] bytes_cmd = ZGSendBluetoothCmdImpl.getInstance().setConnectMode();
            BleWriteDataTask ble_task = new BleWriteDataTask(context, bytes_cmd);
            BackgroundThreadManager.getInstance().addTask(ble_task);
        }
    };
    /**
     * Same steps as cmd_runnable; as a separate object it can be posted and removed on its own.
     */
    private Runnable cmd_runnable1 = new Runnable() {
        @Override
        public void run() {
            BackgroundThreadManager.getInstance().wakeUp();

            byte[] bytes_cmd = ZGSendBluetoothCmdImpl.getInstance().setConnectMode();
            BleWriteDataTask ble_task = new BleWriteDataTask(context, bytes_cmd);
            BackgroundThreadManager.getInstance().addTask(ble_task);
        }
    };
    /**
     * Third copy of the same steps, also removed when a 0x01 reply arrives.
     */
    private Runnable cmd_runnable2 = new Runnable() {
        @Override
        public void run() {
            BackgroundThreadManager.getInstance().wakeUp();
            byte[] bytes_cmd = ZGSendBluetoothCmdImpl.getInstance().setConnectMode();
            BleWriteDataTask ble_task = new BleWriteDataTask(context, bytes_cmd);
            BackgroundThreadManager.getInstance().addTask(ble_task);

        }
    };
}
