/*
 * Drives one body-composition scale over Bluetooth LE, either through a GATT connection to one
 * service or by reading manufacturer data from advertisements when the device only broadcasts.
 * Bytes from either source go into one ICBleProtocol handler, and each complete packet is decoded
 * into maps keyed by package_type. handlePacketData turns those maps into measure steps in a fixed
 * order: live and stable weight, left/right balance, impedance with a body-fat calculation, then
 * heart rate and the end of the measurement. The fields carry one measurement across packets, so
 * _bStabilized, _isCall, _weightData, _weightDataCopy and _weightCenterData must be read together,
 * and a weight packet with state 0 resets most of them. Results leave the worker only as events
 * posted through postWorkerEvent.
 */
package cn.galvilio.icdevicemanager.manager.worker.scale;

import cn.galvilio.icbleprotocol.ICBleProtocol;
import cn.galvilio.icbleprotocol.ICBleProtocolPacketData;
import cn.galvilio.icdevicemanager.common.ICAlgorithmManager;
import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICTimer;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.notify.worker.model.upload.ICWUUploadDataExModel;

import com.holtek.libHTBodyfat.HTBodyBasicInfo;
import com.holtek.libHTBodyfat.HTBodyResultAllBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lifecycle hooks come from ICBaseWorker: initWorker starts scanning or connecting, the on*
 * callbacks answer the base class, and dealloc and stop tear the worker down.
 */
public class ICWeightScaleA4Worker extends ICBaseWorker {
    /**
     * Service whose notifications carry the scale's packets; onUploadData and
     * onDiscoverCharacteristics ignore every other service.
     */
    private static final String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
    /**
     * Target of the encoded commands written by updateUnit and updateMode.
     */
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";
    /**
     * Notify characteristic enabled once characteristic discovery for the service reports back.
     */
    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";

    /**
     * Packet assembler and codec: addData takes raw bytes and returns a packet with a status,
     * while decodeData and encodeData convert between bytes and key/value maps. A new one is
     * created in initWorker.
     */
    private ICBleProtocol _protocolHandler;
    /**
     * True once a stable weight packet has been handled; further stable weight packets are skipped
     * until a state 0 packet or a disconnect clears it.
     */
    boolean _bStabilized;
    boolean _bWriteUser;
    /**
     * Guards the heart-rate result so it is posted once per measurement; each state 0 weight
     * packet clears it.
     */
    boolean _isCall;
    /**
     * Weight record built up across packets: live weight, then stable weight and BMI, then
     * impedance and body composition, then heart rate. It is created by the first weight packet
     * and then reused, so its previous weight_kg is what new readings are compared against.
     */
    ICWeightData _weightData;
    /**
     * Set at stabilization to the same object as _weightData; the balance packets read the total
     * kg, lb and precisions from it to split the weight between left and right.
     */
    ICWeightData _weightDataCopy;
    /**
     * Left/right balance record, created only at stabilization when the scale reports balance
     * support; the stable balance packets null it, so later balance packets in that measurement
     * are dropped.
     */
    ICWeightCenterData _weightCenterData;
    /**
     * Copied into the weight record at stabilization and when impedance arrives.
     */
    double _temperature;
    /**
     * Stopped and released by dealloc, by a live weight packet after stabilization, by an
     * impedance packet and on disconnect; each of these places checks for null first.
     */
    private ICTimer _delayTimer;
    int _point_kg;
    int _point_lb;
    int _point_src;
    int _point_st;


