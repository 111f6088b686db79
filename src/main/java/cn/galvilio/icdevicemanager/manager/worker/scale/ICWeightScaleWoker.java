/*
 * Runs the Bluetooth session with a scale and turns its notified frames into weight, temperature,
 * body-composition and left/right balance records, which go out as upload events. Frames arrive in
 * onUploadData and pass through the ICBleProtocol codec into handlePacketData, which acts on each
 * decoded map according to its package_type. The branches share one state machine, made of
 * _bStabilized, _isCall, _delayTimer and the _weightData, _weightDataCopy and _weightCenterData
 * records, which decides whether a reading is live, stable or final. Commands go out in one of two
 * ways: sent at once without response, or held in a queue that moves on write results and 0xCC
 * acknowledgement packets. The way is chosen from the write characteristic's properties when
 * characteristics are discovered.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICStreamBuffer;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUBaseModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance handles one connected device. It reads the inherited device for its MAC address in
 * logs, scanInfo for the device type code, and userInfo for the profile used in commands and body
 * calculations; userInfo.weightUnit is also overwritten when the scale reports a different unit.
 */
public class ICWeightScaleWoker extends ICBaseWorker
{
    
    /**
     * The worker only reacts to this service: characteristics found under any other service cancel
     * the connection, and uploads from other services are ignored.
     */
    private static final String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
    /**
     * Notifications are switched on for this characteristic right after characteristic discovery,
     * before any setting command is sent.
     */
    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_READ_UUID = "0000FFB3-0000-1000-8000-00805F9B34FB";
    /**
     * Every command goes to this characteristic. If it advertises the Write property, the worker
     * uses write-with-response and the queued path.
     */
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";
    
    private ICBleProtocol _protocolHandler;
    /**
     * Decimal places of the raw integer weight in 0x07 frames; for example, with 2 a raw 7356
     * means 73.56 kg. This and the next three fields are filled only from a 0x05 packet.
     */
    private int _point_src;
    private int _point_st;
    private int _point_kg;
    private int _point_lb;
    /**
     * The whole decoded 0x05 map. It is null until point info arrives, and 0x07 frames received
     * before then are dropped, because the decimal places needed to convert them are unknown.
     */
    private Map<String, Object> _points;
    /**
     * The weighing being built from the current frames. It is set to null after a final result is
     * posted or when a stable reading is closed, and created again on demand with the user's
     * bfaType.
     */
    private ICWeightData _weightData;
    private boolean _bStabilized;
    /**
     * Balance record for the current weighing. It exists only after a final result, or on a stable
     * 0xAD frame; while it is null, 0xc0 and 0xC4 packets are ignored.
     */
    private ICWeightCenterData _weightCenterData;
    /**
     * A single pending delay. When it fires, a stabilized result with BMI is posted. It is stopped
     * whenever a newer result makes that post unneeded, and on disconnect.
     */
    private ICTimer _delayTimer;
    /**
     * Makes sure the point-info request is sent only once, even if many 0x07 frames arrive before
     * the 0x05 reply.
     */
    private boolean _is_get_point;
    /**
     * True once the final result of the current weighing has been posted, by the timer or by body
     * data. Until a new live reading resets it, later stable and impedance packets are skipped.
     */
    private boolean _isCall;
    /**
     * True when the write characteristic supports write-with-response. It selects queued writes
     * and decides when Connected is posted.
     */
    private boolean _bWriteWithResp;
    private boolean _isWriting;
    /**
     * FIFO of command objects, each holding one or more packets. The head stays in the list until
     * its 0xCC acknowledgement arrives, so only one command is in flight at a time.
     */
    private ArrayList<ICBleWriteDataObject> _writeDatas;
    /**
     * Index of the packet of the head object now being written. It is set to -1 just before the
     * head is removed, so the next writeNext starts at 0.
     */
    private Integer _writeIndex;
    /**
     * Last temperature seen on any path. It is copied into stabilized and final results, which may
     * be built from records that never saw a temperature.
     */
    private double _temperature;
    /**
     * Refers to the same object as _weightData at the moment of stabilization, not a clone. It
     * gives the total weight that balance packets split into left and right.
     */
    private ICWeightData _weightDataCopy;
    /**
     * Makes sure the first successful type 3 acknowledgement posts Connected only once per
     * session.
     */
    private boolean _bWriteUser;
    /**
     * Holds a 20-byte frame starting with 0xAC whose third byte is 255, until a frame starting
     * with 1 arrives and both are fed to the codec together.
     */
    private byte[] _historyData;
    /**
     * True means body composition is calculated in the app from impedance. A 0x10 packet sets it
     * to false, after which the scale supplies the values in a 0x01 packet and the stable timer
     * waits longer.
     */
    private boolean _is_app_calc;
    
