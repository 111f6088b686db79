package cn.priravex.bean;

public class OfflineCalendarBean implements android.os.Parcelable {
    public OfflineCalendarBean() {
    }
    protected OfflineCalendarBean(android.os.Parcel in) {
    }
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<OfflineCalendarBean> CREATOR = new Creator<OfflineCalendarBean>() {
        @Override public OfflineCalendarBean createFromParcel(android.os.Parcel in) { return new OfflineCalendarBean(in); }
        @Override public OfflineCalendarBean[] newArray(int size) { return new OfflineCalendarBean[size]; }
    };
    public static class DayContentBean {
        public static class TaskListBean {
        }
    }
}
