/*
 * Parcelable holder for a device's name and logo, so device entries can travel in Intents and
 * Bundles.
 */
package cn.priravex.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One device of the user's community: its name and logo.
 */
public class DeviceListItem implements Parcelable {
    private String deviceName;
    private String logo;

    public DeviceListItem() {
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: deviceName first, then
     * logo. Swapping either side would mix the two strings up.
     */
    protected DeviceListItem(Parcel in) {
        deviceName = in.readString();
        logo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(logo);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays when unparceling.
     */
    public static final Creator<DeviceListItem> CREATOR = new Creator<DeviceListItem>() {
        @Override
        public DeviceListItem createFromParcel(Parcel in) {
            return new DeviceListItem(in);
        }

        @Override
        public DeviceListItem[] newArray(int size) {
            return new DeviceListItem[size];
        }
    };

    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
}
