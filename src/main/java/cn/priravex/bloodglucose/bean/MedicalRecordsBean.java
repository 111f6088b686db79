package cn.priravex.bloodglucose.bean;

public class MedicalRecordsBean {

    public static class ListBean {
    }
}
