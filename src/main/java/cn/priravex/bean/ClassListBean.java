/*
 * Read-only record of one class or course entry: course name and image, coach, area, site,
 * interest name, start and end times, id, reservation-button status and charge-off type. There is
 * no setter or constructor with arguments, so the fields can only be filled by reflection-based
 * parsing, and their snake_case names must stay as they are for that to work.
 */
package cn.priravex.bean;

public class ClassListBean {
    private String area_name;
    private int card_charge_off_type;
    private String coach_name;
    private String course_img;
    private String course_interests_name;
    private String course_name;
    private int course_reserve_button_status;
    private long end_time;
    private long id;
    private String site_name;
    private long start_time;
    public String getArea_name() { return area_name; }
    public int getCard_charge_off_type() { return card_charge_off_type; }
    public String getCoach_name() { return coach_name; }
    public String getCourse_img() { return course_img; }
    public String getCourse_interests_name() { return course_interests_name; }
    public String getCourse_name() { return course_name; }
    public int getCourse_reserve_button_status() { return course_reserve_button_status; }
    public long getEnd_time() { return end_time; }
    public long getId() { return id; }
    public String getSite_name() { return site_name; }
    public long getStart_time() { return start_time; }
}
