/*
 * Holds the full detail of one course: its timing, coach, site and location, plus several integer
 * status and count fields. Each field has a getter and setter. Getters appear in a different order
 * from the field declarations, so look up accessors by name. Status-like values are kept as raw
 * ints, and coordinates as Strings. Callers interpret and parse them themselves. toString prints
 * most fields for logging, and covers only the fields listed there.
 */
package cn.priravex.bean;

import java.util.List;

/**
 * Field names use underscores, matching the keys in the sample above. Renaming a field breaks the
 * match with those keys.
 */
public class ClassDetailBean {

    /**
     * id : 35087
     * create_time : 1500964599000
     * course_name : 自在提臀课
     * coach_id : 130
     * coach_introduction :
     * coach_sex : 0
     * coach_post :
     * course_type : 1
     * user_limit : 25
     * start_time : 1504239166000
     * end_time : 1504240366000
     * real_end_time : 1504240366000
     * is_member : 1
     * course_status : 1
     * coach_specs : []
     * coach_headpic :
     */
    private long id;
    /**
     * Times are stored as long values. The sample values all have thirteen digits.
     */
    private long create_time;
    private String course_name;
    /**
     * Not in the sample above, though it is declared, has accessors and appears in toString.
     */
    private String coach_name;
    /**
     * A long id. The sample value is 130, and it defaults to 0 when unset.
     */
    private long coach_id;
    private String coach_introduction;
    /**
     * An integer code. The sample value is 0, which is the same as the default, so an absent value
     * cannot be told apart from 0.
     */
    private int coach_sex;
    private String coach_post;
    private int course_type;
    /**
     * A plain int. The sample value is 25, and no check ties it to reserve_num.
     */
    private int user_limit;
    /**
     * In the sample, end_time minus start_time is 1504240366000 minus 1504239166000, which is
     * 1200000.
     */
    private long start_time;
    private long end_time;
    /**
     * Kept apart from end_time. In the sample the two values are equal.
     */
    private long real_end_time;
    /**
     * These site and address Strings are not in the sample. They stay null until set.
     */
    private String course_img;
    private String area_name;
    private String site_name;
    private String site_phone;
    private String address;
    /**
     * An integer flag; the sample value is 1. It is compared as a number, not a boolean.
     */
    private int is_member;
    /**
     * An integer status; the sample value is 1. Its meaning is not shown here.
     */
    private int course_status;
    /**
     * The sample above spells this key coach_headpic, but the field is coach_head_pic.
     */
    private String coach_head_pic;
    private String course_description;
    private String coach_title;
    /**
     * Longitude and latitude are Strings. Callers must parse them before doing any numeric work,
     * and handle null or non-numeric text.
     */
    private String longitude;
    private String latitude;
    /**
     * Has no sample value. It is printed in toString alongside user_limit.
     */
    private int reserve_num;
    private int card_charge_off_type;
    /**
     * The class holds three integer status fields: course_status, course_button_status and
     * course_reserve_button_status. They are independent and nothing here keeps them consistent.
     */
    private int course_button_status;
    /**
     * interests_remain_num and interests_remain_type are a pair of ints. Neither appears in
     * toString.
     */
    private int interests_remain_num;
    private int interests_remain_type;
    private String course_interests_name;
    /**
     * The sample shows an empty array. The field stays null if it is never set.
     */
    private List<String> coach_specs;
    /**
     * Not printed by toString.
     */
    private int course_reserve_button_status;

    public String getCoach_head_pic() {
        return coach_head_pic;
    }

    public void setCoach_head_pic(String coach_head_pic) {
        this.coach_head_pic = coach_head_pic;
    }

    public int getInterests_remain_num() {
        return interests_remain_num;
    }

    public void setInterests_remain_num(int interests_remain_num) {
        this.interests_remain_num = interests_remain_num;
    }

    public int getInterests_remain_type() {
        return interests_remain_type;
    }

    public void setInterests_remain_type(int interests_remain_type) {
        this.interests_remain_type = interests_remain_type;
    }

    public int getCourse_reserve_button_status() {
        return course_reserve_button_status;
    }

