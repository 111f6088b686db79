/*
 * Turns the advertisement packets of a broadcast body fat scale into weight, body composition and
 * left/right balance results for the worker's listeners. onScanDevice feeds each advertisement's
 * manufacturer data to the broadcast protocol handler, and handlePacketData dispatches each fully
 * decoded packet on its package_type. Live weight packets start a new weighing, stable packets
 * post a reading and schedule a delayed final upload, impedance packets post the final body
 * composition record, and balance packets split the stored total between left and right. The
 * fields _weightData, _weightDataCopy, _weightCenterData, _bStabilized, _isCall and _temperature
 * carry the state of one weighing across packets and the timer callback.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData.ICBlePacketStatus;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBFAType;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent.ICWUploadEventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 体脂称worker  广播体脂称信号
 */
public class ICWeightScaleBroadcastWoker extends ICBaseWorker {
    /**
     * True once a stable weight packet (0xca, 0xaa, or 0xad with a non-zero state) has been
     * handled for the current weighing. Live packets clear it, and while it is true a further
     * stable packet only restarts the delayed upload.
     */
    private boolean _bStabilized;
    /**
     * Pending timer for the weight-only final upload, or null when none is scheduled. delayCall
     * replaces it, and stopDelayCall, the timer's own callback and dealloc stop and clear it.
     */
    private ICTimer _delayTimer;
    /**
     * Broadcast-scale protocol handler created in initWorker. onScanDevice gives it the raw
     * manufacturer data, and handlePacketData uses it to decode complete packets.
     */
    private ICBleProtocol _protocolHandler;
    /**
     * Left/right balance record for the current weighing. Balance packets are only handled while
     * it is non-null. A new instance is made each time a final weight result is posted, and live
     * weight packets and the stable balance packet 0xa4 set it back to null.
     */
    private ICWeightCenterData _weightCenterData;
    /**
     * Working weight record, changed in place as packets arrive; listeners always receive clones
     * of it. Weight packets create it when it is null. It is set to null after an impedance post
     * or stopDelayAndCall, so a later impedance packet finds no weight until a new weight packet
     * arrives.
     */
    private ICWeightData _weightData;
    /**
     * Set to the same object as _weightData, not a clone, when a stable weight is posted. It
     * therefore still holds the stable total after _weightData is set to null, and the balance
     * packets use it for the left/right split. Live packets clear it.
     */
    private ICWeightData _weightDataCopy;


    /**
     * Resets the per-weighing flags and creates the broadcast protocol handler. It then posts the
     * connected event at once and starts scanning. Readings arrive only through onScanDevice, so
     * this class has no connection step. The weight and balance records are not cleared here.
     */
    @Override
    public void initWorker() {
        this._isCall = false;
        this._bStabilized = false;
        this._temperature = 0d;
        this._protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScale);

