package cn.priravex.bloodglucose.bean;

public class BloodSugarPlanBean {

    public static class PlanBean {
    }
}
