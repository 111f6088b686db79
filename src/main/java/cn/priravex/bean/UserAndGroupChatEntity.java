/*
 * Represents a single or group chat contact with public fields and makes it Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order and with
 * the same types; a mismatch makes every later field read from the wrong bytes.
 */
package cn.priravex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAndGroupChatEntity implements Parcelable {

    /**分组id,0标识单聊*/
    public int campGroupId;


    /**腾讯云Id*/
    public String id;
    /**
     * 0 单聊 1群聊
     */
    public int chatCaseType;
    public long endDateTime;
    public String faceUrl;
    public int healthManagerId;
    public String imAccount;
    public String nameRemark;
    public String nickname;
    public int profileId;

    public int appId;

    /**
     * This is the only constructor; outside this package and subclasses, instances come from
     * CREATOR.
     */
    protected UserAndGroupChatEntity(Parcel in) {
        appId = in.readInt();
        chatCaseType = in.readInt();
        endDateTime = in.readLong();
        faceUrl = in.readString();
        healthManagerId = in.readInt();
        id = in.readString();
        imAccount = in.readString();
        nameRemark = in.readString();
        nickname = in.readString();
        profileId = in.readInt();
        campGroupId = in.readInt();
        // isSelected travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isSelected = in.readByte() != 0;
    }


    public static final Creator<UserAndGroupChatEntity> CREATOR = new Creator<UserAndGroupChatEntity>() {
        @Override
        public UserAndGroupChatEntity createFromParcel(Parcel in) {
            return new UserAndGroupChatEntity(in);
        }

        @Override
        public UserAndGroupChatEntity[] newArray(int size) {
            return new UserAndGroupChatEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appId);
        dest.writeInt(chatCaseType);
        dest.writeLong(endDateTime);
        dest.writeString(faceUrl);
        dest.writeInt(healthManagerId);
        dest.writeString(id);
        dest.writeString(imAccount);
        dest.writeString(nameRemark);
        dest.writeString(nickname);
        dest.writeInt(profileId);
        dest.writeInt(campGroupId);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * Field initializers run before a constructor body, so this false default is replaced by the
     * value read from the Parcel.
     */
    public boolean isSelected = false;
}
