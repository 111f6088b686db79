package cn.priravex.bloodglucose.bean;

public class BloodGlucoseStatusBean {
}
