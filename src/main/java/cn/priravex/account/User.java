/*
 * Holds one account's profile as plain fields with getters and setters, and copies most of them to
 * and from a key-value store passed in as a SharedPreferencesUtil. Every persisted key is the
 * field's own name. saveUser writes the whole profile and readUser loads it back. saveIdAndToken
 * and readIdAndToken touch only the id and token keys, so a session can be stored before the full
 * profile arrives. The token is handled specially: saveUser writes it only when it holds a real
 * value, so a token saved earlier is not overwritten by the initial one. The class and its nested
 * list item are Serializable, so a whole User can also be passed through Java serialization.
 */
package cn.priravex.account;

import android.text.TextUtils;

import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {
    /**
     * This initial value is never persisted by saveUser; readUser falls back to it when no token is stored.
     */
    private String token = "100001";
    /**
     * Stored under the "profile_id" key by both saveIdAndToken and saveUser, and loaded by both
     * readIdAndToken and readUser. It is the only field besides token that the lighter
     * id-and-token pair handles.
     */
    private long profile_id;
    private String user_name;

    public int getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }

    public String getCommunityAddress() {
        return communityAddress;
    }

    public void setCommunityAddress(String communityAddress) {
        this.communityAddress = communityAddress;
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

    /**
     * Held in memory only: no method here saves or reads a "bus_id" key. After readUser it keeps
     * whatever value this instance already had, 0 on a new object.
     */
    private long bus_id;
    private long primary_site;
    private int orderStatus;
    private int id_type;
    private String real_name;
    private int isNewUser;
    private String mobile;
    private String email;
    private int sex;
    private int medical_insurance;
    private int profession;
    private int marital_status;
    private int education_levels;
    private int reduce_weight_type;
    private int age;
    private String birth;
    private int height;
    private double weight;
    private long score;
    private long experience;
    private String level;
    private int sign_flag;
    private String head_pic;
    private int member;
    /**
     * Unlike its neighbours this field has package access, so code in cn.priravex.account can
     * change it directly without going through setExpire_score.
     */
    long expire_score;
    private int province_id;
    private int city_id;
    private int area_id;
    // 星级
    private int stars;
    // 等级名称
    private String level_name;
    // 注册时间
    private long reg_time;
    // 健康分
    private int health_score;
    //身份证号
    private String id_card;
    // 俱乐部-企业 信息列表
    private List<ClubEnterpiseListBean> club_enterpise_list;
    //优选好物数量
    private int box_unrecieved;
    //我的报告未读数量
    private int report_unread;
    //先测后评考试未考试数量
    private int exam_unread;
    //优惠券数量
    private int coupon_count;
    //是否点亮
    private int lightStatus;
    private String communityAddress;

    /**
     * getLevelName and setLevelName read and write the same level_name field as getLevel_name and
     * setLevel_name, so either pair can be used and a change through one is seen by the other.
     */
    public String getLevelName() {
        return level_name;
    }

    public void setLevelName(String levelName) {
        this.level_name = levelName;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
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

    public String getMobile() {

        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * getMedicalInsurance and setMedicalInsurance share the medical_insurance field with
     * getMedical_insurance and setMedical_insurance, so the two pairs are interchangeable.
     */
    public int getMedicalInsurance() {
        return medical_insurance;
    }

    public void setMedicalInsurance(int medical_insurance) {
        this.medical_insurance = medical_insurance;
    }

    public int getProfession() {
        return profession;
    }

    public void setProfession(int profession) {
        this.profession = profession;
    }

    public int getReduce_weight_type() {
        return reduce_weight_type;
    }

    public void setReduce_weight_type(int reduce_weight_type) {
        this.reduce_weight_type = reduce_weight_type;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }


    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }


    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public long getExperience() {
        return experience;
    }

    public void setExperience(long experience) {
        this.experience = experience;
    }

    /**
     * level is a String kept apart from level_name and stars; each has its own store key, and
     * setting one does not change the others.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public int getSign_flag() {
        return sign_flag;
    }

    public void setSign_flag(int sign_flag) {
        this.sign_flag = sign_flag;
    }

    public String getLevel() {
        return level;
    }

    public int getHealth_score() {
        return health_score;
    }

    public void setHealth_score(int health_score) {
        this.health_score = health_score;
    }

    public long getExpire_score() {
        return expire_score;
    }

    public void setExpire_score(long expire_score) {
        this.expire_score = expire_score;
    }

    public int getBox_unrecieved() {
        return box_unrecieved;
    }

    public void setBox_unrecieved(int box_unrecieved) {
        this.box_unrecieved = box_unrecieved;
    }

    public int getReport_unread() {
        return report_unread;
    }

    public void setReport_unread(int report_unread) {
        this.report_unread = report_unread;
    }

    public int getExam_unread() {
        return exam_unread;
    }

    public void setExam_unread(int exam_unread) {
        this.exam_unread = exam_unread;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(int coupon_count) {
        this.coupon_count = coupon_count;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public long getReg_time() {
        return reg_time;
    }

    public void setReg_time(long reg_time) {
        this.reg_time = reg_time;
    }

    /**
     * Returns the initial token value until setToken, readIdAndToken or readUser replaces it.
     * saveUser treats that initial value as "no token" and does not write it.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(long profile_id) {
        this.profile_id = profile_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public int getMedical_insurance() {
        return medical_insurance;
    }

    public void setMedical_insurance(int medical_insurance) {
        this.medical_insurance = medical_insurance;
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

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public int getMember() {
        return member;
    }

    public void setMember(int member) {
        this.member = member;
    }


    /**
     * Prints every field except id_type in a fixed order, including token, mobile and id_card as
     * they stand. club_enterpise_list is rendered with List's own toString; ClubEnterpiseListBean
     * defines no toString, so each item appears in Object's class-and-hash form.
     */
    @Override
    public String toString() {
        return "User{" +
                "token='" + token + '\'' +
                ", profile_id=" + profile_id +
                ", user_name='" + user_name + '\'' +
                ", real_name='" + real_name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", head_pic='" + head_pic + '\'' +
                ", sex=" + sex +
                ", medical_insurance=" + medical_insurance +
                ", profession=" + profession +
                ", marital_status=" + marital_status +
                ", education_levels=" + education_levels +
                ", reduce_weight_type=" + reduce_weight_type +
                ", age=" + age +
                ", birth='" + birth + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", member=" + member +
                ", score=" + score +
                ", expire_score=" + expire_score +
                ", experience=" + experience +
                ", level='" + level + '\'' +
                ", sign_flag=" + sign_flag +
                ", isNewUser=" + isNewUser +
                ", health_score=" + health_score +
                ", stars=" + stars +
                ", level_name='" + level_name + '\'' +
                ", reg_time=" + reg_time +
                ", ent_subsidy_balance=" + ent_subsidy_balance +
                ", subsidy_balance=" + subsidy_balance +
                ", enterprise_name='" + enterprise_name + '\'' +
                ", enterprise_id=" + enterprise_id +
                ", id_card='" + id_card + '\'' +
                ", club_enterpise_list=" + club_enterpise_list +
                ", box_unrecieved=" + box_unrecieved +
                ", report_unread=" + report_unread +
                ", exam_unread=" + exam_unread +
                ", coupon_count=" + coupon_count +
                ", primary_site=" + primary_site +
                ", bus_id=" + bus_id +
                ", orderStatus=" + orderStatus +
                ", province_id=" + province_id +
                ", city_id=" + city_id +
                ", area_id=" + area_id +
                ", lightStatus=" + lightStatus +
                ", communityAddress='" + communityAddress + '\'' +
                '}';
    }

    /**
     * Loads fields from the store key by key, passing each field's current value as the second
     * argument. As the token field's comment notes, that value is what remains when the key is
     * absent. A null cache leaves the object unchanged rather than throwing. Some keys are not
     * read back: the subsidy, enterprise, club list and box_unrecieved keys are written by
     * saveUser but not read here, so after a reload those fields keep their in-memory values.
     */
    public void readUser(SharedPreferencesUtil mCache) {
        if (mCache != null) {
            // Read first so the restored token matches the value saveUser or saveIdAndToken last
            // wrote. If neither wrote one, the token stays at its initial value.
            token = mCache.read("token", token);
            profile_id = mCache.read("profile_id", profile_id);
            user_name = mCache.read("user_name", user_name);
            real_name = mCache.read("real_name", real_name);
            mobile = mCache.read("mobile", mobile);
            email = mCache.read("email", email);
            member = mCache.read("member", member);
            head_pic = mCache.read("head_pic", head_pic);
            sex = mCache.read("sex", sex);
            medical_insurance = mCache.read("medical_insurance", medical_insurance);
            profession = mCache.read("profession", profession);
            education_levels = mCache.read("education_levels", education_levels);
            marital_status = mCache.read("marital_status", marital_status);
            reduce_weight_type = mCache.read("reduce_weight_type", reduce_weight_type);
            age = mCache.read("age", age);
            birth = mCache.read("birth", birth);
            height = mCache.read("height", height);
            weight = mCache.read("weight", weight);
            level = mCache.read("level", level);
            level_name = mCache.read("level_name", level_name);
            score = mCache.read("score", score);
            expire_score = mCache.read("expire_score", expire_score);
            experience = mCache.read("experience", experience);
            sign_flag = mCache.read("sign_flag", sign_flag);
            isNewUser = mCache.read("isNewUser", isNewUser);
            health_score = mCache.read("health_score", health_score);
            stars = mCache.read("stars", stars);
            reg_time = mCache.read("reg_time", reg_time);
            id_card = mCache.read("id_card", id_card);
            report_unread = mCache.read("report_unread", report_unread);
            exam_unread = mCache.read("exam_unread", exam_unread);
            coupon_count = mCache.read("coupon_count", coupon_count);
            primary_site = mCache.read("primary_site", primary_site);
            orderStatus = mCache.read("orderStatus", orderStatus);
            province_id = mCache.read("province_id", province_id);
            city_id = mCache.read("city_id", city_id);
            area_id = mCache.read("area_id", area_id);
            lightStatus = mCache.read("lightStatus", lightStatus);
            communityAddress = mCache.read("communityAddress", communityAddress);
        }
    }

    /**
     * Writes the given parameters, not this object's fields, so the in-memory profile_id and token
     * stay as they were until readIdAndToken runs. mCache must not be null here, because, unlike
     * saveUser, there is no guard. For example, saveIdAndToken(cache, 42, "") stores profile_id 42
     * and leaves any stored token untouched.
     */
    public void saveIdAndToken(SharedPreferencesUtil mCache, long profile_id, String token) {
        mCache.save("profile_id", profile_id);
        // TextUtils.isEmpty is true for both null and "", so neither of these can replace a token
        // already in the store.
        if (!TextUtils.isEmpty(token)) {
            mCache.save("token", token);
        }

    }

    /**
     * Restores only the two keys written by saveIdAndToken, leaving every other field as it is.
     * Like saveIdAndToken it needs a non-null cache.
     */
    public void readIdAndToken(SharedPreferencesUtil mCache) {
        token = mCache.read("token", token);
        profile_id = mCache.read("profile_id", profile_id);
    }

    /**
     * Writes the profile under keys named after the fields. The token is written only when it is
     * set, and every other listed key is written each time. Nothing is written when mCache is
     * null. A trace: with "abc" stored and this.token still at its initial value, the token write
     * is skipped, so a following readUser restores "abc".
     */
    public void saveUser(SharedPreferencesUtil mCache) {
        if (mCache != null) {
            // An empty, null or initial token is skipped, so it never overwrites a token already
            // stored by saveIdAndToken or an earlier save.
            if (!TextUtils.isEmpty(token) && !"100001".equals(token)) {
                mCache.save("token", token);
            }

            mCache.save("profile_id", profile_id);
            mCache.save("user_name", user_name);
            mCache.save("real_name", real_name);
            mCache.save("mobile", mobile);
            mCache.save("email", email);
            mCache.save("member", member);
            mCache.save("head_pic", head_pic);
            mCache.save("sex", sex);
            mCache.save("medical_insurance", medical_insurance);
            mCache.save("profession", profession);
            mCache.save("education_levels", education_levels);
            mCache.save("marital_status", marital_status);
            mCache.save("reduce_weight_type", reduce_weight_type);
            mCache.save("age", age);
            mCache.save("birth", birth);
            mCache.save("height", height);
            mCache.save("weight", weight);
            mCache.save("level", level);
            mCache.save("level_name", level_name);
            mCache.save("score", score);
            mCache.save("expire_score", expire_score);
            mCache.save("experience", experience);
            mCache.save("sign_flag", sign_flag);
            mCache.save("isNewUser", isNewUser);
            mCache.save("health_score", health_score);
            mCache.save("stars", stars);
            mCache.save("reg_time", reg_time);
            // These four enterprise and subsidy keys, like club_enterpise_list and box_unrecieved
            // below, are saved here but not loaded by readUser.
            mCache.save("ent_subsidy_balance", ent_subsidy_balance);
            mCache.save("subsidy_balance", subsidy_balance);
            mCache.save("enterprise_name", enterprise_name);
            mCache.save("enterprise_id", enterprise_id);
            mCache.save("id_card", id_card);
            // The list is stored as one JSON string under a single key. Gson turns a null list
            // into the text "null", so a key is still written when no list was set.
            Gson gson = new Gson();
            mCache.save("club_enterpise_list", gson.toJson(club_enterpise_list));
            // box_unrecieved, like the four enterprise and subsidy keys above, is saved here but
            // not loaded by readUser.
            mCache.save("box_unrecieved", box_unrecieved);
            mCache.save("report_unread", report_unread);
            mCache.save("exam_unread", exam_unread);
            mCache.save("coupon_count", coupon_count);
            mCache.save("primary_site", primary_site);
            mCache.save("orderStatus", orderStatus);
            mCache.save("province_id", province_id);
            mCache.save("city_id", city_id);
            mCache.save("area_id", area_id);
            mCache.save("lightStatus", lightStatus);
            mCache.save("communityAddress", communityAddress);
        }
    }


    /**
     * Declared after the methods but handled like the other fields: toString prints them and
     * saveUser writes them, though readUser does not restore them.
     */
    private int ent_subsidy_balance;
    private int subsidy_balance;
    private String enterprise_name;
    private int enterprise_id;

    public int getEnt_subsidy_balance() {
        return ent_subsidy_balance;
    }

    public void setEnt_subsidy_balance(int ent_subsidy_balance) {
        this.ent_subsidy_balance = ent_subsidy_balance;
    }

    public int getSubsidy_balance() {
        return subsidy_balance;
    }

    public void setSubsidy_balance(int subsidy_balance) {
        this.subsidy_balance = subsidy_balance;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public void setEnterprise_name(String enterprise_name) {
        this.enterprise_name = enterprise_name;
    }

    public int getEnterprise_id() {
        return enterprise_id;
    }

    public void setEnterprise_id(int enterprise_id) {
        this.enterprise_id = enterprise_id;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public List<ClubEnterpiseListBean> getClub_enterpise_list() {
        return club_enterpise_list;
    }

    public void setClub_enterpise_list(List<ClubEnterpiseListBean> club_enterpise_list) {
        this.club_enterpise_list = club_enterpise_list;
    }

    /**
     * Item type of club_enterpise_list. It implements Serializable so a User holding a list of
     * these can itself be serialized. saveUser stores the list as Gson JSON, which carries the
     * club_enterprise_name field by name.
     */
    public static class ClubEnterpiseListBean implements Serializable {

        private String club_enterprise_name;

        public String getClub_enterprise_name() {
            return club_enterprise_name;
        }

        public void setClub_enterprise_name(String club_enterprise_name) {
            this.club_enterprise_name = club_enterprise_name;
        }
    }
}
