package cn.priravex.plus.bean.connectdevice;

import java.io.Serializable;

/**
 * One function of a device in DeviceData's function_info list; Serializable so the list travels
 * in DeviceData's parcel.
 */
public class FunctionInfo implements Serializable {
    private int functional_id;
    private String functional_name;
    private int status;

    public int getFunctional_id() {
        return functional_id;
    }

    public void setFunctional_id(int functional_id) {
        this.functional_id = functional_id;
    }

    public String getFunctional_name() {
        return functional_name;
    }

    public void setFunctional_name(String functional_name) {
        this.functional_name = functional_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
