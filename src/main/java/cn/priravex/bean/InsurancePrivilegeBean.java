package cn.priravex.bean;

public class InsurancePrivilegeBean {
    private String productName;
    private String servicePeriod;
    public String getProductName() { return productName; }
    public String getServicePeriod() { return servicePeriod; }
}
