package cn.priravex.pressure.bean;

public class AnswerStatus {
}
