/*
 * Read-only insurance privilege: product name, service period, id and order status. It is
 * Serializable so it can be passed between screens.
 */
package cn.priravex.bean;

import java.io.Serializable;

public class InsurancePrivilegeBean implements Serializable {
    private String productName;
    private String servicePeriod;
    private long id;
    private int orderStatus;
    public String getProductName() { return productName; }
    public String getServicePeriod() { return servicePeriod; }
    public long getId() { return id; }
    public int getOrderStatus() { return orderStatus; }
}
