/*
 * Mutable entry that names one function by int id and String name, with an int status; it is the
 * element type of the function list in DeviceMsg.
 */
package cn.garrotro.brisavan.sport.bean;

public class FunctionInfo {

    private int functional_id;
    private String functional_name;
    /**
     * status is a raw int, and an entry that was never set reports 0.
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
