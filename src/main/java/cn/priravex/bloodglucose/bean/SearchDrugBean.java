package cn.priravex.bloodglucose.bean;

public class SearchDrugBean {

    public static class DataBean {
    }
}
