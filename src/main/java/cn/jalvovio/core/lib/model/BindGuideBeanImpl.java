/*
 * Parcelable with no fields: writeToParcel adds nothing and the Parcel constructor reads nothing,
 * so both sides stay aligned at zero bytes and only the object's presence is carried.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entry of a device detail's guide list (DeviceDetailBeanImpl); it only travels in parcels.
 */
public class BindGuideBeanImpl implements Parcelable {

    public BindGuideBeanImpl() {
    }

    protected BindGuideBeanImpl(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Typed-list reads of a containing parcel use this creator to rebuild each entry.
     */
    public static final Parcelable.Creator<BindGuideBeanImpl> CREATOR = new Parcelable.Creator<BindGuideBeanImpl>() {
        @Override
        public BindGuideBeanImpl createFromParcel(Parcel source) {
            return new BindGuideBeanImpl(source);
        }

        @Override
        public BindGuideBeanImpl[] newArray(int size) {
            return new BindGuideBeanImpl[size];
        }
    };
}
