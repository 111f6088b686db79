/*
 * Groups three independent parts in one Serializable object: a list of courses, one site and one
 * coach. Each part is its own static nested class, and each also implements Serializable, because
 * serializing the outer object walks into these fields too; a nested class without it would make
 * writing fail with NotSerializableException. No serialVersionUID is declared, so Java derives one
 * from the class shape, and adding or removing a field makes older serialized copies unreadable.
 * All accessors are plain getters and setters with no checks.
 */
package cn.priravex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Today's recommendations: courses, a venue and a coach.
 */
public class TodayRecommendBean implements Serializable {
    /**
     * No initializer, so this stays null until set, which callers must tell apart from an empty
     * list.
     */
    private List<TodayCourseListBean> todayCourseList;
    /**
     * site and coach are single objects rather than lists, so at most one of each is carried.
     */
    private SiteBean site;
    private Coach coach;

    public List<TodayCourseListBean> getTodayCourseList() {
        return todayCourseList;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through here.
     */
    public void setTodayCourseList(List<TodayCourseListBean> todayCourseList) {
        this.todayCourseList = todayCourseList;
    }

    public SiteBean getSite() {
        return site;
    }

    public void setSite(SiteBean site) {
        this.site = site;
    }

    public Coach getCoach() {
        return coach;
    }

    public void setCoach(Coach coach) {
        this.coach = coach;
    }

    /** A course; times are Unix seconds; card_charge_off_type 1 = open group class. */
    public static class TodayCourseListBean implements Serializable {
        private long id;
        private String course_name;
        private String course_img;
        private String course_interests_name;
        private String coach_name;
        private String site_name;
        private String area_name;
        /**
         * start_time and end_time are longs in Unix seconds, so multiply by 1000 before passing
         * them to APIs that take milliseconds; for example, 1700000000 becomes 1700000000000.
         */
        private long start_time;
        private long end_time;
        /**
         * Only the value 1 is given a meaning by the type's comment.
         */
        private int card_charge_off_type;
        /** 1 reservable, 2 reserved */
        private int course_reserve_button_status;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public String getCourse_img() {
            return course_img;
        }

        public void setCourse_img(String course_img) {
            this.course_img = course_img;
        }

        public String getCourse_interests_name() {
            return course_interests_name;
        }

        public void setCourse_interests_name(String course_interests_name) {
            this.course_interests_name = course_interests_name;
        }

        public String getCoach_name() {
            return coach_name;
        }

        public void setCoach_name(String coach_name) {
            this.coach_name = coach_name;
        }

        public String getSite_name() {
            return site_name;
        }

        public void setSite_name(String site_name) {
            this.site_name = site_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public int getCard_charge_off_type() {
            return card_charge_off_type;
        }

        public void setCard_charge_off_type(int card_charge_off_type) {
            this.card_charge_off_type = card_charge_off_type;
        }

        public int getCourse_reserve_button_status() {
            return course_reserve_button_status;
        }

        public void setCourse_reserve_button_status(int course_reserve_button_status) {
            this.course_reserve_button_status = course_reserve_button_status;
        }
    }

    /**
     * The recommended site. Its image_url is a String array, unlike the lists used elsewhere in
     * this class.
     */
    public static class SiteBean implements Serializable {
        private long site_id;
        private String site_name;
        private String address;
        /**
         * site_grade is a float, like the coach's evaluation_grade, so a fractional grade such as
         * 4.5 is held exactly as given.
         */
        private float site_grade;
        /**
         * Java arrays are Serializable, so this array is written along with the site.
         */
        private String[] image_url;

        public long getSite_id() {
            return site_id;
        }

        public void setSite_id(long site_id) {
            this.site_id = site_id;
        }

        public String getSite_name() {
            return site_name;
        }

        public void setSite_name(String site_name) {
            this.site_name = site_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public float getSite_grade() {
            return site_grade;
        }

        public void setSite_grade(float site_grade) {
            this.site_grade = site_grade;
        }

        /**
         * Returns the internal array itself, so writing into the result changes this site's data.
         */
        public String[] getImage_url() {
            return image_url;
        }

        /**
         * Keeps the caller's array without copying it.
         */
        public void setImage_url(String[] image_url) {
            this.image_url = image_url;
        }
    }

    /**
     * The recommended coach, identified by admin_id, with a name, head picture, staff title,
     * introduction and a float evaluation grade.
     */
    public static class Coach implements Serializable {
        private long admin_id;
        private String admin_name;
        private String head_pic;
        private String staff_title;
        private String introduction;
        private float evaluation_grade;

        public long getAdmin_id() {
            return admin_id;
        }

        public void setAdmin_id(long admin_id) {
            this.admin_id = admin_id;
        }

        public String getAdmin_name() {
            return admin_name;
        }

        public void setAdmin_name(String admin_name) {
            this.admin_name = admin_name;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public String getStaff_title() {
            return staff_title;
        }

        public void setStaff_title(String staff_title) {
            this.staff_title = staff_title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public float getEvaluation_grade() {
            return evaluation_grade;
        }

        public void setEvaluation_grade(float evaluation_grade) {
            this.evaluation_grade = evaluation_grade;
        }
    }
}
