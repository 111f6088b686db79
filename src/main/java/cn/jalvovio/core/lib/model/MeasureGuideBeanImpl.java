/*
 * Parcelable that carries no state: writeToParcel writes nothing and the Parcel constructor reads
 * nothing. An instance written and read back through CREATOR therefore comes out as a fresh empty
 * object.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entry of a device detail's guide list (DeviceDetailBeanImpl); it only travels in parcels.
 */
public class MeasureGuideBeanImpl implements Parcelable {

    public MeasureGuideBeanImpl() {
    }

    protected MeasureGuideBeanImpl(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Parcelable requires this exact field name. CREATOR rebuilds instances through the protected
     * Parcel constructor, and newArray only allocates a null-filled array.
     */
    public static final Parcelable.Creator<MeasureGuideBeanImpl> CREATOR = new Parcelable.Creator<MeasureGuideBeanImpl>() {
        @Override
        public MeasureGuideBeanImpl createFromParcel(Parcel source) {
            return new MeasureGuideBeanImpl(source);
        }

        @Override
        public MeasureGuideBeanImpl[] newArray(int size) {
            return new MeasureGuideBeanImpl[size];
        }
    };
}