    public void setCourse_reserve_button_status(int course_reserve_button_status) {
        this.course_reserve_button_status = course_reserve_button_status;
    }

    public String getCourse_description() {
        return course_description;
    }

    public void setCourse_description(String course_description) {
        this.course_description = course_description;
    }

    public int getReserve_num() {
        return reserve_num;
    }

    public void setReserve_num(int reserve_num) {
        this.reserve_num = reserve_num;
    }

    public int getCard_charge_off_type() {
        return card_charge_off_type;
    }

    public void setCard_charge_off_type(int card_charge_off_type) {
        this.card_charge_off_type = card_charge_off_type;
    }

    public int getCourse_button_status() {
        return course_button_status;
    }

    public void setCourse_button_status(int course_button_status) {
        this.course_button_status = course_button_status;
    }

    public String getCourse_interests_name() {
        return course_interests_name;
    }

    public void setCourse_interests_name(String course_interests_name) {
        this.course_interests_name = course_interests_name;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCoach_title() {
        return coach_title;
    }

    public void setCoach_title(String coach_title) {
        this.coach_title = coach_title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCoach_name() {
        return coach_name;
    }

    public void setCoach_name(String coach_name) {
        this.coach_name = coach_name;
    }

    public long getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(long coach_id) {
        this.coach_id = coach_id;
    }

    public String getCoach_introduction() {
        return coach_introduction;
    }

    public void setCoach_introduction(String coach_introduction) {
        this.coach_introduction = coach_introduction;
    }

    public int getCoach_sex() {
        return coach_sex;
    }

    public void setCoach_sex(int coach_sex) {
        this.coach_sex = coach_sex;
    }

    public String getCoach_post() {
        return coach_post;
    }

    public void setCoach_post(String coach_post) {
        this.coach_post = coach_post;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public int getUser_limit() {
        return user_limit;
    }

    public void setUser_limit(int user_limit) {
        this.user_limit = user_limit;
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

    public long getReal_end_time() {
        return real_end_time;
    }

    public void setReal_end_time(long real_end_time) {
        this.real_end_time = real_end_time;
    }

    public String getCourse_img() {
        return course_img;
    }

    public void setCourse_img(String course_img) {
        this.course_img = course_img;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getSite_phone() {
        return site_phone;
    }

    public void setSite_phone(String site_phone) {
        this.site_phone = site_phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }

    public int getCourse_status() {
        return course_status;
    }

    public void setCourse_status(int course_status) {
        this.course_status = course_status;
    }

    /**
     * Returns the stored list reference itself, so changes to it are seen by this bean.
     */
    public List<String> getCoach_specs() {
        return coach_specs;
    }

    public void setCoach_specs(List<String> coach_specs) {
        this.coach_specs = coach_specs;
    }

    @Override
    public String toString() {
        // Labels coach_head_pic as coach_headpic in the output. It omits interests_remain_num,
        // interests_remain_type and course_reserve_button_status, so a new field shows up in logs
        // only if it is added here.
        return "ClassDetailBean{" +
                "id=" + id +
                ", create_time=" + create_time +
                ", course_name='" + course_name + '\'' +
                ", coach_name='" + coach_name + '\'' +
                ", coach_id=" + coach_id +
                ", coach_introduction='" + coach_introduction + '\'' +
                ", coach_sex=" + coach_sex +
                ", coach_post='" + coach_post + '\'' +
                ", course_type=" + course_type +
                ", user_limit=" + user_limit +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", real_end_time=" + real_end_time +
                ", course_img='" + course_img + '\'' +
                ", area_name='" + area_name + '\'' +
                ", site_name='" + site_name + '\'' +
                ", site_phone='" + site_phone + '\'' +
                ", address='" + address + '\'' +
                ", is_member=" + is_member +
                ", course_status=" + course_status +
                ", coach_specs=" + coach_specs +
                ", coach_headpic='" + coach_head_pic + '\'' +
                ", course_description='" + course_description + '\'' +
                ", coach_title='" + coach_title + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", reserve_num=" + reserve_num +
                ", card_charge_off_type=" + card_charge_off_type +
                ", course_button_status=" + course_button_status +
                ", course_interests_name='" + course_interests_name + '\'' +
                '}';
    }
}
