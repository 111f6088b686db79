package cn.galvilio.icdevicemanager.notify.worker.model.upload;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * Result of adding or removing a device, with the callback to hand it to.
 */
public class ICWUDeviceOperateModel {

    public ICDevice device;
    public ICConstant.ICAddDeviceCallBack addCallback;
    public ICConstant.ICAddDeviceCallBackCode addCode;
    public ICConstant.ICRemoveDeviceCallBack removeCallback;
    public ICConstant.ICRemoveDeviceCallBackCode removeCode;
}
