/*
 * Models a user's account and profile as a mutable, Serializable bean whose 43 fields are exposed
 * through getters and setters. saveUser writes every field into a SharedPreferencesUtil under a
 * fixed string key, and readUser reads the same keys back into the fields, so together they carry
 * the whole profile through local storage. The two methods share one key list that must stay
 * identical between them. readUser fills each field in place and hands the field's current value
 * to read together with the key. Two nested Serializable beans carry welfare and club-enterprise
 * names; neither method stores them.
 */
package cn.garrotro.brisavan.sport.account;

import cn.garrotro.brisavan.sport.cache.SharedPreferencesUtil;

import java.io.Serializable;

/**
 * Being Serializable lets a whole instance be passed or stored as one object. The nested bean
 * classes are static, so serializing one of them never pulls an enclosing User along with it.
 */
public class User implements Serializable {
    /**
     * The flag-like fields here and below (is_new_user, sign_flag, isCompleteEvaluation,
     * isBindWeChat, isSetPassword, identifyStatus) are plain ints, not booleans. No setter checks
     * their range, so any int that is set is saved and read back unchanged.
     */
    private int is_new_user;
    private int stars;
    /**
     * Held as a long and persisted through the long overloads of save and read, as are profile_id,
     * score, expire_score and experience.
     */
    private long reg_time;//注册时间
    /**
     * Both balances are whole ints and are kept apart; nothing in this class adds them together,
     * so a combined balance has to be computed by the caller.
     */
    private int ent_subsidy_balance;    //企业现金补贴余额
    private int subsidy_balance;    //个人现金补贴余额
    private String enterprise_name;//企业名字
    private int enterprise_id;//企业id
    private String id_card;//身份证
    private int box_unrecieved;//未领取的盒子数
    private int report_unread;//未读报告数
    private int exam_unread;//未读考试数
    private int coupon_count;//优惠卷数量
    private int isCompleteEvaluation;//是否完成测评
    private int isBindWeChat;//微信是否已绑定
    private int isSetPassword;//是否已设置密码
    /**
     * Saved under the key "token" like every other field, and it also appears in the toString
     * output.
     */
    private String token;
    private long profile_id;
    private String nickname;//用户名 昵称
    private String real_name;//真实名字
    private String account_name;
    private String mobile;
    private String email;
    private String headpic;
    private int sex;
    private int medical_insurance;//医保情况
    private int profession;//职业
    private int marital_status;//婚姻状况
    private int education_levels;//文化程度
    private int reduce_weight_type;//减脂类型
    private int age;
    private String birth;
    private int height;
    /**
     * This is the only field with a starting value. A User that never had setWeight called still
     * saves 50, and readUser on a fresh instance passes 50.0 along with the "weight" key, while
     * every other field starts at 0 or null.
     */
    private double weight = 50;
    private String level;
    private String level_name;//等级名称
    private long score;
    /**
     * Unlike its neighbours this field has no private modifier, so code in the same package can
     * change it without going through setExpire_score; saveUser and readUser still include it.
     */
    long expire_score;
    private long experience;
    private int sign_flag;
    private int health_score;// 健康值
    private int member_level;// 会员等级
    private int wallet_balance;//钱包余额
    private int identifyStatus;//是否认证身份证

