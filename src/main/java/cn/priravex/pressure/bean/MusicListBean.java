package cn.priravex.pressure.bean;

public class MusicListBean {
}
