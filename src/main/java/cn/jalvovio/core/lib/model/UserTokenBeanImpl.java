/*
 * Carries an access token, an open id and an expiry value as a plain Parcelable holder. Setters
 * store values without checks. The three values are parcelled as two strings followed by a long.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.UserTokenBean;

public class UserTokenBeanImpl implements UserTokenBean {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the same values in this order: two strings, then the long.
        dest.writeString(access_token);
        dest.writeString(open_id);
        dest.writeLong(expires_time);

    }

    public UserTokenBeanImpl() {
    }

    protected UserTokenBeanImpl(Parcel in) {
        access_token = in.readString();
        open_id = in.readString();
        expires_time = in.readLong();

    }

    /**
     * Rebuilds instances from a Parcel through the protected constructor; newArray gives slots
     * that are all null.
     */
    public static final Parcelable.Creator<UserTokenBeanImpl> CREATOR = new Parcelable.Creator<UserTokenBeanImpl>() {
        @Override
        public UserTokenBeanImpl createFromParcel(Parcel source) {
            return new UserTokenBeanImpl(source);
        }

        @Override
        public UserTokenBeanImpl[] newArray(int size) {
            return new UserTokenBeanImpl[size];
        }
    };

    /**
     * The strings are null and the expiry is 0 until set. Nothing in this class checks or compares
     * the expiry.
     */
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



}
