/*
 * Parcelable with no fields. Both the writing and the Parcel-reading paths are empty, so
 * parcelling an instance transfers no data and recreates an empty object.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entry of a device detail's guide list (DeviceDetailBeanImpl); it only travels in parcels.
 */
public class ProcDetailBeanImpl implements Parcelable {

    public ProcDetailBeanImpl() {
    }

    protected ProcDetailBeanImpl(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * CREATOR is the name Parcelable looks up. It recreates objects through the protected Parcel
     * constructor, and newArray returns a typed array of nulls.
     */
    public static final Parcelable.Creator<ProcDetailBeanImpl> CREATOR = new Parcelable.Creator<ProcDetailBeanImpl>() {
        @Override
        public ProcDetailBeanImpl createFromParcel(Parcel source) {
            return new ProcDetailBeanImpl(source);
        }

        @Override
        public ProcDetailBeanImpl[] newArray(int size) {
            return new ProcDetailBeanImpl[size];
        }
    };
}
