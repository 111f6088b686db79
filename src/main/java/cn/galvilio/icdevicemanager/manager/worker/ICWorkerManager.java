/*
 * Keeps a single manager that tracks registered scales and rulers, starts a Bluetooth search for
 * each one, and creates a protocol-specific worker when a matching device is found. Work arrives
 * only through notification-center events. Worker publish events add or remove devices, BLE upload
 * events report adapter state and scan results, worker upload events report that a worker has
 * finished or must reconnect, and global events switch the background flag and user info. The
 * _devices list of flow records decides which devices still need a search. The _workers list holds
 * the live worker objects, and checkDeviceFlow is rerun after every change so idle devices get
 * searched again.
 */
package cn.galvilio.icdevicemanager.manager.worker;

import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.manager.worker.base.ICBaseWorker;
import cn.galvilio.icdevicemanager.manager.worker.ruler.ICRulerGemWorker;
import cn.galvilio.icdevicemanager.manager.worker.ruler.ICRulerGeneralWorker;
import cn.galvilio.icdevicemanager.manager.worker.ruler.ICRulerWorker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICBalanceScaleWoker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICKitchenScaleWorker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleA4Worker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleBroadcastBM02Woker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleBroadcastBM15Woker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleBroadcastWoker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleNewWorker;
import cn.galvilio.icdevicemanager.manager.worker.scale.ICWeightScaleWoker;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ICBaseEvent;
import cn.galvilio.icdevicemanager.notify.ICNotificationCenter;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePBaseModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePSearchModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUStateModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingFeedbackEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.notify.worker.model.publish.ICWPManagerDevicesModel;
import cn.galvilio.icdevicemanager.notify.worker.model.upload.ICWUDeviceOperateModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ICWorkerManager {



        /**
         * Lazily created instance returned by shared(); ___lock guards only its creation.
         */
        private static ICWorkerManager ___gWorkerMgr = null;
        private static final Integer ___lock = 1;
        private ICConstant.ICBleState _bleState; //ble 状态
        private boolean _isInBackground;

    String _cacheName; // 缓存文件名称
        private ICUserInfo _userInfo ; // 用户信息
        ArrayList<ICBaseWorker> _workers; // 设备包裹类
        ArrayList<ICDeviceFlowCls> _devices; // 设备流
        ArrayList<ICScanDeviceInfo> _cacheDevices; // 缓存设备扫描本地信息



    /**
     * Creating the instance and running initMgr inside the same synchronized block means the four
     * event subscriptions are registered once, before any caller receives the manager.
     */
    public static ICWorkerManager shared() {
        synchronized (___lock) {
            if (___gWorkerMgr == null) {
                ___gWorkerMgr =  new ICWorkerManager();
                ___gWorkerMgr.initMgr();
            }
        }
        return ___gWorkerMgr;
    }



    /**
     * Subscribes the manager's handlers to BLE upload, worker upload, worker publish and global
     * publish events, then sets the initial state. The manager also receives the ICWUploadEvent
     * messages it posts itself, but onHandleWorkerUploadEvent has no case for the device-operate
     * type, so those pass through unhandled.
     */
    private void initMgr() {


        // ble
        ICNotificationCenter.subscribe(ICBleUploadEvent.class, new ICNotificationCenter.ICNotificationCallBack() {
            @Override
            public void onNotificationCallBack(ICBaseEvent event) {

                onHandleBLEUploadEvent((ICBleUploadEvent) event);

            }
        });

        // worker
        ICNotificationCenter.subscribe(ICWUploadEvent.class, new ICNotificationCenter.ICNotificationCallBack() {
            @Override
            public void onNotificationCallBack(ICBaseEvent event) {

                onHandleWorkerUploadEvent((ICWUploadEvent) event);

            }
        });

        // worker
        ICNotificationCenter.subscribe(ICWPublishEvent.class, new ICNotificationCenter.ICNotificationCallBack() {
            @Override
            public void onNotificationCallBack(ICBaseEvent event) {

                onHandleWorkerPublishEvent((ICWPublishEvent) event);

            }
        });

        // global
        ICNotificationCenter.subscribe(ICGPublishEvent.class, new ICNotificationCenter.ICNotificationCallBack() {
            @Override
            public void onNotificationCallBack(ICBaseEvent event) {

                onHandleGlobalPublishEvent((ICGPublishEvent) event);

            }
        });

        // BLE starts as unknown, so checkDeviceFlow does nothing until a state-changed event
        // reports powered on.
        _bleState = ICConstant.ICBleState.ICBleStateUnknown;
        _isInBackground = false;
        _cacheName = "ICBLEINFO";
        _userInfo = new ICUserInfo();

        _workers = new ArrayList<>();
        _devices = new ArrayList<>();
        _cacheDevices = new ArrayList<>();

    }

    /**
     * Every outgoing BLE command goes through here; callers pass a null identifier because search
     * commands are addressed by the MAC in the model.
     */
    private void postBleEvent(ICBlePublishEvent.ICBlePublishEventType type, String identifier, ICBlePBaseModel model) {

        ICBlePublishEvent bleEvent = ICBlePublishEvent.create(type, identifier, model);
        ICNotificationCenter.post(bleEvent);

    }


    /**
     * Chooses which flow records should get a new search and posts a search for each of them. It
     * exits at once unless BLE is powered on, so records added while BLE is off wait until the
     * next powered-on state event.
     */
    private void checkDeviceFlow() {
        if (_bleState != ICConstant.ICBleState.ICBleStatePoweredOn) return;

        ArrayList<ICDeviceFlowCls> noStarts = new ArrayList<>();

        // Reduces the list to one record per device, compared with equals; when two records share
        // a device, the one whose type has the higher ordinal wins.
        for (ICDeviceFlowCls cls : _devices) {
            boolean bAdd = true;

            for (ICDeviceFlowCls _it_cls : noStarts) {
                if (!cls.device.equals(_it_cls.device)) continue;

                // Example: if noStarts already holds an Unknown (0) record and the current record
                // is Normal (1), the Unknown one is removed and the Normal one is added after the
                // loop. With equal or lower ordinal, the current record is dropped. Removing
                // inside the for-each is followed by break, so iteration never resumes over the
                // modified list.
                if (cls.type.ordinal() > _it_cls.type.ordinal()) {
                    noStarts.remove(_it_cls);
                } else {
                    bAdd = false;
                }

                break;
            }

            if (bAdd) {
                noStarts.add(cls);
            }
        }

        // Records already searching or waiting for deletion are collected first and removed
        // afterwards, rather than while iterating noStarts.
        ArrayList<ICDeviceFlowCls> deletes = new ArrayList<>();

        Iterator<ICDeviceFlowCls> iterator =  noStarts.iterator();
        while (iterator.hasNext()) {
            ICDeviceFlowCls _it_cls = iterator.next();

            if (_it_cls.isStart || _it_cls.isDelete) {
                deletes.add(_it_cls);
            }

        }

        if (deletes.size() > 0) {
            noStarts.removeAll(deletes);
        }

        // Only Normal records are started. Setting isStart before posting the search keeps the
        // next checkDeviceFlow call from sending a second search for the same device.
        Iterator<ICDeviceFlowCls> iterator1 =  noStarts.iterator();
        while (iterator1.hasNext()) {
            ICDeviceFlowCls _it_cls = iterator1.next();
            if (_it_cls.type == ICDeviceFlowType.ICDeviceFlowTypeNormal) {
                _it_cls.isStart = true;
                // 扫描
                if (_it_cls.isFirst) {
                    _it_cls.isFirst = false;
                    searchNormalDevice(_it_cls.device);
                } else {
                    searchNormalDevice(_it_cls.device);
                }
            }
        }

    }

    // 处理普通设备
    private void handleNormalWorker(ICBleUScanDeviceModel model) {
        // Builds a worker for a scanned device. It ignores scans while BLE is not powered on and
        // ignores a device that already has a Normal worker, matched by identifier ignoring case.
        if (_bleState != ICConstant.ICBleState.ICBleStatePoweredOn) return;

        // This check is what stops onScanDevice, and repeated scan results, from creating a second
        // worker for the same identifier.
        ICBaseWorker workerPropery = getWorkerByIdentifier(model.identifier, ICDeviceFlowType.ICDeviceFlowTypeNormal);
        if (workerPropery != null) {
            return;
        }


        // 获取worker 名称
        String workerName = getNormalWorkerNameByScanModel(model);

        // Device types the name table does not cover produce null here, so no worker is created
        // and the device stays in the searching state.
        if (workerName == null) return;


        Class<ICBaseWorker> cls = null;
        try {
            // The worker class is loaded by its fully qualified name, so the chosen class must
            // have a public no-argument constructor for newInstance to succeed.
            cls = (Class<ICBaseWorker>) Class.forName(workerName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The scan model is stored on the flow record before the worker exists, which lets
        // getDeviceFlowClsListByIdentifier find this record by the scanned identifier. The
        // ICDevice handed to the worker is the registered one looked up by MAC, not something
        // built from the scan.
        setDeviceFlowClsScanModel(model.macAddr, model, ICDeviceFlowType.ICDeviceFlowTypeNormal);
        ICDevice device =  getDeviceByMacAddr(model.macAddr, ICDeviceFlowType.ICDeviceFlowTypeNormal);

        ICBaseWorker worker = null;
        try {
            worker = cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            ReflectiveOperationException e1 = e;
            e1.printStackTrace();
        }

        if (worker != null) {
            // The worker receives the current _userInfo at creation; a later user-info update
            // reaches only workers created after it.
            worker.initWithIdentifier(model.identifier, device, model, _userInfo);
            _workers.add(worker);
        }


    }

    // 获取个体名称
    private String getNormalWorkerNameByScanModel(ICBleUScanDeviceModel model) {


        // Maps scan fields to a worker class name. Fat scales branch first on communication type,
        // then on subType and deviceSubType. A fat scale whose communication type is neither
        // broadcast nor connect falls past both blocks and gets null.
        if (model.type == ICConstant.ICDeviceType.ICDeviceTypeFatScale
                || model.type == ICConstant.ICDeviceType.ICDeviceTypeFatScaleWithTemperature) {
            // 脂肪称
            if (model.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {

                // For broadcast fat scales, deviceSubType 3 to 6 wins before subType is examined.
                // Example: subType 1 with deviceSubType 4 gives the A4 worker, not BM15.
                if (model.deviceSubType == 3
                        || model.deviceSubType == 4
                        || model.deviceSubType == 5
                        || model.deviceSubType == 6) {
                    // A4 系列
                    return ICWeightScaleA4Worker.class.getName();
                }

                // subType 1 maps to BM15 and subType 2 to BM02; any other subType uses the plain
                // broadcast worker.
                if (model.subType == 1) {
                    // 自定义蓝牙称 基础版本
                    return ICWeightScaleBroadcastBM15Woker.class.getName();
                } else if (model.subType == 2) {
                    // 自定义蓝牙称 新版
                    return ICWeightScaleBroadcastBM02Woker.class.getName();
                }
                // 普通广播称
                return ICWeightScaleBroadcastWoker.class.getName();

            }
            // For connect fat scales, subType 4 always maps to the new worker. Every other
            // subType, 0 included, uses the A4 worker when deviceSubType is 3 to 6, and the basic
            // connect worker otherwise.
            if(model.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeConnect) {
                // 连接称
                if (model.subType == 0) {
                    // 普通称
                    if (model.deviceSubType == 3
                            || model.deviceSubType == 4
                            || model.deviceSubType == 5
                            || model.deviceSubType == 6) {
                        // A4 系列
                        return ICWeightScaleA4Worker.class.getName();
                    }
                    // 连接称基础版
                    return ICWeightScaleWoker.class.getName();
                } else if (model.subType == 4) {
                    // 新的连接称
                    return ICWeightScaleNewWorker.class.getName();
                }  else {
                    // This branch gives the same result as the subType 0 branch above. Example:
                    // subType 7 with deviceSubType 2 maps to the basic connect worker.
                    if (model.deviceSubType == 3
                            || model.deviceSubType == 4
                            || model.deviceSubType == 5
                            || model.deviceSubType == 6) {
                        // A4 系列
                        return ICWeightScaleA4Worker.class.getName();
                    }
                    // 连接称基础版
                    return ICWeightScaleWoker.class.getName();
                }
            }
        } else if(model.type == ICConstant.ICDeviceType.ICDeviceTypeRuler) {
            // 身高尺
            if (model.deviceSubType == 1) {
                // Rulers use deviceSubType only: 1 maps to the Gem worker, 2 to the General
                // worker, and any other value to the original ruler worker.
                return ICRulerGemWorker.class.getName();
            } else if (model.deviceSubType == 2) {
                return ICRulerGeneralWorker.class.getName();
            }
            // 原始的身高尺
            return ICRulerWorker.class.getName();
        } else if(model.type == ICConstant.ICDeviceType.ICDeviceTypeBalance) {
            // 天平称
            if (model.communication_type == ICConstant.ICDeviceCommunicationType.ICDeviceCommunicationTypeBroadcast) {
                // 天平广播称
                return ICWeightScaleBroadcastWoker.class.getName();
            }
            // 普通平衡称
            return ICBalanceScaleWoker.class.getName();
        } else if (model.type == ICConstant.ICDeviceType.ICDeviceTypeKitchenScale) {
            // 厨房称
            return ICKitchenScaleWorker.class.getName();
        }

        // Reached for any device type other than fat scale, ruler, balance or kitchen scale.
        return null;
    }



    /**
     * Asks the BLE layer to search for this one MAC; matching results come back as search upload
     * events handled by onScanDevice.
     */
    private void searchNormalDevice(ICDevice device) {

        ICBlePSearchModel model = new ICBlePSearchModel();
        model.macAddr = device.getMacAddr();
        postBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeSearch, null, model);

    }

    /**
     * Returns a match only when type is Normal. Any other type yields null even when a worker with
     * the identifier exists, because worker is never assigned.
     */
    private ICBaseWorker getWorkerByIdentifier(String identifier, ICDeviceFlowType type) {
        ICBaseWorker worker = null;
        for (ICBaseWorker workerProperty : _workers) {
            if (!workerProperty.identifier.equalsIgnoreCase(identifier)) continue;
            if (type == ICDeviceFlowType.ICDeviceFlowTypeNormal) {
                worker = workerProperty;
            }

            if (worker != null) {
                break;
            }
        }

        return worker;
    }

    /**
     * Removes at most one worker, the first whose device MAC matches according to
     * ICCommon.isEqualMac, and only when type is Normal.
     */
    private void removeWorkerByMacAddr(String macAddr, ICDeviceFlowType type) {
        ICBaseWorker worker = null;
        for (ICBaseWorker workerProperty : _workers) {
            if (!ICCommon.isEqualMac(workerProperty.device.getMacAddr(), macAddr)) continue;
            if (type == ICDeviceFlowType.ICDeviceFlowTypeNormal) {
                worker = workerProperty;
            }

            if (worker != null) {
                break;
            }

        }

        if (worker != null) {
            _workers.remove(worker);
        }
    }

    /**
     * Matches by the device's MAC, so a worker is found even if it holds a different ICDevice
     * object with the same address.
     */
    public void removeWorkerByDevice(ICDevice device, ICDeviceFlowType type) {
        removeWorkerByMacAddr(device.getMacAddr(), type);
    }

    /**
     * Same rule as the MAC variant: the identifier is compared ignoring case, and nothing is
     * removed unless type is Normal.
     */
    public void removeWorkerByIdentifier(String identifier, ICDeviceFlowType type) {
        ICBaseWorker worker = null;
        for (ICBaseWorker workerProperty : _workers) {

            if (!workerProperty.identifier.equalsIgnoreCase(identifier)) continue;
            if (type == ICDeviceFlowType.ICDeviceFlowTypeNormal) {
                worker = workerProperty;
            }

            if (worker != null) {
                break;
            }

        }

        if (worker != null) {
            _workers.remove(worker);
        }
    }


    /**
     * Requires a flow record for this exact device and type, compared with equals, before it
     * searches. The worker itself is then matched by MAC regardless of type, so an unregistered
     * device gets null even if a worker with its MAC exists.
     */
    public ICBaseWorker getWorkerByDevice(ICDevice device, ICDeviceFlowType type) {
        ICBaseWorker worker = null;
        ICDeviceFlowCls cls = getDeviceFlowCls(device, type);
        if (cls == null) return null;

        for (ICBaseWorker workerProperty : _workers) {

            if (ICCommon.isEqualMac(workerProperty.device.getMacAddr(), device.getMacAddr())) {
                    worker = workerProperty;
                break;
            }
        }

        return worker;
    }

    /**
     * Unlike getDeviceFlowCls, this matches by MAC and type, so any ICDevice with an equal address
     * finds the registered object.
     */
    public ICDevice getDeviceByMacAddr(String macAddr, ICDeviceFlowType type) {

        for (ICDeviceFlowCls d : _devices) {
            if (ICCommon.isEqualMac(macAddr, d.device.getMacAddr()) && type == d.type) {
                    return d.device;
            }
        }

        return null;
    }

    /**
     * Silently does nothing when no record of that type exists for the MAC.
     */
    public void setDeviceFlowClsScanModel(String macAddr, ICBleUScanDeviceModel scanModel, ICDeviceFlowType type) {
        ICDeviceFlowCls cls = getDeviceFlowCICyMacAddr(macAddr , type);
        if (cls == null) return;
        cls.scanModel = scanModel;
    }


    /**
     * Compares devices with equals, so callers must pass an object that is equal to the one
     * registered through addDevice.
     */
    public ICDeviceFlowCls getDeviceFlowCls(ICDevice device, ICDeviceFlowType type) {

        for (ICDeviceFlowCls d : _devices) {
            if (d.device.equals(device) && type == d.type) {
                return d;
            }
        }

        return null;
    }


    /**
     * MAC-and-type counterpart of getDeviceFlowCls; the first matching record wins.
     */
    public ICDeviceFlowCls getDeviceFlowCICyMacAddr(String macAddr, ICDeviceFlowType type) {


        for (ICDeviceFlowCls d : _devices) {

            if (ICCommon.isEqualMac(macAddr, d.device.getMacAddr()) && type == d.type) {
                    return d;
            }

        }

        return null;
    }

    public boolean isExistDevice(ICDevice device, ICDeviceFlowType type) {
        ICDeviceFlowCls cls = getDeviceFlowCls(device, type);
        return cls != null;
    }

    public boolean isExistDeviceByMacAddr(String macAddr, ICDeviceFlowType type) {
        ICDevice device = getDeviceByMacAddr(macAddr, type);
        return device != null;
    }


    /**
     * Only records that have received a scan model, set in handleNormalWorker, can match; the
     * identifier is compared ignoring case. An empty list is returned when none match.
     */
    public List<ICDeviceFlowCls> getDeviceFlowClsListByIdentifier(String identifier) {

        ArrayList<ICDeviceFlowCls> temp = new ArrayList<>();

        for (ICDeviceFlowCls d : _devices) {

            if (d.scanModel != null && d.scanModel.identifier != null && d.scanModel.identifier.equalsIgnoreCase(identifier)) {
                temp.add(d);
            }

        }

        return temp;
    }


    /**
     * Appends without a duplicate check; addDevices performs that check before calling here.
     */
    public void addDevice(ICDevice device, ICDeviceFlowType type) {
        ICDeviceFlowCls cls = new ICDeviceFlowCls();
        cls.type = type;
        cls.device = device;
        _devices.add(cls);
    }

    /**
     * Removes only the first record equal to device with the given type.
     */
    public void removeDevice(ICDevice device, ICDeviceFlowType type) {
        ICDeviceFlowCls cls = getDeviceFlowCls(device, type);
        if (cls != null) {
            _devices.remove(cls);
        }
    }


    /**
     * Clearing isStart makes the record eligible for a new search on the next checkDeviceFlow.
     */
    public void setIsStart(ICDevice device, ICDeviceFlowType type, boolean isStart) {
        ICDeviceFlowCls cls = getDeviceFlowCls(device, type);
        if (cls != null) {
            cls.isStart = isStart;
        }
    }


    /**
     * Calls handleNormalWorker once for each flow record whose MAC matches, whatever its type.
     * Repeats are harmless because handleNormalWorker returns once a worker with that identifier
     * exists; identifier is not used here.
     */
    public void onScanDevice(String identifier, ICBleUScanDeviceModel model) {
        for (ICDeviceFlowCls device : _devices) {

            if (ICCommon.isEqualMac(device.device.getMacAddr(), model.macAddr)) {
                handleNormalWorker(model);
            }

        }
    }

    /**
     * Only the missing-worker case is answered here: a feedback event carrying the request's
     * eventId and a device-not-found code is posted.
     */
    public void onHandleSettingPublishEvent(ICSettingPublishEvent event) {
        ICBaseWorker worker = getWorkerByDevice(event.device, ICDeviceFlowType.ICDeviceFlowTypeNormal);
        if (worker == null) {

            ICConstant.ICSettingCallBackCode code = ICConstant.ICSettingCallBackCode.ICSettingCallBackCodeDeviceNotFound;
            ICSettingFeedbackEvent fbEvent = new ICSettingFeedbackEvent();
            fbEvent.feedbackEventId = event.eventId;
            fbEvent.code = code;
            ICNotificationCenter.post(fbEvent);
        }
    }

    /**
     * The background flag is only stored by this handler. Event types without a case are ignored.
     */
    public void onHandleGlobalPublishEvent(ICGPublishEvent event) {

        switch (event.type) {
            case ICGPublishEventTypeEnterForeground:
                _isInBackground = false;
                break;
            case ICGPublishEventTypeEnterBackground:
                _isInBackground = true;
                break;
            // Keeps the value returned by the model's clone() rather than the event's own object;
            // the model must be an ICUserInfo or the cast fails.
            case  ICGPublishEventTypeUpdateUserInfo: {
                ICUserInfo userInfo = (ICUserInfo) event.model;
                _userInfo = userInfo.clone();
            }
                break;
        }

    }

    /**
     * Add and delete requests arrive as an ICWPManagerDevicesModel holding the device list and the
     * caller's callback.
     */
    public void onHandleWorkerPublishEvent(ICWPublishEvent event) {

        switch (event.type) {
            case ICWPublishEventTypeAddDevices:
            {
                ICWPManagerDevicesModel model = (ICWPManagerDevicesModel) event.model;
                addDevices(model.devices, model.addCallback);
            }
                break;
            case ICWPublishEventTypeDeleteDevices: {
                ICWPManagerDevicesModel model = (ICWPManagerDevicesModel) event.model;
                removeDevices(model.devices, model.removeCallback);
            }
                break;
        }

    }

    /**
     * Per-device bookkeeping for one flow type. isStart means a search or worker is active,
     * isDelete marks a removal waiting for the worker to finish, and scanModel holds the latest
     * scan result that produced a worker.
     */
    class ICDeviceFlowCls {

        private ICDevice device ;
        private ICDeviceFlowType type ; //设备工作类型
        private boolean isStart ; // 是否开始
        /**
         * Set by removeDevices when a worker is running; the record is then skipped by
         * checkDeviceFlow and removed when the worker reports it is over.
         */
        private boolean isDelete ; //是否删除
        private boolean isFirst ; // 是否第一次添加
        /**
         * Assigned in handleNormalWorker each time a worker is built for this MAC; null until the
         * first one.
         */
        private ICBleUScanDeviceModel scanModel ;
        public ICDeviceFlowCls(){
            isStart = false;
            isDelete = false;
            isFirst = true;
            type = ICDeviceFlowType.ICDeviceFlowTypeUnknown;
        }
        /**
         * Held until the worker finishes so the removal success callback can be posted then; it is
         * cleared after posting.
         */
        private  ICConstant.ICRemoveDeviceCallBack removeDeviceCB ;

    }

    /**
     * Constant order matters: checkDeviceFlow keeps the record with the higher ordinal when a
     * device appears more than once.
     */
    enum ICDeviceFlowType {
        ICDeviceFlowTypeUnknown,
        ICDeviceFlowTypeNormal, // 普通

    }


    /**
     * State changes update _bleState and either start pending searches or mark records idle;
     * search results are passed to onScanDevice.
     */
    void onHandleBLEUploadEvent(ICBleUploadEvent event) {

        switch (event.type) {
            case ICBleUploadEventTypeStateChanged:
            {
                ICBleUStateModel model = (ICBleUStateModel) event.model;
                _bleState = model.state;
                // Powered on: searches start for all records that are neither started nor pending
                // deletion.
                if (_bleState == ICConstant.ICBleState.ICBleStatePoweredOn) {
                    checkDeviceFlow();
                } else {

                    // Any other state clears isStart on every Normal record, so the next
                    // powered-on event searches for them again. Existing workers in _workers are
                    // left as they are.
                    ArrayList<ICDeviceFlowCls> temp = new ArrayList<>();
                    for (ICDeviceFlowCls cls: _devices) {
                        if (cls.type == ICDeviceFlowType.ICDeviceFlowTypeNormal) {
                            cls.isStart = false;
                        }
                    }
                    if ( temp.size() > 0) {
                        _devices.remove(temp);
                    }

                }

            }
                break;
            // The scan model is cast without a type check, so search events must carry an
            // ICBleUScanDeviceModel.
            case ICBleUploadEventTypeSearch:
            {
               ICBleUScanDeviceModel model  = (ICBleUScanDeviceModel) event.model;
                onScanDevice(event.identifier, model);

            }
                break;
        }

    }

    /**
     * Reports an add result by posting a device-operate upload event; the caller's callback
     * travels inside the model and is not invoked here.
     */
    public void postAddDeviceOperate(ICDevice device, ICConstant.ICAddDeviceCallBack callBack, ICConstant.ICAddDeviceCallBackCode code) {
        ICWUDeviceOperateModel model = new ICWUDeviceOperateModel();
        model.addCallback = callBack;
        model.device = device;
        model.addCode = code;
        ICWUploadEvent event = ICWUploadEvent.create(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDeviceOperate, device, null, model, null);
        ICNotificationCenter.post(event);
    }

    public void postRemoveDeviceOperate(ICDevice device, ICConstant.ICRemoveDeviceCallBack callBack, ICConstant.ICRemoveDeviceCallBackCode code) {
        ICWUDeviceOperateModel model = new ICWUDeviceOperateModel();
        model.removeCallback = callBack;
        model.device = device;
        model.removeCode = code;
        ICWUploadEvent event = ICWUploadEvent.create(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeDeviceOperate, device, null, model, null);
        ICNotificationCenter.post(event);
    }

    /**
     * A null list returns at once with no callbacks and no flow check.
     */
    public void addDevices(List<ICDevice> devices, ICConstant.ICAddDeviceCallBack block) {
        if (devices == null) return;

        for (ICDevice device : devices) {

            // A null entry is reported with the same failed-and-exists code as a duplicate, but it
            // is never added.
            if (device == null || isExistDevice(device, ICDeviceFlowType.ICDeviceFlowTypeNormal)) {
                postAddDeviceOperate(device, block, ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailedAndExist);
            } else {

                addDevice(device, ICDeviceFlowType.ICDeviceFlowTypeNormal);
                postAddDeviceOperate(device, block, ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess);

            }

        } // end for

        // Runs once after the whole batch, so every added device gets its search in a single pass
        // when BLE is on.
        checkDeviceFlow();

    }


    /**
     * Each device is removed in one of three ways. Without a flow record, a failed-not-exist
     * callback is posted. With a record but no worker, the record is removed, its search is
     * stopped and success is posted at once. With a running worker, removal is deferred: the
     * record is marked isDelete, the callback is stored and the worker is stopped, and success is
     * posted later from the worker-over event.
     */
    public void removeDevices(List<ICDevice> devices, ICConstant.ICRemoveDeviceCallBack block) {

        for (ICDevice device : devices) {
            ICBaseWorker workerProperty = getWorkerByDevice(device, ICDeviceFlowType.ICDeviceFlowTypeNormal);

            ICDeviceFlowCls cls = getDeviceFlowCls(device, ICDeviceFlowType.ICDeviceFlowTypeNormal);
            ICDevice tempDevice = null;
            if (cls != null) {
                    tempDevice = cls.device;
            }

            // Example: for a registered device whose scan never produced a worker, the else branch
            // below runs, so the callback sees success immediately.
            if (tempDevice != null) {
                if (workerProperty != null) {
                    cls.isDelete = true;
                    cls.removeDeviceCB = block;
                    ICBaseWorker worker = workerProperty;
                    worker.stop();
                } else {
                    removeDevice(tempDevice, ICDeviceFlowType.ICDeviceFlowTypeNormal);

                    ICBlePSearchModel model = new ICBlePSearchModel();
                    model.macAddr = device.getMacAddr();
                    // The stop-search command uses the caller's device MAC, which equals the
                    // registered record's MAC because the record was found through equals.
                    postBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopSearch, null, model);
                    
                    postRemoveDeviceOperate(device, block, ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess);

                }
            } else {
                postRemoveDeviceOperate(device, block, ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailedAndNotExist);

            }


        } // end for

        checkDeviceFlow();

    }

    /**
     * Reacts to worker lifecycle reports. Both cases remove the worker and rerun checkDeviceFlow,
     * so a device that is not being deleted gets searched again.
     */
    public void onHandleWorkerUploadEvent(ICWUploadEvent event) {

        ICDevice device = event.device;
        Object object = event.model;

        switch (event.type) {
            case ICWUploadEventTypeWorkerOver:
            {
                // The type stays Unknown unless the model is an ICBaseWorker. In that case the
                // removal calls below do nothing, because they act only on Normal.
                ICDeviceFlowType workerType = ICDeviceFlowType.ICDeviceFlowTypeUnknown;
                if (object instanceof ICBaseWorker) { // 普通
                    workerType = ICDeviceFlowType.ICDeviceFlowTypeNormal;

                    ICDeviceFlowCls cls = getDeviceFlowCls(device, workerType);
                    // A record flagged by removeDevices completes its deferred removal here, and
                    // its stored callback gets the success code.
                    if (cls.isDelete) {

                        removeDevice(device, workerType);
                        if (cls.removeDeviceCB != null) {

                            postRemoveDeviceOperate(device,
                                    cls.removeDeviceCB,
                                    ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess);

                            cls.removeDeviceCB = null;
                        }
                    } else {
                        setIsStart(device, workerType, false);
                    }


                }

                // Removal happens after the flow record is updated, so checkDeviceFlow below sees
                // no worker for this device and, unless the record was deleted, posts a fresh
                // search.
                removeWorkerByDevice(device, workerType);

                checkDeviceFlow();
            }
                break;
            // A reconnect discards the current worker and clears isStart, so the device goes back
            // through search, scan and handleNormalWorker to get a new worker.
            case ICWUploadEventTypeReConnect: {
                ICDeviceFlowType workerType = ICDeviceFlowType.ICDeviceFlowTypeUnknown;
                if (object instanceof ICBaseWorker)  workerType = ICDeviceFlowType.ICDeviceFlowTypeNormal;
                setIsStart(device, workerType, false);
                removeWorkerByDevice(device, workerType);
                checkDeviceFlow();
            }
                break;

        }

    }

}
