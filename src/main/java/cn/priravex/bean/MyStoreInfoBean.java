/*
 * Serializable description of the user's venue: site id, title, picture and its list of coaches.
 * Each coach has a type, name, mobile number, head picture, staff title, WeChat id and
 * specialities. Both levels are plain mutable holders with getters and setters, so screens can
 * build or change them directly as well as receive them from parsing.
 */
package cn.priravex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's venue: id, name, picture and its coaches (coach_type 3 = health adviser).
 */
public class MyStoreInfoBean implements Serializable {
    private long site_id;
    private String title;
    private String bus_pic;
    /**
     * The whole list travels with the venue when it is serialized, so its elements must be
     * Serializable too, which is why CoachListBean implements Serializable.
     */
    private List<CoachListBean> coach_list;

    public long getSite_id() {
        return site_id;
    }

    public void setSite_id(long site_id) {
        this.site_id = site_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBus_pic() {
        return bus_pic;
    }

    public void setBus_pic(String bus_pic) {
        this.bus_pic = bus_pic;
    }

    public List<CoachListBean> getCoach_list() {
        return coach_list;
    }

    public void setCoach_list(List<CoachListBean> coach_list) {
        this.coach_list = coach_list;
    }

    /**
     * Must stay Serializable: serializing the venue writes every element of coach_list, and a
     * non-serializable coach would make that write throw NotSerializableException.
     */
    public static class CoachListBean implements Serializable {
        private int coach_type;
        private String coach_name;
        private String coach_mobile;
        private String head_pic;
        private String staff_title;
        private String wechat;
        /**
         * Free-form speciality strings. They may be null if the source omits them, and callers
         * should check before iterating.
         */
        private List<String> specialities;

        public int getCoach_type() {
            return coach_type;
        }

        public void setCoach_type(int coach_type) {
            this.coach_type = coach_type;
        }

        public String getCoach_name() {
            return coach_name;
        }

        public void setCoach_name(String coach_name) {
            this.coach_name = coach_name;
        }

        public String getCoach_mobile() {
            return coach_mobile;
        }

        public void setCoach_mobile(String coach_mobile) {
            this.coach_mobile = coach_mobile;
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

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public List<String> getSpecialities() {
            return specialities;
        }

        public void setSpecialities(List<String> specialities) {
            this.specialities = specialities;
        }
    }
}
