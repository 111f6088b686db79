package cn.priravex.bean;

public class MemberSiteListBean {
}
