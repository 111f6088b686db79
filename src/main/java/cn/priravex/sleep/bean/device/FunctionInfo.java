/*
 * Holds one entry of a device's function list: a numeric id, a name, a URL and an int status. Each
 * has a plain getter and setter. An unset int reads as 0 and an unset String as null.
 */
package cn.priravex.sleep.bean.device;

public class FunctionInfo {

    private int functional_id;
    private String functional_name;
    private String functional_url;
    private int status;

    public int getFunctional_id() {
        return functional_id;
    }

    public void setFunctional_id(int functional_id) {
        this.functional_id = functional_id;
    }

    public String getFunctional_url() {
        return functional_url;
    }

    public void setFunctional_url(String functional_url) {
        this.functional_url = functional_url;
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
