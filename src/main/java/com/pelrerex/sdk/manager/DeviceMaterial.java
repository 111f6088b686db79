/*
 * Defines integer material codes for the pillow and Z4 device families and validates a material
 * against a device code. checkDeviceMaterial is used by DeviceType lookups, so its ranges decide
 * whether a code and material pair resolves to a constant or to null.
 */
package com.pelrerex.sdk.manager;

public class DeviceMaterial {

    public static class Pillow{
        public static final int MATERIAL_DEFAULT=0;       //默认材质
        public static final int MATERIAL_CHEMICAL_FIBER_PIEZOELECTRIC_SOLID=1;            //压电片材质 1代表化纤材质
        public static final int MATERIAL_MEMORY_COTTON_CABLE=2;                            //电感线材质 2代表记忆棉材质
        public static final int MATERIAL_CHEMICAL_FIBER_PIEZOELECTRIC_PIECE=3;            //真压电片产品，真压电片按键 3代表化纤材质
        public static final int MATERIAL_CHEMICAL_FIBER_PIEZOELECTRIC_PERFUME=4;          //真压电片产品，香氛按键 4代表化纤材质
        public static final int MATERIAL_REMOVABLE_POLYESTER=5;                           //可拆洗中芯枕芯 5代表涤纶材质
        public static final int MATERIAL_REMOVABLE_MEMORY_SLIVER=6;                       //可拆洗中芯枕芯 6代表记忆棉材质
    }

    public static class Z4 {
        public static final int MATERIAL_WITH_TEMPERATURE_HUMIDITY =3;
        public static final int MATERIAL_NO_TEMPERATURE_HUMIDITY=4;
    }

    /**
     * Accepts 0–6 for the pillow code and 3–4 for the Z4 code, and any material for every other
     * code. For example, Z4 (22) with material 0 fails, so DeviceType.getDeviceType((short)22)
     * returns null.
     */
    public static  boolean checkDeviceMaterial(short deviceType, int material){
        if(deviceType== DeviceType.DEVICE_TYPE_PILLOW.getType()){
            if(material >= 0 && material <=6){
                return true;
            }else {
                return false;
            }
        }else if(deviceType==DeviceType.DEVICE_TYPE_Z4.getType()){
            if(material >= 3 && material <=4){
                return true;
            }else {
                return false;
            }
        }
        return true;
    }
}
