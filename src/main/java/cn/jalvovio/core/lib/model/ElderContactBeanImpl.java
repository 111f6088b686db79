/*
 * Contact of an elder with id, name and phone, read through the ElderContactBean getters and
 * carried between components as a Parcelable.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.ElderContactBean;

/**
 * The fields have no setters here; besides the Parcel constructor, only reflection can fill them.
 */
public class ElderContactBeanImpl implements ElderContactBean {
    private long id;
    private String name;
    private String phone;

    public ElderContactBeanImpl() {
    }

    /**
     * Reads id as a long, then name and phone as strings, the same order writeToParcel uses; null
     * strings survive the round trip.
     */
    protected ElderContactBeanImpl(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.phone = in.readString();
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.phone);
    }

    public static final Parcelable.Creator<ElderContactBeanImpl> CREATOR = new Parcelable.Creator<ElderContactBeanImpl>() {
        @Override
        public ElderContactBeanImpl createFromParcel(Parcel source) {
            return new ElderContactBeanImpl(source);
        }

        @Override
        public ElderContactBeanImpl[] newArray(int size) {
            return new ElderContactBeanImpl[size];
        }
    };
}
