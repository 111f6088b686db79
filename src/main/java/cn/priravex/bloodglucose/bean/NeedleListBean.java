package cn.priravex.bloodglucose.bean;

public class NeedleListBean {

    public static class ListBean {
    }
}
