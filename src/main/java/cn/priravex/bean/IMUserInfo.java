package cn.priravex.bean;

/**
 * The signed-in user's IM identity (/im/third/user/getUserInfo): the IM account and the user
 * signature the IM login needs.
 */
public class IMUserInfo {
    private String imAccount;
    private String userSig;

    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
