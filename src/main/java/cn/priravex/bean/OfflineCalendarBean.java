package cn.priravex.bean;

public class OfflineCalendarBean {
    public static class DayContentBean {
        public static class TaskListBean {
        }
    }
}
