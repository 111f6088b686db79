package cn.priravex.pressure.bean;

public class GradeIntro {
}
