/*
 * Describes chat availability: whether a group exists, its id, whether private chat is allowed,
 * and a nested admin account record.
 */
package cn.priravex.bean;

public class ChatIdBean {

    /**
     * hasGroup : 1
     * groupId : 123
     * allowPrivateChat : 1
     * adminInfo : {"healthAdminId":4564,"mjkUserId":11145,"imAccountId":"account"}
     */

    private int hasGroup;
    /**
     * A long id. The sample value is 123, and it stays 0 when unset.
     */
    private long groupId;
    /**
     * An integer flag, like hasGroup; the sample value is 1. Compare against the number rather
     * than treating it as a boolean.
     */
    private int allowPrivateChat;
    /**
     * Null until setAdminInfo is called. Read it only after checking it.
     */
    private AdminInfoBean adminInfo;

    public int getHasGroup() {
        return hasGroup;
    }

    public void setHasGroup(int hasGroup) {
        this.hasGroup = hasGroup;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getAllowPrivateChat() {
        return allowPrivateChat;
    }

    public void setAllowPrivateChat(int allowPrivateChat) {
        this.allowPrivateChat = allowPrivateChat;
    }

    public AdminInfoBean getAdminInfo() {
        return adminInfo;
    }

    public void setAdminInfo(AdminInfoBean adminInfo) {
        this.adminInfo = adminInfo;
    }

    /**
     * The nested admin record: two long ids plus a String account id.
     */
    public static class AdminInfoBean {
        /**
         * healthAdminId : 4564
         * mjkUserId : 11145
         * imAccountId : account
         */

        private long healthAdminId;
        private long mjkUserId;
        /**
         * Unlike the two ids above, this one is a String. Its sample value is a word, not a
         * number.
         */
        private String imAccountId;

        public long getHealthAdminId() {
            return healthAdminId;
        }

        public void setHealthAdminId(long healthAdminId) {
            this.healthAdminId = healthAdminId;
        }

        public long getMjkUserId() {
            return mjkUserId;
        }

        public void setMjkUserId(long mjkUserId) {
            this.mjkUserId = mjkUserId;
        }

        public String getImAccountId() {
            return imAccountId;
        }

        public void setImAccountId(String imAccountId) {
            this.imAccountId = imAccountId;
        }
    }
}
