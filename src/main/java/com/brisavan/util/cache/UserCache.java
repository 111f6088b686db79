/*
 * Keeps the signed-in user's profile, credentials and location in the "UserCache" preferences file
 * through one shared instance. Each getter and setter pair maps to a fixed key and to the typed
 * accessors of the base class, so unset values read back that class's defaults. clearUser empties
 * the whole file at once.
 */
package com.brisavan.util.cache;

import android.content.Context;

public class UserCache extends BaseSp<UserCache> {
    private final String TAG = this.getClass().getSimpleName();

    private static UserCache instance = null;

    private UserCache() {
        super();
    }

    private UserCache(Context context) {
        super(context, "UserCache");
    }

    /**
     * Creates the instance on the first call and checks again inside the lock, so two threads that
     * race past the outer check build it only once. The application context is kept so no activity
     * is held, and the context passed on later calls is ignored.
     */
    public static UserCache getInstance(Context context) {
        if (null == instance) {
            synchronized (UserCache.class) {
                if (null == instance) {
                    instance = new UserCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getTicket() {
        return getString("ticket");
    }

    public void setTicket(String ticket) {
        putString("ticket", ticket);
    }

    public String getToken() {
        return getString("token");
    }

    public void setToken(String token) {
        putString("token", token);
    }

    /**
     * An unset order number reads back as 0.
     */
    public long getOrderNo() {
        return getLong("orderNo");
    }

    public void setOrderNo(long orderNo) {
        putLong("orderNo", orderNo);
    }

    public String getOpenId() {
        return getString("openid");
    }

    /**
     * Writes the key that getOpenId reads.
     */
    public void setOnpenId(String openid) {
        putString("openid", openid);
    }

    public String getNickName() {
        return getString("nickName");
    }

    public void setNickName(String nickName) {
        putString("nickName", nickName);
    }

    public int getGender() {
        return getInt("gender");
    }

    /**
     * Gender 2 maps to the first label. Any other value, including 0 when gender was never set,
     * maps to the second.
     */
    public String getGenderStr() {
        if (getGender() == 2) {
            return "女";
        }
        return "男";
    }

    public void setGender(int gender) {
        putInt("gender", gender);
    }

    public String getInviteCode() {
        return getString("inviteCode");
    }

    public void setInviteCode(String inviteCode) {
        putString("inviteCode", inviteCode);
    }

    public String getMobile() {
        return getString("mobile");
    }

    public void setMobile(String mobile) {
        putString("mobile", mobile);
    }

    public String getAvatar() {
        return getString("avatar");
    }

    public void setAvatar(String avatar) {
        putString("avatar", avatar);
    }

    public String getBirthday() {
        return getString("birthday");
    }

    public void setBirthday(String birthday) {
        putString("birthday", birthday);
    }

    public int getHeight() {
        return getInt("height");
    }

    public void setHeight(int height) {
        putInt("height", height);
    }

    /**
     * Weight and health coin are floats, and unset values read as 0.0.
     */
    public float getWeight() {
        return getFloat("weight");
    }

    public void setWeight(float weight) {
        putFloat("weight", weight);
    }

    public float getHealthCoin() {
        return getFloat("healthCoin");
    }

    public void setHealthCoin(float healthCoin) {
        putFloat("healthCoin", healthCoin);
    }

    public int getHealthPower() {
        return getInt("healthPower");
    }

    public void setHealthPower(int healthPower) {
        putInt("healthPower", healthPower);
    }

    public int getTempPower() {
        return getInt("tempPower");
    }

    public void setTempPower(int tempPower) {
        putInt("tempPower", tempPower);
    }

    public int getInviteTimes() {
        return getInt("inviteTimes");
    }

    public void setInviteTimes(int inviteTimes) {
        putInt("inviteTimes", inviteTimes);
    }

    public String getForbidPermissions() {
        return getString("forbidPermissions");
    }

    public void setForbidPermissions(String forbidPermissions) {
        putString("forbidPermissions", forbidPermissions);
    }

    /**
     * Coordinates are kept as text, so callers must parse them. An unset value reads back as empty
     * text, not zero.
     */
    public String getLongitude() {
        return getString("longitude");
    }

    public void setLongitude(String longitude) {
        putString("longitude", longitude);
    }

    public String getLatitude() {
        return getString("latitude");
    }

    public void setLatitude(String latitude) {
        putString("latitude", latitude);
    }

    /**
     * clear user
     */
    public void clearUser() {
        // Removes every key in the "UserCache" file, including token and location as well as the
        // profile fields.
        clear();
    }
}
