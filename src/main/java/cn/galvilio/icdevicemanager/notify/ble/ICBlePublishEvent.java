/*
 * Describes one request sent to the BLE handler. type picks the operation, model carries its data,
 * and the device identifier sits in the inherited identifier field. create fills all three in a
 * single call.
 */
package cn.galvilio.icdevicemanager.notify.ble;

import cn.galvilio.icdevicemanager.notify.ICBaseEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePBaseModel;

/**
 * A request to the BLE handler (scan, search, connect, read, write, notify...).
 */
public class ICBlePublishEvent extends ICBaseEvent {

    public enum ICBlePublishEventType {
        ICBlePublishEventTypeStartScan,
        ICBlePublishEventTypeStopScan,
        ICBlePublishEventTypeSearch,
        ICBlePublishEventTypeStopSearch,
        ICBlePublishEventTypeConnect,
        ICBlePublishEventTypeDisconnect,
        ICBlePublishEventTypeDiscoverService,
        ICBlePublishEventTypeDiscoverCharacteristic,
        ICBlePublishEventTypeSetNotify,
        ICBlePublishEventTypeReadValue,
        ICBlePublishEventTypeWriteValue,
        ICBlePublishEventTypeReadRSSI
    }

    public ICBlePublishEventType type;
    /**
     * create stores this exactly as given, without checking it against type, so a null or
     * mismatched model passes through.
     */
    public ICBlePBaseModel model;

    public static ICBlePublishEvent create(ICBlePublishEventType type, String identifier, ICBlePBaseModel model) {
        ICBlePublishEvent event = new ICBlePublishEvent();
        event.type = type;
        event.identifier = identifier;
        event.model = model;
        return event;
    }
}
