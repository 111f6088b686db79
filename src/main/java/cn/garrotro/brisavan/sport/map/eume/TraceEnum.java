/*
 * Two trace kinds, each with an int code; getDataTypeEnumType maps a code back to its constant and
 * returns null for null, 0 or any unmatched value such as 5.
 */
package cn.garrotro.brisavan.sport.map.eume;

public enum TraceEnum {

    ORIGIN(1), GRASP(2);
    private int code;

    //判断类别
    public static TraceEnum getDataTypeEnumType(Integer type) {

        if (type == null || type == 0) {
            return null;
        }
        for (TraceEnum t : TraceEnum.values()) {
            if (t.code == type) {
                return t;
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
