/*
 * Holds a list of elder contact records and passes it between Android components as a Parcelable.
 * The getter creates an empty list whenever the field is null, so callers of getElderContactsBeen
 * get a list, never null. writeToParcel and the Parcel constructor move the list with typed-list
 * calls, and ElderContactBeanImpl.CREATOR rebuilds each element on the way back.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jalvovio.lib.model.ElderContactsListBean;

import java.util.ArrayList;

public class ElderContactsListBeanImpl implements ElderContactsListBean,Parcelable {
    private ArrayList<ElderContactBeanImpl> elderContactsBeen;

    @Override
    public ArrayList getElderContactsBeen() {
        if(elderContactsBeen==null){
            elderContactsBeen = new ArrayList<>();
        }
        return elderContactsBeen;
    }

    @Override
    public void setElderContactsBeen(ArrayList elderContactsBeen) {
        // Keeps the caller's own list object rather than a copy, so later changes to that list
        // show through this bean.
        this.elderContactsBeen = elderContactsBeen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the field itself, not the getter's result. A null list goes out as a null marker,
        // createTypedArrayList reads it back as null, and the getter then turns that into an empty
        // list.
        dest.writeTypedList(this.elderContactsBeen);
    }

    public ElderContactsListBeanImpl() {
    }

    protected ElderContactsListBeanImpl(Parcel in) {
        this.elderContactsBeen = in.createTypedArrayList(ElderContactBeanImpl.CREATOR);
    }

    public static final Parcelable.Creator<ElderContactsListBeanImpl> CREATOR = new Parcelable.Creator<ElderContactsListBeanImpl>() {
        @Override
        public ElderContactsListBeanImpl createFromParcel(Parcel source) {
            return new ElderContactsListBeanImpl(source);
        }

        @Override
        public ElderContactsListBeanImpl[] newArray(int size) {
            return new ElderContactsListBeanImpl[size];
        }
    };
}
