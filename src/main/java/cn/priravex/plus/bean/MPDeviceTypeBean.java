/*
 * Pairs a type code with a type name, both strings stored and returned exactly as set; either may
 * be null.
 */
package cn.priravex.plus.bean;

/** # One tab (device type) of the device catalogue. */
public class MPDeviceTypeBean {
    private String type_code;
    private String type_name;

    public String getType_code() {
        return type_code;
    }

    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
