package cn.priravex.plus.bean.connectdevice;

public class DeviceInfo {

    public static class DeviceListBean {
    }
}
