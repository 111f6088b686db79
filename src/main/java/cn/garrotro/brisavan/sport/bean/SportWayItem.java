/*
 * A Parcelable holder for a list of SportWayDetail entries, so the list can travel between Android
 * components inside a Parcel. writeToParcel writes the list as a typed list, and the Parcel
 * constructor, reached through CREATOR, reads it back with SportWayDetail.CREATOR. The two sides
 * must keep the same field order and element type.
 */
package cn.garrotro.brisavan.sport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SportWayItem implements Parcelable {
    private List<SportWayDetail> items;

    public List<SportWayDetail> getItems() {
        return items;
    }

    public void setItems(ArrayList<SportWayDetail> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "SportWayItem{" +
                ", items=" + items +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker, and createTypedArrayList later reads it back as
        // null.
        dest.writeTypedList(items);
    }

    public SportWayItem() {
    }

    protected SportWayItem(Parcel in) {
        this.items = in.createTypedArrayList(SportWayDetail.CREATOR);
    }

    public static final Parcelable.Creator<SportWayItem> CREATOR = new Parcelable.Creator<SportWayItem>() {
        @Override
        public SportWayItem createFromParcel(Parcel source) {
            return new SportWayItem(source);
        }

        @Override
        public SportWayItem[] newArray(int size) {
            return new SportWayItem[size];
        }
    };
}
