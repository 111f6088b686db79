/*
 * Holds a page of report entries plus a total count.
 */
package cn.priravex.bean;

import java.util.List;

public class ReportListBean2 {
    private List<DataBean> data;
    /**
     * total is a separate field rather than the list size, so it can differ from the number of
     * entries on this page.
     */
    private int total;
    public List<DataBean> getData() { return data; }
    public int getTotal() { return total; }
    /**
     * One report entry, with an admin id and name, a creation time, a head picture and a report
     * date string.
     */
    public static class DataBean {
        private int adminId;
        private String adminName;
        private long createTime;
        private String headPic;
        private String reportDate;
        public int getAdminId() { return adminId; }
        public String getAdminName() { return adminName; }
        public long getCreateTime() { return createTime; }
        public String getHeadPic() { return headPic; }
        public String getReportDate() { return reportDate; }
    }
}
