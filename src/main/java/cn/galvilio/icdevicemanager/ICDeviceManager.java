/*
 * One shared instance turns the app's requests into events on ICNotificationCenter: user info
 * becomes a global publish event, and device additions and removals become worker publish events
 * carrying the caller's callbacks. A successful initMgrWithConfig subscribes it to worker and BLE
 * upload events. onNotificationCallBack sorts those events, and every delegate call and device
 * callback is posted to the main thread. Events reach the delegate only after a successful init,
 * since init is where the subscriptions are made.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICLoggerHandler;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleHandler;
import cn.galvilio.icdevicemanager.manager.worker.ICWorkerManager;
import cn.galvilio.icdevicemanager.model.data.ICCoordData;
import cn.galvilio.icdevicemanager.model.data.ICKitchenScaleData;
import cn.galvilio.icdevicemanager.model.data.ICRulerData;
import cn.galvilio.icdevicemanager.model.data.ICWeightCenterData;
import cn.galvilio.icdevicemanager.model.data.ICWeightData;
import cn.galvilio.icdevicemanager.model.data.ICWeightHistoryData;
import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICUserInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;
import cn.galvilio.icdevicemanager.notify.ICBaseEvent;
import cn.galvilio.icdevicemanager.notify.ICNotificationCenter;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUStateModel;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.notify.worker.model.publish.ICWPManagerDevicesModel;
import cn.galvilio.icdevicemanager.notify.worker.model.upload.ICWUDeviceOperateModel;
import cn.galvilio.icdevicemanager.notify.worker.model.upload.ICWUUploadDataExModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Entry of the scale SDK. initMgrWithConfig starts the BLE handler and the worker manager; the
 * app adds the devices it wants (addDevice), and what their workers report reaches the delegate on
 * the main thread. Requests go to the other parts as events of the notification center.
 */
public class ICDeviceManager implements ICNotificationCenter.ICNotificationCallBack {

    /**
     * Created lazily in shared(), which is synchronized so two threads cannot make two instances.
     */
    private static ICDeviceManager instance;

    /**
     * Read when each posted runnable runs, not when the event arrives, so a delegate set or
     * cleared in between is the one that counts.
     */
    private ICDeviceManagerDelegate delegate;
    /**
     * Becomes true only once a non-null context has been stored; while it is false, each call to
     * initMgrWithConfig tries again.
     */
    private boolean initialized;

    public static synchronized ICDeviceManager shared() {
        if (instance == null) {
            instance = new ICDeviceManager();
        }
        return instance;
    }

    public void setDelegate(ICDeviceManagerDelegate delegate) {
        this.delegate = delegate;
    }

    public ICDeviceManagerDelegate getDelegate() {
        return delegate;
    }

