/*
 * A worker's life starts in initWithIdentifier, which stores the device data, subscribes to BLE
 * upload, global and setting events, and then calls initWorker. The requests a worker makes are
 * tagged with its identifier. Incoming BLE reports are routed by that identifier, scan results by
 * MAC address, and setting requests by device equality; adapter state changes and user-info
 * updates reach every worker. postWorkerOver ends the worker once, and from then on the over flag
 * silences every hook.
 */
package cn.galvilio.icdevicemanager.manager.worker.base;

import cn.galvilio.icdevicemanager.common.ICCommon;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.notify.ICBaseEvent;
import cn.galvilio.icdevicemanager.notify.ICNotificationCenter;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePBaseModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePSetNotifyModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePWriteDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUConnectModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUReadDataModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanCharacteristicModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanDeviceModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUScanServiceModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUStateModel;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUWriteDataResultModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingFeedbackEvent;
import cn.galvilio.icdevicemanager.notify.setting.ICSettingPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the device workers: one worker drives one device found by a scan. It turns the BLE
 * handler's reports for its device into the on... hooks the workers override, sends the BLE
 * requests the workers make (scan, connect, discover, notify, write) as BLE publish events, and
 * reports readings, link changes and its own end as worker upload events.
 */
public abstract class ICBaseWorker implements ICNotificationCenter.ICNotificationCallBack {

    /** Pending writes of a setting: the frames to write and the setting's event id. */
    public static class ICBleWriteDataObject {
        /**
         * Starts empty, so frames can be appended without a null check.
         */
        public List<byte[]> datas = new ArrayList<>();
        public Integer eventId;
    }

    /** This worker (workers refer to their own state through it). */
    public final ICBaseWorker self = this;

    /**
     * Tags every BLE request this worker posts and selects its link reports in isMine; while it is
     * null, no link report reaches the hooks.
     */
    public String identifier;
    /**
     * Scan results are matched against its MAC address, and setting requests against
     * ICDevice.equals, which compares MAC addresses without regard to case.
     */
    public ICDevice device;
    /**
     * Its service list becomes the filter of startScan and stopScan.
     */
    public ICBleUScanDeviceModel scanInfo;
    /**
     * A private copy, replaced by a fresh copy on each user-info update, so the caller's object
     * can change without affecting the worker.
     */
    public ICUserInfo userInfo;
    /**
     * Set by stop; nothing in this class clears it.
     */
    public boolean bStop;
    /**
     * Once true, onNotificationCallBack drops every event and postWorkerOver does nothing.
     */
    private boolean over;

    /**
     * Must run before any request, because every request reads identifier.
     */
    public void initWithIdentifier(String identifier, ICDevice device, ICBleUScanDeviceModel scanInfo, ICUserInfo userInfo) {
        this.identifier = identifier;
        this.device = device;
        this.scanInfo = scanInfo;
        // With a null argument the worker measures the default user of ICUserInfo.
        this.userInfo = userInfo == null ? new ICUserInfo() : userInfo.clone();
        // The subscriptions come before initWorker. post delivers synchronously, so a report
        // triggered by a request made in initWorker (connect in the ruler and scale workers, for
        // example) can arrive while that request is still being posted.
        ICNotificationCenter.subscribe(ICBleUploadEvent.class, this);
        ICNotificationCenter.subscribe(ICGPublishEvent.class, this);
        ICNotificationCenter.subscribe(ICSettingPublishEvent.class, this);
        initWorker();
    }

    public String getIdentifier() {
        return identifier;
    }

    public ICDevice getDevice() {
        return device;
    }

    // ------------------------------------------------------------------ hooks

    public void initWorker() {
    }

    /** Ends the subscriptions; workers override to release their own timers. */
    public void dealloc() {
        // An override must call this, or the notification center keeps holding the worker and
        // keeps calling it.
        ICNotificationCenter.unsubscribe(ICBleUploadEvent.class, this);
        ICNotificationCenter.unsubscribe(ICGPublishEvent.class, this);
        ICNotificationCenter.unsubscribe(ICSettingPublishEvent.class, this);
    }

    /** Stops the worker: the link is cancelled, and its end follows the disconnection. */
    public void stop() {
        // Set before the disconnect is requested, so it is already true if the disconnect report
        // comes back during cancelConnect.
        bStop = true;
        cancelConnect();
    }

