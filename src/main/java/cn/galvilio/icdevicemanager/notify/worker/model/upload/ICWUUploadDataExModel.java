package cn.galvilio.icdevicemanager.notify.worker.model.upload;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

/**
 * A measurement step with its data (reported through onReceiveMeasureStepData).
 */
public class ICWUUploadDataExModel {

    public ICConstant.ICMeasureStep step;
    public Object model;
}
