/*
 * Turns weight-scale advertisements into measurement events without a connection. onScanDevice
 * cuts each scan result's manufacturer data down to an 8-byte payload and hands it to the scale
 * protocol handler, and handlePacketData dispatches the decoded entries by package_type. Live
 * weight entries start or update the measurement held in _weightData and post unstable readings.
 * Stable weight entries arm a delay through delayCall that posts the final result, unless
 * impedance, scale-computed results or a center-point entry finish it sooner. _isCall records that
 * the final result is out, and after it _weightCenterData lets left/right balance entries be
 * derived from the stable total in _weightDataCopy.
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
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ICWeightScaleBroadcastBM02Woker extends ICBaseWorker {

    /**
     * Scale-protocol decoder created in initWorker; addData turns scan payloads into packets with
     * a status, and decodeData turns a perfect packet into a list of keyed entries.
     */
    private ICBleProtocol _protocolHandler;
    /**
     * Measurement being built: created lazily by the first weight entry and updated in place. It
     * is set to null by a live entry after a stable one and by the final-post paths, except the
     * delay timer's, which leaves it.
     */
    private ICWeightData _weightData;
    /**
     * Assigned the same object as _weightData at the first stable entry, so it is a reference, not
     * a separate copy, and survives _weightData being nulled. The center-point branches take the
     * total kg, lb and precisions from it; each live weight entry clears it.
     */
    private ICWeightData _weightDataCopy;
    /**
     * Left/right balance record; while null, center-point entries are skipped. It is created fresh
     * after each final weight post and cleared by live weight entries and by each stable
     * center-point entry.
     */
    private ICWeightCenterData _weightCenterData;
    private boolean _bWriteWithResp;
    private boolean _is_get_point;
    private int _point_src;
    private int _point_kg;
    private int _point_lb;
    private int _point_st;
    private Map<String,Object> _points;
    /**
     * Last decoded temperature, kept apart from _weightData so final posts can stamp it onto a
     * cloned or replaced record.
     */
    private double _temperature;
    private boolean _isWriting;
    /**
     * True once the final result of the current measurement has been posted. delayCall,
     * stopDelayAndCall and the current-weight and body-composition branches then do nothing until
     * a live weight entry resets it.
     */
    private boolean _isCall;
    /**
     * Pending delay armed by delayCall; non-null only while a stable weight waits to be posted as
     * final.
     */
    private ICTimer _delayTimer;
    private ArrayList<ICBleWriteDataObject> _writeDatas;
    private Integer _writeIndex;
    private boolean _bWriteUser;
    /**
     * Set by the first stable weight entry; a later live weight entry uses it to flush an unposted
     * final result and start a new measurement.
     */
    private boolean _bStabilized;
    /**
     * Switched on by a 0x10 entry and reset only by initWorker. When true, body composition is
     * computed here from the impedance value, and the scale's 0xfe and 0xfb results are ignored.
     */
    private boolean _is_app_calc;

    static final private String SERVICE_UUID = "0000FFB0-0000-1000-8000-00805F9B34FB";
    static final private String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";
    static final private String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";
    static final private String CHARACTERISTICS_READ_UUID = "0000FFB3-0000-1000-8000-00805F9B34FB";

    /**
     * Resets all measurement state and creates the decoder before startScan, so scan callbacks
     * find it ready. The connected event is posted before any scan result arrives, as this worker
     * reads its data only from advertisements.
     */
    @Override
    public void initWorker(){
        _is_get_point = false;
        _isCall = false;
        _bWriteWithResp = false;
        _isWriting = false;
        _temperature = 0;
        _writeDatas = new ArrayList<ICBleWriteDataObject>();
        _writeIndex = 0;
        _bWriteUser = false;
        _bStabilized = false;
        _is_app_calc = false;
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScale);
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        startScan();
    }

    /**
     * Stops any pending delay first so the delayCall callback does not fire after teardown, then
     * lets the base class release the rest.
     */
    @Override
    public void dealloc(){
        if(_delayTimer != null){
            _delayTimer.stop();
            _delayTimer = null;
        }
        super.dealloc();
    }

    /**
     * Splits a pound value (callers pass lb) into whole stones of 14 lb and leftover pounds,
     * returned as [Integer st, Double lb]. For example, 160.5 / 14 = 11.46, giving 11 st and 160.5
     * - 154 = 6.5 lb. The int cast truncates toward zero, so -3 gives 0 st and -3 lb.
     */
    private List toStLb (double kg){
        // st
        int st = (int) (kg/14);
        double st_lb = kg-st*14;
        ArrayList ret = new ArrayList();
        ret.add(st);
        ret.add(st_lb);
        return ret;
    }

    /**
     * Schedules the final result for the current measurement: a clone of _weightData is marked
     * stabilized and stamped with _temperature, BMI and the time, but posted only when the timer
     * fires. It returns false and does nothing if the final result is already out. Each call
     * cancels the previous timer first, so at most one is pending and repeated calls push the
     * deadline back. _weightData must be non-null.
     */
    public boolean delayCall(){
        if (_isCall){
            return false;
        }
        stopDelayCall();
        final ICWeightData tempData = _weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature = _temperature;
        Integer height = userInfo.height;
        double weight_kg = _weightData.weight_kg;
        tempData.bmi = ICAlgorithmManager.getBMI(weight_kg,height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());

        // The timestamp is in whole seconds, taken when the delay is armed rather than when it
        // fires.
        tempData.time = System.currentTimeMillis() / 1000;

        // The callback stops and drops its own timer so it fires once. It then marks the
        // measurement posted and opens center-point tracking with a fresh _weightCenterData,
        // leaving _weightData in place.
        _delayTimer = ICTimer.create(5*1000, new ICTimer.ICTimerCallBack() {
            @Override
            public void onCallBack() {
                if(_delayTimer != null){
                    _delayTimer.stop();
                    _delayTimer = null;
                }
                _isCall = true;
                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
                _weightCenterData = new ICWeightCenterData();
            }
        });
        _delayTimer.start();
        return true;
    }

    /**
     * Posts the final result at once instead of waiting for the timer, with the same snapshot and
     * BMI as delayCall, then clears _weightData. Center-point branches call it so the weight
     * result goes out first and _weightCenterData exists before the same entry's balance values
     * are computed. It does nothing if the final result is already out.
     */
    public void stopDelayAndCall(){
        if (_isCall){
            return;
        }
        stopDelayCall();
        ICWeightData tempData = _weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature = _temperature;
        Integer height = userInfo.height;
        double weight_kg = _weightData.weight_kg;
        tempData.bmi = ICAlgorithmManager.getBMI(weight_kg,height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
        tempData.time = System.currentTimeMillis() / 1000;
        _isCall = true;
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
        _weightCenterData = new ICWeightCenterData();
        _weightData = null;
    }

    /**
     * Cancels a pending delayCall without posting; does nothing when no timer is pending.
     */
    public void stopDelayCall(){
        if(_delayTimer != null){
            _delayTimer.stop();
            _delayTimer = null;
        }
    }

    /**
     * Acts on one packet by its status; only a perfect packet is decoded, and each resulting entry
     * is handled by package_type against the shared measurement state. Inside the loop, continue
     * moves to the next entry, while break leaves the loop and drops the packet's remaining
     * entries.
     */
    private void handlePacketData(ICBleProtocolPacketData packetData,String characteristic){
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError){
            ICLoggerHandler.logWarn(device.getMacAddr(),"packet data error");

        }else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect){

            // One packet can decode to several entries; an empty list is logged with the raw bytes
            // after the loop.
            List<Map<String,Object>> list = _protocolHandler.decodeData(packetData.data,0);

            for (Map<String, Object> dict : list){

                Integer package_type = (Integer)dict.get("package_type");
                // The whole decoded list is logged once per entry.
                ICLoggerHandler.logInfo(device.getMacAddr(),"decode data:%s",ICCommon.convertArrayToString(list));

                // 0xcc entries are decoded but need no action.
                if (package_type == 0xcc){ // nothing to handle

                }else if (package_type == 0xce || package_type == 0xae){ // live weight, starts a new measurement
                    // Becomes true when the weight or temperature differs from the stored value;
                    // only then is an unstable reading posted.
                    boolean isEquel = false;

                    // A live entry after a stable one means a new weighing. A final result still
                    // waiting on the timer is posted at once, marked stabilized; if it was already
                    // posted, the old record is just discarded.
                    if (_bStabilized){
                        stopDelayCall();

                        if (_isCall == false){
                            if (_weightData != null){
                                _weightData.isStabilized = true;
                                _weightData.temperature = _temperature;
                                _weightData.time = System.currentTimeMillis() / 1000;
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            }
                        }
                        _weightData = null;
                    }
                    // Clears every per-measurement flag so the new weighing can post again, reach
                    // a new stable result and get new center-point data.
                    _isCall = false;
                    _bStabilized = false;


                    _weightCenterData = null;
                    _weightDataCopy = null;


                    // When no stable entry preceded, the existing record is kept, so consecutive
                    // live entries compare against the previous reading.
                    if (_weightData == null){
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = userInfo.bfaType;
                    }

                    double weight_kg = (Double)dict.get("weight_kg");
                    double weight_lb = (Double)dict.get("weight_lb");
                    Integer weight_st = (Integer)dict.get("weight_st");
                    double weight_st_lb = (Double)dict.get("weight_st_lb");
                    Integer precision = (Integer)dict.get("precision");
                    Integer weight_g = (Integer)dict.get("weight_g");
                    Integer kg_scale_division = (Integer)dict.get("kg_scale_division");
                    Integer lb_scale_division = (Integer)dict.get("lb_scale_division");
                    Integer has_temperature = (Integer)dict.get("has_temperature");

                    if (package_type == 0xce){
                        // Change test: a stored 60.00 kg and a decoded 60.05 kg differ by 0.05 >
                        // 0.0001, so the reading is posted; a repeat of 60.00 is not.
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f){
                            isEquel = true;
                        }
                        // Only 0xce entries carry temperature, and only when has_temperature is 1.
                        // A temperature change of more than 0.001 alone also triggers a post.
                        if (has_temperature == 1){
                            double temperature = (double)dict.get("temperature");
                            if (Math.abs(temperature - _weightData.temperature) > 0.001f){
                                isEquel = true;
                                _temperature = temperature;
                                _weightData.temperature = temperature;
                            }
                        }
                    }else{
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f){
                            isEquel = true;
                        }
                    }

                    // All units, divisions and precisions are refreshed together before the clone
                    // is posted as not stabilized.
                    if (isEquel){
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
                        _weightData.time = System.currentTimeMillis() / 1000;
                        _weightData.isStabilized = false;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    }
                }else if (package_type == 0xa9){ // current weight
                    // Once the final result is out, current-weight entries are ignored; break also
                    // skips the packet's remaining entries.
                    if (_isCall){
                        break;
                    }
                    // Temperature is read and stored for every 0xa9 entry, even when the weight is
                    // unchanged.
                    double temperature = (Double)dict.get("temperature");
                    double weight_kg = (Double)dict.get("weight_kg");
                    double weight_lb = (Double)dict.get("weight_lb");
                    Integer weight_st = (Integer)dict.get("weight_st");
                    double weight_st_lb = (Double)dict.get("weight_st_lb");
                    Integer weight_g = (Integer)dict.get("weight_g");
                    Integer kg_scale_division = (Integer)dict.get("kg_scale_division");
                    Integer lb_scale_division = (Integer)dict.get("lb_scale_division");
                    Integer precision = (Integer)dict.get("precision");

                    if (_weightData == null){
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = userInfo.bfaType;
                    }
                    _temperature = temperature;
                    _weightData.temperature = temperature;

                    // Posted as an unstable reading only when the weight moved by more than 0.0001
                    // kg.
                    if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f){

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
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                    }
                }else if (package_type == 0xca || package_type == 0xaa){ // stable weight
                    // Repeated stable entries only restart the delay, and delayCall returns false
                    // once the final result is out. The final post therefore happens after stable
                    // entries stop arriving for the delay period; break skips the packet's
                    // remaining entries.
                    if (_bStabilized){
                        delayCall();
                        break;
                    }
                    if (_weightData == null){
                        _weightData = new ICWeightData();
                        _weightData.bfa_type = userInfo.bfaType;
                    }
                    double weight_kg = (Double)dict.get("weight_kg");
                    double weight_lb = (Double)dict.get("weight_lb");
                    Integer weight_st = (Integer)dict.get("weight_st");
                    double weight_st_lb = (Double)dict.get("weight_st_lb");
                    Integer weight_g = (Integer)dict.get("weight_g");
                    Integer kg_scale_division = (Integer)dict.get("kg_scale_division");
                    Integer lb_scale_division = (Integer)dict.get("lb_scale_division");
                    Integer precision = (Integer)dict.get("precision");
                    Integer has_temperature = (Integer)dict.get("has_temperature");

                    // Reaching here means _bStabilized was false, because the check above leaves
                    // the loop otherwise. The first stable entry is therefore always posted, and
                    // the comparisons below still refresh the temperature.
                    boolean isEqual = false;
                    if (_bStabilized == false){
                        isEqual = true;
                        _bStabilized = true;
                    }


                    if (package_type == 0xca){
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f){
                            isEqual = true;
                        }
                        if (has_temperature == 1){
                            double temperature = (double)dict.get("temperature");
                            if (Math.abs(temperature - _weightData.temperature) > 0.001f){
                                isEqual = true;
                                _temperature = temperature;
                                _weightData.temperature = temperature;
                            }
                        }
                    }else{
                        if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f){
                            isEqual = true;
                        }
                    }

                    if (isEqual){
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
                        // _weightDataCopy is pointed at this record for the center-point math.
                        // After the post, delayCall arms the timer for the final result.
                        _weightDataCopy = _weightData;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        delayCall();
                    }
                }else if (package_type == 0xa0) { // center point weight
                    // A center-point entry arriving while the stable weight's final result is
                    // still pending flushes it through stopDelayAndCall. That call also creates
                    // _weightCenterData, so this same entry can go on below.
                    if (_weightDataCopy != null && !_isCall) {
                        if(_bStabilized){
                            stopDelayAndCall();
                        }
                    }

                    // There is no center data until a final weight result has been posted for this
                    // measurement, and none after a stable center entry has cleared it.
                    if (_weightCenterData == null){
                        continue;
                    }
                    if (_weightDataCopy == null){
                        continue;
                    }

                    // Only left kg, precision, the gram values and the percentages are used from
                    // the entry; the right side and all lb and st values are rebuilt from the
                    // stable total below.
                    double weight_kg_l = (Double)dict.get("weight_kg_l");
                    double weight_lb_l = (Double)dict.get("weight_lb_l");
                    int weight_st_l = (Integer)dict.get("weight_st_l");
                    double weight_st_lb_l = (Double)dict.get("weight_st_lb_l");

                    double weight_kg_r = (Double)dict.get("weight_kg_r");
                    double weight_lb_r = (Double)dict.get("weight_lb_r");
                    int weight_st_r = (Integer)dict.get("weight_st_r");
                    double weight_st_lb_r = (Double)dict.get("weight_st_lb_r");
                    int precision = (Integer)dict.get("precision");
                    int weight_percent_l = (Integer)dict.get("weight_percent_l");
                    int weight_percent_r = (Integer)dict.get("weight_percent_r");
                    Integer weight_g_l = (Integer)dict.get("weight_g_l");
                    Integer weight_g_r = (Integer)dict.get("weight_g_r");
                    Integer kg_scale_division = (Integer)dict.get("kg_scale_division");
                    Integer lb_scale_division = (Integer)dict.get("lb_scale_division");


                    // A left weight within 0.001 kg of the last posted one is not reposted; break
                    // also skips the remaining entries.
                    if (Math.abs(weight_kg_l - _weightCenterData.left_weight_kg) < 0.001){
                        break;
                    }
                    // The right side is the stable total minus the left side: 70.0 kg total and
                    // 32.5 kg left give 37.5 kg right, so the two sum to the total.
                    weight_kg_r = _weightDataCopy.weight_kg - weight_kg_l;
                    _weightCenterData.isStabilized = false;
                    _weightCenterData.left_weight_g = weight_g_l;
                    _weightCenterData.right_weight_g = weight_g_r;
                    // kg_scale_division is fixed to 0 in the 0xa0 and 0xa4 branches and to 3 in
                    // the move-left branches; lb_scale_division follows the stable weight.
                    _weightCenterData.kg_scale_division = 0;
                    _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                    _weightCenterData.time = System.currentTimeMillis() / 1000;

                    _weightCenterData.leftPercent = weight_percent_l;
                    _weightCenterData.rightPercent = weight_percent_r;


                    _weightCenterData.left_weight_kg = weight_kg_l;
                    _weightCenterData.right_weight_kg = weight_kg_r;

                    // Left lb is converted from left kg with the stable weight's lb precision, and
                    // right lb is the stable total lb minus it, so 154.0 lb total and 71.6 lb left
                    // give 82.4 lb right. toStLb then splits both sides into stones and pounds.
                    weight_lb_l = ICCommon.kg2lb(weight_kg_l,_weightDataCopy.precision_lb);
                    weight_lb_r = _weightDataCopy.weight_lb - weight_lb_l;

                    List s = toStLb(weight_lb_r);
                    weight_st_lb_r = (double)s.get(1);
                    weight_st_r = (int)s.get(0);


                    s = toStLb(weight_lb_l);
                    weight_st_lb_l = (double)s.get(1);
                    weight_st_l = (int)s.get(0);

                    _weightCenterData.left_weight_lb = weight_lb_l;
                    _weightCenterData.right_weight_lb = weight_lb_r;

                    _weightCenterData.left_weight_st = weight_st_l;
                    _weightCenterData.right_weight_st = weight_st_r;

                    _weightCenterData.left_weight_st_lb = weight_st_lb_l;
                    _weightCenterData.right_weight_st_lb = weight_st_lb_r;

                    // precision_kg comes from this entry, while the lb and st precisions come from
                    // the stable weight they were derived from.
                    _weightCenterData.precision_kg = precision;
                    _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                    _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;

                    // Posted as unstable; the record stays, so later 0xa0 entries update it and
                    // compare against it.
                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightCenterData.clone());

                }else if (package_type == 0xa4){ // stable center point weight
                    // Same flush and gating as the live center-point branch, but with no
                    // unchanged-left check, so each stable center entry that passes the gates is
                    // posted.
                    if (_weightDataCopy != null && !_isCall) {
                        if(_bStabilized){
                            stopDelayAndCall();
                        }
                    }
                    if (_weightCenterData == null){
                        continue;
                    }
                    if (_weightDataCopy == null){
                        continue;
                    }
                    double weight_kg_l = (Double)dict.get("weight_kg_l");
                    double weight_lb_l = (Double)dict.get("weight_lb_l");
                    int weight_st_l = (Integer)dict.get("weight_st_l");
                    double weight_st_lb_l = (Double)dict.get("weight_st_lb_l");

                    double weight_kg_r = (Double)dict.get("weight_kg_r");
                    double weight_lb_r = (Double)dict.get("weight_lb_r");
                    int weight_st_r = (Integer)dict.get("weight_st_r");
                    double weight_st_lb_r = (Double)dict.get("weight_st_lb_r");
                    int precision = (Integer)dict.get("precision");
                    int weight_percent_l = (Integer)dict.get("weight_percent_l");
                    int weight_percent_r = (Integer)dict.get("weight_percent_r");
                    Integer weight_g_l = (Integer)dict.get("weight_g_l");
                    Integer weight_g_r = (Integer)dict.get("weight_g_r");
                    Integer kg_scale_division = (Integer)dict.get("kg_scale_division");
                    Integer lb_scale_division = (Integer)dict.get("lb_scale_division");

                    // Same derivation as 0xa0 (right = stable total - left), marked stabilized
                    // this time.
                    weight_kg_r = _weightDataCopy.weight_kg - weight_kg_l;
                    _weightCenterData.isStabilized = true;

                    _weightCenterData.left_weight_g = weight_g_l;
                    _weightCenterData.right_weight_g = weight_g_r;
                    _weightCenterData.kg_scale_division = 0;
                    _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                    _weightCenterData.time = System.currentTimeMillis() / 1000;


                    _weightCenterData.leftPercent = weight_percent_l;
                    _weightCenterData.rightPercent = weight_percent_r;


                    _weightCenterData.left_weight_kg = weight_kg_l;
                    _weightCenterData.right_weight_kg = weight_kg_r;

                    weight_lb_l = ICCommon.kg2lb(weight_kg_l,_weightDataCopy.precision_lb);
                    weight_lb_r = _weightDataCopy.weight_lb - weight_lb_l;

                    List s = toStLb(weight_lb_r);
                    weight_st_lb_r = (double)s.get(1);
                    weight_st_r = (int)s.get(0);


                    s = toStLb(weight_lb_l);
                    weight_st_lb_l = (double)s.get(1);
                    weight_st_l = (int)s.get(0);

                    _weightCenterData.left_weight_lb = weight_lb_l;
                    _weightCenterData.right_weight_lb = weight_lb_r;

                    _weightCenterData.left_weight_st = weight_st_l;
                    _weightCenterData.right_weight_st = weight_st_r;

                    _weightCenterData.left_weight_st_lb = weight_st_lb_l;
                    _weightCenterData.right_weight_st_lb = weight_st_lb_r;

                    _weightCenterData.precision_kg = precision;
                    _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                    _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;


                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightCenterData.clone());

                    // Clearing the record ends center-point tracking for this measurement; later
                    // center entries are skipped until a new final result recreates it.
                    _weightCenterData = null;
                }else if (package_type == 0xc0){ // move left point weight
                    // Move-left live entry: same gating and derivation as 0xa0, with
                    // kg_scale_division 3.
                    if (_weightDataCopy != null && !_isCall) {
                        if(_bStabilized){
                            stopDelayAndCall();
                        }
                    }
                    if (_weightCenterData == null){
                        continue;
                    }
                    if (_weightDataCopy == null){
                        continue;
                    }
                    double weight_kg_l = (Double)dict.get("weight_kg_l");
                    double weight_lb_l = (Double)dict.get("weight_lb_l");
                    int weight_st_l = (Integer)dict.get("weight_st_l");
                    double weight_st_lb_l = (Double)dict.get("weight_st_lb_l");

                    double weight_kg_r = (Double)dict.get("weight_kg_r");
                    double weight_lb_r = (Double)dict.get("weight_lb_r");
                    int weight_st_r = (Integer)dict.get("weight_st_r");
                    double weight_st_lb_r = (Double)dict.get("weight_st_lb_r");
                    int precision = (Integer)dict.get("precision");
                    int weight_percent_l = (Integer)dict.get("weight_percent_l");
                    int weight_percent_r = (Integer)dict.get("weight_percent_r");
                    Integer weight_g_l = (Integer)dict.get("weight_g_l");
                    Integer weight_g_r = (Integer)dict.get("weight_g_r");
                    Integer kg_scale_division = (Integer)dict.get("kg_scale_division");
                    Integer lb_scale_division = (Integer)dict.get("lb_scale_division");


                    // Unlike 0xa0, an unchanged left weight only skips this entry with continue,
                    // and the rest of the packet is still processed.
                    if (Math.abs(weight_kg_l - _weightCenterData.left_weight_kg) < 0.001){
                        continue;
                    }
                    _weightCenterData.isStabilized = false;
                    weight_kg_r = _weightDataCopy.weight_kg - weight_kg_l;

                    _weightCenterData.left_weight_g = weight_g_l;
                    _weightCenterData.right_weight_g = weight_g_r;
                    _weightCenterData.kg_scale_division = 3;
                    _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                    _weightCenterData.time = System.currentTimeMillis() / 1000;

                    _weightCenterData.leftPercent = weight_percent_l;
                    _weightCenterData.rightPercent = weight_percent_r;


                    _weightCenterData.left_weight_kg = weight_kg_l;
                    _weightCenterData.right_weight_kg = weight_kg_r;

                    weight_lb_l = ICCommon.kg2lb(weight_kg_l,_weightDataCopy.precision_lb);
                    weight_lb_r = _weightDataCopy.weight_lb - weight_lb_l;

                    List s = toStLb(weight_lb_r);
                    weight_st_lb_r = (double)s.get(1);
                    weight_st_r = (int)s.get(0);


                    s = toStLb(weight_lb_l);
                    weight_st_lb_l = (double)s.get(1);
                    weight_st_l = (int)s.get(0);

                    _weightCenterData.left_weight_lb = weight_lb_l;
                    _weightCenterData.right_weight_lb = weight_lb_r;

                    _weightCenterData.left_weight_st = weight_st_l;
                    _weightCenterData.right_weight_st = weight_st_r;

                    _weightCenterData.left_weight_st_lb = weight_st_lb_l;
                    _weightCenterData.right_weight_st_lb = weight_st_lb_r;

                    _weightCenterData.precision_kg = precision;
                    _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                    _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;


                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightCenterData.clone());
                }else if (package_type == 0xc4){ // stable move left point weight
                    // Move-left stable entry: like 0xa4 but with kg_scale_division 3; the record
                    // is posted stabilized and then cleared.
                    if (_weightDataCopy != null && !_isCall) {
                        if(_bStabilized){
                            stopDelayAndCall();
                        }
                    }
                    if (_weightCenterData == null){
                        continue;
                    }
                    if (_weightDataCopy == null){
                        continue;
                    }
                    double weight_kg_l = (Double)dict.get("weight_kg_l");
                    double weight_lb_l = (Double)dict.get("weight_lb_l");
                    int weight_st_l = (Integer)dict.get("weight_st_l");
                    double weight_st_lb_l = (Double)dict.get("weight_st_lb_l");

                    double weight_kg_r = (Double)dict.get("weight_kg_r");
                    double weight_lb_r = (Double)dict.get("weight_lb_r");
                    int weight_st_r = (Integer)dict.get("weight_st_r");
                    double weight_st_lb_r = (Double)dict.get("weight_st_lb_r");
                    int precision = (Integer)dict.get("precision");
                    int weight_percent_l = (Integer)dict.get("weight_percent_l");
                    int weight_percent_r = (Integer)dict.get("weight_percent_r");
                    Integer weight_g_l = (Integer)dict.get("weight_g_l");
                    Integer weight_g_r = (Integer)dict.get("weight_g_r");
                    Integer kg_scale_division = (Integer)dict.get("kg_scale_division");
                    Integer lb_scale_division = (Integer)dict.get("lb_scale_division");


                    weight_kg_r = _weightDataCopy.weight_kg - weight_kg_l;
                    _weightCenterData.isStabilized = true;

                    _weightCenterData.left_weight_g = weight_g_l;
                    _weightCenterData.right_weight_g = weight_g_r;
                    _weightCenterData.kg_scale_division = 3;
                    _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                    _weightCenterData.time = System.currentTimeMillis() / 1000;


                    _weightCenterData.leftPercent = weight_percent_l;
                    _weightCenterData.rightPercent = weight_percent_r;


                    _weightCenterData.left_weight_kg = weight_kg_l;
                    _weightCenterData.right_weight_kg = weight_kg_r;

                    weight_lb_l = ICCommon.kg2lb(weight_kg_l,_weightDataCopy.precision_lb);
                    weight_lb_r = _weightDataCopy.weight_lb - weight_lb_l;

                    List s = toStLb(weight_lb_r);
                    weight_st_lb_r = (double)s.get(1);
                    weight_st_r = (int)s.get(0);


                    s = toStLb(weight_lb_l);
                    weight_st_lb_l = (double)s.get(1);
                    weight_st_l = (int)s.get(0);

                    _weightCenterData.left_weight_lb = weight_lb_l;
                    _weightCenterData.right_weight_lb = weight_lb_r;

                    _weightCenterData.left_weight_st = weight_st_l;
                    _weightCenterData.right_weight_st = weight_st_r;

                    _weightCenterData.left_weight_st_lb = weight_st_lb_l;
                    _weightCenterData.right_weight_st_lb = weight_st_lb_r;

                    _weightCenterData.precision_kg = precision;
                    _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                    _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;

                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData,_weightCenterData.clone());

                    _weightCenterData = null;
                }else if (package_type == 0xcb || package_type == 0xab){ // body composition results
                    // Body composition is ignored once the final result of the measurement has
                    // been posted.
                    if(_isCall){
                        continue;
                    }
                    // type selects the kind of result, and data holds its decoded fields.
                    Integer type = (Integer)dict.get("type");
                    Map<String,Object> data = (Map<String,Object>)dict.get("data");


                    if (type == 0xfd || type == 0xa001){ // adc阻抗
                        // Impedance is only applied to a measurement in progress.
                        if (_weightData == null){
                            continue;
                        }

                        Integer state = (Integer)data.get("state");
                        // State 1 carries an impedance value. With app-side calculation on, a
                        // positive value completes the measurement: the timer is cancelled, every
                        // metric is computed from adc, the user profile and the current weight,
                        // and the record is posted as final. A value of 0 or less is only logged,
                        // leaving any pending timer to post. Without app-side calculation, the
                        // value is only stored in imp.
                        if (state == 1){
                            int adc = (Integer)data.get("adc");
                            Integer sex = userInfo.sex.ordinal();
                            Integer age = userInfo.age;
                            Integer height = userInfo.height;
                            double weight_kg = _weightData.weight_kg;
                            if (_is_app_calc){
                                _weightData.bmi = ICAlgorithmManager.getBMI(weight_kg,height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                if (adc > 0){
                                    stopDelayCall();
                                    _weightData.isStabilized = true;
                                    _weightData.temperature = _temperature;
                                    _weightData.time = System.currentTimeMillis() / 1000;
                                    _weightData.imp = adc;
                                    _weightData.bmi = ICAlgorithmManager.getBMI(weight_kg,height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());

                                    // The second argument is 0 for every metric computed here.
                                    _weightData.bodyFatPercent = ICAlgorithmManager.getBodyFatPercent(adc,0, sex,age,weight_kg,height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                    _weightData.subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent(adc,0, sex,age,weight_kg,height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                    _weightData.visceralFat = ICAlgorithmManager.getVisceralFat(adc,0, sex,age,weight_kg,height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                    _weightData.musclePercent = ICAlgorithmManager.getMusclePercent(adc,0, sex,age,weight_kg,height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                    _weightData.bmr = ICAlgorithmManager.getBMR(adc,0, sex,age,weight_kg,height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                    _weightData.boneMass = ICAlgorithmManager.getBoneMass(adc,0, sex,age,weight_kg,height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                    _weightData.moisturePercent = ICAlgorithmManager.getMoisturePercent(adc,0, sex,age,weight_kg,height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                    _weightData.physicalAge = ICAlgorithmManager.getPhysicalAge(adc,0, sex,age,weight_kg,height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                    _weightData.proteinPercent = ICAlgorithmManager.getProtein(adc,0, sex,age,weight_kg,height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                                    _weightData.smPercent = ICAlgorithmManager.getSkeletalMuscle(adc,0, sex,age,weight_kg,height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());

                                    _isCall = true;
                                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                    _weightData = null;
                                    _weightCenterData = new ICWeightCenterData();
                                }else{
                                    ICLoggerHandler.logInfo(device.getMacAddr(),"imp...");
                                }
                            }else{
                                _weightData.imp = adc;
                            }
                        }else if (state == 2){ // measured without impedance
                            // Finishes the measurement with weight and BMI only, and cancels the
                            // timer first so its snapshot is not posted as a second final result.
                            if (_isCall){
                                continue;
                            }
                            stopDelayCall();
                            Integer height = userInfo.height;
                            double weight_kg = _weightData.weight_kg;
                            _weightData.isStabilized = true;
                            _weightData.temperature = _temperature;
                            _weightData.time = System.currentTimeMillis() / 1000;
                            _weightData.bmi = ICAlgorithmManager.getBMI(weight_kg,height,userInfo.bfaType.ordinal(),userInfo.peopleType.ordinal());
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            _isCall = true;
                            _weightData = null;
                            _weightCenterData = new ICWeightCenterData();
                        }
                    }else if (type == 0xfe){ // values calculated by the scale
                        // Each 0xfe entry carries one scale-computed value chosen by its sub type,
                        // and the values accumulate on _weightData across entries. They are
                        // ignored when app-side calculation is on or no measurement exists.
                        if (!_is_app_calc){
                            if (_weightData != null){

                                Integer sub_type = (Integer)data.get("type");
                                Integer is_over = (Integer)data.get("state");

                                _weightData.isStabilized = true;
                                _weightData.temperature = _temperature;

                                // Sub type 0 and unlisted sub types set no value but still mark
                                // the record stabilized.
                                if (sub_type == 0){
                                }else if (sub_type == 1){ //bmi
                                    _weightData.bmi = (Double)data.get("bmi");
                                }else if (sub_type == 2){ // fat
                                    _weightData.bodyFatPercent = (Double)data.get("fatRate");
                                }else if (sub_type == 3){
                                    _weightData.subcutaneousFatPercent = (Double)data.get("subcutaneousFat");
                                }else if (sub_type == 4){
                                    _weightData.visceralFat = (Integer)data.get("visceralFat");
                                }else if (sub_type == 5){
                                    _weightData.musclePercent = (Double)data.get("muscle");
                                }else if (sub_type == 6){
                                    _weightData.bmr = (Integer)data.get("bmr");
                                }else if (sub_type == 7){ // 骨量
                                    _weightData.boneMass = (Double)data.get("boneMass");
                                }else if (sub_type == 8){
                                    _weightData.moisturePercent = (Double)data.get("moisture");
                                }else if (sub_type == 9){
                                    _weightData.physicalAge = (Integer)data.get("physicalAge");
                                }else if (sub_type == 10){
                                    _weightData.proteinPercent = (Double)data.get("proteinRate");
                                }

                                // State 1 marks the last value: the timer is cancelled, and the
                                // accumulated record is posted as final and then cleared.
                                if (is_over == 1){
                                    if(_delayTimer != null){
                                        _delayTimer.stop();
                                        _delayTimer = null;
                                    }
                                    _isCall = true;
                                    _weightData.time = System.currentTimeMillis() / 1000;

                                    postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                    _weightData = null;
                                    _weightCenterData = new ICWeightCenterData();
                                }
                            }
                        }
                    }else if (type == 0xfb){ // scale-side results finished
                        // Posts the record as final with whatever values the 0xfe entries left on
                        // it, without recomputing BMI. It is skipped if the result is already
                        // posted, when app-side calculation is on, or when no measurement exists.
                        if (_isCall){
                            continue;
                        }
                        if (_is_app_calc){
                            continue;
                        }
                        if (_weightData == null){
                            continue;
                        }
                        if(_delayTimer != null){
                            _delayTimer.stop();
                            _delayTimer = null;
                        }

                        Integer height = userInfo.height;
                        double weight_kg = _weightData.weight_kg;
                        _weightData.isStabilized = true;
                        _weightData.temperature = _temperature;
                        _weightData.time = System.currentTimeMillis() / 1000;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                        _isCall = true;
                        _weightData = null;
                        _weightCenterData = new ICWeightCenterData();
                    }
                }else if(package_type == 0x10){ // use app-side calculation
                    // From here on, impedance entries are calculated locally, and 0xfe and 0xfb
                    // entries are ignored.
                    _is_app_calc = true;
                }

            }
            // Logs the raw packet in hex when decoding yields no entries.
            if (list.size() == 0){
                ICLoggerHandler.logWarn(device.getMacAddr(),"decode failed:%s",ICCommon.byte2hex(packetData.data));
            }
        } else if(packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect){

        }else if(packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            ICLoggerHandler.logWarn(device.getMacAddr(),"verify data error");
        }
    }

    /**
     * Maps the scanned device type and communication mode to a code. Fat scale and balance give 2
     * when connected and 0 otherwise, the temperature fat scale gives 3 or 1, and any other type
     * keeps the default 0.
     */
    private Integer getDeviceType(){
        Integer sk = 0;
        switch (scanInfo.type){
            case ICDeviceTypeFatScale:{
                if (scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect){
                    sk = 2;
                }else{
                    sk = 0;
                }
            }break;
            case ICDeviceTypeFatScaleWithTemperature:{
                if (scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect){
                    sk = 3;
                }else{
                    sk = 1;
                }
            }break;
            case ICDeviceTypeBalance:{
                if (scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect){
                    sk = 2;
                }else{
                    sk = 0;
                }
            }break;
        }
        return sk;
    }

    /**
     * Marks the worker stopped before ending the scan, then reports the worker finished.
     */
    @Override
    public void stop(){
        bStop = true;
        stopScan();
        postWorkerOver();
    }



    /**
     * Any adapter state change, whatever its value, ends the worker.
     */
    @Override
    public void onBleStateChange(ICConstant.ICBleState state){
        postWorkerOver();
    }



    @Override
    public void onScanDevice(ICBleUScanDeviceModel model){
        // Only manufacturer data of at least 20 bytes is used; bytes 12 to 19 are copied into a
        // new 8-byte array as the payload.
        if(model.manfactureData != null && model.manfactureData.length >= 12 + 8){
            byte[] d = new byte[8];
            System.arraycopy(model.manfactureData, 12, d, 0, 8);
            // The status of the packet returned by the decoder decides what handlePacketData does
            // with it.
            ICBleProtocolPacketData packetData = _protocolHandler.addData(d);
            handlePacketData(packetData,"BM02");
        }
    }

}
