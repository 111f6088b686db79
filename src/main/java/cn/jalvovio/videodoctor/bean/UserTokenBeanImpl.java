/*
 * Mutable Parcelable holder for a user's access token, open id and expiry time. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, and CREATOR lets Android
 * rebuild instances and arrays from a Parcel.
 */
package cn.jalvovio.videodoctor.bean;

import android.os.Parcel;

public class UserTokenBeanImpl implements UserTokenBean {

    /**
     * Parcelable requires this static field, and Android looks it up to recreate objects from a
     * Parcel.
     */
    public static final Creator<UserTokenBeanImpl> CREATOR =
            new Creator<UserTokenBeanImpl>() {
                @Override
                public UserTokenBeanImpl createFromParcel(Parcel in) {
                    return new UserTokenBeanImpl(in);
                }

                @Override
                public UserTokenBeanImpl[] newArray(int size) {
                    return new UserTokenBeanImpl[size];
                }
            };

    private String access_token;
    private String open_id;
    private long expires_time;

    @Override
    public String getAccess_token() {
        return access_token;
    }

    @Override
    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    @Override
    public String getOpen_id() {
        return open_id;
    }

    @Override
    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    @Override
    public long getExpires_time() {
        return expires_time;
    }

    @Override
    public void setExpires_time(long expires_time) {
        this.expires_time = expires_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is access_token, open_id, expires_time, and the Parcel constructor must
        // read in exactly this order or the values land in the wrong fields.
        dest.writeString(this.access_token);
        dest.writeString(this.open_id);
        dest.writeLong(this.expires_time);
    }

    public UserTokenBeanImpl() {
    }

    /**
     * Reads the fields back in the same order that writeToParcel used.
     */
    protected UserTokenBeanImpl(Parcel in) {
        this.access_token = in.readString();
        this.open_id = in.readString();
        this.expires_time = in.readLong();
    }
}
