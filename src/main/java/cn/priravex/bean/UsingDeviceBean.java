package cn.priravex.bean;

public class UsingDeviceBean {
    private String icon;
    private String text;
    public String getIcon() { return icon; }
    public String getText() { return text; }
}