    public void onBleStateChange(ICConstant.ICBleState state) {
    }

    public void onScanDevice(ICBleUScanDeviceModel model) {
    }

    public void onConnectState(ICConstant.ICDeviceConnectState state, Exception error) {
    }

    public void onDiscoverServices(List<String> services, Exception error) {
    }

    public void onDiscoverCharacteristics(String service, List<ICBleCharacteristicModel> characteristics, Exception error) {
    }

    public void onUploadData(byte[] data, String service, ICBleCharacteristicModel characteristic, Exception error) {
    }

    public void onWriteResult(String service, ICBleCharacteristicModel characteristic, Exception error) {
    }

    public void onUpdateUserInfo(ICUserInfo oldUserInfo, ICUserInfo newUserInfo) {
    }

    public void onSettingCmdEvent(Integer eventId, ICSettingPublishEvent.ICSettingPublishCode type, Object model) {
    }

    // ------------------------------------------------------------------ BLE requests

    protected void startScan() {
        // Both scan requests carry the same service filter, built fresh on each call.
        postBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStartScan, scanModel());
    }

    protected void stopScan() {
        postBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeStopScan, scanModel());
    }

    private ICBlePScanModel scanModel() {
        ICBlePScanModel model = new ICBlePScanModel();
        // A missing scanInfo or service list leaves the filter empty.
        if (scanInfo != null && scanInfo.services != null) {
            model.services().addAll(scanInfo.services);
        }
        return model;
    }

    protected void connect() {
        // Connect, disconnect and service discovery carry no model; the identifier in the event
        // names the device.
        postBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeConnect, null);
    }

    protected void cancelConnect() {
        postBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDisconnect, null);
    }

    protected void discoverServices() {
        postBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDiscoverService, null);
    }

    protected void discoverCharacteristics(String service) {
        ICBlePScanModel model = new ICBlePScanModel();
        // The service to search is passed as a key in the characteristics map, with an empty list.
        model.characteristics().put(service, new ArrayList<String>());
        postBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDiscoverCharacteristic, model);
    }

    protected void setNotify(boolean enable, String service, String characteristic) {
        ICBlePSetNotifyModel model = new ICBlePSetNotifyModel();
        model.enable = enable;
        model.service = service;
        model.characteristic = characteristic;
        postBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeSetNotify, model);
    }

    protected void writeData(byte[] data, String service, String characteristic, ICBlePWriteDataModel.ICBlePWriteDataType type) {
        ICBlePWriteDataModel model = new ICBlePWriteDataModel();
        model.data = data;
        model.service = service;
        model.characteristic = characteristic;
        model.type = type;
        postBleEvent(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeWriteValue, model);
    }

    private void postBleEvent(ICBlePublishEvent.ICBlePublishEventType type, ICBlePBaseModel model) {
        // The event carries this worker's identifier, which is null if initWithIdentifier has not
        // run yet.
        ICNotificationCenter.post(ICBlePublishEvent.create(type, identifier, model));
    }

    // ------------------------------------------------------------------ reports

    protected void postWorkerEvent(ICWUploadEvent.ICWUploadEventType type, Object model) {
        // The error slot of a worker upload event is always null here.
        ICNotificationCenter.post(ICWUploadEvent.create(type, device, identifier, model, null));
    }

    /** Ends the worker once: subscriptions are dropped and the worker manager is told. */
    protected void postWorkerOver() {
        // Workers can call this from more than one path; for example, the ruler and scale workers
        // call it on a disconnect and on any adapter state change. Only the first call does
        // anything.
        if (over) {
            return;
        }
        // The flag is set before dealloc and the post, so a call that re-enters during the
        // WorkerOver delivery returns at once.
        over = true;
        dealloc();
        // The worker itself is the model of the event, so the receiver can tell which worker
        // ended.
        ICNotificationCenter.post(ICWUploadEvent.create(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeWorkerOver, device, identifier, this, null));
    }

    /**
     * Answers one setting request: the feedback carries the request's eventId so the requester can
     * pair the two.
     */
    public void postFeedBackSettingEvent(Integer eventId, ICConstant.ICSettingCallBackCode code) {
        ICSettingFeedbackEvent event = new ICSettingFeedbackEvent();
        event.device = device;
        event.feedbackEventId = eventId;
        event.code = code;
        ICNotificationCenter.post(event);
    }

    // ------------------------------------------------------------------ events

    @Override
    public void onNotificationCallBack(ICBaseEvent event) {
        // post delivers from a copy of the subscriber list. A worker that ends while an event is
        // being delivered can therefore still be called with that event, and this check drops it.
        if (over) {
            return;
        }
        if (event instanceof ICBleUploadEvent) {
            onBleUploadEvent((ICBleUploadEvent) event);
        } else if (event instanceof ICGPublishEvent) {
            ICGPublishEvent g = (ICGPublishEvent) event;
            // Updates from any sender apply to every worker; they are not matched against the
            // device.
            if (g.type == ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfo && g.model instanceof ICUserInfo) {
                ICUserInfo old = userInfo;
                // The worker keeps its own copy, and the old object is passed to the hook so it
                // can compare the two.
                userInfo = ((ICUserInfo) g.model).clone();
                onUpdateUserInfo(old, userInfo);
            }
        } else if (event instanceof ICSettingPublishEvent) {
            ICSettingPublishEvent s = (ICSettingPublishEvent) event;
            // A worker without a device never handles setting requests.
            if (device != null && device.equals(s.device)) {
                onSettingCmdEvent(s.eventId, s.type, s.model);
            }
        }
    }

    private boolean isMine(ICBleUploadEvent event) {
        // Exact, case-sensitive match; a null identifier matches nothing.
        return identifier != null && identifier.equals(event.identifier);
    }

    private void onBleUploadEvent(ICBleUploadEvent event) {
        switch (event.type) {
            case ICBleUploadEventTypeStateChanged:
                // Adapter state reaches every worker, whatever device it drives.
                if (event.model instanceof ICBleUStateModel) {
                    onBleStateChange(((ICBleUStateModel) event.model).state);
                }
                break;
            case ICBleUploadEventTypeScanDevice: {
                if (event.model instanceof ICBleUScanDeviceModel) {
                    ICBleUScanDeviceModel model = (ICBleUScanDeviceModel) event.model;
                    // Scan results are matched by MAC address rather than identifier, so the
                    // worker hears about its device in scan results.
                    if (device != null && ICCommon.isEqualMac(device.getMacAddr(), model.macAddr)) {
                        onScanDevice(model);
                    }
                }
                break;
            }
            case ICBleUploadEventTypeConnectChanged:
                if (isMine(event)) {
                    // A report without a connect model is read as a disconnection, which ends the
                    // ruler and scale workers.
                    ICConstant.ICDeviceConnectState state = event.model instanceof ICBleUConnectModel
                            ? ((ICBleUConnectModel) event.model).state
                            : ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected;
                    onConnectState(state, event.error);
                }
                break;
            case ICBleUploadEventTypeDiscoverService:
                if (isMine(event)) {
                    // A model of the wrong type gives the hook null services together with the
                    // event's error.
                    List<String> services = event.model instanceof ICBleUScanServiceModel ? ((ICBleUScanServiceModel) event.model).services : null;
                    onDiscoverServices(services, event.error);
                }
                break;
            case ICBleUploadEventTypeDiscoverCharacteristic:
                if (isMine(event)) {
                    ICBleUScanCharacteristicModel model = event.model instanceof ICBleUScanCharacteristicModel ? (ICBleUScanCharacteristicModel) event.model : null;
                    // Without a matching model, both the service and the characteristic list
                    // arrive as null.
                    onDiscoverCharacteristics(model == null ? null : model.service, model == null ? null : model.characteristics, event.error);
                }
                break;
            case ICBleUploadEventTypeReadData:
                if (isMine(event)) {
                    ICBleUReadDataModel model = event.model instanceof ICBleUReadDataModel ? (ICBleUReadDataModel) event.model : null;
                    // Without a matching model, the data, service and characteristic all arrive as
                    // null; the hook still receives the error.
                    onUploadData(model == null ? null : model.data, model == null ? null : model.service, model == null ? null : model.characteristic, event.error);
                }
                break;
            case ICBleUploadEventTypeWriteData:
                if (isMine(event)) {
                    ICBleUWriteDataResultModel model = event.model instanceof ICBleUWriteDataResultModel ? (ICBleUWriteDataResultModel) event.model : null;
                    // Without a matching model, the service and characteristic arrive as null.
                    onWriteResult(model == null ? null : model.service, model == null ? null : model.characteristic, event.error);
                }
                break;
            default:
                break;
        }
    }
}
