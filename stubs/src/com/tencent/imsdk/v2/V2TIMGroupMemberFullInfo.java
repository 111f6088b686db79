// Stand-in for the Tencent IM SDK (not served by any registry; its engine is native and needs Tencent's servers): messages and conversations are kept in memory on this device.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo {
    private final String userID;
    private final String nickName;
    private final String faceUrl;

    public V2TIMGroupMemberFullInfo(String userID, String nickName, String faceUrl) {
        this.userID = userID;
        this.nickName = nickName == null ? "" : nickName;
        this.faceUrl = faceUrl == null ? "" : faceUrl;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    @Override
    public String toString() {
        return "V2TIMGroupMemberFullInfo{userID=" + userID + ", nickName=" + nickName + ", faceUrl=" + faceUrl + "}";
    }
}
