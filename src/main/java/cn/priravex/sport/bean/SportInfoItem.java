/*
 * Holds one sport record as delivered by the data source. It has an item name and id, a times
 * value, distance, calories, speed, a type, image and GPS image URLs, two device identifiers and a
 * data source. SportPowerAdapter reads it to fill a list row, and SportMainBean carries an
 * ArrayList of them. Its twelve fields are written to a Parcel in a fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package cn.priravex.sport.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SportInfoItem implements Parcelable {


    /**
     * items_name : 羽毛球
     * times : 10
     * distance : 500
     * gps_url : null
     * items_id : 1
     * calories : 200
     * type : 1
     * speed : 5
     * data_source : huawei_wear
     */

    private String items_name;
    /**
     * SportPowerAdapter passes this int straight to TUtils.formatDate for display.
     */
    private int times;
    /**
     * Kept as an int. SportPowerAdapter divides it by 1000 and shows one decimal.
     */
    private int distance;
    /**
     * May be null, empty or the text "null". SportPowerAdapter hides the photo view in each of
     * those cases.
     */
    private String image_url;
    private int items_id;
    /**
     * Treated the same way as image_url: the GPS image is hidden when this is null, empty or
     * contains "null".
     */
    private String gps_url;
    /**
     * calories and speed are doubles while distance is an int, so the parcel uses writeDouble and
     * writeInt for them to match.
     */
    private double calories;
    private int type;
    private double speed;
    private String device_sn;
    private String device_no;
    private String data_source;

    public String getItems_name() {
        return items_name;
    }

    public void setItems_name(String items_name) {
        this.items_name = items_name;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getItems_id() {
        return items_id;
    }

    public void setItems_id(int items_id) {
        this.items_id = items_id;
    }

    public String getGps_url() {
        return gps_url;
    }

    public void setGps_url(String gps_url) {
        this.gps_url = gps_url;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public void setDevice_sn(String device_sn) {
        this.device_sn = device_sn;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public String getData_source() {
        return data_source;
    }

    public void setData_source(String data_source) {
        this.data_source = data_source;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the contract: string, int, int, string, int, string, double, int, double,
        // string, string, string.
        dest.writeString(this.items_name);
        dest.writeInt(this.times);
        dest.writeInt(this.distance);
        dest.writeString(this.image_url);
        dest.writeInt(this.items_id);
        dest.writeString(this.gps_url);
        dest.writeDouble(this.calories);
        dest.writeInt(this.type);
        dest.writeDouble(this.speed);
        dest.writeString(this.device_sn);
        dest.writeString(this.device_no);
        dest.writeString(this.data_source);
    }

    public SportInfoItem() {
    }

    /**
     * Must mirror writeToParcel exactly. A single swapped line would silently misread every field
     * that follows it.
     */
    protected SportInfoItem(Parcel in) {
        this.items_name = in.readString();
        this.times = in.readInt();
        this.distance = in.readInt();
        this.image_url = in.readString();
        this.items_id = in.readInt();
        this.gps_url = in.readString();
        this.calories = in.readDouble();
        this.type = in.readInt();
        this.speed = in.readDouble();
        this.device_sn = in.readString();
        this.device_no = in.readString();
        this.data_source = in.readString();
    }

    /**
     * SportMainBean passes this CREATOR to createTypedArrayList to rebuild its sport_items list.
     */
    public static final Parcelable.Creator<SportInfoItem> CREATOR = new Parcelable.Creator<SportInfoItem>() {
        @Override
        public SportInfoItem createFromParcel(Parcel source) {
            return new SportInfoItem(source);
        }

        @Override
        public SportInfoItem[] newArray(int size) {
            return new SportInfoItem[size];
        }
    };
}
