/*
 * Reads a body scale over BLE, either by parsing its advertisement data while scanning or by
 * connecting and subscribing to a notify characteristic. In both modes the bytes go to one
 * protocol handler that rebuilds packets, and handlePacketData decodes them into maps and
 * dispatches on package_type. Live weight packets fill _weightData. The first stable packet posts
 * it and arms a delayed final upload through delayCall, which an impedance packet or a left/right
 * balance packet can send early. Balance packets take the right side as the stored stable total
 * minus the left side. The flags _isCall and _bStabilized carry the cycle state between packets,
 * so the final result of a weighing is posted at most once. Unit changes from the scale are copied
 * into userInfo and reported, and unit changes from the app are encoded and written to the scale.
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
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICWeightScaleNewWorker extends ICBaseWorker {

    /**
     * Service used for characteristic discovery, notifications and writes; onUploadData also drops
     * any data that does not come from this service.
     */
    private static final String SERVICE_UUID        = "0000FFB0-0000-1000-8000-00805F9B34FB";
    private static final String CHARACTERISTICS_WRITE_UUID = "0000FFB1-0000-1000-8000-00805F9B34FB";
    /**
     * Notifications on this characteristic are switched on once characteristics have been
     * discovered, and all connected-mode data arrives here.
     */
    private static final String CHARACTERISTICS_NOTIFY_UUID = "0000FFB2-0000-1000-8000-00805F9B34FB";

    /**
     * Rebuilds packets from raw bytes and encodes outgoing commands. It is created in initWorker,
     * so that must run before any data or scan callback.
     */
    private ICBleProtocol _protocolHandler;

    /**
     * Accumulator for left/right balance data. While it is null, balance packets are ignored.
     * After a final result is posted it is replaced with a fresh object, which opens it again. The
     * stable balance cases 164 and 196 set it back to null after posting.
     */
    ICWeightCenterData _weightCenterData;

    /**
     * Record being built for the current weighing. It is null between weighings and is recreated
     * by the next weight packet. Impedance results are written into it before the final post.
     */
    ICWeightData _weightData;

    /**
     * Set at first stabilization to the same object as _weightData, not a copy. Balance packets
     * use its total kg and lb as the base for the right-side values. It outlives the moment when
     * _weightData is set to null, and is cleared only by a live weight packet.
     */
    ICWeightData _weightDataCopy;

    boolean _bWriteUser;

    /**
     * Set by the first stable weight packet and cleared by a live packet or a disconnect. While it
     * is set, further stable packets only restart the delay.
     */
    boolean _bStabilized;

    /**
     * True once the final result of the current weighing has been posted. It blocks delayCall,
     * stopDelayAndCall and temperature updates until the next live weight packet clears it.
     */
    boolean _isCall;

    /**
     * Last temperature from packet 169. It is copied into each final snapshot at the moment the
     * snapshot is taken.
     */
    double _temperature;

    /**
     * Updated from the supportPh flag of each stable weight packet.
     */
    boolean _isSupportPH;

    /**
     * Pending delayed final upload. At most one is kept, because every path stops the old timer
     * before it starts or drops one.
     */
    private ICTimer _delayTimer;

    // 初始化设备
    @Override
    public void initWorker() {
        // Resets the cycle flags before any packet can arrive, so a reused worker starts with no
        // pending or posted result.
        _bWriteUser = false;
        _bStabilized = false;
        _isCall = false;
        _temperature = 0;
        _isSupportPH = false;
        // The handler must exist before connect or startScan, because both lead to callbacks that
        // feed it data.
        _protocolHandler = ICBleProtocol.create(ICBleProtocol.ICBleProtocolVer.ICBleProtocolVerScaleNew);
        // Broadcast scales are never connected: readings arrive in advertisements, so Connected is
        // posted at once and scanning starts. Other scales go through a GATT connect, and
        // Connected is posted later, after characteristic discovery.
        if (scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
            startScan();
        }else {
            connect();
        }
    }

    @Override
    public void dealloc() {
        // Stops any pending delayed upload before base teardown, so the timer callback cannot post
        // for a released worker.
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
        super.dealloc();
    }

    /**
     * Splits pounds into whole stones of 14 lb plus the leftover pounds, and returns an Integer
     * then a Double that callers cast by position. Example: 30 lb gives st = 2 and a remainder of
     * 2.0. The int cast truncates toward zero, so -3 lb gives [0, -3.0].
     */
    private List toStLb(double lb) {
        int st = (int) (lb / 14);
        double lb2 = (lb - st * 14);
        ArrayList<Object> ret = new ArrayList<>();
        ret.add(st);
        ret.add(lb2);
        return ret;
    }

    /**
     * Schedules the final upload of a snapshot and returns false without doing anything once the
     * result is already posted. It needs _weightData to be non-null.
     */
    public boolean delayCall() {
        if (_isCall) {
            return false;
        }
        // Cancels the earlier timer so that repeated stable packets restart the delay instead of
        // stacking several uploads.
        stopDelayCall();
        // The snapshot is taken now. Temperature or impedance data that reaches _weightData after
        // this call is not in what the timer posts.
        final ICWeightData tempData = _weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature = _temperature;
        Integer height = userInfo.height;
        double weight = _weightData.weight_kg;
        // BMI is computed from the current kg weight and the user's height, bfaType and peopleType
        // ordinals.
        tempData.bmi = ICAlgorithmManager.getBMI(weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
        tempData.time = System.currentTimeMillis() / 1000;

        // On firing, the timer clears itself, marks the result posted, posts the snapshot and
        // opens a new balance accumulator, so balance packets that follow are accepted. Unlike
        // stopDelayAndCall, it leaves _weightData in place.
        _delayTimer = ICTimer.create(5000, new ICTimer.ICTimerCallBack() {
            @Override
            public void onCallBack() {
                if (_delayTimer != null) {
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
     * Posts the same kind of snapshot as delayCall at once instead of after the delay. A balance
     * packet calls it when a stable reading is still waiting on the timer.
     */
    public void stopDelayAndCall() {
        if (_isCall) {
            return;
        }
        stopDelayCall();
        final ICWeightData tempData = _weightData.clone();
        tempData.isStabilized = true;
        tempData.temperature = _temperature;
        Integer height = userInfo.height;
        double weight = _weightData.weight_kg;
        tempData.bmi = ICAlgorithmManager.getBMI(weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
        tempData.time = System.currentTimeMillis() / 1000;
        // The posted flag is set before posting and _weightData is cleared after it, so the next
        // weight packet starts a new record.
        _isCall = true;
        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempData);
        _weightCenterData = new ICWeightCenterData();
        _weightData = null;
    }

    /**
     * Cancels a pending delayed upload without posting anything, and does nothing when no timer is
     * pending.
     */
    public void stopDelayCall() {
        if (_delayTimer != null) {
            _delayTimer.stop();
            _delayTimer = null;
        }
    }

    /**
     * Only packets with Perfect status are decoded. Error and VerifyError are logged, and any
     * other status is ignored here.
     */
    private void handlePacketData(ICBleProtocolPacketData packetData, String character) {
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError) {
            // 数据错误
            ICLoggerHandler.logWarn(device.getMacAddr(),"packet data error");
            return;
        }
        if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect) {
            // One packet can decode into several maps, which are handled in order. A return inside
            // a case drops the remaining maps and also skips the empty-result warning, while a
            // break moves on to the next map.
            List<Map<String, Object>> datas = _protocolHandler.decodeData(packetData.data, 0);
            for (Map<String, Object> dict :
                    datas) {
                Integer package_type = (Integer) dict.get("package_type");
                ICLoggerHandler.logInfo(device.getMacAddr(), "decode data:%s", ICCommon.convertArrayToString(datas));
                switch (package_type){
                    // Types 165 and 173 are weight packets. A state of 0 takes the live-reading
                    // path, and any other state takes the stable path.
                    case 165:
                    case 173:
                    {
                        Integer state = (Integer) dict.get("state");
                        Integer dianji = (Integer) dict.get("dianji");
                        Integer supportZx = (Integer) dict.get("supportZx");
                        Integer supportPh = (Integer) dict.get("supportPh");
                        Integer supportHr = (Integer) dict.get("supportHr");
                        Integer unit = (Integer) dict.get("unit");
                        Integer precision_lb = (Integer) dict.get("precision_lb");
                        Integer precision_kg = (Integer) dict.get("precision_kg");
                        // These casts from Object unbox, so the decoder must store these keys as
                        // Double and Integer. Any other boxed type throws ClassCastException.
                        double weight_st_lb = (double) dict.get("weight_st_lb");
                        Integer weight_st = (Integer) dict.get("weight_st");
                        double weight_lb = (double) dict.get("weight_lb");
                        Integer weight_g = (Integer) dict.get("weight_g");
                        double weight_kg = (double) dict.get("weight_kg");
                        Integer kg_scale_division = (Integer) dict.get("kg_scale_division");
                        Integer lb_scale_division = (Integer) dict.get("lb_scale_division");
                        Integer has_temperature = (Integer) dict.get("has_temperature");
                        
                        if (state == 0) {

                            // A live reading that follows a stable one cancels the pending upload.
                            // The cycle is then reset: the posted flag, stable flag, balance
                            // accumulator and stable reference are all cleared.
                            if(_bStabilized) {
                                stopDelayCall();
                            }

                            _isCall = false;
                            _bStabilized = false;
                            _weightCenterData = null;
                            _weightDataCopy = null;

                            // A new record takes the user's bfaType, and the following fields are
                            // filled only when the weight changes.
                            if (_weightData == null) {
                                _weightData = new ICWeightData();
                                _weightData.bfa_type = userInfo.bfaType;
                            }
                            // The scale's unit wins: a differing unit is copied into userInfo and
                            // reported as a map with the unit and type 1. The same step repeats in
                            // every case that carries a unit.
                            ICConstant.ICWeightUnit newUnit = ICConstant.ICWeightUnit.valueOf(unit);
                            if (newUnit != self.userInfo.weightUnit) {
                                self.userInfo.weightUnit = newUnit;

                                Map<String, Integer> tempDict = new HashMap<>();
                                tempDict.put("unit", unit);
                                tempDict.put("type", 1);
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempDict);
                            }
                            boolean bCall = false;
                            // Posts only when kg moved by more than 0.0001. For example, 60.00
                            // then 60.00 posts nothing, while 60.00 then 60.05 posts.
                            if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                                // 数据变化
                                bCall = true;
                            }

                            // The HR flag is refreshed on every live packet, even one that posts
                            // nothing.
                            _weightData.isSupportHR = supportHr == 1;
                            if (bCall) {
                                _weightData.kg_scale_division = kg_scale_division ;
                                _weightData.lb_scale_division = lb_scale_division ;
                                _weightData.electrode = dianji == 1 ? 8 : 4;
                                _weightData.precision_kg = precision_kg;
                                _weightData.precision_st_lb = precision_lb;
                                // The packet has a single pound precision, and it is used for both
                                // the lb and st_lb precisions.
                                _weightData.precision_lb = precision_lb;
                                _weightData.weight_g = weight_g;
                                _weightData.weight_kg = weight_kg;
                                _weightData.weight_lb = weight_lb;
                                _weightData.weight_st = weight_st;
                                _weightData.weight_st_lb = weight_st_lb;
                                _weightData.time = System.currentTimeMillis() / 1000;
                                _weightData.isStabilized = false;
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                            }
                        } else {
                            // 测量完成
                            ICConstant.ICWeightUnit newUnit = ICConstant.ICWeightUnit.valueOf(unit);
                            if (newUnit != self.userInfo.weightUnit) {
                                self.userInfo.weightUnit = newUnit;

                                Map<String, Integer> tempDict = new HashMap<>();
                                tempDict.put("unit", unit);
                                tempDict.put("type", 1);
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempDict);
                            }

                            // Once stable, later stable packets only restart the delay. The record
                            // is not updated, and delayCall returns false if the result is already
                            // posted.
                            if (_bStabilized) {
                                // 重复稳定
                                delayCall();
                                return;
                            }

                            if (_weightData == null) {
                                _weightData = new ICWeightData();
                                _weightData.bfa_type = userInfo.bfaType;
                            }

                            boolean bCall = false;
                            // _bStabilized is always false here because of the return above, so
                            // the first stable packet always posts and arms the timer whether or
                            // not the weight changed.
                            if(_bStabilized == false) {
                                _bStabilized = true;
                                // 第一次稳定
                                bCall = true;
                            }
                                        
                            if (Math.abs(weight_kg - _weightData.weight_kg) > 0.0001f) {
                                // 数据变化
                                bCall = true;
                            }

                            _weightData.isSupportHR = supportHr == 1;
                            // Read only on the stable path. The live path leaves _isSupportPH
                            // unchanged.
                            _isSupportPH = supportPh == 1;

                            if (bCall) {

                                _weightData.kg_scale_division = kg_scale_division ;
                                _weightData.lb_scale_division = lb_scale_division ;
                                // The electrode count is 8 when dianji is 1 and 4 for any other
                                // value.
                                _weightData.electrode = dianji == 1 ? 8 : 4;
                                _weightData.precision_kg = precision_kg;
                                _weightData.precision_st_lb = precision_lb;
                                _weightData.precision_lb = precision_lb;
                                _weightData.weight_g = weight_g;
                                _weightData.weight_kg = weight_kg;
                                _weightData.weight_lb = weight_lb;
                                _weightData.weight_st = weight_st;
                                _weightData.weight_st_lb = weight_st_lb;
                                // This keeps a reference, not a copy, to serve as the balance
                                // total. Impedance fields later written into _weightData also
                                // appear here until _weightData is replaced.
                                _weightDataCopy = _weightData;
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                // The final result is then posted by whichever comes first: the
                                // timer, a balance packet through stopDelayAndCall, or impedance
                                // packet 166.
                                delayCall();
                            }
                        }
                    }
                    break;
                    // Type 160 carries live left/right data. The packet's right-side and pound
                    // values are read but then replaced by values derived from the stable total.
                    case 160:
                    {
                        double weight_kg_l = (double) dict.get("weight_kg_l");
                        double weight_lb_l = (double) dict.get("weight_lb_l");
                        int weight_st_l = (int) dict.get("weight_st_l");
                        double weight_st_lb_l = (double) dict.get("weight_st_lb_l");

                        double weight_kg_r = (double) dict.get("weight_kg_r");
                        double weight_lb_r = (double) dict.get("weight_lb_r");
                        int weight_st_r = (int) dict.get("weight_st_r");
                        double weight_st_lb_r = (double) dict.get("weight_st_lb_r");

                        int precision =  (int) dict.get("precision");

                        int leftPercent =  (int) dict.get("weight_percent_l");
                        int rightPercent =  (int) dict.get("weight_percent_r");

                        int leftWeightG =  (int) dict.get("weight_g_l");
                        int rightWeightG =  (int) dict.get("weight_g_r");

                        int logic_kg_precision =  (int) dict.get("kg_scale_division");
                        int  logic_lb_precision =  (int) dict.get("lb_scale_division");

                        // A stable reading still waiting on the timer is posted at once. That also
                        // puts a fresh accumulator in place, so this same packet passes the check
                        // below.
                        if(_weightDataCopy != null && _isCall == false && _bStabilized) {
                            // 需要提前稳定
                            stopDelayAndCall();
                        }

                        // Ignored unless both an accumulator and a stable reference exist. Without
                        // the stable total, the right side cannot be derived.
                        if (_weightCenterData != null && _weightDataCopy != null) {

                            // Skips a report when the left kg differs from the last reported value
                            // by less than 0.001, so an unchanged live balance is not posted
                            // again.
                            if (Math.abs(weight_kg_l - _weightCenterData.left_weight_kg) < 0.001) {
                                // 无需上报数据
                                return;
                            }

                            // The right side is the stable total minus the left. For example, a
                            // 70.0 kg total with 33.5 kg on the left gives 36.5 kg on the right.
                            weight_kg_r = _weightDataCopy.weight_kg - weight_kg_l;
                            _weightCenterData.left_weight_g = leftWeightG;
                            _weightCenterData.right_weight_g = rightWeightG;
                            // kg_scale_division is fixed at 0 for packets 160 and 164, while 192
                            // and 196 use 3. The lb division is copied from the stable reading.
                            _weightCenterData.kg_scale_division = 0;
                            _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                            _weightCenterData.isStabilized = false;
                            _weightCenterData.time = System.currentTimeMillis() / 1000;
                            _weightCenterData.leftPercent = leftPercent;
                            _weightCenterData.rightPercent = rightPercent;
                            _weightCenterData.left_weight_kg = weight_kg_l;
                            _weightCenterData.right_weight_kg = weight_kg_r;

                            // Left pounds come from converting left kg at the stable pound
                            // precision, and right pounds are the stable total pounds minus that
                            // value. For example, a 154.4 lb total with 73.9 lb on the left gives
                            // 80.5 lb on the right, which is 5 st 10.5 lb.
                            weight_lb_l = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                            weight_lb_r = _weightDataCopy.weight_lb - weight_lb_l;

                            List lbstl = toStLb(weight_lb_r);
                            int st = (int) lbstl.get(0);
                            double lb = (double) lbstl.get(1);
                            weight_st_r = st;
                            weight_st_lb_r = lb;

                            lbstl = toStLb(weight_lb_l);
                            st = (int) lbstl.get(0);
                            lb = (double) lbstl.get(1);
                            weight_st_l = st;
                            weight_st_lb_l = lb;

                            _weightCenterData.left_weight_lb = weight_lb_l;
                            _weightCenterData.right_weight_lb = weight_lb_r;

                            _weightCenterData.left_weight_st = weight_st_l;
                            _weightCenterData.right_weight_st = weight_st_r;

                            _weightCenterData.left_weight_st_lb = weight_st_lb_l;
                            _weightCenterData.right_weight_st_lb = weight_st_lb_r;

                            _weightCenterData.precision_kg = precision;
                            _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                            _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                            // Posted with isStabilized false. The accumulator keeps left_weight_kg
                            // for the change check on the next live balance packet.
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
                        }
                    }
                    break;
                    // Type 164 is the stable form of 160. It has no small-change skip, it posts
                    // with isStabilized true, and it then drops the accumulator.
                    case 164:
                    {
                        double weight_kg_l = (double) dict.get("weight_kg_l");
                        double weight_lb_l = (double) dict.get("weight_lb_l");
                        int weight_st_l = (int) dict.get("weight_st_l");
                        double weight_st_lb_l = (double) dict.get("weight_st_lb_l");

                        double weight_kg_r = (double) dict.get("weight_kg_r");
                        double weight_lb_r = (double) dict.get("weight_lb_r");
                        int weight_st_r = (int) dict.get("weight_st_r");
                        double weight_st_lb_r = (double) dict.get("weight_st_lb_r");

                        int precision =  (int) dict.get("precision");

                        int leftPercent =  (int) dict.get("weight_percent_l");
                        int rightPercent =  (int) dict.get("weight_percent_r");

                        int leftWeightG =  (int) dict.get("weight_g_l");
                        int rightWeightG =  (int) dict.get("weight_g_r");

                        int logic_kg_precision =  (int) dict.get("kg_scale_division");
                        int logic_lb_precision =  (int) dict.get("lb_scale_division");

                        if(_weightDataCopy != null && _isCall == false && _bStabilized) {
                            // 需要提前稳定
                            stopDelayAndCall();
                        }


                        // This break leaves only the switch, so the remaining decoded maps are
                        // still handled.
                        if (_weightCenterData == null) {
                            // 未初始化
                            break;
                        }

                        if(_weightDataCopy == null) {
                            // 未收到大秤数据， 不能计算左右脚
                            break;
                        }

                        weight_kg_r = _weightDataCopy.weight_kg - weight_kg_l;
                        _weightCenterData.left_weight_g = leftWeightG;
                        _weightCenterData.right_weight_g = rightWeightG;
                        _weightCenterData.kg_scale_division = 0;
                        _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                        // Marks this left/right split as the final one for the weighing.
                        _weightCenterData.isStabilized = true;
                        _weightCenterData.time = System.currentTimeMillis() / 1000;
                        _weightCenterData.leftPercent = leftPercent;
                        _weightCenterData.rightPercent = rightPercent;
                        _weightCenterData.left_weight_kg = weight_kg_l;
                        _weightCenterData.right_weight_kg = weight_kg_r;

                        weight_lb_l = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                        weight_lb_r = _weightDataCopy.weight_lb - weight_lb_l;

                        List lbstl = toStLb(weight_lb_r);
                        int st = (int) lbstl.get(0);
                        double lb = (double) lbstl.get(1);
                        weight_st_r = st;
                        weight_st_lb_r = lb;

                        lbstl = toStLb(weight_lb_l);
                        st = (int) lbstl.get(0);
                        lb = (double) lbstl.get(1);
                        weight_st_l = st;
                        weight_st_lb_l = lb;

                        _weightCenterData.left_weight_lb = weight_lb_l;
                        _weightCenterData.right_weight_lb = weight_lb_r;

                        _weightCenterData.left_weight_st = weight_st_l;
                        _weightCenterData.right_weight_st = weight_st_r;

                        _weightCenterData.left_weight_st_lb = weight_st_lb_l;
                        _weightCenterData.right_weight_st_lb = weight_st_lb_r;

                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                        _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
                        // With the accumulator null, later balance packets are ignored until a
                        // final weight result opens a new one.
                        _weightCenterData = null;

                    }
                    break;
                    // Type 168 is a history record. It is built only from the packet, including
                    // the device's own time field, and it does not touch the live weighing state.
                    case 168:
                    {

                        Integer precision_lb = (Integer) dict.get("precision_lb");
                        Integer precision_kg = (Integer) dict.get("precision_kg");
                        double weight_st_lb = (double) dict.get("weight_st_lb");
                        Integer weight_st = (Integer) dict.get("weight_st");
                        double weight_lb = (double) dict.get("weight_lb");
                        Integer weight_g = (Integer) dict.get("weight_g");
                        double weight_kg = (double) dict.get("weight_kg");
                        Integer kg_scale_division = (Integer) dict.get("kg_scale_division");
                        Integer lb_scale_division =  (Integer) dict.get("lb_scale_division");
                        int time = (int) dict.get("time");
                        int hr = (int) dict.get("hr");
                        int adc = (int) dict.get("adc");
                        int dianji = (int) dict.get("dianji");

                        Integer unit = (Integer) dict.get("unit");
                        ICConstant.ICWeightUnit newUnit = ICConstant.ICWeightUnit.valueOf(unit);
                        if (newUnit != self.userInfo.weightUnit) {
                            self.userInfo.weightUnit = newUnit;

                            Map<String, Integer> tempDict = new HashMap<>();
                            tempDict.put("unit", unit);
                            tempDict.put("type", 1);
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempDict);
                        }

                        ICWeightHistoryData subData = new ICWeightHistoryData();
                        subData.weight_g = weight_g;
                        subData.weight_kg = weight_kg;
                        subData.weight_lb = weight_lb;
                        subData.weight_st = weight_st;
                        subData.weight_st_lb = weight_st_lb;
                        subData.hr = hr;
                        subData.time = time;
                        // The history record's imp is taken from the packet's adc value.
                        subData.imp = adc;
                        subData.precision_kg = precision_kg;
                        subData.precision_lb = precision_lb;
                        subData.precision_st_lb = precision_lb;
                        subData.kg_scale_division = kg_scale_division;
                        subData.lb_scale_division = lb_scale_division;
                        subData.electrode = dianji == 1 ? 8 : 4;
                        // The optional nested center map is copied as given, with no derivation
                        // from a stable total. Its single precision fills both the kg and lb
                        // precisions.
                        if (dict.containsKey("center")) {
                            HashMap<String, Object> centerDict = (HashMap<String, Object> ) dict.get("center");
                            double weight_kg_l = (double) centerDict.get("weight_kg_l");
                            double weight_lb_l = (double) centerDict.get("weight_lb_l");
                            int weight_st_l = (int) centerDict.get("weight_st_l");
                            double weight_st_lb_l = (double) centerDict.get("weight_st_lb_l");

                            double weight_kg_r = (double) centerDict.get("weight_kg_r");
                            double weight_lb_r = (double) centerDict.get("weight_lb_r");
                            int weight_st_r = (int) centerDict.get("weight_st_r");
                            double weight_st_lb_r = (double) centerDict.get("weight_st_lb_r");

                            int precision =  (int) centerDict.get("precision");

                            int leftPercent =  (int) centerDict.get("weight_percent_l");
                            int rightPercent =  (int) centerDict.get("weight_percent_r");

                            int leftWeightG =  (int) centerDict.get("weight_g_l");
                            int rightWeightG =  (int) centerDict.get("weight_g_r");

                            int logic_kg_precision =  (int) centerDict.get("kg_scale_division");
                            int logic_lb_precision =  (int) centerDict.get("lb_scale_division");

                            ICWeightCenterData centerData = new ICWeightCenterData();
                            centerData.precision_lb = precision;
                            centerData.precision_kg = precision;
                            centerData.kg_scale_division = logic_kg_precision;
                            centerData.lb_scale_division = logic_lb_precision;
                            centerData.left_weight_g = leftWeightG;
                            centerData.right_weight_g = rightWeightG;
                            centerData.leftPercent = leftPercent;
                            centerData.rightPercent = rightPercent;
                            centerData.left_weight_lb = weight_lb_l;
                            centerData.left_weight_kg = weight_kg_l;
                            centerData.left_weight_st = weight_st_l;
                            centerData.left_weight_st_lb = weight_st_lb_l;
                            centerData.right_weight_lb = weight_lb_r;
                            centerData.right_weight_kg = weight_kg_r;
                            centerData.right_weight_st = weight_st_r;
                            centerData.right_weight_st_lb = weight_st_lb_r;
                            centerData.isStabilized = true;
                            subData.centerData = centerData;
                        }
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, subData);
                    }
                    break;
                    // Type 192 is handled like 160 except that kg_scale_division is fixed at 3.
                    case 192:
                    {
                        double weight_kg_l = (double) dict.get("weight_kg_l");
                        double weight_lb_l = (double) dict.get("weight_lb_l");
                        int weight_st_l = (int) dict.get("weight_st_l");
                        double weight_st_lb_l = (double) dict.get("weight_st_lb_l");

                        double weight_kg_r = (double) dict.get("weight_kg_r");
                        double weight_lb_r = (double) dict.get("weight_lb_r");
                        int weight_st_r = (int) dict.get("weight_st_r");
                        double weight_st_lb_r = (double) dict.get("weight_st_lb_r");

                        int precision =  (int) dict.get("precision");

                        int leftPercent =  (int) dict.get("weight_percent_l");
                        int rightPercent =  (int) dict.get("weight_percent_r");

                        int leftWeightG =  (int) dict.get("weight_g_l");
                        int rightWeightG =  (int) dict.get("weight_g_r");

                        int logic_kg_precision =  (int) dict.get("kg_scale_division");
                        int logic_lb_precision =  (int) dict.get("lb_scale_division");

                        if(_weightDataCopy != null && _isCall == false && _bStabilized) {
                            // 需要提前稳定
                            stopDelayAndCall();
                        }

                        if (_weightCenterData != null && _weightDataCopy != null) {

                            if (Math.abs(weight_kg_l - _weightCenterData.left_weight_kg) < 0.001) {
                                // 无需上报数据
                                return;
                            }

                            weight_kg_r = _weightDataCopy.weight_kg - weight_kg_l;
                            _weightCenterData.left_weight_g = leftWeightG;
                            _weightCenterData.right_weight_g = rightWeightG;
                            _weightCenterData.kg_scale_division = 3;
                            _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                            _weightCenterData.isStabilized = false;
                            _weightCenterData.time = System.currentTimeMillis() / 1000;
                            _weightCenterData.leftPercent = leftPercent;
                            _weightCenterData.rightPercent = rightPercent;
                            _weightCenterData.left_weight_kg = weight_kg_l;
                            _weightCenterData.right_weight_kg = weight_kg_r;

                            weight_lb_l = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                            weight_lb_r = _weightDataCopy.weight_lb - weight_lb_l;

                            List lbstl = toStLb(weight_lb_r);
                            int st = (int) lbstl.get(0);
                            double lb = (double) lbstl.get(1);
                            weight_st_r = st;
                            weight_st_lb_r = lb;

                            lbstl = toStLb(weight_lb_l);
                            st = (int) lbstl.get(0);
                            lb = (double) lbstl.get(1);
                            weight_st_l = st;
                            weight_st_lb_l = lb;

                            _weightCenterData.left_weight_lb = weight_lb_l;
                            _weightCenterData.right_weight_lb = weight_lb_r;

                            _weightCenterData.left_weight_st = weight_st_l;
                            _weightCenterData.right_weight_st = weight_st_r;

                            _weightCenterData.left_weight_st_lb = weight_st_lb_l;
                            _weightCenterData.right_weight_st_lb = weight_st_lb_r;

                            _weightCenterData.precision_kg = precision;
                            _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                            _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
                        }
                    }
                    break;
                    // Type 196 is handled like 164 except that kg_scale_division is fixed at 3,
                    // and it needs both the accumulator and the stable reference before posting.
                    case 196:
                    {

                        double weight_kg_l = (double) dict.get("weight_kg_l");
                        double weight_lb_l = (double) dict.get("weight_lb_l");
                        int weight_st_l = (int) dict.get("weight_st_l");
                        double weight_st_lb_l = (double) dict.get("weight_st_lb_l");

                        double weight_kg_r = (double) dict.get("weight_kg_r");
                        double weight_lb_r = (double) dict.get("weight_lb_r");
                        int weight_st_r = (int) dict.get("weight_st_r");
                        double weight_st_lb_r = (double) dict.get("weight_st_lb_r");

                        int precision =  (int) dict.get("precision");

                        int leftPercent =  (int) dict.get("weight_percent_l");
                        int rightPercent =  (int) dict.get("weight_percent_r");

                        int leftWeightG =  (int) dict.get("weight_g_l");
                        int rightWeightG =  (int) dict.get("weight_g_r");
                        int logic_kg_precision =  (int) dict.get("kg_scale_division");
                        int logic_lb_precision =  (int) dict.get("lb_scale_division");

                        if(_weightDataCopy != null && _isCall == false && _bStabilized) {
                            // 需要提前稳定
                            stopDelayAndCall();
                        }

                        if (_weightCenterData == null || _weightDataCopy == null) {
                            // 未初始化或未收到大秤数据
                            break;
                        }

                        weight_kg_r = _weightDataCopy.weight_kg - weight_kg_l;
                        _weightCenterData.left_weight_g = leftWeightG;
                        _weightCenterData.right_weight_g = rightWeightG;
                        _weightCenterData.kg_scale_division = 3;
                        _weightCenterData.lb_scale_division = _weightDataCopy.lb_scale_division;
                        _weightCenterData.isStabilized = true;
                        _weightCenterData.time = System.currentTimeMillis() / 1000;
                        _weightCenterData.leftPercent = leftPercent;
                        _weightCenterData.rightPercent = rightPercent;
                        _weightCenterData.left_weight_kg = weight_kg_l;
                        _weightCenterData.right_weight_kg = weight_kg_r;

                        weight_lb_l = ICCommon.kg2lb(weight_kg_l, _weightDataCopy.precision_lb);
                        weight_lb_r = _weightDataCopy.weight_lb - weight_lb_l;

                        List lbstl = toStLb(weight_lb_r);
                        int st = (int) lbstl.get(0);
                        double lb = (double) lbstl.get(1);
                        weight_st_r = st;
                        weight_st_lb_r = lb;

                        lbstl = toStLb(weight_lb_l);
                        st = (int) lbstl.get(0);
                        lb = (double) lbstl.get(1);
                        weight_st_l = st;
                        weight_st_lb_l = lb;

                        _weightCenterData.left_weight_lb = weight_lb_l;
                        _weightCenterData.right_weight_lb = weight_lb_r;

                        _weightCenterData.left_weight_st = weight_st_l;
                        _weightCenterData.right_weight_st = weight_st_r;

                        _weightCenterData.left_weight_st_lb = weight_st_lb_l;
                        _weightCenterData.right_weight_st_lb = weight_st_lb_r;

                        _weightCenterData.precision_kg = precision;
                        _weightCenterData.precision_lb = _weightDataCopy.precision_lb;
                        _weightCenterData.precision_st_lb = _weightDataCopy.precision_st_lb;
                        postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightCenterData.clone());
                        _weightCenterData = null;
                    }
                    break;
                    case 169: {
                        // This return drops every remaining decoded map, so nothing after a late
                        // temperature packet in the same batch is handled.
                        if(_isCall == true) {
                            // 阻抗已经上报， 本次秤重结束
                            // 这次收到温度
                            return;
                        }
                        double temptureature = (double) dict.get("temperature");
                        Integer unit = (Integer) dict.get("unit");

                        ICConstant.ICWeightUnit newUnit = ICConstant.ICWeightUnit.valueOf(unit);
                        if (newUnit != userInfo.weightUnit) {
                            self.userInfo.weightUnit = newUnit;

                            Map<String, Integer> tempDict = new HashMap<>();
                            tempDict.put("unit", unit);
                            tempDict.put("type", 1);
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempDict);
                        }

                        // The stored value reaches snapshots taken later by delayCall or
                        // stopDelayAndCall, and it also goes into the open record.
                        _temperature = temptureature;
                        if (_weightData != null) {
                            _weightData.temperature = temptureature;
                        }
                    }
                    break;
                    // The impedance packet finishes the weighing whenever a record is open. It is
                    // ignored while _weightData is null, for example after stopDelayAndCall.
                    case 166: { // 阻抗
                        double adc1 = (double) dict.get("adc1");
                        Integer unit = (Integer) dict.get("unit");

                        ICConstant.ICWeightUnit newUnit = ICConstant.ICWeightUnit.valueOf(unit);
                        if (newUnit != userInfo.weightUnit) {
                            self.userInfo.weightUnit = newUnit;

                            Map<String, Integer> tempDict = new HashMap<>();
                            tempDict.put("unit", unit);
                            tempDict.put("type", 1);
                            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, tempDict);
                        }

                        if (_weightData != null) {
                            _weightData.imp = adc1;
                            Integer sex = userInfo.sex.ordinal();
                            Integer height = userInfo.height;
                            Integer age = userInfo.age;
                            double weight = _weightData.weight_kg;

                            // Every record posted from here carries BMI, stable status, the last
                            // temperature and the current time, even when no impedance is present.
                            _weightData.bmi = ICAlgorithmManager.getBMI(weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                            _weightData.isStabilized = true;
                            _weightData.temperature = _temperature;
                            _weightData.time = System.currentTimeMillis()/1000;
                            // A positive adc1 turns on the body-composition formulas. They receive
                            // it truncated to int, so 512.7 is passed as 512, together with the
                            // user's sex ordinal, age, height and the current kg weight.
                            if (adc1 > 0) {
                                stopDelayCall();
                                _weightData.imp = adc1;
                                _weightData.bmi = ICAlgorithmManager.getBMI(weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                                // Each metric uses the same arguments, and only the formula called
                                // differs.
                                _weightData.bodyFatPercent = ICAlgorithmManager.getBodyFatPercent((int) adc1, 0, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                                _weightData.subcutaneousFatPercent = ICAlgorithmManager.getSubcutaneousFatPercent((int) adc1, 0, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                                _weightData.visceralFat = ICAlgorithmManager.getVisceralFat((int) adc1, 0, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                                _weightData.musclePercent = ICAlgorithmManager.getMusclePercent((int) adc1, 0, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                                _weightData.bmr = ICAlgorithmManager.getBMR((int) adc1, 0, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                                _weightData.boneMass = ICAlgorithmManager.getBoneMass((int) adc1, 0, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                                _weightData.moisturePercent = ICAlgorithmManager.getMoisturePercent((int) adc1, 0, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                                _weightData.physicalAge = ICAlgorithmManager.getPhysicalAge((int) adc1, 0, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal()).intValue();
                                _weightData.proteinPercent = ICAlgorithmManager.getProtein((int) adc1, 0, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());
                                _weightData.smPercent = ICAlgorithmManager.getSkeletalMuscle((int) adc1, 0, sex, age, weight, height, userInfo.bfaType.ordinal(), userInfo.peopleType.ordinal());

                                // After posting, the cycle is closed: the posted flag is set, the
                                // record is dropped, and a fresh accumulator accepts later balance
                                // packets.
                                _isCall = true;
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                _weightData = null;
                                _weightCenterData = new ICWeightCenterData();
                            } else {
                                stopDelayCall();
                                _isCall = true;
                                postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, _weightData.clone());
                                //移除本地缓存
                                _isCall = true;
                                _weightData = null;
                                _weightCenterData = new ICWeightCenterData();
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
            // This warning fires only when the decoder returns no maps, and it logs the packet
            // bytes in hex.
            if (datas.size() == 0) {
                ICLoggerHandler.logWarn(device.getMacAddr(), "decode failed:%s", ICCommon.byte2hex(packetData.data));
            }
        } else if (packetData.status == ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError) {
            // 校验错误
            ICLoggerHandler.logWarn(device.getMacAddr(), "verify data error");
        }
    }

    /**
     * Sends the current Unix time in whole seconds, cast to int, as part of connection setup. Only
     * the first encoded chunk is written.
     */
    void updateTime() {
        ICLoggerHandler.logInfo(device.getMacAddr(), "update time");
        HashMap<String, Object> dict = new HashMap<>();
        dict.put("device_type", 32);
        dict.put("time", (int)(System.currentTimeMillis() / 1000));
        List<byte[]> datas = _protocolHandler.encodeData(dict, 6);
        writeData(datas.get(0), SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
    }

    /**
     * Encodes a unit command and writes every resulting chunk in order, each with a write
     * response.
     */
    private void updateUnit(ICConstant.ICWeightUnit unit) {
        ICLoggerHandler.logInfo(device.getMacAddr(), "update weight unit:%s", unit);
        HashMap<String, Object> dict = new HashMap<>();
        dict.put("device_type", 20);
        dict.put("unit", unit.getValue());
        List<byte[]> datas = _protocolHandler.encodeData(dict, 4);
        for (byte[] data : datas) {
            writeData(data, SERVICE_UUID, CHARACTERISTICS_WRITE_UUID, ICBlePWriteDataModel.ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse);
        }
    }

    /**
     * Any change in the BLE adapter's state ends this worker.
     */
    @Override
    public void onBleStateChange(ICConstant.ICBleState bleState) {
        postWorkerOver();
    }

    /**
     * Any state other than Connected stops the pending upload, clears the stable flag, ends the
     * worker and reports the disconnect. The other flags are reset by the next live weight packet.
     */
    @Override
    public void onConnectState(ICConstant.ICDeviceConnectState state, Exception error) {
        if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
            discoverServices();
        } else {

            if (_delayTimer != null) {
                _delayTimer.stop();
                _delayTimer = null;
            }

            _bStabilized = false;
            postWorkerOver();
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDisConnected, null);
        }
    }

    /**
     * The discovered UUID list and any error are not checked; characteristics are always requested
     * for the fixed service.
     */
    @Override
    public void onDiscoverServices(List<String> uuids, Exception error) {
        discoverCharacteristics(SERVICE_UUID);
    }

    @Override
    public void onDiscoverCharacteristics(String service, List<ICBleCharacteristicModel> characteristics,
                                          Exception error) {
        // Setup order: enable notifications, send the time, then report Connected to listeners.
        if (service.equalsIgnoreCase(SERVICE_UUID)) {
            setNotify(true, SERVICE_UUID, CHARACTERISTICS_NOTIFY_UUID);
            updateTime();
            postWorkerEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeConnected, null);
        }
    }

    @Override
    public void onUploadData(byte[] data, String service, ICBleCharacteristicModel characteristic,
                             Exception error) {
        // Bytes are added to the shared handler, which returns the current packet status. A
        // partial packet yields a status that handlePacketData does not act on.
        if (service.equalsIgnoreCase(SERVICE_UUID)) {
            ICBleProtocolPacketData packetData = _protocolHandler.addData(data);
            handlePacketData(packetData, characteristic.characteristic);
        }
    }

    @Override
    public void onUpdateUserInfo(ICUserInfo newInfo, ICUserInfo oldInfo) {
        // Base handling runs first. The unit is then written to the scale only when it actually
        // changed.
        super.onUpdateUserInfo(newInfo, oldInfo);
        if (newInfo.weightUnit != oldInfo.weightUnit) {
            updateUnit(newInfo.weightUnit);
        }
    }

    @Override
    public void onSettingCmdEvent(Integer tag, ICSettingPublishEvent.ICSettingPublishCode type, Object obj) {
        // Only the scale-unit setting is supported. It updates userInfo, writes the unit and
        // reports success right after the write call, and every other setting is answered as not
        // supported.
        if (type == ICSettingPublishEvent.ICSettingPublishCode.ICSettingPublishCodeSetScaleUnit) {
            ICConstant.ICWeightUnit unit = (ICConstant.ICWeightUnit) obj;
            self.userInfo.weightUnit = unit;
            updateUnit(unit);
            self.postFeedBackSettingEvent(tag, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeSuccess);
        } else {
            self.postFeedBackSettingEvent(tag, ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeFunctionIsNotSupport);
        }
    }

    @Override
    public void stop() {
        // Broadcast mode has no connection to close, so stopping means raising bStop, ending the
        // scan and finishing the worker. Connected mode uses the base stop.
        if (scanInfo.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
            bStop = true;
            stopScan();
            postWorkerOver();
        } else {
            super.stop();
        }
    }

    @Override
    public void onScanDevice(ICBleUScanDeviceModel model) {
        // Advertisement manufacturer data goes through the same handler and dispatch as notified
        // data. Scan results without it are skipped.
        if (model.manfactureData != null) {
            ICBleProtocolPacketData packet = _protocolHandler.addData(model.manfactureData);
            handlePacketData(packet, "A");
        }
    }
}
