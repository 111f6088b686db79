/*
 * Holds one device function as listed in DeviceMsg: its numeric id, its display name and an int
 * status. The block comment below shows the shape of one entry.
 */
package cn.priravex.sport.bean;

public class FunctionInfo {
    /**
     * functional_id : 1
     * functional_name : 体重
     * status : 1
     */

    private int functional_id;
    private String functional_name;
    /**
     * Kept as a raw int; this class gives no meaning to its values.
     */
    private int status;

    public void setFunctional_id(int functional_id) {
        this.functional_id = functional_id;
    }

    public void setFunctional_name(String functional_name) {
        this.functional_name = functional_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFunctional_id() {
        return functional_id;
    }

    public String getFunctional_name() {
        return functional_name;
    }

    public int getStatus() {
        return status;
    }
}
