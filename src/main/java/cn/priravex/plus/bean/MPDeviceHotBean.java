package cn.priravex.plus.bean;

public class MPDeviceHotBean {
}
