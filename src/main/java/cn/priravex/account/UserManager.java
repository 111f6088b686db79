package cn.priravex.account;

import android.content.Context;

import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;

/**
 * The signed-in user, one shared instance. The User is kept field by field in the "common"
 * preferences (see User.saveUser/readUser), so it survives a restart; the "login" flag there
 * tells whether someone is signed in.
 */
public class UserManager {
    private static UserManager instance = null;

    private User user;
    private final Context mContext;
    private SharedPreferencesUtil cache;

    private UserManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        iniMLoginInfo();
    }

    public static synchronized UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager(context);
        }
        return instance;
    }

    private SharedPreferencesUtil getCache() {
        if (cache == null) {
            cache = SharedPreferencesUtil.getSharedPreferencesUtil(mContext, "common");
        }
        return cache;
    }

    /** A stored user without a profile id counts as logged out. */
    public void iniMLoginInfo() {
        user = geMLoginInfo();
        if (user == null || user.getProfile_id() <= 0) {
            Logout();
        }
    }

    public User geMLoginInfo() {
        if (user == null) {
            user = new User();
            user.readUser(getCache());
        }
        return user;
    }

    /** Clears the session: login flag, profile id and the stored user; the next read starts empty. */
    public void Logout() {
        SharedPreferencesUtil common = getCache();
        common.save("profile_id", 0L);
        common.save("login", false);
        user = null;
        SharedPreferencesUtil.getSharedPreferencesUtil(mContext, "synchronizedData").clear();
        common.clear();
    }

    public boolean isLogin() {
        return getCache().read("login", false);
    }

    /** Saves the user that the server returned (login, user info) and marks the session as signed in. */
    public void saveLoginInfo(User info) {
        if (info == null) {
            return;
        }
        user = info;
        SharedPreferencesUtil common = getCache();
        info.saveUser(common);
        common.save("login", true);
    }

    public String getToken() {
        return geMLoginInfo().getToken();
    }

    public long getProfile_id() {
        return geMLoginInfo().getProfile_id();
    }

    public String getMobile() {
        return geMLoginInfo().getMobile();
    }

    public String getHeadpic() {
        return geMLoginInfo().getHead_pic();
    }

    public void setHeadpic(String headpic) {
        geMLoginInfo().setHead_pic(headpic);
        getCache().save("head_pic", headpic);
    }

    public int getSex() {
        return geMLoginInfo().getSex();
    }

    public void setSex(int sex) {
        geMLoginInfo().setSex(sex);
        getCache().save("sex", sex);
    }

    public int getHeight() {
        return geMLoginInfo().getHeight();
    }

    public double getWeight() {
        return geMLoginInfo().getWeight();
    }

    public void setWeight(double weight) {
        geMLoginInfo().setWeight(weight);
        getCache().save("weight", weight);
    }

    public String getBirth() {
        return geMLoginInfo().getBirth();
    }

    /** 1 or 2: a member with a plan; 0: not a member. */
    public int getMember() {
        return geMLoginInfo().getMember();
    }

    public void setMember(int member) {
        geMLoginInfo().setMember(member);
        getCache().save("member", member);
    }

    public long getPrimarySite() {
        return geMLoginInfo().getPrimary_site();
    }

    public void savePrimarySite(long primarySite) {
        geMLoginInfo().setPrimary_site(primarySite);
        getCache().save("primary_site", primarySite);
    }

    public long getBusId() {
        return geMLoginInfo().getBus_id();
    }

    public int getOrderState() {
        return geMLoginInfo().getOrderStatus();
    }

    public void setOrderState(int orderStatus) {
        geMLoginInfo().setOrderStatus(orderStatus);
        getCache().save("orderStatus", orderStatus);
    }

    public boolean isSso_login() {
        return getCache().read("is_sso_login", false);
    }

    public void setSso_login(boolean ssoLogin) {
        getCache().save("is_sso_login", ssoLogin);
    }
}
