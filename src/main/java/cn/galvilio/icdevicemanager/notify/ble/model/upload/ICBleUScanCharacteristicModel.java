/*
 * Pairs one service with the characteristics found in it, each carrying its property mask.
 */
package cn.galvilio.icdevicemanager.notify.ble.model.upload;

import java.util.List;

/**
 * Characteristics found in one service.
 */
public class ICBleUScanCharacteristicModel extends ICBleUBaseModel {

    public String service;
    public List<ICBleCharacteristicModel> characteristics;
}
