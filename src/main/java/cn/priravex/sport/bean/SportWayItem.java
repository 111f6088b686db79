/*
 * Holds a data-source string and a list of SportWayDetail entries so they can travel between
 * Android components as a Parcelable.
 */
package cn.priravex.sport.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SportWayItem implements Parcelable {
    private String data_source;

    public String getData_source() {
        return data_source;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }

    public List<SportWayDetail> getItems() {
        return items;
    }

    /**
     * Takes an ArrayList but stores it as a List. The stored reference is what the getter returns
     * and what writeToParcel writes.
     */
    public void setItems(ArrayList<SportWayDetail> items) {
        this.items = items;
    }

    private List<SportWayDetail> items;

    @Override
    public String toString() {
        return "SportWayItem{" +
                "data_source='" + data_source + '\'' +
                ", items=" + items +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads the string first and then
        // the typed list. Swapping either side misreads the data.
        dest.writeString(this.data_source);
        dest.writeTypedList(this.items);
    }

    public SportWayItem() {
    }

    protected SportWayItem(Parcel in) {
        this.data_source = in.readString();
        // Rebuilds each entry through SportWayDetail.CREATOR. A null list written by
        // writeTypedList comes back as null.
        this.items = in.createTypedArrayList(SportWayDetail.CREATOR);
    }

    public static final Creator<SportWayItem> CREATOR = new Creator<SportWayItem>() {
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
