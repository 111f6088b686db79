package cn.priravex.bean;

import java.util.List;

public class MyStoreInfoBean {
    private String bus_pic;
    private List<CoachListBean> coach_list;
    private long site_id;
    private String title;
    public String getBus_pic() { return bus_pic; }
    public List<CoachListBean> getCoach_list() { return coach_list; }
    public long getSite_id() { return site_id; }
    public String getTitle() { return title; }
    public static class CoachListBean {
        private String coach_mobile;
        private int coach_type;
        private String wechat;
        public String getCoach_mobile() { return coach_mobile; }
        public int getCoach_type() { return coach_type; }
        public String getWechat() { return wechat; }
    }
}
