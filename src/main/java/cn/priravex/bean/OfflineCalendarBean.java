/*
 * Parcelable model of one calendar day: year, month and day numbers plus a DayContentBean that
 * holds that day's TaskListBean list. Whole days, their content and single tasks can each be
 * written to and rebuilt from a Parcel. Every level's read order mirrors its write order exactly.
 * Tasks are Comparable, so a day's list can be sorted with the standard sort methods.
 */
package cn.priravex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One day of the offline-task calendar: its date and the tasks of that day (courses and venue
 * visits). Passed between the calendar screens as a Parcelable list.
 */
public class OfflineCalendarBean implements Parcelable {
    private int yearNum;
    private int monthNum;
    private int day;
    private DayContentBean dayContent;

    public int getYearNum() { return yearNum; }
    public void setYearNum(int yearNum) { this.yearNum = yearNum; }
    public int getMonthNum() { return monthNum; }
    public void setMonthNum(int monthNum) { this.monthNum = monthNum; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public DayContentBean getDayContent() { return dayContent; }
    public void setDayContent(DayContentBean dayContent) { this.dayContent = dayContent; }

    public OfflineCalendarBean() {
    }
    /**
     * Reads the three ints in the order year, month, day, then the nested content, matching
     * writeToParcel.
     */
    protected OfflineCalendarBean(Parcel in) {
        yearNum = in.readInt();
        monthNum = in.readInt();
        day = in.readInt();
        // The nested class's own class loader is passed so the Parcel can find and create
        // DayContentBean when it reads back the class name written by writeParcelable.
        dayContent = in.readParcelable(DayContentBean.class.getClassLoader());
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(yearNum);
        dest.writeInt(monthNum);
        dest.writeInt(day);
        // writeParcelable stores the class name and then the contents. A null dayContent is
        // written as a null marker and comes back as null.
        dest.writeParcelable(dayContent, flags);
    }
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<OfflineCalendarBean> CREATOR = new Creator<OfflineCalendarBean>() {
        @Override public OfflineCalendarBean createFromParcel(Parcel in) { return new OfflineCalendarBean(in); }
        @Override public OfflineCalendarBean[] newArray(int size) { return new OfflineCalendarBean[size]; }
    };

    /**
     * Parcelable wrapper around one day's task list, so the list can travel inside
     * OfflineCalendarBean.
     */
    public static class DayContentBean implements Parcelable {
        private List<TaskListBean> taskList;

        public List<TaskListBean> getTaskList() { return taskList; }
        public void setTaskList(List<TaskListBean> taskList) { this.taskList = taskList; }

        public DayContentBean() {
        }
        protected DayContentBean(Parcel in) {
            // createTypedArrayList reads the size and then builds each element through
            // TaskListBean.CREATOR. A list written as null comes back as null.
            taskList = in.createTypedArrayList(TaskListBean.CREATOR);
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList stores no class names, only the size and each element's fields, so
            // the read side must name the matching CREATOR.
            dest.writeTypedList(taskList);
        }
        @Override
        public int describeContents() {
            return 0;
        }
        public static final Creator<DayContentBean> CREATOR = new Creator<DayContentBean>() {
            @Override public DayContentBean createFromParcel(Parcel in) { return new DayContentBean(in); }
            @Override public DayContentBean[] newArray(int size) { return new DayContentBean[size]; }
        };

        /**
         * One task of the day. taskType 1 = course, 2 = venue; finishStatus2 1 = not done,
         * 2 = done, 3 = not started. Tasks sort by their course start time ("yyyy-MM-dd HH:mm"),
         * tasks without one last.
         */
        public static class TaskListBean implements Parcelable, Comparable<TaskListBean> {
            private int taskId;
            private int taskType;
            private int finishStatus2;
            private String taskTitle;
            private String homeImage;
            private String courseStartTime;
            private String courseEndTime;

            public int getTaskId() { return taskId; }
            public void setTaskId(int taskId) { this.taskId = taskId; }
            public int getTaskType() { return taskType; }
            public void setTaskType(int taskType) { this.taskType = taskType; }
            public int getFinishStatus2() { return finishStatus2; }
            public void setFinishStatus2(int finishStatus2) { this.finishStatus2 = finishStatus2; }
            public String getTaskTitle() { return taskTitle; }
            public void setTaskTitle(String taskTitle) { this.taskTitle = taskTitle; }
            public String getHomeImage() { return homeImage; }
            public void setHomeImage(String homeImage) { this.homeImage = homeImage; }
            public String getCourseStartTime() { return courseStartTime; }
            public void setCourseStartTime(String courseStartTime) { this.courseStartTime = courseStartTime; }
            public String getCourseEndTime() { return courseEndTime; }
            public void setCourseEndTime(String courseEndTime) { this.courseEndTime = courseEndTime; }

            public TaskListBean() {
            }
            /**
             * Reads the three ints and then the four strings in writeToParcel's order. Reordering
             * one side corrupts every field after it.
             */
            protected TaskListBean(Parcel in) {
                taskId = in.readInt();
                taskType = in.readInt();
                finishStatus2 = in.readInt();
                taskTitle = in.readString();
                homeImage = in.readString();
                courseStartTime = in.readString();
                courseEndTime = in.readString();
            }
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(taskId);
                dest.writeInt(taskType);
                dest.writeInt(finishStatus2);
                dest.writeString(taskTitle);
                dest.writeString(homeImage);
                dest.writeString(courseStartTime);
                dest.writeString(courseEndTime);
            }
            @Override
            public int describeContents() {
                return 0;
            }
            @Override
            public int compareTo(TaskListBean o) {
                // A null start time counts as larger than any set time and equal to another null,
                // which puts such tasks at the end of an ascending sort.
                if (courseStartTime == null) return o.courseStartTime == null ? 0 : 1;
                if (o.courseStartTime == null) return -1;
                // Plain string order works because the fixed-width, zero-padded format puts larger
                // units first. On the same day, "09:30" sorts before "14:00" because '0' is less
                // than '1'.
                return courseStartTime.compareTo(o.courseStartTime);
            }
            public static final Creator<TaskListBean> CREATOR = new Creator<TaskListBean>() {
                @Override public TaskListBean createFromParcel(Parcel in) { return new TaskListBean(in); }
                @Override public TaskListBean[] newArray(int size) { return new TaskListBean[size]; }
            };
        }
    }
}
