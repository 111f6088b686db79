/*
 * Kinds of trace with int codes 1 and 2, plus a lookup from a code to its constant.
 */
package cn.priravex.sport.map.eume;

public enum TraceEnum {

    //原始轨迹,path
    ORIGIN(1),
    //获取的轨迹
    GRASP(2);

    private int code;

    /**
     * Null, 0 or any code other than 1 or 2 returns null; 2 gives GRASP.
     */
    public static TraceEnum getDataTypeEnumType(Integer type) {
        if (type == null || type == 0) {
            return null;
        }
        for (TraceEnum roadEnum : TraceEnum.values()){
            if (roadEnum.getCode() == type){
                return roadEnum;
            }
        }
        return null;
    }

    TraceEnum(Integer code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
