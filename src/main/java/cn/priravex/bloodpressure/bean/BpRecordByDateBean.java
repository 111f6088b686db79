package cn.priravex.bloodpressure.bean;

public class BpRecordByDateBean {
}
