package cn.priravex.plus.bean.connectdevice.moduleBean;

public class SlimmingBean {
}