    public void initMgrWithConfig(ICDeviceManagerConfig config) {
        if (!initialized) {
            // setContext keeps the application context of config.context. A null config or context
            // leaves it null, so initialized stays false and nothing is subscribed.
            ICConfigManager.shared().setContext(config == null ? null : config.context);
            initialized = ICConfigManager.shared().getContext() != null;
            if (initialized) {
                ICLoggerHandler.Init(ICConfigManager.shared().getContext());
                // These subscriptions sit behind the initialized guard, so repeated init calls
                // subscribe only once.
                ICNotificationCenter.subscribe(ICWUploadEvent.class, this);
                ICNotificationCenter.subscribe(ICBleUploadEvent.class, this);
                ICWorkerManager.shared();
                ICBleHandler.shared();
            }
        }
        // success is read from the context rather than from initialized, and onInitFinish is
        // posted on every call, including later calls after a successful one.
        final boolean success = ICConfigManager.shared().getContext() != null;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onInitFinish(success);
                }
            }
        });
    }

    /**
     * A null user info is ignored; otherwise a clone of it goes out as the event model.
     */
    public void updateUserInfo(ICUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        ICGPublishEvent event = new ICGPublishEvent();
        event.type = ICGPublishEvent.ICGPublishEventType.ICGPublishEventTypeUpdateUserInfo;
        event.model = userInfo.clone();
        ICNotificationCenter.post(event);
    }

    /**
     * The single device is wrapped in a list because the worker model carries a list. The callback
     * travels in the model and is answered when a device-operate upload event carrying it arrives
     * in onWorkerEvent.
     */
    public void addDevice(ICDevice device, ICConstant.ICAddDeviceCallBack callBack) {
        List<ICDevice> devices = new ArrayList<>();
        devices.add(device);
        ICWPManagerDevicesModel model = new ICWPManagerDevicesModel();
        model.devices = devices;
        model.addCallback = callBack;
        postWorkerPublish(ICWPublishEvent.ICWPublishEventType.ICWPublishEventTypeAddDevices, model);
    }

    /**
     * Mirrors addDevice with removeCallback and the delete-devices type; onWorkerEvent tells the
     * two apart by which callback is set.
     */
    public void removeDevice(ICDevice device, ICConstant.ICRemoveDeviceCallBack callBack) {
        List<ICDevice> devices = new ArrayList<>();
        devices.add(device);
        ICWPManagerDevicesModel model = new ICWPManagerDevicesModel();
        model.devices = devices;
        model.removeCallback = callBack;
        postWorkerPublish(ICWPublishEvent.ICWPublishEventType.ICWPublishEventTypeDeleteDevices, model);
    }

    private void postWorkerPublish(ICWPublishEvent.ICWPublishEventType type, ICWPManagerDevicesModel model) {
        ICWPublishEvent event = new ICWPublishEvent();
        event.type = type;
        event.model = model;
        ICNotificationCenter.post(event);
    }

    @Override
    public void onNotificationCallBack(ICBaseEvent event) {
        // BLE events other than state changes carrying an ICBleUStateModel are dropped. The state
        // is read now and handed to the delegate later on the main thread.
        if (event instanceof ICBleUploadEvent) {
            ICBleUploadEvent bleEvent = (ICBleUploadEvent) event;
            if (bleEvent.type == ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeStateChanged
                    && bleEvent.model instanceof ICBleUStateModel) {
                final ICConstant.ICBleState state = ((ICBleUStateModel) bleEvent.model).state;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (delegate != null) {
                            delegate.onBleState(state);
                        }
                    }
                });
            }
        } else if (event instanceof ICWUploadEvent) {
            // Events of any other class fall through both branches and are ignored.
            onWorkerEvent((ICWUploadEvent) event);
        }
    }

    /**
     * device and model are taken from the event before posting, and the switch on event.type runs
     * on the main thread. Types not listed, and models of an unexpected class, are dropped.
     */
    private void onWorkerEvent(final ICWUploadEvent event) {
        final ICDevice device = event.device;
        final Object model = event.model;
        onMain(new Runnable() {
            @Override
            public void run() {
                switch (event.type) {
                    case ICWUploadEventTypeDeviceOperate:
                        if (model instanceof ICWUDeviceOperateModel) {
                            ICWUDeviceOperateModel op = (ICWUDeviceOperateModel) model;
                            // A model with both callbacks set reaches only the add callback.
                            if (op.addCallback != null) {
                                op.addCallback.onCallBack(op.device, op.addCode);
                            } else if (op.removeCallback != null) {
                                op.removeCallback.onCallBack(op.device, op.removeCode);
                            }
                        }
                        break;
                    case ICWUploadEventTypeConnected:
                        if (delegate != null) {
                            delegate.onDeviceConnectionChanged(device, ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected);
                        }
                        break;
                    case ICWUploadEventTypeDisConnected:
                        if (delegate != null) {
                            delegate.onDeviceConnectionChanged(device, ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected);
                        }
                        break;
                    case ICWUploadEventTypeUploadData:
                        // The delegate is checked here, and deliverData relies on that check by
                        // calling it without testing again.
                        if (delegate != null) {
                            deliverData(device, model);
                        }
                        break;
                    case ICWUploadEventTypeUploadDataEx:
                        // The model's step and its inner model are passed on to the delegate
                        // unchanged.
                        if (delegate != null && model instanceof ICWUUploadDataExModel) {
                            ICWUUploadDataExModel ex = (ICWUUploadDataExModel) model;
                            delegate.onReceiveMeasureStepData(device, ex.step, ex.model);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * A reading goes to the delegate method of its kind; a map {"type": 1, "unit": n} is a new
     * weight unit of the scale.
     */
    private void deliverData(ICDevice device, Object model) {
        // The checks run in this order and the first matching class wins. A model of none of these
        // classes, or a map that is not type 1 with a numeric unit, produces no call. For example,
        // {"type": 1, "unit": 0} becomes onReceiveWeightUnitChanged(device,
        // ICWeightUnit.valueOf(0)).
        if (model instanceof ICWeightData) {
            delegate.onReceiveWeightData(device, (ICWeightData) model);
        } else if (model instanceof ICWeightCenterData) {
            delegate.onReceiveWeightCenterData(device, (ICWeightCenterData) model);
        } else if (model instanceof ICWeightHistoryData) {
            delegate.onReceiveWeightHistoryData(device, (ICWeightHistoryData) model);
        } else if (model instanceof ICKitchenScaleData) {
            delegate.onReceiveKitchenScaleData(device, (ICKitchenScaleData) model);
        } else if (model instanceof ICRulerData) {
            delegate.onReceiveRulerData(device, (ICRulerData) model);
        } else if (model instanceof ICCoordData) {
            delegate.onReceiveCoordData(device, (ICCoordData) model);
        } else if (model instanceof Map) {
            Map<?, ?> dict = (Map<?, ?>) model;
            Object type = dict.get("type");
            Object unit = dict.get("unit");
            // Both values are accepted as any Number and compared after intValue, so a type of 1L
            // or 1.0 also matches.
            if (type instanceof Number && ((Number) type).intValue() == 1 && unit instanceof Number) {
                delegate.onReceiveWeightUnitChanged(device, ICConstant.ICWeightUnit.valueOf(((Number) unit).intValue()));
            }
        }
    }

    /**
     * Wraps a Runnable as an ICThreadTask posted to the main looper. It always runs later, even
     * when called from the main thread, so delegate calls never happen inside the caller's stack.
     */
    private static void onMain(final Runnable runnable) {
        ICThreadManager.shared().runOnMainThread(new ICThreadManager.ICThreadTask() {
            @Override
            public void onRun() {
                runnable.run();
            }
        });
    }
}
