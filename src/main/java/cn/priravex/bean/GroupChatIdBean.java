/*
 * Reports whether a group chat exists, as an int flag rather than a boolean, together with the
 * group's long identifier.
 */
package cn.priravex.bean;

public class GroupChatIdBean {



    private int hasGroup;
    private long groupId;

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
}
