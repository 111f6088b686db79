/*
 * Holds a single service telephone number string, which is null until set.
 */
package cn.priravex.bean;

/**
 * <电话咨询bean>
 */

public class PhoneConsultBean {
    private String service_tel;

    public String getService_tel() {
        return service_tel;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }
}
