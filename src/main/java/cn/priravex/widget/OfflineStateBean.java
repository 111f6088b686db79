/*
 * Parcelable value for one day in an offline calendar grid. The four-argument constructor derives
 * the date string from its numbers, and the setters change only the date and the three titles. The
 * Parcel constructor must read fields in the exact order writeToParcel writes them, and CREATOR
 * ties the two together.
 */
package cn.priravex.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 线下日历里的一天：年月日、"yyyy-MM-dd"日期串，以及是否属于当前显示的月份
 */
public class OfflineStateBean implements Parcelable {
    private int year;
    private int month;
    private int day;
    private String date;
    private boolean inThisMonth;
    /** 当天的前几条安排（第三条有内容时显示"更多"） */
    private String title1;
    private String title2;
    private String title3;

    public OfflineStateBean() {
    }

    /**
     * The month is written as given, with no offset, and %04d and %02d pad the year to four digits
     * and the month and day to two, so month 3 appears as "03".
     */
    public OfflineStateBean(int year, int month, int day, boolean inThisMonth) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.inThisMonth = inThisMonth;
        // Locale.CHINA keeps the digits ASCII whatever the device's default locale is.
        this.date = String.format(java.util.Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    /**
     * setDate does not touch year, month or day, so after it the string and the numbers can
     * disagree.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public boolean isInThisMonth() {
        return inThisMonth;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTitle3() {
        return title3;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    /**
     * Each read mirrors writeToParcel field for field, so adding or reordering a field means
     * changing both methods the same way.
     */
    protected OfflineStateBean(Parcel in) {
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        date = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false.
        inThisMonth = in.readByte() != 0;
        // Titles may be null, since writeString and readString both carry null.
        title1 = in.readString();
        title2 = in.readString();
        title3 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeString(date);
        dest.writeByte((byte) (inThisMonth ? 1 : 0));
        dest.writeString(title1);
        dest.writeString(title2);
        dest.writeString(title3);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild objects and arrays of this type from a
     * Parcel.
     */
    public static final Creator<OfflineStateBean> CREATOR = new Creator<OfflineStateBean>() {
        @Override
        public OfflineStateBean createFromParcel(Parcel in) {
            return new OfflineStateBean(in);
        }

        @Override
        public OfflineStateBean[] newArray(int size) {
            return new OfflineStateBean[size];
        }
    };
}
