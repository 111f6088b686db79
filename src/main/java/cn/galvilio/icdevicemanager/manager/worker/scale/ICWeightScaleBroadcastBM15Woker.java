/*
 * Turns broadcast advertisements from a BM15 body-fat scale into weight uploads, with no
 * connection to the device. Manufacturer data from each scan result goes into the BM15 protocol
 * handler, and each complete decoded packet drives a small state machine in handlePacketData.
 * Packets with state 0 post live readings. A first state 1 or state 2 packet marks the reading
 * stable and starts a five-second delayed final upload. A state 2 packet with a positive adc posts
 * body composition at once. The flags _bStabilized and _isCall, plus the shared _weightData
 * record, track one measurement cycle; a state 0 packet after a stable phase starts the next
 * cycle.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.List;
import java.util.Map;

/**
 * 广播体脂称 逻辑处理
 */
public class ICWeightScaleBroadcastBM15Woker extends ICBaseWorker {
    /**
     * Last decoded "temp" value; kept between packets and copied into every stable upload.
     */
    private double _temperature;
    /**
     * True once a stable reading (state 1, or state 2 without adc) has been seen in the current
     * cycle; only a state 0 packet clears it.
     */
    private boolean _bStabilized;
    /**
     * True once the final result of the current cycle has been posted, by the timer, by
     * stopDelayAndCall or by the impedance branch; it blocks further delayCall uploads until a
     * state 0 packet resets it.
     */
    private boolean _isCall;
    /**
     * Created in initWorker; onScanDevice uses it, so packets cannot be handled before initWorker
     * runs.
     */
    private ICBleProtocol _protocolHandler;
    /**
     * Working record for the cycle; it is set to null after an immediate final or impedance upload
     * and is rebuilt lazily by the next state 0, state 1 or adc-less state 2 packet.
     */
    private ICWeightData _weightData;
    /**
     * Pending five-second final-upload timer; it is non-null only while a delayed upload is
     * scheduled.
     */
    private ICTimer _delayTimer;

