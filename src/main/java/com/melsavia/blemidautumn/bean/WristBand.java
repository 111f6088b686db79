/*
 * Holds one band's name, address and signal strength so it can be passed between Android
 * components as a Parcelable. The Parcel constructor reads the three fields back in the order
 * writeToParcel writes them, and CREATOR is what the platform calls to rebuild instances and
 * arrays.
 */
package com.melsavia.blemidautumn.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A band found by a scan (name, address, signal) or the one to connect to. */
public class WristBand implements Parcelable {
    private String name;
    private String address;
    private int rssi;

    /**
     * Leaves name and address null and rssi 0 until the setters fill them.
     */
    public WristBand() {
    }

    public WristBand(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    /**
     * Must read in the same order as writeToParcel (string, string, int); reordering either side
     * would swap name and address.
     */
    protected WristBand(Parcel in) {
        name = in.readString();
        address = in.readString();
        rssi = in.readInt();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(rssi);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<WristBand> CREATOR = new Creator<WristBand>() {
        @Override
        public WristBand createFromParcel(Parcel in) {
            return new WristBand(in);
        }

        @Override
        public WristBand[] newArray(int size) {
            return new WristBand[size];
        }
    };

    @Override
    public String toString() {
        return "WristBand{name=" + name + ", address=" + address + ", rssi=" + rssi + "}";
    }
}