        this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeConnected, null);
        this.startScan();
    }

    @Override
    public void dealloc() {
        // Stops any pending delayed upload before the base teardown, so it is not left scheduled
        // past this worker.
        if (this._delayTimer != null) {
            this._delayTimer.stop();
            this._delayTimer = null;
        }
        super.dealloc();
    }

    /**
     * Splits a pound value into whole stones of 14 lb and the remaining pounds, and returns them
     * as a list of an Integer and a Double. For 150 lb, 150 / 14 = 10.71 is cast to 10 stones, and
     * 150 - 140 leaves 10.0 lb. The cast truncates toward zero, so a negative input such as -3 lb
     * gives 0 st and -3 lb.
     */
    private List<Object> toStLb(double lb) {
        int st = (int) (lb / 14.);
        double st_lb = lb - st * 14;
        List<Object> ret = new ArrayList<>();
        ret.add(Integer.valueOf(st));
        ret.add(Double.valueOf(st_lb));
        return ret;
    }

    /**
     * True once the final result of the current weighing has been posted, by the timer,
     * stopDelayAndCall or an impedance packet. While it is set, delayCall, stopDelayAndCall and
     * the 0xa9, 0xcb/0xab and 0xa6 branches return early. Only a live weight packet or initWorker
     * clears it.
     */
    private boolean _isCall;
    /**
     * Last temperature taken from a 0xce, 0xca, 0xa9 or 0xa6 packet, copied into each stabilized
     * record that is posted. It is set to 0 in initWorker and not reset between weighings.
     */
    private double _temperature;

    /**
     * Schedules the weight-only final upload. It returns false without scheduling if the weighing
     * was already called; otherwise it replaces any pending timer and returns true. Each repeated
     * stable packet calls this again, so the timer restarts each time and fires only after no
     * stable packet has arrived for the 5000 delay passed to ICTimer. It needs a non-null
     * _weightData; every path that sets _weightData to null also sets _isCall first, so this
     * method returns before reading it.
     */
    public boolean delayCall(){
        if (this._isCall){
            return false;
        }
        this.stopDelayCall();




        // The snapshot is built now, when the timer is scheduled. Changes that later packets make
        // to _weightData therefore do not reach the pending upload.
        ICWeightData tempData = this._weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature = this._temperature;
        Integer height = this.userInfo.height;
        Double weight = this._weightData.weight_kg;
        // BMI comes from the stored weight, the user's height and the ordinals of the user's bfa
        // and people types.
        tempData.bmi = ICAlgorithmManager.getBMI(weight, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
        // Times are whole seconds since the epoch; integer division drops the milliseconds, e.g.
        // 12,345 ms becomes 12.
        tempData.time = System.currentTimeMillis() / 1000;

        // When the timer fires, the callback clears it, marks the weighing as called, posts the
        // snapshot and opens a fresh balance record so that 0xa0/0xa4 packets are handled after
        // it. Unlike stopDelayAndCall, it leaves _weightData in place.
        this._delayTimer = ICTimer.create(5000, new ICTimer.ICTimerCallBack() {
            @Override
            public void onCallBack() {
                // The timer clears itself, so a later stopDelayCall or delayCall finds no pending
                // timer.
                if (_delayTimer != null) {
                    _delayTimer.stop();
                    _delayTimer = null;
                }
                _isCall = true;
                ICWeightScaleBroadcastWoker.this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
                _weightCenterData = new ICWeightCenterData();
            }
        });
        this._delayTimer.start();
        return true;
    }


    /**
     * Posts the weight-only final result at once instead of waiting for the timer; the 0xa0 and
     * 0xa4 balance branches call it while a stable reading is pending. It cancels the timer,
     * builds the same stabilized snapshot as delayCall, marks the weighing called, opens a new
     * balance record and drops _weightData.
     */
    public void stopDelayAndCall(){
        // Returning here keeps one weighing from being posted as final twice.
        if (this._isCall){
            return;
        }
        this.stopDelayCall();

        ICWeightData tempData = this._weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature = this._temperature;
        Integer height = this.userInfo.height;
        Double weight = this._weightData.weight_kg;
        tempData.bmi = ICAlgorithmManager.getBMI(weight, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
        tempData.time = System.currentTimeMillis() / 1000;
        this._isCall = true;
        this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
        // The balance branches check _weightCenterData right after calling this method, so the new
        // record lets them process the same balance packet.
        this._weightCenterData = new ICWeightCenterData();
        this._weightData = null;
    }

    /**
     * Cancels the pending delayed upload without posting anything, and does nothing when no timer
     * is pending.
     */
    public void stopDelayCall(){
        if (this._delayTimer != null) {
            this._delayTimer.stop();
            this._delayTimer = null;
        }
    }

    /**
     * Handles one packet from the protocol handler by its status. Only a complete packet is
     * decoded; error and verify failures are logged, and an incomplete packet is left alone. Of a
     * decoded packet only the first map is used, and its package_type picks the branch below. Each
     * branch may post a unit change, a live update, a final result or a balance record.
     */
    private void handlePacketData(ICBleProtocolPacketData packetData, String tag) {
        if (packetData.status == ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.logWarn(this.device.getMacAddr(), "packet data error");
        } else if (packetData.status == ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // Decodes from offset 0 of the packet data. An empty result is logged below as hex.
            List<Map<String, Object>> datas = _protocolHandler.decodeData(packetData.data, 0);

            if (datas.size() > 0) {
                Map<String, Object> dict = datas.get(0);
                Integer packageType = (Integer) dict.get("package_type");
                ICLoggerHandler.logInfo(this.device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(datas));
                // Live (unstable) weight packets: 0xce may carry a temperature and 0xae does not.
                // Each one begins a new weighing.
                if (packageType == 0xce || packageType == 0xae) {
                    // A live packet after a stable one ends the previous weighing. If no final
                    // result has gone out yet, the pending timer is cancelled and the stable
                    // reading is posted now as stabilized, without recomputing BMI.
                    if (_bStabilized) {
                        this.stopDelayCall();
                        if (!this._isCall) {
                            this._weightData.isStabilized = true;
                            this._weightData.temperature = this._temperature;
                            this._weightData.time = System.currentTimeMillis() / 1000;
                            this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, this._weightData.clone());
                        }
                    }
                    // Clearing the flags and the balance state starts a new weighing. _weightData
                    // is kept if it exists, so its weight is the reference for the change check
                    // below.
                    this._isCall = false;
                    this._bStabilized = false;
                    this._weightCenterData = null;
                    this._weightDataCopy = null;
                    if (_weightData
                            == null) {
                        _weightData
                                = new ICWeightData();
                        _weightData
                                .bfa_type = userInfo.bfaType;
                    }

                    // These casts expect the decoder to put Doubles and Integers under these keys;
                    // any other boxed type throws ClassCastException here.
                    double weight_kg = (Double) dict.get("weight_kg");
                    double weight_lb = (Double) dict.get("weight_lb");
                    Integer weight_st = (Integer) dict.get("weight_st");
                    double weight_st_lb = (Double) dict.get("weight_st_lb");
                    Integer weight_g = (Integer) dict.get("weight_g");
                    Integer kg_scale_division = (Integer) dict.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) dict.get("lb_scale_division");
                    Integer precision = (Integer) dict.get("precision");
                    Integer has_temperature = (Integer) dict.get("has_temperature");
                    boolean needUpload = false;
                    // When the scale's unit differs from the user's setting, the setting is
                    // updated and a map {unit, type = 1} is posted through the same upload event,
                    // ahead of any weight record.
                    Integer unit_int = (Integer) dict.get("unit");
                    ICWeightUnit unit = ICWeightUnit.valueOf(unit_int);
                    if (unit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = unit;
                        Map<String, Integer> dict2 = new HashMap<>();
                        dict2.put("unit", unit_int);
                        dict2.put("type", 1);
                        ICWeightScaleBroadcastWoker.this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, dict2);
                    }
                    if (packageType == 0xce) {
                        // Posts only on a real change: the weight must differ by more than 0.0001
                        // kg, or the temperature by more than 0.001. For example, 70.20 after
                        // 70.20 posts nothing, while 70.25 after 70.20 posts an update.
                        if (Math.abs(weight_kg - this._weightData.weight_kg) > 0.0001f) {
                            needUpload = true;
                        }
                        // The temperature key is read only when has_temperature is 1; otherwise
                        // the stored temperature stays as it was.
                        if (has_temperature == 1) {
                            double temperature = (Double) dict.get("temperature");
                            if (Math.abs(temperature - this._weightData.temperature) > 0.001f) {
                                needUpload = true;
                                this._temperature = temperature;
                                _weightData.temperature = temperature;
                            }
                        }
                    } else {
                        if (Math.abs(weight_kg - this._weightData.weight_kg) > 0.0001f) {
                            needUpload = true;
                        }
                    }
                    // Copies every packet field into the working record, marks it unstable and
                    // posts a clone. The one precision value is used for kg, lb and st:lb.
                    if (needUpload) {
                        _weightData.weight_g = weight_g;
                        _weightData
                                .kg_scale_division = kg_scale_division;
                        _weightData
                                .lb_scale_division = lb_scale_division;
                        _weightData.precision_kg
                                = precision;
                        _weightData.precision_st_lb
                                = precision;
                        _weightData.precision_lb
                                = precision;
                        _weightData.weight_kg
                                = weight_kg;
                        _weightData.weight_lb
                                = weight_lb;
                        _weightData.weight_st
                                = weight_st;
                        _weightData.weight_st_lb
                                = weight_st_lb;
                        _weightData
                                .time = System.currentTimeMillis() / 1000;
                        _weightData.isStabilized = false;
                        this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    }
                } else if (packageType == 0xa9) {
                    Integer unit_int = (Integer) dict.get("unit");
                    ICWeightUnit unit = ICWeightUnit.valueOf(unit_int);
                    if (unit !=
                            self.userInfo.weightUnit) {
                        self.userInfo.weightUnit
                                = unit;
                        Map<String, Integer> dict2 = new HashMap<>();
                        dict2.put("unit", unit_int);
                        dict2.put("type", 1);
                        ICWeightScaleBroadcastWoker.this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, dict2);
                    }
                    // This return comes after the unit check, so unit changes are still reported
                    // after the final result.
                    if (this._isCall) {
                        return;
                    }
                    // The temperature is stored before the weight check, so a temperature-only
                    // change is kept but not posted.
                    double temperature = (Double) dict.get("temperature");
                    double weight_kg = (Double) dict.get("weight_kg");
                    double weight_lb = (Double) dict.get("weight_lb");
                    Integer weight_st = (Integer) dict.get("weight_st");
                    double weight_st_lb = (Double) dict.get("weight_st_lb");
                    Integer weight_g = (Integer) dict.get("weight_g");
                    Integer kg_scale_division = (Integer) dict.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) dict.get("lb_scale_division");
                    Integer precision = (Integer) dict.get("precision");

                    if (_weightData
                            == null) {
                        _weightData
                                = new ICWeightData();
                        _weightData
                                .bfa_type = userInfo.bfaType;
                    }
                    this._temperature = temperature;
                    _weightData
                            .temperature = temperature;
                    // A post happens only when the weight moved by more than 0.0001 kg, as in the
                    // live branch.
                    if (Math.abs(weight_kg - this._weightData.weight_kg) > 0.0001f) {
                        _weightData
                                .weight_g = weight_g;
                        _weightData
                                .kg_scale_division = kg_scale_division;
                        _weightData
                                .lb_scale_division = lb_scale_division;
                        _weightData.precision_kg
                                = precision;
                        _weightData.precision_st_lb
                                = precision;
                        _weightData.precision_lb
                                = precision;
                        _weightData.weight_kg
                                = weight_kg;
                        _weightData.weight_lb
                                = weight_lb;
                        _weightData.weight_st
                                = weight_st;
                        _weightData.weight_st_lb
                                = weight_st_lb;
                        _weightData.isStabilized = false;
                        _weightData
                                .time = System.currentTimeMillis() / 1000;
                        this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    }
                } else if (packageType == 0xca || packageType == 0xaa) {
                    Integer unit_int = (Integer) dict.get("unit");
                    ICWeightUnit unit = ICWeightUnit.valueOf(unit_int);
                    if (unit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = unit;
                        Map<String, Integer> dict2 = new HashMap<>();
                        dict2.put("unit", unit_int);
                        dict2.put("type", 1);
                        ICWeightScaleBroadcastWoker.this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, dict2);
                    }
                    // While stable, each repeat only calls delayCall. That restarts the timer with
                    // a fresh snapshot, or does nothing once the weighing is called. The packet's
                    // own weight values are not read.
                    if (_bStabilized) {
                        this.delayCall();
                    } else {
                        if (_weightData
                                == null) {
                            _weightData
                                    = new ICWeightData();
                            _weightData
                                    .bfa_type = userInfo.bfaType;
                        }
                        double weight_kg = (Double) dict.get("weight_kg");
                        double weight_lb = (Double) dict.get("weight_lb");
                        Integer weight_st = (Integer) dict.get("weight_st");
                        double weight_st_lb = (Double) dict.get("weight_st_lb");
                        Integer weight_g = (Integer) dict.get("weight_g");
                        Integer kg_scale_division = (Integer) dict.get("kg_scale_division");
                        Integer lb_scale_division = (Integer) dict.get("lb_scale_division");
                        Integer precision = (Integer) dict.get("precision");
                        Integer has_temperature = (Integer) dict.get("has_temperature");
                        // _bStabilized is false in this branch, so needUpload starts true. The
                        // first stable packet is therefore always posted, even if its weight
                        // equals the last live one.
                        boolean needUpload = !_bStabilized;
                        _bStabilized = true;
                        if (packageType == 0xca) {
                            if (Math.abs(weight_kg - this._weightData.weight_kg) > 0.0001f) {
                                needUpload = true;
                            }
                            if (has_temperature == 1) {
                                double temperature = (Double) dict.get("temperature");
                                if (Math.abs(temperature - this._weightData.temperature) > 0.001f) {
                                    needUpload = true;
                                    this._temperature = temperature;
                                    _weightData.temperature = temperature;
                                }
                            }
                        } else {
                            if (Math.abs(weight_kg - this._weightData.weight_kg) > 0.0001f) {
                                needUpload = true;
                            }
                        }
                        if (needUpload) {
                            _weightData.weight_g = weight_g;
                            _weightData.kg_scale_division = kg_scale_division;
                            _weightData.lb_scale_division = lb_scale_division;
                            _weightData.precision_kg  = precision;
                            _weightData.precision_st_lb = precision;
                            _weightData.precision_lb  = precision;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;
                            // Kept as the same object as _weightData. This gives the balance
                            // packets the total kg, total lb and precisions of this stable
                            // reading.
                            this._weightDataCopy = _weightData;
                            this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            // Schedules the weight-only final result. An impedance packet that
                            // arrives before the timer fires cancels it and posts the full result
                            // instead.
                            this.delayCall();
                        }
                    }
                } else if (packageType == 0xcb || packageType == 0xab) {
                    // Here the guard comes before the unit check, so a late impedance packet does
                    // not report a unit change.
                    if (this._isCall) {
                        return;
                    }
                    Map<String, Object> data = (Map<String, Object>) dict.get("data");
                    Integer unit_int = (Integer) data.get("unit");
                    ICWeightUnit unit = ICWeightUnit.valueOf(unit_int);
                    if (unit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = unit;
                        Map<String, Integer> dict2 = new HashMap<>();
                        dict2.put("unit", unit_int);
                        dict2.put("type", 1);
                        ICWeightScaleBroadcastWoker.this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, dict2);
                    }

                    Integer adc = (Integer) data.get("adc");
                    // adc is stored as imp and is the input for each body composition value.
                    if (adc > 0 && _weightData != null) {
                        this.stopDelayCall();
                        // Each ICAlgorithmManager call below takes adc, a fixed 0, the sex
                        // ordinal, age, the stored weight, height and the ordinals of the user's
                        // bfa and people types.
                        Integer sex = userInfo.sex.ordinal();;
                        Integer height = self.userInfo.height;
                        Integer age = self.userInfo.age;
                        // The weight comes from the stored record, not from this packet.
                        Double weight_kg = this._weightData.weight_kg;

                        _weightData
                                .bmi = ICAlgorithmManager.getBMI(weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .isStabilized = true;
                        _weightData
                                .temperature = this._temperature;
                        _weightData
                                .time = System.currentTimeMillis() / 1000;
                        // Marked as called before the post, so delayCall and the guarded branches
                        // treat this weighing as finished.
                        this._isCall = true;
                        _weightData.imp = adc;

                        _weightData
                                .bmi = ICAlgorithmManager.getBMI(weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .bodyFatPercent = ICAlgorithmManager.getBodyFatPercent(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .visceralFat = ICAlgorithmManager.getVisceralFat(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .musclePercent = ICAlgorithmManager.getMusclePercent(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .bmr = ICAlgorithmManager.getBMR(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .boneMass = ICAlgorithmManager.getBoneMass(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .moisturePercent = ICAlgorithmManager.getMoisturePercent(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .physicalAge = ICAlgorithmManager.getPhysicalAge(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal()).intValue();
                        _weightData
                                .proteinPercent = ICAlgorithmManager.getProtein(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .smPercent = ICAlgorithmManager.getSkeletalMuscle(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                        this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        // This ends the weighing's working record and opens a balance record. The
                        // balance packets read the total from _weightDataCopy, which still refers
                        // to this object when a stable reading set it.
                        _weightData = null;
                        this._weightCenterData = new ICWeightCenterData();
                    }
                } else if (packageType == 0xad) {
                    int state = (Integer) dict.get("state");
                    int unit_int = (Integer) dict.get("unit");
                    double weight_kg = (Double) dict.get("weight_kg");
                    double weight_lb = (Double) dict.get("weight_lb");
                    int weight_st = (Integer) dict.get("weight_st");
                    double weight_st_lb = (Double) dict.get("weight_st_lb");
                    int weight_g = (Integer) dict.get("weight_g");
                    Integer kg_scale_division = (Integer) dict.get("kg_scale_division");
                    Integer lb_scale_division = (Integer) dict.get("lb_scale_division");
                    ICWeightUnit unit = ICWeightUnit.valueOf(unit_int);
                    int precision_kg = (Integer) dict.get("precision_kg");
                    int precision_lb = (Integer) dict.get("precision_lb");
                    int dianJi = (Integer) dict.get("dianji");
                    ((Integer) dict.get("supportZx")).intValue();
                    ((Integer) dict.get("supportPh")).intValue();
                    int supportHR = (Integer) dict.get("supportHr");
                    // This is the same end-of-previous-weighing and reset logic as 0xce, except
                    // that the final post also carries the heart rate support flag and the
                    // electrode value.
                    if (state == 0) {
                        if (_bStabilized) {
                            this.stopDelayCall();
                            if (!this._isCall) {
                                _weightData.isSupportHR = supportHR == 1;
                                _weightData.electrode = (dianJi == 1) ? 0x08 : 0x04;
                                _weightData.isStabilized = true;
                                _weightData.temperature = this._temperature;
                                _weightData.time = System.currentTimeMillis() / 1000;
                                this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            }
                        }
                        this._isCall = false;
                        this._bStabilized = false;
                        this._weightCenterData = null;
                        this._weightDataCopy = null;
                        if (_weightData
                                == null) {
                            _weightData
                                    = new ICWeightData();
                            _weightData
                                    .bfa_type = userInfo.bfaType;
                        }
                        // Unlike 0xce, the unit check here runs after the reset.
                        if (unit != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = unit;
                            Map<String, Integer> dict2 = new HashMap<>();
                            dict2.put("unit", unit_int);
                            dict2.put("type", 1);
                            ICWeightScaleBroadcastWoker.this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, dict2);
                        }
                        boolean needUpload = false;
                        if (Math.abs(weight_kg - this._weightData.weight_kg) > 0.0001f) {
                            needUpload = true;
                        }
                        // The heart rate support flag is refreshed on every live packet, even when
                        // the weight did not change and nothing is posted.
                        _weightData.isSupportHR = supportHR == 1;
                        if (needUpload) {
                            _weightData
                                    .lb_scale_division = lb_scale_division;
                            _weightData
                                    .kg_scale_division = kg_scale_division;
                            _weightData.electrode = (dianJi == 1) ? 0x08 : 0x04;
                            _weightData.precision_kg  = precision_kg;
                            // The st:lb precision takes the packet's lb precision.
                            _weightData.precision_st_lb   = precision_lb;
                            _weightData.precision_lb   = precision_lb;
                            _weightData.weight_g   = weight_g;
                            _weightData.weight_kg   = weight_kg;
                            _weightData.weight_lb   = weight_lb;
                            _weightData.weight_st   = weight_st;
                            _weightData.weight_st_lb    = weight_st_lb;
                            _weightData
                                    .time = System.currentTimeMillis() / 1000;
                            _weightData
                                    .isStabilized = false;
                            this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        }
                    } else {
                        // Non-zero state: a unit check, then the first-stable or restart logic of
                        // 0xca.
                        if (unit != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = unit;
                            Map<String, Integer> dict2 = new HashMap<>();
                            dict2.put("unit", unit_int);
                            dict2.put("type", 1);
                            ICWeightScaleBroadcastWoker.this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, dict2);
                        }
                        if (_bStabilized) {
                            this.delayCall();
                        } else {
                            if (_weightData
                                    == null) {
                                _weightData
                                        = new ICWeightData();
                                _weightData
                                        .bfa_type = userInfo.bfaType;
                            }
                            // needUpload starts true because _bStabilized is false in this branch.
                            boolean needUpload = !_bStabilized;
                            _bStabilized = true;
                            if (Math.abs(weight_kg - this._weightData.weight_kg) > 0.0001f) {
                                needUpload = true;
                            }
                            if (needUpload) {
                                _weightData.kg_scale_division = kg_scale_division;
                                _weightData.lb_scale_division = lb_scale_division;
                                _weightData.electrode = (dianJi == 1) ? 0x08 : 0x04;
                                _weightData.precision_kg  = precision_kg;
                                _weightData.precision_st_lb = precision_lb;
                                _weightData.precision_lb  = precision_lb;
                                _weightData.weight_kg  = weight_kg;
                                _weightData.weight_g  = weight_g;
                                _weightData.weight_lb  = weight_lb;
                                _weightData.weight_st = weight_st;
                                _weightData.weight_st_lb = weight_st_lb;
                                this._weightDataCopy = _weightData;
                                this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                this.delayCall();
                            }
                        }
                    }
                } else if (packageType == 0xaf) {
                    int unit_int = (Integer) dict.get("unit");
                    int adc = (Integer) dict.get("adc");
                    int hr = (Integer) dict.get("hr");
                    ICWeightUnit unit = ICWeightUnit.valueOf(unit_int);
                    if (unit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = unit;
                        Map<String, Integer> dict2 = new HashMap<>();
                        dict2.put("unit", unit_int);
                        dict2.put("type", 1);
                        ICWeightScaleBroadcastWoker.this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, dict2);
                    }

                    if (_weightData != null) {
                        Integer sex = self.userInfo.sex.ordinal();;
                        Integer height = self.userInfo.height;
                        Integer age = self.userInfo.age;
                        // The weight comes from the stored record, not from this packet.
                        Double weight_kg = this._weightData.weight_kg;
                        _weightData
                                .hr = hr;
                        _weightData
                                .bmi = ICAlgorithmManager.getBMI(weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .isStabilized = true;
                        _weightData
                                .temperature = this._temperature;
                        _weightData
                                .time = System.currentTimeMillis() / 1000;
                        // Marked as called so that delayCall and the guarded branches treat the
                        // weighing as finished.
                        this._isCall = true;
                        // This packet posts the final result, so the pending weight-only timer is
                        // cancelled whatever the adc.
                        this.stopDelayCall();
                        _weightData.imp  = adc;
                        // Only a positive adc fills the body composition fields.
                        if (adc > 0) {
                            _weightData
                                    .bodyFatPercent = ICAlgorithmManager.getBodyFatPercent(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                            _weightData
                                    .subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                            _weightData
                                    .visceralFat = ICAlgorithmManager.getVisceralFat(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                            _weightData
                                    .musclePercent = ICAlgorithmManager.getMusclePercent(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                            _weightData
                                    .bmr = ICAlgorithmManager.getBMR(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                            _weightData
                                    .boneMass = ICAlgorithmManager.getBoneMass(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                            _weightData
                                    .moisturePercent = ICAlgorithmManager.getMoisturePercent(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                            _weightData
                                    .physicalAge = ICAlgorithmManager.getPhysicalAge(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal()).intValue();
                            _weightData
                                    .proteinPercent = ICAlgorithmManager.getProtein(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                            _weightData
                                    .smPercent = ICAlgorithmManager.getSkeletalMuscle(adc, 0, sex, age, weight_kg, height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                            this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            _weightData = null;
                            this._weightCenterData = new ICWeightCenterData();
                        } else {
                            // With no positive adc, the record still goes out with heart rate and
                            // BMI only, and the weighing ends the same way.
                            this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            _weightData = null;
                            this._weightCenterData = new ICWeightCenterData();
                        }
                    }
                } else if (packageType == 0xa6) {
                    if (this._isCall) {
                        return;
                    }
                    // The fields are read from the top-level map, not from a nested data map as in
                    // 0xcb.
                    Map<String, Object> data = dict;

                    Integer unit_int = (Integer) data.get("unit");
                    ICWeightUnit unit = ICWeightUnit.valueOf(unit_int);
                    if (unit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = unit;
                        Map<String, Integer> dict2 = new HashMap<>();
                        dict2.put("unit", unit_int);
                        dict2.put("type", 1);
                        ICWeightScaleBroadcastWoker.this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, dict2);
                    }

                    Integer adc = (Integer) data.get("adc");
                    Integer bfaType = (Integer) data.get("bfaType");
                    if (adc > 0 && this._weightData != null) {
                        this.stopDelayCall();
                        Integer sex = self.userInfo.sex.ordinal();
                        Integer height = self.userInfo.height;
                        Integer age = self.userInfo.age;
                        Double weight_kg = this._weightData.weight_kg;
                        ICBFAType type = self.userInfo.bfaType;
                        if (bfaType == 1) {
                            type = ICBFAType.ICBFATypeContainWater;
                        } else if (bfaType == 2) {
                            type = ICBFAType.ICBFATypeNoContainWater;
                        }

                        _weightData
                                .bmi = ICAlgorithmManager.getBMI(weight_kg, height,type.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .isStabilized = true;
                        _weightData
                                .temperature = this._temperature;
                        _weightData
                                .time = System.currentTimeMillis() / 1000;
                        this._isCall = true;
                        _weightData.imp  = adc;
                        _weightData.bfa_type  = type;

                        _weightData
                                .bmi = ICAlgorithmManager.getBMI(weight_kg, height,type.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .bodyFatPercent = ICAlgorithmManager.getBodyFatPercent(adc, 0, sex, age, weight_kg, height,type.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent(adc, 0, sex, age, weight_kg, height,type.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .visceralFat = ICAlgorithmManager.getVisceralFat(adc, 0, sex, age, weight_kg, height,type.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .musclePercent = ICAlgorithmManager.getMusclePercent(adc, 0, sex, age, weight_kg, height,type.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .bmr = ICAlgorithmManager.getBMR(adc, 0, sex, age, weight_kg, height,type.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .boneMass = ICAlgorithmManager.getBoneMass(adc, 0, sex, age, weight_kg, height,type.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .moisturePercent = ICAlgorithmManager.getMoisturePercent(adc, 0, sex, age, weight_kg, height,type.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .physicalAge = ICAlgorithmManager.getPhysicalAge(adc, 0, sex, age, weight_kg, height,type.ordinal(),userInfo.peopleType.ordinal()).intValue();
                        _weightData
                                .proteinPercent = ICAlgorithmManager.getProtein(adc, 0, sex, age, weight_kg, height,type.ordinal(),userInfo.peopleType.ordinal());
                        _weightData
                                .smPercent = ICAlgorithmManager.getSkeletalMuscle(adc, 0, sex, age, weight_kg, height,type.ordinal(),userInfo.peopleType.ordinal());
                        this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        _weightData = null;
                        this._weightCenterData = new ICWeightCenterData();
                    }
                } else if (packageType == 0xa0) {
                    if (this._weightDataCopy != null && !this._isCall && this._bStabilized) {
                        this.stopDelayAndCall();
                    }
                    if (this._weightCenterData != null && this._weightDataCopy != null) {
                        double weight_kg_l = (Double) dict.get("weight_kg_l");
                        double weight_lb_l = (Double) dict.get("weight_lb_l");
                        int weight_st_l = (Integer) dict.get("weight_st_l");
                        double weight_st_lb_l = (Double) dict.get("weight_st_lb_l");
                        double weight_kg_r = (Double) dict.get("weight_kg_r");
                        double weight_lb_r = (Double) dict.get("weight_lb_r");
                        int weight_st_r = (Integer) dict.get("weight_st_r");
                        double weight_st_lb_r = (Double) dict.get("weight_st_lb_r");
                        int precision = (Integer) dict.get("precision");
                        int leftPercent = (Integer) dict.get("weight_percent_l");
                        int rightPercent = (Integer) dict.get("weight_percent_r");
                        Integer weight_g_l = (Integer) dict.get("weight_g_l");
                        Integer weight_g_r = (Integer) dict.get("weight_g_r");
                        Integer kg_scale_division = (Integer) dict.get("kg_scale_division");
                        Integer lb_scale_division = (Integer) dict.get("lb_scale_division");
                        // A left weight within 0.001 kg of the last posted one is a repeat and is
                        // dropped. The stable 0xa4 packet has no such check.
                        if (Math.abs(weight_kg_l - this._weightCenterData.left_weight_kg) < 0.001) {
                            return;
                        }


                        // The right side is derived as the stable total minus the left, not taken
                        // from the packet, so the two sides sum to the total. For example, a total
                        // of 70.0 kg and a left of 33.5 kg give a right of 36.5 kg.
                        weight_kg_r = this._weightDataCopy.weight_kg - weight_kg_l;

                        this._weightCenterData.isStabilized = false;
                        this._weightCenterData.left_weight_g = weight_g_l;
                        this._weightCenterData.right_weight_g = weight_g_r;
                        // The kg scale division is set to 0, while the lb division comes from the
                        // stable reading.
                        this._weightCenterData.kg_scale_division = 0;
                        this._weightCenterData.lb_scale_division = this._weightDataCopy.lb_scale_division;
                        this._weightCenterData.time = System.currentTimeMillis() / 1000;
                        this._weightCenterData.leftPercent = leftPercent;
                        this._weightCenterData.rightPercent = rightPercent;
                        this._weightCenterData.left_weight_kg = weight_kg_l;
                        this._weightCenterData.right_weight_kg = weight_kg_r;

                        // The left lb value is converted from the left kg with the stable
                        // reading's lb precision, and the right lb value is the stable total lb
                        // minus it. For example, a total of 154.4 lb and a left of 73.8 lb give
                        // 80.6 lb, which toStLb turns into 5 st and 10.6 lb.
                        weight_lb_l = ICCommon.kg2lb(weight_kg_l, this._weightDataCopy.precision_lb);

                        weight_lb_r = this._weightDataCopy.weight_lb - weight_lb_l;

                        List<Object> stLb = this.toStLb(weight_lb_r);
                        weight_st_lb_r = (Double) stLb.get(1);
                        weight_st_r = (Integer) stLb.get(0);


                        // For the left side, 73.8 lb gives 5 st and 3.8 lb.
                        stLb = this.toStLb(weight_lb_l);
                        weight_st_lb_l = (Double) stLb.get(1);
                        weight_st_l = (Integer) stLb.get(0);
                        this._weightCenterData.left_weight_lb = weight_lb_l;
                        this._weightCenterData.right_weight_lb = weight_lb_r;
                        this._weightCenterData.left_weight_st = weight_st_l;
                        this._weightCenterData.right_weight_st = weight_st_r;
                        this._weightCenterData.left_weight_st_lb = weight_st_lb_l;
                        this._weightCenterData.right_weight_st_lb = weight_st_lb_r;

                        // The kg precision comes from this packet; the lb and st:lb precisions
                        // come from the stable weight record.
                        this._weightCenterData.precision_kg = precision;
                        this._weightCenterData.precision_lb = this._weightDataCopy.precision_lb;
                        this._weightCenterData.precision_st_lb = this._weightDataCopy.precision_st_lb;
                        // The record is kept after posting, so the repeat check above can compare
                        // the next left weight against it.
                        this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, this._weightCenterData.clone());
                    }
                } else if (packageType == 0xa4) {
                    if (this._weightDataCopy != null && !this._isCall && this._bStabilized) {
                        this.stopDelayAndCall();
                    }
                    if (this._weightCenterData != null && this._weightDataCopy != null) {
                        double weight_kg_l = (Double) dict.get("weight_kg_l");
                        double weight_lb_l = (Double) dict.get("weight_lb_l");
                        int weight_st_l = (Integer) dict.get("weight_st_l");
                        double weight_st_lb_l = (Double) dict.get("weight_st_lb_l");
                        double weight_kg_r = (Double) dict.get("weight_kg_r");
                        double weight_lb_r = (Double) dict.get("weight_lb_r");
                        int weight_st_r = (Integer) dict.get("weight_st_r");
                        double weight_st_lb_r = (Double) dict.get("weight_st_lb_r");
                        int precision = (Integer) dict.get("precision");
                        int leftPercent = (Integer) dict.get("weight_percent_l");
                        int rightPercent = (Integer) dict.get("weight_percent_r");
                        Integer weight_g_l = (Integer) dict.get("weight_g_l");
                        Integer weight_g_r = (Integer) dict.get("weight_g_r");
                        Integer kg_scale_division = (Integer) dict.get("kg_scale_division");
                        Integer lb_scale_division = (Integer) dict.get("lb_scale_division");


                        // Same derivation as 0xa0: the right side is the stable total minus the
                        // left.
                        weight_kg_r = this._weightDataCopy.weight_kg - weight_kg_l;

                        this._weightCenterData.isStabilized = true;
                        this._weightCenterData.left_weight_g = weight_g_l;
                        this._weightCenterData.right_weight_g = weight_g_r;
                        this._weightCenterData.kg_scale_division = 0;
                        this._weightCenterData.lb_scale_division = this._weightDataCopy.lb_scale_division;
                        this._weightCenterData.time = System.currentTimeMillis() / 1000;
                        this._weightCenterData.leftPercent = leftPercent;
                        this._weightCenterData.rightPercent = rightPercent;
                        this._weightCenterData.left_weight_kg = weight_kg_l;
                        this._weightCenterData.right_weight_kg = weight_kg_r;

                        weight_lb_l = ICCommon.kg2lb(weight_kg_l, this._weightDataCopy.precision_lb);

                        weight_lb_r = this._weightDataCopy.weight_lb - weight_lb_l;

                        List<Object> stLb = this.toStLb(weight_lb_r);
                        weight_st_lb_r = (Double) stLb.get(1);
                        weight_st_r = (Integer) stLb.get(0);


                        stLb = this.toStLb(weight_lb_l);
                        weight_st_lb_l = (Double) stLb.get(1);
                        weight_st_l = (Integer) stLb.get(0);
                        this._weightCenterData.left_weight_lb = weight_lb_l;
                        this._weightCenterData.right_weight_lb = weight_lb_r;
                        this._weightCenterData.left_weight_st = weight_st_l;
                        this._weightCenterData.right_weight_st = weight_st_r;
                        this._weightCenterData.left_weight_st_lb = weight_st_lb_l;
                        this._weightCenterData.right_weight_st_lb = weight_st_lb_r;

                        this._weightCenterData.precision_kg = precision;
                        this._weightCenterData.precision_lb = this._weightDataCopy.precision_lb;
                        this._weightCenterData.precision_st_lb = this._weightDataCopy.precision_st_lb;
                        this.postWorkerEvent(ICWUploadEventType.ICWUploadEventTypeUploadData, this._weightCenterData.clone());
                        this._weightCenterData = null;
                    }
                }
            } else {
                // A complete packet that decodes to nothing is logged as hex.
                ICLoggerHandler.logWarn(this.device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(packetData.data));
            }

        } else if (packetData.status == ICBlePacketStatus.ICBlePacketStatusImperfect) {

        } else if (packetData.status == ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            // A packet that failed its check is logged and dropped without changing any state.
            ICLoggerHandler.logWarn(this.device.getMacAddr(), "verify data error");
        }

    }

    /**
     * Marks the worker stopped, stops scanning so no more packets arrive, then reports the worker
     * finished. It does not cancel a pending delayed upload; dealloc does that.
     */
    @Override
    public void stop() {
        this.bStop = true;
        this.stopScan();
        this.postWorkerOver();
    }

    /**
     * Any Bluetooth state change ends the worker, whatever the new state.
     */
    @Override
    public void onBleStateChange(ICBleState state) {
        this.postWorkerOver();
    }

    /**
     * Feeds each scanned advertisement that has manufacturer data to the protocol handler. The
     * returned packet's status tells handlePacketData whether it is complete. Advertisements
     * without manufacturer data are ignored.
     */
    @Override
    public void onScanDevice(ICBleUScanDeviceModel model) {
        if (model.manfactureData != null) {
            ICBleProtocolPacketData packet = this._protocolHandler.addData(model.manfactureData);
            this.handlePacketData(packet, "A");

        }
    }
}
