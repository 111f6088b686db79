/*
 * Holds a user's personal-centre record as plain mutable fields: account name, region ids, contact
 * number, identity, body measures and coded profile attributes. Each field has a matching getter
 * and setter that store or return the value as is, with no checks or conversions, and toString
 * prints every field. Nothing is computed or shared between members, so callers may set fields in
 * any order. Unset fields keep Java defaults, 0 for numbers and null for strings.
 */
package cn.priravex.bean;

/**
 * 用戶个人中心
 */

public class SelfBean {
    private String user_name;
    /**
     * province_id, city_id and area_id are three separate ints. Nothing here checks that they
     * belong together or are nonzero, so 0 also means never set.
     */
    private int province_id;
    private int city_id;
    private int area_id;
    private int orderStatus;
    /**
     * bus_id and primary_site are long, unlike the int ids around them, so they can hold values
     * beyond 2,147,483,647.
     */
    private long bus_id;
    private long primary_site;
    private String mobile;
    private int profile_id;
    private String real_name;
    /**
     * sex and the other int codes below are stored raw. This class gives the numbers no meaning
     * and checks no range.
     */
    private int sex;
    /**
     * birth is kept as text, so its format is whatever the caller supplies; no date parsing or
     * validation happens here.
     */
    private String birth;
    private int id_type;
    private String id_card;
    private int height;
    /**
     * weight is a float while height is an int, so weight keeps fractions such as 62.5 and
     * toString prints them that way.
     */
    private float weight;
    private int marital_status;
    private int education_levels;
    private int profession;
    private int medical_insurance;
    private int member;
    private String head_pic;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getBus_id() {
        return bus_id;
    }

    public void setBus_id(long bus_id) {
        this.bus_id = bus_id;
    }

    public long getPrimary_site() {
        return primary_site;
    }

    public void setPrimary_site(long primary_site) {
        this.primary_site = primary_site;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(int profile_id) {
        this.profile_id = profile_id;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public int getId_type() {
        return id_type;
    }

    public void setId_type(int id_type) {
        this.id_type = id_type;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(int marital_status) {
        this.marital_status = marital_status;
    }

    public int getEducation_levels() {
        return education_levels;
    }

    public void setEducation_levels(int education_levels) {
        this.education_levels = education_levels;
    }

    public int getProfession() {
        return profession;
    }

    public void setProfession(int profession) {
        this.profession = profession;
    }

    public int getMedical_insurance() {
        return medical_insurance;
    }

    public void setMedical_insurance(int medical_insurance) {
        this.medical_insurance = medical_insurance;
    }

    public int getMember() {
        return member;
    }

    public void setMember(int member) {
        this.member = member;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    /**
     * Builds the text in a fixed order that differs from the declaration order, starting with
     * profile_id and ending with orderStatus. Strings are wrapped in single quotes, and a null
     * string prints as the word null, e.g. real_name='null'.
     */
    @Override
    public String toString() {
        return "SelfBean{" +
                "profile_id=" + profile_id +
                ", real_name='" + real_name + '\'' +
                ", user_name='" + user_name + '\'' +
                ", sex=" + sex +
                ", birth='" + birth + '\'' +
                ", id_type=" + id_type +
                ", id_card='" + id_card + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", marital_status=" + marital_status +
                ", education_levels=" + education_levels +
                ", profession=" + profession +
                ", medical_insurance=" + medical_insurance +
                ", member=" + member +
                ", mobile='" + mobile + '\'' +
                ", head_pic='" + head_pic + '\'' +
                ", primary_site=" + primary_site +
                ", bus_id=" + bus_id +
                ", province_id=" + province_id +
                ", city_id=" + city_id +
                ", area_id=" + area_id +
                ", orderStatus=" + orderStatus +
                '}';
    }
}