    @Override
    public void initWorker() {
        // Every flag is reset here, so a reused worker starts with no queued writes, no stable
        // reading and app-side calculation on.
        _is_get_point = false;
        _isCall = false;
        _bWriteWithResp = false;
        _isWriting = false;
        _temperature = 0;
        _writeDatas = new ArrayList<>();
        _writeIndex = 0;
        _bWriteUser = false;
        this._bStabilized = false;
        _is_app_calc = true;
        // The codec is created before connect() so that it is ready to receive frames as soon as
        // notifications begin.
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale);
        connect();
    }

    @Override
    public void dealloc() {
        // The pending timer is stopped before the base teardown, so its callback is not left
        // scheduled against this worker.
        if (this._delayTimer != null) {
            this._delayTimer.stop();
            this._delayTimer = null;
        }
        super.dealloc();
    }
    
    /**
     * Wraps commands the worker issues itself with eventId 0. Their acknowledgements still go
     * through postFeedBackSettingEvent, but under id 0.
     */
    private void addWriteDatasNoEventId(List<byte[]> datas)
    {
        ICBleWriteDataObject dataObj = new ICBleWriteDataObject();
        dataObj.eventId = 0;
        dataObj.datas = datas;
        this.addWriteDatas(dataObj);
    }
    
    private void addWriteDatas(ICBleWriteDataObject data)
    {
        // A null object or an empty packet list is logged and dropped without being queued, so the
        // queue never holds a command with nothing to send.
        if (data == null || data.datas.size() == 0) {
            ICLoggerHandler.logWarn(this.device.macAddr, "write data is empty");
            return;
        }
        // The size is taken before the append, so the next check can tell whether this object
        // became the only entry.
        Integer packetCount = _writeDatas.size();

        _writeDatas.add(data);
        // Writing starts here only when the queue was empty and idle. Otherwise the object waits
        // until an acknowledgement removes the current head and writeNext reaches it.
        if (!_isWriting && packetCount == 0) {
            _writeIndex = 0;
            ICBleWriteDataObject _dataObj = _writeDatas.get(0);
            List<byte[]> wDatas = _dataObj.datas;
            
            _isWriting = true;
            this.writeData(wDatas.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * Called after each write result and after each acknowledgement. It moves _writeIndex forward
     * and writes the next packet of the head object; when the queue is empty it marks the writer
     * idle.
     */
    private void writeNext()
    {
        if (_writeDatas.size() == 0) {
            _writeIndex = 0;
            _isWriting = false;
            return;
        }
        // For a head of three packets, results after packets 0 and 1 write packets 1 and 2. The
        // result after packet 2 makes the index 3, which ends the object.
        _writeIndex++;
        _isWriting = false;
        ICBleWriteDataObject _dataObj = _writeDatas.get(0);
        List<byte[]> wDatas = _dataObj.datas;
        // When the last packet is done, the index goes back to 0 and nothing more is written. The
        // head is not removed here; it waits for its 0xCC acknowledgement, and items queued in the
        // meantime wait behind it.
        if (_writeIndex >= wDatas.size()) {
            _writeIndex = 0;
            wDatas = null;
        }
        
        if (wDatas != null) {
            _isWriting = true;
            this.writeData(wDatas.get(_writeIndex), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }
    
    
    /**
     * Converts a raw weight to grams by moving the decimal point from _point_src places to three.
     * For example, raw 7356 with _point_src 2 gives 7356 × 10 = 73560.
     */
    private int toG(int weight)
    {
        return (int)(weight * Math.pow(10, 3 - _point_src));
    }

    /**
     * Scales the raw value to kg, then rounds half-up at _point_kg places by looking at the first
     * fractional digit. For example, raw 7356, _point_src 2, _point_kg 1: 73.56 becomes 735.6, the
     * digit 6 is at least 5, so 736.6 is truncated to 736 and the result is 73.6.
     */
    private double toKg(Integer weight)
    {
        
        double we = weight / Math.pow(10, _point_src);
        we = we * Math.pow(10, _point_kg);
        // Only the first digit of the fraction counts: a fraction of 0.49 gives 4 and is not
        // rounded up, while 0.5 and above add one before truncation.
        Double f = (we%1);
        if ((int)(f*10) >= 5) {
            we += 1;
        }

        return (int)we / Math.pow(10, _point_kg);
    }
    private double toLb(Integer weight)
    {
        // This is int arithmetic, so the product is truncated before it becomes a double. Raw 7356
        // gives 162170376 / 10000 = 16217, then 162.17 with _point_src 2, then 162.1 with
        // _point_lb 1, because the last step truncates rather than rounds. The product fits in an
        // int only for raw values up to about 97400.
        double we = weight * 22046 / 10000;
        we = we / Math.pow(10, _point_src);
        return (int)(we *  Math.pow(10, _point_lb)) / Math.pow(10, _point_lb);
    }

    /**
     * Splits pounds into whole stones and remaining pounds, returned as an Integer and a Double in
     * that order. For 162.1 lb, 162.1 / 14 = 11.58 gives 11 st, and the remainder is 162.1 − 154 =
     * 8.1 lb.
     */
    private List toStLb(double lb)
    {
        int st = (int)(lb / 14);
        double st_lb = lb - st * 14;
        List ret = new ArrayList();
        ret.add(st);
        ret.add(st_lb);
        return ret;
    }

    /**
     * Truncates to `point` decimals but rounds up when the dropped part is above 0.9. This absorbs
     * binary floating-point error: a remainder of 8.0999999 with point 1 gives 80.999999, whose
     * fraction is above 0.9, so the result is 81 and then 8.1 instead of 8.0.
     */
    private double fixWeight(double weight, int point)
    {
        double we = weight * Math.pow(10, point);
        int intValue = (int)we;
        if (we - intValue > 0.9f) {
            intValue++;
        }
        return intValue / Math.pow(10, point);
    }
    

    /**
     * Dispatches each decoded map by package_type. Live frames post unstable readings; stable
     * frames post once and start a timer for the final BMI result; impedance or scale-computed
     * packets finish the weighing early; balance packets post left/right splits only after a final
     * result. A `return` in any branch abandons the remaining maps from the same frame, while
     * `continue` only skips one.
     */
    private void handlePacketData(ICBleProtocolPacketData packetData, String tag)
    {
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.logWarn(this.device.getMacAddr(), "packet data error");
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // A complete packet can decode into several maps, and each one is handled in order by
            // the loop below.
            List<Map<String, Object>> list = _protocolHandler.decodeData(packetData.data, 0);
            for (Map<String, Object> dict : list) {
                Integer packageType = (Integer)dict.get("package_type");
                ICLoggerHandler.logInfo(this.device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(list));
                // Acknowledgement of a queued command. It is only acted on while the queue holds
                // something; with an empty queue the loop moves on to the next map.
                if (packageType == 0xCC) {
                    Integer type = (Integer)dict.get("type");
                    Integer state = (Integer)dict.get("state");
                    if (_writeDatas.size() > 0) {
                        ICBleWriteDataObject _dataObj = _writeDatas.get(0);
                        // Types 2, 3 and 4 are reported to the head object's eventId. A state of 0
                        // becomes Failed and any other state becomes Success. Other types remove
                        // the head silently.
                        if (type == 2 || type == 3 || type == 4) {
                            ICConstant.ICSettingCallBackCode code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess;
                            if (state == 0) {
                                code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFailed;
                            }
                            // With write-with-response, Connected is not posted at discovery. It
                            // is posted here on the first successful type 3 acknowledgement, and
                            // _bWriteUser keeps it from repeating.
                            if (type == 3 && _bWriteUser == false && code == ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess) {
                                _bWriteUser = true;
                                if (_bWriteWithResp) {
                                    this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
                                }
                            }
                            this.postFeedBackSettingEvent(_dataObj.eventId, code);
                        }
                        // Set to -1 so that writeNext raises it to 0 and starts the first packet
                        // of the next queued object, if there is one.
                        _writeIndex = -1;
                        _writeDatas.remove(0);
                        this.writeNext();
                        return;
                    }
                }
                else if (packageType == 0x05) {
                    this._points = dict;
                    this._point_src = (int)dict.get("point_src");
                    this._point_st = (int)dict.get("point_st");
                    this._point_lb = (int)dict.get("point_lb");
                    this._point_kg = (int)dict.get("point_kg");
                } else if (packageType == 0x07) {
                    // Without point info, the frame is dropped and a 0x05 request is sent, once
                    // only. Frames arriving before the reply are lost.
                    if (this._points == null) {
                        if (this._is_get_point == false) {
                            this.getPointInfo();
                            this._is_get_point = true;
                        }
                    } else {
                        int state = (int)dict.get("state");
                        int weight = (int)dict.get("weight");
                        double temp = (double)dict.get("temp");
                        int has_temperature = (int)dict.get("has_temperature");
                        // State 1 is handled as a live reading that starts a new weighing. If the
                        // previous weighing was stable but never finalized, it is first posted as
                        // stabilized with the last temperature and then discarded.
                        if (state == 1) {
                            if (_bStabilized) {
                                if (_delayTimer != null) {
                                    _delayTimer.stop();
                                    _delayTimer = null;
                                }
                                if (_isCall == false) {
                                    _weightData.isStabilized = true;
                                    _weightData.temperature = this._temperature;
                                    _weightData.time = System.currentTimeMillis() / 1000;
                                    this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                }
                                _weightData = null;
                            }
                            // Returns to the unstable phase: final and stable flags are cleared,
                            // and the balance records are dropped so that balance packets are
                            // ignored until the next final result.
                            _isCall = false;
                            _bStabilized = _isCall;
                            _weightDataCopy = null;
                            _weightCenterData = null;
                            if (_weightData == null) {
                                _weightData = new ICWeightData();
                                _weightData.bfa_type = this.userInfo.bfaType;
                            }
                            // Weight is converted to every unit at once; stones are derived from
                            // the already truncated pound value.
                            int weight_g = toG(weight);
                            double weight_kg = toKg(weight);
                            double weight_lb = toLb(weight);
                            Integer weight_st = 0;
                            List stLb = this.toStLb(weight_lb);
                            weight_st = (Integer) stLb.get(0);
                            double weight_st_lb = (double)stLb.get(1);
                            boolean call = false;
                            // A reading is posted only when the kg value moves by more than 0.0001
                            // or the temperature changes, so repeated identical frames produce no
                            // events.
                            if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                                call = true;
                            }
                            // Temperature counts only when the frame says it carries one; it is
                            // also stored in _temperature for later stabilized and final results.
                            if (has_temperature == 1 && Math.abs(temp - _weightData.temperature) > 0.001f) {
                                call = true;
                                _temperature = temp;
                                _weightData.temperature = temp;
                            }
                            if (call) {
                                _weightData.weight_g = weight_g;
                                // The scale division is 3 when the unit has one decimal place and
                                // 0 otherwise, for both kg and lb.
                                if (_point_kg == 1) {
                                    _weightData.kg_scale_division = 3;
                                } else {
                                    _weightData.kg_scale_division = 0;
                                }

                                if (_point_lb == 1) {
                                    _weightData.lb_scale_division = 3;
                                } else {
                                    _weightData.lb_scale_division = 0;
                                }
                                _weightData.precision_kg = this._point_kg;
                                _weightData.precision_st_lb = this._point_st;
                                _weightData.precision_lb = this._point_lb;
                                // Stored values are passed through fixWeight at each unit's
                                // precision, so a float result just below a step such as 8.0999999
                                // is stored as 8.1.
                                _weightData.weight_kg = this.fixWeight(weight_kg, _point_kg);
                                _weightData.weight_lb = this.fixWeight(weight_lb, _point_lb);
                                _weightData.weight_st = weight_st;
                                _weightData.weight_st_lb = this.fixWeight(weight_st_lb, _point_st);
                                _weightData.time = System.currentTimeMillis() / 1000;
                                _weightData.isStabilized = false;
                                this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            }
                        } else if (state == 2 || state == 3) {
                            if (_bStabilized) {
                                continue;
                            }
                            if (_isCall) {
                                continue;
                            }
                            if (_weightData == null) {
                                _weightData = new ICWeightData();
                                _weightData.bfa_type = this.userInfo.bfaType;
                            }
                            int weight_g = toG(weight);
                            double weight_kg = toKg(weight);
                            double weight_lb = toLb(weight);
                            Integer weight_st = 0;
                            List stLb = this.toStLb(weight_lb);
                            weight_st = (Integer) stLb.get(0);
                            double weight_st_lb = (double)stLb.get(1);
                            // Because stabilized frames were skipped just above, _bStabilized is
                            // false here and call always starts true, so the first stable frame
                            // always posts.
                            boolean call = !_bStabilized;
                            _bStabilized = true;
                            if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                                call = true;
                            }
                            if (has_temperature == 1) {
                                double temperature = temp;
                                if (Math.abs(temperature - _weightData.temperature) > 0.001f) {
                                    call = true;
                                    _temperature = temperature;
                                    _weightData.temperature = temperature;
                                }
                            }
                            if (call) {
                                _weightData.weight_g = weight_g;
                                _weightData.weight_g = weight_g;
                                if (_point_kg == 1) {
                                    _weightData.kg_scale_division = 3;
                                } else {
                                    _weightData.kg_scale_division = 0;
                                }

                                if (_point_lb == 1) {
                                    _weightData.lb_scale_division = 3;
                                } else {
                                    _weightData.lb_scale_division = 0;
                                }
                                _weightData.precision_kg = this._point_kg;
                                _weightData.precision_st_lb = this._point_st;
                                _weightData.precision_lb = this._point_lb;
                                _weightData.weight_kg = this.fixWeight(weight_kg, _point_kg);
                                _weightData.weight_lb = this.fixWeight(weight_lb, _point_lb);
                                _weightData.weight_st = weight_st;
                                _weightData.weight_st_lb = this.fixWeight(weight_st_lb, _point_st);
                                // Keeps a reference to the same object for later balance
                                // calculations; it stays valid after _weightData is set to null,
                                // because it still points to the old object.
                                _weightDataCopy = _weightData;
                                this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                // A snapshot is prepared now with stabilized set and BMI taken
                                // from the stored kg and the user's height, type and people type;
                                // the timer posts it later unless impedance or scale data finish
                                // the weighing first.
                                ICWeightData tempData = _weightData.clone();
                                tempData.isStabilized = true;
                                tempData.temperature = _temperature;
                                Integer height = this.userInfo.height;
                                tempData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                                // After 4 seconds without a closing packet, the snapshot is posted
                                // as the final result with a fresh timestamp. _isCall is then set,
                                // and creating _weightCenterData allows balance packets to be
                                // handled.
                                _delayTimer = ICTimer.create(4 * 1000, new ICTimer.ICTimerCallBack() {
                                    @Override
                                    public void onCallBack() {
                                        if (_delayTimer != null) {
                                            _delayTimer.stop();
                                            _delayTimer = null;
                                        }
                                        _isCall = true;
                                        tempData.time = System.currentTimeMillis() / 1000;
                                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
                                        _weightCenterData = new ICWeightCenterData();
                                    }
                                });
                                _delayTimer.start();
                            }
                        }
                    }
                } else if (packageType == 0xce || packageType == 0xae) {
                    if (_bStabilized) {
                        if (_delayTimer != null) {
                            _delayTimer.stop();
                            _delayTimer = null;
                        }
                        if (_isCall == false && _weightData != null) {
                            _weightData.isStabilized = true;
                            _weightData.temperature = this._temperature;
                            _weightData.time = System.currentTimeMillis() / 1000;
                            this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        }
                        _weightData = null;
                    }
                    _isCall = false;
                    _bStabilized = _isCall;
                    _weightCenterData = null;
                    _weightDataCopy = null;
                    if (_weightData == null) {
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = this.userInfo.bfaType;
                    }

                    double weight_kg = (double)dict.get("weight_kg");
                    double weight_lb = (double)dict.get("weight_lb");
                    Integer weight_st = (Integer)dict.get("weight_st");
                    double weight_st_lb = (double)dict.get("weight_st_lb");
                    Integer precision = (Integer)dict.get("precision");
                    Integer weight_g = (Integer)dict.get("weight_g");
                    Integer kg_scale_division = (Integer)dict.get("kg_scale_division");
                    Integer lb_scale_division = (Integer)dict.get("lb_scale_division");
                    Integer has_temperature = (Integer)dict.get("has_temperature");
                    boolean call = false;
                    // 0xce frames can also carry temperature, which counts as a change. 0xae
                    // frames are compared on kg alone.
                    if (packageType == 0xce) {
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                            call = true;
                        }
                        if (has_temperature == 1) {
                            double temperature = (double) dict.get("temperature");
                            if (Math.abs(temperature - _weightData.temperature) > 0.001f) {
                                call = true;
                                _temperature = temperature;
                                _weightData.temperature = temperature;
                            }
                        }
                    } else {
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                            call = true;
                        }
                    }

                    if (call) {
                        _weightData.weight_g = weight_g;
                        _weightData.kg_scale_division = kg_scale_division;
                        _weightData.lb_scale_division = lb_scale_division;
                        // These frames carry a single precision, which is applied to kg, lb and
                        // st-lb alike.
                        _weightData.precision_kg = precision;
                        _weightData.precision_st_lb = precision;
                        _weightData.precision_lb = precision;
                        _weightData.weight_kg = weight_kg;
                        _weightData.weight_lb = weight_lb;
                        _weightData.weight_st = weight_st;
                        _weightData.weight_st_lb = weight_st_lb;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        _weightData.isStabilized = false;
                        this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    }
                } else if (packageType == 0xa9) {
                    if (_isCall) {
                        return;
                    }
                    double temperature = (double) dict.get("temperature");
                    double weight_kg = (double) dict.get("weight_kg");
                    double weight_lb = (double) dict.get("weight_lb");
                    Integer weight_st = (Integer) dict.get("weight_st");
                    double weight_st_lb = (double) dict.get("weight_st_lb");
                    Integer weight_g = (Integer) dict.get("weight_g");
                    Integer kg_scale_division = (Integer) dict.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) dict.get("lb_scale_division");
                    Integer precision = (Integer) dict.get("precision");
                    if (_weightData == null) {
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = this.userInfo.bfaType;
                    }
                    _temperature = temperature;
                    _weightData.temperature = temperature;
                    if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                        _weightData.weight_g = weight_g;
                        _weightData.kg_scale_division = kg_scale_division;
                        _weightData.lb_scale_division = lb_scale_division;
                        _weightData.precision_kg = precision;
                        _weightData.precision_st_lb = precision;
                        _weightData.precision_lb = precision;
                        _weightData.weight_kg = weight_kg;
                        _weightData.weight_lb = weight_lb;
                        _weightData.weight_st = weight_st;
                        _weightData.weight_st_lb = weight_st_lb;
                        _weightData.isStabilized = false;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    }
                } else if (packageType == 0xca || packageType == 0xaa) {
                    // Stable frames with decoded weights. They mirror the 0x07 stable path, but
                    // the timer delay depends on where body data is calculated.
                    if (_isCall || _bStabilized) {
                        return;
                    }
                    if (_weightData == null) {
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = this.userInfo.bfaType;
                    }
                    double weight_kg = (double) dict.get("weight_kg");
                    double weight_lb = (double) dict.get("weight_lb");
                    Integer weight_st = (Integer) dict.get("weight_st");
                    double weight_st_lb = (double) dict.get("weight_st_lb");
                    Integer weight_g = (Integer) dict.get("weight_g");
                    Integer kg_scale_division = (Integer) dict.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) dict.get("lb_scale_division");
                    Integer precision = (Integer) dict.get("precision");
                    Integer has_temperature = (Integer) dict.get("has_temperature");
                    // The return just above means _bStabilized is false here, so call always
                    // starts true and the first stable frame always posts and schedules the timer.
                    boolean call = !_bStabilized;
                    _bStabilized = true;
                    if (packageType == 0xca) {
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                            call = true;
                        }
                        if (has_temperature == 1) {
                            double temperature = (double) dict.get("temperature");
                            if (Math.abs(temperature - _weightData.temperature) > 0.001f) {
                                call = true;
                                _temperature = temperature;
                                _weightData.temperature = temperature;
                            }
                        }
                    } else {
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                            call = true;
                        }
                    }

                    if (call) {
                        _weightData.weight_g = weight_g;
                        _weightData.kg_scale_division = kg_scale_division;
                        _weightData.lb_scale_division = lb_scale_division;
                        _weightData.precision_kg = precision;
                        _weightData.precision_st_lb = precision;
                        _weightData.precision_lb = precision;
                        _weightData.weight_kg = weight_kg;
                        _weightData.weight_lb = weight_lb;
                        _weightData.weight_st = weight_st;
                        _weightData.weight_st_lb = weight_st_lb;
                        _weightDataCopy = _weightData;
                        this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        ICWeightData tempData = _weightData.clone();
                        tempData.isStabilized = true;
                        tempData.temperature = _temperature;
                        Integer height = this.userInfo.height;
                        tempData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                        // wait longer when the scale calculates the body data itself
                        int delayCBTime = 4 * 1000;
                        // When the scale calculates body data itself, the final BMI-only result
                        // waits 8 seconds instead of 4, leaving time for the 0x01 packet, which
                        // stops this timer, to arrive first.
                        if (!_is_app_calc) {
                            delayCBTime = 8 * 1000;
                        }
                        _delayTimer = ICTimer.create(delayCBTime, new ICTimer.ICTimerCallBack() {
                            @Override
                            public void onCallBack() {
                                if (_delayTimer != null) {
                                    _delayTimer.stop();
                                    _delayTimer = null;
                                }
                                _isCall = true;
                                tempData.time = System.currentTimeMillis() / 1000;
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
                                _weightCenterData = new ICWeightCenterData();
                            }
                        });
                        _delayTimer.start();
                    }
                } else if (packageType == 0xc0) {
                    if (_weightCenterData == null || _weightDataCopy == null) {
                        continue;
                    }
                    double weight_kg_l = (double) dict.get("weight_kg_l");
                    double weight_lb_l = (double) dict.get("weight_lb_l");
                    Integer weight_st_l = (Integer) dict.get("weight_st_l");
                    double weight_st_lb_l = (double) dict.get("weight_st_lb_l");
                    double weight_kg_r = (double) dict.get("weight_kg_r");
                    double weight_lb_r = (double) dict.get("weight_lb_r");
                    Integer weight_st_r = (Integer) dict.get("weight_st_r");
                    double weight_st_lb_r = (double) dict.get("weight_st_lb_r");
                    int precision = (int) dict.get("precision");
                    int lp = (int) dict.get("weight_percent_l");
                    int rp = (int) dict.get("weight_percent_r");
                    Integer weight_g_l = (Integer) dict.get("weight_g_l");
                    Integer weight_g_r = (Integer) dict.get("weight_g_r");
                    Integer kg_scale_division = (Integer) dict.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) dict.get("lb_scale_division");
                    // A frame is skipped when the left kg is within 0.001 of the last posted left
                    // kg, so unchanged balance readings are not posted again.
                    if (Math.abs(weight_kg_l - _weightCenterData.left_weight_kg) < 0.001) {
                        continue;
                    }
                    // The right side is recomputed as the stable total minus the left, replacing
                    // the decoded right value. For example, a total of 70.0 kg with 33.2 kg on the
                    // left gives 36.8 kg on the right.
                    weight_kg_r = _weightDataCopy.weight_kg - weight_kg_l;
                    _weightCenterData.isStabilized = false;
                    _weightCenterData.left_weight_g = weight_g_l;
                    _weightCenterData.right_weight_g = weight_g_r;
                    // The kg division is always 3 here, while the lb division and the lb and st
                    // precisions come from the stable weight record.
                    _weightCenterData.kg_scale_division = 3;
                    _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                    _weightCenterData.time = System.currentTimeMillis() / 1000;
                    _weightCenterData.leftPercent = lp;
                    _weightCenterData.rightPercent = rp;
                    _weightCenterData.left_weight_kg = weight_kg_l;
                    _weightCenterData.right_weight_kg = weight_kg_r;
                    // Left pounds are converted from left kg at the stable record's lb precision;
                    // right pounds are the stable total in pounds minus that, so the two sides
                    // always add up to the total.
                    weight_lb_l = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                    weight_lb_r = _weightDataCopy.weight_lb - weight_lb_l;
                    List stLb = this.toStLb(weight_lb_r);
                    weight_st_lb_r = (double)stLb.get(1);
                    weight_st_r = (int)stLb.get(0);
                    stLb = this.toStLb(weight_lb_l);
                    weight_st_lb_l = (double)stLb.get(1);
                    weight_st_l = (int)stLb.get(0);
                    _weightCenterData.left_weight_lb = weight_lb_l;
                    _weightCenterData.right_weight_lb = weight_lb_r;
                    _weightCenterData.left_weight_st = weight_st_l;
                    _weightCenterData.right_weight_st = weight_st_r;
                    _weightCenterData.left_weight_st_lb = weight_st_lb_l;
                    _weightCenterData.right_weight_st_lb = weight_st_lb_r;
                    _weightCenterData.precision_kg = precision;
                    _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                    _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                    this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
                } else if (packageType == 0xC4) {
                    if (_weightCenterData == null || _weightDataCopy == null) {
                        continue;
                    }
                    double weight_kg_l = (double) dict.get("weight_kg_l");
                    double weight_lb_l = (double) dict.get("weight_lb_l");
                    Integer weight_st_l = (Integer) dict.get("weight_st_l");
                    double weight_st_lb_l = (double) dict.get("weight_st_lb_l");
                    double weight_kg_r = (double) dict.get("weight_kg_r");
                    double weight_lb_r = (double) dict.get("weight_lb_r");
                    Integer weight_st_r = (Integer) dict.get("weight_st_r");
                    double weight_st_lb_r = (double) dict.get("weight_st_lb_r");
                    int precision = (int) dict.get("precision");
                    int lp = (int) dict.get("weight_percent_l");
                    int rp = (int) dict.get("weight_percent_r");
                    Integer weight_g_l = (Integer) dict.get("weight_g_l");
                    Integer weight_g_r = (Integer) dict.get("weight_g_r");
                    Integer kg_scale_division = (Integer) dict.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) dict.get("lb_scale_division");
                    weight_kg_r = _weightDataCopy.weight_kg - weight_kg_l;
                    _weightCenterData.isStabilized = true;
                    _weightCenterData.left_weight_g = weight_g_l;
                    _weightCenterData.right_weight_g = weight_g_r;
                    _weightCenterData.kg_scale_division = 3;
                    _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                    _weightCenterData.time = System.currentTimeMillis() / 1000;
                    _weightCenterData.leftPercent = lp;
                    _weightCenterData.rightPercent = rp;
                    _weightCenterData.left_weight_kg = weight_kg_l;
                    _weightCenterData.right_weight_kg = weight_kg_r;
                    weight_lb_l = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                    weight_lb_r = _weightDataCopy.weight_lb - weight_lb_l;

                    List stLb = this.toStLb(weight_lb_r);
                    weight_st_lb_r = (double)stLb.get(1);
                    weight_st_r = (int)stLb.get(0);
                    stLb = this.toStLb(weight_lb_l);
                    weight_st_lb_l = (double)stLb.get(1);
                    weight_st_l = (int)stLb.get(0);
                    _weightCenterData.left_weight_lb = weight_lb_l;
                    _weightCenterData.right_weight_lb = weight_lb_r;
                    _weightCenterData.left_weight_st = weight_st_l;
                    _weightCenterData.right_weight_st = weight_st_r;
                    _weightCenterData.left_weight_st_lb = weight_st_lb_l;
                    _weightCenterData.right_weight_st_lb = weight_st_lb_r;
                    _weightCenterData.precision_kg = precision;
                    _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                    _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                    this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
                    _weightCenterData = null;
                } else if (packageType == 0xAD) {
                    int state = (int) dict.get("state");
                    int unitV = (int) dict.get("unit");
                    double weight_kg = (double) dict.get("weight_kg");
                    double weight_lb = (double) dict.get("weight_lb");
                    int weight_st = (int) dict.get("weight_st");
                    double weight_st_lb = (double) dict.get("weight_st_lb");
                    Integer weight_g = (Integer) dict.get("weight_g");
                    Integer kg_scale_division = (Integer) dict.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) dict.get("lb_scale_division");
                    // The unit is decoded before the state is checked, because both paths compare
                    // it with the profile's unit.
                    ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.valueOf(unitV);
                    int precision_kg = (int) dict.get("precision_kg");
                    int precision_lb = (int) dict.get("precision_lb");
                    // Live path: an unfinished stable weighing is closed as stabilized, flags are
                    // reset, and then the reading is posted if kg changed.
                    if (state == 0) {
                        if (_bStabilized) {
                            if (_delayTimer != null) {
                                _delayTimer.stop();
                                _delayTimer = null;
                            }
                            if (_isCall == false) {
                                _weightData.isStabilized = true;
                                _weightData.temperature = this._temperature;
                                _weightData.time = System.currentTimeMillis() / 1000;
                                this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            }
                        }
                        _isCall = false;
                        _bStabilized = _isCall;
                        _weightCenterData = null;
                        _weightDataCopy = null;
                        boolean call = false;
                        if (_weightData == null) {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = this.userInfo.bfaType;
                        }
                        // When the scale shows a unit other than the profile's, the profile is
                        // updated and a map with unit and type 1 is posted, so listeners can
                        // follow the change made on the device.
                        if (unit != this.userInfo.weightUnit) {
                            this.userInfo.weightUnit = unit;
                            HashMap<String, Integer> unitDict = new HashMap<>();
                            unitDict.put("unit", unitV);
                            unitDict.put("type", 1);
                            this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitDict);
                        }
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                            call = true;
                        }
                        if (call) {
                            _weightData.weight_g = weight_g;
                            _weightData.kg_scale_division = kg_scale_division;
                            _weightData.lb_scale_division = lb_scale_division;
                            _weightData.precision_kg = precision_kg;
                            _weightData.precision_st_lb = precision_lb;
                            _weightData.precision_lb = precision_lb;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;
                            _weightData.time = System.currentTimeMillis() / 1000;
                            _weightData.isStabilized = false;

                            this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        }
                    } else {
                        if (unit != this.userInfo.weightUnit) {
                            this.userInfo.weightUnit = unit;
                            HashMap<String, Integer> unitDict = new HashMap<>();
                            unitDict.put("unit", unitV);
                            unitDict.put("type", 1);
                            this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitDict);
                        }
                        // The unit check above still runs while already stable, but the rest of
                        // the frame is ignored, and the return also drops any maps left in this
                        // frame.
                        if (_bStabilized) {
                            return;
                        }
                        if (_weightData == null) {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = this.userInfo.bfaType;
                        }
                        // Unlike the other stable paths, the balance record is created straight
                        // away, so balance frames are accepted before the final result is posted.
                        _weightCenterData = new ICWeightCenterData();
                        boolean call = !_bStabilized;
                        _bStabilized = true;
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                            call = true;
                        }
                        // Only precisions and weights are copied on this path; grams and scale
                        // divisions keep whatever values the record already held.
                        if (call) {
                            _weightData.precision_kg = precision_kg;
                            _weightData.precision_st_lb = precision_lb;
                            _weightData.precision_lb = precision_lb;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;

                            _weightDataCopy = _weightData;
                            this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            ICWeightData tempData = _weightData.clone();
                            tempData.isStabilized = true;
                            tempData.temperature = this._temperature;
                            Integer height = this.userInfo.height;
                            tempData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                            // The snapshot is timestamped when it is built, not when the timer
                            // fires, so the final result carries the time of stabilization.
                            tempData.time = System.currentTimeMillis() / 1000;
                            // After 5 seconds the BMI snapshot is posted as final and _isCall is
                            // set. The callback does not create a balance record, because this
                            // path already did.
                            _delayTimer = ICTimer.create(5 * 1000, new ICTimer.ICTimerCallBack() {
                                @Override
                                public void onCallBack() {
                                    if (_delayTimer != null) {
                                        _delayTimer.stop();
                                        _delayTimer = null;
                                    }
                                    _isCall = true;
                                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
                                }
                            });
                            _delayTimer.start();
                        }
                    }
                } else if (packageType == 0xCB || packageType == 0xAB) {
                    if (_isCall) {
                        continue;
                    }
                    Integer type = (Integer) dict.get("type");
                    Map<String, Object> data = (Map<String, Object>)dict.get("data");
                    // Measurement result; without a weighing in progress there is nothing to
                    // attach it to, so the map is skipped.
                    if (type == 0xFD || type == 0xA001) {
                        if (_weightData == null) {
                            continue;
                        }
                        Integer state = (Integer)data.get("state");
                        // State 1 carries an impedance value in adc.
                        if (state == 1) {
                            Integer adc = (Integer)data.get("adc");
                            Integer sex = (Integer)this.userInfo.sex.ordinal();
                            Integer height = this.userInfo.height;
                            Integer age = this.userInfo.age;
                            double weight_kg = _weightData.weight_kg;
                            // With app-side calculation, BMI is set first. Only a positive adc
                            // stops the timer and computes the full body composition, then posts
                            // it as final, clears the weighing and opens balance handling; adc of
                            // 0 or less is only logged and the timer stays pending.
                            if (_is_app_calc) {
                                _weightData.bmi = ICAlgorithmManager.getBMI(weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                                if (adc > 0) {
                                    if (_delayTimer != null) {
                                        _delayTimer.stop();
                                        _delayTimer = null;
                                    }
                                    _weightData.isStabilized = true;
                                    _weightData.temperature = this._temperature;
                                    _weightData.time = System.currentTimeMillis() / 1000;
                                    _weightData.imp = adc;
                                    _weightData.bmi = ICAlgorithmManager.getBMI(weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                                    _weightData.bodyFatPercent = ICAlgorithmManager.getBodyFatPercent(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                                    _weightData.subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                                    _weightData.visceralFat = ICAlgorithmManager.getVisceralFat(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                                    _weightData.musclePercent = ICAlgorithmManager.getMusclePercent(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                                    _weightData.bmr = ICAlgorithmManager.getBMR(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                                    _weightData.boneMass = ICAlgorithmManager.getBoneMass(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                                    _weightData.moisturePercent = ICAlgorithmManager.getMoisturePercent(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                                    _weightData.physicalAge = ICAlgorithmManager.getPhysicalAge(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                                    _weightData.proteinPercent = ICAlgorithmManager.getProtein(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                                    _weightData.smPercent = ICAlgorithmManager.getSkeletalMuscle(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                                    _isCall = true;
                                    this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                    _weightData = null;
                                    _weightCenterData = new ICWeightCenterData();
                                } else {
                                    ICLoggerHandler.logInfo(this.device.getMacAddr(), "imp...");
                                }
                            } else {
                                _weightData.imp = adc;
                            }
                        } else if (state == 2) {
                            if (_isCall) {
                                continue;
                            }
                            if (this._delayTimer != null) {
                                this._delayTimer.stop();
                                this._delayTimer = null;
                            }
                            Integer height = this.userInfo.height;

                            double weight_kg = _weightData.weight_kg;
                            _weightData.isStabilized = true;
                            _weightData.temperature = this._temperature;
                            _weightData.time = System.currentTimeMillis() / 1000;
                            _weightData.bmi = ICAlgorithmManager.getBMI(weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                            this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            _isCall = true;
                            _weightData = null;
                            _weightCenterData = new ICWeightCenterData();
                        }
                    } else if (type == 0xFE) {
                        if (!_is_app_calc && _weightData != null) {
                            continue;
                        }
                        if (ICConfigManager.shared().is_fill_adc == false) {
                            continue;
                        }
                        if (_is_app_calc == true && _weightData != null) {
                            // The constant is used in place of a measured impedance and feeds
                            // every body-composition formula below exactly as in the adc path.
                            Integer adc = 520;
                            Integer sex = (Integer) this.userInfo.sex.ordinal();
                            Integer height = this.userInfo.height;
                            Integer age = this.userInfo.age;
                            double weight_kg = _weightData.weight_kg;
                            _weightData.bmi = ICAlgorithmManager.getBMI(weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                            if (_delayTimer != null) {
                                _delayTimer.stop();
                                _delayTimer = null;
                            }
                            _weightData.isStabilized = true;
                            _weightData.temperature = this._temperature;
                            _weightData.time = System.currentTimeMillis() / 1000;
                            _weightData.imp = adc;
                            _weightData.bmi = ICAlgorithmManager.getBMI(weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                            _weightData.bodyFatPercent = ICAlgorithmManager.getBodyFatPercent(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                            _weightData.subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                            _weightData.visceralFat = ICAlgorithmManager.getVisceralFat(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                            _weightData.musclePercent = ICAlgorithmManager.getMusclePercent(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                            _weightData.bmr = ICAlgorithmManager.getBMR(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                            _weightData.boneMass = ICAlgorithmManager.getBoneMass(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                            _weightData.moisturePercent = ICAlgorithmManager.getMoisturePercent(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                            _weightData.physicalAge = ICAlgorithmManager.getPhysicalAge(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                            _weightData.proteinPercent = ICAlgorithmManager.getProtein(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                            _weightData.smPercent = ICAlgorithmManager.getSkeletalMuscle(adc, 0, sex, age, weight_kg, height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                            _isCall = true;
                            this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            _weightData = null;
                            _weightCenterData = new ICWeightCenterData();
                        }
                    } else if (type == 0xFF) {

                    }
                } else if (packageType == 0X10) {
                    this._is_app_calc = false;
                } else if (packageType == 0X01) {
                    if (!_is_app_calc && _weightData != null) {
                        Integer adc = (Integer)dict.get("adc");
                        _weightData.isStabilized = true;
                        _weightData.temperature = this._temperature;
                        _weightData.imp = adc;
                        _weightData.bmi = (double)dict.get("bmi");
                        _weightData.bodyFatPercent = (double)dict.get("fatRate");
                        _weightData.subcutaneousFatPercent = (double)dict.get("subcutaneousFat");
                        _weightData.visceralFat = (double)dict.get("visceralFat");
                        _weightData.musclePercent = (double)dict.get("muscle");
                        // bmr is decoded as a double and truncated to an int here.
                        _weightData.bmr = (int)(double)dict.get("bmr");
                        _weightData.boneMass = (double)dict.get("boneMass");
                        _weightData.moisturePercent = (double)dict.get("moisture");
                        _weightData.physicalAge = (int)dict.get("physicalAge");
                        _weightData.proteinPercent = (double)dict.get("proteinRate");

                        if (_delayTimer != null) {
                            _delayTimer.stop();
                            _delayTimer = null;
                        }
                        _isCall = true;
                        // data_calc_type 1 marks the result as holding values supplied by the
                        // scale.
                        _weightData.data_calc_type = 1;
                        // Skeletal muscle is not read from the packet; it is still calculated
                        // locally from the stored impedance and the profile.
                        _weightData.smPercent = ICAlgorithmManager.getSkeletalMuscle((int)_weightData.imp, 0, this.userInfo.sex.ordinal(), this.userInfo.age, _weightData.weight_kg, this.userInfo.height, this.userInfo.bfaType.ordinal(), this.userInfo.peopleType.ordinal());
                        _weightData.time = System.currentTimeMillis() / 1000;
                        this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        _weightData = null;
                        _weightCenterData = new ICWeightCenterData();
                    }
                }
            }
            
            // A complete packet that decodes into no maps is logged with its hex bytes.
            if (list.size() == 0) {
                ICLoggerHandler.logWarn(this.device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(packetData.data));
            }
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
            
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            
            // Frames that fail verification are only logged; they produce no event and leave the
            // weighing state as it was.
            ICLoggerHandler.logWarn(this.device.getMacAddr(), "verify data error");
        }
    }
    
    /**
     * Maps the scanned type and communication mode to the code placed in every command. Connect
     * mode gives 2 for fat scales and balance devices and 3 for fat scales with temperature; other
     * modes give 0 and 1 in the same pattern. Any other type gives 0.
     */
    private Integer getDeviceType() {
        Integer device_type = 0;
        switch (scanInfo.type) {
            case ICDeviceTypeFatScale:
                if (scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    device_type = 2;
                } else {
                    device_type = 0;
                }
                break;
            case ICDeviceTypeFatScaleWithTemperature:
                if (scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    device_type = 3;
                } else {
                    device_type = 1;
                }
                break;
            case ICDeviceTypeBalance:
                if (scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                    device_type = 2;
                } else {
                    device_type = 0;
                }
                break;
            default:
                break;
        }
        return device_type;
    }

    /**
     * Command 1 is always queued, whatever the write mode, so it waits for acknowledgements like
     * any other with-response command.
     */
    private void readHistoryData() {
        HashMap<String, Object> dict = new HashMap<>();
        dict.put("device_type", this.getDeviceType());
        List<byte[]> datas = _protocolHandler.encodeData(dict, 1);
        this.addWriteDatasNoEventId(datas);
    }
    
    /**
     * Sends the profile's sex ordinal, age, height and user index. Without response, every packet
     * goes out at once; with response, they join the acknowledged queue.
     */
    private void updateUserInfo() {
        HashMap<String, Object> dict = new HashMap<>();
        dict.put("device_type", this.getDeviceType());
        dict.put("sex", this.userInfo.sex.ordinal());
        dict.put("age", this.userInfo.age);
        dict.put("height", this.userInfo.height);
        dict.put("user_index", this.userInfo.userIndex);
        List<byte[]> datas = _protocolHandler.encodeData(dict, 2);
        // All four setting commands use the same rule: immediate write-without-response writes
        // when response writes are unsupported, queued write-with-response otherwise.
        if (_bWriteWithResp == false) {
            for (byte[] data : datas) {
                this.writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        } else {
            this.addWriteDatasNoEventId(datas);
        }
    }
    private void updateTime() {
        HashMap<String, Object> dict = new HashMap<>();
        dict.put("device_type", this.getDeviceType());
        // Current Unix time in seconds, cast to an int.
        dict.put("time", (int)(System.currentTimeMillis() / 1000));
        List<byte[]> datas = _protocolHandler.encodeData(dict, 3);
        if (_bWriteWithResp == false) {
            for (byte[] data : datas) {
                this.writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        } else {
            this.addWriteDatasNoEventId(datas);
        }
    }
    private void updateUnit(ICConstant.ICWeightUnit unit) {
        ICLoggerHandler.logInfo(this.device.getMacAddr(), "update weight unit:%s", unit);
        HashMap<String, Object> dict = new HashMap<>();
        dict.put("device_type", this.getDeviceType());
        // The unit's numeric value from getValue is sent, not its ordinal.
        dict.put("unit", unit.getValue());
        List<byte[]> datas = _protocolHandler.encodeData(dict, 4);
        if (_bWriteWithResp == false) {
            for (byte[] data : datas) {
                this.writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        } else {
            this.addWriteDatasNoEventId(datas);
        }
    }
    /**
     * Requests the 0x05 point info that 0x07 frames need before they can be converted.
     */
    private void getPointInfo() {
        ICLoggerHandler.logInfo(this.device.getMacAddr(), "get point info");
        HashMap<String, Object> dict = new HashMap<>();
        dict.put("device_type", this.getDeviceType());
        List<byte[]> datas = _protocolHandler.encodeData(dict, 5);
        if (_bWriteWithResp == false) {
            for (byte[] data : datas) {
                this.writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithoutResponse);
            }
        } else {
            this.addWriteDatasNoEventId(datas);
        }
    }
    
    /**
     * Any adapter state change ends the worker, whatever the new state is.
     */
    @Override
    public void onBleStateChange(ICConstant.ICBleState state) {
        this.postWorkerOver();
    }

    @Override
    public void onConnectState(ICConstant.ICDeviceConnectState state, Exception error) {
        // Only Connected moves the session forward; every other state is treated as a disconnect.
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
        } else {
            // The timer is stopped and the stable flag cleared, so no final result is posted after
            // the link is gone.
            if (_delayTimer != null) {
                _delayTimer.stop();
                _delayTimer = null;
            }
            _bStabilized = false;
            this.postWorkerOver();
            this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    /**
     * The discovered list and any error are not examined; characteristics are always requested for
     * the single known service.
     */
    @Override
    public void onDiscoverServices(List<String> services, Exception error) {
        this.discoverCharacteristics(SERVICE_UUID);
    }

    @Override
    public void onDiscoverCharacteristics(String service, List<ICBleCharacteristicModel> characteristics, Exception error) {
        if (service.equalsIgnoreCase(SERVICE_UUID)) {
            for (ICBleCharacteristicModel m : characteristics) {
                // The property mask is tested for the Write bit. One matching characteristic is
                // enough to switch the whole session to queued write-with-response.
                if (m.characteristic.equalsIgnoreCase(CHARACTERISTICS_WRITE_UUID) == true
                        && (m.property & ICBleUBaseModel.ICBleCharacteristicProperty.ICBleCharacteristicPropertyWrite.getValue()) > 0) {
                    _bWriteWithResp = true;
                }
            }
            this.setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
            // With response, each setting is sent once and queued, in the order user info, time,
            // unit; Connected is then posted on the first successful type 3 acknowledgement.
            if (_bWriteWithResp) {
                this.updateUserInfo();
                this.updateTime();
                this.updateUnit(this.userInfo.weightUnit);
            } else {
                this.updateUserInfo();
                this.updateUserInfo();
                this.updateTime();
                this.updateTime();
                this.updateUnit(this.userInfo.weightUnit);
                this.updateUnit(this.userInfo.weightUnit);
                this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            }
        } else {
            // Characteristics reported for any other service end the connection.
            this.cancelConnect();
        }
    }

    /**
     * Feeds notified bytes from the known service into the codec and passes the result to
     * handlePacketData. One pair of 20-byte frames is treated specially, as described below.
     */
    @Override
    public void onUploadData(byte[] data, String service, ICBleCharacteristicModel characteristic, Exception error) {
        if (service.equalsIgnoreCase(SERVICE_UUID)) {
            if (data.length == 20) {
                ICStreamBuffer buffer = ICStreamBuffer.createWithData(data);
                int flag = buffer.ReadByte();
                // A frame whose first byte is 0xAC and whose third byte is 255 is held back
                // instead of being fed to the codec.
                if (flag == 0xAC) {
                    buffer.Skip(1);
                    if (buffer.ReadByte() == 255) {
                        _historyData = data;
                        return;
                    }
                } else if (flag == 1) {
                    if (_historyData != null && _historyData.length > 0) {
                        _protocolHandler.addData(_historyData);
                        ICBleProtocolPacketData packetData = _protocolHandler.addData(data);
                        _historyData = null;
                        this.handlePacketData(packetData, characteristic.characteristic);
                        return;
                    }
                }
            }
            // All other frames, including those of other lengths, go straight to the codec; an
            // incomplete packet reaches handlePacketData with the imperfect status and is left
            // alone.
            ICBleProtocolPacketData packetData = _protocolHandler.addData(data);
            this.handlePacketData(packetData, characteristic.characteristic);
        }
    }

    /**
     * Every write result moves the queue forward, whether or not an error is present.
     */
    @Override
    public void onWriteResult(String service, ICBleCharacteristicModel characteristic, Exception error) {
        this.writeNext();
    }

    @Override
    public void onUpdateUserInfo(ICUserInfo userInfo, ICUserInfo oldUserInfo) {
        // User info is resent on every profile update; the unit command is sent only when the unit
        // actually changed.
        this.updateUserInfo();
        if (userInfo.weightUnit != oldUserInfo.weightUnit) {
            this.updateUnit(userInfo.weightUnit);
        }
    }
    
    /**
     * Only the scale-unit setting is supported, and userInfo takes the new unit before anything is
     * sent.
     */
    @Override
    public void onSettingCmdEvent(Integer eventId, ICSettingPublishEvent.ICSettingPublishCode type, Object model) {
        if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICConstant.ICWeightUnit unitPtr = (ICConstant.ICWeightUnit)model;
            this.userInfo.weightUnit = unitPtr;
            // With response, the unit command is queued under the caller's eventId, so the
            // matching 0xCC acknowledgement reports Success or Failed for that id.
            if (_bWriteWithResp) {
                ICLoggerHandler.logInfo(this.device.getMacAddr(), "update weight unit:%s", unitPtr);
                HashMap<String, Object> dict = new HashMap<>();
                dict.put("device_type", this.getDeviceType());
                dict.put("unit", unitPtr.getValue());
                ICBleWriteDataObject dataObj = new ICBleWriteDataObject();
                dataObj.eventId = eventId;
                dataObj.datas = _protocolHandler.encodeData(dict, 4);
                this.addWriteDatas(dataObj);
            } else {
                this.updateUnit(unitPtr);
                this.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
            }
        } else {
            // Every other setting code gets an immediate not-supported reply and sends nothing to
            // the device.
            this.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }
}
