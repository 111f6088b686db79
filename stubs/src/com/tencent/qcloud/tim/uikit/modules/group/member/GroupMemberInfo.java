// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.modules.group.member;

import java.io.Serializable;

/**
 * Holds only these four fields, far fewer than TUIKit's member info.
 */
public class GroupMemberInfo implements Serializable {
    private String account;
    private String nameCard;
    private String iconUrl;
    private int healthManagerType;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getHealthManagerType() {
        return healthManagerType;
    }

    public void setHealthManagerType(int healthManagerType) {
        this.healthManagerType = healthManagerType;
    }
}
