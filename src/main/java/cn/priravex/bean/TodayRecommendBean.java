package cn.priravex.bean;

import java.util.List;

public class TodayRecommendBean {
    private Coach coach;
    private SiteBean site;
    private List<TodayCourseListBean> todayCourseList;
    public Coach getCoach() { return coach; }
    public SiteBean getSite() { return site; }
    public List<TodayCourseListBean> getTodayCourseList() { return todayCourseList; }
    public static class Coach {
        private long admin_id;
        private String admin_name;
        private String evaluation_grade;
        private String head_pic;
        private String introduction;
        private String staff_title;
        public long getAdmin_id() { return admin_id; }
        public String getAdmin_name() { return admin_name; }
        public String getEvaluation_grade() { return evaluation_grade; }
        public String getHead_pic() { return head_pic; }
        public String getIntroduction() { return introduction; }
        public String getStaff_title() { return staff_title; }
    }
    public static class SiteBean {
        private String address;
        private String image_url;
        private String site_grade;
        private long site_id;
        private String site_name;
        public String getAddress() { return address; }
        public String getImage_url() { return image_url; }
        public String getSite_grade() { return site_grade; }
        public long getSite_id() { return site_id; }
        public String getSite_name() { return site_name; }
    }
    public static class TodayCourseListBean {
        private String area_name;
        private int card_charge_off_type;
        private String coach_name;
        private String course_img;
        private String course_interests_name;
        private String course_name;
        private int course_reserve_button_status;
        private String end_time;
        private long id;
        private String site_name;
        private String start_time;
        public String getArea_name() { return area_name; }
        public int getCard_charge_off_type() { return card_charge_off_type; }
        public String getCoach_name() { return coach_name; }
        public String getCourse_img() { return course_img; }
        public String getCourse_interests_name() { return course_interests_name; }
        public String getCourse_name() { return course_name; }
        public int getCourse_reserve_button_status() { return course_reserve_button_status; }
        public String getEnd_time() { return end_time; }
        public long getId() { return id; }
        public String getSite_name() { return site_name; }
        public String getStart_time() { return start_time; }
    }
}
