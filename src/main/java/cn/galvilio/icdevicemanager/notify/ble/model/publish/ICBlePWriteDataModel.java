package cn.galvilio.icdevicemanager.notify.ble.model.publish;

/**
 * Write of data to one characteristic, with or without response.
 */
public class ICBlePWriteDataModel extends ICBlePBaseModel {

    public enum ICBlePWriteDataType {
        ICBlePWriteDataTypeWriteWithResponse,
        ICBlePWriteDataTypeWriteWithoutResponse
    }

    public String service;
    public String characteristic;
    public byte[] data;
    public ICBlePWriteDataType type = ICBlePWriteDataType.ICBlePWriteDataTypeWriteWithResponse;
}
