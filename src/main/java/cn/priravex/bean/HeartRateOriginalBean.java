/*
 * Heart-rate record of one course: name, creation time, image and report URLs, plus raw samples in
 * hrData. Each sample keeps its data and start time as strings, left for the caller to parse.
 */
package cn.priravex.bean;

import java.util.List;

public class HeartRateOriginalBean {
    private String course_name;
    private long create_time;
    private List<HrDataBean> hrData;
    private String img_url;
    private String report_url;
    public String getCourse_name() { return course_name; }
    public long getCreate_time() { return create_time; }
    public List<HrDataBean> getHrData() { return hrData; }
    public String getImg_url() { return img_url; }
    public String getReport_url() { return report_url; }
    public static class HrDataBean {
        private String data;
        private String startTime;
        public String getData() { return data; }
        public String getStartTime() { return startTime; }
    }
}