    /**
     * Resets the measurement flags and creates the protocol handler before any data path starts,
     * since both the scan path and the connection path feed bytes into it.
     */
    @Override
    public void initWorker() {
        _bWriteUser = false;
        _bStabilized = false;
        _isCall = false;
        _temperature = 0;
        _isSupportPH = false;
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleA4);
        // A broadcast-only scale has no link to set up, so Connected is posted at once and
        // readings arrive through onScanDevice; otherwise the GATT chain starts with connect, and
        // Connected is posted later from onDiscoverCharacteristics.
        if (self.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            this.startScan();
        } else {
            this.connect();
        }
    }

    /**
     * Stops and drops the delay timer before the base class tears the worker down.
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
     * Splits pounds into whole stones of 14 lb and the leftover pounds, returned as [Integer st,
     * Double lb]. Example: 150 lb gives 10 st (150 / 14 = 10.71, truncated) and 150 - 140 = 10.0
     * lb; 27.5 lb gives 1 st and 13.5 lb. The int cast truncates toward zero, so -3 lb gives 0 st
     * and -3.0 lb.
     */
    private List toStLb(double lb) {
        int st = (int) (lb / 14.0);
        double st_lb = lb - (st * 14);
        List ret = new ArrayList();
        // Callers cast element 0 to int and element 1 to double, so the order and the boxed types
        // must stay as they are.
        ret.add(st);
        ret.add(st_lb);
        return ret;
    }

    /**
     * Wraps a measure step and its payload, a clone or null, in an UploadDataEx event; every
     * measurement result of this worker leaves through here.
     */
    private void postUploadData(ICConstant.ICMeasureStep step, Object data) {
        ICWUUploadDataExModel model = new ICWUUploadDataExModel();
        model.step = step;
        model.model = data;
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadDataEx, model);
    }

    /**
     * Acts on the status the protocol handler gave the bytes just added: error and verify-error
     * packets are only logged, only a Perfect packet is decoded, and any other status passes with
     * no action.
     */
    private void handlePacketData(ICBleProtocolPacketData packetData, String tag) {
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            ICLoggerHandler.logWarn(device.getMacAddr(), "packet data error");
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // One packet can decode into several maps, each dispatched on its package_type. Values
            // are read with unboxing casts, so a missing key or a value of another boxed type
            // throws at runtime.
            List<Map<String, Object>> datas = _protocolHandler.decodeData(packetData.data, 0);
            for (Map<String, Object> dict : datas) {
                Integer type = (Integer) dict.get("package_type");
                ICLoggerHandler.logInfo(this.device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(datas));
                // Weight packet: state 0 is a changing reading and any other state a stable one.
                // All fields are read before the branch, though the changing branch does not use
                // every one.
                if (type == 165) { //实时重量
                    int state = (int) dict.get("state");
                    int dianji = (int) dict.get("dianji"); //0 x00: 4 电极; 0x01: 8 电极 ;
                    int supportZx = (int) dict.get("supportZx");
                    int supportPh = (int) dict.get("supportPh"); // 0x00:不支持平衡模式； 0x01:支持平衡模式
                    int supportHr = (int) dict.get("supportHr"); // 0x00:不支持心率； 0x01:支持心率
                    int unitPtr = (int) dict.get("unit");
                    int precision_lb = (int) dict.get("precision_lb");
                    int precision_kg = (int) dict.get("precision_kg");
                    double weight_st_lb = (double) dict.get("weight_st_lb"); //st+lb
                    int weight_st = (int) dict.get("weight_st"); //st
                    double weight_lb = (double) dict.get("weight_lb");
                    int weight_g = (int) dict.get("weight_g");
                    double weight_kg = (double) dict.get("weight_kg");
                    int kg_scale_division = (int) dict.get("kg_scale_division");
                    int lb_scale_division = (int) dict.get("lb_scale_division");
                    int has_temperature = (int) dict.get("has_temperature");


                    // A live reading starts a new measurement: the stabilization flag, the
                    // heart-rate guard and the balance state are reset, so the next stable packet
                    // runs the whole sequence again.
                    if (state == 0) { // 称重
                        // The timer is stopped here only when a stable reading had already been
                        // seen.
                        if (_bStabilized && _delayTimer != null) {
                            _delayTimer.stop();
                            _delayTimer = null;
                        }
                        _isCall = false;
                        _bStabilized = false;
                        _weightCenterData = null;
                        _weightDataCopy = null;
                        boolean call = false;

                        // Created once and then reused across measurements.
                        if (_weightData == null) {
                            _weightData = new ICWeightData();
                            _weightData.bfa_type = userInfo.bfaType;
                        }
                        // The scale reports its display unit in every weight packet; when it
                        // differs from the user's setting, the setting is updated and an
                        // UploadData event with the unit code and type 1 is posted, so the event
                        // fires once per change, not per packet.
                        ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.valueOf(unitPtr);
                        if (unit != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = unit;
                            HashMap<String, Integer> unitDict = new HashMap<>();
                            unitDict.put("unit", unitPtr);
                            unitDict.put("type", 1);
                            this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitDict);
                        }
                        // Live weight is uploaded only when it moved by more than 0.0001 kg from
                        // the stored value; e.g. after 60.00 kg was stored, another 60.00 is not
                        // posted but 60.05 is.
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                            call = true;
                        }
                        // The heart-rate flag is refreshed on every live packet, even when nothing
                        // is uploaded.
                        _weightData.isSupportHR = supportHr == 1;
                        if (call) {
                            _weightData.kg_scale_division = kg_scale_division;
                            _weightData.lb_scale_division = lb_scale_division;
                            // dianji 1 gives 8 electrodes; any other value gives 4.
                            _weightData.electrode = (dianji == 1) ? 8 : 4;
                            _weightData.precision_kg = precision_kg;
                            // The st/lb precision is taken from the same lb precision field.
                            _weightData.precision_st_lb = precision_lb;
                            _weightData.precision_lb = precision_lb;
                            _weightData.weight_g = weight_g;
                            _weightData.weight_kg = weight_kg;
                            _weightData.weight_lb = weight_lb;
                            _weightData.weight_st = weight_st;
                            _weightData.weight_st_lb = weight_st_lb;
                            // Seconds since the epoch.
                            _weightData.time = System.currentTimeMillis() / 1000;
                            _weightData.isStabilized = false;
                            // A clone is posted because later packets keep changing _weightData.
                            this.postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, _weightData.clone());
                        }
                    } else {
                        // Unit changes are handled the same way as in the live-weight branch.
                        ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.valueOf(unitPtr);
                        if (unit != this.self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = unit;
                            HashMap<String, Integer> unitDict = new HashMap<>();
                            unitDict.put("unit", unitPtr);
                            unitDict.put("type", 1);
                            this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitDict);
                        }
                        // Only the first stable packet of a measurement is used; repeats are
                        // skipped until a state 0 packet clears the flag.
                        if (_bStabilized) {
                            return;
                        } else {
                            if (_weightData == null) {
                                _weightData = new ICWeightData();
                                _weightData.bfa_type = userInfo.bfaType;
                            }
                            // This branch runs only while _bStabilized is false, so call always
                            // starts true and the first stable packet is always uploaded; the
                            // weight comparison below cannot change that.
                            boolean call = !_bStabilized;
                            _bStabilized = true;
                            if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                                call = true;
                            }
                            _weightData.isSupportHR = supportHr == 1;
                            // Balance support is taken only from the stable packet, and it decides
                            // below whether balance tracking starts.
                            _isSupportPH = supportPh == 1;
                            if (call) {
                                _weightData.kg_scale_division = kg_scale_division;
                                _weightData.lb_scale_division = lb_scale_division;
                                _weightData.electrode = (dianji == 1) ? 8 : 4;
                                _weightData.precision_kg = precision_kg;
                                _weightData.precision_st_lb = precision_lb;
                                _weightData.precision_lb = precision_lb;
                                _weightData.weight_g = weight_g;
                                _weightData.weight_kg = weight_kg;
                                _weightData.weight_lb = weight_lb;
                                _weightData.weight_st = weight_st;
                                _weightData.weight_st_lb = weight_st_lb;
                                _weightData.isStabilized = true;
                                _weightData.temperature = _temperature;
                                // BMI comes from the stable kg weight and the user's height, with
                                // the ordinals of bfaType and peopleType passed as plain ints, so
                                // the order of those enum constants matters.
                                _weightData.bmi = ICAlgorithmManager.getBMI(_weightData.weight_kg, self.userInfo.height, self.userInfo.bfaType.ordinal(), self.userInfo.peopleType.ordinal());
                                this.postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureWeightData, _weightData.clone());
                                // Same object, not a copy: later impedance and heart-rate writes
                                // to _weightData are visible through _weightDataCopy too.
                                _weightDataCopy = _weightData;
                                // Balance packets are processed only once this object exists, that
                                // is after a stable weight from a scale reporting supportPh 1.
                                if (_isSupportPH) {
                                    _weightCenterData = new ICWeightCenterData();
                                }
                            }
                        }
                    }
                } else if (type == 160) {
                    // Changing left/right balance reading. The left weight comes from the packet,
                    // while the right side is recomputed as total minus left from the stable
                    // weight, so the two halves add up to the recorded total.
                    double weight_kg_l = (double) dict.get("weight_kg_l");
                    double weight_lb_l = (double) dict.get("weight_lb_l");
                    int weight_st_l = (int) dict.get("weight_st_l");
                    double weight_st_lb_l = (double) dict.get("weight_st_lb_l");

                    double weight_kg_r = (double) dict.get("weight_kg_r");
                    double weight_lb_r = (double) dict.get("weight_lb_r");
                    int weight_st_r = (int) dict.get("weight_st_r");
                    double weight_st_lb_r = (double) dict.get("weight_st_lb_r");

                    int precision = (int) dict.get("precision");
                    int lp = (int) dict.get("weight_percent_l");
                    int rp = (int) dict.get("weight_percent_r");
                    int weight_g_l = (int) dict.get("weight_g_l");
                    int weight_g_r = (int) dict.get("weight_g_r");
                    int kg_scale_division = (int) dict.get("kg_scale_division");
                    int lb_scale_division = (int) dict.get("lb_scale_division");

                    // Ignored until a stable weight has created the balance record.
                    if (_weightCenterData != null && _weightDataCopy != null) {
                        // A left value within 0.001 kg of the last posted one is not posted again.
                        if (Math.abs(weight_kg_l - _weightCenterData.left_weight_kg) < 0.001) {
                            return;
                        }
                        // Example: a stable total of 70.0 kg and a left value of 34.2 kg give 35.8
                        // kg on the right; the packet's own right-side kg value is replaced.
                        weight_kg_r = _weightDataCopy.weight_kg - weight_kg_l;
                        _weightCenterData.left_weight_g = weight_g_l;
                        _weightCenterData.right_weight_g = weight_g_r;
                        // Types 160 and 164 set kg_scale_division to 0, types 192 and 196 set 3;
                        // the lb division always comes from the stable weight.
                        _weightCenterData.kg_scale_division = 0;
                        _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                        _weightCenterData.isStabilized = false;
                        _weightCenterData.time = System.currentTimeMillis() / 1000;
                        _weightCenterData.leftPercent = lp;
                        _weightCenterData.rightPercent = rp;
                        _weightCenterData.left_weight_kg = weight_kg_l;
                        _weightCenterData.right_weight_kg = weight_kg_r;
                        // Left pounds are recomputed from kg at the stable weight's lb precision,
                        // and right pounds are total minus left, so the packet's lb and st values
                        // are replaced as well; e.g. a total of 154.4 lb and 75.4 lb on the left
                        // give 79.0 lb on the right, which toStLb splits into 5 st and 9.0 lb.
                        weight_lb_l = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                        weight_lb_r = _weightDataCopy.weight_lb - weight_lb_l;
                        List stLbRight = this.toStLb(weight_lb_r);
                        weight_st_r = (int) stLbRight.get(0);
                        weight_st_lb_r = (double) stLbRight.get(1);
                        List stLbLeft = this.toStLb(weight_lb_l);
                        weight_st_l = (int) stLbLeft.get(0);
                        weight_st_lb_l = (double) stLbLeft.get(1);

                        _weightCenterData.left_weight_lb = weight_lb_l;
                        _weightCenterData.right_weight_lb = weight_lb_r;
                        _weightCenterData.left_weight_st = weight_st_l;
                        _weightCenterData.right_weight_st = weight_st_r;
                        _weightCenterData.left_weight_st_lb = weight_st_lb_l;
                        _weightCenterData.right_weight_st_lb = weight_st_lb_r;

                        // The kg precision comes from the balance packet; the lb and st precisions
                        // come from the stable weight.
                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                        _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                        // Posted as unstable, and the record stays in place so later balance
                        // packets keep updating it.
                        this.postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData, _weightCenterData.clone());
                    }
                } else if (type == 164) {
                    // Stable balance reading, handled like type 160 except that it is marked
                    // stabilized, skips the 0.001 kg check and ends the balance phase.
                    double weight_kg_l = (double) dict.get("weight_kg_l");
                    double weight_lb_l = (double) dict.get("weight_lb_l");
                    int weight_st_l = (int) dict.get("weight_st_l");
                    double weight_st_lb_l = (double) dict.get("weight_st_lb_l");

                    double weight_kg_r = (double) dict.get("weight_kg_r");
                    double weight_lb_r = (double) dict.get("weight_lb_r");
                    int weight_st_r = (int) dict.get("weight_st_r");
                    double weight_st_lb_r = (double) dict.get("weight_st_lb_r");

                    int precision = (int) dict.get("precision");
                    int lp = (int) dict.get("weight_percent_l");
                    int rp = (int) dict.get("weight_percent_r");
                    int weight_g_l = (int) dict.get("weight_g_l");
                    int weight_g_r = (int) dict.get("weight_g_r");
                    int kg_scale_division = (int) dict.get("kg_scale_division");
                    int lb_scale_division = (int) dict.get("lb_scale_division");

                    if (_weightCenterData != null && this._weightDataCopy != null) {
                        weight_kg_r = _weightDataCopy.weight_kg - weight_kg_l;
                        _weightCenterData.left_weight_g = weight_g_l;
                        _weightCenterData.right_weight_g = weight_g_r;
                        _weightCenterData.kg_scale_division = 0;
                        _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                        _weightCenterData.isStabilized = true;
                        _weightCenterData.time = System.currentTimeMillis() / 1000;
                        _weightCenterData.leftPercent = lp;
                        _weightCenterData.rightPercent = rp;
                        _weightCenterData.left_weight_kg = weight_kg_l;
                        _weightCenterData.right_weight_kg = weight_kg_r;
                        weight_lb_l = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                        weight_lb_r = _weightDataCopy.weight_lb - weight_lb_l;
                        List templist = toStLb(weight_lb_r);
                        weight_st_r = (int) templist.get(0);
                        weight_st_lb_r = (double) templist.get(1);
                        templist = toStLb(weight_lb_l);
                        weight_st_l = (int) templist.get(0);
                        weight_st_lb_l = (double) templist.get(1);
                        _weightCenterData.left_weight_lb = weight_lb_l;
                        _weightCenterData.right_weight_lb = weight_lb_r;
                        _weightCenterData.left_weight_st = weight_st_l;
                        _weightCenterData.right_weight_st = weight_st_r;
                        _weightCenterData.left_weight_st_lb = weight_st_lb_l;
                        _weightCenterData.right_weight_st_lb = weight_st_lb_r;

                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                        _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                        this.postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData, _weightCenterData.clone());
                        // Clearing the record drops any further balance packets of this
                        // measurement, and AdcStart then announces that the impedance phase
                        // follows.
                        _weightCenterData = null;
                        this.postUploadData(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, null);
                    }
                } else if (type == 192) {
                    // Changing balance reading handled like type 160, but with kg_scale_division
                    // 3.
                    double weight_kg_l = (double) dict.get("weight_kg_l");
                    double weight_lb_l = (double) dict.get("weight_lb_l");
                    int weight_st_l = (int) dict.get("weight_st_l");
                    double weight_st_lb_l = (double) dict.get("weight_st_lb_l");

                    double weight_kg_r = (double) dict.get("weight_kg_r");
                    double weight_lb_r = (double) dict.get("weight_lb_r");
                    int weight_st_r = (int) dict.get("weight_st_r");
                    double weight_st_lb_r = (double) dict.get("weight_st_lb_r");

                    int precision = (int) dict.get("precision");
                    int lp = (int) dict.get("weight_percent_l");
                    int rp = (int) dict.get("weight_percent_r");
                    int weight_g_l = (int) dict.get("weight_g_l");
                    int weight_g_r = (int) dict.get("weight_g_r");
                    int kg_scale_division = (int) dict.get("kg_scale_division");
                    int lb_scale_division = (int) dict.get("lb_scale_division");

                    if (_weightCenterData != null && this._weightDataCopy != null) {
                        if (Math.abs(weight_kg_l - _weightCenterData.left_weight_kg) < 0.001) {
                            return;
                        }
                        weight_kg_r = _weightDataCopy.weight_kg - weight_kg_l;
                        _weightCenterData.left_weight_g = weight_g_l;
                        _weightCenterData.right_weight_g = weight_g_r;
                        _weightCenterData.kg_scale_division = 3;
                        _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                        _weightCenterData.isStabilized = false;
                        _weightCenterData.time = System.currentTimeMillis() / 1000;
                        _weightCenterData.leftPercent = lp;
                        _weightCenterData.rightPercent = rp;
                        _weightCenterData.left_weight_kg = weight_kg_l;
                        _weightCenterData.right_weight_kg = weight_kg_r;
                        weight_lb_l = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                        weight_lb_r = _weightDataCopy.weight_lb - weight_lb_l;
                        List templist = toStLb(weight_lb_r);
                        weight_st_r = (int) templist.get(0);
                        weight_st_lb_r = (double) templist.get(1);
                        templist = toStLb(weight_lb_l);
                        weight_st_l = (int) templist.get(0);
                        weight_st_lb_l = (double) templist.get(1);
                        _weightCenterData.left_weight_lb = weight_lb_l;
                        _weightCenterData.right_weight_lb = weight_lb_r;
                        _weightCenterData.left_weight_st = weight_st_l;
                        _weightCenterData.right_weight_st = weight_st_r;
                        _weightCenterData.left_weight_st_lb = weight_st_lb_l;
                        _weightCenterData.right_weight_st_lb = weight_st_lb_r;

                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                        _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                        this.postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData, _weightCenterData.clone());
                    }
                } else if (type == 196) {
                    // Stable balance reading handled like type 164, but with kg_scale_division 3;
                    // it also ends the balance phase and posts AdcStart.
                    double weight_kg_l = (double) dict.get("weight_kg_l");
                    double weight_lb_l = (double) dict.get("weight_lb_l");
                    int weight_st_l = (int) dict.get("weight_st_l");
                    double weight_st_lb_l = (double) dict.get("weight_st_lb_l");

                    double weight_kg_r = (double) dict.get("weight_kg_r");
                    double weight_lb_r = (double) dict.get("weight_lb_r");
                    int weight_st_r = (int) dict.get("weight_st_r");
                    double weight_st_lb_r = (double) dict.get("weight_st_lb_r");

                    int precision = (int) dict.get("precision");
                    int lp = (int) dict.get("weight_percent_l");
                    int rp = (int) dict.get("weight_percent_r");
                    int weight_g_l = (int) dict.get("weight_g_l");
                    int weight_g_r = (int) dict.get("weight_g_r");
                    int kg_scale_division = (int) dict.get("kg_scale_division");
                    int lb_scale_division = (int) dict.get("lb_scale_division");
                    if (_weightCenterData != null && _weightDataCopy != null) {
                        weight_kg_r = _weightDataCopy.weight_kg - weight_kg_l;
                        _weightCenterData.left_weight_g = weight_g_l;
                        _weightCenterData.right_weight_g = weight_g_r;
                        _weightCenterData.kg_scale_division = 3;
                        _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                        _weightCenterData.isStabilized = true;
                        _weightCenterData.time = System.currentTimeMillis() / 1000;
                        _weightCenterData.leftPercent = lp;
                        _weightCenterData.rightPercent = rp;
                        _weightCenterData.left_weight_kg = weight_kg_l;
                        _weightCenterData.right_weight_kg = weight_kg_r;
                        weight_lb_l = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                        weight_lb_r = _weightDataCopy.weight_lb - weight_lb_l;
                        List templist = toStLb(weight_lb_r);
                        weight_st_r = (int) templist.get(0);
                        weight_st_lb_r = (double) templist.get(1);
                        templist = toStLb(weight_lb_l);
                        weight_st_l = (int) templist.get(0);
                        weight_st_lb_l = (double) templist.get(1);
                        _weightCenterData.left_weight_lb = weight_lb_l;
                        _weightCenterData.right_weight_lb = weight_lb_r;
                        _weightCenterData.left_weight_st = weight_st_l;
                        _weightCenterData.right_weight_st = weight_st_r;
                        _weightCenterData.left_weight_st_lb = weight_st_lb_l;
                        _weightCenterData.right_weight_st_lb = weight_st_lb_r;

                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                        _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                        this.postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureCenterData, _weightCenterData.clone());
                        _weightCenterData = null;
                        this.postUploadData(ICConstant.ICMeasureStep.ICMeasureStepAdcStart, null);
                    }
                } else if (type == 166) { //阻抗
                    // Five impedance values: adc1 feeds the whole-body impedance and adc2 to adc5
                    // the left arm, right arm, left leg and right leg impedances of the body-fat
                    // calculation below.
                    double adc1 = (double) dict.get("adc1");
                    double adc2 = (double) dict.get("adc2");
                    double adc3 = (double) dict.get("adc3");
                    double adc4 = (double) dict.get("adc4");
                    double adc5 = (double) dict.get("adc5");
                    int unitPtr = (int) dict.get("unit");
                    int device_type = (int) dict.get("device_type");
                    // Same unit-change handling as in the weight packet.
                    ICConstant.ICWeightUnit unit = ICConstant.ICWeightUnit.valueOf(unitPtr);
                    if (unit != self.userInfo.weightUnit) {
                        self.userInfo.weightUnit = unit;
                        HashMap<String, Integer> unitDict = new HashMap<>();
                        unitDict.put("unit", unitPtr);
                        unitDict.put("type", 1);
                        this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, unitDict);
                    }
                    // Impedance is attached only to an existing weight record; without one, the
                    // packet changes nothing but the unit.
                    if (_weightData != null) {
                        _weightData.imp = adc1;
                        _weightData.imp2 = adc2;
                        _weightData.imp3 = adc3;
                        _weightData.imp4 = adc4;
                        _weightData.imp5 = adc5;
                        if (_delayTimer != null) {
                            _delayTimer.stop();
                            _delayTimer = null;
                        }
                        // The record is marked stabilized here as well, so the flag is set even if
                        // no stable weight packet came first.
                        _weightData.isStabilized = true;
                        _weightData.temperature = _temperature;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        // The device type selects how results are computed: 0x26 or 0xa6 runs the
                        // body-fat calculator here and sets data_calc_type 0, 0x24 or 0xa4 only
                        // sets data_calc_type 2, and any other value leaves data_calc_type as it
                        // was.
                        if (device_type == 0x26 || device_type == 0xa6) {
                            _weightData.data_calc_type = 0;
                            HTBodyBasicInfo basicInfo = null;
                            HTBodyResultAllBody calcInst = new HTBodyResultAllBody();
                            // Male maps to 1, every other sex value to 0.
                            int sexType = 0;
                            if (self.userInfo.sex == ICConstant.ICSexType.ICSexTypeMale) {
                                sexType = 1;
                            }
                            // Inputs are the user's height and age with the stored kg weight; the
                            // int casts on the impedances drop any fraction.
                            basicInfo = new HTBodyBasicInfo(sexType, self.userInfo.height, _weightData.weight_kg, self.userInfo.age);
                            basicInfo.htZAllBodyImpedance = (int) adc1;
                            basicInfo.htZLeftArmImpedance = (int) adc2;
                            basicInfo.htZRightArmImpedance = (int) adc3;
                            basicInfo.htZLeftLegImpedance = (int) adc4;
                            basicInfo.htZRightLegImpedance = (int) adc5;
                            int ret = calcInst.getBodyfatWithBasicInfo(basicInfo);
                            // A non-zero return leaves the body-composition fields as they were,
                            // and the record is still uploaded below.
                            if (ret == 0) {
                                _weightData.bodyFatPercent = calcInst.htBodyfatPercentage;
                                _weightData.subcutaneousFatPercent = calcInst.htBodyfatSubcut;
                                _weightData.visceralFat = calcInst.htVFAL; //内脏脂肪等级
                                _weightData.musclePercent = calcInst.htMusclePercentage;
                                _weightData.bmr = calcInst.htBMR;
                                _weightData.bmi = calcInst.htBMI;
                                _weightData.boneMass = calcInst.htBoneKg;
                                _weightData.physicalAge = calcInst.htBodyAge;
                                _weightData.proteinPercent = calcInst.htProteinPercentage;
                                _weightData.moisturePercent = calcInst.htWaterPercentage;
                                // smPercent is derived from bodyFatPercent alone; e.g. 22.3 gives
                                // (1000 - 223) * 0.6875 = 534.1875, rounded up to 535.
                                _weightData.smPercent = Math.ceil((1000 - (_weightData.bodyFatPercent * 10)) * 0.6875);
                                _weightData.extData.left_arm = calcInst.htBodyfatPercentageLeftArm;
                                _weightData.extData.right_arm = calcInst.htBodyfatPercentageRightArm;
                                _weightData.extData.left_leg = calcInst.htBodyfatPercentageLeftLeg;
                                _weightData.extData.right_leg = calcInst.htBodyfatPercentageRightLeg;
                                _weightData.extData.all_body = calcInst.htBodyfatPercentageTrunk;
                                _weightData.extData.left_arm_muscle = calcInst.htMuscleKgLeftArm;
                                _weightData.extData.right_arm_muscle = calcInst.htMuscleKgRightArm;
                                _weightData.extData.left_leg_muscle = calcInst.htMuscleKgLeftLeg;
                                _weightData.extData.right_leg_muscle = calcInst.htMuscleKgRightLeg;
                                _weightData.extData.all_body_muscle = calcInst.htMuscleKgTrunk;
                            }
                        } else if (device_type == 0x24 || device_type == 0xa4) {
                            _weightData.data_calc_type = 2;
                        }
                        // The impedance result is posted before HrStart, which opens the
                        // heart-rate phase that type 167 completes.
                        this.postUploadData(ICConstant.ICMeasureStep.ICMeasureStepAdcResult, _weightData.clone());

                        this.postUploadData(ICConstant.ICMeasureStep.ICMeasureStepHrStart, null);
                    }
                } else if (type == 167) { //心率测量结束
                    // The heart rate is posted once per measurement; a repeat packet, or one that
                    // arrives with no weight record, is ignored.
                    if (_isCall || _weightData == null) {
                        return;
                    }
                    _isCall = true;
                    int hr = (int) dict.get("hr");
                    _weightData.hr = hr;
                    this.postUploadData(ICConstant.ICMeasureStep.ICMeasureStepHrResult, _weightData.clone());
                    // MeasureOver follows the heart-rate result and closes the sequence the weight
                    // packets started.
                    this.postUploadData(ICConstant.ICMeasureStep.ICMeasureStepMeasureOver, null);
                }
            }
            // A Perfect packet that decodes to no maps is logged with its bytes in hex.
            if (datas.size() == 0) {
                ICLoggerHandler.logWarn(this.device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(packetData.data));
            }
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.logWarn(this.device.getMacAddr(), "verify data error");
        }
    }

    /**
     * Encodes a weight-unit command with encoder type 3 and writes it with response to the write
     * characteristic; only the first packet the encoder returns is sent.
     */
    private void updateUnit(ICConstant.ICRulerUnit unit) {
        ICLoggerHandler.logInfo(this.device.getMacAddr(), "update weight unit:%s", unit);
        HashMap<String, Object> dict = new HashMap<>();
        dict.put("unit", unit.getValue());
        List<byte[]> datas = _protocolHandler.encodeData(dict, 3);
        writeData(datas.get(0), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
    }

    /**
     * Works like updateUnit, but sends the measure mode under the key type with encoder type 2.
     */
    private void updateMode(ICConstant.ICRulerMeasureMode mode) {
        ICLoggerHandler.logInfo(this.device.getMacAddr(), "update mode :%s", mode);
        HashMap<String, Object> dict = new HashMap<>();
        dict.put("type", mode.getValue());
        List<byte[]> datas = _protocolHandler.encodeData(dict, 2);
        writeData(datas.get(0), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
    }

    /**
     * Any change of the Bluetooth adapter state ends the worker, whatever the new state.
     */
    @Override
    public void onBleStateChange(ICConstant.ICBleState state) {
        this.postWorkerOver();
    }

    /**
     * Connected starts service discovery; every other state counts as lost: the timer is stopped,
     * the stabilization flag is cleared so a later session starts fresh, and the worker ends
     * before Disconnected is posted.
     */
    @Override
    public void onConnectState(ICConstant.ICDeviceConnectState state, Exception error) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            this.discoverServices();
        } else {
            if (this._delayTimer != null) {
                this._delayTimer.stop();
                this._delayTimer = null;
            }
            this._bStabilized = false;
            this.postWorkerOver();
            this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    /**
     * Neither the service list nor the error is inspected; characteristic discovery for the scale
     * service always follows.
     */
    @Override
    public void onDiscoverServices(List<String> services, Exception error) {
        this.discoverCharacteristics(SERVICE_UUID);
    }

    /**
     * Enabling notifications is the last setup step, so Connected is posted right after it on the
     * connected path.
     */
    @Override
    public void onDiscoverCharacteristics(String service, List<ICBleCharacteristicModel> characteristics, Exception error) {
        if (service.equalsIgnoreCase(SERVICE_UUID)) {
            this.setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
            this.postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    /**
     * Notifications from other services are ignored; the bytes are appended to the protocol
     * handler, and the status of the packet it returns decides what handlePacketData does.
     */
    @Override
    public void onUploadData(byte[] data, String service, ICBleCharacteristicModel characteristic, Exception error) {
        if (service.equalsIgnoreCase(SERVICE_UUID)) {
            ICBleProtocolPacketData packetData = this._protocolHandler.addData(data);
            this.handlePacketData(packetData, characteristic.characteristic);
        }
    }

    /**
     * Only defers to the base class; handlePacketData reads the user's data from self.userInfo
     * when stable weight and impedance are processed.
     */
    @Override
    public void onUpdateUserInfo(ICUserInfo userInfo, ICUserInfo oldUserInfo) {
        super.onUpdateUserInfo(userInfo, oldUserInfo);
    }

    /**
     * This scale takes no setting commands: each one gets a FunctionIsNotSupport feedback for its
     * event id.
     */
    @Override
    public void onSettingCmdEvent(Integer eventId, ICSettingPublishEvent.ICSettingPublishCode type, Object model) {
        self.postFeedBackSettingEvent(eventId, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
    }

    /**
     * A broadcast scale has no connection to close, so stopping sets bStop, ends the scan and ends
     * the worker; connected scales use the base class stop.
     */
    @Override
    public void stop() {
        if (this.scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            this.bStop = true;
            this.stopScan();
            this.postWorkerOver();
        } else {
            super.stop();
        }
    }

    /**
     * Cleared in initWorker and set from supportPh by the first stable weight packet; while true,
     * that packet creates the balance record.
     */
    boolean _isSupportPH;

    /**
     * Broadcast path: the manufacturer data of each advertisement goes through the same protocol
     * handler and packet handling as notifications, and advertisements without it are skipped.
     */
    @Override
    public void onScanDevice(ICBleUScanDeviceModel model) {
        if (model.manfactureData != null) {
            ICBleProtocolPacketData packet = _protocolHandler.addData(model.manfactureData);
            handlePacketData(packet, "A");
        }
    }
}
