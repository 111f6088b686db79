/*
 * One page of heart-rate history: the entries in data and a total count. Each entry holds the
 * course name, creation time, image URL and report URL, all read-only.
 */
package cn.priravex.bean;

import java.util.List;

public class HeartRateHistoryListBean {
    private List<DataBean> data;
    private int total;
    public List<DataBean> getData() { return data; }
    public int getTotal() { return total; }
    public static class DataBean {
        private String course_name;
        private long create_time;
        private String img_url;
        private String report_url;
        public String getCourse_name() { return course_name; }
        public long getCreate_time() { return create_time; }
        public String getImg_url() { return img_url; }
        public String getReport_url() { return report_url; }
    }
}