    public int getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(int is_new_user) {
        this.is_new_user = is_new_user;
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

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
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

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * This accessor uses a camel-case name while the field and its storage key keep the underscore
     * form medical_insurance. The same split applies to education_levels, marital_status,
     * level_name and real_name, so a name derived from the accessor differs from the key that
     * saveUser writes.
     */
    public int getMedicalInsurance() {
        return medical_insurance;
    }

    public void setMedicalInsurance(int medical_insurance) {
        this.medical_insurance = medical_insurance;
    }

    public int getMember_level() {
        return member_level;
    }

    public void setMember_level(int member_level) {
        this.member_level = member_level;
    }

    public int getProfession() {
        return profession;
    }

    public void setProfession(int profession) {
        this.profession = profession;
    }

    public int getEducationLevels() {
        return education_levels;
    }

    public void setEducationLevels(int education_levels) {
        this.education_levels = education_levels;
    }

    public int getReduce_weight_type() {
        return reduce_weight_type;
    }

    public void setReduce_weight_type(int reduce_weight_type) {
        this.reduce_weight_type = reduce_weight_type;
    }

    public int getMaritalStatus() {
        return marital_status;
    }

    public void setMaritalStatus(int marital_status) {
        this.marital_status = marital_status;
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

    public String getLevelName() {
        return level_name;
    }

    public void setLevelName(String level_name) {
        this.level_name = level_name;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealName() {
        return real_name;
    }

    public void setRealName(String real_name) {
        this.real_name = real_name;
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
     * level is a String, unlike the numeric score and experience beside it, and it is persisted
     * through the String overloads.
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

    public int getIsCompleteEvaluation() {
        return isCompleteEvaluation;
    }

    public void setIsCompleteEvaluation(int isCompleteEvaluation) {
        this.isCompleteEvaluation = isCompleteEvaluation;
    }

    public int getIsBindWeChat() {
        return isBindWeChat;
    }

    public void setIsBindWeChat(int isBindWeChat) {
        this.isBindWeChat = isBindWeChat;
    }

    public int getIsSetPassword() {
        return isSetPassword;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    public int getWallet_balance() {
        return wallet_balance;
    }

    public void setWallet_balance(int wallet_balance) {
        this.wallet_balance = wallet_balance;
    }

    public int getIdentifyStatus() {
        return identifyStatus;
    }

    public void setIdentifyStatus(int identifyStatus) {
        this.identifyStatus = identifyStatus;
    }

    /**
     * Builds one line that names all 43 fields, including token, mobile and id_card. Most String
     * values are wrapped in single quotes, but enterprise_name and id_card are not. For example, a
     * null nickname prints as nickname='null', while a null id_card prints as id_card=null.
     */
    @Override
    public String toString() {
        return "User{" +
                "token='" + token + '\'' +
                ", profile_id=" + profile_id +
                ", nickname='" + nickname + '\'' +
                ", real_name='" + real_name + '\'' +
                ", account_name='" + account_name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", headpic='" + headpic + '\'' +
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
                ", score=" + score +
                ", expire_score=" + expire_score +
                ", experience=" + experience +
                ", level='" + level + '\'' +
                ", sign_flag=" + sign_flag +
                ", is_new_user=" + is_new_user +
                ", health_score=" + health_score +
                ", stars=" + stars +
                ", member_level=" + member_level +
                ", level_name='" + level_name + '\'' +
                ", reg_time=" + reg_time +
                ", ent_subsidy_balance=" + ent_subsidy_balance +
                ", subsidy_balance=" + subsidy_balance +
                ", enterprise_name=" + enterprise_name +
                ", enterprise_id=" + enterprise_id +
                ", id_card=" + id_card +
                ", box_unrecieved=" + box_unrecieved +
                ", report_unread=" + report_unread +
                ", exam_unread=" + exam_unread +
                ", coupon_count=" + coupon_count +
                ", isCompleteEvaluation=" + isCompleteEvaluation +
                ", isBindWeChat=" + isBindWeChat +
                ", isSetPassword=" + isSetPassword +
                ", wallet_balance=" + wallet_balance +
                ", identifyStatus=" + identifyStatus +
                '}';
    }

    /**
     * Reloads every field from the given store, using the same 43 keys that saveUser writes. Each
     * call passes the key and the field's current value, and Java chooses the read overload from
     * that value's declared type (String, int, long or double), so a field's type has to match the
     * type it was saved with. A null store leaves the object untouched. Example: on a fresh User,
     * the "weight" call passes 50.0 and the "age" call passes 0.
     */
    public void readUser(SharedPreferencesUtil cacheManagerInterface) {
        if (cacheManagerInterface != null) {
            // Fields are assigned one at a time, so if a read throws partway through, the earlier
            // fields already hold stored values while the later ones keep their previous values.
            token = cacheManagerInterface.read("token", token);
            profile_id = cacheManagerInterface.read("profile_id", profile_id);
            account_name = cacheManagerInterface.read("account_name", account_name);
            nickname = cacheManagerInterface.read("nickname", nickname);
            real_name = cacheManagerInterface.read("real_name", real_name);
            mobile = cacheManagerInterface.read("mobile", mobile);
            email = cacheManagerInterface.read("email", email);
            headpic = cacheManagerInterface.read("headpic", headpic);
            sex = cacheManagerInterface.read("sex", sex);
            medical_insurance = cacheManagerInterface.read("medical_insurance", medical_insurance);
            profession = cacheManagerInterface.read("profession", profession);
            education_levels = cacheManagerInterface.read("education_levels", education_levels);
            marital_status = cacheManagerInterface.read("marital_status", marital_status);
            reduce_weight_type = cacheManagerInterface.read("reduce_weight_type", reduce_weight_type);
            age = cacheManagerInterface.read("age", age);
            birth = cacheManagerInterface.read("birth", birth);
            height = cacheManagerInterface.read("height", height);
            // weight is a double, so this line goes through the double overload; changing the
            // field to int would switch both the overload and the stored value type.
            weight = cacheManagerInterface.read("weight", weight);
            level = cacheManagerInterface.read("level", level);
            level_name = cacheManagerInterface.read("level_name", level_name);
            score = cacheManagerInterface.read("score", score);
            expire_score = cacheManagerInterface.read("expire_score", expire_score);
            experience = cacheManagerInterface.read("experience", experience);
            sign_flag = cacheManagerInterface.read("sign_flag", sign_flag);
            is_new_user = cacheManagerInterface.read("is_new_user", is_new_user);
            health_score = cacheManagerInterface.read("health_score", health_score);
            stars = cacheManagerInterface.read("stars", stars);
            member_level = cacheManagerInterface.read("member_level", member_level);
            reg_time = cacheManagerInterface.read("reg_time", reg_time);

            // This second group follows the same pattern. A new field needs a line here and a line
            // in saveUser with exactly the same key, or its value will not come back after a save
            // and read.
            ent_subsidy_balance = cacheManagerInterface.read("ent_subsidy_balance", ent_subsidy_balance);
            subsidy_balance = cacheManagerInterface.read("subsidy_balance", subsidy_balance);
            enterprise_name = cacheManagerInterface.read("enterprise_name", enterprise_name);
            enterprise_id = cacheManagerInterface.read("enterprise_id", enterprise_id);
            id_card = cacheManagerInterface.read("id_card", id_card);
            box_unrecieved = cacheManagerInterface.read("box_unrecieved", box_unrecieved);
            report_unread = cacheManagerInterface.read("report_unread", report_unread);
            exam_unread = cacheManagerInterface.read("exam_unread", exam_unread);
            coupon_count = cacheManagerInterface.read("coupon_count", coupon_count);
            isCompleteEvaluation = cacheManagerInterface.read("isCompleteEvaluation", isCompleteEvaluation);
            isBindWeChat = cacheManagerInterface.read("isBindWeChat", isBindWeChat);
            isSetPassword = cacheManagerInterface.read("isSetPassword", isSetPassword);
            wallet_balance = cacheManagerInterface.read("wallet_balance", wallet_balance);
            identifyStatus = cacheManagerInterface.read("identifyStatus", identifyStatus);
        }
    }


    /**
     * Writes every field to the given store under the keys that readUser uses. Each save overload
     * is chosen by the field's declared type, and a null String field is handed to save as null. A
     * null store means nothing is written.
     */
    public void saveUser(SharedPreferencesUtil cacheManagerInterface) {
        if (cacheManagerInterface != null) {
            cacheManagerInterface.save("token", token);
            cacheManagerInterface.save("profile_id", profile_id);
            cacheManagerInterface.save("account_name", account_name);
            cacheManagerInterface.save("nickname", nickname);
            cacheManagerInterface.save("real_name", real_name);
            cacheManagerInterface.save("mobile", mobile);
            cacheManagerInterface.save("email", email);
            cacheManagerInterface.save("headpic", headpic);
            cacheManagerInterface.save("sex", sex);
            cacheManagerInterface.save("medical_insurance", medical_insurance);
            cacheManagerInterface.save("profession", profession);
            cacheManagerInterface.save("education_levels", education_levels);
            cacheManagerInterface.save("marital_status", marital_status);
            cacheManagerInterface.save("reduce_weight_type", reduce_weight_type);
            cacheManagerInterface.save("age", age);
            cacheManagerInterface.save("birth", birth);
            cacheManagerInterface.save("height", height);
            // Saved as a double, which matches the double overload that readUser uses for the
            // "weight" key.
            cacheManagerInterface.save("weight", weight);
            cacheManagerInterface.save("level", level);
            cacheManagerInterface.save("level_name", level_name);
            cacheManagerInterface.save("score", score);
            cacheManagerInterface.save("expire_score", expire_score);
            cacheManagerInterface.save("experience", experience);
            cacheManagerInterface.save("sign_flag", sign_flag);
            cacheManagerInterface.save("is_new_user", is_new_user);
            cacheManagerInterface.save("health_score", health_score);
            cacheManagerInterface.save("stars", stars);
            cacheManagerInterface.save("member_level", member_level);
            cacheManagerInterface.save("reg_time", reg_time);

            // These keys mirror the second group in readUser; renaming a key on only one side
            // breaks the round trip for that field.
            cacheManagerInterface.save("ent_subsidy_balance", ent_subsidy_balance);
            cacheManagerInterface.save("subsidy_balance", subsidy_balance);
            cacheManagerInterface.save("enterprise_name", enterprise_name);
            cacheManagerInterface.save("enterprise_id", enterprise_id);
            cacheManagerInterface.save("id_card", id_card);
            cacheManagerInterface.save("box_unrecieved", box_unrecieved);
            cacheManagerInterface.save("report_unread", report_unread);
            cacheManagerInterface.save("exam_unread", exam_unread);
            cacheManagerInterface.save("coupon_count", coupon_count);
            cacheManagerInterface.save("isCompleteEvaluation", isCompleteEvaluation);
            cacheManagerInterface.save("isBindWeChat", isBindWeChat);
            cacheManagerInterface.save("isSetPassword", isSetPassword);
            cacheManagerInterface.save("wallet_balance", wallet_balance);
            cacheManagerInterface.save("identifyStatus", identifyStatus);
        }
    }


    /**
     * The fields behind these accessors are persisted in the second group of both saveUser and
     * readUser.
     */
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

    /**
     * A plain holder of six String fields. User neither references it nor stores it in readUser or
     * saveUser, so its values exist only in the instance that holds them. Every value,
     * reward_value included, is a String, so any numeric use requires the caller to parse it.
     */
    public static class StarWelfareBean implements Serializable {

        private String welfare_name;
        private String reward_value;
        private String reward_type;
        private String reward_desc;
        private String reward_name;
        private String welfare_type;

        public String getWelfare_name() {
            return welfare_name;
        }

        public void setWelfare_name(String welfare_name) {
            this.welfare_name = welfare_name;
        }

        public String getReward_value() {
            return reward_value;
        }

        public void setReward_value(String reward_value) {
            this.reward_value = reward_value;
        }

        public String getReward_type() {
            return reward_type;
        }

        public void setReward_type(String reward_type) {
            this.reward_type = reward_type;
        }

        public String getReward_desc() {
            return reward_desc;
        }

        public void setReward_desc(String reward_desc) {
            this.reward_desc = reward_desc;
        }

        public String getReward_name() {
            return reward_name;
        }

        public void setReward_name(String reward_name) {
            this.reward_name = reward_name;
        }

        public String getWelfare_type() {
            return welfare_type;
        }

        public void setWelfare_type(String welfare_type) {
            this.welfare_type = welfare_type;
        }
    }

    /**
     * Holds a single club-enterprise name. Like StarWelfareBean it is static and Serializable, and
     * it is not written by saveUser or read by readUser.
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
