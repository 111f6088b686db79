/*
 * Holds one chat manager's profile record as plain mutable state. The record has identifiers,
 * display name and avatar, an IM account, integer codes for identity, group-manager flag and
 * manager type, a description and a private-chat permission. Values move in and out only through
 * the paired getters and setters, and toString prints each field for logging.
 */
package cn.priravex.bean;

public class ImManagerInfo {
    /**
     * Ids are long here, so values beyond the int range still fit; ImManagerInfo2 uses int for the
     * same kinds of ids.
     */
    private long id;
    private long profileId;
    // 关联的健康经理id
    private long healthManagerId;
    // 健康经理昵称
    private String nickname;
    // 健康经理头像
    private String faceUrl;
    // im账号
    private String imAccount;
    // 身份类型
    private int identityType;
    // 群管理员标志
    private int groupManagerFlag;
    // 健康经理类型
    private int healthManagerType;
    // 健康经理描述
    private String healthManagerDesc;
    // 是否允许单聊
    private boolean allowPrivateChat;

    /**
     * The boolean getter uses the is prefix, so bean-style tools see the property as
     * allowPrivateChat. An instance whose setter was never called reads false.
     */
    public boolean isAllowPrivateChat() {
        return allowPrivateChat;
    }

    public void setAllowPrivateChat(boolean allowPrivateChat) {
        this.allowPrivateChat = allowPrivateChat;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProfileId() {
        return profileId;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }

    public long getHealthManagerId() {
        return healthManagerId;
    }

    public void setHealthManagerId(long healthManagerId) {
        this.healthManagerId = healthManagerId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    /**
     * Codes such as identityType, groupManagerFlag and healthManagerType are stored as any int
     * with no range check, and an unset one reads 0.
     */
    public int getIdentityType() {
        return identityType;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public int getGroupManagerFlag() {
        return groupManagerFlag;
    }

    public void setGroupManagerFlag(int groupManagerFlag) {
        this.groupManagerFlag = groupManagerFlag;
    }

    public int getHealthManagerType() {
        return healthManagerType;
    }

    public void setHealthManagerType(int healthManagerType) {
        this.healthManagerType = healthManagerType;
    }

    public String getHealthManagerDesc() {
        return healthManagerDesc;
    }

    public void setHealthManagerDesc(String healthManagerDesc) {
        this.healthManagerDesc = healthManagerDesc;
    }

    @Override
    public String toString() {
        // String values are wrapped in single quotes and numbers are not, so a null nickname
        // prints as nickname='null' while an unset id prints as id=0.
        return "ImManagerInfo{" +
                "id=" + id +
                ", profileId=" + profileId +
                ", healthManagerId=" + healthManagerId +
                ", nickname='" + nickname + '\'' +
                ", faceUrl='" + faceUrl + '\'' +
                ", imAccount='" + imAccount + '\'' +
                ", identityType=" + identityType +
                ", groupManagerFlag=" + groupManagerFlag +
                ", healthManagerType=" + healthManagerType +
                ", healthManagerDesc='" + healthManagerDesc + '\'' +
                ", allowPrivateChat=" + allowPrivateChat +
                '}';
    }
}
