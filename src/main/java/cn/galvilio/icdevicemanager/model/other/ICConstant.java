package cn.galvilio.icdevicemanager.model.other;

import cn.galvilio.icdevicemanager.model.device.ICDevice;

/**
 * Constants and callbacks of the scale SDK (ICDeviceManager).
 */
public class ICConstant {

    /** Bluetooth adapter state. */
    public enum ICBleState {
        ICBleStateUnknown,
        ICBleStateUnsupported,
        ICBleStatePoweredOff,
        ICBleStatePoweredOn
    }

    /** Link state of a device. */
    public enum ICDeviceConnectState {
        ICDeviceConnectStateConnected,
        ICDeviceConnectStateDisconnected
    }

    /** Device kinds; the ordinal is the number kept in the device cache. */
    public enum ICDeviceType {
        ICDeviceTypeUnKnown,
        ICDeviceTypeWeightScale,
        ICDeviceTypeFatScale,
        ICDeviceTypeFatScaleWithTemperature,
        ICDeviceTypeKitchenScale,
        ICDeviceTypeRuler,
        ICDeviceTypeBalance
    }

    /** How a device sends its data; the ordinal is the number kept in the device cache. */
    public enum ICDeviceCommunicationType {
        ICDeviceCommunicationTypeConnect,
        ICDeviceCommunicationTypeBroadcast
    }

    /** Weight unit; the value is the unit number the scales send. */
    public enum ICWeightUnit {
        ICWeightUnitKg(0),
        ICWeightUnitLb(1),
        ICWeightUnitSt(2),
        ICWeightUnitJin(3);

        private final int value;

        ICWeightUnit(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The unit with the given number (kg for an unknown number). */
        public static ICWeightUnit valueOf(int value) {
            for (ICWeightUnit unit : values()) {
                if (unit.value == value) {
                    return unit;
                }
            }
            return ICWeightUnitKg;
        }
    }

    public enum ICKitchenScaleUnit {
        ICKitchenScaleUnitG
    }

    /** Ruler unit; getValue is the number sent to the ruler (1 and up, in declaration order). */
    public enum ICRulerUnit {
        ICRulerUnitInch;

        public int getValue() {
            return ordinal() + 1;
        }
    }

    /** Ruler measuring mode; getValue is the number sent to the ruler. */
    public enum ICRulerMeasureMode {
        ;

        public int getValue() {
            return ordinal() + 1;
        }
    }

    public enum ICSexType {
        ICSexTypeFemal,
        ICSexTypeMale
    }

    /** Body-fat algorithm (with or without body water). */
    public enum ICBFAType {
        ICBFATypeContainWater,
        ICBFATypeNoContainWater
    }

    public enum ICPeopleType {
        ICPeopleTypeNormal
    }

    /** Steps of a measurement reported through onReceiveMeasureStepData. */
    public enum ICMeasureStep {
        ICMeasureStepMeasureWeightData,
        ICMeasureStepMeasureCenterData,
        ICMeasureStepAdcStart,
        ICMeasureStepAdcResult,
        ICMeasureStepHrStart,
        ICMeasureStepHrResult,
        ICMeasureStepMeasureOver
    }

    public enum ICAddDeviceCallBackCode {
        ICAddDeviceCallBackCodeSuccess,
        ICAddDeviceCallBackCodeFailedAndExist
    }

    public enum ICRemoveDeviceCallBackCode {
        ICRemoveDeviceCallBackCodeSuccess,
        ICRemoveDeviceCallBackCodeFailedAndNotExist
    }

    public enum ICSettingCallBackCode {
        ICSettingCallBackCodeSuccess,
        ICSettingCallBackCodeFailed,
        ICSettingCallBackCodeDeviceNotFound,
        ICSettingCallBackCodeFunctionIsNotSupport
    }

    /** Result of ICDeviceManager.addDevice. */
    public interface ICAddDeviceCallBack {
        void onCallBack(ICDevice device, ICAddDeviceCallBackCode code);
    }

    /** Result of ICDeviceManager.removeDevice. */
    public interface ICRemoveDeviceCallBack {
        void onCallBack(ICDevice device, ICRemoveDeviceCallBackCode code);
    }
}