    @Override
    public void initWorker() {
        // Flags are reset before scanning starts, so the first packet is treated as the start of a
        // fresh cycle.
        this._isCall = false;
        this._bStabilized = false;
        this._temperature = 0;
       this._protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerBroadcastScaleBM15);
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        startScan();
    }

    /**
     * Cancels any pending delayed upload so its callback cannot post after the base worker is torn
     * down.
     */
    @Override
    public void dealloc() {
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
        super.dealloc();
    }

    /**
     * Returns false without doing anything once the cycle's final result is out. Otherwise it
     * cancels any earlier timer and schedules a fresh one. Each repeated stable packet therefore
     * pushes the upload back, and it fires five seconds after the last call.
     */
    public boolean delayCall() {
        if (_isCall) return false;
        stopDelayCall();
        // The snapshot is taken now, not when the timer fires, so later changes to _weightData do
        // not affect the delayed upload.
        final ICWeightData tempData = _weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature = _temperature;
        // BMI is worked out only for this final snapshot; live readings carry no BMI.
        tempData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg, userInfo.height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
        tempData.time = System.currentTimeMillis() / 1000;
        (_delayTimer = ICTimer.create(5000, new ICTimer.ICTimerCallBack() {
            @Override
            public void onCallBack() {
                if (_delayTimer != null) {
                    _delayTimer.stop();
                    _delayTimer = null;
                }
                // Marking the cycle as called stops later stable packets from scheduling another
                // upload until a state 0 packet arrives.
                _isCall = true;
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
            }
        })).start();

        return true;
    }

    /**
     * Same snapshot as delayCall, but it is posted immediately instead of after five seconds, and
     * the working record is then dropped.
     */
    public void stopDelayAndCall() {
        if (_isCall) return;
        stopDelayCall();
        final ICWeightData tempData = _weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature = _temperature;
        tempData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg, userInfo.height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
        tempData.time = System.currentTimeMillis() / 1000;
        _isCall = true;
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
        _weightData = null;
    }

    public void stopDelayCall() {
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
    }

    /**
     * Dispatches on packet status. Only a perfect packet is decoded; error and verify-error
     * packets are logged, and an imperfect packet is ignored with nothing logged or posted.
     */
    private void handlePacketData(ICBleProtocolPacketData packetData, String charTag) {
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "packet data error");
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            List<Map<String, Object>> datas = _protocolHandler.decodeData(packetData.data, 0);
            if (datas.size() > 0) {
                // Only the first decoded map is used, even if decodeData returns more than one.
                Map<String, Object> dict = datas.get(0);
                Integer package_type, state, precision;
                Integer sex = 0, height = 0, age = 0;
                Integer weight_st, kg_scale_division, lb_scale_division, weight_g, imp = 0;
                double weight_lb, weight_st_lb, weight_kg;
                Integer adc;
                package_type = (Integer) dict.get("package_type");
                ICLoggerHandler.logInfo(device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(datas));
                state = (Integer) dict.get("state");
                weight_kg = (Double) dict.get("weight_kg");
                weight_lb = (Double) dict.get("weight_lb");
                weight_st = (Integer) dict.get("weight_st");
                weight_st_lb = (Double) dict.get("weight_st_lb");
                // Unboxes the Integer temperature and widens it to double.
                _temperature = (Integer) dict.get("temp");
                adc = (Integer) dict.get("adc");
                precision = (Integer) dict.get("precision");
                weight_g = (Integer) dict.get("weight_g");
                kg_scale_division = (Integer) dict.get("kg_scale_division");
                lb_scale_division = (Integer) dict.get("lb_scale_division");

                // State 0 is a changing, not yet stable, reading.
                if (package_type == 1 && state == 0) {
                    // The scale left a stable phase before the delayed upload fired. The pending
                    // timer is cancelled and the stable record is posted straight away, unless a
                    // final result was already sent.
                    if (_bStabilized) {
                        stopDelayCall();
                        if (!_isCall) {
                            _weightData.isStabilized = true;
                            _weightData.temperature = _temperature;
                            _weightData.time = System.currentTimeMillis() / 1000;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        }
                    }
                    // Starts a new cycle, so the next stable packet will schedule a final upload
                    // again.
                    _isCall = false;
                    _bStabilized = false;
                    if (_weightData == null) {
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = userInfo.bfaType;
                    }
                    boolean needCall = false;
                    // A reading is posted only when the kg value changes; for example, 60.00 to
                    // 60.05 differs by 0.05 > 0.0001 and is posted, while a repeat of 60.00 is
                    // not.
                    if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                        needCall = true;
                    }
                    if (needCall) {
                        _weightData.lb_scale_division = lb_scale_division;
                        _weightData.kg_scale_division = kg_scale_division;
                        _weightData.weight_g = weight_g;
                        _weightData.weight_kg = weight_kg;
                        _weightData.weight_lb = weight_lb;
                        _weightData.precision_kg = precision;
                        _weightData.precision_st_lb = precision;
                        _weightData.precision_lb = precision;
                        _weightData.weight_kg = weight_kg;
                        _weightData.weight_lb = weight_lb;
                        _weightData.weight_st = weight_st;
                        _weightData.weight_st_lb = weight_st_lb;
                        _weightData.temperature = _temperature;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        _weightData.isStabilized = false;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    }
                } else if (package_type == 1 && state == 1) {
                    // A repeated stable packet only reschedules the delayed final upload and skips
                    // the rest.
                    if (_bStabilized) {
                        delayCall();
                        return;
                    } else {
                        if (_weightData == null) {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }
                        // In this branch _bStabilized is false, so needCall starts as true and the
                        // first stable packet is always posted.
                        boolean needCall = !_bStabilized;
                        _bStabilized = true;
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                            needCall = true;
                        }
                        if (needCall) {
                            _weightData.kg_scale_division = kg_scale_division;
                            _weightData.lb_scale_division = lb_scale_division;
                            _weightData.weight_g = weight_g;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.precision_kg = precision;
                            _weightData.precision_st_lb = precision;
                            _weightData.precision_lb = precision;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            // The stable reading is posted at once as non-final, then scheduled as
                            // the final upload five seconds later.
                            delayCall();
                        }
                    }
                } else if (package_type == 1 && state == 2) {
                    // A positive adc means an impedance result: body composition is computed from
                    // the weight of the current record and the stored user profile.
                    if (adc > 0) {
                        if (_weightData != null) {
                            // The impedance result replaces the delayed upload, so the pending
                            // timer is cancelled before posting.
                            stopDelayCall();
                            sex = userInfo.sex.ordinal();
                            height = userInfo.height;
                            age = userInfo.age;
                            double weight = _weightData.weight_kg;
                            _weightData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg, userInfo.height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.isStabilized = true;
                            _weightData.temperature = _temperature;
                            _weightData.time = System.currentTimeMillis() / 1000;
                            _isCall = true;
                            _weightData.imp = adc;
                            _weightData.bmi = ICAlgorithmManager.getBMI(weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            // imp stays 0 in this method, so each algorithm call gets adc together
                            // with a second value of 0.
                            _weightData.bodyFatPercent = ICAlgorithmManager.getBodyFatPercent(adc, imp, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent(adc, imp, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.visceralFat = ICAlgorithmManager.getVisceralFat(adc, imp, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.musclePercent = ICAlgorithmManager.getMusclePercent(adc, imp, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.bmr = ICAlgorithmManager.getBMR(adc, imp, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.boneMass = ICAlgorithmManager.getBoneMass(adc, imp, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.moisturePercent = ICAlgorithmManager.getMoisturePercent(adc, imp, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.physicalAge = ICAlgorithmManager.getPhysicalAge(adc, imp, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.proteinPercent = ICAlgorithmManager.getProtein(adc, imp, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.smPercent = ICAlgorithmManager.getSkeletalMuscle(adc, imp, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            // Clearing the record, with _isCall already true, makes later stable
                            // packets a no-op until a state 0 packet starts a new cycle.
                            _weightData = null;
                        } else {
                            // An impedance packet with no working record, for example one that
                            // follows an already completed cycle, is only logged.
                            ICLoggerHandler.logInfo(device.getMacAddr(), "imp...");
                        }
                    } else if (!_bStabilized) {
                        // State 2 without adc, before any stable packet, is handled like a first
                        // state 1 packet: it is posted and the delayed final upload is scheduled.
                        if (_weightData == null) {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }
                        boolean needCall = true;
                        _bStabilized = true;
                        if (needCall) {
                            _weightData.kg_scale_division = kg_scale_division;
                            _weightData.lb_scale_division = lb_scale_division;
                            _weightData.weight_g = weight_g;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.precision_kg = precision;
                            _weightData.precision_st_lb = precision;
                            _weightData.precision_lb = precision;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            delayCall();
                        }
                    }
                }
            } else {
                ICLoggerHandler.logWarn(device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(packetData.data));
            }
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect) {
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            // Verification failures are only logged; the worker state is left unchanged.
            ICLoggerHandler.logWarn(device.getMacAddr(), "verify data error");
        }
    }

    @Override
    public void stop() {
        // bStop is set before the scan stops and the worker-over notice is posted.
        bStop = true;
        stopScan();
        postWorkerOver();
    }

    @Override
    public void onBleStateChange(ICConstant.ICBleState state) {
        // Any Bluetooth state change ends the worker, whatever the new state is.
        postWorkerOver();
    }

    @Override
    public void onScanDevice(ICBleUScanDeviceModel deviceModel) {
        // Scan results without manufacturer data are skipped, because the scale's payload travels
        // only in that field.
        if (deviceModel.manfactureData != null) {
            // The protocol handler receives each advertisement's bytes and returns a packet whose
            // status decides how it is handled.
            ICBleProtocolPacketData packetData = this._protocolHandler.addData(deviceModel.manfactureData);
            handlePacketData(packetData, "A");
        }
    }
}
